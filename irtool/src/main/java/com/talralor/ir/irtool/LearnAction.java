/*
 * Menu action that learns an IR code with the learner chosen in the stored preferences and puts
 * the result into the code manager. Each call reads the store again through a new
 * LearnerPreferenceModule, so enabling and the chosen path always follow the last stored choice.
 */
package com.talralor.ir.irtool;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.gc.GCCompressedIRCode;
import com.talralor.ir.codes.pronto.RawIRCode;
import com.talralor.ir.io.IRLearner;
import com.talralor.ir.io.gc.GCIRLearner;
import com.talralor.util.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * The learn model action controller.
 *
 */
public class LearnAction extends CodeDoctorAction {
    private static final long serialVersionUID = 1L;
    
	public LearnAction(IRCodeManager codeManager) {
	    super(codeManager);
	    
	    putValue(NAME, "Learn code");
	}

    @Override
    public boolean isEnabled() {
        return (new LearnerPreferenceModule().getLearner() != LearnerPreferenceModule.Learner.NONE);
    }
    
    @Override
    public void refresh() {
        // Fires the enabled property so bound buttons and menu items ask isEnabled again after the
        // preferences change.
        firePropertyChange("enabled", null, Boolean.valueOf(isEnabled()));
    }


    @Override
    protected int getActionCode() {
        return 10;
    }

    @Override
    protected void performAction(ActionEvent e) {
        //Get learner preferences
        LearnerPreferenceModule lpm = new LearnerPreferenceModule();
        
        if (lpm.getLearner() == LearnerPreferenceModule.Learner.GCIRL) {
            //Create the IRLearner
            IRLearner learner = new GCIRLearner();
            // The module is passed as the learner's serial configuration, carrying the stored
            // serial port.
            learner.open(lpm);
            
            LearnIRGCDialog dialog = new LearnIRGCDialog(irCodeManager, irCodeManager.getFrame(), learner);
            // The dialog is modal, so this call returns only after learning finishes or is
            // cancelled.
            dialog.setVisible(true);
            
            learner.close();

            // The GC-IRL's compressed code goes into the field as Pronto raw words.
            if (!dialog.isAborted() && dialog.getLearnedCode().length() > 0) {
                try {
                    // The GC learner delivers a compressed code; it is parsed into a code and
                    // written back as Pronto raw words.
                    IRCode code = new GCCompressedIRCode().getCodeFromRepresentation(dialog.getLearnedCode());
                    irCodeManager.setIrCodeRepresentation(new RawIRCode().getRepresentationFromCode(code));
                } catch (InvalidIRCodeException ex) {
                    ex.printStackTrace();
                }
            }
        } else if (lpm.getLearner() == LearnerPreferenceModule.Learner.USBUIRT) {
            LearnIRUSBUIRTDialog dialog = new LearnIRUSBUIRTDialog(irCodeManager, irCodeManager.getFrame());
            dialog.setVisible(true);

            if (!dialog.isAborted() && dialog.getLearnedCode().length() > 0) {
                // The USB-UIRT dialog has already converted its code, so its string is used as it
                // is.
                irCodeManager.setIrCodeRepresentation(dialog.getLearnedCode());
            }
        } else if (lpm.getLearner() != LearnerPreferenceModule.Learner.USBUIRT) {
            JOptionPane.showMessageDialog(null, ResourceManager.sharedInstance().getString("Learn.NoLearnerMessage"), ResourceManager.sharedInstance().getString("Learn.NoLearnerTitle"), JOptionPane.ERROR_MESSAGE);
        }
    }

}
