/*
 * Notifies all observers on a Handler every 100 ms while running is true; start runs the first
 * tick at once, and stop only clears the flag.
 */
package app.timer;

import android.os.Handler;
import android.os.SystemClock;

import java.util.Observable;

/**
 * Ticks every 100 ms while started and notifies observers.
 * 
 */
public class FastTicker extends Observable {

    /**
     * new Handler() binds to the creating thread's Looper, so the first getInstance call decides
     * which thread runs the ticks.
     */
    public final Handler handler = new Handler();

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The next time is taken before observers run, so their work does not stretch the
            // period.
            long time = SystemClock.uptimeMillis();
            // mark as changed so the observers get notified.
            setChanged();
            FastTicker.this.notifyObservers();
            time += 100L;
            // After stop, an already posted tick still notifies once more and then stops
            // reposting.
            if (FastTicker.this.running) {
                handler.postAtTime(tick, time);
            }
        }
    };

    public boolean running;

    public static FastTicker instance = null;

    public static FastTicker getInstance() {
        if (instance == null) {
            instance = new FastTicker();
        }
        return instance;
    }

    public void start() {
        if (!this.running) {
            this.running = true;
            this.tick.run();
        }
    }

    public void stop() {
        this.running = false;
    }
}
