package com.talralor.ir.representations;

import com.talralor.ir.representations.pronto.UnknownIRFormatException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class acts as the 'manager' of the IRCodeRepresentations registered with
 * it, allowing for applications to conveniently request IRCodeRepresentations for
 * a variety of different input formats.
 * 
 * Use the getRepresentationFromString method to translate the input string
 * into an IRCodeRepresentation.
 */
public class IRCodeRepresentationFactory {

	/**
	 * Registration order is search order, and the first matching entry wins.
	 */
	private List<CodeRepresentationEntry> codeRepresentations
		= new ArrayList<CodeRepresentationEntry>();
	
	/**
	 * Register a RepresentationHandler for this Factory.
	 * 
	 * @param representationHandler	IRCodeRepresentationHandler
	 * @param hint			String hint as to the format of the string representation
	 * @see IRCodeRepresentationHandler
	 */
	public void registerRepresentationHandler(IRCodeRepresentationHandler representationHandler,
			String hint) {
		// The same handler may be registered more than once under different hints.
		codeRepresentations.add(new CodeRepresentationEntry(representationHandler, hint));
	}
	
	/**
	 * Returns the first IRCodeRepresentation that accepts the given
	 * String representation.
	 * 
	 * This function returns the first IRCodeRepresentation that
	 * accepts the given string as a valid representation format.
	 * 
	 * If no registered IRCodeRepresentationHandlers accept the given
	 * String as a valid representation, this function returns null.
	 * 
	 * @param stringRepresentation String string representation of an IRCode
	 * @return	IRCodeRepresentation
	 * @see IRCode
	 * @see IRCodeRepresentation
	 * @see IRCodeRepresentationHandler
	 */
	public IRCodeRepresentation getRepresentationFromString(String stringRepresentation) {
		return this.getRepresentationFromString(stringRepresentation, null);
	}

	/**
	 * Returns the first IRCodeRepresentation that accepts the given
	 * String representation.
	 * 
	 * This function returns the first IRCodeRepresentation that
	 * accepts the given string as a valid representation format.
	 * 
	 * If no registered IRCodeRepresentationHandlers accept the given
	 * String as a valid representation, or don't have the given hint,
	 * this function returns null.
	 * 
	 * @param stringRepresentation String string representation of an IRCode
	 * @param hint			String hint as to the format of the string representation
	 * @return	IRCodeRepresentation
	 * @see IRCode
	 * @see IRCodeRepresentation
	 * @see IRCodeRepresentationHandler
	 */
	public IRCodeRepresentation getRepresentationFromString(String stringRepresentation,
			String hint) {
		for (CodeRepresentationEntry codeRepresentation : this.codeRepresentations) {
			// A null hint matches every entry. An entry registered with a null hint never matches
			// a non-null hint, because equals(null) is false.
			if ((hint == null || hint.equals(codeRepresentation.getHint())) &&
					codeRepresentation.getCodeRepresentationHandler().validateStringRepresentation(stringRepresentation) == null) {
				try {
					return codeRepresentation.getCodeRepresentationHandler().getRepresentationFromString(stringRepresentation);
				} catch (UnknownIRFormatException e) {
					// If parsing fails after validation passed, the search stops here and later
					// handlers are not tried.
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * An entry that associates and pairs a hint with an
	 * {@link IRCodeRepresentationHandler}.
	 *
	 */
	private class CodeRepresentationEntry {
		
		private IRCodeRepresentationHandler codeRepresentationHandler;
		private String hint;
		
		public CodeRepresentationEntry(IRCodeRepresentationHandler codeRepresentationHandler, 
				String hint) {
			this.codeRepresentationHandler = codeRepresentationHandler;
			this.hint = hint;
		}
		
		public IRCodeRepresentationHandler getCodeRepresentationHandler() {
			return this.codeRepresentationHandler;
		}
		
		public String getHint() {
			return this.hint;
		}
	}
}
