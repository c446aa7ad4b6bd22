/*
 * Tests the text forms of IR codes in both directions: each form must accept its text, read it as
 * its own code class and write back the same text. The tests cover the Pronto words for RC5, RC5x,
 * NEC and raw codes, the Global Caché line and sendir forms, the GC-IRL line with letter
 * shortcuts, and the R2DI form. Reading and writing meet in RawCode, whose once and repeat lists
 * carry the timings between forms.
 */
package com.talralor.ir.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talralor.ir.codes.cqc.R2DICQCIRCode;
import com.talralor.ir.codes.gc.GCCQCIRCode;
import com.talralor.ir.codes.gc.GCCompressedIRCode;
import com.talralor.ir.codes.gc.GCIRCode;
import com.talralor.ir.codes.pronto.NecIRCode;
import com.talralor.ir.codes.pronto.RC5IRCode;
import com.talralor.ir.codes.pronto.RC5xIRCode;
import com.talralor.ir.codes.pronto.RawIRCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RepresentationClassesTest {

	/**
	 * Checks text to code and back, so a form that reads but writes another spelling fails here.
	 */
	private static IRCode roundTrip(IRCodeRepresentation representation, String text) throws InvalidIRCodeException {
		assertTrue(representation.isValidRepresentation(text));
		IRCode code = representation.getCodeFromRepresentation(text);
		assertTrue(representation.getIRCodeClass().isInstance(code));
		assertEquals(text, representation.getRepresentationFromCode(code));
		return code;
	}

	@Test
	public void prontoClassesReadAndWriteBothWays() throws InvalidIRCodeException {
		// The last word 0023 is hex, so the command reads as 35.
		assertEquals(35, ((RC5Code) roundTrip(new RC5IRCode(), "5000 0073 0000 0001 0005 0023")).getCommand());
		assertEquals(17, ((RC5xCode) roundTrip(new RC5xIRCode(), "5001 0073 0000 0002 0005 0023 0011 0000")).getData());
		// NEC keeps its system as the whole two-byte word, 0x04FB, not a single byte.
		assertEquals(0x04FB, ((NecCode) roundTrip(new NecIRCode(), "900A 006D 0000 0001 04FB 08F7")).getSystem());
		// The header counts one once pair and one repeat pair, so only (0x156, 0xAB) lands in the
		// once list.
		RawCode raw = (RawCode) roundTrip(new RawIRCode(), "0000 006D 0001 0001 0156 00AB 0015 0EE3");
		assertEquals(Arrays.asList(new BurstPair(0x156, 0xAB)), raw.getOnceBurstPairs());
		// a protocol code converted to raw words reads back as the same timings
		String words = new RawIRCode().getRepresentationFromCode(new NecCode(0x04FB, 0x08F7).getRawCode(false));
		// At 38000 Hz the word is 0x6D, the 9000 and 4500 µs leader become 342 and 171 periods
		// (0156, 00AB), and bit spaces are 0015 or 0040. Byte 0x04 goes least significant bit
		// first as 0, 0, 1. The 0022 words give 34 once pairs: the leader, 32 bits and a closing
		// pair.
		assertTrue(words.startsWith("0000 006D 0022 0002 0156 00AB 0015 0015 0015 0015 0015 0040"));
		// A system word of 0020, that is 32, lies above RC5Code.SYSTEM_MAX of 31.
		assertFalse(new RC5IRCode().isValidRepresentation("5000 0073 0000 0001 0020 0023"));
		assertFalse(new RC5xIRCode().isValidRepresentation("5001 0073 0000 0002 0005 0023 0011 0001"));
		// a missing frequency word takes RC5x's default, 0073
		assertEquals("5001 0073 0000 0002 0005 0023 0011 0000", new RC5xIRCode().getRepresentationFromCode(
				new RC5xIRCode().getCodeFromRepresentation("5001 0000 0000 0002 0005 0023 0011 0000")));
	}

	@Test
	public void globalCacheClassesWriteAndReadRawCodes() throws InvalidIRCodeException {
		List<BurstPair> once = new ArrayList<BurstPair>(Arrays.asList(new BurstPair(10, 20), new BurstPair(30, 40)));
		// The frequency 38000.7 is written as 38000 in the expected text below.
		RawCode code = new RawCode(38000.7, once, Arrays.asList(new BurstPair(30, 40)));
		assertEquals("38000,1,1,10,20,30,40", new GCIRCode().getRepresentationFromCode(code));
		RawCode micro = new RawCode(40000, Arrays.asList(new BurstPair(900, 1800)), null, RawCode.UNIT_MICROSECOND);
		// Timings in microseconds are written in periods: 900 µs at 40000 Hz is 36 periods and
		// 1800 µs is 72.
		assertEquals("40000,1,1,36,72", new GCIRCode().getRepresentationFromCode(micro));
		String sendir = new GCCQCIRCode().getRepresentationFromCode(code);
		// The 3 marks where the repeat part begins, at the third number, 30, after the once pair
		// (10, 20).
		assertEquals("sendir,%(m):%(c),%(i),38000,%(C),3,10,20,30,40", sendir);
		RawCode back = (RawCode) roundTrip(new GCCQCIRCode(), sendir);
		assertEquals(Arrays.asList(new BurstPair(30, 40)), back.getRepeatBurstPairs());
		// After this copy the once list still holds both pairs, so the once part of the read code
		// is the whole sequence.
		back.copyOnceToRepeatBurstPairs();
		assertEquals(Arrays.asList(new BurstPair(10, 20), new BurstPair(30, 40)), back.getOnceBurstPairs());
		assertFalse(new GCCQCIRCode().isValidRepresentation("sendir,%(m):%(c),%(i),38000,%(C),2,10,20,30,40"));
		// a code with no repeat part, as R2DI gives, repeats whole
		back = (RawCode) roundTrip(new GCCQCIRCode(), new GCCQCIRCode().getRepresentationFromCode(new RawCode(38000, once, null)));
		// With no repeat part the offset points at the start, and the whole once list reads back
		// as the repeat part.
		assertEquals(once, back.getRepeatBurstPairs());
		// a repeat part that is not the tail of the once part is refused
		try {
			new GCCQCIRCode().getRepresentationFromCode(new RawCode(38000, once, Arrays.asList(new BurstPair(1, 2), new BurstPair(30, 40))));
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void gcirlLineWithShortcutsReadsAsOncePairs() throws InvalidIRCodeException {
		// The expected pairs show A and B each standing for one earlier pair, A for (10, 20) and B
		// for (30, 40), and a lowercase b also giving (30, 40).
		RawCode code = (RawCode) new GCCompressedIRCode().getCodeFromRepresentation("GC-IRL,38000,10,20,30,40AB,50,60b");
		assertEquals(Arrays.asList(new BurstPair(10, 20), new BurstPair(30, 40), new BurstPair(10, 20),
				new BurstPair(30, 40), new BurstPair(50, 60), new BurstPair(30, 40)), code.getOnceBurstPairs());
	}

	@Test
	public void r2diSplitsLongTimingsAndJoinsThemAgain() throws InvalidIRCodeException {
		RawCode code = new RawCode(40000, Arrays.asList(new BurstPair(600, 40000)), null, RawCode.UNIT_MICROSECOND);
		String text = new R2DICQCIRCode().getRepresentationFromCode(code);
		// The code is a single pair (600, 40000) in microseconds at 40000 Hz.
		assertEquals("AIRX0190:AIRD0003:8258:7FFF:1C41:AIRE", text);
		RawCode back = (RawCode) roundTrip(new R2DICQCIRCode(), text);
		// The split timings are joined again on reading, giving back the one pair.
		assertEquals(code.getOnceBurstPairs(), back.getOnceBurstPairs());
	}

}
