package app.game.client.ui.window.march;

import app.army.recall.RecallNavigator;

/**
 * RecallNavigator (opens the march window for a map target) under the name FieldEnterDialog2 uses.
 */
public class MarchNavigator extends RecallNavigator {
}
