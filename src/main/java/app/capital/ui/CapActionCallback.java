/*
 * Callback pair that reports whether a capital action completed or failed with a message.
 */
package app.capital.ui;

public interface CapActionCallback {

    void onComplete();

    void onFailure(String msg);
}
