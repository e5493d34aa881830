/*
 * Builds one tab page per qualifying entry in the action list, choosing the page class from the
 * entry's count and kind. Some kinds first read a protocol object from GameData and skip the page
 * when a counter there is zero or less. The constructor stores source and actions before calling
 * buildActions, because buildActions reads both. A pending counter, raised by addPending and
 * lowered by removePending, controls whether the tab icon is shown.
 */
package app.battle.panel;

import app.net.GameData;
import app.net.Protocol;
import app.net.protocol.detail.ArenaInfo;
import app.net.protocol.detail.ExchangeInfo;
import app.net.protocol.detail.ItemCountTable;
import app.net.protocol.detail.ItemInfo;
import app.net.protocol.detail.SevenDaysInfo;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import ui.activity.custom.CustomActivityWindow;
import ui.activity.list.DiamondActivitiesWindow;

import java.util.ArrayList;

public class ActionListPanel extends TabWindow2
{

	@Override
	public void onSelected() {
		
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void onRefresh() {
		
	}	
	
	/**
	 * Passed only to the pages for kinds -29, -30, -31, -34 and -35.
	 */
	public RankObserverHub source;
	/**
	 * Starts at 0, and the icon is shown while it stays above zero.
	 */
	public int pendingCount;
	public ArrayList<ItemInfo> actions;

	public ActionListPanel(TabWindow parent, String title,
			RankObserverHub source_, ArrayList<ItemInfo> actions_)
	{
		super(parent, true);
		this.setTitle(title);
		source = source_;
		actions = actions_;
		pendingCount = 0;
		
		// Runs last, after actions and source are assigned, so every page is built from the values
		// passed in.
		buildActions();
	}

	public void addPending()
	{
		pendingCount++;
		setIconVisible(true);
	}

	public void buildActions()
	{
		TabWindow page;
		Protocol p;
		ItemInfo action;
		// Only counts 0 and 2 produce pages. A continue skips addPage for that action.
		for (int i = 0, size = actions.size(); i < size; i++)
		{
			action = actions.get(i);
			switch (action.count)
			{
			case 2:
				switch (action.kind)
				{
				// Kinds -23 to -26 share one page class, and the entry itself tells them apart.
				case (byte) -23:
				case (byte) -24:
				case (byte) -25:
				case (byte) -26:
					page = new DiamondActivitiesWindow(activity, action, this);
					break;
				case (byte) -27:
					p = GameData.getInstance().getProtocol(
							22010);
					// Skipped when nothing remains or the protocol reports it is done, e.g.
					// remaining 3 with isDone true gives no page.
					if (((SevenDaysInfo) p).remaining <= 0
							|| ((SevenDaysInfo) p)
									.isDone())
					{
						continue;
					}
					page = new SevenDaysPage(activity, action, this);
					break;
				case (byte) -28:
					p = GameData
							.getInstance()
							.getProtocol(
									22012);
					if (((ArenaInfo) p).count <= 0)
					{
						continue;
					}
					page = new LoginRewardWindow(activity, null, action, this);
					break;
				case (byte) -29:
					p = GameData.getInstance().getProtocol(
							22014);
					// The getItem result is dereferenced directly, so action.id must have an entry in
					// 22014. The page is skipped when count is zero or less.
					if (((ExchangeInfo) p).getItem(action.id).count <= 0)
					{
						continue;
					}
					page = new ExchangeWindow(activity, null, action, source, this);
					break;
				case (byte) -30:
					page = new TargetRankPage(action, source, this);
					break;
				case (byte) -31:
					p = GameData.getInstance().getProtocol(
							22017);
					if (((ItemCountTable) p).getItem(action.id).count <= 0)
					{
						continue;
					}
					page = new DiamondActivityWindow(action, source, this);
					break;
				case (byte) -32:
					page = new InviteCodeFragment(action, this);
					break;
				case (byte) -33:
					page = new OldPlayerReturnPage(action, this);
					break;
				case (byte) -34:
					page = new TargetRankPage2(action, source, this);
					break;
				case (byte) -35:
					page = new ActivityWindow(action, source, this);
					break;
				// A kind not listed here gets the same generic page as count 0.
				default:
					page = new CustomActivityWindow(action, this);
					break;
				}
				// Leaves the outer switch, so the chosen page reaches addPage.
				break;
			case 0:
				page = new CustomActivityWindow(action, this);
				break;
			default:
				// other action types get no page
				continue;
			}

			addPage(page);
		}
	}

	public void removePending()
	{
		// The pre-decrement checks the new value, so count 1 becomes 0 and hides the icon; a call
		// at 0 leaves -1, and the next addPending brings it to 0 while showing the icon.
		if (--pendingCount <= 0)
		{
			setIconVisible(false);
		}
	}
}
