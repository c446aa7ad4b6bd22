package com.talralor.util;

import org.apache.commons.lang.StringUtils;

/**
 * String helpers shared by the code parsers.
 */
public class StringUtil {

	/**
	 * Splits a string at each separator. Adjacent separators count as one, so no element is empty.
	 * 
	 * @param s the string to split
	 * @param separator the separator between elements
	 * @return the elements, in order
	 */
	public static String[] elementsSeparatedBy(String s, String separator) {
		return StringUtils.splitByWholeSeparator(s, separator);
	}

	/**
	 * Pads a string on the left up to the given length; a longer string is returned as it is.
	 * 
	 * @param s the string to pad
	 * @param pad the padding text, for example "0"
	 * @param length the length to reach
	 * @return the padded string
	 */
	public static String padBefore(String s, String pad, int length) {
		return StringUtils.leftPad(s, length, pad);
	}

}
