package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/*
 * Stand-in for javax.comm, which no registry serves: an open serial port, handing on to
 * jSerialComm. As in javax.comm, a read that times out returns -1.
 */
public class SerialPort {
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
	public static final int PARITY_NONE = com.fazecast.jSerialComm.SerialPort.NO_PARITY;

	private com.fazecast.jSerialComm.SerialPort port;

	SerialPort(com.fazecast.jSerialComm.SerialPort port) {
		this.port = port;
	}

	public InputStream getInputStream() throws IOException {
		final InputStream in = port.getInputStream();
		// Only read() is overridden, so available() of this stream always gives 0, unlike
		// javax.comm's stream, which reports the bytes waiting.
		return new InputStream() {
			public int read() throws IOException {
				try {
					return in.read();
				} catch (InterruptedIOException timedOut) {
					return -1;
				}
			}
		};
	}

	public OutputStream getOutputStream() throws IOException {
		return port.getOutputStream();
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException {
		if (!port.setComPortParameters(baudRate, dataBits, stopBits, parity))
			throw new UnsupportedCommOperationException("Unable to set the parameters of " + port.getSystemPortPath());
	}

	public void enableReceiveTimeout(int timeout) throws UnsupportedCommOperationException {
		if (!port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, timeout, 0))
			throw new UnsupportedCommOperationException("Unable to set the timeout of " + port.getSystemPortPath());
	}

	public void close() {
		port.closePort();
	}
}
