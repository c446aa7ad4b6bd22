/*
 * Shared base for the Pronto handlers: it trims a string, splits it on spaces, and accepts it only
 * when it has at least four words, each exactly four hexadecimal digits in either case. Subclasses
 * call validateStringRepresentation for these generic checks and parseProntoWords for the word
 * list, then apply their own format rules, while formatLongToProntoWord formats values back into
 * words. The inner ProntoIRCodeRepresentation holds the word list, joins it with single spaces,
 * and asks its enclosing handler for the IR code class.
 */
package com.talralor.ir.representations.pronto;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.representations.IRCodeRepresentation;
import com.talralor.ir.representations.IRCodeRepresentationHandler;
import com.talralor.util.StringUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public abstract class ProntoIRCodeRepresentationHandler extends IRCodeRepresentationHandler 
{
	@Override
	public String validateStringRepresentation(String stringRepresentation) 
	{
		// Delegating to a private method keeps parseProntoWords on the generic checks alone;
		// subclasses override this method and call parseProntoWords from it, which would otherwise
		// recurse without end.
		return privateValidateStringRepresentation(stringRepresentation);
	}
	
	private String privateValidateStringRepresentation(String stringRepresentation) 
	{
		if (stringRepresentation == null)
			return "Invalid representation";
		String[] elements = StringUtil.elementsSeparatedBy(stringRepresentation.trim(), " ");
		if (!this.isLengthValid(elements))
			return "Invalid number of words";
		if (!this.areWordsValid(elements))
			return "Invalid words";
		return null;
	}

	protected List<String> parseProntoWords(String stringRepresentation) 
			throws UnknownIRFormatException 
	{
		// Each word list is checked again here, so a caller that skipped validation gets an
		// exception instead of unchecked words.
		String error = this.privateValidateStringRepresentation(stringRepresentation);
		if (error != null)
			throw new UnknownIRFormatException(error);
		String[] elements = StringUtil.elementsSeparatedBy(stringRepresentation.trim(), " ");
		// Arrays.asList returns a fixed-size list, so add or remove on it throws
		// UnsupportedOperationException.
		return Arrays.asList(elements);
	}
	
	protected static String formatLongToProntoWord(long value)
	{
		// Long.toHexString gives lower-case digits without leading zeros (for example 109 gives
		// "6d"); padBefore is given "0" and width 4, and the result is upper-cased.
		return StringUtil.padBefore(Long.toHexString(value), "0", 4).toUpperCase();
	}


	private boolean isLengthValid(String[] elements) 
	{
		return (elements.length >= 4);
	}
	
	private boolean areWordsValid(String[] elements) 
	{
		for (int i = 0; i < elements.length; i++)
			if (!this.isValidProntoWord(elements[i]))
				return false;
		return true;
	}
	
	private boolean isValidProntoWord(String word) 
	{
		if (word == null)
			return false;
		if (word.length() != 4)
			return false;
		// Check all four characters are valid
		for (int i = 0; i < word.length(); i++) 
		{
			char c = word.charAt(i);
			// Only 0-9, a-f and A-F pass, so a four-digit word parses in radix 16 to at most
			// 0xFFFF.
			if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F'))
				return false;
		}
		return true;
	}
	
	protected abstract class ProntoIRCodeRepresentation extends IRCodeRepresentation
	{
		/**
		 * The constructor stores the given list itself, so the string representation reflects the
		 * list as it is at call time.
		 */
		protected List<String> words;
		
		public ProntoIRCodeRepresentation(List<String> words) 
		{ 
			this.words = words; 
		}
		
		@Override
		public Class<? extends IRCode> getIRCodeClass() 
		{
			// An inner, non-static class, so each representation reports the code class of the
			// handler instance that created it.
			return ProntoIRCodeRepresentationHandler.this.getIRCodeClass();
		}

		@Override
		public String getStringRepresentation() 
		{
			return StringUtils.join(this.words, " ");
		}
	}
}
