package com.neuron.app.tonto;

/*
 * Stand-in for Tonto's CCF reader (com.neuron.app.tonto), which no registry serves: an IR code, kept as its Pronto text.
 * See CCF for the text layout that it reads in place of binary CCF.
 */
public class CCFIRCode {
	private String code;

	CCFIRCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
