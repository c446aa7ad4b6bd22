package com.talralor.ir.codes;

/**
 * Converts between a carrier frequency in Hz and the Pronto frequency word, which counts units of
 * 0.241246 µs per carrier period.
 */
public class ProntoConversionHelper {

	/**
	 * The frequency in Hz of a Pronto frequency word of 1.
	 */
	public static final double PRONTO_CLOCK = 4145146.45;

	/**
	 * @param prontoFrequency the Pronto frequency word, for example 0x6D
	 * @return the frequency in Hz, for example 38028.9
	 */
	public static double fromProntoFrequency(int prontoFrequency) {
		return PRONTO_CLOCK / prontoFrequency;
	}

	/**
	 * @param frequency the frequency in Hz
	 * @return the nearest Pronto frequency word
	 */
	public static int toProntoFrequency(double frequency) {
		return (int) Math.round(PRONTO_CLOCK / frequency);
	}

}
