package com.talralor.ir.irtool;

import com.talralor.ir.codes.NecCode;
import com.talralor.ir.codes.pronto.NecIRCode;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * @brief Action that asks for a new NEC code in its dialog and puts its Pronto words in the field
 */
public class NewNecAction extends CodeDoctorAction implements Action {

    private static final long serialVersionUID = 1L;

    public NewNecAction(IRCodeManager manager)
    {
        super(manager);
        putValue(NAME, "NEC");
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#performAction()
     */
    protected void performAction(ActionEvent event)
    {
        NecCodeCreateDialog dialog = new NecCodeCreateDialog(irCodeManager.getFrame());
        dialog.setVisible(true);
        // Cancelling leaves the field as it was.
        if (dialog.isSuccess()) {
            irCodeManager.setIrCodeRepresentation(new NecIRCode().getRepresentationFromCode(new NecCode(dialog.getSystemCode(), dialog.getCommandCode())));
        }
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#getActionCode()
     */
    protected int getActionCode()
    {
        return CodeDoctorActionCodes.NEW_NEC_ACTION;
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#refresh()
     */
    public void refresh()
    {
        firePropertyChange("enabled", null, new Boolean(isEnabled()));
    }

}
