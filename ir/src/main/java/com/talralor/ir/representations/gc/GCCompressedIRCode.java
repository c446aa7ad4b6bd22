/*
 * Parses Global Caché compressed IR text into a RawCode. An optional "GC-IRE," or "GC-IRL," prefix
 * is dropped, the leading number is the frequency, and the rest are comma-separated on,off pairs,
 * in which the letters A to D stand for earlier pairs. getCodeFromRepresentation walks the
 * delimiters with one regex matcher, while k marks where the next number starts. The other methods
 * return null or false.
 */
package com.talralor.ir.representations.gc;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.RawCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GCCompressedIRCode {
	public IRCode getCode() {
		return null;
	}

	public String getStringRepresentation() {
		return null;
	}

	public IRCode getCodeFromRepresentation(String representation) throws InvalidIRCodeException {
		String toProcess = filterOutHeader(representation);
		// Commas and the letters A to D, in either case, are the delimiters; numbers are the text
		// between them.
		Matcher matchDelimiters = Pattern.compile("[,A-Da-d]").matcher(toProcess);
		
		System.out.println(toProcess);
		
		if(!matchDelimiters.find()) // take frequency
			throw new InvalidIRCodeException();
		int frequency = Integer.parseInt(toProcess.substring(0, matchDelimiters.start()));
		
		List<BurstPair> burstPairs = new ArrayList<BurstPair>();
		// take on-off pairs until either EOL or either of A-D occur
		int k = matchDelimiters.end(); int on; int off;
		int numPair = 0;
		// The first four pairs that are followed by another delimiter are stored under A, B, C and
		// D in that order. Later pairs, and pairs reached through a letter, get no letter.
		Map<Character, BurstPair> pairShortcuts = new HashMap<Character, BurstPair>();
		while(true) {
			if(",".equals(matchDelimiters.group())) {
				if(!matchDelimiters.find()) // fail
					throw new InvalidIRCodeException();
				// The delimiter after an on time must be a comma; a letter there throws
				// InvalidIRCodeException.
				if(!",".equals(matchDelimiters.group())) // fail
					throw new InvalidIRCodeException();
				
				on = Integer.parseInt(toProcess.substring(k, matchDelimiters.start()));
				k = matchDelimiters.end();
				if(!matchDelimiters.find()) {
					// With no delimiter left, the off time runs to the end of the text and the
					// code is complete. "38000,10,20,30,40" gives pairs (10,20) and (30,40), and
					// only (10,20) is stored, as A.
					off = Integer.parseInt(toProcess.substring(k, toProcess.length()));
					burstPairs.add(new BurstPair(on, off));
					break; // done
				}
				else {
					off = Integer.parseInt(toProcess.substring(k, matchDelimiters.start()));
					burstPairs.add(new BurstPair(on, off));
					if(numPair < 4) {
						pairShortcuts.put(new Character((char)('A' + numPair)),
								new BurstPair(on, off));
						numPair++;
					}
					// go on for a reference to a pair
				}
			}
			else {
				// Letters are looked up in upper case, so "a" and "A" name the same pair.
				burstPairs.add(pairShortcuts.get(new Character(Character.toUpperCase(matchDelimiters.group().charAt(0)))));
				// Moves past the letter so the loop sees the next delimiter; a letter may end the code.
				if(!matchDelimiters.find())
					break; // done
			}
			
			k = matchDelimiters.end();
		}
		
		return new RawCode(frequency, burstPairs, null);
	}
	
	private String filterOutHeader(String stringRepresentation) {
		// Both prefixes are seven characters long, which is why substring(7) removes exactly the
		// prefix.
		if(stringRepresentation.startsWith("GC-IRE,") ||
				stringRepresentation.startsWith("GC-IRL,"))
			return stringRepresentation.substring(7);
		return stringRepresentation;
	}

	public String getRepresentationFromCode(IRCode code) {
		return null;
	}

	public boolean isValidRepresentation(String representation) {
		return false;
	}
}
