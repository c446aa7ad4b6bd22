/*
 * Tests GlobalCache against a GC100 listening on a local port. connect reads the cards that the
 * GC100 was given as address=type strings and builds one module per card from the classes
 * registered beforehand. Flashing is checked from the lines the GC100 prints to standard output.
 */
package com.talralor.ir.io.gc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.RawCode;
import com.talralor.ir.codes.gc.GCIRCode;
import com.talralor.ir.io.IRFlasher;
import com.talralor.stubs.GC100;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

public class GlobalCacheTest {

	/**
	 * Modules must be registered before any connect, or the card types would be unknown.
	 */
	@BeforeClass
	public static void registerModules() {
		GCModule.registerModule(GCModule1Serial.class);
		GCModule.registerModule(GCModule3IR.class);
		GCModule.registerModule(GCModule3Relay.class);
	}

	private static GlobalCache connect(String... cards) throws Exception {
		GC100 standIn = new GC100(0, cards);
		standIn.start();
		GlobalCache gc = new GlobalCache(InetAddress.getByName("127.0.0.1"), standIn.getPort());
		gc.connect();
		return gc;
	}

	@Test
	public void connectListsTheModulesWithTheirVersions() throws Exception {
		GlobalCache gc = connect("1=3 IR", "3=3 RELAY");
		assertEquals(2, gc.getModules().size());
		assertTrue(gc.getModuleAtAddress(1) instanceof GCModule3IR);
		assertTrue(gc.getModuleAtAddress(3) instanceof GCModule3Relay);
		assertEquals("1.0", gc.getModuleAtAddress(1).getVersion());
	}

	@Test
	public void connectRefusesUnknownCardsAndMissingUnits() throws Exception {
		try {
			// Card type 9 FOO has no registered module, so connect fails.
			connect("1=3 IR", "2=9 FOO");
			fail();
		} catch (UnsupportedGCModuleTypeException e) {
		}
		GC100 closed = new GC100(0);
		closed.close();
		try {
			// The GC100 is closed before the connect, so the connection is refused with an
			// IOException.
			new GlobalCache(InetAddress.getByName("127.0.0.1"), closed.getPort()).connect();
			fail();
		} catch (IOException e) {
		}
	}

	@Test
	public void flasherSendsSendirWithARisingId() throws Exception {
		// Flasher for connector 2 of the IR module at address 4.
		IRFlasher flasher = ((GCModule3IR) connect("4=3 IR").getModuleAtAddress(4)).getFlasher(2);
		RawCode code = new RawCode(38000, Arrays.asList(new BurstPair(10, 20)), null);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured because the GC100 reports each command it receives there;
		// the finally block restores it.
		System.setOut(new PrintStream(printed, true));
		try {
			flasher.flash(code);
			flasher.flash(code);
			// Leaves time for the printed lines to arrive before reading them.
			Thread.sleep(200);
		} finally {
			System.setOut(out);
		}
		Matcher m = Pattern.compile("got: sendir,4:2,(\\d+)," + new GCIRCode().getRepresentationFromCode(code) + "\\s").matcher(printed.toString());
		assertTrue(printed.toString(), m.find());
		int first = Integer.parseInt(m.group(1));
		assertTrue(m.find());
		// Each sendir takes the next id, one above the one before.
		assertEquals(first + 1, Integer.parseInt(m.group(1)));
		// The first send is answered by a completeir that carries the same id.
		assertTrue(printed.toString().contains("completeir,4:2," + first));
	}

}
