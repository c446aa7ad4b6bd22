package com.talralor.ir.codes.gc;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRCodeRepresentation;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.RawCode;

import java.util.Iterator;
import java.util.List;

/**
 * Represents the raw code that Global Cache gives you.
 */
public class GCIRCode extends GCIRCodeAbstractParent implements IRCodeRepresentation {

	public IRCode getCodeFromRepresentation(String irCodeRepresentation) throws InvalidIRCodeException {
		return null;
	}

	public String getRepresentationFromCode(IRCode irCode) {
		StringBuffer buffer = new StringBuffer();
		// irCode must be a RawCode, or the cast throws. Any fraction of a hertz is dropped.
		long frequency = (long)((RawCode)irCode).getFrequency(); // NOTE truncating the decimal point
		List/*<BurstPair>*/ burstPairs = ((RawCode)irCode).getOnceBurstPairs();
		buffer.append(frequency);
		buffer.append(",");
		// Both fields are always written as 1. Timings are written in carrier periods.
		buffer.append("1");
		buffer.append(",");
		buffer.append("1");
		for (Iterator/*<BurstPair>*/ iterator = burstPairs.iterator(); iterator.hasNext(); ) {
			BurstPair pair = (BurstPair)iterator.next();
			buffer.append(",");
			buffer.append(((RawCode)irCode).getOnTime(pair, RawCode.UNIT_PERIOD));
			buffer.append(",");
			buffer.append(((RawCode)irCode).getOffTime(pair, RawCode.UNIT_PERIOD));
		}
		return buffer.toString();
	}

	public boolean isValidRepresentation(String irCodeRepresentation) {
		return false;
	}

}
