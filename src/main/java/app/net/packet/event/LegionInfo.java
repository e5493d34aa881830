package app.net.packet.event;

import app.game.client.data.protocol.level.PlayerLevelInfo;

/**
 * Protocol 14008 under the name the legion army handler uses.
 */
public class LegionInfo extends PlayerLevelInfo {
}
