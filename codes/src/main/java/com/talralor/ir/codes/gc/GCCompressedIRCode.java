/*
 * Decodes compressed Global Cache IR strings into a RawCode with no repeat part, after dropping an
 * optional "GC-IRE," or "GC-IRL," prefix. One regex scan over commas and the letters A to D drives
 * the parse. The digits before the first match are the frequency, each comma-led run gives an
 * on/off burst pair, and each letter reuses a stored pair. For example "40000,1,2,3,4A" gives
 * frequency 40000 and pairs (1,2), (3,4), (1,2).
 */
package com.talralor.ir.codes.gc;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRCodeRepresentation;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.RawCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents compressed IR code for Global Cache devices.
 */
public class GCCompressedIRCode extends GCIRCodeAbstractParent implements IRCodeRepresentation {

	public IRCode getCodeFromRepresentation(String irCodeRepresentation) throws InvalidIRCodeException {
		String code = filterOutHeader(irCodeRepresentation);
		
		// Any comma or letter A to D, in either case, ends a number, so a letter can close an off
		// time directly, as in "4A".
		Matcher matcher = Pattern.compile("[,A-Da-d]").matcher(code);

System.out.println(code);

		if (!matcher.find()) { // Find frequency part
			throw new InvalidIRCodeException();
		}

		int frequency = Integer.parseInt(code.substring(0, matcher.start()));
		List<BurstPair> onceBurstPairs = new ArrayList<BurstPair>();
		// position is where the next number starts, just past the last delimiter matched.
		int position = matcher.end();

		int alpha = 0;
		Map<Character, BurstPair> burstPairMap = new HashMap<Character, BurstPair>();
		while (true) {
			// A comma starts a new pair, and the on time must be closed by another comma or the
			// code is rejected.
			if (",".equals(matcher.group())) {
				// Find burst on time value
				if (!matcher.find()) {
					throw new InvalidIRCodeException();
				}
				if (!",".equals(matcher.group())) {
					throw new InvalidIRCodeException();
				}
				int burstTime = Integer.parseInt(code.substring(position, matcher.start()));
				position = matcher.end();

				if (!matcher.find()) {
					// The last burst off time runs to the end of the code
					int lastBurstTime = Integer.parseInt(code.substring(position, code.length()));
					onceBurstPairs.add(new BurstPair(burstTime, lastBurstTime));
					return new RawCode(frequency, onceBurstPairs, null);
				}
				int burstTimeTmp = Integer.parseInt(code.substring(position, matcher.start()));
				onceBurstPairs.add(new BurstPair(burstTime, burstTimeTmp));
				// The first four pairs can be referenced later by the letters A to D
				if (alpha < 4) {
					burstPairMap.put(new Character((char)('A' + alpha)), new BurstPair(burstTime, burstTimeTmp));
					alpha++;
				}
			} else {
				// A letter appends the pair stored under it, read in either case, and ends the
				// code when no delimiter follows.
				onceBurstPairs.add(burstPairMap.get(new Character(Character.toUpperCase(matcher.group().charAt(0)))));
				if (!matcher.find()) {
					return new RawCode(frequency, onceBurstPairs, null);
				}
			}
			position = matcher.end();
		}
	}

	// Strip off the "GC-IRE," or "GC-IRL," header
	private String filterOutHeader(String code) {
		if (code.startsWith("GC-IRE,") || code.startsWith("GC-IRL,")) {
			return code.substring(7);
		} else {
			return code;
		}
	}

	public String getRepresentationFromCode(IRCode irCode) {
		return null;
	}

	public boolean isValidRepresentation(String irCodeRepresentation) {
		return false;
	}

}
