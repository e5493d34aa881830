package app.capital.ui;

/**
 * MoveQueryCallback under the name ArmyInfoSender and CapAlertAdapter use.
 */
public interface MoveCallbackA extends MoveQueryCallback {
}
