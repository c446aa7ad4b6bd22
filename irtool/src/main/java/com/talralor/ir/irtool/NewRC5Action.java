package com.talralor.ir.irtool;

import com.talralor.ir.codes.RC5Code;
import com.talralor.ir.codes.pronto.RC5IRCode;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * @brief Action that asks for a new RC5 code in its dialog and puts its Pronto words in the field
 */
public class NewRC5Action extends CodeDoctorAction implements Action {

    private static final long serialVersionUID = 1L;

    public NewRC5Action(IRCodeManager manager)
    {
        super(manager);
        putValue(NAME, "RC5");
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#performAction()
     */
    protected void performAction(ActionEvent event)
    {
        RC5CodeCreateDialog dialog = new RC5CodeCreateDialog(irCodeManager.getFrame());
        dialog.setVisible(true);
        // Cancelling leaves the field as it was.
        if (dialog.isSuccess()) {
            irCodeManager.setIrCodeRepresentation(new RC5IRCode().getRepresentationFromCode(new RC5Code(dialog.getSystemCode(), dialog.getCommandCode())));
        }
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#getActionCode()
     */
    protected int getActionCode()
    {
        return CodeDoctorActionCodes.NEW_RC5_ACTION;
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#refresh()
     */
    public void refresh()
    {
        firePropertyChange("enabled", null, new Boolean(isEnabled()));
    }

}
