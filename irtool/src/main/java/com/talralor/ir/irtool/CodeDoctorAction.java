/*
 * Base for the code-editing actions: each holds the shared IRCodeManager to read and replace the
 * current code, and re-announces its enabled state through refresh.
 */
package com.talralor.ir.irtool;

import com.talralor.licence.LicenceManagedAction;

import javax.swing.Action;

public abstract class CodeDoctorAction extends LicenceManagedAction implements Action {
	private final static long serialVersionUID = 1L;
	
	protected IRCodeManager	irCodeManager;

	public CodeDoctorAction(IRCodeManager irCodeManager) {
		this.irCodeManager = irCodeManager;
	}

	public abstract void refresh();

	protected String getErrorMessageKey() {
		return "CodeDoctorActionErrorMessage";
	}
}
