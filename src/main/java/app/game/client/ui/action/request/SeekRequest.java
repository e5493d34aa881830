package app.game.client.ui.action.request;

import app.core.message.PlayerRequest;

/**
 * Event 28 from the seek panel: value is the officer sought, action which of the two buttons.
 */
public class SeekRequest extends PlayerRequest {
    public int action;
}
