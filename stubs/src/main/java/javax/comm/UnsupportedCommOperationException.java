package javax.comm;

/*
 * Stand-in for javax.comm, which no registry serves; the ports themselves are jSerialComm's.
 */
public class UnsupportedCommOperationException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnsupportedCommOperationException(String message) {
		super(message);
	}
}
