package com.neuron.app.tonto;

/*
 * Stand-in for Tonto's CCF reader (com.neuron.app.tonto), which no registry serves: an action of type 1, which sends an IR code.
 * See CCF for the text layout that it reads in place of binary CCF.
 */
public class ActionIRCode extends CCFAction {
	private CCFIRCode code;

	ActionIRCode(CCFIRCode code) {
		this.code = code;
	}

	public int getActionType() {
		return 1;
	}

	public CCFIRCode getIRCode() {
		return code;
	}
}
