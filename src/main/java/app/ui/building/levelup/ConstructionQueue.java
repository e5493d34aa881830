/*
 * Keeps a single shared set of buildings that are under construction, keyed by building id, and
 * mirrors every add, remove and clear into the city building list panel. The queue registers
 * itself for the second-tick event when it is created. On each tick, update subtracts 1000 from
 * each active task's duration and drops tasks that have finished or are no longer active. When a
 * finished task has type 1 and status 1, a city refresh is posted five seconds later on the
 * handler.
 */
package app.ui.building.levelup;

import app.battle.map.BuildingSprite;
import app.battle.model2.ChannelManager;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import ui.city.building.CityBuildingListPanel;
import app.net.packet.map.BuildingItem;

import android.os.Handler;

import com.belleria.war2victory.activity.GameActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class ConstructionQueue implements Observer {
    public static ConstructionQueue instance;
    /**
     * This is 4 when channel 1 is active and 2 otherwise. isFull can raise it to 4 later, and no
     * shown code lowers it again.
     */
    public int maxSlots;
    public Hashtable<Long, BuildingSprite> tasks;
    public Handler handler = new Handler();

    public ConstructionQueue() {
        tasks = new Hashtable<Long, BuildingSprite>();
        // The slot count is read once at construction, so a channel that becomes active later is
        // only noticed through isFull.
        maxSlots = ChannelManager.getInstance().getChannel(1).isActive() ? 4 : 2;
        SecondTicker.getInstance().registerObserver(EventCodes.secondTick, this);
    }

    public static ConstructionQueue getInstance() {
        if (instance == null) {
            instance = new ConstructionQueue();
        }
        return instance;
    }

    public void addCity(BuildingSprite city) {
        // A building whose id is already queued is ignored, so the panel never gets a second entry
        // for the same building.
        if (tasks.containsKey(city.buildingData.id)) {
            return;
        }
        CityBuildingListPanel.getInstance().addBuilding(city);
        tasks.put(city.buildingData.id, city);
    }

    public boolean isFull() {
        if (ChannelManager.getInstance().getChannel(1).isActive()) {
            maxSlots = 4;
        }
        return tasks.size() >= maxSlots;
    }

    public boolean isAutoCollecting() {
        return false;
    }

    /**
     * The sprite is looked up before the map entry is removed, because the panel needs it and
     * tasks.get would return null afterwards.
     */
    public final void removeTask(long id) {
        CityBuildingListPanel.getInstance().removeBuilding(tasks.get(id));
        tasks.remove(id);
    }

    public void clearAll() {
        tasks.clear();
        CityBuildingListPanel.getInstance().clearAll();
    }

    public final void scheduleDelayedRefresh() {
        handler.postDelayed(new Runnable() {
            public void run() {
                GameActivity.instance.sceneHolder.getCityManager().refreshCities();
            }
        }, 5000);
    }

    /**
     * Called for each second tick. Only status 1 or 2 counts as active, and any other status is
     * dropped without touching its duration.
     */
    public void update(Observable o, Object arg) {
        Set<Long> keySet = tasks.keySet();
        Iterator<Long> it = keySet.iterator();
        // Ids are collected first and removed after the loop, because removing from the Hashtable
        // while iterating its key set would make the iterator throw
        // ConcurrentModificationException.
        ArrayList<Long> toRemove = new ArrayList<Long>();
        BuildingItem data;
        while (it.hasNext()) {
            Long taskId = it.next();
            BuildingSprite sprite = tasks.get(taskId);
            data = sprite.buildingData;
            if (!(data.status == 1 || data.status == 2)) {
                toRemove.add(taskId);
                continue;
            }
            // For example, a duration of 2500 becomes 1500, then 500, then -500, so the task is
            // removed on the third tick.
            data.duration -= 1000;
            if (data.duration <= 0) {
                // Only a finished task that has both type 1 and status 1 triggers the delayed
                // refresh; every other finished task is simply removed.
                if (data.type == 1 && data.status == 1) {
                    scheduleDelayedRefresh();
                }
                toRemove.add(taskId);
            }
        }
        if (toRemove.size() > 0) {
            for (int i = 0, len = toRemove.size(); i < len; i++) {
                long id = toRemove.get(i);
                removeTask(id);
            }
        }
    }
}
