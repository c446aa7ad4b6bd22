/*
 * Tests reading and writing IR code text through the representation handlers. The factory helper
 * registers the Pronto and GlobalCaché handlers and picks one from a text and a format hint;
 * roundTrip then writes the parsed code back with a chosen handler and expects the same text.
 * Further tests cover the validation messages, the R2DI form that splits long timings into several
 * words, and the GC-IRL form with letter shortcuts.
 */
package com.talralor.ir.representations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.NecCode;
import com.talralor.ir.codes.RC5Code;
import com.talralor.ir.codes.RC5xCode;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.representations.cqc.R2DICQCIRCode;
import com.talralor.ir.representations.gc.GCCQCIRCodeRepresentationHandler;
import com.talralor.ir.representations.gc.GCCompressedIRCode;
import com.talralor.ir.representations.gc.GCIRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.NecIRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.RC5IRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.RC5xIRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.RawIRCodeRepresentationHandler;

import java.util.Arrays;

import org.junit.Test;

public class RepresentationsTest {

	/**
	 * Hint naming the GlobalCaché format, with the é written as an escape.
	 */
	private static final String GC = "GlobalCach\u00e9";

	/** Registered as CQCIRFileParser registers them. */
	private static IRCodeRepresentationFactory factory() {
		// A fresh factory per call, so no test shares registrations with another.
		IRCodeRepresentationFactory factory = new IRCodeRepresentationFactory();
		new RC5IRCodeRepresentationHandler().registerWithFactory(factory);
		new RC5xIRCodeRepresentationHandler().registerWithFactory(factory);
		new RawIRCodeRepresentationHandler().registerWithFactory(factory);
		new NecIRCodeRepresentationHandler().registerWithFactory(factory);
		new GCCQCIRCodeRepresentationHandler().registerWithFactory(factory);
		return factory;
	}

	private static IRCode roundTrip(String text, String hint, IRCodeRepresentationHandler handler) throws Exception {
		IRCode code = factory().getRepresentationFromString(text, hint).getCode();
		// The text must survive the full trip unchanged, which also fixes the case and zero
		// padding of each hex word.
		assertEquals(text, handler.getRepresentationFromCode(code).getStringRepresentation());
		return code;
	}

	@Test
	public void prontoFormsReadAndWriteBothWays() throws Exception {
		// Word 0x0005 is the system and 0x0023 = 35 the command; the frequency word 0x0073 reads
		// as 36045 Hz within one hertz.
		RC5Code rc5 = (RC5Code) roundTrip("5000 0073 0000 0001 0005 0023", "Pronto", new RC5IRCodeRepresentationHandler());
		assertEquals(5, rc5.getSystem());
		assertEquals(35, rc5.getCommand());
		assertEquals(36045, rc5.getFrequency(), 1);
		RC5xCode rc5x = (RC5xCode) roundTrip("5001 0073 0000 0002 0005 0023 0011 0000", "Pronto", new RC5xIRCodeRepresentationHandler());
		assertEquals(17, rc5x.getData());
		NecCode nec = (NecCode) roundTrip("900A 006D 0000 0001 04FB 08F7", "Pronto", new NecIRCodeRepresentationHandler());
		assertEquals(0x08F7, nec.getCommand());
		// The third and fourth words give one once pair and one repeat pair; the repeat pair keeps
		// 0x15, 0xEE3 as written.
		RawCode raw = (RawCode) roundTrip("0000 006D 0001 0001 0156 00AB 0015 0EE3", "Pronto", new RawIRCodeRepresentationHandler());
		assertEquals(Arrays.asList(new BurstPair(0x15, 0xEE3)), raw.getRepeatBurstPairs());
		// a missing frequency word takes the protocol's default
		assertEquals(36044.75,
				factory().getRepresentationFromString("5000 0000 0000 0001 0000 0000").getCode().getFrequency(), 0.01);
		assertEquals(36044.75,
				factory().getRepresentationFromString("5001 0000 0000 0002 0000 0000 0000 0000").getCode().getFrequency(), 0.01);
	}

