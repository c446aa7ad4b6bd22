package com.talralor.ir.codes;

/**
 * A text form of IR codes, read and written in both directions.
 */
public interface IRCodeRepresentation {

	/**
	 * @param representation the text of a code
	 * @return the code
	 * @throws InvalidIRCodeException if the text is not a code of this form
	 */
	public IRCode getCodeFromRepresentation(String representation) throws InvalidIRCodeException;

	/**
	 * @param code the code
	 * @return the text of the code in this form
	 */
	public String getRepresentationFromCode(IRCode code);

	/**
	 * @param representation the text to check
	 * @return true if the text is a code of this form
	 */
	public boolean isValidRepresentation(String representation);

	/**
	 * @return the class of the codes that this form reads
	 */
	public Class<? extends IRCode> getIRCodeClass();

}
