package app.game.client.data.protocol.level;

import app.net.packet.event.OptionalIntResponse;

/**
 * Protocol 14008 (one optional int) under the name the field window uses.
 */
public class PlayerLevelInfo extends OptionalIntResponse {
}
