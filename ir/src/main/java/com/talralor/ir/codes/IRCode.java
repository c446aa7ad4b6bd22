package com.talralor.ir.codes;

/**
 * An infrared code: a raw code, or a protocol code that can give its raw timings.
 */
public interface IRCode {

	/**
	 * @return the carrier frequency in Hz
	 */
	public double getFrequency();

	/**
	 * @param toggle the toggle bit, for codes that carry one
	 * @return the code's timings
	 */
	public RawCode getRawCode(boolean toggle);

	/**
	 * @return true if the code carries a toggle bit that getRawCode sets
	 */
	public boolean requiresToggle();

}
