/*
 * Converts between RawCode values and Pronto strings whose first word is 0000, followed by a
 * frequency word, the once and repeat pair counts, and then each burst pair as an on word and an
 * off word. Parsing reads the counts through ProntoIRCode into shared fields and slices the words
 * into two BurstPair lists. Writing and toString print on and off times from the stored irCode.
 * Only getCodeFromRepresentation or getRepresentationFromCode sets that field, so one of them must
 * run before toString or the burst pair getters.
 */
package com.talralor.ir.codes.pronto;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRCodeRepresentation;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.ProntoConversionHelper;
import com.talralor.ir.codes.RawCode;
import com.talralor.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Basic Pronto Extended Raw IR Code - supports raw IR sequence codes
 */
public class RawIRCode extends ProntoIRCode implements IRCodeRepresentation {
	
	private static final String format = "0000";
	private RawCode irCode;
	
	@Override
	public String toString() {
		List<BurstPair> on = getOnceBurstPairs();
		List<BurstPair> repeat = getRepeatBurstPairs();
		
		StringBuffer asString = new StringBuffer(format);
		asString.append(" ");
		asString.append(formatLongToProntoWord(this.frequency));
		asString.append(" ");
		asString.append(formatLongToProntoWord(on.size()));
		asString.append(" ");
		asString.append(formatLongToProntoWord(repeat.size()));
		// Empty sections are skipped so that no doubled space appears; a code with no pairs prints
		// just the four header words.
		if (on.size() > 0) {
			asString.append(" ");
			asString.append(burstPairsSequencePrint(on));
		}
		if (repeat.size() > 0) {
			asString.append(" ");
			asString.append(burstPairsSequencePrint(repeat));
		}
		return asString.toString();
	}
	
	private String burstPairsSequencePrint(Collection<BurstPair> pairs) {
		StringBuffer stringValue = new StringBuffer();
		
		for (Iterator<BurstPair> iterator = pairs.iterator(); iterator.hasNext();) {
			BurstPair burstPair = iterator.next();
			
			stringValue.append(formatLongToProntoWord(this.irCode.getOnTime(burstPair, RawCode.UNIT_PERIOD)));
			stringValue.append(" ");
			stringValue.append(formatLongToProntoWord(this.irCode.getOffTime(burstPair, RawCode.UNIT_PERIOD)));
			
			// A space is added only between pairs, so the sequence neither starts nor ends with
			// one.
			if (iterator.hasNext()) {
				stringValue.append(" ");
			}
			
		}
		return stringValue.toString();
	}

	/**
	 * @return this representation
	 */
	public RawIRCode getRawCode(boolean toggle) {
		return this;
	}
	
	public List<BurstPair> getOnceBurstPairs() {
		return this.irCode.getOnceBurstPairs();
	}

	public List<BurstPair> getRepeatBurstPairs() {
		return this.irCode.getRepeatBurstPairs();
	}

	public IRCode getCodeFromRepresentation(String rep) throws InvalidIRCodeException {	
		if (!isValidRepresentation(rep)) {
			throw new InvalidIRCodeException();
		}
		ArrayList<BurstPair> once = new ArrayList<BurstPair>();
		ArrayList<BurstPair> repeat = new ArrayList<BurstPair>();
		String components[] = super._initFromStringRepresentation(rep);
		
		// A string with both counts zero, such as 0000 0073 0000 0000, passes validation with
		// exactly four words, but _initFromStringRepresentation returns null for four or fewer
		// words, so the result here is null rather than an empty code.
		if (components == null) {
			return null;
		}
		
		int pos = 4;	//start of burst pair components
		
		for (int i = 0; i < lengthOnce; i++) {
			// Java evaluates the two arguments left to right, so each pair takes the on word and
			// then the off word. With counts 0001 0001 and words 0010 0020 0030 0040, once gets
			// (0010, 0020) and repeat gets (0030, 0040).
			once.add(new BurstPair(components[pos++], components[pos++]));
		}

		for (int i = 0; i < lengthRepeat; i++) {
			repeat.add(new BurstPair(components[pos++], components[pos++]));
		}
		
		// Unlike the fixed formats, a zero frequency word is passed to the conversion unchanged.
		irCode = new RawCode(ProntoConversionHelper.fromProntoFrequency(this.frequency), once, repeat);
		
		return irCode;
	}

	public String getRepresentationFromCode(IRCode code) {
		StringBuffer stub = new StringBuffer(format);
		
		// The code must be stored first because burstPairsSequencePrint reads this.irCode; storing
		// the frequency lets a later toString print the same header.
		irCode = (RawCode)code;
		frequency = ProntoConversionHelper.toProntoFrequency(irCode.getFrequency());
		
		stub.append(" ");
		stub.append(formatLongToProntoWord(frequency));
		stub.append(" ");
		stub.append(formatLongToProntoWord(irCode.getOnceBurstPairs().size()));
		stub.append(" ");
		stub.append(formatLongToProntoWord(irCode.getRepeatBurstPairs().size()));
		
		if (irCode.getOnceBurstPairs().size() > 0) {
			stub.append(" ");
			stub.append(burstPairsSequencePrint(irCode.getOnceBurstPairs()));
		}

		if (irCode.getRepeatBurstPairs().size() > 0) {
			stub.append(" ");
			stub.append(burstPairsSequencePrint(irCode.getRepeatBurstPairs()));
		}
		
		return stub.toString();
	}

	@Override
	public boolean isValidRepresentation(String rep) {
		if (!isValid(rep)) { //base format
			return false;
		}
		
		String parts[] = StringUtil.elementsSeparatedBy(rep, " ");
		
		if (!parts[0].equals(format)) {
			return false;
		}
		
		return true;
	}

	@Override
	public Class<? extends IRCode> getIRCodeClass() {
		return RawCode.class;
	}
	
}
