/*
 * Checks the system and command numbers of a new RC5 code against the RC5Code bounds and passes
 * them on unchanged, unlike the NEC dialog, which packs each with its complement.
 */
package com.talralor.ir.irtool;

import com.talralor.ir.codes.RC5Code;
import com.talralor.util.ResourceManager;

import java.awt.Frame;
import java.awt.HeadlessException;

/**
 * Asks for the system and command of a new RC5 code.
 */
public class RC5CodeCreateDialog extends SystemCommandCodeCreateDialog {
    private static final long serialVersionUID = 1L;

    public RC5CodeCreateDialog(Frame owner) throws HeadlessException
    {
        super(owner, "NewRC5Title");
    }

    protected int validateSystemCode(int systemCode) throws CodeParsingError
    {
        // Both bounds are inclusive; input outside them raises CodeParsingError with the localised
        // Range message naming the field and its bounds, shown in the tests as "System must be
        // between 0 and 31".
        if (systemCode < RC5Code.SYSTEM_MIN || systemCode > RC5Code.SYSTEM_MAX) {
            throw new CodeParsingError(ResourceManager.sharedInstance().getMessage("Range", "System", RC5Code.SYSTEM_MIN, RC5Code.SYSTEM_MAX));
        }
        return systemCode;
    }

    protected int validateCommandCode(int commandCode) throws CodeParsingError
    {
        if (commandCode < RC5Code.COMMAND_MIN || commandCode > RC5Code.COMMAND_MAX) {
            throw new CodeParsingError(ResourceManager.sharedInstance().getMessage("Range", "Command", RC5Code.COMMAND_MIN, RC5Code.COMMAND_MAX));
        }
        return commandCode;
    }
}
