package javax.comm;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/*
 * Stand-in for javax.comm, which no registry serves: only the members that GCIRLearner and
 * LearnerPreferenceModule call, handing on to jSerialComm. It knows the serial ports that
 * jSerialComm lists, by their paths, and any other port named by its path, such as a pty.
 */
public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;

	private String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
		Vector<CommPortIdentifier> ports = new Vector<CommPortIdentifier>();
		for (com.fazecast.jSerialComm.SerialPort port : com.fazecast.jSerialComm.SerialPort.getCommPorts()) {
			ports.add(new CommPortIdentifier(port.getSystemPortPath()));
		}
		return ports.elements();
	}

	public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
		for (Enumeration<CommPortIdentifier> e = getPortIdentifiers(); e.hasMoreElements();) {
			CommPortIdentifier port = e.nextElement();
			if (port.getName().equals(name))
				return port;
		}
		if (name == null || !new File(name).exists())
			throw new NoSuchPortException("No serial port " + name);
		return new CommPortIdentifier(name);
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	/**
	 * Opens the port; the time to wait for another owner is not used, since a port is owned by
	 * one process here.
	 */
	public SerialPort open(String appName, int timeout) throws PortInUseException {
		com.fazecast.jSerialComm.SerialPort port = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
		if (!port.openPort())
			throw new PortInUseException("Unable to open " + name + " for " + appName);
		return new SerialPort(port);
	}
}
