package app.app.net.expedition;

import app.core.game.data.net.expedition.ArmyCollection;

/**
 * Protocol 19011 as the intercept launcher fills it.
 */
public class ExpeditionData extends ArmyCollection {

    public void setExpeditionId(long expeditionId) {
        this.expeditionId = expeditionId;
    }
}
