/*
 * Builds a preferences page with two radio-button groups for the toggle bit, one for conversion
 * and one for sending, and moves the choice to and from PreferencesManager under the class's
 * simple name. Each enum constant is mapped to its button: loading selects the button for the
 * stored constant, and storing writes the selected constant's name. getPanel creates these maps
 * and must run before loadValues, isValueChanged or storeValues. The public getters read only
 * stored preferences and work without the panel.
 */
package com.talralor.ir.irtool;

import com.talralor.util.ResourceManager;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ToggleBitPreferenceModule implements PreferenceModule {
    /**
     * Filled by getPanel and null until then.
     */
    private Map<ToggleBitForConvert, JRadioButton> toggleBitsForConvertButtons;
    private Map<ToggleBitForBlast, JRadioButton> toggleBitsForBlastButtons;

    public enum ToggleBitForConvert {
        ASK, ZERO, ONE;
    }

    public enum ToggleBitForBlast {
        ASK, TOGGLE, ZERO, ONE;

    }

    @Override
    public JPanel getPanel() {
        // Nine rows: two heading labels, three convert buttons and four blast buttons.
        JPanel panel = new JPanel(new GridLayout(9, 1));
        panel.setName(ResourceManager.sharedInstance().getString("ToggleBitPreferences"));
        panel.add(new JLabel("Toggle bit during convert"));
        // ButtonGroup keeps at most one button selected per group, which the selection lookups
        // rely on.
        ButtonGroup convertGroup = new ButtonGroup();
        toggleBitsForConvertButtons = new HashMap<ToggleBitForConvert, JRadioButton>();
        JRadioButton ask = new JRadioButton("Ask");
        toggleBitsForConvertButtons.put(ToggleBitForConvert.ASK, ask);
        convertGroup.add(ask);
        panel.add(ask);
        JRadioButton zero = new JRadioButton("Always 0");
        toggleBitsForConvertButtons.put(ToggleBitForConvert.ZERO, zero);
        convertGroup.add(zero);
        panel.add(zero);
        JRadioButton one = new JRadioButton("Always 1");
        toggleBitsForConvertButtons.put(ToggleBitForConvert.ONE, one);
        convertGroup.add(one);
        panel.add(one);
        panel.add(new JLabel("Toggle bit during blast"));
        ButtonGroup blastGroup = new ButtonGroup();
        toggleBitsForBlastButtons = new HashMap<ToggleBitForBlast, JRadioButton>();
        // The locals are reused for the blast group; the convert buttons stay reachable through
        // their map.
        ask = new JRadioButton("Ask");
        toggleBitsForBlastButtons.put(ToggleBitForBlast.ASK, ask);
        blastGroup.add(ask);
        panel.add(ask);
        JRadioButton toggle = new JRadioButton("Toggle at each send");
        toggleBitsForBlastButtons.put(ToggleBitForBlast.TOGGLE, toggle);
        blastGroup.add(toggle);
        panel.add(toggle);
        zero = new JRadioButton("Always 0");
        toggleBitsForBlastButtons.put(ToggleBitForBlast.ZERO, zero);
        blastGroup.add(zero);
        panel.add(zero);
        one = new JRadioButton("Always 1");
        toggleBitsForBlastButtons.put(ToggleBitForBlast.ONE, one);
        blastGroup.add(one);
        panel.add(one);
        return panel;
    }

    @Override
    public boolean isValueChanged() {
        // Compares stored values with the buttons. With no button selected, the selection is null,
        // equals fails and a change is reported, so loadValues should run first.
        if (!getToggleBitForBlast().equals(getToggleBitForBlastSelection())) {
            return true;
        }
        if (!getToggleBitForConvert().equals(getToggleBitForConvertSelection())) {
            return true;
        }
        return false;
    }

    @Override
    public void loadValues() {
        // When nothing is stored, the defaults apply: ASK for convert and TOGGLE for blast.
        toggleBitsForConvertButtons.get(getToggleBitForConvert()).setSelected(true);
        toggleBitsForBlastButtons.get(getToggleBitForBlast()).setSelected(true);
    }

    @Override
    public void storeValues() {
        storeToggleBitForConvert();
        storeToggleBitForBlast();
    }

    public ToggleBitForConvert getToggleBitForConvert() {
        // Enum.valueOf needs the exact constant name, so a stored string that names no constant
        // throws IllegalArgumentException.
        return ToggleBitForConvert.valueOf(PreferencesManager.sharedInstance().getValue(
            ToggleBitPreferenceModule.class.getSimpleName(), "ToggleBitForConvert", "ASK"));
    }

    private void storeToggleBitForConvert() {
        // Writes the constant's name, since these enums do not override toString, so it
        // round-trips through valueOf. It needs a selected button, because a null selection has no
        // toString.
        PreferencesManager.sharedInstance().storeValue(ToggleBitPreferenceModule.class.getSimpleName(),
            "ToggleBitForConvert", getToggleBitForConvertSelection().toString());
    }

    private ToggleBitForConvert getToggleBitForConvertSelection() {
        // Map iteration order does not matter, because at most one button in the group is
        // selected.
        for (Map.Entry<ToggleBitForConvert, JRadioButton> toggleBit : toggleBitsForConvertButtons.entrySet()) {
            if (toggleBit.getValue().isSelected()) {
                return toggleBit.getKey();
            }
        }
        return null;
    }

    public ToggleBitForBlast getToggleBitForBlast() {
        return ToggleBitForBlast.valueOf(PreferencesManager.sharedInstance().getValue(
            ToggleBitPreferenceModule.class.getSimpleName(), "ToggleBitForBlast", "TOGGLE"));
    }

    private void storeToggleBitForBlast() {
        PreferencesManager.sharedInstance().storeValue(ToggleBitPreferenceModule.class.getSimpleName(),
            "ToggleBitForBlast", getToggleBitForBlastSelection().toString());
    }

    private ToggleBitForBlast getToggleBitForBlastSelection() {
        for (Map.Entry<ToggleBitForBlast, JRadioButton> toggleBit : toggleBitsForBlastButtons.entrySet()) {
            if (toggleBit.getValue().isSelected()) {
                return toggleBit.getKey();
            }
        }
        return null;
    }
}
