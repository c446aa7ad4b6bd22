package com.talralor.ir.irtool;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.codes.pronto.RawIRCode;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * @brief An action that converts the IR code to a raw representation
 */
public class ConvertToRawAction extends CodeDoctorAction implements Action {

    private static final long serialVersionUID = 1L;

    /**
     * Create a convert to raw action
     * @param manager the IR code manager that the action will be associated with.
     */
    public ConvertToRawAction(IRCodeManager manager)
    {
        super(manager);
        putValue(NAME, "Convert to raw");
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#performAction()
     */
    protected void performAction(ActionEvent event)
    {
        // toggleBit stays false for codes that need no toggle, and for any preference value other
        // than ASK, ONE or ZERO.
        boolean toggleBit = false;
        
        IRCode code = irCodeManager.getIrCode();
        
        if (code.requiresToggle()) {
            ToggleBitPreferenceModule prefs = new ToggleBitPreferenceModule();
            
            if (prefs.getToggleBitForConvert().equals(ToggleBitPreferenceModule.ToggleBitForConvert.ASK)) {
                AskToggleBitDialog dialog = new AskToggleBitDialog(irCodeManager.getFrame());
                dialog.setVisible(true);

                // Cancelling the dialog leaves the field and the current code untouched.
                if (!dialog.isSuccess())
                    return;

                toggleBit = dialog.isToggleBit();
            } else if (prefs.getToggleBitForConvert().equals(ToggleBitPreferenceModule.ToggleBitForConvert.ONE)) { 
                toggleBit = true;    
            } else if (prefs.getToggleBitForConvert().equals(ToggleBitPreferenceModule.ToggleBitForConvert.ZERO)) { 
                toggleBit = false;    
            }
        }

        RawCode rawCode = code.getRawCode(toggleBit);

        String rawRepresentation = new RawIRCode().getRepresentationFromCode(rawCode);
        // Writing the text back triggers re-detection. The code then becomes raw, so this action
        // disables itself on the next refresh.
        irCodeManager.setIrCodeRepresentation(rawRepresentation);
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#getActionCode()
     */
    protected int getActionCode()
    {
        return 8;
    }

    /**
     * Should this action be enabled? It should, if there is an IR code and it is not a raw code.
     * 
     * @return <code>true</code> if the action is enabled or <code>false</code> if it is disabled
     */
    public boolean isEnabled()
    {
        // Enabled only for a recognised code that is not already raw.
        return irCodeManager.getIrCode() == null ? false : !(irCodeManager.getIrCode() instanceof RawCode);
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#refresh()
     */
    public void refresh()
    {
        firePropertyChange("enabled", null, new Boolean(isEnabled()));
    }

}
