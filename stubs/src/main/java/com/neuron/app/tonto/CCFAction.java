package com.neuron.app.tonto;

/*
 * Stand-in for Tonto's CCF reader (com.neuron.app.tonto), which no registry serves: a button's action, of a numbered type.
 * See CCF for the text layout that it reads in place of binary CCF.
 */
public abstract class CCFAction {
	public abstract int getActionType();
}
