/*
 * Checked exception wrapping a lower-level crypto, encoding or I/O failure.
 */
package com.talralor.crypto;

public class GenericCryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	public GenericCryptoException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
