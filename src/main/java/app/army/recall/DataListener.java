/*
 * Callback that hands one untyped value to its listener, which casts it.
 */
package app.army.recall;

public interface DataListener {
    void onDataReceived(Object data);
}
