package app.request;

import app.core.message.DrillRequest;

/**
 * Remove the player id from the union diplomacy list slotId (event 77).
 */
public class DiplomacyRequest extends DrillRequest {
}
