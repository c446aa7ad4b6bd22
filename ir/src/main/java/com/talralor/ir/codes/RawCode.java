package com.talralor.ir.codes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A raw code is already its own canonical form. It is returned unchanged for either toggle state
 * and never requires toggling.
 */
public class RawCode implements IRCode {

	IRTiming.TimingUnit tu;
	
	/**
	 * UNIT_PERIOD counts carrier cycles at the code's frequency and UNIT_MICROSECOND counts
	 * microseconds. getConvertedTiming converts only between these two values.
	 */
	public static final IRTiming.TimingUnit UNIT_PERIOD = IRTiming.TimingUnit.UNIT_PERIOD;
	public static final IRTiming.TimingUnit UNIT_MICROSECOND = IRTiming.TimingUnit.UNIT_MICROSECOND;

	/**
	 * IR transmission frequency in Hz.
	 */
	private double frequency;
	
	private IRTiming.TimingUnit unit;

	/**
	 * List of symbols (burst pairs) to be transmitted once.
	 */
	private List<BurstPair> onceBurstPairs = new ArrayList<BurstPair>();
	
	/**
	 * List of symbols to be transmitted in a repeat loop.
	 */
	private List<BurstPair> repeatBurstPairs = new ArrayList<BurstPair>();
	
	
	/**
	 * Create a new IR code with the given frequency, once burst pairs, and repeat
	 * burst pairs.
	 * 
	 * Either the once burst pairs or repeat burst pairs can be null.
	 * 
	 * @param frequency		frequency in Hz.
	 * @param onceBurstPairs	burst pairs to be transmitted once.
	 * @param repeatBurstPairs	burst pairs to be transmitted in a repeat loop.
	 * @param unitPeriod	the burst times are in units of periods or in microseconds.
	 */
	public RawCode(double frequency, List<BurstPair> onceBurstPairs, 
			List<BurstPair> repeatBurstPairs, IRTiming.TimingUnit unitPeriod) {
		// Given lists are stored by reference, so later changes through this object or the caller
		// affect both. A null list becomes an empty one, so other methods never see null.
		this.frequency = frequency;
		if (onceBurstPairs != null)
			this.onceBurstPairs = onceBurstPairs;
		else
			this.onceBurstPairs = new ArrayList<BurstPair>();
		if (repeatBurstPairs != null)
			this.repeatBurstPairs = repeatBurstPairs;
		else
			this.repeatBurstPairs = new ArrayList<BurstPair>();
		this.unit = unitPeriod;
	}

	/**
	 * Create a new IR code with the given frequency, once burst pairs, and repeat
	 * burst pairs. Burst times are assumed to be in units of period.
	 * 
	 * Either the once burst pairs or repeat burst pairs can be null.
	 * 
	 * @param frequency		frequency in Hz.
	 * @param onceBurstPairs	burst pairs to be transmitted once.
	 * @param repeatBurstPairs	burst pairs to be transmitted in a repeat loop.
	 */
	public RawCode(double frequency, List<BurstPair> onceBurstPairs, 
			List<BurstPair> repeatBurstPairs) {
		this(frequency, onceBurstPairs, repeatBurstPairs, IRTiming.TimingUnit.UNIT_PERIOD);
	}
	
	public IRCode getCanonicalForm(RawCode irCode) throws InvalidIRCodeException {
		return irCode;
	}

	public boolean isCanonicalForm(RawCode irCode) {
		return true;
	}

	public double getFrequency() {
		return frequency;
	}

	public List<BurstPair> getOnceBurstPairs() {
		return onceBurstPairs;
	}

	public List<BurstPair> getRepeatBurstPairs() {
		return repeatBurstPairs;
	}

	public RawCode getRawCode(boolean toggle) {
		return this;
	}

	public boolean requiresToggle() {
		return false;
	}

	public void clearOnceBurstPairs() {
		onceBurstPairs.clear();
	}
	
	public void clearRepeatBurstPairs() {
		repeatBurstPairs.clear();
	}

	/**
	 * Only the references are exchanged, and no pairs are copied.
	 */
	public void swapOnceRepeatBurstPairs() {
		List<BurstPair> temp = onceBurstPairs;
		onceBurstPairs = repeatBurstPairs;
		repeatBurstPairs = temp;
	}
	
	/**
	 * addAll copies references, so afterwards both lists hold the same BurstPair objects.
	 */
	public void copyOnceToRepeatBurstPairs() {
		repeatBurstPairs.clear();
		repeatBurstPairs.addAll(onceBurstPairs);
	}

	public void copyRepeatToOnceBurstPairs() {
		onceBurstPairs.clear();
		onceBurstPairs.addAll(repeatBurstPairs);
	}

