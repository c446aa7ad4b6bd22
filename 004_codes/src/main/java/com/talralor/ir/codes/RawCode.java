package com.talralor.ir.codes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents raw IR code.
 */
public class RawCode implements IRCode {

	/**
	 * UNIT_PERIOD counts carrier cycles at the code's frequency and UNIT_MICROSECOND counts
	 * microseconds. getConvertedTiming converts only between these two values.
	 */
	public static int UNIT_PERIOD = 1;
	public static int UNIT_MICROSECOND = 2;
	
	private double frequency;
	private List<BurstPair> onceBurstPairs = new ArrayList<BurstPair>();
	private List<BurstPair> repeatBurstPairs = new ArrayList<BurstPair>();
	private int unit;
	
	/**
	 * Creates an instance representing a piece of IR code.
	 * @param frequency the frequency in Hz
	 * @param onceBurstPairs the list of once timing pairs (period), optional (for repeat-only codes)
	 * @param repeatBurstPairs the list of repeat timing pairs (period), optional (for once-only codes)
	 */
	public RawCode(double frequency, List<BurstPair> onceBurstPairs, List<BurstPair> repeatBurstPairs) {
		// Timings default to carrier periods.
		this(frequency, onceBurstPairs, repeatBurstPairs, UNIT_PERIOD);
	}
	
	
	
	/**
	 * Creates an instance representing a piece of IR code.
	 * @param frequency the frequency in Hz
	 * @param onceBurstPairs the list of once timing pairs, optional (for repeat-only codes)
	 * @param repeatBurstPairs the list of repeat timing pairs, optional (for once-only codes)
	 * @param unit the unit used
	 */
	public RawCode(double frequency, List<BurstPair> onceBurstPairs, List<BurstPair> repeatBurstPairs, int unit) {
		this.frequency = frequency;
		// The lists are stored by reference, not copied, so the caller and this instance see each
		// other's changes. Null becomes an empty list, so no field is ever null.
		if (onceBurstPairs != null) {
			this.onceBurstPairs = onceBurstPairs;
		} else {
			this.onceBurstPairs = new ArrayList<BurstPair>();
		}
		if (repeatBurstPairs != null) {
			this.repeatBurstPairs = repeatBurstPairs;
		} else {
			this.repeatBurstPairs = new ArrayList<BurstPair>();
		}
		this.unit = unit;
	}

	public IRCode getCanonicalForm(RawCode outputIRCode) throws InvalidIRCodeException {
		return outputIRCode;
	}

	public boolean isCanonicalForm(RawCode outputIRCode) {
		return true;
	}

	/**
	 * Returns the frequency of this instance.
	 * @return
	 */
	public double getFrequency() {
		return this.frequency;
	}

	/**
	 * Returns the once burst pairs.
	 * @return
	 */
	public List<BurstPair> getOnceBurstPairs() {
		return onceBurstPairs;
	}

	/**
	 * Returns the repeat burst pairs.
	 * @return
	 */
	public List<BurstPair> getRepeatBurstPairs() {
		return repeatBurstPairs;
	}

	/**
	 * Returns the total duration of all once timings in the unit of this instance.
	 * @return
	 */
	public int getTotalOnceTiming() {
		return getTotalTiming(this.onceBurstPairs);
	}

	/**
	 * Return the total duration of all repeat timings in the unit of this instance.
	 * @return
	 */
	public int getTotalRepeatTiming() {
		return getTotalTiming(this.repeatBurstPairs);
	}
	
	/**
	 * Return the total duration of both once and repeat timings in the unit of this instance.
	 * @return
	 */
	public int getTotalTiming() {
		return getTotalOnceTiming() + getTotalRepeatTiming();
	}
	
	// Returns the total duration of the burst timing pairs passed in.
	private int getTotalTiming(List<BurstPair> burstPairs) {
		int total = 0;
		if (burstPairs != null) {
			for (BurstPair pair : burstPairs) {
				// Each pair adds its on and off time, in this instance's unit.
				total += pair.getOnTime() + pair.getOffTime();
			}
		}
		return total;
	}

	
	
	
	/**
	 * Returns the on time of the burst timing pair in the requested unit.
	 * @param pair
	 * @return
	 */
	public int getOnTime(BurstPair pair, int requestedUnit) {
		return getConvertedTiming(pair.getOnTime(), requestedUnit);
	}
	
