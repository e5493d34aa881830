/*
 * Checked exception for network errors, optionally wrapping the underlying cause.
 */
package app.error;

/**
 * 描述: 网络异常
 */
public class NetworkException extends Exception {
    public NetworkException() {
        super();
    }

    public NetworkException(Throwable throwable) {
        super(throwable);
    }
}
