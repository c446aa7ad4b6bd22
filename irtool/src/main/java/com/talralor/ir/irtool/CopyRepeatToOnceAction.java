package com.talralor.ir.irtool;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.codes.pronto.RawIRCode;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * @brief Action to copy the repeat burst pairs to the once burst pairs. 
 * Only works if the IR code is a raw code
 */
public class CopyRepeatToOnceAction extends CodeDoctorAction implements Action {

    private static final long serialVersionUID = 1L;

    /**
     * Create the action
     * 
     * @param manager the IR code manager that the action will be associated with.
     */
    public CopyRepeatToOnceAction(IRCodeManager manager)
    {
        super(manager);
        putValue(NAME, "Copy repeat to once");
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#performAction()
     */
    protected void performAction(ActionEvent event)
    {
        IRCode code = irCodeManager.getIrCode();

        if (code instanceof RawCode) {
            ((RawCode) code).copyRepeatToOnceBurstPairs();
            // Setting the text re-parses it, so irCode is replaced by a new object built from this
            // text.
            irCodeManager.setIrCodeRepresentation(new RawIRCode().getRepresentationFromCode(code));
        }
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#getActionCode()
     */
    protected int getActionCode()
    {
        return 5;
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#isEnabled()
     */
    public boolean isEnabled()
    {
        // instanceof is false for null, so no code means the action is disabled.
        return irCodeManager.getIrCode() instanceof RawCode;
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#refresh()
     */
    public void refresh()
    {
        firePropertyChange("enabled", null, new Boolean(isEnabled()));
    }

}
