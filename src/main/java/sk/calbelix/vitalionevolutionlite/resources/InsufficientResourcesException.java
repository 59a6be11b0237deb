/*
 * Checked exception thrown by Resource.decreaseValue when a resource holds less than the amount
 * requested; its constructors only forward to Exception.
 */
package sk.calbelix.vitalionevolutionlite.resources;

public class InsufficientResourcesException extends Exception {
	private static final long serialVersionUID = 1950153207156567317L;

	public InsufficientResourcesException() {
		super();
	}

	public InsufficientResourcesException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public InsufficientResourcesException(String detailMessage) {
		super(detailMessage);
	}

	public InsufficientResourcesException(Throwable throwable) {
		super(throwable);
	}

}
