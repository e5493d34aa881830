/*
 * Callback that UpdateDialog runs when a non-forced update window closes.
 */
package app.ui.toast;

public interface ActionCallback {
	void onAction();	
}
