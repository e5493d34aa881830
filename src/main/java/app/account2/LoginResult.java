/*
 * Mutable holder for a login outcome: success flag, message, code, result type and a list of
 * SpUser items, set and read through plain accessors with no checks. LoginPresenter sets the
 * message to the logged-in account and saves the code.
 */
package app.account2;

import app.account.login.SpUser;

import java.util.List;

public class LoginResult {

    public boolean successful;

    public String message = null;

    public String code = null;

    public List<SpUser> items;

    public int resultType;

    public String getMessage() {
        return message;
    }

    public int getResultType() {
        return resultType;
    }

    public String getCode() {
        return code;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setItems(List<SpUser> items) {
        this.items = items;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
