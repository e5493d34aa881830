/*
 * Fans out the rank-refresh event from the SecondTicker singleton to a list of pages. The
 * constructor subscribes, addObserver collects listeners without duplicates, update forwards each
 * event to them in order, and release empties the list and unsubscribes.
 */
package app.battle.panel;

import app.timer.EventCodes;
import app.timer.SecondTicker;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class RankObserverHub implements Observer {
    public ArrayList<Observer> observers = new ArrayList<>();

    public RankObserverHub() {
        SecondTicker.getInstance().registerObserver(EventCodes.eventRankRefresh, this);
    }

    public void addObserver(Observer observer) {
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public void release() {
        this.observers.clear();
        SecondTicker.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object object) {
        int len = this.observers.size();
        for (int i = 0; i < len; i++) {
            this.observers.get(i).update(observable, object);
        }
    }
}
