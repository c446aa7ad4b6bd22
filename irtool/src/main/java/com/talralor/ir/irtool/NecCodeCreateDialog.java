package com.talralor.ir.irtool;

import com.talralor.ir.codes.NecCode;
import com.talralor.util.ResourceManager;

import java.awt.Frame;
import java.awt.HeadlessException;

/**
 * Asks for the system and command bytes of a new NEC code, and keeps each as the Pronto word
 * that holds the byte and its complement, so 4 becomes 0x04FB.
 */
public class NecCodeCreateDialog extends SystemCommandCodeCreateDialog {
    private static final long serialVersionUID = 1L;

    public NecCodeCreateDialog(Frame owner) throws HeadlessException
    {
        super(owner, "NewNecTitle");
    }

    protected int validateSystemCode(int systemCode) throws CodeParsingError
    {
        if (systemCode < NecCode.SYSTEM_MIN || systemCode > NecCode.SYSTEM_MAX) {
            throw new CodeParsingError(ResourceManager.sharedInstance().getMessage("Range", "System", NecCode.SYSTEM_MIN, NecCode.SYSTEM_MAX));
        }
        return withComplement(systemCode);
    }

    protected int validateCommandCode(int commandCode) throws CodeParsingError
    {
        if (commandCode < NecCode.COMMAND_MIN || commandCode > NecCode.COMMAND_MAX) {
            throw new CodeParsingError(ResourceManager.sharedInstance().getMessage("Range", "Command", NecCode.COMMAND_MIN, NecCode.COMMAND_MAX));
        }
        return withComplement(commandCode);
    }

    private int withComplement(int code)
    {
        return (code << 8) | (~code & 0xFF);
    }
}
