/*
 * Counts cooldown timers down once a second and refreshes registered listeners on each tick. State
 * comes from the cached 23002 message through reload. The observer subscribes to SecondTicker
 * under COOLDOWN_TICK only while remaining is above zero. When a timer runs out, update
 * unsubscribes, pauses and re-requests 23002. onProtocolFinished then reloads, unpauses and
 * subscribes again if time remains.
 */
package app.game.cooldown;

import app.engine.state.Refreshable;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.core.game.engine.net.stratagem.StratagemItem;
import app.net.message.cooldown.CooldownCountMessage;
import app.timer.EventCodes;
import app.timer.SecondTicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 每秒递减冷却时间的观察者
 */
public class CountdownObserver implements Observer, ProtocolListener {
    /**
     * reload and both getters synchronize on this lock, so remaining and timers are read together
     * from one message.
     */
    public Object lock = new Object();
    public CooldownCountMessage cache;
    public int remaining;
    public List<StratagemItem> timers;
    /**
     * Set while a 23002 request is outstanding so that update skips ticks; onProtocolFinished
     * clears it.
     */
    public boolean paused = false;
    public List<Refreshable> listeners = new ArrayList(1);

    public CountdownObserver() {
        this.reload();
        if (this.remaining > 0) {
            this.registerObserver();
        } else {
            this.unregisterObserver();
        }
    }

    public void addListener(Refreshable listener) {
        // Duplicate listeners are ignored, so each listener is refreshed at most once per tick.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public final void registerObserver() {
        SecondTicker.getInstance().registerObserver(EventCodes.COOLDOWN_TICK, this);
    }

    public void removeListener(Refreshable listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void onProtocolFinished(Protocol p) {
        this.reload();
        this.paused = false;
        if (this.remaining > 0) {
            this.registerObserver();
        } else {
            this.unregisterObserver();
        }

    }

    public void unregisterObserver() {
        SecondTicker.getInstance().deleteObserver(this);
    }

    public int getRemaining() {
        synchronized (this.lock) {
            return this.remaining;
        }
    }

    public List<StratagemItem> getTimers() {
        synchronized (this.lock) {
            return this.timers;
        }
    }

    public final void markExpired() {
        this.paused = true;
        GameData.getInstance().request(this, 23002);
    }

    public final void reload() {
        synchronized (this.lock) {
            this.cache = (CooldownCountMessage) GameData.getInstance().get(23002);
            this.remaining = this.cache.getRemaining();
            this.timers = this.cache.getTimers();
        }
    }

    @Override
    public void update(Observable observable, Object object) {
        if (!this.paused) {
            for (int i = 0; i < this.timers.size(); ++i) {
                StratagemItem timer = this.timers.get(i);
                // Each tick takes 1000 ms off every timer. For example, a timer at 2500 reads
                // 1500, then 500, then -500 on the third tick, and that tick triggers the
                // re-request.
                timer.time -= 1000L;
                if (timer.time <= 0L) {
                    this.unregisterObserver();
                    this.markExpired();
                }
            }

            // Listeners are still refreshed on the tick that expires a timer, because paused is
            // checked only on entry.
            for (int j = 0; j < this.listeners.size(); ++j) {
                this.listeners.get(j).refresh();
            }
        }

    }


}
