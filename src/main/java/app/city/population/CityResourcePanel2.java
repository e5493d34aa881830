/*
 * Shows a tab window listing six city resources in a paged grid, each cell with icon, name, stored
 * amount and output, above a bar of action buttons. The constructor subscribes the panel to
 * SecondTicker's resource-change event. Both that event and selecting the tab call refreshList,
 * which re-renders the pager through ResourceListAdapter. Tapping a cell opens a CityResourcePanel
 * for that resource index, and the two share buttons open ExpeditionInviteDialog with share type 0
 * or 1. The subscription stays until unregisterObserver is called; none of the lifecycle hooks
 * here call it.
 */
package app.city.population;

import app.battle.model2.ChannelManager;
import app.battle.model2.ChannelTimer;
import app.battle.model2.ResourceProducer;
import app.battle.step.ProgressWaitStep;
import app.city.stats.CityIconTables;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class CityResourcePanel2 extends TabWindow implements Observer{
	public GridPagerView pager;
	public Button seekButton, affluentButton,raiseButton;

	public CityResourcePanel2(int res) {
		super(GameActivity.instance);
		setTitleRes(res);
		// Because the subscription starts here, update can fire before createContentView has built
		// pager, which is why refreshList checks for null.
		SecondTicker.getInstance().registerObserver(
				EventCodes.RESOURCES_CHANGED, this);
	}

	@Override
	public View createContentView() {
		pager = new GridPagerView(GameActivity.instance,
				2,
				new ResourceListAdapter());
		// Six items match getCount. Each position 0 to 5 is used as the resource index into
		// CityIconTables and ResourceProducer.
		pager.setItemCount(6);
		pager.setRefreshing(false);
		return pager.getRootView();
	}

	public class ResourceListAdapter implements GridPagerView.PageDataSource {

		public ResourceListAdapter() {
		}

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ResourceViewHolder holder;
			Context context = activity;

			// Subviews are looked up only when a cell is first inflated and kept in the holder
			// stored as the view's tag. Recycled cells reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cityinfo_list_item_res, null);

				holder = new ResourceViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.cityinfo_list_image_res);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.cityinfo_res_name);
				holder.valueTexts = new TextView[2];
				holder.valueTexts[0] = (TextView) convertView
						.findViewById(R.id.cityinfo_list_res_text0);
				holder.valueTexts[1] = (TextView) convertView
						.findViewById(R.id.res_output);

				convertView.setTag(holder);
			} else {
				holder = (ResourceViewHolder) convertView.getTag();
			}
			ResourceProducer rp = ResourceProducer.getInstance();
			// 图标
			ImageLoader.showImage(CityIconTables.resKeys[position],
					SpriteType.other, holder.icon);
			// 资源名
			holder.nameText.setText(CityIconTables.sideTextIds[position]);
			// 已有资源量
			long resValue = rp.getStored(position);
			// The stored amount is shown compact-formatted after an "x". It is red when negative
			// and golden otherwise.
			String display = GameUtils.formatCompactNumber(resValue);
			holder.valueTexts[0].setText("x" + display);

			if (resValue < 0) {
				holder.valueTexts[0].setTextColor(Color.RED);
			} else {
				holder.valueTexts[0].setTextColor(context.getResources()
						.getColor(R.color.golden));
			}
			// 产量
			long gainValue = rp.getTotal(position);
			String gainText = GameUtils.formatCompactNumber(gainValue);
			// A negative output gets red text and no prefix. Zero and positive outputs get green
			// text with a "+" in front of the formatted value.
			if (gainValue < 0) {
				holder.valueTexts[1].setTextColor(context.getResources()
						.getColor(R.color.red));
				holder.valueTexts[1].setText(gainText);
			} else {
				holder.valueTexts[1].setTextColor(context.getResources()
						.getColor(R.color.green));

				holder.valueTexts[1].setText("+" + gainText);
			}
			// The click listener is set again on every bind, so a recycled cell opens the panel
			// for its current position, not the one it was first built for.
			final View v = convertView;
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					// The detail panel is given the same owner window as this panel.
					CityResourcePanel item = new CityResourcePanel(
					CityResourcePanel2.this.getOwner()
																,position);
						baseWindow.showWindow(
									item);
				}
			});
			return convertView;
		}

		public class ResourceViewHolder {
			public ImageView icon; // 资源图标
			public TextView nameText; // 资源名称
			public TextView[] valueTexts; // 资源的即时数值和各种产量
		}

	}

	@Override
	public View createBottomView() {
		final Context context = activity;
		// 加载布局
		ChannelManager cm = ChannelManager.getInstance();
		// The state of channel 2 decides whether the raise button is offered at all.
		ChannelTimer channel = cm.getChannel(2);
		RelativeLayout layout = (RelativeLayout) View.inflate(context,
				R.layout.res_bottom, null);
		seekButton = (Button) layout.findViewById(R.id.seek_res);
		affluentButton = (Button) layout
				.findViewById(R.id.affluent_res);
		raiseButton = (Button) layout.findViewById(R.id.raise_res_button);
		seekButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// With share type 0 the dialog caps each row at the resource limit, and with share
				// type 1 at the stored amount.
				ExpeditionInviteDialog dialog = new ExpeditionInviteDialog(activity, getOwner(), (byte)0);
				activity.windowManager.showWindow(dialog);
			}
		});
		// 富甲一方按钮事件
		affluentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);	
				ExpeditionInviteDialog dialog = new ExpeditionInviteDialog(activity, getOwner(), (byte)1);
				activity.windowManager.showWindow(dialog);
			}
		});

		// When the channel is active the button is removed from the layout and gets no listener.
		// Otherwise a tap shows message S09966, and confirming it runs a ProgressWaitStep.
		if (channel.isActive()) {
			raiseButton.setVisibility(View.GONE);
		} else {
			raiseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					DialogHelper.showMessage(
							context.getResources().getText(R.string.S09966)
									.toString(), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ProgressWaitStep step = new ProgressWaitStep();
									step.execute();
								}
							});
				}
			});

		}
		return layout;
	}
	
	@Override
	public void onHide() {
		
	}
	@Override
	public void onRemove() {	
	
	}
	@Override
	public void onDeselected() {
		
	}
	@Override
	public void onSelected() {
		refreshList();
	}
	@Override
	public void onRefresh() {
		
	}

	/**
	 * This runs on the RESOURCES_CHANGED event registered in the constructor.
	 */
	@Override
	public void update(Observable observable, Object data) {
		refreshList();
	}
	public void unregisterObserver(){
		SecondTicker.getInstance().deleteObserver(this);
	}
	/*
	 * 刷新资源列表数据
	 */
	public final void refreshList() {
		if (pager != null) {
			pager.refreshPages();
		}
	}
}
