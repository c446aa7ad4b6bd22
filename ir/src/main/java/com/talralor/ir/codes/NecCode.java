package com.talralor.ir.codes;

import java.util.ArrayList;
import java.util.List;

/**
 * An NEC code. The system and command are Pronto words, each a byte followed by its complement
 * (or a second address byte), for example 0x04FB.
 * 
 * The frame is a 9 ms mark and a 4.5 ms space, then the system word's two bytes and the command
 * word's two bytes as they stand in the words, each least significant bit first: a 560 µs mark,
 * then a 560 µs space for a 0 or 1690 µs for a 1. A closing mark and the space that makes the
 * frame 108 ms end it. While a key is held NEC sends its repeat code: 9 ms mark, 2.25 ms space, a
 * 560 µs mark, and a space up to 108 ms.
 */
public class NecCode implements IRCode {

	public static final int SYSTEM_MIN = 0;
	public static final int SYSTEM_MAX = 255;
	public static final int COMMAND_MIN = 0;
	public static final int COMMAND_MAX = 255;

	/**
	 * NEC's own carrier frequency in Hz.
	 */
	private static final double FREQUENCY = 38000;
	private static final int FRAME_TIME = 108000;
	private static final int LEADER_MARK = 9000;
	private static final int LEADER_SPACE = 4500;
	private static final int REPEAT_SPACE = 2250;
	private static final int BIT_MARK = 560;
	private static final int ZERO_SPACE = 560;
	private static final int ONE_SPACE = 1690;

	private double frequency;
	private long system;
	private long command;

	/**
	 * Creates a code at NEC's own carrier of 38 kHz.
	 * 
	 * @param system the system word
	 * @param command the command word
	 */
	public NecCode(long system, long command) {
		this(FREQUENCY, system, command);
	}

	/**
	 * @param frequency the carrier frequency in Hz
	 * @param system the system word
	 * @param command the command word
	 */
	public NecCode(double frequency, long system, long command) {
		this.frequency = frequency;
		this.system = system;
		this.command = command;
	}

	public double getFrequency() {
		return frequency;
	}

	/**
	 * @return the system word
	 */
	public long getSystem() {
		return system;
	}

	/**
	 * @return the command word
	 */
	public long getCommand() {
		return command;
	}

	public boolean requiresToggle() {
		return false;
	}

	/**
	 * @return the frame in carrier periods in the once part, the repeat code in the repeat part
	 */
	public RawCode getRawCode(boolean toggle) {
		List<BurstPair> frame = new ArrayList<BurstPair>();
		frame.add(new BurstPair(periods(LEADER_MARK), periods(LEADER_SPACE)));
		for (long word : new long[] { system, command }) {
			for (int i = 15; i >= 0; i -= 8) {
				for (int bit = i - 7; bit <= i; bit++) {
					frame.add(new BurstPair(periods(BIT_MARK), periods(((word >> bit) & 1) == 1 ? ONE_SPACE : ZERO_SPACE)));
				}
			}
		}
		List<BurstPair> repeat = new ArrayList<BurstPair>();
		repeat.add(new BurstPair(periods(LEADER_MARK), periods(REPEAT_SPACE)));
		RawCode rawCode = new RawCode(frequency, frame, repeat);
		frame.add(new BurstPair(periods(BIT_MARK), periods(FRAME_TIME) - rawCode.getTotalOnceTiming() - periods(BIT_MARK)));
		repeat.add(new BurstPair(periods(BIT_MARK), periods(FRAME_TIME) - rawCode.getTotalRepeatTiming() - periods(BIT_MARK)));
		return rawCode;
	}

	private int periods(int microseconds) {
		return (int) Math.round(microseconds * frequency / 1000000.0);
	}

}
