/*
 * Tests CQCIRFileParser on export XML built in memory. The export helper writes every attribute
 * with the CQCIR namespace prefix, so parsing has to find attributes by local name; commands come
 * as name and code text in pairs. Parsing yields a CodeSet whose commands keep file order, and the
 * last test writes a CodeSet for both blaster types and reads it back, comparing timings in
 * carrier periods so that unit differences do not matter.
 */
package com.talralor.cqc.irfiles;

import static org.junit.Assert.assertEquals;

import com.talralor.elan.irfiles.IRFFileParser;
import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.NecCode;
import com.talralor.ir.codes.RC5Code;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.database.CodeSet;
import com.talralor.ir.database.IRCommand;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CQCIRFileParserTest {

	/**
	 * Takes the command arguments two at a time, name then code text.
	 */
	private static String export(String blaster, String... commands) {
		StringBuffer sb = new StringBuffer("<?xml version='1.0' encoding='UTF-8'?>\n<CQCIR:ExportFile CQCIR:Blaster='" + blaster
				+ "' CQCIR:Make='Acme' CQCIR:Model='TV 1' CQCIR:Description='Living room' CQCIR:Category='TV'"
				+ " xmlns:CQCIR='http://www.charmedquark.com/IRExport'>\n  <CQCIR:Commands>\n");
		for (int i = 0; i < commands.length; i += 2)
			sb.append("    <CQCIR:Cmd CQCIR:CmdName='" + commands[i] + "' CQCIR:Data='" + commands[i + 1] + "'/>\n");
		return sb.append("  </CQCIR:Commands>\n</CQCIR:ExportFile>\n").toString();
	}

	/** Every on and off time, once part then repeat part, in carrier periods. */
	private static List<Integer> periods(RawCode code) {
		// Works on a new list so nothing is added to the list the code returned.
		List<BurstPair> pairs = new ArrayList<BurstPair>(code.getOnceBurstPairs());
		pairs.addAll(code.getRepeatBurstPairs());
		List<Integer> timings = new ArrayList<Integer>();
		for (BurstPair pair : pairs) {
			// Asks the code for periods, which converts microsecond timings such as the ELAN ones.
			timings.add(code.getOnTime(pair, RawCode.UNIT_PERIOD));
			timings.add(code.getOffTime(pair, RawCode.UNIT_PERIOD));
		}
		return timings;
	}

	private static CodeSet parse(String text) throws Exception {
		return CQCIRFileParser.getInstance().parse(new StringReader(text));
	}

	@Test
	public void parsesAGlobalCacheExport() throws Exception {
		CodeSet cs = parse(export("GlobalCache", "Power", "sendir,%(m):%(c),%(i),38000,%(C),1,342,171,21,64",
				"Mute", "sendir,%(m):%(c),%(i),40000,%(C),3,10,20,30,40"));
		assertEquals("Acme", cs.getBrand());
		assertEquals("TV 1", cs.getModel());
		assertEquals("Living room", cs.getDescription());
		assertEquals("TV", cs.getCategory());
		// Commands keep the order of the file.
		assertEquals("[Power, Mute]", cs.getIRCommands().toString());
		RawCode mute = (RawCode) cs.getIRCommands().get(1).getCode();
		assertEquals(40000, mute.getFrequency(), 0);
		// Offset 3 leaves 30,40 as the only repeat pair: 30 + 40 = 70 periods.
		assertEquals(70, mute.getTotalRepeatTiming());
	}

	@Test
	public void parsesAUsbUirtExport() throws Exception {
		CodeSet cs = parse(export("USB-UIRT", "Play", "5000 0073 0000 0001 0005 0035", "Stop", "900A 006D 0000 0001 04FB 08F7"));
		// 0x0035 = 53.
		assertEquals(53, ((RC5Code) cs.getIRCommands().get(0).getCode()).getCommand());
		assertEquals(0x08F7, ((NecCode) cs.getIRCommands().get(1).getCode()).getCommand());
	}

	@Test
	public void writesProtocolCodesAsRawAndReadsThemBack() throws Exception {
		// Brand, model and description hold ampersands, angle brackets, quotes and apostrophes,
		// which must come back unchanged after writing and parsing.
		CodeSet cs = new CodeSet("Acme & Sons", "<Model 'A'>");
		cs.setDescription("Tom's \"best\"");
		cs.setCategory("TV");
		cs.addIRCommand(new IRCommand("Play", new RC5Code(5, 53)));
		cs.addIRCommand(new IRCommand("Stop", new NecCode(0x04FB, 0x08F7)));
		cs.addIRCommand(new IRCommand("Eject", new RawCode(38000, Arrays.asList(new BurstPair(342, 171), new BurstPair(21, 64)), null)));
		// ELAN timings are in microseconds
		String irf = "ELAN_IR_LIBRARY_100\nAcme^DVD\nN0001\n\nC0001Menu$\nT00001000000100\n^\nF0048\n-\n0\n%\n";
		// Adds the first command of an ELAN library, whose timings are in microseconds, as the
		// fourth command.
		cs.addIRCommand(IRFFileParser.getInstance().parse(new ByteArrayInputStream(irf.getBytes())).getIRCommands().get(0));
		for (String blaster : new String[] { "GlobalCache", "USB-UIRT" }) {
			StringWriter out = new StringWriter();
			// Written once per blaster type and parsed back each time.
			CQCIRFileParser.getInstance().write(new PrintWriter(out), cs, blaster);
			CodeSet back = parse(out.toString());
			assertEquals("Acme & Sons", back.getBrand());
			assertEquals("<Model 'A'>", back.getModel());
			assertEquals("Tom's \"best\"", back.getDescription());
			List<IRCommand> commands = back.getIRCommands();
			for (int i = 0; i < 4; i++) {
				// Every source command is expanded to raw timings with the toggle off, whatever
				// its protocol.
				RawCode written = cs.getIRCommands().get(i).getCode().getRawCode(false);
				RawCode read = (RawCode) commands.get(i).getCode();
				assertEquals(periods(written), periods(read));
				// Only the RC5 and NEC commands, the first two, also compare their repeat pairs
				// directly.
				if (i < 2)
					assertEquals(written.getRepeatBurstPairs(), read.getRepeatBurstPairs());
			}
		}
	}

}
