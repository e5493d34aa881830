/*
 * Shows one group of player titles as a tab, with the title list on the left and summary values
 * and a description on the right. The window starts from two cached replies in GameData: 1024
 * holds the title records and summary, and 1042 holds the groups and per-group lists. Two bottom
 * buttons switch the list between the group's owned titles and all of its titles. Row buttons send
 * request 1025 or 1041, and each reply re-requests 1024. The 1024 handler regroups the records,
 * refreshes the list and text views, and notifies the parent window.
 */
package app.ui.playerinfo;

import app.battle.dialog.InfoAlertDialog;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.game.hud.CountdownView;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.net.protocol.detail.ActivityGroup;
import app.net.protocol.reply.DetailReply;
import app.net.protocol.reply.MapListReply;
import app.net.protocol.reply.Record;
import app.net.protocol.reply.TitleUseRequest;
import app.net.protocol.reply.ValueRequest;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class TitleWindow extends TabWindow implements ProtocolListener {

	public TextView militaryText;
	public TextView logisticsText;
	public TextView knowledgeText;
	public TextView detailText;

	public Button ownedTitleButton;
	public Button allTitleButton;

	/**
	 * Shared by the bottom buttons, the 1024 handler and onSelected; stays null until
	 * createContentView runs.
	 */
	public TitleAdapter adapter;
	/**
	 * Set when the tab loses focus so the next selection redraws the list.
	 */
	public boolean pendingRefresh = false;

	public DetailReply titleData = (DetailReply) GameData.getInstance()
			.getResponse(1024);

	public MapListReply titleInfo=(MapListReply)GameData.getInstance().getResponse(1042);

	public int groupIndex;
	
	/**
	 * Takes its title from the group in titleInfo.lists whose id equals id. If no group matches,
	 * setTitle is never called and the window keeps the default from its parent class.
	 */
	public TitleWindow(GameActivity activity, TabWindow parent, int id) {
		super(activity, parent);
		this.groupIndex=id;
		for (int i = 0; i < titleInfo.count; i++) {
			ActivityGroup group = titleInfo.lists.get(i);
			if (group.id==id) {
				setTitle(group.name);
				return;
			}
		}
		
	}

	@Override
	public View createContentView() {
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.window_base_layout2, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.scrollView1);
		LinearLayout rLayout = (LinearLayout) contentView
				.findViewById(R.id.window_layout_right);
		militaryText = (TextView)rLayout.findViewById(R.id.title_military_add);
		logisticsText =(TextView) rLayout.findViewById(R.id.title_logistics_add);
		knowledgeText =(TextView) rLayout.findViewById(R.id.title_knowledge_add);
		// The three values come straight from the reply's total, pageIndex and pageSize fields.
		militaryText.setText(String.valueOf(titleData.total));
		logisticsText.setText(String.valueOf(titleData.pageIndex));
		knowledgeText.setText(String.valueOf(titleData.pageSize));
		// Html.fromHtml treats a plain newline as whitespace, so newlines become <br /> to keep
		// the line breaks.
		String titleHtml = titleData.title.replace("\n", "<br />");
		detailText = (TextView) rLayout.findViewById(R.id.title_add_detail);
		detailText.setText(Html.fromHtml(titleHtml));

		// The list starts on all titles of this group, which is why allTitleButton is disabled at
		// the end of createBottomView.
		adapter = new TitleAdapter();
		adapter.setData(titleInfo.listsById.get(this.groupIndex).size()
				, titleInfo.listsById.get(this.groupIndex));
		listView.setAdapter(adapter);

		return contentView;
	}

	@Override
	public View createBottomView() {
		View btLayout = LayoutInflater.from(activity).inflate(
				R.layout.title_window_bottom, null);
		ownedTitleButton = (Button) btLayout.findViewById(R.id.owned_title);
		allTitleButton = (Button) btLayout.findViewById(R.id.all_title);
		// The disabled button marks the list that is on screen. This shows the owned (pending)
		// list and enables the other button.
		ownedTitleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.setData(titleInfo.pendingById.get(groupIndex).size()
						, titleInfo.pendingById.get(groupIndex));
				adapter.notifyDataSetChanged();
				v.setEnabled(false);
				allTitleButton.setEnabled(true);
			}
		});

		allTitleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.setData(titleInfo.listsById.get(groupIndex).size()
						, titleInfo.listsById.get(groupIndex));
				adapter.notifyDataSetChanged();
				v.setEnabled(false);
				ownedTitleButton.setEnabled(true);
			}
		});

		// Matches the initial "all titles" list set in createContentView.
		allTitleButton.setEnabled(false);

		return btLayout;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onSelected() {
		// Only redraws with the adapter's current count and list. It fetches nothing new.
		if (pendingRefresh && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDeselected() {
		pendingRefresh = true;
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onProtocolFinished(Protocol response) {

		// A reply to 1025 or 1041 is answered by a fresh 1024 request, whose reply then rebuilds
		// the whole view.
		switch (response.protocolId) {
		case 1024:
			titleData = (DetailReply) response;
			activity.hideLoading();				
			// Rebuilds both per-group lists for every group by matching each record's score to the
			// group id. This needs listsById and pendingById to hold a list for each group id, or
			// get returns null. The lists are cleared in place, and the adapter may hold one of
			// them, so setData is called below to reset its stored count.
			for (int i = 0; i < titleInfo.count; i++) {
				ActivityGroup group = titleInfo.lists.get(i);
				titleInfo.listsById.get(group.id).clear();
				titleInfo.pendingById.get(group.id).clear();
				
				for (int j = 0; j < titleData.records.size(); j++) {
					Record ar = titleData.records.get(j);
					if(ar.score==group.id){
						titleInfo.listsById.get(group.id).add(ar);
					}
				}
				
				// activeRecords fill pendingById, which is the list the owned-title button shows.
				for (int j = 0; j < titleData.activeRecords.size(); j++) {
					Record ar = titleData.activeRecords.get(j);
					if(ar.score==group.id){
						titleInfo.pendingById.get(group.id).add(ar);
					}
				}				
			}

			// An enabled "all" button means the owned view is on screen, so that view is kept
			// after the reload.
			if (allTitleButton.isEnabled()) {
				adapter.setData(titleInfo.pendingById.get(groupIndex).size()
						, titleInfo.pendingById.get(groupIndex));
			} else {
				adapter.setData(titleInfo.listsById.get(groupIndex).size()
						, titleInfo.listsById.get(groupIndex));
			}

			adapter.notifyDataSetChanged();

			militaryText.setText(String.valueOf(titleData.total));
			logisticsText.setText(String.valueOf(titleData.pageIndex));
			knowledgeText.setText(String.valueOf(titleData.pageSize));
			String titleHtml = titleData.title.replace("\n", "<br />");
			detailText.setText(Html.fromHtml(titleHtml));
			this.getParentWindow().onRefresh();

			// Scene type 2: pass the city coordinates on as x/y pairs
			if (activity.getCurrentScene().getType() == 2) {
				ArmyIntelList intel = (ArmyIntelList) GameData.getInstance()
						.getResponse(2001);
				int[] ret = new int[intel.entries.size() * 2];
				for (int i = 0; i < intel.entries.size(); i++) {
					CityEntry ce = intel.entries.get(i);
					ret[i * 2] = ce.x;
					ret[i * 2 + 1] = ce.y;
				}
				activity.sceneHolder.getMapView().requestTiles(ret);
			}
			break;
		case 1025:
		case 1041:
			GameData.getInstance().request(this, 1024);
			break;
		}
	}

	/**
	 * Keeps count separately from titles, so count must be reset through setData whenever the list
	 * changes size. getItem returns the position, not the record.
	 */
	public class TitleAdapter extends BaseAdapter {
		public int count;
		public ArrayList<Record> titles;

		public void setData(int count, ArrayList<Record> titles) {
			this.count = count;
			this.titles = titles;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			// A recycled row reuses the views found through its ViewHolder tag. Every field below
			// is set again on each call so stale data does not carry over.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(activity, R.layout.title_item, null);

				holder.nameText = (TextView) view.findViewById(R.id.title_name);
				holder.detailButton = (ImageButton) view
						.findViewById(R.id.title_detail);
				holder.deadlineText = (TextView) view
						.findViewById(R.id.title_deadline);
				holder.activeButton = (ImageButton) view
						.findViewById(R.id.title_active);
				holder.shareButton = (Button) view.findViewById(R.id.title_share);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			final Record record = titles.get(position);

			// record.url holds a color string. Color.parseColor throws IllegalArgumentException if
			// it cannot parse it.
			holder.nameText.setTextColor(Color.parseColor(record.url));
			holder.nameText.setText(record.name);

			holder.detailButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					AlertContent alert = new InfoAlertDialog(activity,
							record.desc);
					alert.setTitle(activity.getString(R.string.nv01s774));
					AlertManager.show(activity, alert);
				}
			});

			// For kind 0 the time shown is startTime minus the server time, which is the time
			// left. For other kinds endTime is formatted as it is. A zero time shows the fixed
			// S09606 text instead.
			if (record.kind == 0) {
				if (record.startTime != 0) {
					holder.deadlineText.setText(activity.getResources()
							.getString(R.string.nv01s770)
							+ GameUtils
									.formatDurationShort(record.startTime
											- CountdownView.getServerTime()));
				} else {
					holder.deadlineText.setText(activity.getResources()
							.getString(R.string.nv01s770)
							+ activity.getResources().getString(R.string.S09606));
				}
			} else {
				if (record.endTime != 0) {
					holder.deadlineText.setText(activity.getResources()
							.getString(R.string.nv01s770)
							+ GameUtils.formatDurationShort(record.endTime));
				} else {
					holder.deadlineText.setText(activity.getResources()
							.getString(R.string.nv01s770)
							+ activity.getResources().getString(R.string.S09606));
				}
			}
			// The price code chooses the button look: 0 uses the cancel-equip image, 3 the
			// disabled-use image, 1 the use image, and any other value the buy image.
			if (record.price == 0){
				holder.activeButton
						.setBackgroundResource(R.drawable.button_selector_cancel_equip);
			}else if (record.price == 3) {
				holder.activeButton
						.setBackgroundResource(R.drawable.btn_use_disable);
			} else if (record.price == 1) {
				holder.activeButton
						.setBackgroundResource(R.drawable.button_selector_use);
			} else {
				holder.activeButton
						.setBackgroundResource(R.drawable.button_selector_functional_buy_hand);
			}
			holder.activeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					// State 1 sends 1025 with -1 at once. State 2 only shows record.icon as a
					// toast. Any other state asks for confirmation with record.icon and, once
					// confirmed, sends 1025 with this record's id.
					if (record.state == 1) {
						activity.showLoading();
						((ValueRequest) GameData.getInstance().getResponse(
								1025)).setValue(-1);
						GameData.getInstance().request(TitleWindow.this,
								1025);
					} else if (record.state == 2) {
						MainSceneUi.getInstance().animToast.show(record.icon);
					} else {
						DialogHelper.showMessageDefault(record.icon, new OnClickListener() {

							@Override
							public void onClick(View v) {
								activity.showLoading();
								((ValueRequest) GameData.getInstance()
										.getResponse(1025))
										.setValue(record.id);
								GameData.getInstance().request(TitleWindow.this,
										1025);
							}
						});
					}
				}
			});

			// enabled 1 sends 1041 with -1, and enabled 0 sends it with this record's id. For
			// enabled 0 the button works only when price is 0 or 1.
			if (record.enabled == 1) {
				holder.shareButton
						.setBackgroundResource(R.drawable.title_unshow_normal);
				holder.shareButton.setEnabled(true);

				holder.shareButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.showLoading();
						((TitleUseRequest) GameData.getInstance().getResponse(
								1041)).setTitleId(-1);
						GameData.getInstance().request(TitleWindow.this,
								1041);
					}
				});

			} else if (record.enabled == 0) {
				holder.shareButton
						.setBackgroundResource(R.drawable.button_title_show);
				if (record.price==0||record.price==1){
					holder.shareButton.setEnabled(true);
				}else{
					holder.shareButton.setEnabled(false);
				}
				holder.shareButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.showLoading();
						((TitleUseRequest) GameData.getInstance().getResponse(
								1041)).setTitleId(record.id);
						GameData.getInstance().request(TitleWindow.this,
								1041);
					}
				});

			}

			view.setBackgroundResource(R.drawable.list_bg_unclickable);

			return view;
		}

		/**
		 * Caches the row's child views in the view's tag so getView avoids repeated findViewById
		 * lookups.
		 */
		public class ViewHolder {
			public TextView nameText;
			public ImageButton detailButton;
			public TextView deadlineText;
			public ImageButton activeButton;
			public Button shareButton;
		}
	}

}
