/*
 * Converts between a colon-separated hexadecimal text form and RawCode burst pairs timed in
 * microseconds. The text is "AIRX", four hex digits of frequency in hundreds of hertz, ":AIRD", a
 * four-digit token count, then four-digit tokens ending with "AIRE". Tokens with bit 0x8000 set
 * are on times, the rest off times. getCodeFromRepresentation checks the form with
 * isValidRepresentation before parsing, and getRepresentationFromCode writes it through addRep.
 */
package com.talralor.ir.representations.cqc;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRTiming;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.representations.IRCodeRepresentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class R2DICQCIRCode extends IRCodeRepresentation {

	@Override
	public IRCode getCode() {
		return null;
	}

	@Override
	public String getStringRepresentation() {
		return null;
	}

	@Override
	public Class<? extends IRCode> getIRCodeClass() {
		return RawCode.class;
	}

	public IRCode getCodeFromRepresentation(String representation)
			throws InvalidIRCodeException {
		if (!this.isValidRepresentation(representation))
			throw new InvalidIRCodeException();
		// Characters 4 to 7 hold the frequency in hundreds of hertz, so "0177" is 375, giving
		// 37500 Hz; index 13 is just past ":AIRD", so the first token is the count.
		int frequency = Integer.parseInt(representation.substring(4, 8), 16) * 100;
		StringTokenizer st = new StringTokenizer(representation.substring(13), ":");
		String token = st.nextToken();
		int numTransitions = Integer.parseInt(token, 16);
		int realNumTransitions = 0;
		List<BurstPair> pairs = new ArrayList<BurstPair>();
		boolean onState = true;
		int on = 0;
		int off = 0;
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			if ("AIRE".equals(token))
				break;
			int value = Integer.parseInt(token, 16);
			// Adjacent on tokens are summed, as are adjacent off tokens, which rejoins values
			// split by addRep; a pair closes only when an on token follows an off token.
			if ((value & 0x8000) != 0) {
				if (!onState) {
					pairs.add(new BurstPair(on, off));
					on = 0;			// setup for next pair
					off = 0;
					onState = true;
				}
				on += value - 0x8000;
			} else {				// off time
				if (onState){
					onState = false;
				}
				off += value;
			}
			realNumTransitions++;
		}
		// The last pair is added here; its off time is zero if the data ends on an on token.
		pairs.add(new BurstPair(on, off));
		// The declared count must equal the tokens read before AIRE.
		if (realNumTransitions != numTransitions)
			throw new InvalidIRCodeException();
		return new RawCode(frequency, pairs, null, IRTiming.TimingUnit.UNIT_MICROSECOND);
	}

	public String getRepresentationFromCode(IRCode code) {
		RawCode rc = code.getRawCode(false);
		StringBuffer representation = new StringBuffer();
		representation.append("AIRX");
		// Frequency is truncated to hundreds: 38050 Hz becomes 380, written as 017C after
		// upper-casing.
		representation.append(StringUtils.leftPad(Integer.toString((int)rc.getFrequency() / 100, 16), 4, "0"));
		representation.append(":AIRD");
		StringBuffer tempRep = new StringBuffer();
		Iterator<BurstPair> iter = rc.getOnceBurstPairs().iterator();
		int num = 0;
		while (iter.hasNext()) {
			BurstPair bp = iter.next();
			// Only once burst pairs are written, and each on time carries the 0x8000 flag.
			num += addRep(tempRep, rc.getOnTime(bp, IRTiming.TimingUnit.UNIT_MICROSECOND), 0x8000);
			num += addRep(tempRep, rc.getOffTime(bp, IRTiming.TimingUnit.UNIT_MICROSECOND), 0);
		}
		// This counts tokens written, which exceeds twice the pair count when addRep splits
		// values.
		representation.append(StringUtils.leftPad(Integer.toString(num, 16), 4, "0"));
		representation.append(":");
		representation.append(tempRep.toString());
		representation.append("AIRE");
		return representation.toString().toUpperCase();
	}
	
	// Values above 0x7FFF are split into several entries; returns the number of entries written.
	private int addRep(StringBuffer buf, int value, int offset) {
		int count = 0;
		// An on time of 40000 writes FFFF then 9C41 and returns 2; a value of zero writes nothing.
		while (value > 0) {
			buf.append(StringUtils.leftPad(Integer.toString(((value > 0x7FFF ? 0x7FFF : value) + offset), 16), 4, "0"));
			buf.append(":");
			value -= 0x7FFF;
			count++;
		}
		return count;
	}
	
	public boolean isValidRepresentation(String representation) {
		if (representation == null)
			return false;
		// At least one data token is required, each exactly four hex digits.
		if (!representation.matches("^AIRX\\p{XDigit}{4,4}:AIRD\\p{XDigit}{4,4}:(\\p{XDigit}{4,4}:)+AIRE$"))
			return false;
		return true;
	}

}
