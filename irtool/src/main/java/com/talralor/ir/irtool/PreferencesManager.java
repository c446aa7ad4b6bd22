package com.talralor.ir.irtool;

import java.util.prefs.Preferences;

/**
 * Stores the preference values of each module, as strings, in java.util.prefs.
 */
public class PreferencesManager {
    private static PreferencesManager instance = new PreferencesManager();
    private Preferences preferences;

    private PreferencesManager()
    {
        preferences = Preferences.userNodeForPackage(PreferencesManager.class);
    }

    /**
     * Returns the shared instance.
     * 
     * @return the shared instance
     */
    public static PreferencesManager sharedInstance()
    {
        return instance;
    }

    /**
     * Returns a stored value.
     * 
     * @param module the name of the module the value belongs to
     * @param key the key of the value
     * @param defaultValue the value returned when none is stored
     * @return the stored value, or the default
     */
    public String getValue(String module, String key, String defaultValue)
    {
        return preferences.node(module).get(key, defaultValue);
    }

    /**
     * Stores a value.
     * 
     * @param module the name of the module the value belongs to
     * @param key the key of the value
     * @param value the value
     */
    public void storeValue(String module, String key, String value)
    {
        preferences.node(module).put(key, value);
    }
}
