package com.talralor.ir.codes;

import java.util.ArrayList;
import java.util.List;

/**
 * A Philips RC5x code: RC5 with a data field. After the system bits comes a space of four half
 * bits, then 6 command bits and 6 data bits; the rest is sent as RC5 sends it.
 */
public class RC5xCode implements IRCode {

	public static final int SYSTEM_MIN = 0;
	public static final int SYSTEM_MAX = 31;
	public static final int COMMAND_MIN = 0;
	public static final int COMMAND_MAX = 127;
	public static final int DATA_MIN = 0;
	public static final int DATA_MAX = 63;

	private double frequency;
	private long system;
	private long command;
	private long data;

	/**
	 * Creates a code at RC5's own carrier of 36 kHz.
	 * 
	 * @param system the system code
	 * @param command the command code
	 * @param data the data code
	 */
	public RC5xCode(long system, long command, long data) {
		this(RC5Code.FREQUENCY, system, command, data);
	}

	/**
	 * @param frequency the carrier frequency in Hz
	 * @param system the system code
	 * @param command the command code
	 * @param data the data code
	 */
	public RC5xCode(double frequency, long system, long command, long data) {
		this.frequency = frequency;
		this.system = system;
		this.command = command;
		this.data = data;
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

	/**
	 * @return the data code
	 */
	public long getData() {
		return data;
	}

	public boolean requiresToggle() {
		return true;
	}

	/**
	 * @return the frame in carrier periods, in the once part and again in the repeat part
	 */
	public RawCode getRawCode(boolean toggle) {
		List<Boolean> halfBits = new ArrayList<Boolean>();
		RC5Code.addBits(halfBits, 1, 1);
		RC5Code.addBits(halfBits, ~command >> 6, 1);
		RC5Code.addBits(halfBits, toggle ? 1 : 0, 1);
		RC5Code.addBits(halfBits, system, 5);
		for (int i = 0; i < 4; i++)
			halfBits.add(Boolean.FALSE);
		RC5Code.addBits(halfBits, command, 6);
		RC5Code.addBits(halfBits, data, 6);
		return RC5Code.toRawCode(frequency, halfBits);
	}

}
