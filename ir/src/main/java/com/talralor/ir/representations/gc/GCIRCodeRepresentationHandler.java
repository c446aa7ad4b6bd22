/*
 * Converts raw IR codes to and from the plain Global Caché list "frequency,count,offset,timings".
 * getRepresentationFromCode flattens a RawCode into timings in carrier periods, with count 1 and
 * an offset marking where repetition starts. getRepresentationFromString validates the whole
 * string before parsing it by position. GCIRCodeRepresentation writes the same four fields back in
 * that order.
 */
package com.talralor.ir.representations.gc;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.representations.IRCodeRepresentation;
import com.talralor.ir.representations.pronto.UnknownIRFormatException;

import java.util.Arrays;
import java.util.List;

/**
 * This class is responsible for handling IR codes given as
 * "frequency,count,offset,timings..." used by Global Caché devices.
 * 
 *
 */
public class GCIRCodeRepresentationHandler extends GCIRCodeAbstractRepresentationHandler {
	public IRCodeRepresentation getRepresentationFromString(
			String stringRepresentation) throws UnknownIRFormatException {
		String error = validateStringRepresentation(stringRepresentation);
		if(error != null)
			throw new UnknownIRFormatException(error);
		
		// Positions are fixed: frequency, count, offset, then timings. "38000,1,1,10,20" gives
		// frequency 38000, count 1, offset 1 and timings [10, 20].
		int elements[] = parseElements(stringRepresentation);
		
		return new GCIRCodeRepresentation(elements[0], elements[1], elements[2],
				Arrays.copyOfRange(elements, 3, elements.length)); // everything after elements[2]
	}

	public IRCodeRepresentation getRepresentationFromCode(IRCode code) {
		if(!(code instanceof RawCode))
			return null;
		
		RawCode rcode = (RawCode)code;
		// The int cast drops any fractional part of the frequency.
		int frequency = (int)rcode.getFrequency();
		
		List<BurstPair> onceBurstPairs = rcode.getOnceBurstPairs();
		List<BurstPair> repeatBurstPairs = rcode.getRepeatBurstPairs();
		int timings[] = new int[(onceBurstPairs.size() + repeatBurstPairs.size())*2];
		int i = 0;
		for(BurstPair bp : onceBurstPairs) {
			// On and off times are written in carrier periods, two entries per pair, with the once
			// pairs first.
			timings[i++] = rcode.getOnTime(bp, RawCode.UNIT_PERIOD);
			timings[i++] = rcode.getOffTime(bp, RawCode.UNIT_PERIOD);
		}
		for(BurstPair bp : repeatBurstPairs) {
			timings[i++] = rcode.getOnTime(bp, RawCode.UNIT_PERIOD);
			timings[i++] = rcode.getOffTime(bp, RawCode.UNIT_PERIOD);
		}
		
		// Count is always 1, and offset points just past the once pairs. For example, 2 once pairs
		// give offset 5. A code with no repeat part repeats from the start, offset 1.
		return new GCIRCodeRepresentation(frequency, 1, repeatBurstPairs.isEmpty() ? 1 : onceBurstPairs.size()*2 + 1, timings);
	}

	public String validateStringRepresentation(String stringRepresentation) {
		if(stringRepresentation == null)
			return "Invalid representation";
		// The pattern needs at least three comma-separated decimal numbers, with spaces allowed
		// around each; anything else is rejected before any number is parsed.
		if(!stringRepresentation.matches("^" +
				"(\\x20*(\\d)+\\x20*,){2,}\\x20*\\d+$"))
			return "Invalid representation";
		
		int elements[] = parseElements(stringRepresentation);
		
		// Checks run in the order frequency, count, offset, timings, and the first failing check's
		// message is returned.
		String error = validateFrequency(elements[0]);
		if(error != null)
			return error;
		
		error = validateCount(elements[1]);
		if(error != null)
			return error;
		
		int[] timings = Arrays.copyOfRange(elements, 3, elements.length); // everything after elements[2]
		
		// A string holding only frequency, count and offset leaves no timings, so it fails here
		// with "Offset outside of available timing values".
		error = validateOffset(elements[2], timings);
		if(error != null)
			return error;
		
		error = validateTimings(timings);
		return error;
	}

	/* Concrete nested classes */
	
	protected class GCIRCodeRepresentation extends GCIRCodeAbstractRepresentation {

		public GCIRCodeRepresentation(int frequency, int count, int offset,
				int[] timings) {
			super(frequency, count, offset, timings);
		}
		
		public String getStringRepresentation() {
			// Unlike the sendir form, this output includes the count.
			StringBuffer output = new StringBuffer();
			output.append(Integer.toString(frequency));
			output.append(",");
			output.append(Integer.toString(count));
			output.append(",");
			output.append(Integer.toString(offset));
			for(int i = 0; i < timings.length; i++) {
				output.append(",");
				output.append(Integer.toString(timings[i]));
			}
			
			return output.toString();
		}
	}

}
