package com.talralor.ir.irtool;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.RC5Code;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.codes.pronto.RC5IRCode;
import com.talralor.util.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * @brief Action to convert an IR code to its canonical representation.
 *        
 */
public class ConvertToCanonicalAction extends CodeDoctorAction implements Action {

    private static final long serialVersionUID = 1L;

    public ConvertToCanonicalAction(IRCodeManager manager)
    {
        super(manager);
        putValue(NAME, "Convert to canonical");
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#performAction()
     */
    protected void performAction(ActionEvent event)
    {
        IRCode code = irCodeManager.getIrCode();
        
        // Codes that are not raw, including null, are left unchanged.
        if (code instanceof RawCode) {
            RawCode raw = (RawCode) code;

            // Try an RC5 comparison
            RC5Code rc5 = new RC5Code(0L, 0L);

            try {
                IRCode canonicalRaw = rc5.getCanonicalForm(raw);
                // The result is written back as RC5IRCode text. This re-enters irCodeFieldChanged
                // and replaces the current code.
                String representation = new RC5IRCode().getRepresentationFromCode(canonicalRaw);
                irCodeManager.setIrCodeRepresentation(representation);

            } catch (InvalidIRCodeException e) {
                // No match
                JOptionPane.showMessageDialog(null, ResourceManager.sharedInstance().getString("CanonicalNotRecognizedMessage"), ResourceManager
                    .sharedInstance().getString("CanonicalNotRecognizedTitle"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#getActionCode()
     */
    protected int getActionCode()
    {
        return 12;
    }

    /**
     * Should this action be enabled? It should, if the IR code is a raw code.
     * 
     * @return <code>true</code> if the action is enabled or <code>false</code> if it is disabled
     */
    public boolean isEnabled()
    {
        // A null code means the text was not recognised, so the action is disabled.
        return irCodeManager.getIrCode() == null ? false : irCodeManager.getIrCode() instanceof RawCode;
    }

    /* (non-Javadoc)
     * @see com.talralor.ir.irtool.CodeDoctorAction#refresh()
     */
    public void refresh()
    {
        // A null old value keeps the change event from being dropped as unchanged, so menu items
        // always re-read isEnabled.
        firePropertyChange("enabled", null, new Boolean(isEnabled()));
    }

}
