package app.client.game.data.net.rank;

import app.game.client.data.net.model.TorvaNorData;

/**
 * The name the search pages read 24001 under; the same protocol as TorvaNorData.
 */
public class ArmyGroupData extends TorvaNorData {
}
