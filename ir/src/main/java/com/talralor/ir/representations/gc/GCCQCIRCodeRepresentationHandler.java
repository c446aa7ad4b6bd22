/*
 * Converts raw IR codes to and from the Global Caché "sendir" text. Its header keeps the
 * placeholders %(m), %(c) and %(i) literally, then gives the frequency, the marker "%(C),", the
 * offset and the timings. getRepresentationFromCode flattens a RawCode's once and repeat pairs
 * into timings measured in carrier periods. getRepresentationFromString runs
 * validateStringRepresentation first, so its own position-based parsing only sees strings that
 * passed. Both build a GCCQCIRCodeRepresentation, and the base class's getCode splits the timings
 * back into once and repeat pairs at the offset.
 */
package com.talralor.ir.representations.gc;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.representations.IRCodeRepresentation;
import com.talralor.ir.representations.IRCodeRepresentationFactory;
import com.talralor.ir.representations.pronto.UnknownIRFormatException;

import java.util.Arrays;
import java.util.List;

/**
 * This class is responsible for handling IR codes in the "sendir" form
 * used by Global Caché devices.
 *
 */
public class GCCQCIRCodeRepresentationHandler extends GCIRCodeAbstractRepresentationHandler {
	/**
	 * Prefix written verbatim by getStringRepresentation; the placeholders are never filled in
	 * here.
	 */
	private final static String HEADING = "sendir,%(m):%(c),%(i),";
	
	public void registerWithFactory(IRCodeRepresentationFactory factory) {
		// Makes this handler available from the factory under the name "GlobalCaché".
		factory.registerRepresentationHandler(this, "GlobalCach\u00e9");
	}

	public IRCodeRepresentation getRepresentationFromCode(IRCode code) {
		if(!(code instanceof RawCode))
			return null;
		
		RawCode rcode = (RawCode)code;
		// The int cast truncates a fractional frequency, so 38461.5 becomes 38461.
		int frequency = (int)rcode.getFrequency();
		
		List<BurstPair> onceBurstPairs = rcode.getOnceBurstPairs();
		List<BurstPair> repeatBurstPairs = rcode.getRepeatBurstPairs();
		int timings[] = new int[(onceBurstPairs.size() + repeatBurstPairs.size())*2];
		int i = 0;
		for(BurstPair bp : onceBurstPairs) {
			// Each pair becomes two entries, on then off, in carrier periods, so n pairs fill 2n
			// slots.
			timings[i++] = rcode.getOnTime(bp, RawCode.UNIT_PERIOD);
			timings[i++] = rcode.getOffTime(bp, RawCode.UNIT_PERIOD);
		}
		for(BurstPair bp : repeatBurstPairs) {
			timings[i++] = rcode.getOnTime(bp, RawCode.UNIT_PERIOD);
			timings[i++] = rcode.getOffTime(bp, RawCode.UNIT_PERIOD);
		}
		
		// Offset is the 1-based position of the first repeat timing, and count is always 1. For
		// example, 3 once pairs fill 6 timings, so offset is 7. A code with no repeat part repeats
		// from the start, offset 1.
		return new GCCQCIRCodeRepresentation(frequency, 1, repeatBurstPairs.isEmpty() ? 1 : onceBurstPairs.size()*2 + 1, timings);
	}

	public IRCodeRepresentation getRepresentationFromString(
			String stringRepresentation) throws UnknownIRFormatException {
		String error = validateStringRepresentation(stringRepresentation);
		if(error != null)
			throw new UnknownIRFormatException(error);

		// The frequency sits between "%(i)," and the next comma, and +5 skips that five-character
		// marker; "sendir,%(m):%(c),%(i),38000,%(C),1,10,20" yields 38000.
		int start = stringRepresentation.indexOf("%(i),") + 5;
		int end = stringRepresentation.indexOf(",", start);
		int frequency = Integer.parseInt(stringRepresentation.substring(start, end).trim());
		
		start = stringRepresentation.indexOf("%(C),") + 5;
		// After "%(C)," the first number is the offset and the rest are timings, so the example
		// gives offset 1 and timings [10, 20]. The string carries no count, so count is set to 1.
		int elements[] = parseElements(stringRepresentation.substring(start));
		
		return new GCCQCIRCodeRepresentation(frequency, 1, elements[0],
				Arrays.copyOfRange(elements, 1, elements.length)); // everything after elements[0]
	}

	public String validateStringRepresentation(String stringRepresentation) {
		if(stringRepresentation == null)
			return "Invalid representation";
		// The pattern requires the exact header, a decimal frequency, "%(C)," and at least one
		// comma-separated number. Spaces around numbers are allowed only after "%(C),".
		if(!stringRepresentation.matches("^sendir,%\\(m\\):%\\(c\\),%\\(i\\),\\d+,%\\(C\\)," +
				"(\\x20*(\\d)+\\x20*,)*\\x20*\\d+$"))
			return "Invalid representation";
		
		int start = stringRepresentation.indexOf("%(i),") + 5;
		int end = stringRepresentation.indexOf(",", start);
		int frequency = Integer.parseInt(stringRepresentation.substring(start, end).trim());
		
		String error = validateFrequency(frequency);
		if(error != null)
			return error;
		
		start = stringRepresentation.indexOf("%(C),") + 5;
		int elements[] = parseElements(stringRepresentation.substring(start));
		int[] timings = Arrays.copyOfRange(elements, 1, elements.length); // everything after elements[0]
		
		// Offset is checked before timings, so a string with an offset and no timings fails with
		// "Offset outside of available timing values".
		error = validateOffset(elements[0], timings);
		if(error != null)
			return error;
		
		error = validateTimings(timings);
		return error;
	}

	/* Concrete nested classes */
	
	protected class GCCQCIRCodeRepresentation extends GCIRCodeAbstractRepresentation {

		public GCCQCIRCodeRepresentation(int frequency, int count, int offset,
				int[] timings) {
			super(frequency, count, offset, timings);
		}
		
		public String getStringRepresentation() {
			// No count field is written, so a count other than 1 is not kept in the text and reads
			// back as 1.
			StringBuffer output = new StringBuffer(HEADING);
			output.append(Integer.toString(frequency));
			output.append(",");
			output.append("%(C),");
			output.append(Integer.toString(offset));
			for(int i = 0; i < timings.length; i++) {
				output.append(",");
				output.append(Integer.toString(timings[i]));
			}
			
			return output.toString();
		}
	}
}
