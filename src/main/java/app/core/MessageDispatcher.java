/*
 * Queues building events and hands each one to the listeners registered for its type. Every
 * delivery is posted onto the Handler created by init, so listeners run on that handler's thread.
 * Both enqueue and addListener call flush, so an event whose type has no listener yet stays
 * pending until one registers. init must run before flush finds a matching listener, because flush
 * posts to handler.
 */
package app.core;

import android.os.Handler;
import android.util.SparseArray;

import java.util.ArrayList;

import app.net.GameData;
import app.net.building.BuildingInfo;

public class MessageDispatcher {
	public static MessageDispatcher instance = new MessageDispatcher();
	public ArrayList<BuildingInfo> pending;
	public SparseArray<ArrayList<Listener>> listeners;
	public Handler handler;

	public static MessageDispatcher getInstance() {
		return instance;
	}
	public MessageDispatcher() {
		this.pending = new ArrayList<BuildingInfo>();
		this.listeners = new SparseArray<ArrayList<Listener>>();
	}
	public void enqueue(BuildingInfo info) {
		this.pending.add(info);
		this.flush();
	}

	public void init() {
		this.handler = new Handler();
	}

	/**
	 * Drains pending from the front and sets aside unmatched events in left, then appends them
	 * back in their original order. Each listener gets its own posted task, so a type 5 event with
	 * two listeners issues the request twice.
	 */
	public final void flush() {

		if (this.pending.size() <= 0)
			return;

		if (this.listeners.size() <= 0)
			return;

		final ArrayList<BuildingInfo> left = new ArrayList<BuildingInfo>();

		while (this.pending.size() > 0) {

			final BuildingInfo info = this.pending.remove(0);
			final ArrayList<Listener> list = this.listeners.get(info.type);

			if (list == null || list.size() <= 0) {

				left.add(info);
				continue;
			}

			for (int i = 0; i < list.size(); ++i) {

				final Listener listener = list.get(i);
				this.handler.post(new Runnable() {
					@Override
					public void run() {

						listener.onEvent(info);	
						
						if(info.type == 5)
						GameData.getInstance().request(null, 2026);
					}
				});
			}
		}
		for (int i = 0; i < left.size(); ++i) {

			this.pending.add(left.get(i));
		}
	}

	public void addListener(int type, Listener listener) {

		ArrayList<Listener> list = this.listeners.get(type);

		if (list == null)
			list = new ArrayList<Listener>();

		if (!list.contains(listener))
			list.add(listener);

		this.listeners.put(type, list);

		this.flush();
	}

	public interface Listener {

		void onEvent(BuildingInfo info);
	}
}
