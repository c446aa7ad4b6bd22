package com.neuron.app.tonto;

/*
 * Stand-in for Tonto's CCF reader (com.neuron.app.tonto), which no registry serves: a panel, a list of children.
 * See CCF for the text layout that it reads in place of binary CCF.
 */
import java.util.ArrayList;
import java.util.List;

public class CCFPanel {
	private String name;
	List<CCFChild> children = new ArrayList<CCFChild>();
	CCFPanel next;

	CCFPanel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public CCFChild[] getChildren() {
		return children.toArray(new CCFChild[children.size()]);
	}

	public CCFPanel getNextPanel() {
		return next;
	}

	public String toString() {
		return "Panel " + name;
	}
}
