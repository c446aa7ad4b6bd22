package com.talralor.ir.irtool;

import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.ProntoConversionHelper;
import com.talralor.util.StringUtil;

public class UIRTRawConverter {
    /**
     * Converts a UIRT raw string ("R", a four digit hex first burst timing, then
     * two digit hex timings) to a raw format starting with "0000", the carrier
     * frequency word and the burst pair counts.
     */
    public String convert(String uirtRaw, float carrierFreq) throws InvalidIRCodeException {
        if (uirtRaw == null) {
            throw new InvalidIRCodeException();
        }
        // Seven characters is the minimum: "R", four hex digits and at least one two-digit timing.
        // Non-hex digits throw NumberFormatException rather than InvalidIRCodeException.
        if (uirtRaw.length() < 7) {
            throw new InvalidIRCodeException();
        }
        if (uirtRaw.charAt(0) != 'R') {
            throw new InvalidIRCodeException();
        }
        // get first burst timing
        int firstBurst = Integer.parseInt(uirtRaw.substring(1, 5), 16);
        // create StringBuffer with the remaining timings
        StringBuffer buffer = new StringBuffer();
        int i = 5;
        int sequenceCount = 0;
        // Stops once fewer than two characters remain, so a trailing single character is ignored.
        // Each timing is widened to four hex digits, so "1A" becomes "001A".
        while (i < uirtRaw.length() - 1) {
            int timing = Integer.parseInt(uirtRaw.substring(i, i + 2), 16);
            i += 2;
            sequenceCount++;
            buffer.append(" ");
            buffer.append(StringUtil.padBefore(Integer.toHexString(timing), "0", 4).toUpperCase());
        }
        // The first burst is appended last, so an even timing count gets a zero word first to keep
        // the words after the header even.
        if (sequenceCount % 2 == 0) {
            buffer.append(" 0000");
        }
        // append first burst timing
        buffer.append(" ");
        // Rescaled by carrier frequency. For example, 0x0100 (256) at 38000 gives 256 * 19531.25 /
        // 38000 = 131.58, truncated to 131, written as "0083".
        buffer.append(StringUtil.padBefore(Integer.toHexString((int)(firstBurst * 19531.25 / carrierFreq)), "0", 4).toUpperCase());
        // prepend burst pair counts
        buffer.insert(0, " 0000");
        buffer.insert(0, StringUtil.padBefore(Integer.toHexString(sequenceCount / 2 + 1), "0", 4).toUpperCase());

        // add carrier frequency to the beginning
        buffer.insert(0, " ");
        // For example, 38000 gives 4145146.45 / 38000 = 109.08, truncated to 109, written as
        // "006D".
        buffer.insert(0, StringUtil.padBefore(Integer.toHexString((int) (ProntoConversionHelper.PRONTO_CLOCK / carrierFreq)), "0", 4).toUpperCase());
        buffer.insert(0, "0000 ");

        return buffer.toString();
    }
}
