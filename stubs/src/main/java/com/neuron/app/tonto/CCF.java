package com.neuron.app.tonto;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/*
 * Stand-in for Tonto's CCF reader (com.neuron.app.tonto), which no registry serves. It holds only
 * the members that CCFFileParser calls, and load reads a short text layout instead of binary CCF,
 * one item a line, each inside the one before it:
 *
 *   device <name>
 *   panel <name>
 *   button <name>
 *   ir <Pronto code text>
 *
 * Blank lines and lines starting with # are skipped. The layout has no home or macro devices.
 */
public class CCF {
	private CCFDevice firstDevice;

	public void load(String fileName) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		try {
			CCFDevice device = null;
			CCFPanel panel = null;
			CCFButton button = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				int space = line.indexOf(' ');
				String keyword = space < 0 ? line : line.substring(0, space);
				String value = space < 0 ? "" : line.substring(space + 1).trim();
				if (keyword.equals("device")) {
					CCFDevice next = new CCFDevice(value);
					if (device == null)
						firstDevice = next;
					else
						device.next = next;
					device = next;
					panel = null;
				} else if (keyword.equals("panel") && device != null) {
					panel = device.addPanel(new CCFPanel(value));
				} else if (keyword.equals("button") && panel != null) {
					button = new CCFButton(value);
					panel.children.add(new CCFChild(button));
				} else if (keyword.equals("ir") && button != null) {
					button.actions.add(new ActionIRCode(new CCFIRCode(value)));
				} else {
					throw new IOException("Line not understood: " + line);
				}
			}
		} finally {
			reader.close();
		}
	}

	public CCFDevice getFirstDevice() {
		return firstDevice;
	}

	public CCFDevice getFirstHomeDevice() {
		return null;
	}

	public CCFDevice getFirstMacroDevice() {
		return null;
	}
}
