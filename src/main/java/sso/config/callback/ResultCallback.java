/*
 * Single-method callback that passes a ValidationResult to its implementer.
 */
package sso.config.callback;

import app.account.login.ValidationResult;

public interface ResultCallback {

    void onResult(ValidationResult result);
}
