package com.talralor.ir.irtool;

import com.talralor.preferences.SerialConfig;
import com.talralor.swing.DialogLayout2;
import com.talralor.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.comm.CommPortIdentifier;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The learner configuration preference module.
 * 
 */
public class LearnerPreferenceModule implements PreferenceModule, SerialConfig {
    private JCheckBox continuousLearn;
    private JPanel gcPanel;
    private JComboBox learners;
    private JComboBox serials;
    private JPanel selectedPanel;
    
    /**
     * Constant names are both stored (toString/valueOf) and used as resource keys. Renaming one
     * breaks stored preferences and labels.
     */
    public enum Learner {
        NONE,
        USBUIRT,
        GCIRL
    }
    
    /**
     * Private class to hold the various learner panels.
     * 
     */
    private class LearnerSelection {
        private String name;
        private Learner value;
        private JPanel panel;
        
        public LearnerSelection(Learner value, JPanel panel) {
            // The enum name doubles as the resource key for the display name.
            this.name = ResourceManager.sharedInstance().getString(value.toString());
            this.value = value;
            this.panel = panel;
        }
        
        @Override
        public String toString() {
            return name;
        }
        
        public Learner getValue() {
            return value;
        }
        
        public JPanel getPanel() {
            return panel;
        }
    }
    
    /**
     * Constructs the LearnerPreferenceModule.
     */
    public LearnerPreferenceModule() {
        super();
        
        gcPanel = new JPanel();
        gcPanel.setLayout(new BorderLayout());
        gcPanel.setName("Learn");
        
        //Learners
        learners = new JComboBox();
        
        //No learner
        JPanel noLearnerPanel = new JPanel();
        learners.addItem(new LearnerSelection(Learner.NONE, noLearnerPanel));
        
        //GCIRLer
        JPanel gcirlPanel = new JPanel();
        gcirlPanel.setLayout(new DialogLayout2());
        gcirlPanel.add(new JLabel("Serial port"));
       
        //Populate com ports
        Enumeration<CommPortIdentifier> portList = CommPortIdentifier.getPortIdentifiers();
        List<String> serialPorts = new ArrayList<String>();
        while (portList.hasMoreElements()) {
            CommPortIdentifier port = portList.nextElement();
            if (port.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                serialPorts.add(port.getName());
            }
        }
        //Sort into ascending order
        Collections.sort(serialPorts, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        // Added after sorting so that it is always index 0. getSerialPortSelection and loadValues
        // depend on that.
        serialPorts.add(0, "None");
        serials = new JComboBox(serialPorts.toArray());
        gcirlPanel.add(serials);
                
        gcirlPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), BorderFactory.createEtchedBorder()), BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        //USB-UIRT
        JPanel usbuirtPanel = new JPanel();
        learners.addItem(new LearnerSelection(Learner.USBUIRT, usbuirtPanel));
        learners.addItem(new LearnerSelection(Learner.GCIRL, gcirlPanel));

        // The listener is added after the items, so the first item's automatic selection shows no
        // panel. A panel appears on the next selection event, for example from loadValues.
        learners.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //Remove the selected
                if (selectedPanel != null) {
                    // The old panel is removed first so that CENTER holds only one panel.
                    gcPanel.remove(selectedPanel);
                }
                
                selectedPanel = ((LearnerSelection)((JComboBox)e.getSource()).getSelectedItem()).getPanel();
                
