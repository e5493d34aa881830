/*
 * Checked exception with no extra state that can optionally wrap a cause.
 */
package sso.exception;

public class FailureException extends Exception {

    public FailureException(final Throwable throwable) {
        super(throwable);
    }

    public FailureException() {
        super();
    }
}
