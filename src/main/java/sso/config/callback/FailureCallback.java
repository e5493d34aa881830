/*
 * Receives a server error code with a message, or a plain data string.
 */
package sso.config.callback;

public interface FailureCallback {

    void onServerError(int errorCode, String errorMsg);

    void onMessage(String data);
}
