package app.game.client.core.net.report;

import app.net.protocol.reply.DetailReply;

/**
 * Protocol 1024 under the name the PvE expedition panel uses.
 */
public class VillageReport extends DetailReply {
}
