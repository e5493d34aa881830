/*
 * Keeps a local list of the army queue records from game info 3005 and, on each tick of the second
 * ticker, counts down the first task of each record. When a head task runs out it is removed, and
 * unless a request is already pending a fresh 3005 request is sent one second later. When that
 * protocol finishes, onProtocolFinished calls reload, which clears pending, re-copies the records
 * and registers for ticks again.
 */
package app.telrador;

import android.os.Handler;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.ArmyQueue;
import app.timer.EventCodes;
import app.timer.SecondTicker;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ArmyQueueManager implements Observer, ProtocolListener {

    public static ArmyQueueManager instance = null;
    /**
     * Shallow copy of the records from info 3005; the Record and Task objects are the ones that
     * info holds, so the countdown changes them in place.
     */
    public ArrayList<ArmyQueue.Record> records = new ArrayList<ArmyQueue.Record>();
    /**
     * True from the moment a delayed 3005 request is scheduled until reload runs.
     */
    public boolean pending = false;

    /**
     * Created lazily on first call and shared afterwards.
     */
    public static ArmyQueueManager getInstance() {
        if (instance == null) {
            instance = new ArmyQueueManager();
        }
        return instance;
    }

    public ArmyQueue.Record findRecord(long id) {
        for (int i = 0; i < records.size(); ++i) {
            if (records.get(i).id == id)
                return records.get(i);
        }
        return null;
    }

    public void reload() {
        pending = false;
        ArmyQueue armyQueue = (ArmyQueue) GameData.getInstance().getInfo(3005);
        armyQueue.setListener(this);
        records.clear();
        records.addAll(armyQueue.records);
        SecondTicker.getInstance().unregisterObserver(EventCodes.ARMY_QUEUE_TICK);
        SecondTicker.getInstance().registerObserver(EventCodes.ARMY_QUEUE_TICK, this);
    }

    @Override
    public void onProtocolFinished(Protocol p) {
        reload();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Each tick takes 1000 ms off the head task of each record: a head at 1500 goes to 500,
        // then to -500, and is removed on the next tick. At the first removal the method returns,
        // so later records skip that tick.
        for (int i = 0; i < records.size(); ++i) {
            ArrayList<ArmyQueue.Task> tasks = records.get(i).tasks;
            if (tasks.size() > 0) {
                tasks.get(0).remainingTime -= 1000L;
                if (tasks.get(0).remainingTime < 0) {
                    tasks.remove(0);
                    if (pending) {
                        return;
                    }
                    pending = true;
                    // A Handler built this way posts to the calling thread's Looper, so ticks must
                    // arrive on a thread that has one.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            GameData.getInstance().sendRequest(ArmyQueueManager.this, 3005);
                        }
                    }, 1000L);
                    return;
                }
            }
        }
    }
}
