/*
 * Provides an abstract modal dialog that reads a system number and a command number, accepting
 * decimal or hex with a 0x or x prefix. Range checking is left to subclasses through
 * validateSystemCode and validateCommandCode. The OK listener parses and validates each field and
 * collects the CodeParsingError messages. It then either sets success and disposes, or shows the
 * messages in red and repacks. Callers show the dialog, then check isSuccess before trusting
 * getSystemCode and getCommandCode.
 */
package com.talralor.ir.irtool;

import com.talralor.swing.DialogLayout2;
import com.talralor.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public abstract class SystemCommandCodeCreateDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    protected JTextField system;
    protected JTextField command;
    protected int systemCode;
    protected int commandCode;
    protected boolean success = false;
    protected JPanel errorPanel = new JPanel(new GridLayout(0, 1));

    public SystemCommandCodeCreateDialog(Frame owner, String titleKey) throws HeadlessException {
        // titleKey is looked up through ResourceManager, so subclasses pass a resource key rather
        // than display text.
        super(owner, ResourceManager.sharedInstance().getString(titleKey), true);
        JPanel controlPanel = new JPanel(new DialogLayout2());
        controlPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        controlPanel.setLayout(new DialogLayout2());
        controlPanel.add(new JLabel(ResourceManager.sharedInstance().getString("System")));
        system = new JTextField();
        system.setColumns(3);
        controlPanel.add(system);
        controlPanel.add(new JLabel(ResourceManager.sharedInstance().getString("Command")));
        command = new JTextField();
        command.setColumns(3);
        controlPanel.add(command);

        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and must not rely on them while building the listener; the validators
        // themselves run only later, on a click.
        ActionListener okActionListener = getOKActionListener();

        JPanel panel = new JPanel(new DialogLayout2());
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(errorPanel);
        panel.add(controlPanel);
        JButton okButton = new JButton(ResourceManager.sharedInstance().getString("OK"));
        okButton.addActionListener(okActionListener);
        getRootPane().setDefaultButton(okButton);
        getRootPane().registerKeyboardAction(okActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        panel.add(okButton);
        JButton cancel = new JButton(ResourceManager.sharedInstance().getString("Cancel"));
        ActionListener cancelActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                SystemCommandCodeCreateDialog.this.dispose();
            }
        };
        cancel.addActionListener(cancelActionListener);
        getRootPane().registerKeyboardAction(cancelActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        panel.add(cancel);

        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
    }

    public int getCommandCode() {
        return commandCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getSystemCode() {
        return systemCode;
    }

    protected ActionListener getOKActionListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Both fields are processed even if the first fails, so up to two messages can
                // show at once.
                List<String> messages = new ArrayList<String>();
                try {
                    systemCode = parseSystemCode();
                    // The validator may return an adjusted value, which replaces the parsed one;
                    // if it throws, systemCode keeps the parsed but unchecked number, which is why
                    // isSuccess must be checked before the getter.
                    systemCode = validateSystemCode(systemCode);
                } catch (CodeParsingError ex) {
                    messages.add(ex.getMessage());
                }
                try {
                    commandCode = parseCommandCode();
                    commandCode = validateCommandCode(commandCode);
                } catch (CodeParsingError ex) {
                    messages.add(ex.getMessage());
                }

                if (messages.isEmpty()) {
                    success = true;
                    SystemCommandCodeCreateDialog.this.dispose();
                } else {
                    // Cleared first so repeated failures replace the messages rather than append
                    // to them; the repack below lets the dialog fit them.
                    errorPanel.removeAll();
                    for (String message : messages) {
                        JLabel label = new JLabel(message);
                        label.setForeground(Color.RED);
                        errorPanel.add(label);
                    }
                    SystemCommandCodeCreateDialog.this.pack();
                    SystemCommandCodeCreateDialog.this.setVisible(true);
                }
            }
        };
    }

    /**
     * Any unparseable text, including an empty field, becomes the Mandatory message rather than a
     * format error.
     */
    protected int parseSystemCode() throws CodeParsingError {
        try {
            return parseInt(system.getText());
        } catch (NumberFormatException e1) {
            throw new CodeParsingError(ResourceManager.sharedInstance().getMessage("Mandatory", "System"));
        }
    }

    /**
     * Return the value to store, or throw a CodeParsingError whose message is shown to the user as
     * is.
     */
    protected abstract int validateSystemCode(int systemCode) throws CodeParsingError;

    protected int parseCommandCode() throws CodeParsingError {
        try {
            return parseInt(command.getText());
        } catch (NumberFormatException e1) {
            throw new CodeParsingError(ResourceManager.sharedInstance().getMessage("Mandatory", "Command"));
        }
    }

    /**
     * Examples: "0x1F" and "x1F" both give 31, and "31" gives 31. Prefixes are case-sensitive, so
     * "0X1F" falls through to decimal parsing and throws, while hex digits may be either case.
     * "0x" alone leaves an empty string and also throws.
     */
    private int parseInt(String s) {
        if (s.startsWith("0x")) {
            return Integer.parseInt(s.substring(2), 16);
        }
        if (s.startsWith("x")) {
            return Integer.parseInt(s.substring(1), 16);
        }
        return Integer.parseInt(s);
    }

    protected abstract int validateCommandCode(int commandCode) throws CodeParsingError;

    /**
     * Inner and non-static, so it needs an enclosing dialog instance; subclass methods can create
     * it directly with new CodeParsingError(message).
     */
    public class CodeParsingError extends Exception {
        private static final long serialVersionUID = 1L;

        public CodeParsingError(String message) {
            super(message);
        }
    }
}
