/*
 * Converts between RC5 codes and a six-word Pronto string: format 5000, frequency, once count
 * 0000, repeat count 0001, the system word and the command word. Validation adds range checks
 * against the RC5Code limits on top of the layout checks, so getCodeFromRepresentation only builds
 * codes whose system and command lie in range.
 */
package com.talralor.ir.codes.pronto;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRCodeRepresentation;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.ProntoConversionHelper;
import com.talralor.ir.codes.RC5Code;
import com.talralor.util.StringUtil;

public class RC5IRCode extends ProntoIRCode implements IRCodeRepresentation {
	
	private static final String format = "5000";
	private static final int DEFAULT_FREQUENCY = 115;
	
	private RC5Code irCode;

	@Override
	public boolean isValidRepresentation(String rep) {
		if (!isValid(rep)) { //base format
			return false;
		}
		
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
		
		// Parsing cannot fail here because isValid has accepted every word as four hex digits, so
		// each value lies between 0 and 65535 before the RC5Code bounds are applied.
		long systemCode = Long.parseLong(parts[4], 16);
		long commandCode = Long.parseLong(parts[5], 16);
		
		if (systemCode < RC5Code.SYSTEM_MIN || systemCode > RC5Code.SYSTEM_MAX)
			return false;

		if (commandCode < RC5Code.COMMAND_MIN || commandCode > RC5Code.COMMAND_MAX)
			return false;
		
		return true;
	}

	@Override
	public IRCode getCodeFromRepresentation(String rep) throws InvalidIRCodeException {
		if (!isValidRepresentation(rep)) {
			throw new InvalidIRCodeException();
		}
		
		String[] components = super._initFromStringRepresentation(rep);
		
		int freq = Integer.parseInt(components[1], 16);
		
		// A zero frequency word falls back to DEFAULT_FREQUENCY in Pronto units. A nonzero word is
		// used as parsed, for example 0073 gives 115.
		if (freq == 0) {
			freq = DEFAULT_FREQUENCY;
		}
		
		long systemCode = Long.parseLong(components[4], 16);
		long commandCode = Long.parseLong(components[5], 16);
		
		irCode = new RC5Code(ProntoConversionHelper.fromProntoFrequency(freq), systemCode, commandCode);
		
		return irCode;
	}

	public String getRepresentationFromCode(IRCode code) {
		StringBuffer stub = new StringBuffer(format);
		
		RC5Code rc5Code = (RC5Code)code;
		
		stub.append(" ");
		stub.append(formatLongToProntoWord(ProntoConversionHelper.toProntoFrequency(rc5Code.getFrequency())));
		// The fixed counts written here are the ones isValidRepresentation demands, so the output
		// keeps the layout it checks.
		stub.append(" 0000 0001 ");
		
		stub.append(formatLongToProntoWord(rc5Code.getSystem()));
		stub.append(" ");
		stub.append(formatLongToProntoWord(rc5Code.getCommand()));
		
		return stub.toString();
	}

	@Override
	public Class<? extends IRCode> getIRCodeClass() {
		return RC5Code.class;
	}

}
