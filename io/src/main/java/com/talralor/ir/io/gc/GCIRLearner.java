package com.talralor.ir.io.gc;

import com.talralor.ir.io.IRLearner;
import com.talralor.preferences.SerialConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

public class GCIRLearner implements IRLearner {
	
	private CommPortIdentifier communicationPort;
	private SerialPort serialPort;
	private InputStream inputStream;
	private OutputStream outputStream;
	private String learnedCode;
	private volatile boolean aborted;

	@Override
	public void abortLearn() {
		aborted = true;
	}

	@Override
	public void close() {
		if (serialPort != null)
			serialPort.close();
	}

	@Override
	public void open(Object o) {
		try {
			// A non-SerialConfig argument throws ClassCastException; port errors are only printed,
			// leaving the fields null, and startLearn then learns nothing.
			communicationPort = CommPortIdentifier.getPortIdentifier(((SerialConfig)o).getSerialPort());
			// Waits up to 2000 ms for another owner to release the port.
			serialPort = (SerialPort)communicationPort.open("GCIRL", 2000);
			this.outputStream = serialPort.getOutputStream();
			this.inputStream = serialPort.getInputStream();
			
			serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			// Reads give up after one second instead of blocking indefinitely.
			serialPort.enableReceiveTimeout(1000);
		} catch(NoSuchPortException e) {
			e.printStackTrace();
		} catch(UnsupportedCommOperationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PortInUseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void registerFeedback() {
	}

	/**
	 * Waits for the one line of text in which the GC-IRL sends a learned code. Reads time out
	 * after a second, so an abort ends the wait within a second.
	 */
	@Override
	public void startLearn() {
		aborted = false;
		learnedCode = null;
		StringBuffer line = new StringBuffer();
		if (this.inputStream == null)
			return;
		while (!aborted) {
			try {
				int c = this.inputStream.read();
				if (c == '\r' || c == '\n') {
					if (line.length() > 0) {
						learnedCode = line.toString();
						return;
					}
				} else if (c != -1) {
					line.append((char)c);
				}
			} catch(IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	@Override
	public String getLearnedCodeString() {
		return learnedCode;
	}

}
