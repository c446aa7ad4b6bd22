/*
 * Edit action that removes the repeat burst pairs from the current raw code and shows the result.
 */
package com.talralor.ir.irtool;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.codes.pronto.RawIRCode;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ClearRepeatAction extends CodeDoctorAction implements Action {
	private final static long	serialVersionUID	= 1L;

	public ClearRepeatAction(IRCodeManager irCodeManager) {
		super(irCodeManager);
		putValue(NAME, "Clear repeat");
	}

	/**
	 * Clears the pairs on the code object in place, then regenerates the displayed text in Pronto
	 * raw form so it matches; codes that are not RawCode are left alone.
	 */
	protected void performAction(ActionEvent e) {
		IRCode raw = irCodeManager.getIrCode();
		if(raw instanceof RawCode) {
			((RawCode)raw).clearRepeatBurstPairs();
			irCodeManager.setIrCodeRepresentation(new RawIRCode().getRepresentationFromCode(raw));
		}
	}

	protected int getActionCode() {
		return CodeDoctorActionCodes.CLEAR_REPEAT_ACTION;
	}

	public boolean isEnabled() {
		return irCodeManager.getIrCode() instanceof RawCode;
	}

	public void refresh() {
		firePropertyChange("enabled", null, new Boolean(isEnabled()));
	}
}
