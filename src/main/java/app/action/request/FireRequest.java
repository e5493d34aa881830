package app.action.request;

import app.core.message.OfficerRequest;

/**
 * Event 25: fires the officer officerId.
 */
public class FireRequest extends OfficerRequest {
}
