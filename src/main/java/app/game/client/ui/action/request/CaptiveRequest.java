package app.game.client.ui.action.request;

import app.core.message.OfficerRequest;

/**
 * Event 27 from the captive panel: what to do with the captive officer (action 0 release, 1 and 2
 * the two confirmed ones).
 */
public class CaptiveRequest extends OfficerRequest {
    public int action;
}
