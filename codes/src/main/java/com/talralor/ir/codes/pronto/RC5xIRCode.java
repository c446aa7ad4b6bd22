/*
 * Converts between RC5x codes and an eight-word Pronto string: format 5001, frequency, once count
 * 0000, repeat count 0002, then the system, command and data words and a closing 0000, so the two
 * repeat burst pairs carry the three values. isValidRepresentation checks this layout and the
 * RC5xCode ranges. getCodeFromRepresentation relies on that check passing before it reads words
 * four to six.
 */
package com.talralor.ir.codes.pronto;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRCodeRepresentation;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.ProntoConversionHelper;
import com.talralor.ir.codes.RC5xCode;
import com.talralor.util.StringUtil;

public class RC5xIRCode extends ProntoIRCode implements IRCodeRepresentation {
	
	private static final String format = "5001";
	private static final int DEFAULT_FREQUENCY = 115;
	
	private RC5xCode irCode;
	
	@Override
	public IRCode getCodeFromRepresentation(String rep) throws InvalidIRCodeException {		
		if (!isValidRepresentation(rep)) {
			throw new InvalidIRCodeException();
		}
		
		// The returned array is not null here, since a valid string has eight words; the call also
		// overwrites the inherited frequency and length fields.
		String[] components = super._initFromStringRepresentation(rep);
		
		int freq = Integer.parseInt(components[1], 16);
		
		if (freq == 0) {
			freq = DEFAULT_FREQUENCY;
		}
		
		long systemCode = Long.parseLong(components[4], 16);
		long commandCode = Long.parseLong(components[5], 16);
		long dataCode = Long.parseLong(components[6], 16);
		
		irCode = new RC5xCode(ProntoConversionHelper.fromProntoFrequency(freq), systemCode, commandCode, dataCode);
		
		return irCode;
	}

	@Override
	public Class<? extends IRCode> getIRCodeClass() {
		return RC5xCode.class;
	}

	@Override
	public String getRepresentationFromCode(IRCode code) {
		StringBuffer stub = new StringBuffer(format);
		
		RC5xCode rc5xCode = (RC5xCode)code;
		
		stub.append(" ");
		stub.append(formatLongToProntoWord(ProntoConversionHelper.toProntoFrequency(rc5xCode.getFrequency())));
		stub.append(" 0000 0002 ");
		
		stub.append(formatLongToProntoWord(rc5xCode.getSystem()));
		stub.append(" ");
		stub.append(formatLongToProntoWord(rc5xCode.getCommand()));
		stub.append(" ");
		stub.append(formatLongToProntoWord(rc5xCode.getData()));
		// The trailing zero word fills the second repeat pair, so the word count matches isValid's
		// rule of (0 + 2) * 2 + 4 = 8 and the last-word check passes.
		stub.append(" 0000");
		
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
		
		// This check guarantees that parts[7] exists for the last-word test below.
		if (parts.length != 8) { //format check
			return false;
		}

		if (!parts[2].equals("0000")) { //once burst pairs count needs to be zero
			return false;
		}

		if (!parts[3].equals("0002")) { //repeat burst pair count needs to be two
			return false;
		}

		if (!parts[7].equals("0000")) { //final word needs to be 0
			return false;
		}

		long systemCode = Long.parseLong(parts[4], 16);
		long commandCode = Long.parseLong(parts[5], 16);
		long data = Long.parseLong(parts[6], 16);
		
		if (systemCode < RC5xCode.SYSTEM_MIN || systemCode > RC5xCode.SYSTEM_MAX)
			return false;

		if (commandCode < RC5xCode.COMMAND_MIN || commandCode > RC5xCode.COMMAND_MAX)
			return false;

		if (data < RC5xCode.DATA_MIN || data > RC5xCode.DATA_MAX)
			return false;
		
		return true;
	}
	
}
