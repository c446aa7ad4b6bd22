package com.neuron.app.tonto;

/*
 * Stand-in for Tonto's CCF reader (com.neuron.app.tonto), which no registry serves: a panel's child; in this layout always a button.
 * See CCF for the text layout that it reads in place of binary CCF.
 */
public class CCFChild {
	private CCFButton button;

	CCFChild(CCFButton button) {
		this.button = button;
	}

	public boolean isButton() {
		return button != null;
	}

	public boolean isFrame() {
		return false;
	}

	public CCFButton getButton() {
		return button;
	}
}
