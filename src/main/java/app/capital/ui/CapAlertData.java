/*
 * Holds the alert list and three counters read from the status protocol object, and keeps them
 * current using a per-second ticker. loadData copies the fields and subscribes to SecondTicker
 * when some record has a positive end time. On each tick, update counts end times down and asks
 * CapAlertSender for fresh data through triggerAlert. A successful reply reloads the data and
 * tells every notifier to reload; an error unsubscribes from the ticker and shows the message.
 * pendingAlert stops a second request from starting while one is still outstanding.
 */
package app.capital.ui;

import app.engine.state.Refreshable;
import app.net.GameData;
import app.net.packet.RecordInfo;
import app.net.packet.StatusProtocol;
import app.timer.SecondTicker;
import app.ui.mainscene.MainSceneUi;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CapAlertData implements Observer, MoveSubmitCallback{

	public int capacity;
	public int usedCount;
	public int level;
	public List<RecordInfo> alertList;
	public List<MoveRefreshable> notifiers;
	public boolean pendingAlert = false;
	/**
	 * Counts records processed across ticks, not seconds, because update increments it once per
	 * record.
	 */
	public int ticks = 0;
	
	public CapAlertData() {
		notifiers = new ArrayList<MoveRefreshable>(5);
		loadData();
	}
	
	@Override
	public void onError(String msg) {
		pendingAlert = false;
		CapAlertData.this.unregister();
		MainSceneUi.getInstance().animToast.show(msg);
	}

	@Override
	public void onComplete() {
		pendingAlert = false;
		loadData();
		CapAlertData.this.notifyReload();
	}

	public void addNotifier(MoveRefreshable notifier){
		if (notifier == null)
			throw new IllegalArgumentException(
					"CapAlertData addNotify(INotifier notifier), notifier is null.");
		notifiers.add(notifier);
	}

	public void unregister() {
		SecondTicker.getInstance().deleteObserver(this);
	}

	public final void notifyRefresh() {
		for (int i = 0; i < notifiers.size(); i++) {
			MoveRefreshable notifier = notifiers.get(i);
			notifier.refresh();
		}
	}
	
	public final void notifyReload(){
		for (int i = 0; i < notifiers.size(); i++) {
			MoveRefreshable notifier = notifiers.get(i);
			notifier.reloadPage();
		}
	}
	
	public List<RecordInfo> getAlertList() {
		return alertList;
	}
	
	/**
	 * Subscribes at most once per call, as soon as the first record with time left is found; an
	 * empty list or no timed records leaves the ticker untouched.
	 */
	public final void registerIfTimed(List<RecordInfo> list){
		for(int i = 0; i < list.size(); i++){
			if(list.get(i).getEndTime() > 0) {
				SecondTicker.getInstance().addObserver(this);
				break;
			}
		}
	}

	public void loadData() {
		StatusProtocol protocol = (StatusProtocol)GameData.getInstance()
				.createProtocol(20008);
		capacity = protocol.getDataPage();
		usedCount = protocol.getDataTotal();
		level = protocol.getDataCount();
		alertList = protocol.getRecordList();
		registerIfTimed(alertList);
	}

	public void removeNotifier(Refreshable notifier) {
		if(notifier == null)
			return;
		if(notifiers.contains(notifier))
			notifiers.remove(notifier);
	}

	public final void sendAlertRequest(){
		CapAlertSender sender = new CapAlertSender(CapAlertData.this);
		// Asks the server with transaction type 10 and the current capacity; the reply reaches
		// onComplete or onError.
		sender.sendAlert((byte) 10, capacity);
	}
	
	public void triggerAlert(){
		pendingAlert = true;
		sendAlertRequest();
	}
	
	// Counts timed alerts down each second; refetches when one has run out or every 30 ticks.
	@Override
	public void update(Observable observable, Object data) {
		for(int i = 0; i < alertList.size(); i++){
			// With three records, ticks grows by 3 each second, so the 30-tick refetch fires after
			// about 10 seconds.
			ticks++;
			RecordInfo rInfo = alertList.get(i);
			if(rInfo.getEndTime() > 0){
				// End times are kept in milliseconds here; each second removes 1000.
				rInfo.setEndTime(rInfo.getEndTime() - 1000L);
			}else if(!pendingAlert){
				triggerAlert();
				continue;
			}
			if(ticks < 30)
				continue;
			ticks = 0;
			if(pendingAlert)
				continue;
			triggerAlert();
		}
		notifyRefresh();
	}
}
