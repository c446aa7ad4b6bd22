/*
 * When the current IR code is a RawCode, this action swaps its once and repeat burst pairs in
 * place. It then hands the manager a freshly generated raw representation of the changed code.
 * Enablement follows the code type, and refresh broadcasts it so bound controls update.
 */
package com.talralor.ir.irtool;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.codes.pronto.RawIRCode;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class SwapOnceAndRepeatAction extends CodeDoctorAction implements Action {
    private static final long serialVersionUID = 1L;

    public SwapOnceAndRepeatAction(IRCodeManager irCodeManager) {
        super(irCodeManager);
        putValue(Action.NAME, "Swap once & repeat");
    }

    protected void performAction(ActionEvent e) {
        IRCode irCode = irCodeManager.getIrCode();
        if (irCode instanceof RawCode) {
            RawCode rawCode = (RawCode) irCode;
            rawCode.swapOnceRepeatBurstPairs();
            irCodeManager.setIrCodeRepresentation(new RawIRCode().getRepresentationFromCode(irCode));
        }
    }

    protected int getActionCode() {
        return 3;
    }

    public boolean isEnabled() {
        return irCodeManager.getIrCode() instanceof RawCode;
    }

    @Override
    public void refresh() {
        // Passing null as the old value keeps the notification from being dropped as an unchanged
        // value.
        firePropertyChange("enabled", null, new Boolean(isEnabled()));
    }
}
