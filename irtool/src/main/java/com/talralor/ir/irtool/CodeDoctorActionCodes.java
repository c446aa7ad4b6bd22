/*
 * Distinct integer identifiers returned by the actions' getActionCode, one per action.
 */
package com.talralor.ir.irtool;

public interface CodeDoctorActionCodes {
	public final static int CLEAR_ONCE_ACTION = 1;
	public final static int CLEAR_REPEAT_ACTION = 2;
	public final static int SWAP_ONCE_AND_REPEAT_ACTION = 3;
	public final static int COPY_ONCE_TO_REPEAT_ACTION = 4;
	public final static int COPY_REPEAT_TO_ONCE_ACTION = 5;
	public final static int NEW_RC5_ACTION = 6;
	public final static int NEW_RC5X_ACTION = 7;
	public final static int CONVERT_TO_RAW_ACTION = 8;
	public final static int NEW_NEC_ACTION = 9;
	public final static int LEARN_ACTION = 10;
	public final static int BLAST_ACTION = 11;
	public final static int CONVERT_TO_CANONICAL_ACTION = 12;

	/**
	 * The display action is numbered apart from the code-editing and device actions, which use 1
	 * to 12.
	 */
	public final static int GRAPH_TIMING_DISPLAY_ACTION = 1001;
}
