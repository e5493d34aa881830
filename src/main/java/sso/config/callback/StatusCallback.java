/*
 * Reports either a ValidationResult or a failure code with its message.
 */
package sso.config.callback;

import app.account.login.ValidationResult;

public interface StatusCallback {

    void onLoginResult(ValidationResult result);

    void onFailure(int errorCode, String errorMsg);
}
