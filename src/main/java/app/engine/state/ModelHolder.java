/*
 * Lazily created singleton that builds each of its two models on the first call to its getter and
 * returns the same object afterwards.
 */
package app.engine.state;

import app.battle.popup.RewardFlowListener;
import app.market.chest.ChestPurchaseHandler;

/**
 * Holds lazily created shared models.
 */
public class ModelHolder {

    public static ModelHolder instance;

    /**
     * Reading this public field directly skips lazy creation and can give null; getBattleModel
     * guarantees an instance.
     */
    public ChestPurchaseHandler battleModel;
    public RewardFlowListener eventModel;

    public static ModelHolder getInstance() {
        if (instance == null) {
            instance = new ModelHolder();
        }
        return instance;
    }

    public ChestPurchaseHandler getBattleModel() {
        if (battleModel == null) {
            battleModel = new ChestPurchaseHandler();
        }
        return battleModel;
    }

    public RewardFlowListener getEventModel() {
        if (eventModel == null) {
            eventModel = new RewardFlowListener();
        }
        return eventModel;
    }
}
