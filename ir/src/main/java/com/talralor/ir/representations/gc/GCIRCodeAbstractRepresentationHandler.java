/*
 * Shared base for the Global Caché handlers. It provides range checks that each return an error
 * message, or null when the value passes, and a comma splitter for the numeric fields. It also
 * defines the representation type that holds frequency, count, offset and timings. Subclasses
 * parse and format the text, while getCode here rebuilds the RawCode, treating timings before the
 * offset as the once part and the rest as the repeat part.
 */
package com.talralor.ir.representations.gc;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRTiming;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.representations.IRCodeRepresentation;
import com.talralor.ir.representations.IRCodeRepresentationHandler;
import com.talralor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class GCIRCodeAbstractRepresentationHandler extends
		IRCodeRepresentationHandler {

	public Class<? extends IRCode> getIRCodeClass() {
		return RawCode.class;
	}

	protected String validateFrequency(int frequency) {
		// Accepted frequencies are 20000 to 500000 inclusive.
		if(frequency < 20000 || frequency > 500000)
			return "Frequency outside of range";
		return null;
	}

	protected String validateCount(int count) {
		// Count is accepted from 0 to 31 inclusive.
		if(count < 0 || count > 31)
			return "Count outside of range";
		return null;
	}

	protected String validateOffset(int offset, int[] timings) {
		// Offset is a 1-based timing index, so it must be odd to land on an on time and can be at
		// most the index of the last on time. With 4 timings, offsets 1 and 3 pass and 5 fails.
		if(offset < 1 || offset > 511)
			return "Offset outside of range";
		if(offset % 2 == 0)
			return "Offset must be an odd number";
		if(offset > timings.length - 1)
			return "Offset outside of available timing values";
		return null;
	}

	protected String validateTimings(int[] timings) {
		// Timings form on,off pairs, so their number must be even, and each must lie in 1 to
		// 65635.
		if(timings.length % 2 != 0)
			return "Odd number of timing values";
		for(int i = 0; i < timings.length; i++)
			if(timings[i] < 1 || timings[i] > 65635)
				return "Invalid timing value";
		return null;
	}

	protected int[] parseElements(String stringRepresentation) {
		String[] elements = StringUtil.elementsSeparatedBy(stringRepresentation.trim(), ",");
		int[] parsedElements = new int[elements.length];
		for(int i = 0; i < elements.length; i++)
			parsedElements[i] = Integer.parseInt(elements[i].trim());
		return parsedElements;
	}
	
	protected abstract class GCIRCodeAbstractRepresentation extends IRCodeRepresentation {
		protected int frequency;
		protected int count;
		protected int offset;
		protected int[] timings;
	
		public GCIRCodeAbstractRepresentation(int frequency, int count, int offset,
				int[] timings)
		{
			this.frequency = frequency;
			this.count = count;
			this.offset = offset;
			// The array is kept as given, not copied, so later changes to it show through.
			this.timings = timings;
		}
	
		public IRCode getCode() {
			List<BurstPair> oncePairs = new ArrayList<BurstPair>();
			List<BurstPair> repeatPairs = new ArrayList<BurstPair>();
			
			// Each iteration consumes two entries through ++i, so it needs an even-length array.
			// An entry at 0-based i is in the once part while i+1 < offset. With offset 5 and 8
			// timings, i = 0 and 2 give once pairs and i = 4 and 6 give repeat pairs; offset 1
			// makes every pair a repeat pair.
			for(int i = 0; i < timings.length; i++) {
				// process burst pairs
				if(i + 1 < offset) // before repeated part
					oncePairs.add(new BurstPair(timings[i], timings[++i]));
				else // at or past offset
					repeatPairs.add(new BurstPair(timings[i], timings[++i]));
			}
			
			return new RawCode(frequency, oncePairs, repeatPairs, IRTiming.TimingUnit.UNIT_PERIOD);
		}
	
		@Override
		public Class<? extends IRCode> getIRCodeClass() {
			return RawCode.class;
		}
	}
}
