package com.talralor.ir.irtool;

import javax.swing.JPanel;

/**
 * A page of the Preferences dialog, with the values it shows and stores.
 */
public interface PreferenceModule {
    /**
     * Returns the page; its name is the title of its tab.
     * 
     * @return the page
     */
    public JPanel getPanel();

    /**
     * Returns whether the values shown differ from the stored ones.
     * 
     * @return true if a value has been changed
     */
    public boolean isValueChanged();

    /**
     * Shows the stored values on the page.
     */
    public void loadValues();

    /**
     * Stores the values shown on the page.
     */
    public void storeValues();
}
