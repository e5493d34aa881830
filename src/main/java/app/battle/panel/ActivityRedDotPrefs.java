package app.battle.panel;

/**
 * ExchangeActions (the seen marks of activity badges) under the name the activity windows use.
 */
public class ActivityRedDotPrefs extends ExchangeActions {
}
