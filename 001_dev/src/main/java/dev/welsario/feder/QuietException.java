/*
 * A runtime exception built without a writable stack trace or suppression; unless network
 * debugging is on, fillInStackTrace and initCause return it unchanged, recording no trace or later
 * cause.
 */
package dev.welsario.feder;

public class QuietException extends RuntimeException {

	public QuietException() {
	}

	public QuietException(String message) {
		super(message, null, false, false);
	}

	public QuietException(String message, Throwable cause) {
		super(message, cause, false, false);
	}

	@Override
	public Throwable fillInStackTrace() {
		return NetDebugger.isEnabled() ? super.fillInStackTrace() : this;
	}

	@Override
	public Throwable initCause(Throwable cause) {
		return NetDebugger.isEnabled() ? super.initCause(cause) : this;
	}
}
