/*
 * Checked exception that carries only a public integer error code, with no message.
 */
package sso.exception;

public class ErrorCodeException extends Exception {

    public int errorCode;

    public ErrorCodeException(final int errorCode) {
        this.errorCode = errorCode;
    }
}
