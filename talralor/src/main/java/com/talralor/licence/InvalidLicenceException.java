/*
 * Checked licence failure that carries a code for the kind of failure, so callers can react to
 * each kind differently.
 */
package com.talralor.licence;

public class InvalidLicenceException extends Exception {
	
	private LicenceErrorCode errorCode;
	
	public static enum LicenceErrorCode {
		/**
		 * LicenceManager throws these for a wrong application, a licensee mismatch, an expired
		 * licence or an undecryptable key.
		 */
		InvalidApplication,InvalidLicencee,LicenceExpired,InvalidLicence
	};

	public InvalidLicenceException(String message, Throwable cause, LicenceErrorCode errorCode) {
		super(message, cause);
		this.errorCode = errorCode;
	}
	
	public InvalidLicenceException(String message, LicenceErrorCode errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public LicenceErrorCode getErrorCode() {
		return errorCode;
	}
	
}
