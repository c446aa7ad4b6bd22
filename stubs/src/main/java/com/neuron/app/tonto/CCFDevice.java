package com.neuron.app.tonto;

/*
 * Stand-in for Tonto's CCF reader (com.neuron.app.tonto), which no registry serves: a device, a list of panels.
 * See CCF for the text layout that it reads in place of binary CCF.
 */
public class CCFDevice {
	private String name;
	private CCFPanel firstPanel;
	private CCFPanel lastPanel;
	CCFDevice next;

	CCFDevice(String name) {
		this.name = name;
	}

	CCFPanel addPanel(CCFPanel panel) {
		if (lastPanel == null)
			firstPanel = panel;
		else
			lastPanel.next = panel;
		lastPanel = panel;
		return panel;
	}

	public String getName() {
		return name;
	}

	public CCFPanel getFirstPanel() {
		return firstPanel;
	}

	public CCFDevice getNextDevice() {
		return next;
	}

	public String toString() {
		return "Device " + name;
	}
}
