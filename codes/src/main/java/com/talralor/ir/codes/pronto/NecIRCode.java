/*
 * Converts between NEC codes and a six-word Pronto string of four-digit hex words: format 900A,
 * carrier frequency, a zero once-pair count, a repeat-pair count of one, then the system word and
 * the command word. isValidRepresentation checks the shared Pronto rules in ProntoIRCode and then
 * this fixed layout. getCodeFromRepresentation calls it first and throws InvalidIRCodeException on
 * failure. getRepresentationFromCode writes the same layout back.
 */
package com.talralor.ir.codes.pronto;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRCodeRepresentation;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.NecCode;
import com.talralor.ir.codes.ProntoConversionHelper;
import com.talralor.util.StringUtil;

public class NecIRCode extends ProntoIRCode implements IRCodeRepresentation {
	
	private static final String format = "900A";
	private static final int DEFAULT_FREQUENCY = 109;
	
	private NecCode irCode;

	@Override
	public boolean isValidRepresentation(String rep) {
		if (!isValid(rep)) { //base format
			return false;
		}
		
		// isValid has already confirmed at least four hex words, so the reads of parts[2] and
		// parts[3] below are within bounds.
		String parts[] = StringUtil.elementsSeparatedBy(rep, " ");
		
		if (!parts[0].equals(format)) {
			return false;
		}
		
		if (parts.length != 6) { //extended lengths not supported
			return false;
		}

		if (!parts[2].equals("0000")) { //once burst pairs count needs to be zero
			return false;
		}

		if (!parts[3].equals("0001")) { //repeat burst pair count needs to be one
			return false;
		}
		
		return true;
	}

	@Override
	public IRCode getCodeFromRepresentation(String rep) throws InvalidIRCodeException {
		if (!isValidRepresentation(rep)) {
			throw new InvalidIRCodeException();
		}
		
		String[] components = super._initFromStringRepresentation(rep);
		
		// A frequency word of 0000 is replaced by DEFAULT_FREQUENCY, which is still in Pronto
		// units, before conversion. For example, 900A 0000 0000 0001 0012 0034 gives system 18 and
		// command 52 at the converted value of 109.
		int freq = Integer.parseInt(components[1], 16);
		
		if (freq == 0) {
			freq = DEFAULT_FREQUENCY;
		}
		
		long systemCode = Long.parseLong(components[4], 16);
		long commandCode = Long.parseLong(components[5], 16);
		
		irCode = new NecCode(ProntoConversionHelper.fromProntoFrequency(freq), systemCode, commandCode);
		
		return irCode;
	}

	public String getRepresentationFromCode(IRCode code) {
		StringBuffer stub = new StringBuffer(format);
		
		NecCode necCode = (NecCode)code;
		
		stub.append(" ");
		stub.append(formatLongToProntoWord(ProntoConversionHelper.toProntoFrequency(necCode.getFrequency())));
		stub.append(" 0000 0001 ");
		
		stub.append(formatLongToProntoWord(necCode.getSystem()));
		stub.append(" ");
		stub.append(formatLongToProntoWord(necCode.getCommand()));
		
		return stub.toString();
	}

	@Override
	public Class<? extends IRCode> getIRCodeClass() {
		return NecCode.class;
	}

}
