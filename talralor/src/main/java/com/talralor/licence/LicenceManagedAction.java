/*
 * Swing action that runs its work only when the shared PermissionManager allows the subclass's
 * action code. Otherwise it shows an error dialog with a localized title and message.
 */
package com.talralor.licence;

import com.talralor.util.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public abstract class LicenceManagedAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		if (PermissionManager.getSharedInstance().isAllowedAction(getActionCode())) {
			performAction(e);
		}
		else {
			JOptionPane.showMessageDialog(null, ResourceManager.sharedInstance().getString(getErrorMessageKey()), ResourceManager.sharedInstance().getString(getErrorTitleKey()),JOptionPane.ERROR_MESSAGE);
		}
	}

	protected abstract int getActionCode();
	
	protected abstract void performAction(ActionEvent e);
	
	/**
	 * These are resource keys looked up in ResourceManager, and subclasses may override them for
	 * action-specific text.
	 */
	protected String getErrorTitleKey() {
		return "Licence.ManagedActionErrorTitle";
	}
	
	protected String getErrorMessageKey() {
		return "Licence.ManagedActionErrorMessage";
	}

}
