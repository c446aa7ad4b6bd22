/*
 * Tests the file parsers that fill CodeSet objects and the IRDatabase that holds them. An AMX IRL
 * file is written and read back, an ELAN library is parsed from text, a CCF layout is read from a
 * temporary file, a Pronto-style XML database is fed through FileContentHandler, and IRDatabase is
 * shown to refuse a duplicate model. FileContentHandler keeps its factory and results in static
 * state, so setFactory runs before parsing and the results are read through static getters
 * afterwards.
 */
package com.talralor.ir.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talralor.amx.irfiles.IRLFileParser;
import com.talralor.elan.irfiles.IRFFileParser;
import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.RC5Code;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.representations.IRCodeRepresentationFactory;
import com.talralor.ir.representations.pronto.RC5IRCodeRepresentationHandler;
import com.talralor.ir.representations.pronto.RawIRCodeRepresentationHandler;
import com.talralor.pronto.irfiles.CCFFileParser;
import com.talralor.pronto.irfiles.FileContentHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class CodeFilesTest {

	/**
	 * Pronto raw text with frequency word 0x6D, no once pairs and two repeat pairs.
	 */
	private static final String RAW = "0000 006D 0000 0002 0156 00AB 0015 0EE3";

	/**
	 * Takes on and off values two at a time; an odd last value is dropped by the integer division.
	 */
	private static List<BurstPair> pairs(int... timings) {
		BurstPair[] pairs = new BurstPair[timings.length / 2];
		for (int i = 0; i < pairs.length; i++)
			pairs[i] = new BurstPair(timings[2 * i], timings[2 * i + 1]);
		return Arrays.asList(pairs);
	}

	@Test
	public void irlFileWrittenThenParsed() throws Exception {
		CodeSet cs = new CodeSet("Kestrel Home Theater Systems", "HV-2");
		cs.addIRCommand(new IRCommand("Power", new RawCode(40000, pairs(600, 1200), pairs(400, 800), RawCode.UNIT_MICROSECOND)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		IRLFileParser.getInstance().write(cs, out);
		// Parses the same bytes that were just written to memory.
		CodeSet back = IRLFileParser.getInstance().parse(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("Kestrel Home Theater Systems", back.getBrand());
		assertEquals("HV-2", back.getModel());
		IRCommand power = back.getIRCommands().get(0);
		assertEquals("Power", power.getName());
		RawCode code = (RawCode) power.getCode();
		assertEquals(40000, code.getFrequency(), 0);
		// The once and repeat pairs written come back together as once pairs.
		assertEquals(pairs(600, 1200, 400, 800), code.getOnceBurstPairs());
	}

	@Test
	public void elanLibraryParsedWithItsTimingsScaled() throws Exception {
		String irf = "ELAN_IR_LIBRARY_100\nAcme^DVD 2\nN0002\n\nC0002Play$x\nT00001000000200\nT00000500000100\n^\nF0048\n-\n0:1:0\n%\n"
				+ "C0001Stop$\nT00001000000100\n^\nF0048\n-\n0\n%\n";
		CodeSet cs = IRFFileParser.getInstance().parse(new ByteArrayInputStream(irf.getBytes()));
		assertEquals("Acme", cs.getBrand());
		assertEquals("DVD 2", cs.getModel());
		assertEquals("[Play, Stop]", cs.getIRCommands().toString());
		RawCode play = (RawCode) cs.getIRCommands().get(0).getCode();
		// Values 100 and 200 read as 429 and 858, and 50 as 214, all scaled by the same factor.
		assertEquals(pairs(429, 858, 214, 429, 429, 858), play.getOnceBurstPairs());
		// F0048 gives a carrier of 1813501.57 divided by 48.
		assertEquals(1813501.57 / 48, play.getFrequency(), 0.001);
		try {
			// Text without the library header line is refused with an IOException.
			IRFFileParser.getInstance().parse(new ByteArrayInputStream("Acme^DVD\n".getBytes()));
			fail();
		} catch (IOException e) {
		}
	}

	@Test
	public void ccfLayoutParsedThroughTheStandIn() throws Exception {
		File ccf = File.createTempFile("remote", ".ccf");
		ccf.deleteOnExit();
		FileWriter w = new FileWriter(ccf);
		// Two devices with panels and buttons; the Odd button's "1234 5678" is not a full Pronto
		// code.
		w.write("device TV\npanel Main\nbutton Power\nir 5000 0073 0000 0001 0000 000C\nbutton Odd\nir 1234 5678\n"
				+ "panel More\nbutton Mute\nir " + RAW + "\ndevice VCR\npanel Main\nbutton Play\nir 900A 006D 0000 0001 04FB 08F7\n");
		w.close();
		CCFFileParser parser = CCFFileParser.getInstance();
		// parse reads the first panel of the first device, names the brand after the file and
		// keeps only Power, dropping Odd.
		CodeSet first = parser.parse(ccf.getPath());
		assertEquals(ccf.getName(), first.getBrand());
		assertEquals("Main", first.getModel());
		assertEquals("[Power]", first.getIRCommands().toString());
		// 0x000C = 12.
		assertEquals(12, ((RC5Code) first.getIRCommands().get(0).getCode()).getCommand());
		List<CodeSet> all = parser.parseAll(ccf.getPath());
		// parseAll gives one code set per device, gathering the buttons of all its panels.
		assertEquals("[TV : [Power, Mute], VCR : [Play]]", all.toString().replace(ccf.getName() + " ", ""));
		// The file has four ir lines and getAllCodes returns four entries.
		assertEquals(4, parser.getAllCodes(ccf.getPath()).size());
	}

	@Test
	public void prontoDatabaseMergesCodeSetsByBrandAndModel() throws Exception {
		IRCodeRepresentationFactory factory = new IRCodeRepresentationFactory();
		new RawIRCodeRepresentationHandler().registerWithFactory(factory);
		new RC5IRCodeRepresentationHandler().registerWithFactory(factory);
		// Set statically, the factory is used for every code text the handler reads.
		FileContentHandler.setFactory(factory);
		StringBuffer xml = new StringBuffer("<DATABASE>");
		// Ids run from 40, so Power is 40, Acme 42, TV 43, T1 44, Mute 45 and Play 46.
		String[] strings = { "Power", "On", "Acme", "TV", "T1", "Mute", "Play" };
		for (int i = 0; i < strings.length; i++)
			xml.append("<STRING id='" + (40 + i) + "'><Value>" + strings[i] + "</Value></STRING>");
		xml.append("<ACTION><IRCODE><BASICIRCODE><Code>" + RAW + "</Code><Name id='40'/></BASICIRCODE></IRCODE></ACTION>");
		// a code text written with a carriage return comes in two pieces
		xml.append("<ACTION><IRCODE><BASICIRCODE><Code>" + RAW + "&#13;</Code><Name id='42'/></BASICIRCODE></IRCODE></ACTION>");
		// Each entry is a marker, code text and function id: Mute raw, Play RC5, Mute raw again
		// and a protected Play.
		String[][] mydb = { { "", RAW, "45" }, { "", "5000 0073 0000 0001 0000 000C", "46" }, { "", RAW, "45" }, { "<PROTECTED/>", "8000 0001", "46" } };
		for (String[] code : mydb)
			xml.append("<ACTION><IRCODE><MYDBCODE>" + code[0] + "<Code>" + code[1] + "</Code><Function id='" + code[2]
					+ "'/><Brand id='42'/><Device id='43'/><Model id='44'/></MYDBCODE></IRCODE></ACTION>");
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.append("</DATABASE>").toString().getBytes()),
				new FileContentHandler());
		// The first basic code, named by id 40, reads as "Power : On".
		assertEquals("Power : On", FileContentHandler.getIRCommands().get(0).getName());
		assertEquals(RAW, FileContentHandler.getIRCommands().get(0).getOriginalCodeString());
		assertEquals(RAW + "\r", FileContentHandler.getIRCommands().get(1).getOriginalCodeString());
		// All four entries name the same brand and device, so one of each is kept.
		assertEquals(1, FileContentHandler.getBrands().size());
		assertEquals(1, FileContentHandler.getDevices().size());
		CodeSet cs = FileContentHandler.getCodeSets().get(0);
		// The second raw Mute has the same name and code text as the first, which IRCommand.equals
		// counts as equal, so it is dropped; the protected Play stays.
		assertEquals("Acme T1 : [Mute, Play, Play]", cs.toString());
		// The category comes from the Device id, 43.
		assertEquals("TV", cs.getCategory());
		assertEquals("can't work with protected codes ", cs.getIRCommands().get(2).getComment());
		assertTrue(cs.getIRCommands().get(1).getCode() instanceof RC5Code);
	}

	@Test
	public void databaseRefusesASecondCodeSetForTheSameModel() throws Exception {
		IRDatabase db = new IRDatabase("codes");
		// Code sets are told apart by brand and model, so TV2 is accepted next to TV1.
		db.addCodeSet(new CodeSet("Acme", "TV1"));
		db.addCodeSet(new CodeSet("Acme", "TV2"));
		try {
			db.addCodeSet(new CodeSet("Acme", "TV1"));
			fail();
		} catch (DuplicateEntryException e) {
		}
		// The refused code set is not added.
		assertEquals(2, db.getCodeSets().size());
	}

}
