/*
 * Modal dialog that learns one code from a USB-UIRT in a background thread and keeps it already
 * converted to raw form. The worker opens the device, learns, closes it and stores the converted
 * code only if the user has not aborted by then. The caller's setVisible blocks until the dialog
 * is disposed, and afterwards it reads isAborted and getLearnedCode. Cancel here only flags and
 * closes the dialog; the device is always closed by the worker.
 */
package com.talralor.ir.irtool;

import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.usbuirt.USBUIRT;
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
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Learns an IR code interacting with the USB-UIRT.
 * 
 */
public class LearnIRUSBUIRTDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Stays empty when the learn returns null, the user aborted, or conversion fails.
     */
    private StringBuffer learnedCode = new StringBuffer();
    private JProgressBar progress;
    private boolean aborted;
    
	public LearnIRUSBUIRTDialog(IRCodeManager irCodeManager, final Frame owner) throws HeadlessException {
		super(owner, ResourceManager.sharedInstance().getString("LearnTitle"), true);
		// Closing the window, Cancel and Escape set aborted and close the dialog; the learning
		// thread closes it too once the learn ends.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() { 
		    public void windowClosing(WindowEvent e) { 
		        aborted = true;
		        dispose();
		    }
		});

		
        JButton cancelButton = new JButton(ResourceManager.sharedInstance().getString("Cancel"));
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                aborted = true;
                dispose();
            }
        };
        cancelButton.addActionListener(actionListener);
        getRootPane().registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        progress = new JProgressBar();
        progress.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The progress bar sits above the Cancel button.
        getContentPane().add(progress, BorderLayout.NORTH);
        getContentPane().add(cancelButton, BorderLayout.CENTER);
		
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
        
        new LearnerPreferenceModule();
        // Learns one code through the USB-UIRT, converts it as IRTool does and closes the dialog.
        new Thread() {
            public void run() {
                USBUIRT uirt = new USBUIRT();
                // The device is opened, used and closed within this thread, so no device state
                // outlives one learn.
                uirt.open();
                String code = uirt.learn();
                uirt.close();
                // A cancel during the learn is checked only here, after the device returns, so a
                // late code is discarded.
                if (code != null && !aborted) {
                    try {
                        learnedCode.append(new UIRTRawConverter().convert(code, 40000F));
                    } catch (InvalidIRCodeException e) {
                        // A code that cannot be converted is only logged, leaving the learned code
                        // empty.
                        e.printStackTrace();
                    }
                }
                // Disposal runs on the event thread; if the user already closed the dialog,
                // disposing it again is harmless.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dispose();
                    }
                });
            }
		}.start();

	}

    public String getLearnedCode() {
        return learnedCode.toString();
    }

    public boolean isAborted() {
        return aborted;
    }
}
