/*
 * Contract for sending a RawCode out as an infrared signal.
 */
package com.talralor.ir.io;

import com.talralor.ir.codes.RawCode;

public interface IRFlasher {
	public void flash(RawCode rc);
}
