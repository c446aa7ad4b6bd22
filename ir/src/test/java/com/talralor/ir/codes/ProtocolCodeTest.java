/*
 * Checks the IR protocol encoders against fixed timings: RC5, RC5x and NEC codes are turned into
 * RawCode burst pairs, printed as hexadecimal carrier periods by the timings helper and compared
 * with expected frames, totals and repeat parts. The last tests go the other way, decoding raw
 * frames back to an RC5 code through getCanonicalForm and checking that frames of other protocols
 * are refused.
 */
package com.talralor.ir.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

public class ProtocolCodeTest {

	/**
	 * Carrier frequency in hertz from the Pronto frequency word 0x73; RepresentationsTest reads
	 * that word as about 36045 Hz, and the 114 ms totals below are counted in periods of this
	 * carrier.
	 */
	private static final double PRONTO_0073 = ProntoConversionHelper.fromProntoFrequency(0x73);

	/**
	 * Joins each pair's on and off time as lower-case hex, so 32 periods print as "20" and 64 as
	 * "40"; the trailing space is trimmed.
	 */
	private static String timings(List<BurstPair> pairs) {
		StringBuffer sb = new StringBuffer();
		for (BurstPair bp : pairs)
			sb.append(Integer.toHexString(bp.getOnTime())).append(' ').append(Integer.toHexString(bp.getOffTime())).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void rc5FrameMatchesThePublishedTimingsAndLasts114ms() {
		RawCode raw = new RC5Code(PRONTO_0073, 13, 13).getRawCode(false);
		String expected = "20 20 40 20 20 40 20 20 40 40 40 20 20 40 20 20 40 40 20";
		// The space after the expected text stops the last value from matching only the start of a
		// longer one.
		assertTrue(timings(raw.getOnceBurstPairs()).startsWith(expected + " "));
		// At about 36045 Hz, 0.114 s rounds to 4109 periods, the length the RC5 frame must fill
		// whatever its bits.
		assertEquals(Math.round(0.114 * PRONTO_0073), raw.getTotalOnceTiming());
		// The RC5 frame repeats unchanged, so the repeat part equals the once part.
		assertEquals(raw.getOnceBurstPairs(), raw.getRepeatBurstPairs());
	}

	@Test
	public void rc5ToggleAndHighCommandsChangeTheirBits() {
		// toggle 1 turns the third bit from 0 (mark, space) to 1 (space, mark)
		assertTrue(timings(new RC5Code(13, 13).getRawCode(true).getOnceBurstPairs()).startsWith("20 20 20 20 40 40"));
		// command 77 (64 + 13): the second start bit becomes 0
		assertTrue(timings(new RC5Code(13, 77).getRawCode(false).getOnceBurstPairs()).startsWith("40 20 20 20 20 40"));
		assertTrue(new RC5Code(0, 0).requiresToggle());
		assertFalse(new NecCode(0x04FB, 0x08F7).requiresToggle());
	}

	@Test
	public void rc5xPutsFourHalfBitsOfSpaceAfterTheSystem() {
		RawCode rc5x = new RC5xCode(PRONTO_0073, 0, 0, 0).getRawCode(false);
		// start bits 1 1, toggle 0 and system 00000, then the space, then command and data zeros
		assertTrue(timings(rc5x.getOnceBurstPairs()).startsWith("20 20 40 20 20 20 20 20 20 20 20 20 20 a0 20 20"));
		assertEquals(Math.round(0.114 * PRONTO_0073), rc5x.getTotalOnceTiming());
	}

	@Test
	public void necFrameAndRepeatCode() {
		NecCode nec = new NecCode(38000, 0x04FB, 0x08F7);
		RawCode raw = nec.getRawCode(false);
		List<BurstPair> frame = raw.getOnceBurstPairs();
		// One leader pair, 32 data bits of one pair each and a closing mark.
		assertEquals(34, frame.size());
		assertEquals(new BurstPair(342, 171), frame.get(0)); // 9 ms, 4.5 ms
		// 0x04 least significant bit first: 0 0 1 0 0 0 0 0
		assertEquals(21, frame.get(1).getOffTime()); // 560 µs
		assertEquals(64, frame.get(3).getOffTime()); // 1690 µs
		// 0xFB: 1 1 0 1 1 1 1 1
		assertEquals(64, frame.get(9).getOffTime());
		assertEquals(21, frame.get(11).getOffTime());
		assertEquals(4104, raw.getTotalOnceTiming()); // 108 ms
		// 0x156 + 0x56 + 0x15 + 0xe47 = 342 + 86 + 21 + 3655 = 4104, so the repeat code is padded
		// to the same 108 ms as the frame.
		assertEquals("156 56 15 e47", timings(raw.getRepeatBurstPairs()));
		assertEquals(4104, raw.getTotalRepeatTiming());
	}

	@Test
	public void rawRC5FrameDecodesBackToItsCode() throws InvalidIRCodeException {
		// Decodes both toggle values, so the toggle bit must not change the system, command or
		// carrier read back.
		for (int toggle = 0; toggle < 2; toggle++) {
			RC5Code decoded = (RC5Code) new RC5Code(0, 0).getCanonicalForm(new RC5Code(PRONTO_0073, 21, 100).getRawCode(toggle == 1));
			assertEquals(21, decoded.getSystem());
			assertEquals(100, decoded.getCommand());
			assertEquals(PRONTO_0073, decoded.getFrequency(), 0.001);
		}
		// learned in microseconds, with marks a little long, and only in the repeat part
		RawCode learned = new RC5Code(5, 1).getRawCode(false);
		List<BurstPair> us = new java.util.ArrayList<BurstPair>();
		for (BurstPair bp : learned.getOnceBurstPairs())
			us.add(new BurstPair(learned.getOnTime(bp, RawCode.UNIT_MICROSECOND) + 100, learned.getOffTime(bp, RawCode.UNIT_MICROSECOND) - 100));
		// The once part is null, so the decoder has to find the frame in the repeat part and
		// accept marks 100 µs long and spaces 100 µs short.
		RC5Code decoded = (RC5Code) new RC5Code(0, 0).getCanonicalForm(new RawCode(36000, null, us, RawCode.UNIT_MICROSECOND));
		assertEquals(5, decoded.getSystem());
		assertEquals(1, decoded.getCommand());
	}

	@Test
	public void necRawCodeIsNoRC5Frame() {
		RawCode nec = new NecCode(0x04FB, 0x08F7).getRawCode(false);
		assertFalse(new RC5Code(0, 0).isCanonicalForm(nec));
		// An RC5x frame, with its gap after the system, is not taken as RC5 either.
		assertFalse(new RC5Code(0, 0).isCanonicalForm(new RC5xCode(1, 2, 3).getRawCode(false)));
		try {
			// getCanonicalForm must throw rather than return a code when isCanonicalForm is false.
			new RC5Code(0, 0).getCanonicalForm(nec);
			fail();
		} catch (InvalidIRCodeException e) {
		}
	}

}
