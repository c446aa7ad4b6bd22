package com.talralor.swing.uicomponents;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The About dialog: the application's image, name and version, and an OK button.
 */
public class AboutPanel extends JDialog {

	private static final long serialVersionUID = 1L;
	private JLabel image;

	/**
	 * @param owner the frame that owns the dialog
	 * @param modal true for a modal dialog
	 * @param name the application's name
	 * @param version the application's version
	 */
	public AboutPanel(Frame owner, boolean modal, String name, String version) {
		super(owner, "About " + name, modal);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		image = new JLabel();
		panel.add(image, BorderLayout.WEST);
		JPanel text = new JPanel(new GridLayout(0, 1));
		JLabel nameLabel = new JLabel(name);
		nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD, 16f));
		text.add(nameLabel);
		text.add(new JLabel("Version " + version));
		panel.add(text, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		panel.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(panel);
		getRootPane().setDefaultButton(ok);
		image.setHorizontalAlignment(SwingConstants.CENTER);
		pack();
		setResizable(false);
	}

	/**
	 * @param icon the image to show
	 */
	public void setImage(Icon icon) {
		image.setIcon(icon);
		pack();
	}

}
