package app.timer;

import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import java.util.Observable;
import java.util.Observer;

/**
 * Ticks every 100 ms and notifies observers. If the observers take 100 ms or
 * longer to update, the next tick is posted right away.
 * 
 */
public class ThrottledTicker extends Observable {
    /**
     * Keyed by event code, so each code holds at most one observer; registering an existing code
     * drops the old observer first.
     */
    public final SparseArray<Observer> observers;

    public Handler handler;

    public Runnable tick;

    public static ThrottledTicker instance = null;

    /**
     * Ticking starts inside the constructor, so this must be created on a thread that has a
     * Looper.
     */
    public ThrottledTicker() {
        this.observers = new SparseArray<Observer>();
        startTicking();
    }

    public static ThrottledTicker getInstance() {
        if (instance == null) {
            instance = new ThrottledTicker();
        }
        return instance;
    }

    public void registerObserver(int code, Observer observer) {
        if (this.observers.indexOfKey(code) >= 0) {
            super.deleteObserver(this.observers.get(code));
            this.observers.remove(code);
        }
        this.observers.put(code, observer);
        super.addObserver(observer);
    }

    public void unregisterObserver(int code) {
        if (this.observers.indexOfKey(code) >= 0) {
            super.deleteObserver(this.observers.get(code));
            this.observers.remove(code);
        }
    }

    public final void startTicking() {
        this.handler = new Handler();

        this.tick = new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.uptimeMillis();
                setChanged();
                ThrottledTicker.this.notifyObservers();
                long delta = SystemClock.uptimeMillis() - start;
                if (delta >= 100l) {
                    handler.post(tick);
                } else {
                    // Example: if the observers take 30 ms, delay is 70 and the next run is
                    // scheduled 70 ms from now, at start + 100 ms.
                    long delay = 100l - delta;
                    handler.postDelayed(tick, delay);
                }
            }
        };
        // This first tick runs synchronously, before any observer can have registered.
        this.tick.run();
    }
}
