/*
 * Tabbed window for a training building with a TelraDorPage and a TrainingQueueTab, and, for
 * building types other than 14 and 25, a CityDefensePanel placed first. It copies queueTime and
 * the queue list from game record 3006, and refreshTraining re-sorts the record's army ids into
 * queueOrder: affordable armies first, then those short of resources, then those blocked by
 * requirements. While entries are pending it observes the SecondTicker and lowers the head entry's
 * remaining time by 1000 on each update. Once that time is negative, it removes the entry,
 * refreshes the window if it is on top and posts a notification.
 */
package app.telrador;

import app.army.recall.CityDefensePanel;
import app.battle.map.BuildingSprite;
import app.battle.model2.ResourceProducer;
import app.net.GameData;
import app.net.packet.ArmyData;
import app.net.gameinfo.SpeedUpConfig;
import app.net.packet.SpeedUpInfo;
import app.net.packet.map.BuildingLevel;
import app.net.packet.map.MapCell;
import app.net.packet.map.MapResource;
import app.net.protocol.reply.PlayerInfo;
import app.notification.NotificationHelper;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import android.view.View;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TrainingQueuePanel extends TabWindow2 implements Observer {

    private final SecondTicker ticker = SecondTicker.getInstance();

    private final TelraDorPage trainingPanelView;
    private final TrainingQueueTab queuePanel;
    /**
     * Read directly by TrainingListAdapter for cancel and speed-up requests.
     */
    BuildingSprite building = null;
    /**
     * Sent as mapX when an entry is cancelled.
     */
    long queueTime;
    /**
     * Shared with TrainingListAdapter, whose reload assigns both; update counts down and removes
     * entries on this same list.
     */
    ArrayList<SpeedUpConfig> queue;

    public TrainingQueuePanel(TabWindow parent, BuildingSprite target) {
        super(parent);
        // Cleared on creation; set again in update when a finished entry leaves the queue while
        // this window is on top.
        TelraDorPage.needsRefresh = false;

        this.building = target;
        SpeedUpInfo data = (SpeedUpInfo) GameData.getInstance().getRecord(3006);
        queueTime = data.queueTime;
        queue = data.queue;
        setIndex(19);

        trainingPanelView = new TelraDorPage(this);
        queuePanel = new TrainingQueueTab(this);

        int strId;
        if (this.building.buildingData.type == 14
                || this.building.buildingData.type == 25) {
            strId = R.string.S10143;
        } else {
            strId = R.string.S09927;
            // Added before the other two pages, so for these buildings the queue tab sits at index
            // 2 instead of 1, which is what selectTab in refreshTraining expects.
            addPage(new CityDefensePanel());
        }
        // TrainingQueueTab compares this title with S09927 to choose its empty-list message.
        queuePanel.setTitleRes(strId);

        addPage(trainingPanelView);
        addPage(queuePanel);
        refreshTraining();
    }

    public TelraDorPage getPanelView() {
        return trainingPanelView;
    }

    public View getPanelViewAt(int i) {
        if (trainingPanelView != null) {
            return trainingPanelView.getItemView(i);
        }
        return null;
    }

    /** 循環計算 armyInfo 訓練狀態 */
    private void computeTrainingQueue() {
        SpeedUpInfo data = (SpeedUpInfo) GameData.getInstance().getRecord(3006);
        List<Integer> armyIds = data.armyIds;
        ArrayList<Integer> readyOrders = new ArrayList<Integer>(armyIds.size());
        ArrayList<Integer> notEnoughResource = new ArrayList<Integer>();
        ArrayList<Integer> needBuilding = new ArrayList<Integer>();

        nextArmy:
        for (int i = 0; i < armyIds.size(); i++) {
            ArmyData armyInfo = data.findArmy(armyIds.get(i));

            for (int j = 0; j < armyInfo.buildingReqs.size(); j++) {
                final BuildingLevel req = armyInfo.buildingReqs.get(j);
                if (req.invalidRange) {
                    needBuilding.add(armyInfo.armyId);
                    continue nextArmy;
                }
            }

            for (int j = 0; j < armyInfo.resourceReqs.size(); j++) {
                final MapResource req = armyInfo.resourceReqs.get(j);
                if (req.incomplete) {
                    needBuilding.add(armyInfo.armyId);
                    continue nextArmy;
                }
            }
            for (int j = 0; j < armyInfo.generalReqs.size(); j++) {
                final MapCell req = armyInfo.generalReqs.get(j);
                if (req.hasSpace) {
                    needBuilding.add(armyInfo.armyId);
                    continue nextArmy;
                }
            }
            int gold = ((PlayerInfo) GameData.getInstance().getRecord(1005)).gold;
            ResourceProducer resourceState = ResourceProducer.getInstance();
            resourceState.reload();
            // Too little population counts as blocked, not as short of resources; the plain
            // continue here has the same effect as continue nextArmy.
            if (resourceState.getStored(5) < armyInfo.occupiedPeople) {
                needBuilding.add(armyInfo.armyId);
                continue;
            }
            // One short resource is enough; for example, 100 food against a cost of 150 puts the
            // army in the middle group.
            if (resourceState.foodStored < armyInfo.foodCost
                    || resourceState.getStored(3) < armyInfo.metalCost
                    || resourceState.woodStored < armyInfo.woodCost
                    || resourceState.stoneStored < armyInfo.stoneCost
                    || gold < armyInfo.goldCost) {
                notEnoughResource.add(armyInfo.armyId);
            } else {
                readyOrders.add(armyInfo.armyId);
            }
        }

        // Appending the groups keeps each group's order from armyIds, giving ready, then short of
        // resources, then blocked.
        for (int i = 0; i < notEnoughResource.size(); i++) {
            readyOrders.add(notEnoughResource.get(i));
        }
        for (int i = 0; i < needBuilding.size(); i++) {
            readyOrders.add(needBuilding.get(i));
        }
        // Written back into the record so other readers of record 3006 see the sorted order.
        data.queueOrder = readyOrders;
    }

    private void refreshTraining() {
        SpeedUpInfo data = (SpeedUpInfo) GameData.getInstance().getRecord(3006);
        // Sorted first; queueTime and queue are then re-read so this panel and its adapter match
        // the record.
        computeTrainingQueue();

        queueTime = data.queueTime;
        queue = data.queue;

        int strId;
        if (this.building.buildingData.type == 14
                || this.building.buildingData.type == 25) {
            strId = R.string.S10210;
        } else {
            strId = R.string.S10203;
        }
        setTitle(activity.getText(strId) + "(" + activity.getString(R.string.lv)
                + this.building.buildingData.x + ")");

        // The queue tab is selected and the per-second countdown started only while the record
        // reports pending entries.
        if (data.pendingCount > 0) {
            selectTab(this.building.buildingData.type == 14
                    || this.building.buildingData.type == 25 ? 1 : 2);

            ticker.registerObserver(EventCodes.TRAINING_QUEUE_TICK, this);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Stops the countdown while the window is hidden; refreshTraining registers it again on
        // the next selection when entries are pending.
        ticker.deleteObserver(this);
    }

    @Override
    public void onSelected() {
        refreshTraining();

        trainingPanelView.onSelected();
        queuePanel.onSelected();
    }

    @Override
    public void update(Observable observable, Object data) {
        // An empty queue ends the ticking.
        if (queue.size() <= 0) {
            ticker.deleteObserver(this);
            return;
        }
        SpeedUpConfig info = queue.get(0);
        // Example: 2500 becomes 1500, 500, then -500 on successive updates, and only the next
        // update removes the entry. An entry at exactly 0 still gets one more decrement.
        if (info.remaining >= 0) {
            info.remaining -= 1000;
            // Redraws the timers only when this panel is the top window.
            if (activity.windowManager.hasWindow()
                    && activity.windowManager.getTopWindow() == this) {
                queuePanel.refreshTimes();
            }
        } else {
            // Dropped before the removal so the head label is not written with the next entry's
            // time.
            queuePanel.clearCountdown();

            queue.remove(0);

            if (queue.size() <= 0) {
                ticker.deleteObserver(this);
            }

            if (activity.windowManager.hasWindow()
                    && activity.windowManager.getTopWindow() == this) {
                // onSelected re-runs refreshTraining and both pages' onSelected, rebuilding the
                // list without the finished entry.
                TelraDorPage.needsRefresh = true;
                onSelected();
            }

            int titleId;
            int resId;
            // Only type 14 gets the first notification strings; every other type, including 25,
            // gets the second pair.
            if (building.buildingData.type == 14) {
                titleId = R.string.V24S09793;
                resId = R.string.nv01s169;
            } else {
                titleId = R.string.nv01s162;
                resId = R.string.nv01s170;
            }
            NotificationHelper.showNotificationRes(titleId, resId);
        }
    }
}
