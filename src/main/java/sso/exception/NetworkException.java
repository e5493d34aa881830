/*
 * Checked exception built from a message or a cause. HttpClientHelper throws it when reading a
 * response fails.
 */
package sso.exception;

public class NetworkException extends Exception {

    public NetworkException(final String s) {
        super(s);
    }

    public NetworkException(final Throwable throwable) {
        super(throwable);
    }
}
