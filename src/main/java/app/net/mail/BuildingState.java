package app.net.mail;

import app.net.request.PlayerInfoRequest;

/**
 * Protocol 9004 (send a mail) under the name the troop event handler uses.
 */
public class BuildingState extends PlayerInfoRequest {
}
