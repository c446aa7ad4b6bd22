package com.neuron.app.tonto;

/*
 * Stand-in for Tonto's CCF reader (com.neuron.app.tonto), which no registry serves: a button and its actions.
 * See CCF for the text layout that it reads in place of binary CCF.
 */
import java.util.ArrayList;
import java.util.List;

public class CCFButton {
	private String name;
	List<CCFAction> actions = new ArrayList<CCFAction>();

	CCFButton(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public CCFAction[] getActions() {
		return actions.toArray(new CCFAction[actions.size()]);
	}
}
