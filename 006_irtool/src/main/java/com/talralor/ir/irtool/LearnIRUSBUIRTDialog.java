package com.talralor.ir.irtool;

import com.talralor.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Learns an IR code interacting with the USB-UIRT.
 * 
 */
public class LearnIRUSBUIRTDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private StringBuffer learnedCode = new StringBuffer();
    private JProgressBar progress;
    private boolean aborted;
    
	public LearnIRUSBUIRTDialog(IRCodeManager irCodeManager, final Frame owner) throws HeadlessException {
		// The dialog is modal, so setVisible blocks the caller until the dialog is hidden or
		// disposed.
		super(owner, ResourceManager.sharedInstance().getString("LearnTitle"), true);
		// Closing the window, Cancel and Escape only set aborted. This class never hides or
		// disposes the dialog itself.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() { 
		    public void windowClosing(WindowEvent e) { 
		        aborted = true;
		    }
		});

		
        JButton cancelButton = new JButton(ResourceManager.sharedInstance().getString("Cancel"));
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                aborted = true;
            }
        };
        cancelButton.addActionListener(actionListener);
        // Escape runs the same handler as Cancel while the dialog has focus.
        getRootPane().registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        progress = new JProgressBar();
        // The empty border keeps the progress bar 10 px away from the dialog edges.
        progress.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(progress, BorderLayout.NORTH);
        getContentPane().add(cancelButton, BorderLayout.CENTER);
		
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
        
        new LearnerPreferenceModule();
        new Thread() {
            public void run() {
            }
		}.start();

	}

    /**
     * Returns an empty string when nothing was learned.
     */
    public String getLearnedCode() {
        return learnedCode.toString();
    }

    public boolean isAborted() {
        return aborted;
    }
}
