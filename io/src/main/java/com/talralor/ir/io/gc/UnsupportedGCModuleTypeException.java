/*
 * Checked exception that GCModule.newModule throws when a device reports a type with no registered
 * module class; GlobalCache.connect passes it on to its caller.
 */
package com.talralor.ir.io.gc;

public class UnsupportedGCModuleTypeException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public UnsupportedGCModuleTypeException() {
		super();
	}

	public UnsupportedGCModuleTypeException(String message) {
		super(message);
	}

	public UnsupportedGCModuleTypeException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnsupportedGCModuleTypeException(Throwable cause) {
		super(cause);
	}

}
