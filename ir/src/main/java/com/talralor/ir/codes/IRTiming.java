package com.talralor.ir.codes;

/**
 * Units of the timings of an IR code.
 */
public class IRTiming {

	/**
	 * UNIT_PERIOD counts carrier cycles at the code's frequency and UNIT_MICROSECOND counts
	 * microseconds.
	 */
	public static enum TimingUnit {
		UNIT_PERIOD, UNIT_MICROSECOND
	};

}
