package com.talralor.ir.codes;

import java.util.ArrayList;
import java.util.List;

/**
 * A Philips RC5 code: 5 system bits and 7 command bits, sent bi-phase with a toggle bit.
 * 
 * A 0 is a mark then a space and a 1 a space then a mark, each half bit 32 carrier periods
 * (889 µs at 36 kHz), most significant bit first: the start bit, a second start bit that carries
 * command bit 6 inverted, the toggle bit, the system bits and command bits 5 to 0. The frame closes
 * with the space that makes it 114 ms, and is sent again while a key is held.
 */
public class RC5Code implements IRCode {

	public static final int SYSTEM_MIN = 0;
	public static final int SYSTEM_MAX = 31;
	public static final int COMMAND_MIN = 0;
	public static final int COMMAND_MAX = 127;

	/**
	 * RC5's own carrier frequency in Hz.
	 */
	static final double FREQUENCY = 36000;
	/**
	 * A half bit in carrier periods.
	 */
	static final int HALF_BIT = 32;
	/**
	 * Length of a frame in seconds.
	 */
	static final double FRAME_TIME = 0.114;
	/**
	 * How far a learned timing may stray from a whole number of half bits, as a share of a half
	 * bit.
	 */
	private static final double TOLERANCE = 0.3;
	/**
	 * Half bits in an RC5 frame.
	 */
	private static final int FRAME_HALF_BITS = 28;

	private double frequency;
	private long system;
	private long command;

	/**
	 * Creates a code at RC5's own carrier of 36 kHz.
	 * 
	 * @param system the system code
	 * @param command the command code
	 */
	public RC5Code(long system, long command) {
		this(FREQUENCY, system, command);
	}

	/**
	 * @param frequency the carrier frequency in Hz
	 * @param system the system code
	 * @param command the command code
	 */
	public RC5Code(double frequency, long system, long command) {
		this.frequency = frequency;
		this.system = system;
		this.command = command;
	}

	public double getFrequency() {
		return frequency;
	}

	/**
	 * @return the system code
	 */
	public long getSystem() {
		return system;
	}

	/**
	 * @return the command code
	 */
	public long getCommand() {
		return command;
	}

	public boolean requiresToggle() {
		return true;
	}

	/**
	 * @return the frame in carrier periods, in the once part and again in the repeat part
	 */
	public RawCode getRawCode(boolean toggle) {
		List<Boolean> halfBits = new ArrayList<Boolean>();
		addBits(halfBits, 1, 1);
		addBits(halfBits, ~command >> 6, 1);
		addBits(halfBits, toggle ? 1 : 0, 1);
		addBits(halfBits, system, 5);
		addBits(halfBits, command, 6);
		return toRawCode(frequency, halfBits);
	}

	/**
	 * Decodes the RC5 frame that a raw code carries in its once part or, failing that, in its
	 * repeat part. The toggle bit may be either.
	 * 
	 * @param irCode the raw code
	 * @return the RC5 code, at the raw code's frequency
	 * @throws InvalidIRCodeException if neither part holds an RC5 frame
	 */
	public IRCode getCanonicalForm(RawCode irCode) throws InvalidIRCodeException {
		try {
			return decode(irCode, irCode.getOnceBurstPairs());
		} catch (InvalidIRCodeException e) {
			return decode(irCode, irCode.getRepeatBurstPairs());
		}
	}

	/**
	 * @param irCode the raw code
	 * @return true if the raw code carries an RC5 frame
	 */
	public boolean isCanonicalForm(RawCode irCode) {
		try {
			getCanonicalForm(irCode);
			return true;
		} catch (InvalidIRCodeException e) {
			return false;
		}
	}

	private static RC5Code decode(RawCode irCode, List<BurstPair> pairs) throws InvalidIRCodeException {
		// The start bit's first half is a space, which a raw code does not hold.
		List<Boolean> halfBits = new ArrayList<Boolean>();
		halfBits.add(Boolean.FALSE);
		for (BurstPair bp : pairs) {
			addHalfBits(halfBits, Boolean.TRUE, irCode.getOnTime(bp, IRTiming.TimingUnit.UNIT_MICROSECOND));
			int off = irCode.getOffTime(bp, IRTiming.TimingUnit.UNIT_MICROSECOND);
			if (off > halfBitTime() * (2 + TOLERANCE))
				break; // the closing space
			addHalfBits(halfBits, Boolean.FALSE, off);
		}
		// A frame ending in a 0 has its last half bit in the closing space.
		if (halfBits.size() == FRAME_HALF_BITS - 1)
			halfBits.add(Boolean.FALSE);
		if (halfBits.size() != FRAME_HALF_BITS)
			throw new InvalidIRCodeException();
		long[] bits = new long[FRAME_HALF_BITS / 2];
		for (int i = 0; i < bits.length; i++) {
			if (halfBits.get(2 * i).equals(halfBits.get(2 * i + 1)))
				throw new InvalidIRCodeException();
			bits[i] = halfBits.get(2 * i + 1).booleanValue() ? 1 : 0;
		}
		long system = 0;
		for (int i = 3; i < 8; i++)
			system = (system << 1) | bits[i];
		long command = 1 - bits[1];
		for (int i = 8; i < 14; i++)
			command = (command << 1) | bits[i];
		return new RC5Code(irCode.getFrequency(), system, command);
	}

	private static double halfBitTime() {
		return HALF_BIT * 1000000.0 / FREQUENCY;
	}

	/**
	 * Adds the half bits that a timing spans; it must be one or two half bits long.
	 */
	private static void addHalfBits(List<Boolean> halfBits, Boolean level, int time) throws InvalidIRCodeException {
		long count = Math.round(time / halfBitTime());
		if (count < 1 || count > 2 || Math.abs(time - count * halfBitTime()) > halfBitTime() * TOLERANCE)
			throw new InvalidIRCodeException();
		for (int i = 0; i < count; i++)
			halfBits.add(level);
	}

	/**
	 * Adds the bi-phase half bits of the low bits of a value, most significant first.
	 */
	static void addBits(List<Boolean> halfBits, long value, int count) {
		for (int i = count - 1; i >= 0; i--) {
			boolean one = ((value >> i) & 1) == 1;
			halfBits.add(Boolean.valueOf(!one));
			halfBits.add(Boolean.valueOf(one));
		}
	}

	/**
	 * Joins half bits into burst pairs of HALF_BIT periods, starting at the first mark, and closes
	 * the frame with the space that makes it FRAME_TIME long.
	 */
	static RawCode toRawCode(double frequency, List<Boolean> halfBits) {
		List<BurstPair> frame = new ArrayList<BurstPair>();
		int on = 0;
		int off = 0;
		for (Boolean mark : halfBits) {
			if (mark.booleanValue()) {
				if (off > 0) {
					frame.add(new BurstPair(on, off));
					on = 0;
					off = 0;
				}
				on += HALF_BIT;
			} else if (on > 0) {
				off += HALF_BIT;
			}
		}
		RawCode rawCode = new RawCode(frequency, frame, null);
		frame.add(new BurstPair(on, (int) Math.round(FRAME_TIME * frequency) - rawCode.getTotalOnceTiming() - on));
		rawCode.getRepeatBurstPairs().addAll(frame);
		return rawCode;
	}

}