                gcPanel.add(selectedPanel, BorderLayout.CENTER);
                gcPanel.validate();
                gcPanel.repaint();
            }
        });

        JPanel contentPanel = new JPanel(new DialogLayout2());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        
        continuousLearn = new JCheckBox("Continuous learning");
        contentPanel.add(continuousLearn);
        
        contentPanel.add(new JLabel("Learner"));
        contentPanel.add(learners);
        
        gcPanel.add(contentPanel, BorderLayout.NORTH);
    }
    
    /**
     * Return the learner panel for the preferences.
     * 
     * @return the preference panel
     */
    public JPanel getPanel() {  
        return gcPanel;
    }
    
    /**
     * Returns whether the values have been changed; this module always
     * reports false.
     * 
     * @return always false
     */
    public boolean isValueChanged() {
        return false;
    }
    
    /**
     * Loads the setting from the preference store.
     */
    public void loadValues() {
        continuousLearn.setSelected(isContinuousLearn());
        
        //Reset learner
        Learner learner = getLearner();
        // Items are matched by enum value. A stored learner with no item leaves the current
        // selection as it is.
        for (int i = 0; i < learners.getItemCount(); i++) {
            if (learner == ((LearnerSelection)learners.getItemAt(i)).getValue()) {
                learners.setSelectedIndex(i);
                break;
            }
        }
        
        String serialPort = getSerialPort();
        
        //Default to no serial port before looking up the stored one
        serials.setSelectedIndex(0);
        for (int i = 0; i < serials.getItemCount(); i++) {
            if (serialPort.equals((String)serials.getItemAt(i))) {
                serials.setSelectedIndex(i);
                break;
            }
        }
    }
    
    /**
     * Saves the current preference settings to the preferences store.
     */
    public void storeValues() {
        storeContinuousLearn();
        storeLearner();
        storeSerialPort();
    }

/*
 * Continuous Learn
 */
    /**
     * Returns true if learning is set to continuous.
     * 
     * @return if continuous learn is enabled
     */
    public boolean isContinuousLearn() {
        return Boolean.valueOf(PreferencesManager.sharedInstance().getValue(LearnerPreferenceModule.class.getSimpleName(), "ContinuousLearn", "FALSE"));
    }
    
    /**
     * Stores the current continuous learn setting in the preferences.
     */
    private void storeContinuousLearn() {
        PreferencesManager.sharedInstance().storeValue(LearnerPreferenceModule.class.getSimpleName(), "ContinuousLearn", Boolean.toString(isContinuousLearnSelection()));
    }

    /**
     * Returns true if learning is set to continuous.
     * 
     * @return true when the continuous learn option is selected
     */
    private boolean isContinuousLearnSelection() {
        return continuousLearn.isSelected();
    }
    
/*
 * Learner   
 */
    /**
     * Returns the IR learner.
     * 
     * @return the IR learner
     */
    public Learner getLearner() {
        // Learner.valueOf throws IllegalArgumentException if the stored text is not a constant
        // name.
        return Learner.valueOf(PreferencesManager.sharedInstance().getValue(LearnerPreferenceModule.class.getSimpleName(), "Learner", Learner.NONE.toString()));

    }
    
    /**
     * Returns the IR learner currently selected.
     * 
     * @return the IR learner currently selected
     */
    public Learner getLearnerSelection() {
        LearnerSelection ls = (LearnerSelection)learners.getSelectedItem();
        // Null when nothing is selected. storeLearner needs a selection.
        return (ls != null ? ls.getValue() : null);
    }

    /**
     * Stores the current IR learner.
     */
    public void storeLearner() {
        PreferencesManager.sharedInstance().storeValue(LearnerPreferenceModule.class.getSimpleName(), "Learner", getLearnerSelection().toString());
    }

/*
 * Serial Port
 */
    /**
     * Returns the GCIRL port to communicate with.
     * 
     * @return the GCIRL port to communicate with
     */
    public String getSerialPort() {
        return PreferencesManager.sharedInstance().getValue(LearnerPreferenceModule.class.getSimpleName(), "Learn.GCIRL.SerialPort", "NONE");
    }
    
    /**
     * Returns the GCIRL port currently selected.
     * 
     * @return the GCIRL port currently selected
     */
    public String getSerialPortSelection() {
        // Index 0 is stored as "NONE", not the item text, to match the default in getSerialPort.
        if (serials.getSelectedIndex() == 0) {
            return "NONE";
        }
        
        return (String)serials.getSelectedItem();
    }

    /**
     * Stores the current GCIRL's serial port.
     */
    public void storeSerialPort() {
        PreferencesManager.sharedInstance().storeValue(LearnerPreferenceModule.class.getSimpleName(), "Learn.GCIRL.SerialPort", getSerialPortSelection());
    }

}
