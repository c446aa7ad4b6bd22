/*
 * Modal dialog that edits the licensee data kept by the shared LicenceManager, prefilled from it
 * and laid out by DialogLayout2. OK writes all four fields into the manager, then validates what
 * was stored, and closes only when the licence is valid; otherwise the reason stays shown in red.
 * Cancel closes without storing. The constructor validates once, so the dialog opens showing the
 * state of the licence already stored.
 */
package com.talralor.swing.uicomponents;

import com.talralor.licence.InvalidLicenceException;
import com.talralor.licence.LicenceManager;
import com.talralor.swing.DialogLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Shows and stores the licensee's name, company, e-mail and licence key through the
 * LicenceManager, and says whether the licence is valid and, if not, why.
 */
public class LicenceDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JTextField name;
	private JTextField company;
	private JTextField email;
	private JTextArea licenceKey;
	private JLabel status;

	/**
	 * @param owner the frame that owns the modal dialog
	 */
	public LicenceDialog(Frame owner) {
		super(owner, "Licence", true);
		LicenceManager manager = LicenceManager.getSharedInstance();
		JPanel panel = new JPanel(new DialogLayout2());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The status label is followed by another label, so DialogLayout2 gives it a row of its
		// own.
		status = new JLabel();
		panel.add(status);
		panel.add(new JLabel("Name"));
		name = new JTextField(manager.getName(), 30);
		panel.add(name);
		panel.add(new JLabel("Company"));
		company = new JTextField(manager.getCompanyName(), 30);
		panel.add(company);
		panel.add(new JLabel("E-mail"));
		email = new JTextField(manager.getEmail(), 30);
		panel.add(email);
		panel.add(new JLabel("Licence key"));
		licenceKey = new JTextArea(manager.getLicenceKey(), 5, 30);
		licenceKey.setLineWrap(true);
		// The scroll pane is neither a label nor a button, so it shares a row with "Licence key";
		// wrapping keeps a long key inside the 30 columns.
		panel.add(new JScrollPane(licenceKey));

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Storing must come first because showStatus validates what the manager holds, not
				// the fields; values stay stored even when validation fails.
				storeValues();
				if (showStatus())
					dispose();
			}
		});
		// OK and Cancel are consecutive buttons, so they form one right-aligned row.
		panel.add(ok);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Values stored by an earlier OK that failed validation stay stored after Cancel.
				dispose();
			}
		});
		panel.add(cancel);
		getContentPane().add(panel, BorderLayout.CENTER);
		// The status is set before pack so that its text counts in the dialog's preferred size.
		showStatus();
		pack();
		setLocationRelativeTo(owner);
	}

	private void storeValues() {
		LicenceManager manager = LicenceManager.getSharedInstance();
		manager.storeName(name.getText());
		manager.storeCompanyName(company.getText());
		manager.storeEmail(email.getText());
		manager.storeLicenceKey(licenceKey.getText());
	}

	/**
	 * Validates the stored licence and says the result.
	 * 
	 * @return true if the licence is valid
	 */
	private boolean showStatus() {
		try {
			LicenceManager.getSharedInstance().validateLicence();
			status.setForeground(Color.BLACK);
			status.setText("Licence valid, level " + LicenceManager.getSharedInstance().getLicenseLevel());
			return true;
		} catch (InvalidLicenceException e) {
			status.setForeground(Color.RED);
			status.setText("Licence not valid: " + e.getMessage());
			// The dialog is packed again so that it grows to fit the error text; the valid branch
			// doesn't pack.
			pack();
			return false;
		}
	}

}
