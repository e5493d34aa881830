/*
 * Loads the activity list and the detail replies that follow it, then opens the exchange page.
 * execute registers for the group table (22031) and the list reply (22001). onProtocolFinished
 * files records into groups and registers for the next round of replies. Treasure (-31) and
 * diamond (-29) details are fetched one id at a time through two queues, and two static flags hold
 * back the page until both queues have drained. When nothing is left to wait for, it shows a toast
 * or the page and hides the loading indicator.
 */
package app.battle.panel;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.protocol.detail.ActivityList;
import app.net.protocol.detail.ExchangeInfo;
import app.net.protocol.detail.ItemCountTable;
import app.net.protocol.detail.ItemInfo;
import app.net.protocol.detail.ReportReply;
import app.tutorial.step.NewbieGuideView;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.util.Log;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class ActivityListHandler extends BaseCommand {
	public TabWindow windowHost;
	public ReportReply activityList;

	/**
	 * Ids still to be sent through 22017 and 22014; the head is removed as each request is set up,
	 * and both lists are rebuilt on every 22009 reply.
	 */
	public ArrayList<Integer> pendingTreasureIds;
	public ArrayList<Integer> pendingDiamondIds;
	/**
	 * Static, so every instance shares them: true while a treasure or diamond chain still has a
	 * reply outstanding.
	 */
	public static boolean pendingTreasureFlag;
	public static boolean pendingDiamondFlag;

	public ActivityListHandler(TabWindow host) {
		windowHost = host;
	}

	@Override
	public void execute() {
		super.execute();
		GameData.getInstance().registerListener(this,
				new int[] { 22031, 22001 });
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		int id = protocol.protocolId;
		ExchangePage exchangePage = null;
		ArrayList<Integer> nextProtocols = null;
		switch (id) {
		case 22001:
			activityList = (ReportReply) protocol;
			ActivityList dataModel = (ActivityList) GameData
					.getInstance().getProtocol(22031);
			nextProtocols = new ArrayList<Integer>();
			Log.d("Prot", "prot22001.activityList.size() = "
					+ activityList.records.size());
			// Each record is checked against every group id; a match appends it to the list keyed
			// by its level, so a record whose level matches no group is not filed.
			for (int i = 0, l1 = activityList.records.size(); i < l1; i++) {
				ItemInfo activityInfo = activityList.records
						.get(i);
				int groupId;
				for (int j = 0, l2 = dataModel.groupCount; j < l2; j++) {
					groupId = dataModel.groups.get(j).id;
					if (activityInfo.level == groupId) {
						dataModel.activitiesByGroup.get(
								activityInfo.level).add(activityInfo);
					}
				}
				// Only records with count 2 queue a detail request, chosen by kind; other kinds
				// add nothing here.
				if (activityInfo.count == 2) {
					switch (activityInfo.kind) {
					case -33:
						nextProtocols.add(22023);
						break;
					case -32:
						nextProtocols.add(22019);
						break;
					case -28:
						nextProtocols.add(22012);
						break;
					case -27:
						nextProtocols.add(22010);
						break;
					}
				}
			}
			// 22009 is queued every time, so the treasure and diamond scan always follows the
			// list.
			nextProtocols.add(22009);
			break;
		case 22009:
			// Queue detail requests for the treasure (-31) and diamond (-29) activities
			nextProtocols = new ArrayList<Integer>();
			ItemCountTable tableProtocol = (ItemCountTable) GameData
					.getInstance().getProtocol(22017);
			pendingTreasureIds = new ArrayList<Integer>();
			for (int i = 0, l1 = activityList.records.size(); i < l1; i++) {
				ItemInfo activityInfo = activityList.records
						.get(i);
				if (activityInfo.count == 2 && activityInfo.kind == -31) {
					pendingTreasureIds.add(activityInfo.id);
					if (!nextProtocols.contains(22017)) {
						nextProtocols.add(22017);
					}
				}
			}
			ExchangeInfo exchangeInfo = (ExchangeInfo) GameData
					.getInstance().getProtocol(22014);
			pendingDiamondIds = new ArrayList<Integer>();
			for (int i = 0, l1 = activityList.records.size(); i < l1; i++) {
				ItemInfo activityInfo = activityList.records
						.get(i);
				if (activityInfo.count == 2 && activityInfo.kind == -29) {
					pendingDiamondIds.add(activityInfo.id);
					if (!nextProtocols.contains(22014)) {
						// 8005 is queued together with 22014, and the contains check adds the pair
						// only once.
						nextProtocols.add(8005);
						nextProtocols.add(22014);
					}
				}
			}
			// Only the first id of each queue is sent now; the rest go out one per reply in the
			// 22017 and 22014 cases. For example, treasure ids [5, 9] send 5 here and leave [9].
			if (pendingTreasureIds.size() > 0) {
				tableProtocol.setId(pendingTreasureIds.get(0));
				pendingTreasureIds.remove(0);
				pendingTreasureFlag = true;
			}
			if (pendingDiamondIds.size() > 0) {
				exchangeInfo.setId(pendingDiamondIds.get(0));
				pendingDiamondIds.remove(0);
				pendingDiamondFlag = true;
			}
			// No request was queued, so no reply will come back, and the page is decided here
			// instead.
			if (nextProtocols.size() == 0) {
				if (activityList.records == null
						|| activityList.records.size() <= 0) {
					MainSceneUi
							.getInstance().animToast
							.show(R.string.activity_center_not_open);
				} else if (!windowManager.isOpen()
						&& !NewbieGuideView.isGuideActive()) {
					exchangePage = new ExchangePage(
							windowHost, false);
					windowManager.showWindow(exchangePage);
				}
				GameActivity.instance.hideLoading();
				return;
			}
			break;
		case 22014:
			// While ids remain, the next one is set and the listener re-registered, with the flag
			// left true; the reply that finds the queue empty clears it.
			if (pendingDiamondIds.size() > 0) {
				ExchangeInfo diamondProtocol = (ExchangeInfo) GameData
						.getInstance().getProtocol(22014);
				diamondProtocol.setId(pendingDiamondIds.get(0));
				pendingDiamondIds.remove(0);
				GameData.getInstance().registerListener(
						this, 22014);
			} else {
				pendingDiamondFlag = false;
			}
			// The other chain may still be running, and whichever chain finishes last opens the
			// page.
			if (pendingTreasureFlag || pendingDiamondFlag) {
				return;
			}
			if (activityList.records == null
					|| activityList.records.size() <= 0) {
				MainSceneUi.getInstance().animToast
						.show(R.string.activity_center_not_open);
			} else if (!windowManager.isOpen()
					&& !NewbieGuideView.isGuideActive()) {
				exchangePage = new ExchangePage(
						windowHost, false);
				windowManager.showWindow(exchangePage);
			}
			GameActivity.instance.hideLoading();
			return;
		case 22017:
			// Continuing the example: the reply for 5 sends 9 and leaves the queue empty with the
			// flag still true; the reply for 9 then clears the flag.
			if (pendingTreasureIds.size() > 0) {
				ItemCountTable treasureProtocol = (ItemCountTable) GameData
						.getInstance().getProtocol(22017);
				treasureProtocol.setId(pendingTreasureIds.get(0));
				pendingTreasureIds.remove(0);
				GameData.getInstance().registerListener(
						this, 22017);
			} else {
				pendingTreasureFlag = false;
			}
			if (pendingTreasureFlag || pendingDiamondFlag) {
				return;
			}
			if (activityList.records == null
					|| activityList.records.size() == 0) {
				MainSceneUi.getInstance().animToast
						.show(R.string.activity_center_not_open);
			} else if (!windowManager.isOpen()
					&& !NewbieGuideView.isGuideActive()) {
				exchangePage = new ExchangePage(
						windowHost, false);
				windowManager.showWindow(exchangePage);
			}
			GameActivity.instance.hideLoading();
			return;
		default:
			return;
		}
		// Reached only from the 22001 and 22009 cases, because the others return.
		GameData.getInstance().registerListeners(this, nextProtocols);
	}
}
