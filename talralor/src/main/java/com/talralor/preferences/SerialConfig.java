package com.talralor.preferences;

/**
 * The configuration of a device on a serial port.
 */
public interface SerialConfig {

	/**
	 * @return the name of the serial port, for example /dev/ttyUSB0
	 */
	public String getSerialPort();

}
