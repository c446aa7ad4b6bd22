package com.talralor.ir.irtool;

import com.talralor.ir.codes.InvalidIRCodeException;

/**
 * Holds the main method.
 * 
 */
public class IRTool {
    /**
     * Converts a sample UIRT raw code and prints the result.
     * 
     * @param args
     */
    public static void main(String[] args) {
        try {
            // Converts a fixed UIRT raw string with 40000 as the second argument and prints the
            // result between the arrow markers. A rejected code only prints the stack trace.
            System.out.println("Converted code =>" + new UIRTRawConverter()
                    .convert("R0342B1550C090D1E0C090D080C090D080D080D1E0D1E0C1F0C090C1F0C090C090C090C090C1F0C090C1F0C090C090C1F0C090C090C090C1F0C090C1F0C1F0C090C1F0C1F0C",
                    40000F) + "<=");
        } catch (InvalidIRCodeException e) {
            e.printStackTrace();
        }
    }
}
