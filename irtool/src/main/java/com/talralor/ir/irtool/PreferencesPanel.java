/*
 * Builds the modal Preferences dialog from a fixed array of four preference modules, adding each
 * module's page as a tab after asking it to load its stored values. OK asks every module to store
 * what its page shows and then disposes the dialog. Cancel and the Escape key dispose it without
 * storing, so edits on any page are dropped.
 */
package com.talralor.ir.irtool;

import com.talralor.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * The modal Preferences dialog: a tab for each preference module, titled by the name the module
 * gives its page. The stored values are shown on opening and the values shown stored on OK.
 */
public class PreferencesPanel extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Tab order follows this array, and the tests pick checkboxes and radio buttons by index
     * across all tabs, so reordering moves them. The same objects are loaded at build time and
     * stored on OK.
     */
    private PreferenceModule[] modules = { new GeneralPreferenceModule(), new BlasterPreferenceModule(),
        new LearnerPreferenceModule(), new ToggleBitPreferenceModule() };

    public PreferencesPanel()
    {
        // With a null owner the dialog has no parent window; true makes it modal, so
        // setVisible(true) blocks until it is disposed.
        super((Frame) null, "Preferences", true);
        JTabbedPane tabs = new JTabbedPane();
        for (PreferenceModule module : modules) {
            JPanel page = module.getPanel();
            module.loadValues();
            tabs.addTab(page.getName(), page);
        }
        getContentPane().add(tabs, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(ResourceManager.sharedInstance().getString("OK"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                for (PreferenceModule module : modules) {
                    module.storeValues();
                }
                dispose();
            }
        });
        buttons.add(ok);
        // Enter presses OK while the dialog has focus.
        getRootPane().setDefaultButton(ok);
        JButton cancel = new JButton(ResourceManager.sharedInstance().getString("Cancel"));
        ActionListener cancelListener = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        };
        cancel.addActionListener(cancelListener);
        // Escape runs the same listener as Cancel from anywhere in the window.
        getRootPane().registerKeyboardAction(cancelListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }
}
