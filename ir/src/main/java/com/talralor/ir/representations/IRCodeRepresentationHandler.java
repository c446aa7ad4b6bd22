package com.talralor.ir.representations;

import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.InvalidIRCodeException;
import com.talralor.ir.representations.pronto.UnknownIRFormatException;

/**
 * This is an abstract representation of an IRCodeRepresentationHandler.
 * An IRCodeRepresentationHandler translates different input formats of IRCodes 
 * (such as strings) into an IRCodeRepresentation for that specific handler.
 * 
 * @see IRCodeRepresentation
 */
public abstract class IRCodeRepresentationHandler {

	/**
	 * This method translates a String input into an IRCodeRepresentation.
	 * 
	 * Implementations of the method are responsible for validating the input 
	 * string and throwing an exception when invalid formats are used.
	 * 
	 * @param stringRepresentation	String a string representation of an IRCode
	 * @return	IRCodeRepresentation
	 * @throws UnknownIRFormatException
	 */
	public abstract IRCodeRepresentation getRepresentationFromString(String stringRepresentation)
		throws UnknownIRFormatException;

	/**
	 * This method validates that the String input is in a format recognized
	 * by this specific representation handler.
	 * @param stringRepresentation	String a string representation of an IRCode
	 * @return	String Any syntax error that occurs (null if input string valid)
	 */
	public abstract String validateStringRepresentation(String stringRepresentation);
	
	/**
	 * Works in the opposite direction from getRepresentationFromString: it builds this handler's
	 * representation from an existing code. The factory relies only on
	 * validateStringRepresentation returning null before it calls getRepresentationFromString.
	 */
	public abstract IRCodeRepresentation getRepresentationFromCode(IRCode code)
		throws InvalidIRCodeException;

	/**
	 * The IRCode class that the representation uses.
	 * @see IRCode
	 * @see IRCodeRepresentation
	 * @return Class<? extends IRCode>
	 */
	public abstract Class<? extends IRCode> getIRCodeClass();
}
