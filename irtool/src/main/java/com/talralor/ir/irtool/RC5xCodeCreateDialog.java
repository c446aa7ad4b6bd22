/*
 * Shows a modal dialog that collects three decimal integers (system, command and data) for an RC5x
 * code. It checks each one against the range constants of RC5xCode and keeps the dialog open,
 * listing red error lines, until all three pass. When they pass, the OK listener writes the parsed
 * values into the int fields, sets the success flag and disposes the dialog. Cancel and Escape
 * only dispose it. Because the dialog is modal, a caller's setVisible(true) blocks; afterwards the
 * caller reads isSuccess and reads the three getters only when it is true.
 */
package com.talralor.ir.irtool;

import com.talralor.ir.codes.RC5xCode;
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

public class RC5xCodeCreateDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private JTextField system;
    private JTextField command;
    private JTextField data;
    private int systemCode;
    private int commandCode;
    private int dataCode;
    /**
     * Stays false unless OK finds no errors, so closing by Cancel, Escape or the window's close
     * box leaves it false.
     */
    private boolean success = false;
    /**
     * One column with as many rows as there are messages; it is rebuilt on every failed OK press.
     */
    private JPanel errorPanel = new JPanel(new GridLayout(0, 1));

    public RC5xCodeCreateDialog(Frame owner) throws HeadlessException {
        // The third argument makes the dialog modal, so the caller's setVisible(true) blocks until
        // dispose; the title is a fixed string, not a resource lookup.
        super(owner, "RC5x", true);
        JPanel controlPanel = new JPanel(new DialogLayout2());
        controlPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        controlPanel.setLayout(new DialogLayout2());
        controlPanel.add(new JLabel(ResourceManager.sharedInstance().getString("System")));
        system = new JTextField();
        // Width hint of about three characters; it does not limit how much may be typed.
        system.setColumns(3);
        controlPanel.add(system);
        controlPanel.add(new JLabel(ResourceManager.sharedInstance().getString("Command")));
        command = new JTextField();
        command.setColumns(3);
        controlPanel.add(command);
        controlPanel.add(new JLabel(ResourceManager.sharedInstance().getString("Data")));
        data = new JTextField();
        data.setColumns(3);
        controlPanel.add(data);

        ActionListener okActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Every field is checked even after an earlier one fails, so one press can report
                // up to three messages.
                List<String> messages = new ArrayList<String>();
                try {
                    // Decimal only. The field is assigned before the range check, so an
                    // out-of-range value stays in systemCode. Text such as "" or "1a" throws, is
                    // reported as missing, and leaves the earlier value in place.
                    systemCode = Integer.parseInt(system.getText());
                    if (systemCode < RC5xCode.SYSTEM_MIN || systemCode > RC5xCode.SYSTEM_MAX) {
                        messages.add(ResourceManager.sharedInstance().getMessage("Range", "System", RC5xCode.SYSTEM_MIN, RC5xCode.SYSTEM_MAX));
                    }
                } catch (NumberFormatException e1) {
                    messages.add(ResourceManager.sharedInstance().getMessage("Mandatory", "System"));
                }
                try {
                    commandCode = Integer.parseInt(command.getText());
                    if (commandCode < RC5xCode.COMMAND_MIN || commandCode > RC5xCode.COMMAND_MAX) {
                        messages.add(ResourceManager.sharedInstance().getMessage("Range", "Command", RC5xCode.COMMAND_MIN, RC5xCode.COMMAND_MAX));
                    }
                } catch (NumberFormatException e1) {
                    messages.add(ResourceManager.sharedInstance().getMessage("Mandatory", "Command"));
                }
                try {
                    dataCode = Integer.parseInt(data.getText());
                    if (dataCode < RC5xCode.DATA_MIN || dataCode > RC5xCode.DATA_MAX) {
                        messages.add(ResourceManager.sharedInstance().getMessage("Range", "Data", RC5xCode.DATA_MIN, RC5xCode.DATA_MAX));
                    }
                } catch (NumberFormatException e1) {
                    messages.add(ResourceManager.sharedInstance().getMessage("Mandatory", "Data"));
                }

                // Only an empty list counts as success; for example, leaving all three fields
                // blank yields three Mandatory messages and the dialog stays open.
                if (messages.isEmpty()) {
                    success = true;
                    RC5xCodeCreateDialog.this.dispose();
                } else {
                    // Old labels are removed first, so a second failed press replaces the messages
                    // instead of stacking duplicates.
                    errorPanel.removeAll();
                    for (String message : messages) {
                        JLabel label = new JLabel(message);
                        label.setForeground(Color.RED);
                        errorPanel.add(label);
                    }
                    // Repack so the dialog grows or shrinks to fit the new number of error lines.
                    RC5xCodeCreateDialog.this.pack();
                    RC5xCodeCreateDialog.this.setVisible(true);
                }
            }

        };

        JPanel panel = new JPanel(new DialogLayout2());
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(errorPanel);
        panel.add(controlPanel);
        JButton okButton = new JButton(ResourceManager.sharedInstance().getString("OK"));
        okButton.addActionListener(okActionListener);
        // Enter acts through both the default button and a window-wide key binding to the same
        // listener, so it reaches OK while focus is in a text field.
        getRootPane().setDefaultButton(okButton);
        getRootPane().registerKeyboardAction(okActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        panel.add(okButton);
        JButton cancel = new JButton(ResourceManager.sharedInstance().getString("Cancel"));
        ActionListener cancelActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Disposes without touching success, so the caller sees false.
                RC5xCodeCreateDialog.this.dispose();
            }

        };
        cancel.addActionListener(cancelActionListener);
        // Escape anywhere in the focused window runs the same listener as the Cancel button.
        getRootPane().registerKeyboardAction(cancelActionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        panel.add(cancel);

        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        // Called after pack, so the fixed size is the packed size; the pack in the OK listener
        // still resizes the dialog when errors change.
        setResizable(false);
        setLocationRelativeTo(owner);
    }

    /**
     * Meaningful only when isSuccess is true; otherwise it may hold an out-of-range value, an
     * earlier value, or 0 if nothing was ever parsed.
     */
    public int getCommandCode() {
        return commandCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getSystemCode() {
        return systemCode;
    }

    public int getDataCode() {
        return dataCode;
    }
}
