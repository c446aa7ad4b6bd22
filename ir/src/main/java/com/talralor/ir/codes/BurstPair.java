package com.talralor.ir.codes;

/**
 * One symbol of a raw code: an on time followed by an off time, in the unit of the code that holds
 * it.
 */
public class BurstPair {

	int onTime;
	int offTime;

	/**
	 * @param onTime the on time
	 * @param offTime the off time
	 */
	public BurstPair(int onTime, int offTime) {
		this.onTime = onTime;
		this.offTime = offTime;
	}

	/**
	 * @param onTime the on time as a Pronto word, four hex digits
	 * @param offTime the off time as a Pronto word
	 */
	public BurstPair(String onTime, String offTime) {
		this(Integer.parseInt(onTime, 16), Integer.parseInt(offTime, 16));
	}

	/**
	 * @return the on time
	 */
	public int getOnTime() {
		return onTime;
	}

	/**
	 * @return the off time
	 */
	public int getOffTime() {
		return offTime;
	}

	/**
	 * Pairs with the same on and off times are equal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof BurstPair))
			return false;
		BurstPair bp = (BurstPair) obj;
		return onTime == bp.onTime && offTime == bp.offTime;
	}

	public int hashCode() {
		return onTime * 31 + offTime;
	}

	public String toString() {
		return "(" + onTime + "," + offTime + ")";
	}

}
