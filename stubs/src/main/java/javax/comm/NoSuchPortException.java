package javax.comm;

/*
 * Stand-in for javax.comm, which no registry serves; the ports themselves are jSerialComm's.
 */
public class NoSuchPortException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoSuchPortException(String message) {
		super(message);
	}
}
