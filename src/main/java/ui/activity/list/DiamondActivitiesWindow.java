/*
 * Shows a diamond activity tab: an HTML description, a list of tasks backed by
 * DiamondActivitiesAdapter and, for enabled activities, a countdown footer. loadData requests
 * 22007 for the config id, and onProtocolFinished stores the reply and builds the content, which
 * creates the adapter. While the footer exists, the window observes the second ticker and redraws
 * the remaining time on each tick; onHide stops that. Red dots come from two places: refreshState
 * shows one for rank 3 when the id is listed in the 22009 reply, and getTabView applies the
 * per-rank marker check for ranks 0 to 2, which setTabSelected clears.
 */
package ui.activity.list;

import app.battle.panel.ActionListPanel;
import app.battle.panel.ActivityRedDotPrefs;
import app.game.action.GameUtils;
import app.net.GameData;
import app.net.Protocol;
import app.net.ServerConfig;
import app.core.game.data.net.protocol.ActivityIdsReply;
import app.core.game.data.net.protocol.DiamondActivityReply;
import app.net.protocol.detail.ItemInfo;
import app.timer.SecondTicker;
import app.timer.EventCodes;
import app.ui.dialog.NetTabWindow;
import app.widget.BaseLayout;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class DiamondActivitiesWindow extends NetTabWindow implements Observer
{
	public Context context;
	public ItemInfo config;
	public DiamondActivityReply activityData;
	
	public DiamondActivitiesAdapter adapter;
	public TextView timeText;
	
	public ActionListPanel callback;
	
	public DiamondActivitiesWindow(GameActivity activity, ItemInfo info, ActionListPanel callback)
	{
		this.context = activity;
		
		this.setTitle(info.name);
	
		this.config = info;
		this.callback = callback;
	}
	
	@Override
	public View getTabView(boolean selected)
	{
		// refreshState runs before the rank check and hides the icon first, so the dot for ranks 0
		// to 2 is decided again here.
		View view = super.getTabView(true);
		
		this.refreshState();
		
		int rank = this.config.rank;
		
		boolean marked = true;
		
		if (rank == 1)
		{
			marked = ActivityRedDotPrefs.isTypeOneMarked(this.activity, this.config.id);
		}
		else if (rank == 2)
		{
			marked = ActivityRedDotPrefs.isTypeTwoMarked(this.activity, this.config.id, this.config.value);
		}
		else if (rank == 0)
		{
			int count = ServerConfig.itemCounts.get(this.config.id, -1);
			
			marked = (count != -1);
		}
		
		if (!marked)
		{
			this.setIconVisible(true);
			this.callback.addPending();
		}
		
		return view;
	}
	
	@Override
	public View createBottomView()
	{
		// With no config, or with a disabled activity, there is no footer, so timeText stays null
		// and the ticker is not joined.
		if (this.config == null)
		{
			return null;
		}
		
		if (this.config.enabled)
		{
			View layout = View.inflate(this.context,
					R.layout.diamond_activites_window_bottom, null);
			
			this.timeText = (TextView) layout.findViewById(R.id.time_text);
				
			this.timeText.setText(this.formatTime(this.config.time));
				
			// Registration happens each time the footer is built; onHide removes it by event code.
			SecondTicker.getInstance().registerObserver(
					EventCodes.DIAMOND_ACTIVITY_TICK, this);
			
			return layout;
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public void onHide()
	{
		SecondTicker.getInstance().unregisterObserver(
				EventCodes.DIAMOND_ACTIVITY_TICK);
	}
	
	@Override
	public void onRemove()
	{	
	}
	
	@Override
	public void onDeselected()
	{	
	}

	@Override
	public void onSelected()
	{
		super.onSelected();
	}
	
	@Override
	public void onRefresh()
	{	
		// The adapter is null until the 22007 reply has built the content, so refreshes before
		// that do nothing.
		if (this.adapter != null)
		{
			this.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onProtocolFinished(Protocol protocol)
	{
		switch (protocol.protocolId)
		{
			case 22007:
			{
				this.activityData = (DiamondActivityReply) protocol;
				
				this.showLoaded();
				this.buildWindow();
				
				break;
			}
		}
	}
	
	@Override
	public void setTabSelected(boolean isSelected)
	{
		super.setTabSelected(isSelected);
		
		if (isSelected && this.isIconVisible())
		{
			int rank = this.config.rank;
			
			if (rank == 2) 
			{
				this.setIconVisible(false);
				this.callback.removePending();
				
				ActivityRedDotPrefs.markTypeTwo(this.activity, this.config.id, this.config.value);
			}
			else if (rank == 1)
			{
				this.setIconVisible(false);
				this.callback.removePending();
				
				ActivityRedDotPrefs.markTypeOne(this.activity, this.config.id);
			}
			else if (rank == 0)
			{
				this.setIconVisible(false);
				this.callback.removePending();
				
				ServerConfig.itemCounts.put(this.config.id, 1);
			}
		}
	}
		
	@Override
	public void update(Observable observable, Object data)
	{
		// Called on every tick. A negative time is set to 0, shown as formatTime(0), and the whole
		// base window is refreshed; for example, -1 becomes 0. Otherwise the current time is shown
		// and this method leaves it unchanged.
		if (this.config.time < 0)
		{
			this.config.time = 0;
			this.timeText.setText(this.formatTime(0));
			
			this.baseWindow.refresh();
		}
		else
		{
			this.timeText.setText(this.formatTime(this.config.time));
		}
	}
	
	@Override
	public void loadData()
	{
		DiamondActivityReply protocol = (DiamondActivityReply) GameData.getInstance()
				.getProtocol(22007);
		
		// The request is keyed by config id, and the reply comes back through onProtocolFinished
		// as 22007.
		protocol.request(this.config.id);
		
		GameData.getInstance().registerListener(this,
				22007);
	}
	
	public void buildWindow()
	{
		ViewGroup layout = (ViewGroup) View.inflate(this.activity,
				R.layout.game_window_single_layout_with_scrollview, null);
		
		FrameLayout box = (FrameLayout) layout.findViewById(R.id.game_content_layout);
		
		View content = this.buildContent();
		
		if (content != null)
		{
			box.addView(content, BaseLayout.FILL_PARAMS);
		}
		
		setContent(layout);
	}
	
	public View buildContent()
	{
		ViewGroup layout = (ViewGroup) View.inflate(this.context,
				R.layout.diamond_activities_layout, null);
		
		// Description view.
		TextView desText = (TextView) layout.findViewById(R.id.des_text);
		
		// getActivity is keyed by config id here, and the same id is handed to the adapter as its
		// activityIndex, so both read the same activity.
		desText.setText(Html.fromHtml(this.activityData.getActivity(this.config.id).description));
		
		ListView itemList = (ListView) layout.findViewById(R.id.item_list);
		
		this.adapter = new DiamondActivitiesAdapter(this,
				this.config, this.config.id);
		itemList.setAdapter(this.adapter);
		
		return layout;
	}
	
	public final String formatTime(long secs)
	{
		return GameUtils.formatDuration(secs);
	}
	
	public void refreshState()
	{
		// The icon starts hidden and is shown again only for rank 3 when the 22009 id list holds
		// this config id. Each match adds one pending to the callback, and the right icon URL is
		// reset from desc in every case.
		this.setIconVisible(false);
		
		if (this.config.rank == 3)
		{
			ActivityIdsReply activityIds = (ActivityIdsReply) GameData.getInstance()
					.getProtocol(22009);
			
			for (int i = 0; i < activityIds.ids.length; i++)
			{
				if (this.config.id == activityIds.ids[i])
				{
					this.setIconVisible(true);
					this.callback.addPending();
					
					break;
				}
			}
		}
		
		this.setRightIconUrl(this.config.desc);
	}
	
	/**
	 * Lets DiamondActivityTask ask for a redraw once a claim finishes, without depending on the
	 * adapter type.
	 */
	public interface Refreshable
	{
		public void refresh();
	}
}
