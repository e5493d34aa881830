package app.game.main.data.net.reply;

import app.net.protocol.reply.BlacklistToggleReply;

/**
 * Protocol 1012 (show a player's city on the map) under the name the tile window uses.
 */
public class TileActionReply extends BlacklistToggleReply {
}
