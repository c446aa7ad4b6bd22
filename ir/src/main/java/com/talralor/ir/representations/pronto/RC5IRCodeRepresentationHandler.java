/*
 * Converts between RC5Code objects and six-word hexadecimal Pronto strings whose first word is
 * "5000". validateStringRepresentation first runs the base class's generic checks, then checks the
 * word count, the format word, the burst-pair counts, and the ranges of the system and command
 * words. getRepresentationFromString validates before wrapping the words,
 * getRepresentationFromCode writes the words from a code, and the inner RC5IRCodeRepresentation
 * rebuilds an RC5Code through getCode.
 */
package com.talralor.ir.representations.pronto;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.ProntoConversionHelper;
import com.talralor.ir.codes.RC5Code;
import com.talralor.ir.representations.IRCodeRepresentationFactory;

import java.util.ArrayList;
import java.util.List;

public class RC5IRCodeRepresentationHandler extends ProntoIRCodeRepresentationHandler 
{
	/**
	 * Compared case-sensitively, so only this exact upper-case form is accepted as word 0.
	 */
	private static final String format = "5000";
	/**
	 * getCode uses this as the Pronto frequency word when word 1 is zero.
	 */
	private static final int DEFAULT_FREQUENCY = 115;
	
	public RC5IRCodeRepresentationHandler()
	{		
	}

	public void registerWithFactory(IRCodeRepresentationFactory factory) 
	{
		factory.registerRepresentationHandler(this, "Pronto");
	}

    @Override
	public String validateStringRepresentation(String stringRepresentation) 
	{
		// Once the generic checks pass, every word is four hex digits, so the parseInt calls below
		// cannot throw.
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
		if (!RC5IRCodeRepresentationHandler.format.equals(words.get(0)))
			return "Invalid format";
		// Check burst pairs are valid... here not needed so skip that
		Integer.parseInt(words.get(1), 16);
		int lengthOnce = Integer.parseInt(words.get(2), 16);
		int lengthRepeat = Integer.parseInt(words.get(3), 16);
		// Firstly, ensure the number of words corresponds to the repeats+length*2+4
		if (words.size() != (lengthOnce+lengthRepeat)*2+4)
			return "Invalid number of words";
		// Secondly ensure the number of burst pairs has the right bits (once = 0, repeat = 1)
		if (lengthOnce != 0 && lengthRepeat != 1)
			return "Invalid number of words";
		// Check RC5 system and command codes
		int systemCode = Integer.parseInt(words.get(4), 16);
		int commandCode = Integer.parseInt(words.get(5), 16);
		// Words 4 and 5 are each read whole, unlike the NEC handler's byte-and-complement split,
		// and checked against the inclusive RC5Code bounds.
		if (!(systemCode >= RC5Code.SYSTEM_MIN && systemCode <= RC5Code.SYSTEM_MAX))
			return "Invalid system code";
		if (!(commandCode >= RC5Code.COMMAND_MIN && commandCode <= RC5Code.COMMAND_MAX))
			return "Invalid command code";
		return null;
	}

	@Override
	public RC5IRCodeRepresentation getRepresentationFromString(String stringRepresentation) 
			throws UnknownIRFormatException
	{
		// Validation goes first because it holds the RC5 rules; parseProntoWords alone applies
		// only the generic checks.
		String error = this.validateStringRepresentation(stringRepresentation);
		if (error != null)
			throw new UnknownIRFormatException(error);
		List<String> words = this.parseProntoWords(stringRepresentation);
		return new RC5IRCodeRepresentation(words);
	}

	@Override
	public RC5IRCodeRepresentation getRepresentationFromCode(IRCode code) throws InvalidIRCodeException 
	{
		// Any other code type gives null rather than an exception.
		if (!(code instanceof RC5Code))
			return null;
		RC5Code rccode = (RC5Code) code;
		List<String> words = new ArrayList<String>();
		words.add(RC5IRCodeRepresentationHandler.format);
		words.add(RC5IRCodeRepresentationHandler.formatLongToProntoWord(
				ProntoConversionHelper.toProntoFrequency(rccode.getFrequency())));
		// A once count of 0 and a repeat count of 1 give (0 + 1) * 2 + 4 = 6 words, matching
		// validation.
		words.add("0000");
		words.add("0001");
		words.add(RC5IRCodeRepresentationHandler.formatLongToProntoWord(rccode.getSystem()));
		words.add(RC5IRCodeRepresentationHandler.formatLongToProntoWord(rccode.getCommand()));
		return new RC5IRCodeRepresentation(words);
	}

	@Override
	public Class<? extends IRCode> getIRCodeClass() 
	{
		return RC5Code.class;
	}
	
	private class RC5IRCodeRepresentation extends ProntoIRCodeRepresentation
	{
		public RC5IRCodeRepresentation(List<String>  words) 
		{ 
			super(words); 
		}
		
		@Override
		public IRCode getCode() 
		{
			// A zero frequency word is replaced by DEFAULT_FREQUENCY before conversion.
			int frequency = Integer.parseInt(this.words.get(1),16);
			int systemCode = Integer.parseInt(this.words.get(4), 16);
			int commandCode = Integer.parseInt(this.words.get(5), 16);
			return new RC5Code(
				ProntoConversionHelper.fromProntoFrequency((frequency != 0) ? frequency : RC5IRCodeRepresentationHandler.DEFAULT_FREQUENCY),
				systemCode, 
				commandCode);
		}
	}
}
