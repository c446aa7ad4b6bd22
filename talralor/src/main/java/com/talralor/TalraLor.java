/*
 * Enumerates the application identifiers that licences can name.
 */
package com.talralor;

public class TalraLor {
	
	public static enum TalraLorApplication {
		IRCodeDoctor,IRWorkbench
	};

}
