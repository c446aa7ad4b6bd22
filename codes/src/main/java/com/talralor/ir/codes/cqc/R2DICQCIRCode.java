package com.talralor.ir.codes.cqc;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRCodeRepresentation;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.codes.RawCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * Gives the representation used by R2DI AIR codes, with timings in microseconds.
 */
public class R2DICQCIRCode implements IRCodeRepresentation {

	public Class<? extends IRCode> getIRCodeClass() {
		return RawCode.class;
	}
	
	public IRCode getCodeFromRepresentation(String irRepresentation) throws InvalidIRCodeException {
		if (!isValidRepresentation(irRepresentation)) {
			throw new InvalidIRCodeException();
		}
		
		// The four hex digits after "AIRX" give the frequency in hundreds of Hz, so "0190" is 400
		// * 100 = 40000 Hz.
		int frequency = Integer.parseInt(irRepresentation.substring(4, 8), 16) * 100;
		
		StringTokenizer st = new StringTokenizer(irRepresentation.substring(13), ":"); // skip "AIRX" + 4 chars + ":AIRD"
		// The four hex digits after ":AIRD" declare how many timing tokens follow.
		int length = Integer.parseInt(st.nextToken(), 16);
		
		// No code repeats apparently, for R2DI AIR codes.
		int count = 0;
		List burstPairs = new ArrayList/*<BurstPair>*/();
		boolean onOrOff = true; // on == true, off == false
		int burstOnTime = 0;
		int burstOffTime = 0;
		while (st.hasMoreTokens()) {
			String timing = st.nextToken();
			if ("AIRE".equals(timing)) {
				break;
			}
			int timingInt = Integer.parseInt(timing, 16);
			// Read in the next timing, and parse it into the burst pair list
			if ((timingInt & 0x8000) != 0) {
				if (!onOrOff) {
					burstPairs.add(new BurstPair(burstOnTime, burstOffTime));
					burstOnTime = 0;
					burstOffTime = 0;
					onOrOff = true;
				}
				burstOnTime += timingInt - 0x8000; // assuming 'on_flag' set
			} else {
				if (onOrOff) {
					onOrOff = false;
				}
				burstOffTime += timingInt; // assuming 'on_flag' not set
			}
			count++;
		}
		// The last pair is always added, even if no off time followed it.
		burstPairs.add(new BurstPair(burstOnTime, burstOffTime));
		// The number of tokens read before "AIRE" must equal the declared length.
		if (count != length) {
			throw new InvalidIRCodeException();
		}
		
		return new RawCode(frequency, burstPairs, null, RawCode.UNIT_MICROSECOND);

	}

	public String getRepresentationFromCode(IRCode irCode) {
		RawCode code = irCode.getRawCode(false);
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("AIRX");
		// The frequency is truncated to hundreds of Hz, so 38550 Hz becomes 385, written as
		// "0181".
		String frequency = Integer.toString((int)code.getFrequency() / 100, 16);
		frequency = StringUtils.leftPad(frequency, 4, "0");
		buffer.append(frequency);
		buffer.append(":AIRD");
		StringBuffer repeatBuffer = new StringBuffer();
		int count = 0;
		for (Iterator/*<BurstPair>*/ iter = code.getOnceBurstPairs().iterator(); iter.hasNext(); ) {
			BurstPair pair = (BurstPair)iter.next();

			count += addRep(repeatBuffer, code.getOnTime(pair, RawCode.UNIT_MICROSECOND), 0x8000);
			count += addRep(repeatBuffer, code.getOffTime(pair, RawCode.UNIT_MICROSECOND), 0x0000);
		}
		// This is the number of chunks written, not the number of pairs.
		buffer.append(StringUtils.leftPad(Integer.toString(count, 16), 4, "0"));
		buffer.append(":");
		buffer.append(repeatBuffer.toString());
		buffer.append("AIRE");
		
		return buffer.toString().toUpperCase();
	}

	// Appends the duration as 4-digit hex chunks of at most 0x7FFF, each followed by ":".
	// 'duration' =   microseconds
	// 'offset' is added to each chunk.
	// Returns the number of chunks appended.
	private int addRep(StringBuffer buffer, int duration, int offset) {
		int counter = 0;
		while (duration > 0) {
			// 40000 µs gives chunks 7FFF and 1C41 (32767 + 7233). A zero or negative duration
			// writes nothing, so a pair with no off time emits only its on chunk.
			int tmp = duration > 0x7FFF ? 0x7FFF : duration;
			String durationRep = Integer.toString(tmp + offset, 16);
			buffer.append(StringUtils.leftPad(durationRep, 4, "0"));
			buffer.append(":");
			duration -= 0x7FFF;
			counter++;
		}
		return counter;
	}

	public boolean isValidRepresentation(String irCodeRepresentation) {
		if (irCodeRepresentation == null) {
			return false;
		}
		// This checks only the shape; the declared count is compared with the actual tokens during
		// parsing.
		if (!irCodeRepresentation.matches("^AIRX\\p{XDigit}{4,4}:AIRD\\p{XDigit}{4,4}:(\\p{XDigit}{4,4}:)+AIRE$")) {
			return false;
		}
		
		return true;
	}

}
