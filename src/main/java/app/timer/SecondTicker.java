package app.timer;

import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import java.util.Observable;
import java.util.Observer;

/**
 * Ticks once a second and notifies observers. If the observers take a second
 * or longer to update, the next tick is posted right away.
 * 
 */
public class SecondTicker extends Observable {

    /**
     * Keyed by event code, so each code holds at most one observer; registering an existing code
     * drops the old observer first.
     */
    public final SparseArray<Observer> observers;

    public Handler handler;

    public Runnable tick;

    public static SecondTicker instance = null;

    /**
     * Ticking starts inside the constructor. The no-argument Handler binds to the current thread's
     * Looper, so construction must happen on a Looper thread.
     */
    public SecondTicker() {
        this.observers = new SparseArray<Observer>();
        startTicking();
    }

    public static SecondTicker getInstance() {
        if (instance == null) {
            instance = new SecondTicker();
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
                SecondTicker.this.notifyObservers();
                long delta = SystemClock.uptimeMillis() - start;
                if (delta >= 1000l) {
                    handler.post(tick);
                } else {
                    // Example: if the observers take 300 ms, delay is 700 and the next run is
                    // scheduled at start + 1000 ms.
                    long delay = 1000l - delta;
                    handler.postDelayed(tick, delay);
                }
            }
        };
        // This first tick runs synchronously, before any observer can have registered.
        this.tick.run();
    }
}
