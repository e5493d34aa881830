/*
 * Supplies the rows of one diamond activity's task list; each row shows a task's title, its
 * progress as value/max, its reward gifts in a nested grid and an action button. Rows are read
 * from the shared 22007 reply through getActivity(activityIndex), and each row's holder copies the
 * task's state and reward type so that its click acts on that task. Claiming starts a
 * DiamondActivityTask with this adapter as the Refreshable; its refresh reruns the window's
 * refreshState and onRefresh to redraw the list.
 */
package ui.activity.list;

import app.engine.state.ModelHolder;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.core.game.data.net.protocol.DiamondActivityReply;
import app.core.game.data.net.protocol.DiamondTaskInfo;
import app.net.protocol.detail.ItemInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class DiamondActivitiesAdapter extends BaseAdapter implements DiamondActivitiesWindow.Refreshable
{
	public Context context;
	public int activityIndex;
	public DiamondActivitiesWindow window;
	/**
	 * Fetched once as the shared 22007 protocol object; getCount and getView look up the activity
	 * at activityIndex on every call.
	 */
	public DiamondActivityReply activityList;
	public ItemInfo activityConfig;
	
	public DiamondActivitiesAdapter(DiamondActivitiesWindow window, ItemInfo config, int index)
	{
		this.window = window;
		this.activityIndex = index;
		this.context = GameActivity.instance;
		
		activityList = (DiamondActivityReply) GameData.getInstance()
				.getProtocol(22007);
		
		activityConfig = config;
	}
	
	@Override
	public void refresh()
	{
		this.window.refreshState();
		this.window.onRefresh();
	}
	
	@Override
	public int getCount()
	{
		// The activity's count must not exceed the size of its tasks list, since getView looks
		// tasks up by position.
		return this.activityList.getActivity(this.activityIndex).count;
	}
	
	@Override
	public Object getItem(int position)
	{
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are recycled: a holder is created once per inflated view and kept in its tag.
		DiamondItemHolder holder = null;
		
		if (convertView == null)
		{
			convertView = View.inflate(this.context, R.layout.diamond_activities_item, null);
			holder = new DiamondItemHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (DiamondItemHolder) convertView.getTag();
		}

		DiamondTaskInfo info = this.activityList.getActivity(this.activityIndex).tasks.get(position);

		holder.titleText.setText(info.title);
		holder.valueText.setText(info.value + "/" + info.max);
		holder.progressBar.setMax(info.max);
		holder.progressBar.setProgress(info.value);

		holder.bind(info);

		// These are copied on every bind, so a recycled row's click uses the task it shows now,
		// not the one it first showed.
		holder.buttonState = info.state;
		holder.rewardType = info.rewardType;

		// State 0 means the reward can be claimed, and -1 sends the player elsewhere; any other
		// state counts as claimed and hides the button while keeping its space (INVISIBLE, not
		// GONE).
		if (info.state == 0)
		{
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.claimedIcon.setVisibility(View.GONE);
			holder.actionButton.setEnabled(true);
			holder.actionButton.setText(R.string.get_reward);
		}
		else if (info.state == -1)
		{
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.claimedIcon.setVisibility(View.GONE);
			holder.actionButton.setEnabled(true);
			
			// For kinds outside these four, the button text is not set here.
			switch (activityConfig.kind)
			{
			case -24:
			case -26:
			{
				holder.actionButton.setText(R.string.S10021);
				
				break;
			}
			case -23:
			case -25:
			{
				holder.actionButton.setText(R.string.nv01s249);
				
				break;
			}
			}
		}
		else
		{
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.claimedIcon.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	public class DiamondItemHolder implements OnClickListener
	{
		public TextView titleText;
		public TextView valueText;
		public ProgressBar progressBar;
		public Button actionButton;
		public ImageView claimedIcon;
		public GridView giftGrid;
		public TreasureAdapter giftAdapter;
		
		public int buttonState;
		public int rewardType;
		
		public DiamondItemHolder(View view)
		{
			this.titleText = (TextView) view.findViewById(R.id.item_title);
			this.valueText = (TextView) view.findViewById(R.id.item_value_text);
			this.progressBar = (ProgressBar) view.findViewById(R.id.item_value_progress);
			this.actionButton = (Button) view.findViewById(R.id.item_button);
			this.claimedIcon = (ImageView) view.findViewById(R.id.item_already_get);
			this.giftGrid = (GridView) view.findViewById(R.id.item_gift_grid);
			this.giftGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			this.actionButton.setOnClickListener(this);
			// Gift panels are opened against the window's owner's owner, which TreasureAdapter
			// keeps as its parent.
			this.giftAdapter = new TreasureAdapter(window.getOwner().getOwner());
			this.giftGrid.setAdapter(this.giftAdapter);
		}
		
		public void bind(DiamondTaskInfo info)
		{
			this.giftAdapter.setData(info);
		}

		@Override
		public void onClick(View v)
		{
			// Any state other than 0 or -1 ignores the click.
			switch (this.buttonState)
			{
			case 0:
			{
				// rewardType becomes the id the task claims with, and activityIndex becomes the id
				// it requests the list again for; refresh() on this adapter runs once that chain
				// ends.
				new DiamondActivityTask(
						this.rewardType, DiamondActivitiesAdapter.this, activityIndex).execute();
				
				break;
			}
			case -1:
			{
				SoundPlayer.playButtonSound((byte) 0);
				
				switch (activityConfig.kind)
				{
				case -24:
				case -26:
				{
					ModelHolder.getInstance().getBattleModel().start();
					
					break;
				}
				case -23:
				case -25:
				{
					GameActivity.instance.resourceManager.open();
					
					break;
				}
				}
				
				break;
			}
			}
		}
	}
}
