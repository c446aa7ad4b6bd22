package com.talralor.ir.representations;

import com.talralor.ir.codes.IRCode;

/**
 * An abstract representation of an IRCode.
 * @see IRCode
 */
public abstract class IRCodeRepresentation {

	/**
	 * The IRCode that this object represents
	 * @return IRCode
	 */
	public abstract IRCode getCode();
	
	/**
	 * The IRCode in its string representation format.
	 * @return String
	 */
	public abstract String getStringRepresentation();
	
	/**
	 * The IRCode class that this representation uses.
	 * @see IRCode
	 * @return Class<? extends IRCode>
	 */
	public abstract Class<? extends IRCode> getIRCodeClass();
}
