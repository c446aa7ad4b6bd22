/*
 * Converts between RawCode objects and variable-length Pronto strings whose first word is "0000".
 * After the format word come the frequency word, the counts of once and repeat burst pairs, and
 * then one on-time and one off-time word per pair, once pairs before repeat pairs. Validation
 * checks only the format word and that the word count matches the two counts.
 * getRepresentationFromCode writes the words from the code's burst-pair collections, and the inner
 * RawIRCodeRepresentation walks them back into BurstPair lists.
 */
package com.talralor.ir.representations.pronto;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRTiming;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.ProntoConversionHelper;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.representations.IRCodeRepresentation;
import com.talralor.ir.representations.IRCodeRepresentationFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class RawIRCodeRepresentationHandler extends ProntoIRCodeRepresentationHandler 
{
	private static final String format = "0000";
	
	public RawIRCodeRepresentationHandler()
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
		// At least six words means at least one burst pair, because the size check below needs
		// (once + repeat) * 2 + 4 words and a zero total would require exactly four.
		if (words.size() < 6)
			return "Invalid number of words";
		if (!RawIRCodeRepresentationHandler.format.equals(words.get(0)))
			return "Invalid format";
		// Check burst pairs are valid... here not needed so skip that
		int lengthOnce = Integer.parseInt(words.get(2), 16);
		int lengthRepeat = Integer.parseInt(words.get(3), 16);
		// Firstly, ensure the number of words corresponds to the repeats+length*2+4
		if (words.size() != (lengthOnce+lengthRepeat)*2+4)
			return "Invalid number of words";
		return null;
	}

	@Override
	public IRCodeRepresentation getRepresentationFromString(String stringRepresentation) 
			throws UnknownIRFormatException
	{
		String error = this.validateStringRepresentation(stringRepresentation);
		if (error != null)
			throw new UnknownIRFormatException(error);
		List<String> words = this.parseProntoWords(stringRepresentation);
		return new RawIRCodeRepresentation(words);
	}

	@Override
	public IRCodeRepresentation getRepresentationFromCode(IRCode code) 
			throws InvalidIRCodeException 
	{
		if (!(code instanceof RawCode))
			return null;
		RawCode rcode = (RawCode) code;
		List<String> words = new ArrayList<String>();
		words.add(RawIRCodeRepresentationHandler.format);
		words.add(RawIRCodeRepresentationHandler.formatLongToProntoWord(
				ProntoConversionHelper.toProntoFrequency(rcode.getFrequency())));
		// The counts come from the collection sizes, so they match the number of pairs written
		// below.
		words.add(RawIRCodeRepresentationHandler.formatLongToProntoWord(rcode.getOnceBurstPairs().size()));
		words.add(RawIRCodeRepresentationHandler.formatLongToProntoWord(rcode.getRepeatBurstPairs().size()));
		if (rcode.getOnceBurstPairs().size() > 0)
			this.fillInWordsForBurstPairsSequence(words, rcode, rcode.getOnceBurstPairs());
		if (rcode.getRepeatBurstPairs().size() > 0)
			this.fillInWordsForBurstPairsSequence(words, rcode, rcode.getRepeatBurstPairs());
		return new RawIRCodeRepresentation(words);
	}

	/**
	 * For each pair in the collection's iteration order, appends the on-time and then the
	 * off-time, both requested in IRTiming.TimingUnit.UNIT_PERIOD and formatted as Pronto words.
	 */
	private void fillInWordsForBurstPairsSequence(List<String> words, 
			RawCode irCode,
			Collection<BurstPair> col)
	{
		Iterator<BurstPair> iter = col.iterator();
		while (iter.hasNext())
		{
			BurstPair pair = iter.next();
			words.add(RawIRCodeRepresentationHandler.formatLongToProntoWord(
					irCode.getOnTime(pair, IRTiming.TimingUnit.UNIT_PERIOD)));
			words.add(RawIRCodeRepresentationHandler.formatLongToProntoWord(
					irCode.getOffTime(pair, IRTiming.TimingUnit.UNIT_PERIOD)));
		}		
	}

	@Override
	public Class<? extends IRCode> getIRCodeClass() 
	{
		return RawCode.class;
	}
	
	private class RawIRCodeRepresentation extends ProntoIRCodeRepresentation
	{
		public RawIRCodeRepresentation(List<String>  words) 
		{ 
			super(words); 
		}
		
		@Override
		public IRCode getCode() 
		{
			List<BurstPair> onceBurstPairs = new ArrayList<BurstPair>();
			List<BurstPair> repeatBurstPairs = new ArrayList<BurstPair>();
			// Position 0 is the format word, so reading starts at 1; with counts of 1 and 1, the
			// once pair comes from words 4 and 5 and the repeat pair from words 6 and 7.
			int pos = 1;
			int frequency = Integer.parseInt(this.words.get(pos++), 16);
			int lengthOnce = Integer.parseInt(this.words.get(pos++), 16);
			int lengthRepeat = Integer.parseInt(this.words.get(pos++), 16);
			for (int i = 0; i < lengthOnce; i++)
				onceBurstPairs.add(new BurstPair(this.words.get(pos++), this.words.get(pos++)));
			for (int i = 0; i < lengthRepeat; i++)
				repeatBurstPairs.add(new BurstPair(this.words.get(pos++), this.words.get(pos++)));
			// A zero frequency word is passed to the conversion as is, with no default
			// substituted.
			return new RawCode(
				ProntoConversionHelper.fromProntoFrequency(frequency),
				onceBurstPairs,
				repeatBurstPairs);
		}
		
		@Override
		public String toString() 
		{
			// Returns the same space-joined words as getStringRepresentation.
			return this.getStringRepresentation();
		}
	}
}
