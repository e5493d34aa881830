/*
 * Keeps a local copy of the items in build queue 4001 and counts their remaining time down by 1000
 * on each SecondTicker tick. When an unfinished item drops below zero, it asks for queue 4001
 * again one second later. The finished request calls refresh, which copies the queue again and
 * syncs the help item shown in CityBuildingListPanel. refreshPending lets only one such request be
 * waiting at a time.
 */
package app.ui.research;

import android.os.Handler;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.queue.BuildQueue;
import app.net.queue.QueueItem;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import ui.city.building.CityBuildingListPanel;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ResearchMonitor implements Observer, ProtocolListener {
	public ArrayList<QueueItem> queue = new ArrayList<QueueItem>();
	public boolean refreshPending = false;
	public static ResearchMonitor instance;

	/**
	 * Created lazily on the first call and shared by every caller after that.
	 */
	public static ResearchMonitor getInstance() {
		if (instance == null) {
			instance = new ResearchMonitor();
		}
		return instance;
	}

	/**
	 * The first queue entry with type 1 is the one offered as a help item.
	 */
	public QueueItem getActiveItem() {
		if (queue == null) {
			return null;
		}
		for (int i = 0; i < queue.size(); i++) {
			if (queue.get(i).type == 1) {
				return queue.get(i);
			}
		}
		return null;
	}

	public void refresh() {
		refreshPending = false;
		BuildQueue buildQueue = (BuildQueue) GameData.getInstance()
				.getBuildQueue(4001);
		// addListener ignores a listener that is already registered, so repeated refreshes add it
		// only once.
		buildQueue.addListener(this);
		// A non-empty queue registers this observer for the tick code again; an empty queue leaves
		// any earlier registration as it was.
		queue.clear();
		if (buildQueue.items != null && buildQueue.items.size() > 0) {
			queue.addAll(buildQueue.items);
			SecondTicker.getInstance().unregisterObserver(
					EventCodes.RESEARCH_MONITOR_TICK);
			SecondTicker.getInstance().registerObserver(EventCodes.RESEARCH_MONITOR_TICK,
					this);
		}
		QueueItem qi = getActiveItem();
		if (qi != null) {
			CityBuildingListPanel.getInstance().addHelpItem(qi);
		} else {
			CityBuildingListPanel.getInstance().cancelCurrent();
		}
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		refresh();
	}

	@Override
	public void update(Observable observable, Object data) {
		int i = 0;
		while (i < queue.size()) {
			QueueItem qi = queue.get(i);
			if (!qi.done) {
				// For example, remaining 1500 becomes 500 on one tick and -500 on the next, and
				// that second tick sends the request.
				qi.remaining -= 1000;
				if (qi.remaining < 0) {
					// Each tick acts on at most one expired item, and does nothing more while a
					// request is still waiting.
					if (refreshPending) {
						break;
					} else {
						refreshPending = true;
						// new Handler() binds to the calling thread's Looper, so the ticker must
						// call update on a thread that has one.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								GameData.getInstance().sendRequest(
										ResearchMonitor.this,
										4001);
							}
						}, 1000);
						// A type 1 item is taken off the help panel at once, without waiting for
						// the new queue data.
						if (qi.type == 1) {
							CityBuildingListPanel.getInstance().removeHelpItem(
									qi);
						}
						break;
					}
				}
			}
			i++;
		}
	}
}
