package app.ui.alert;

/**
 * Define the callback class for the user execute some action in the code.
 * 
 */
public interface AlertCallback {

	/**
	 * Runs after the button sound has played and the alert has been hidden.
	 */
	void onClick();

}
