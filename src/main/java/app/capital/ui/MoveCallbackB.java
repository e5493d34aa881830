package app.capital.ui;

/**
 * MoveSubmitCallback under the name CapAlertSender and CapAlertData use.
 */
public interface MoveCallbackB extends MoveSubmitCallback {
}
