package app.game.client.data.protocol.level;

import app.net.packet.event.PlayerNameResponse;

/**
 * Protocol 14007 (player name and level by id) under the name the field window uses.
 */
public class PlayerLevelCommand extends PlayerNameResponse {
}
