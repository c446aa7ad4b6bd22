package com.talralor.usbuirt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/*
 * Stand-in for the USB-UIRT device and its driver, which can't be had here. learn returns, as the
 * code that the unit received, the UIRT raw code ("R" form) on the first line of the file that the
 * system property usbuirt.learnFile names; transmit prints the Pronto code that the unit would send.
 */
public class USBUIRT {
	public static final String LEARN_FILE = "usbuirt.learnFile";

	private boolean open;

	public void open() {
		open = true;
		System.out.println("USB-UIRT stand-in: open");
	}

	/**
	 * @return the UIRT raw code learned, or null if nothing was learned
	 */
	public String learn() {
		String fileName = System.getProperty(LEARN_FILE);
		if (!open || fileName == null)
			return null;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(fileName));
			try {
				String code = reader.readLine();
				System.out.println("USB-UIRT stand-in: learned " + code);
				return code == null ? null : code.trim();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param code the Pronto code to send
	 */
	public void transmit(String code) {
		if (open)
			System.out.println("USB-UIRT stand-in: transmit " + code);
	}

	public void close() {
		open = false;
		System.out.println("USB-UIRT stand-in: close");
	}
}