	/**
	 * Returns the off time of the burst timing pair in the requested unit.
	 * @param pair
	 * @return
	 */
	public int getOffTime(BurstPair pair, int requestedUnit) {
		return getConvertedTiming(pair.getOffTime(), requestedUnit);
	}
	
	/**
	 * Returns a converted timing from one unit to another. 
	 * @param timing
	 * @param requestedUnit
	 * @return
	 */
	public int getConvertedTiming(int timing, int requestedUnit) {
		// Equal units return the timing unchanged, even for a unit value other than the two
		// constants.
		if (this.unit == requestedUnit) {
			return timing;
		}
		
		// assumes only two units
		if ((this.unit == UNIT_PERIOD) && (requestedUnit == UNIT_MICROSECOND)) {
			// At 40000 Hz one period is 25 µs, so 10 periods become 250 µs. The cast truncates the
			// result toward zero.
			return (int)(timing * (1000000.0 / frequency));
		} else if ((this.unit == UNIT_MICROSECOND) && (requestedUnit == UNIT_PERIOD)) {
			// At 40000 Hz, 250 µs is 10 periods, and 30 µs is 1.2 periods, which truncates to 1.
			return (int)(timing * (frequency / 1000000.0));
		} else {
			throw new IllegalStateException();
		}
	}
	
	public RawCode getRawCode(boolean extended) {
		return this;
	}

	public boolean requiresToggle() {
		return false;
	}

	
	
	/**
	 * Prints a tally of all timings, the groups of timings lying close to each other, and the timings
	 * snapped to their group, to standard output.
	 */
	public void cleanCode() {
		// Each pair takes two slots, on then off, with the once pairs first and the repeat pairs
		// after them.
		int[] numbersB = new int[2 * (onceBurstPairs.size() + repeatBurstPairs.size())];
		
		int x = 0;
		for (BurstPair p : onceBurstPairs) {
			
			numbersB[x++] = p.onTime;
			numbersB[x++] = p.offTime;
		}
		for (BurstPair p : repeatBurstPairs) {
			numbersB[x++] = p.onTime;
			numbersB[x++] = p.offTime;
		}
		
		// This counts how often each exact timing value occurs.
		Map m = new HashMap();
		for (int i=0; i<numbersB.length; i++) {
			Integer k = new Integer(numbersB[i]);
			Integer tally = (Integer)m.get(k);
			if (tally == null) {
				tally = new Integer(1);
			} else {
				tally = new Integer(tally.intValue() + 1);
			}
			m.put(k, tally);
		}
		System.out.println(m);

		Map groups = new HashMap();
		// A value within ±2 of an existing group key is snapped to that key, and the first value
		// outside every range becomes a new key. When several keys are in range, HashMap iteration
		// order decides which one wins.
		int gap = 2;
		
		for (int i=0; i<numbersB.length; i++) {
			boolean found = false;
			for (Iterator iter = groups.keySet().iterator(); iter.hasNext();) {
				Integer num = (Integer)iter.next();
				int number = num.intValue();
				if (((numbersB[i] >= number - gap)) && (numbersB[i] <= number + gap)) {
					numbersB[i] = number;
					found = true;
					break;
				}
			}
			if (!found) {
				Set set = new HashSet();
				set.add(new Integer(numbersB[i]));
				groups.put(new Integer(numbersB[i]), set);
			}
		}
		System.out.println(groups);
		
		for (int i=0; i<numbersB.length; i++) {
			System.out.print(numbersB[i] + ", ");
		}
	}
	
	public void clearOnceBurstPairs() {
		onceBurstPairs.clear();
	}
	public void clearRepeatBurstPairs() {
		repeatBurstPairs.clear();
	}
	public void swapOnceRepeatBurstPairs() {
		// Only the references are swapped; neither list's contents change.
		List<BurstPair> holder = onceBurstPairs;
		onceBurstPairs = repeatBurstPairs;
		repeatBurstPairs = holder;
		
	}
	public void copyOnceToRepeatBurstPairs() {
		// If both fields hold the same list, as when one list was passed for both to the
		// constructor, clear() empties it and nothing is copied back. The pairs themselves are
		// shared, not cloned.
		repeatBurstPairs.clear();
		repeatBurstPairs.addAll(onceBurstPairs);
	}
	public void copyRepeatToOnceBurstPairs() {
		onceBurstPairs.clear();
		onceBurstPairs.addAll(repeatBurstPairs);
	}

	
	
}
