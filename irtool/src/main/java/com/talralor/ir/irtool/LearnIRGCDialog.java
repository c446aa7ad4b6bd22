/*
 * Modal dialog that runs one learn on a supplied IRLearner in a background thread while showing
 * only a Cancel button. The caller's setVisible blocks until the dialog is disposed, either by the
 * worker when learning returns or by Cancel, Escape or the window close box. Those three set the
 * aborted flag and call abortLearn. The caller then reads isAborted and getLearnedCode, and
 * opening and closing the learner stay with the caller.
 */
package com.talralor.ir.irtool;

import com.talralor.ir.io.IRLearner;
import com.talralor.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Learns an IR code interacting with the GCIRL.
 * 
 */
public class LearnIRGCDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Written by the worker thread and read by the caller after the dialog has closed; empty when
     * nothing was learned.
     */
    private StringBuffer learnedCode = new StringBuffer();
    private IRLearner learner;
    private boolean aborted;
    
	public LearnIRGCDialog(IRCodeManager irCodeManager, final Frame owner, IRLearner irLearner) throws HeadlessException {
		super(owner, ResourceManager.sharedInstance().getString("LearnTitle"), true);
        this.learner = irLearner;
		// Closing is left to the window listener, so closing the window also aborts the learner.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() { 
		    @Override
		    public void windowClosing(WindowEvent e) { 
		        aborted = true;
		        learner.abortLearn();
		        dispose();
		    }
		});

        JButton cancelButton = new JButton(ResourceManager.sharedInstance().getString("Cancel"));
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                aborted = true;
                learner.abortLearn();
                dispose();
            }
        };
        cancelButton.addActionListener(actionListener);
        // Escape runs the same abort as the Cancel button whenever the dialog has focus.
        getRootPane().registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        getContentPane().add(cancelButton, BorderLayout.CENTER);
		
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
        
        // Learns one code, keeps it and closes the dialog; an abort ends the learner's wait.
        new Thread() {
            public void run() {
                learner.startLearn();
                if (learner.getLearnedCodeString() != null) {
                    learnedCode.append(learner.getLearnedCodeString());
                }
                // Disposal is queued on the event thread, which ends the modal wait in the caller.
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
