/*
 * Checked exception carrying no message or cause, built through its no-argument constructor.
 */
package com.talralor.ir.codes.pronto;

public class UnknownIRFormatException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public UnknownIRFormatException() {
		super();
	}
}
