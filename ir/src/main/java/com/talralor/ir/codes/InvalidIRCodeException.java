package com.talralor.ir.codes;

/**
 * Thrown when a text or a raw code is not a valid code of the expected kind.
 */
public class InvalidIRCodeException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidIRCodeException() {
		super();
	}

}
