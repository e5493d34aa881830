/*
 * Checked exception with no extra state that can optionally wrap a cause.
 */
package sso.exception;

public class SdkException extends Exception {

    public SdkException(final Throwable throwable) {
        super(throwable);
    }

    public SdkException() {
        super();
    }
}
