/*
 * Asks the user, in a modal dialog, whether a code should be sent with its toggle bit set. The
 * constructor builds the checkbox and the OK and Cancel buttons. Showing the dialog blocks the
 * caller until one of the buttons disposes it, after which the caller reads isSuccess and
 * isToggleBit.
 */
package com.talralor.ir.irtool;

import com.talralor.swing.DialogLayout2;
import com.talralor.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class AskToggleBitDialog extends JDialog {
	private final static long				serialVersionUID	= 1L;
	private JCheckBox	toggleCheckbox;
	/**
	 * Set only by OK or Enter; Cancel, Escape or closing the window leave it false, so the caller
	 * can tell a cancelled question apart.
	 */
	protected boolean			success				= false;

	public AskToggleBitDialog(Frame parent) throws HeadlessException {
		super(parent, ResourceManager.sharedInstance().getString("AskToggleBitTitle"), true);

		JPanel toggleCheckboxHolder = new JPanel(new DialogLayout2());
		toggleCheckboxHolder.setBorder(new EmptyBorder(10, 10, 10, 10));

		toggleCheckbox = new JCheckBox(ResourceManager.sharedInstance().getString("ToggleBit"));
		toggleCheckbox.setHorizontalTextPosition(SwingConstants.LEFT);
		toggleCheckboxHolder.add(toggleCheckbox);

		ActionListener okActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				success = true;
				dispose();
			}
		};

		JPanel buttons = new JPanel(new DialogLayout2());
		buttons.setBorder(new EmptyBorder(10, 10, 10, 10));

		buttons.add(toggleCheckboxHolder);
		
		JButton ok = new JButton(ResourceManager.sharedInstance().getString("OK"));
		ok.addActionListener(okActionListener);
		getRootPane().setDefaultButton(ok);
		// Enter is bound at window level as well as through the default button, so it confirms
		// wherever focus sits in the dialog.
		getRootPane().registerKeyboardAction(okActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		buttons.add(ok);

		JButton cancel = new JButton(ResourceManager.sharedInstance().getString("Cancel"));
		ActionListener cancelActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		cancel.addActionListener(cancelActionListener);
		// Escape runs the same listener as Cancel and dismisses the dialog without setting
		// success.
		getRootPane().registerKeyboardAction(cancelActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		buttons.add(cancel);

		getContentPane().add(buttons, BorderLayout.CENTER);

		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Meant to be read after the dialog is disposed; the checkbox keeps its state, so this reports
	 * the user's last choice.
	 */
	public boolean isToggleBit() {
		return toggleCheckbox.isSelected();
	}
}
