package app.game.client.ui.action.request;

import app.core.message.GameEvent;

/**
 * The base of the officer panel's requests.
 */
public class BaseRequest extends GameEvent {
}
