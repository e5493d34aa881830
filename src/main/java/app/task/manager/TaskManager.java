/*
 * Tracks timed alarm items read from cached protocols 19007, 19008 and 20002 and drives them from
 * SecondTicker. refreshConfigs reads those replies, loadTasks takes group -1 as primary and the
 * 19007 items as secondary, and indexTasks copies items of levels 0, 1 and 3 into pendingById.
 * Every 30 ticker updates while listeners exist, it requests the three protocols again; on other
 * updates with items pending, it advances timers and calls tick on listeners. A 19008 reply to
 * ConfigListener reloads the configs and calls refresh on each listener.
 */
package app.task.manager;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.army.ArmyIntelData;
import app.net.page.PageInfo;
import app.net.packet.AlarmItem;
import app.net.packet.AlarmListProtocol;
import app.notification.NotificationHelper;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.game.hud.CountdownView;
import app.ui.intelligence.IntelligenceTabPage;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class TaskManager implements Observer, ProtocolListener {

	public static TaskManager instance;

	public GameData gameClient;
	public ArmyIntelData stateConfig;
	public PageInfo timerConfig;
	public AlarmListProtocol taskConfig;

	public List<TaskListener> listeners;
	public List<AlarmItem> primaryTasks;
	public List<AlarmItem> secondaryTasks;
	public ArrayList<AlarmItem> allTasks;

	public Map<Long, AlarmItem> tasksById;
	/**
	 * Items still being timed; while non-empty it keeps the ticker observer registered.
	 */
	public Map<Long, AlarmItem> pendingById;

	public ConfigListener configListener;
	public int tickCount = 0;

	public static TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	/**
	 * initFields must run first, because refreshConfigs uses gameClient and pendingById.
	 */
	public TaskManager() {
		initFields();
		refreshConfigs();
	}

	public void addListener(TaskListener listener) {
		listeners.add(listener);
		SecondTicker.getInstance().registerObserver(EventCodes.TASK_ALARM_TICK, this);
	}

	/**
	 * Stops ticks even if items are pending; pendingById is left as it is.
	 */
	public void clearTasks() {
		listeners.clear();
		SecondTicker.getInstance().unregisterObserver(EventCodes.TASK_ALARM_TICK);
	}

	public List<TaskListener> getListeners() {
		return listeners;
	}

	/**
	 * Re-reads group -1 on each call and falls back to an empty list rather than null.
	 */
	public List<AlarmItem> getPrimaryTasks() {
		primaryTasks = stateConfig.groups.get(-1);
		if (primaryTasks == null) {
			primaryTasks = new ArrayList<AlarmItem>(0);
		}
		return primaryTasks;
	}

	public ArrayList<AlarmItem> getAllTasks() {
		if (allTasks == null) {
			allTasks = new ArrayList<AlarmItem>(0);
		}
		allTasks = taskConfig.items;
		return allTasks;
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 19008:
			// On any stateCode other than 1, the loading overlay is hidden and the error is shown.
			if (protocol.stateCode == 1) {
				IntelligenceTabPage tabPage = new IntelligenceTabPage();
				GameActivity.instance.windowManager.show(tabPage);
				GameActivity.instance.hideLoading();
			} else {
				GameActivity.instance.hideLoading();
				MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
			}
			break;
		}
	}

	public void reload() {
		refreshConfigs();
	}

	/**
	 * Ticks stop only when no listener and no pending item remain, so pending timers keep counting
	 * with no listener attached.
	 */
	public void removeListener(TaskListener listener) {
		synchronized (this) {
			listeners.remove(listener);
			if (listeners.size() <= 0 && pendingById.size() <= 0) {
				SecondTicker.getInstance().unregisterObserver(EventCodes.TASK_ALARM_TICK);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		tickCount++;
		// with listeners attached, request fresh data every 30 ticks
		if (listeners.size() > 0 && tickCount >= 30) {
			tickCount = 0;
			sendUpdate();
		} else if (pendingById != null && pendingById.size() > 0) {
			// checkTimers returns true only on an expiry, so secondary items are skipped on any
			// update where a primary item expired.
			if (!checkTimers(primaryTasks)) {
				checkTimers(secondaryTasks);
			}
			tickTasks();
		}
	}

	public void setTickCount(int tickCount) {
		this.tickCount = tickCount;
	}

	/**
	 * Level 1 items count up from server time minus creation time, and levels 0 and 3 count down
	 * in checkTimers. Re-indexing an id replaces its earlier entry.
	 */
	public final void indexTasks(List<AlarmItem> tasks) {
		if (tasks == null) {
			return;
		}
		for (int i = 0; i < tasks.size(); i ++) {
			AlarmItem task = tasks.get(i);
			byte level = task.level;
			if (level != 0 && level != 1 && level != 3) {
				continue;
			}
			if (level == 1) {
				task.elapsed = CountdownView.getServerTime() - task.createdTime;
			}
			pendingById.put(task.id, task);
		}
	}

	/**
	 * Each call lowers endTime by 1 for levels 0 and 3 and adds 1000 to elapsed for level 1. An
	 * endTime of 2 becomes 1, 0, then -1; at -1 the item is notified, removed and an update
	 * requested, and the scan stops.
	 */
	public final boolean checkTimers(List<AlarmItem> tasks) {
		if (tasks != null) {
			for (int i = 0; i < tasks.size(); i++) {
				AlarmItem task = tasks.get(i);
				if (pendingById.containsKey(task.id)) {
					byte level = task.level;
					if (level == 0 || level == 3) {
						task.endTime--;
						if (task.endTime < 0) {
					        notifyExpired(task);
							pendingById.remove(Long.valueOf(task.id));
							if (listeners.size() <= 0 && pendingById.size() <= 0) {
								SecondTicker.getInstance().unregisterObserver(EventCodes.TASK_ALARM_TICK);
							}
							sendUpdate();
							return true;
						}
					} else if (level == 1) {
						task.elapsed += 1000L;
					}
				}
			}
		}
		return false;
	}

	public final void initFields() {
		listeners = new ArrayList<TaskListener>();
		pendingById = new HashMap<Long, AlarmItem>(3);
		configListener = new ConfigListener();
		gameClient = GameData.getInstance();
	}

	public final void loadTasks() {
		primaryTasks = stateConfig.groups.get(-1);
		secondaryTasks = timerConfig.items;
		allTasks = taskConfig.items;
		rebuildIndex();
	}

	/**
	 * For level 0 the subject follows state, with states 0 and 1 sharing one string and unlisted
	 * states keeping the default. Level 3 notifies only when sourceType is 0. A positive endTime
	 * is just decremented with no notification.
	 */
	public final void notifyExpired(AlarmItem task) {
        byte level = task.level;
        if (level != 0 && level != 3) {
        	return;
        }
        if (task.endTime > 0) {
            task.endTime --;
        } else {
	        int message = R.string.S10111;
	        int subject = R.string.nv01s164;
        	if (level == 0) {
	            byte state = task.state;
	            switch (state) {
	            case 0:
	            case 1:
	                subject = R.string.nv01s167;
	                break;
	            case 2:
	                subject = R.string.nv01s165;
	                break;
	            case 3:
	                subject = R.string.nv01s166;
	                break;
	            }
        	} else if (task.sourceType == 0) {
                subject = R.string.nv01s168;
        	} else {
        		return;
        	}
            NotificationHelper.showNotificationRes(message, subject);
        }
	}

	public final void notifyTaskRefresh() {
        for (int i = 0; i < listeners.size(); i ++) {
            listeners.get(i).refresh();
        }
	}

	public final void rebuildIndex() {
		if (tasksById == null) {
			tasksById = new HashMap<Long, AlarmItem>(5);
		}
		tasksById.clear();
		for (AlarmItem task : getPrimaryTasks()) {
			byte level = task.level;
			if (level != 0 && level != 3) {
				continue;
			}
			tasksById.put(task.id, task);
		}
	}

	/**
	 * The three protocols must be read before loadTasks, which sets the primary and secondary
	 * lists that indexTasks then scans.
	 */
	public final void refreshConfigs() {
		timerConfig = (PageInfo) gameClient.get(19007);
		stateConfig = (ArmyIntelData) gameClient.get(19008);
		taskConfig = (AlarmListProtocol) gameClient.get(20002);
		loadTasks();
		indexTasks(primaryTasks);
		indexTasks(secondaryTasks);
	}

	/**
	 * Registers ConfigListener rather than this manager, so the 19008 reply reloads data instead
	 * of opening IntelligenceTabPage.
	 */
	public final void sendUpdate() {
		stateConfig.setState((byte) -1, stateConfig.lastTime);
		gameClient.register(configListener, 19007, 19008, 20002);
	}

	public final void tickTasks() {
        for (int i = 0; i < listeners.size(); i ++) {
            listeners.get(i).tick();
        }
	}

	public class ConfigListener implements ProtocolListener {

		@Override
		public void onProtocolFinished(Protocol protocol) {
			switch (protocol.protocolId) {
			case 19008:
				reloadConfigs(TaskManager.this);
				notifyTasks(TaskManager.this);
				break;
			}
		}
	}

	public static void reloadConfigs(TaskManager task) {
		task.refreshConfigs();
	}

	public static void notifyTasks(TaskManager task) {
		task.notifyTaskRefresh();
	}
}
