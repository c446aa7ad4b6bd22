package com.talralor.ir.codes.gc;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRCodeRepresentation;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.RawCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents the code in the sendir format. The number following "%(C)" in the comma separated list
 * determines the position where the repeat part starts. Thus there is a limitation that there will only be
 * a single position of repeat, and the repeat part must be the tail of the once part.
 */
public class GCCQCIRCode extends GCIRCodeAbstractParent implements IRCodeRepresentation {
	/**
	 * The placeholders are literal text, and parsing skips them by length.
	 */
	private static final String HEADING = "sendir,%(m):%(c),%(i),";
	
	private static Log log = LogFactory.getLog(GCCQCIRCode.class);
	
	/* (non-Javadoc)
	 * @see com.talralor.ir.codes.IRCodeRepresentation#getCodeFromRepresentation(java.lang.String)
	 */
	public IRCode getCodeFromRepresentation(String irCodeRepresentation) throws InvalidIRCodeException {
		if (!isValidRepresentation(irCodeRepresentation)) {
			throw new InvalidIRCodeException();
		}
		String irCode = irCodeRepresentation.substring(HEADING.length());
		
		List burstPairs = new ArrayList/*<BurstPair>*/();
		StringTokenizer st = new StringTokenizer(irCode, ",");
		// The frequency is in Hz and the timings are carrier periods, which is the RawCode default
		// unit.
		int frequency = Integer.parseInt(st.nextToken());
		int repeat;
		if (!"%(C)".equals(st.nextToken())) {
			throw new InvalidIRCodeException();
		}
		// The repeat position is a 1-based index into the timing list. Being odd, it points at an
		// on time, and (repeat - 1) / 2 turns it into a pair index: 1 gives 0 (the whole code
		// repeats) and 5 gives pair 2.
		repeat = Integer.parseInt(st.nextToken());
		
		
		while (st.hasMoreTokens()) {
			int burstOnTime = Integer.parseInt(st.nextToken());
			// The regex guarantees complete pairs, so an off time is always present here.
			int burstOffTime = Integer.parseInt(st.nextToken());
			BurstPair pair = new BurstPair(burstOnTime, burstOffTime);
			burstPairs.add(pair);
		}
		
		int offset = (repeat - 1) / 2;
		// An offset equal to the pair count gives an empty repeat list.
		if (offset > burstPairs.size()) {
			log.warn("Offset too big (" + offset + "), resetting to max correct value");
			offset = burstPairs.size();
		}
		// The repeat list is a copy of the once list's tail, so either list can change alone.
		return new RawCode(frequency, burstPairs, new ArrayList(burstPairs.subList(offset, burstPairs.size()))); // FIXME hard-coded IRCode type
	}

	/* (non-Javadoc)
	 * @see com.talralor.ir.codes.IRCodeRepresentation#getRepresentationFromCode(com.talralor.ir.codes.IRCode)
	 */
	public String getRepresentationFromCode(IRCode irCode) {
		RawCode code = irCode.getRawCode(false);
		StringBuffer body = new StringBuffer();
		body.append(HEADING);
		// Any fraction of a hertz is dropped.
		body.append(Integer.toString((int)code.getFrequency())); // NOTE truncating the decimal point
		body.append(",");
		body.append("%(C)");
		body.append(",");
		List/*<BurstPair>*/ repeatBurstPairs = code.getRepeatBurstPairs();
		List/*<BurstPair>*/ onceBurstPairs = code.getOnceBurstPairs();

		// Walk back from the ends while the repeat pairs match the tail of the once pairs, to find the offset
		if (repeatBurstPairs.size() > onceBurstPairs.size()) {
			throw new RuntimeException(); // FIXME better
		}
		int offset = repeatBurstPairs.size() - 1;
		int onceIndex = onceBurstPairs.size() - 1;
		// The loop compares from the ends backward, every repeat pair included, leaving onceIndex
		// just before the once pair aligned with repeat index 0.
		for (; offset >= 0 && repeatBurstPairs.get(offset).equals(onceBurstPairs.get(onceIndex)); offset--, onceIndex--) {
		}
		if (offset >= 0) {
			throw new RuntimeException(); // FIXME better
		}
		// Pair index 2 is written as 5, which parsing turns back into (5 - 1) / 2 = 2. A code with no
		// repeat part repeats from the start, offset 1.
		body.append(Integer.toString(repeatBurstPairs.isEmpty() ? 1 : ((onceIndex + 1) * 2) + 1)); // *2 for odd (i.e. the numbers in the offset which is in between the commas), +1
		body.append(",");
		for (Iterator/*<BurstPair>*/ iter = onceBurstPairs.iterator(); iter.hasNext(); ) {
			BurstPair pair = (BurstPair)iter.next();
			// Timings are written in carrier periods, converted from microseconds if needed.
			body.append(code.getOnTime(pair, RawCode.UNIT_PERIOD));
			body.append(",");
			body.append(code.getOffTime(pair, RawCode.UNIT_PERIOD));
			if (iter.hasNext()) {
				body.append(",");
			}
		}
		return body.toString();
	}

	/* (non-Javadoc)
	 * @see com.talralor.ir.codes.IRCodeRepresentation#isValidRepresentation(java.lang.String)
	 */
	public boolean isValidRepresentation(String irCodeRepresentation) {
		if (irCodeRepresentation == null) {
			return false;
		}
		// The parentheses in HEADING are escaped so the regex matches them literally.
		if (!irCodeRepresentation.matches("^" + HEADING.replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)") + "\\d+,%\\(C\\)(,\\d+)(,\\d+,\\d+)+$")) {
			return false;
		}
		int index = irCodeRepresentation.indexOf("%(C),") + 5;
		int offsetOdd = Integer.parseInt(irCodeRepresentation.substring(index, irCodeRepresentation.indexOf(",", index)));
		// An odd offset points at an on time.
		return offsetOdd %2 == 1;
	}

}
