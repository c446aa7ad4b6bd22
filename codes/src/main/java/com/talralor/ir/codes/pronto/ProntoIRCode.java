package com.talralor.ir.codes.pronto;

import com.talralor.util.StringUtil;

/**
 * base Pronto IR Code
 */
abstract public class ProntoIRCode {
	
	/** IR carrier frequency */
	protected int frequency;

	/** length of once burst pairs section **/
	protected int lengthOnce;

	/** length of repeat burst pairs section **/
	protected int lengthRepeat;

	/** initializes from a string representation of a pronto code. Returns all the code word
	 * components for further processing by subclass, or null if there are too few words
	 */
	protected String[] _initFromStringRepresentation(String code) {
		
		System.out.println("String representation " + code);
		
		String components[] = StringUtil.elementsSeparatedBy(code, " ");
		
		// A header with no burst pair words yields null rather than an exception, so callers must
		// check for it.
		if (components.length <= 4)
			return null;
		
		//Format component[0] is skipped
		frequency 		= Integer.parseInt(components[1], 16);
		lengthOnce 		= Integer.parseInt(components[2], 16);
		lengthRepeat 	= Integer.parseInt(components[3], 16);
		
		//component[4... (sz-1)] are burst pair words
		
		return components;
	}

	/**
	 * checks if a string follows the basic Pronto format
	 * @param rep String representation
	 * @return if valid
	 */
	public static boolean isValid(String rep) {
		String parts[] = StringUtil.elementsSeparatedBy(rep, " ");
		
		if (parts.length < 4) {
			return false;
		}
		
		// Every word must be four hex digits, so the parseInt calls below cannot throw.
		for (int i = 0; i < parts.length; i++) {
			if (!isValidProntoWord(parts[i]))
				return false;
		}
		
		// Example: "0000 006D 0002 0001" followed by six pair words gives (2+1)*2+4 = 10 expected
		// words.
		int lengthMinusStart = Integer.parseInt(parts[2], 16) + Integer.parseInt(parts[3], 16);
		
		int expectedWordCount = lengthMinusStart * 2 + 4;	//#code words = burst pairs * 2 + 4 header words
		
		if (parts.length != expectedWordCount) {
			return false;
		}
		
		return true;
	}

	/** verifies if a pronto word is properly formatted
	 * @param component hexadecimal string
	 * @return if valid
	 */
	protected static boolean isValidProntoWord(String component) {
		if (component == null)
			return false;
		
		// Upper and lower case hex digits are both accepted.
		if (component.length() != 4)
			return false;
		
		for (int i = 0; i < component.length(); i++) {
			char c = component.charAt(i);
			if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F')) {
				return false;
			}
		}
		
		return true;
	}

	/** encodes a long into a pronto word
	 * @param l number
	 * @return string representation
	 */
	protected static String formatLongToProntoWord(long l) {
		// Pads with leading zeros and upper-cases the result, e.g. 109 becomes "006D".
		return StringUtil.padBefore(Long.toHexString(l), "0", 4).toUpperCase();
	}

	/**
	 * @return the frequency
	 */
	public int getFrequency() {
		return frequency;
	}

	/**
	 * @return the lengthOnce
	 */
	public int getLengthOnce() {
		return lengthOnce;
	}

	/**
	 * @return the lengthRepeat
	 */
	public int getLengthRepeat() {
		return lengthRepeat;
	}
}
