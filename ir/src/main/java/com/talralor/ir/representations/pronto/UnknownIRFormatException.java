/*
 * Checked exception carrying the message of a failed Pronto string check.
 */
package com.talralor.ir.representations.pronto;

public class UnknownIRFormatException extends Exception 
{
	private static final long serialVersionUID = 1L;

	public UnknownIRFormatException(String message) 
	{
		super(message);
	}
}
