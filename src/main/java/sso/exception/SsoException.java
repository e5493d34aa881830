/*
 * Checked exception that may wrap a cause. It exposes a public LoginResponse field, serverError,
 * which neither constructor sets, so it stays null until assigned.
 */
package sso.exception;

import app.account.login.LoginResponse;

public class SsoException extends Exception {

    public LoginResponse serverError;

    public SsoException(final Throwable throwable) {
        super(throwable);
    }

    public SsoException() {
        super();
    }

    public LoginResponse getServerError() {
        return serverError;
    }
}
