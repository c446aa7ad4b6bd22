/*
 * Exercises RawCode directly: conversion of timings between carrier periods and microseconds, the
 * methods that clear, swap and copy the once and repeat parts, and the timing clean-up that prints
 * its result to standard output.
 */
package com.talralor.ir.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RawCodeTest {

	/**
	 * Takes on and off values two at a time, so the count must be even or the last off time is
	 * missing.
	 */
	private static List<BurstPair> pairs(int... timings) {
		List<BurstPair> pairs = new ArrayList<BurstPair>();
		for (int i = 0; i < timings.length; i += 2)
			pairs.add(new BurstPair(timings[i], timings[i + 1]));
		return pairs;
	}

	@Test
	public void convertsBetweenPeriodsAndMicroseconds() {
		RawCode periods = new RawCode(40000, pairs(10, 20), null);
		// At 40000 Hz one period is 25 µs, so 10 periods are 250 µs.
		assertEquals(250, periods.getOnTime(periods.getOnceBurstPairs().get(0), RawCode.UNIT_MICROSECOND));
		assertEquals(20, periods.getOffTime(periods.getOnceBurstPairs().get(0), RawCode.UNIT_PERIOD));
		RawCode micros = new RawCode(40000, pairs(250, 30), null, RawCode.UNIT_MICROSECOND);
		assertEquals(10, micros.getConvertedTiming(250, RawCode.UNIT_PERIOD));
		// 30 µs is 1.2 periods and comes out as 1.
		assertEquals(1, micros.getConvertedTiming(30, RawCode.UNIT_PERIOD));
	}

	@Test
	public void clearsSwapsAndCopiesOnceAndRepeatParts() {
		RawCode code = new RawCode(38000, pairs(1, 2), pairs(3, 4, 5, 6));
		code.swapOnceRepeatBurstPairs();
		assertEquals(pairs(3, 4, 5, 6), code.getOnceBurstPairs());
		assertEquals(pairs(1, 2), code.getRepeatBurstPairs());
		code.copyOnceToRepeatBurstPairs();
		assertEquals(pairs(3, 4, 5, 6), code.getRepeatBurstPairs());
		code.clearOnceBurstPairs();
		assertEquals(0, code.getTotalOnceTiming());
		// With the once part empty the total is the repeat part alone: 3 + 4 + 5 + 6 = 18.
		assertEquals(18, code.getTotalTiming());
		code.copyRepeatToOnceBurstPairs();
		assertEquals(pairs(3, 4, 5, 6), code.getOnceBurstPairs());
		code.clearRepeatBurstPairs();
		assertTrue(code.getRepeatBurstPairs().isEmpty());
	}

	@Test
	public void cleanCodePrintsTimingsSnappedToTheirGroups() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			new RawCode(38000, pairs(20, 21), pairs(23, 100)).cleanCode();
		} finally {
			// Restored in finally so later tests print to the real stream even when cleanCode
			// throws.
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\\r?\\n");
		// The third printed line holds the cleaned timings: 21 is pulled to 20, while 23 and 100
		// keep their values.
		assertEquals(Arrays.asList("20, 20, 23, 100, "), Arrays.asList(lines[2]));
	}

}
