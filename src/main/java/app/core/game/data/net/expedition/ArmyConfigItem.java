package app.core.game.data.net.expedition;

/**
 * One officer bonus of the expedition config: the officer and the extra troop limit it gives.
 */
public class ArmyConfigItem {
    public long officerId;
    public short armyTypeId;
}
