package app.game.client.data.net.model;

import app.core.game.data.net.rank.ArmyGroupListData;

/**
 * The name the find-by-name command reads 24010 under; the same protocol as ArmyGroupListData.
 */
public class TorvaNorListData extends ArmyGroupListData {
}