	@Test
	public void globalCacheFormsReadAndWriteBothWays() throws Exception {
		// Offset 3 points at the third timing, so 10,20 is the once pair and 30,40 the repeat
		// pair.
		RawCode sendir = (RawCode) roundTrip("sendir,%(m):%(c),%(i),38000,%(C),3,10,20,30,40", GC, new GCCQCIRCodeRepresentationHandler());
		assertEquals(Arrays.asList(new BurstPair(10, 20)), sendir.getOnceBurstPairs());
		assertEquals(Arrays.asList(new BurstPair(30, 40)), sendir.getRepeatBurstPairs());
		GCIRCodeRepresentationHandler gc = new GCIRCodeRepresentationHandler();
		// Offset 1 starts the repeat at the first timing, so both pairs are repeat pairs.
		RawCode plain = (RawCode) gc.getRepresentationFromString("40000,1,1,10,20,30,40").getCode();
		assertEquals(2, plain.getRepeatBurstPairs().size());
		assertEquals("40000,1,1,10,20,30,40", gc.getRepresentationFromCode(plain).getStringRepresentation());
		// microseconds go out as carrier periods; a code without a repeat part repeats from the start
		RawCode micro = new RawCode(40000, Arrays.asList(new BurstPair(900, 1800)), null, RawCode.UNIT_MICROSECOND);
		// At 40000 Hz a period is 25 µs, so 900 µs becomes 36 and 1800 µs becomes 72.
		assertEquals("40000,1,1,36,72", gc.getRepresentationFromCode(micro).getStringRepresentation());
	}

	@Test
	public void handlersRefuseBadTextWithTheirOwnMessage() {
		// Five words where an RC5 code needs six.
		assertEquals("Invalid number of words", new RC5IRCodeRepresentationHandler().validateStringRepresentation("5000 0073 0000 0001 0005"));
		// 0xFA is not the bitwise complement of 0x04, where 0xFB is.
		assertEquals("Invalid system code", new NecIRCodeRepresentationHandler().validateStringRepresentation("900A 006D 0000 0001 04FA 08F7"));
		// 0x80 = 128 is refused as an RC5 command.
		assertEquals("Invalid command code", new RC5IRCodeRepresentationHandler().validateStringRepresentation("5000 0073 0000 0001 0005 0080"));
		// Offsets count timings from 1, so an odd offset lands on an on time, as offset 3 does
		// above.
		assertEquals("Offset must be an odd number", new GCIRCodeRepresentationHandler().validateStringRepresentation("40000,1,2,10,20,30,40"));
		assertEquals("Frequency outside of range", new GCCQCIRCodeRepresentationHandler().validateStringRepresentation("sendir,%(m):%(c),%(i),100,%(C),1,10,20"));
		// With no handler accepting the text the factory returns null instead of throwing.
		assertNull(factory().getRepresentationFromString("0000 006D 0001"));
	}

	@Test
	public void r2diSplitsLongTimingsAndJoinsThemAgain() throws Exception {
		R2DICQCIRCode r2di = new R2DICQCIRCode();
		RawCode code = new RawCode(38000, Arrays.asList(new BurstPair(600, 70000)), null, RawCode.UNIT_MICROSECOND);
		String text = r2di.getRepresentationFromCode(code);
		// 70000 µs does not fit one word, so it is written as 0x7FFF + 0x7FFF + 0x1172 = 32767 +
		// 32767 + 4466; 8258 carries the 600 µs on time (0x258) with the top bit set, and AIRD0004
		// counts the four words.
		assertEquals("AIRX017C:AIRD0004:8258:7FFF:7FFF:1172:AIRE", text);
		RawCode back = (RawCode) r2di.getCodeFromRepresentation(text);
		// Reading joins the split words back into one 70000 µs off time.
		assertEquals(Arrays.asList(new BurstPair(600, 70000)), back.getOnceBurstPairs());
		// A frame with a count but no timing words is refused.
		assertTrue(!r2di.isValidRepresentation("AIRX017C:AIRD0001:AIRE"));
	}

	@Test
	public void gcirlLineWithShortcutsReadsAsOncePairs() throws Exception {
		// a letter may be lower case, and may end the line
		RawCode code = (RawCode) new GCCompressedIRCode().getCodeFromRepresentation("GC-IRL,38000,10,20,30,40AB,50,60b");
		// A stands for the first pair written and B for the second, so 40AB adds copies of 10,20
		// and 30,40 after 30,40, and the final b adds 30,40 again.
		assertEquals(38000, code.getFrequency(), 0);
		assertEquals(Arrays.asList(new BurstPair(10, 20), new BurstPair(30, 40), new BurstPair(10, 20),
				new BurstPair(30, 40), new BurstPair(50, 60), new BurstPair(30, 40)), code.getOnceBurstPairs());
	}

}
