package com.talralor.ir.irtool;

import com.talralor.ir.codes.RC5xCode;
import com.talralor.ir.codes.pronto.RC5xIRCode;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * @brief Action that asks for a new RC5x code in its dialog and puts its Pronto words in the field
 */
public class NewRC5xAction extends CodeDoctorAction implements Action {

    private static final long serialVersionUID = 1L;

    public NewRC5xAction(IRCodeManager manager)
    {
        super(manager);
        putValue(NAME, "RC5x");
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#performAction()
     */
    protected void performAction(ActionEvent event)
    {
        RC5xCodeCreateDialog dialog = new RC5xCodeCreateDialog(irCodeManager.getFrame());
        dialog.setVisible(true);
        // Cancelling leaves the field as it was.
        if (dialog.isSuccess()) {
            irCodeManager.setIrCodeRepresentation(new RC5xIRCode().getRepresentationFromCode(new RC5xCode(dialog.getSystemCode(), dialog.getCommandCode(), dialog.getDataCode())));
        }
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#getActionCode()
     */
    protected int getActionCode()
    {
        return CodeDoctorActionCodes.NEW_RC5X_ACTION;
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#refresh()
     */
    public void refresh()
    {
        firePropertyChange("enabled", null, new Boolean(isEnabled()));
    }

}
