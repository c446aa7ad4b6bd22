/*
 * Converts between RC5xCode objects and eight-word hexadecimal Pronto strings whose first word is
 * "5001". Validation runs the base class's generic checks, then checks the word count, the format
 * word, the burst-pair counts, and the ranges of the system, command and data words at positions
 * 4, 5 and 6. getRepresentationFromString validates before wrapping the words,
 * getRepresentationFromCode writes them from a code and ends with a fixed "0000" word, and the
 * inner RC5xIRCodeRepresentation reads positions 1 and 4 to 6 back into an RC5xCode.
 */
package com.talralor.ir.representations.pronto;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.ProntoConversionHelper;
import com.talralor.ir.codes.RC5xCode;
import com.talralor.ir.representations.IRCodeRepresentationFactory;

import java.util.ArrayList;
import java.util.List;

public class RC5xIRCodeRepresentationHandler extends ProntoIRCodeRepresentationHandler 
{
	/**
	 * Compared case-sensitively against word 0.
	 */
	private static final String format = "5001";
	/**
	 * getCode uses this as the Pronto frequency word when word 1 is zero.
	 */
	private static final int DEFAULT_FREQUENCY = 115;

	public RC5xIRCodeRepresentationHandler()
	{
	}

	public void registerWithFactory(IRCodeRepresentationFactory factory) 
	{
		factory.registerRepresentationHandler(this, "Pronto");
	}

    @Override
	public String validateStringRepresentation(String stringRepresentation)
	{
		String error = super.validateStringRepresentation(stringRepresentation);
		if (error != null)
			return error;
		List<String> words;
		try 
		{
			words = this.parseProntoWords(stringRepresentation);
		} 
		catch (UnknownIRFormatException e) 
		{
			return "Invalid representation";
		}
		// Eight words are required, so with the size check below the counts must satisfy (once +
		// repeat) * 2 + 4 = 8.
		if (words.size() != 8)
			return "Invalid number of words";
		if (!RC5xIRCodeRepresentationHandler.format.equals(words.get(0)))
			return "Invalid format";
		// Check burst pairs are valid... here not needed so skip that
		Integer.parseInt(words.get(1), 16);
		int lengthOnce = Integer.parseInt(words.get(2), 16);
		int lengthRepeat = Integer.parseInt(words.get(3), 16);
		// Firstly, ensure the number of words corresponds to the repeats+length*2+4
		if (words.size() != (lengthOnce+lengthRepeat)*2+4)
			return "Invalid number of words";
		// Secondly ensure the number of burst pairs has the right bits (once = 0, repeat = 2)
		if (!(lengthOnce == 0 || lengthRepeat == 2))
			return "Invalid number of words";
		// Check RC5x system and command codes
		int systemCode = Integer.parseInt(words.get(4), 16);
		int commandCode = Integer.parseInt(words.get(5), 16);
		// Word 7 is never read here or in getCode; it only has to pass the generic hex check.
		int dataCode = Integer.parseInt(words.get(6),16);
		if (!(systemCode >= RC5xCode.SYSTEM_MIN && systemCode <= RC5xCode.SYSTEM_MAX))
			return "Invalid system code";
		if (!(commandCode >= RC5xCode.COMMAND_MIN && commandCode <= RC5xCode.COMMAND_MAX))
			return "Invalid command code";
		if (!(dataCode >= RC5xCode.DATA_MIN && dataCode <= RC5xCode.DATA_MAX))
			return "Invalid data code";
		return null;
	}

	@Override
	public RC5xIRCodeRepresentation getRepresentationFromString(String stringRepresentation) 
			throws UnknownIRFormatException
	{
		// Validation goes first because it holds the RC5x rules; parseProntoWords alone applies
		// only the generic checks.
		String error = this.validateStringRepresentation(stringRepresentation);
		if (error != null)
			throw new UnknownIRFormatException(error);
		List<String> words = this.parseProntoWords(stringRepresentation);
		return new RC5xIRCodeRepresentation(words);
	}

	@Override
	public RC5xIRCodeRepresentation getRepresentationFromCode(IRCode code) throws InvalidIRCodeException 
	{
		// Any other code type gives null rather than an exception.
		if (!(code instanceof RC5xCode))
			return null;
		RC5xCode rccode = (RC5xCode) code;
		List<String> words = new ArrayList<String>();
		words.add(RC5xIRCodeRepresentationHandler.format);
		words.add(RC5xIRCodeRepresentationHandler.formatLongToProntoWord(
				ProntoConversionHelper.toProntoFrequency(rccode.getFrequency())));
		words.add("0000");
		// A once count of 0 and a repeat count of 2 give (0 + 2) * 2 + 4 = 8 words, which the
		// trailing "0000" word completes.
		words.add("0002");
		words.add(RC5xIRCodeRepresentationHandler.formatLongToProntoWord(rccode.getSystem()));
		words.add(RC5xIRCodeRepresentationHandler.formatLongToProntoWord(rccode.getCommand()));
		words.add(RC5xIRCodeRepresentationHandler.formatLongToProntoWord(rccode.getData()));
		words.add("0000");
		return new RC5xIRCodeRepresentation(words);
	}

	@Override
	public Class<? extends IRCode> getIRCodeClass() 
	{
		return RC5xCode.class;
	}
	
	private class RC5xIRCodeRepresentation extends ProntoIRCodeRepresentation
	{
		public RC5xIRCodeRepresentation(List<String>  words) 
		{ 
			super(words); 
		}
		
		@Override
		public IRCode getCode() 
		{
			int frequency = Integer.parseInt(this.words.get(1),16);
			int systemCode = Integer.parseInt(this.words.get(4), 16);
			int commandCode = Integer.parseInt(this.words.get(5), 16);
			// The data code comes from word 6; a zero frequency word is replaced by
			// DEFAULT_FREQUENCY before conversion.
			int dataCode = Integer.parseInt(this.words.get(6), 16);
			return new RC5xCode(
				ProntoConversionHelper.fromProntoFrequency((frequency != 0) ? frequency : RC5xIRCodeRepresentationHandler.DEFAULT_FREQUENCY),
				systemCode, 
				commandCode,
				dataCode);
		}
	}
}
