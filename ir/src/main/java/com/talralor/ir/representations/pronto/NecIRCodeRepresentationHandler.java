/*
 * Converts between NecCode objects and six-word hexadecimal Pronto strings whose first word is
 * "900A". validateStringRepresentation runs the base class's generic word checks first, then
 * checks the word count, the format word, the burst-pair counts, and the system and command bytes.
 * getRepresentationFromString validates before wrapping the parsed words, so only strings that
 * pass become representations. getRepresentationFromCode builds the word list in the other
 * direction, and the inner NecIRCodeRepresentation turns a stored word list back into a NecCode
 * through getCode.
 */
package com.talralor.ir.representations.pronto;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.NecCode;
import com.talralor.ir.codes.ProntoConversionHelper;
import com.talralor.ir.representations.IRCodeRepresentationFactory;

import java.util.ArrayList;
import java.util.List;

public class NecIRCodeRepresentationHandler extends ProntoIRCodeRepresentationHandler 
{
	/**
	 * String.equals compares this case-sensitively, so "900a" fails here even though the base
	 * class accepts lower-case hex digits in every other word.
	 */
	private static final String format = "900A";
	/**
	 * getCode uses this as the Pronto frequency word when word 1 is zero.
	 */
	private static final int DEFAULT_FREQUENCY = 109;

	
	public NecIRCodeRepresentationHandler()
	{
	}

	public void registerWithFactory(IRCodeRepresentationFactory factory) 
	{
		factory.registerRepresentationHandler(this, "Pronto");
	}

    @Override
	public String validateStringRepresentation(String stringRepresentation) 
	{
		// After this passes, every word is exactly four hex digits, so the Integer.parseInt calls
		// below cannot throw and each result lies in 0 to 0xFFFF.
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
		if (words.size() != 6)
			return "Invalid number of words";
		if (!NecIRCodeRepresentationHandler.format.equals(words.get(0)))
			return "Invalid format";
		// Check burst pairs are valid... here not needed so skip that
		Integer.parseInt(words.get(1), 16);
		int lengthOnce = Integer.parseInt(words.get(2), 16);
		int lengthRepeat = Integer.parseInt(words.get(3), 16);
		// Firstly, ensure the number of words corresponds to the repeats+length*2+4
		if (words.size() != (lengthOnce+lengthRepeat)*2+4)
			return "Invalid numbers of words";
		// Secondly ensure the number of burst pairs has the right bits (once = 0, repeat = 1)
		if (lengthOnce != 0 && lengthRepeat != 1)
			return "Invalid number of words";
		// Check NEC system and command codes
		int systemCode = Integer.parseInt(words.get(4).substring(0, 2),16);
		int systemCodeNegated = Integer.parseInt(words.get(4).substring(2, 4),16);
		int commandCode = Integer.parseInt(words.get(5).substring(0, 2),16);
		int commandCodeNegated = Integer.parseInt(words.get(5).substring(2, 4),16);
		// Word 4 holds the system byte in its high two digits and its complement in the low two,
		// and word 5 does the same for the command: "20DF" gives 0x20 + 0xDF = 0xFF and passes,
		// while "20DE" gives 0xFE and fails.
		if ((systemCode+systemCodeNegated) != 0xff)
			return "Invalid system code";
		if ((commandCode+commandCodeNegated) != 0xff)
			return "Invalid command code";
		// The range checks run only after both complement checks have passed, so a bad complement
		// is reported first.
		if (systemCode < NecCode.SYSTEM_MIN || systemCode > NecCode.SYSTEM_MAX)
			return "Invalid system code";
		if (commandCode < NecCode.COMMAND_MIN || commandCode > NecCode.COMMAND_MAX)
			return "Invalid command code";
		return null;
	}

	@Override
	public NecIRCodeRepresentation getRepresentationFromString(String stringRepresentation) 
			throws UnknownIRFormatException
	{
		// Validation must come first: it holds the format-specific rules, and once it passes,
		// parseProntoWords repeats only the generic checks and cannot throw.
		String error = this.validateStringRepresentation(stringRepresentation);
		if (error != null)
			throw new UnknownIRFormatException(error);
		List<String> words = this.parseProntoWords(stringRepresentation);
		return new NecIRCodeRepresentation(words);
	}

	@Override
	public NecIRCodeRepresentation getRepresentationFromCode(IRCode code) throws InvalidIRCodeException 
	{
		// Any other code type gives null rather than an exception.
		if (!(code instanceof NecCode))
			return null;
		NecCode rccode = (NecCode) code;
		List<String> words = new ArrayList<String>();
		words.add(NecIRCodeRepresentationHandler.format);
		words.add(NecIRCodeRepresentationHandler.formatLongToProntoWord(
				ProntoConversionHelper.toProntoFrequency(rccode.getFrequency())));
		// The fixed once count 0 and repeat count 1 give (0 + 1) * 2 + 4 = 6 words, matching the
		// size check in validation.
		words.add("0000");
		words.add("0001");
		words.add(NecIRCodeRepresentationHandler.formatLongToProntoWord(rccode.getSystem()));
		words.add(NecIRCodeRepresentationHandler.formatLongToProntoWord(rccode.getCommand()));
		return new NecIRCodeRepresentation(words);
	}

	@Override
	public Class<? extends IRCode> getIRCodeClass() 
	{
		return NecCode.class;
	}
	
	private class NecIRCodeRepresentation extends ProntoIRCodeRepresentation
	{
		public NecIRCodeRepresentation(List<String> words) 
		{ 
			super(words); 
		}
		
		@Override
		public IRCode getCode() 
		{
			// A zero frequency word is replaced by DEFAULT_FREQUENCY before conversion; words 4
			// and 5 are each parsed whole as four-digit hex values.
			int frequency = Integer.parseInt(this.words.get(1),16);
			int systemCode = Integer.parseInt(this.words.get(4), 16);
			int commandCode = Integer.parseInt(this.words.get(5), 16);
			return new NecCode(
				ProntoConversionHelper.fromProntoFrequency((frequency != 0) ? frequency : NecIRCodeRepresentationHandler.DEFAULT_FREQUENCY),
				systemCode, 
				commandCode);
		}
	}
}
