package com.talralor.ir.irtool;

import com.talralor.util.ResourceManager;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Backs the "Copy to clipboard" preference with one checkbox stored under this class's simple
 * name.
 */
public class GeneralPreferenceModule implements PreferenceModule {
    private JCheckBox copyToClipboard; //Copy to clipboard
    
    /**
     * {@inheritDoc}
     */
    public JPanel getPanel() {
        JPanel panel = new JPanel();
        panel.setName(ResourceManager.sharedInstance().getString("GeneralPreferences"));
        
        // A new checkbox is built on every call, and the other methods read whichever one the last
        // call built. Before the first call the field is null.
        copyToClipboard = new JCheckBox("Copy code to clipboard when changes");
        panel.add(copyToClipboard);
        
        return panel;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isValueChanged() {
        boolean result = false;
        
        // Only a difference between the stored value and the checkbox state counts as a change.
        if (isCopyToClipboard() != isCopyToClipboardSelection()) {
            result = true;
        }
               
        return result;
    }
    
    /**
     * {@inheritDoc}
     */
    public void loadValues() {
        copyToClipboard.setSelected(isCopyToClipboard());
    }
    
    /**
     * {@inheritDoc}
     */
    public void storeValues() {
        storeCopyToClipboard();
    }
    
/*
 * Copy to clipboard
 */
    /**
     * Returns true if the preference is set to copy to clipboard.
     * 
     * @return true if copy to clipboard
     */
    public boolean isCopyToClipboard() {
        // Boolean.valueOf treats only "true", in any case, as true. The "FALSE" default and any
        // other stored text read as false.
        return Boolean.valueOf(PreferencesManager.sharedInstance().getValue(
              GeneralPreferenceModule.class.getSimpleName(), "CopyToClipboard", "FALSE"));
    }
    
    /*
     * Stores the copy to clipboard setting.
     */
    private void storeCopyToClipboard() {
        PreferencesManager.sharedInstance().storeValue(
              GeneralPreferenceModule.class.getSimpleName(), "CopyToClipboard",
              Boolean.toString(isCopyToClipboardSelection()));
    }
    
    /*
     * Returns true of the current option selection is set to copy to the clipboard.
     * 
     * @return true if copy to clipboard
     */
    private boolean isCopyToClipboardSelection() {
        return copyToClipboard.isSelected();
    }
    
}