	public int getTotalOnceTiming() {
		return getTotalTiming(onceBurstPairs);
	}

	public int getTotalRepeatTiming() {
		return getTotalTiming(repeatBurstPairs);
	}

	public int getTotalTiming() {
		return getTotalOnceTiming() + getTotalRepeatTiming();
	}
	
	/**
	 * Sums on and off times in this code's own unit, without conversion.
	 */
	private int getTotalTiming(List<BurstPair> pairs) {
		int timing = 0;
		if (pairs != null) {
			Iterator<BurstPair> iter = pairs.iterator();
			while (iter.hasNext()) {
				BurstPair bp = iter.next();
				timing += bp.getOnTime();
				timing += bp.getOffTime();
			}
		}
		return timing;
	}
	
	public int getOnTime(BurstPair bp, IRTiming.TimingUnit unit) {
		return getConvertedTiming(bp.getOnTime(), unit);
	}
	
	public int getOffTime(BurstPair bp, IRTiming.TimingUnit unit) {
		return getConvertedTiming(bp.getOffTime(), unit);
	}
	
	/**
	 * Results are truncated to int. At 38000 Hz, 10 periods is 10 * 26.31... = 263 microseconds,
	 * and converting 263 back gives 9.99..., which becomes 9. Any unit pair not handled here, such
	 * as null, throws IllegalStateException.
	 */
	public int getConvertedTiming(int time, IRTiming.TimingUnit unit) {
		if (this.unit == unit)
			return time;
		else if (this.unit == IRTiming.TimingUnit.UNIT_PERIOD
				&& unit == IRTiming.TimingUnit.UNIT_MICROSECOND)
			return (int)(time * (1000000.0 / frequency));
		else if (this.unit == IRTiming.TimingUnit.UNIT_MICROSECOND
				&& unit == IRTiming.TimingUnit.UNIT_PERIOD)
			return (int)(time * (frequency / 1000000.0));
		else
			throw new IllegalStateException();
	}

	/**
	 * Collects all timing values of the code, counts how often each value
	 * occurs, and groups values that lie within a small tolerance of each
	 * other onto the same value. The counts, the groups and the adjusted
	 * values are printed to standard output; the code itself is not changed.
	 */
	public void cleanCode() {
		// There are two entries per pair, with once pairs first and then repeat pairs.
		int[] values = new int[2*(onceBurstPairs.size() + repeatBurstPairs.size())];
		Iterator<BurstPair> iter = onceBurstPairs.iterator();
		int k = 0;
		while (iter.hasNext()) {
			BurstPair bp = iter.next();
			values[k++] = bp.onTime;
			values[k++] = bp.offTime;
		}
		iter = repeatBurstPairs.iterator();
		while (iter.hasNext()) {
			BurstPair bp = iter.next();
			values[k++] = bp.onTime;
			values[k++] = bp.offTime;
		}
		Map<Integer, Integer> valuesFrequency = new HashMap<Integer, Integer>();
		for (int i=0; i<values.length; i++) {
			Integer val = new Integer(values[i]);
			Integer frequency = valuesFrequency.get(val);
			if (frequency == null)
				frequency = new Integer(1);
			else
				frequency = new Integer(frequency.intValue()+1);
			valuesFrequency.put(val, frequency);
		}
		System.out.println(valuesFrequency);
		Map<Integer, Set<Integer>> groups = new HashMap<Integer, Set<Integer>>();
		// The tolerance is 2 in this code's unit. The first value outside every existing key's +-2
		// range becomes a new key. The result depends on value order and map iteration: 20, 21, 23
		// gives keys 20 and 23, but 21, 20, 23 maps all three to 21.
		int ERROR = 2;
		boolean match = false;
		for (int i=0; i<values.length; i++) {
			Iterator<Integer> iter2 = groups.keySet().iterator();
			match = false;
			while (iter2.hasNext()) {
				Integer matchingValue = iter2.next();
				if (values[i] >= (matchingValue.intValue()-ERROR)
						&& values[i] <= (matchingValue.intValue()+ERROR)) {
					// This only rewrites the local copy, and the burst pairs stay unchanged.
					groups.get(matchingValue).add(new Integer(values[i]));
					values[i] = matchingValue.intValue();
					match = true;
					break;
				}
			}
			if (!match) {
				Set<Integer> temp = new HashSet<Integer>();
				temp.add(new Integer(values[i]));
				groups.put(new Integer(values[i]), temp);
			}
		}
		System.out.println(groups);
		for (int i=0; i<values.length; i++)
			System.out.print(values[i] + ", ");
	}
}
