/*
 * Reports RawCode as the code class for each Global Cache representation that extends this base.
 */
package com.talralor.ir.codes.gc;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.IRCodeRepresentation;
import com.talralor.ir.codes.RawCode;

public abstract class GCIRCodeAbstractParent implements IRCodeRepresentation {
	protected RawCode irCode;

	public Class<? extends IRCode> getIRCodeClass() {
		return RawCode.class;
	}

}
