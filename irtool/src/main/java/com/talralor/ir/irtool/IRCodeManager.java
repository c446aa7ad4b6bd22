package com.talralor.ir.irtool;

import com.talralor.ir.codes.IRCode;

import javax.swing.JFrame;

/**
 * Gives sub views and models access to the current IR code and the main frame.
 * 
 */
public interface IRCodeManager {
    /**
     * Returns the current code.
     * 
     * @return the code (may be null)
     */
    public IRCode getIrCode();
    
    /**
     * Sets the local IR rep.
     * 
     * @param irCodeRep the local IR rep
     */
    public void setIrCodeRepresentation(String irCodeRep);
    
    /**
     * Returns the main frame.
     * 
     * @return the main frame
     */
    public JFrame getFrame();

}
