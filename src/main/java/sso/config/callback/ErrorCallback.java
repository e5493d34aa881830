/*
 * Callback contract that receives an integer error code with a message, or a cancellation.
 */
package sso.config.callback;

public interface ErrorCallback {

    void onError(int errorCode, String errorMsg);

    void onCancel();
}
