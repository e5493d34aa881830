/*
 * Shows a map tile that holds a creep: the left pane has an animated sprite, name, coordinates, a
 * power bar and a countdown line, and the right pane has a description, a buff grid and a drop
 * grid. createContentView registers the dialog with SecondTicker and onHide unregisters it. Each
 * update call takes 1000 off the creep countdown and off each buff timestamp, then redraws them.
 * When a state-0 creep reaches zero, the dialog sends a 15002 detail request for mapX/mapY and
 * sets attackPending. A 15002 reply with stateCode 1 then runs onRefresh, which re-reads the tile
 * and clears the flag.
 */
package app.map.dialog;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.core.game.image.net.message.CreepInfo;
import app.net.message.config.NoticeInfo;
import app.net.message.config.ObjectDetailResponse;
import app.net.message.config.RankEntry;
import app.net.message.config.RankListResponse;
import app.net.protocol.reply.ProfileReply;
import app.game.cooldown.TimedActionTask;
import app.battle.map.effect.HpBarEffect;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.dialog.WindowFrame;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.map.view.CreepPowerBar;
import com.belleria.war2victory.layout.view.NetAnimationView;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 野怪对话框
 * 
 */
public class CreepTileDialog extends MapTileWindow implements Observer,
		ProtocolListener {

	/**
	 * Cast from the inherited tile; refreshContent casts it again so later data replaces it.
	 */
	public CreepInfo creep;

	public TextView descText;
	public TextView armyStateText;
	public TextView armyMassTime;

	public TextView powerPercentText; // 野怪体力
	public CreepPowerBar powerBar;
	
	// 集结buff层
	public LinearLayout buffLayout;

	// 掉落层
	public LinearLayout dropLayout;

	// 集结buff
	public CreepBuffAdapter buffAdapter;

	// 掉落adapter
	public CreepTreasureAdapter treasureAdapter;

	// 地图块位置（用于野怪攻击）
	public int mapX;
	public int mapY;

	/**
	 * Set when update sends the 15002 request. While it is set, update returns at once, and only
	 * onRefresh clears it.
	 */
	public boolean attackPending;

	/**
	 * Counts update calls for the sprite frame. From 0 it first reaches 3 on the fourth call, is
	 * reset to 0 and then incremented to 1, so after that the frame changes on every third call.
	 */
	public int animationTick;
	
	/**
	 * Map effect at the dialog's coordinates, which may be null. Its imageBase prefixes animation
	 * frame names; without it the prefix is "a".
	 */
	public HpBarEffect mapTile;
	
	public CreepTileDialog(TabWindow parent, int x, int y) {
		super(parent);
		this.mapX = x;
		this.mapY = y;
		// creep must be set before setTitle, because getArmyInfo reads creep.name and creep.level.
		creep = (CreepInfo) tile;
		setTitle(getArmyInfo());
		attackPending = false;
		mapTile = GameActivity.instance.sceneHolder.getMapController().getArmyView(x, y);
	}

	/**
	 * Grid adapter over creep.buffs; getCount returns 0 while the list is null.
	 */
	public class CreepBuffAdapter extends BaseAdapter {

		public CreepBuffAdapter() {
		}

		@Override
		public int getCount() {
			if (creep.buffs != null) {
				return creep.buffs.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the buff, so callers must index creep.buffs.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView nameView;
			TextView timeView;
			ImageView imgView;
			BuffViewHolder holder;
			View bView = convertView;
			if (bView == null) {
				bView = View.inflate(CreepTileDialog.buffInflateContext(CreepTileDialog.this), R.layout.creep_buff_item,
						null);
				holder = new BuffViewHolder();

				nameView = (TextView) bView.findViewById(R.id.buff_item_name);
				timeView = (TextView) bView.findViewById(R.id.buff_item_time);
				imgView = (ImageView) bView.findViewById(R.id.buff_item_icon);

				holder.nameView = nameView;
				holder.timeView = timeView;
				holder.iconView = imgView;

				bView.setTag(holder);
			} else {
				holder = (BuffViewHolder) bView.getTag();
			}

			// The row is filled from the current buff whether the view is new or recycled.
			final NoticeInfo buff = creep.buffs.get(position);

			ImageLoader.showImage(buff.title,SpriteType.bossbuff,holder.iconView);
			holder.iconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					// The detail panel shows the buff's content, title and author.
					TreasureItemPanel panel = new TreasureItemPanel(CreepTileDialog.this, buff.content, buff.title, buff.author);
					CreepTileDialog.buffClickActivity(CreepTileDialog.this).windowManager.show(panel);
				}
			});
			holder.nameView.setText(buff.content);

			// In state 0 the first buff shows the creep countdown instead of its own timestamp, so
			// it matches the gathering line in the left pane.
			if (creep.state == 0 && position == 0) {
				holder.timeView.setText(GameUtils.formatCountdown(creep.remainingTime));
			} else {
				holder.timeView.setText(GameUtils.formatCountdown(buff.timestamp));
			}
			return bView;
		}

		public class BuffViewHolder {

			public TextView nameView;

			public TextView timeView;

			public ImageView iconView;

		}
	}

	// 野怪掉落adapter
	public class CreepTreasureAdapter extends BaseAdapter {

		public CreepTreasureAdapter() {
			loadTreasures();
		}

		// 野怪掉落数据
		public ArrayList<RankEntry> items = new ArrayList<RankEntry>();

		public int[] tierColors = new int[] { 0x55D246, 0x3EE6FF, 0xF770FC };

		/**
		 * Keeps the initial empty list when the cached response has no entries; otherwise it uses
		 * the response's entries list directly.
		 */
		public void loadTreasures() {
			RankListResponse response = (RankListResponse) GameData.getData()
					.get(15017);
			if (response.entryCount <= 0) {
				return;
			} else {
				items = response.entries;
			}
		}

		@Override
		public int getCount() {
			if (items != null) {
				return items.size();
			}
			return 0;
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
			TextView nameView;
			TextView countView;
			ImageView imgView;
			TreasureViewHolder holder;
			View bView = convertView;
			if (bView == null) {
				bView = LayoutInflater
						.from(CreepTileDialog.treasureInflateContext(CreepTileDialog.this)).inflate(
								R.layout.treasure_item_creep, null);
				holder = new TreasureViewHolder();
				nameView = (TextView) bView.findViewById(R.id.treasure_item_name);
				countView = (TextView) bView.findViewById(R.id.treasure_item_count);
				imgView = (ImageView) bView.findViewById(R.id.treasure_item_icon);

				holder.nameView = nameView;
				holder.countView = countView;
				holder.iconView = imgView;

				bView.setTag(holder);
			}
			else
			{
				holder = (TreasureViewHolder) bView.getTag();
			}
			final RankEntry entry = items.get(position);
			holder.nameView.setText(entry.name);

			// 次数的颜色&文本显示
			int stackValue = entry.sortKey;
			// Picks a tier from sortKey: 2500 and up is green, 101–2499 is cyan, 0–100 is magenta
			// and -1 is yellow. For example, 100 gives magenta and 101 gives cyan. Any other
			// negative value leaves the text and colour of a recycled view as they were.
			if (stackValue >= 2500) {
				holder.countView.setTextColor(Color.rgb(0x55, 0xd2, 0x46));
				holder.countView.setText(R.string.nv01s290);
			} else if (stackValue > 100 && stackValue < 2500) {
				holder.countView.setTextColor(Color.rgb(0x3e, 0xe6, 0xff));
				holder.countView.setText(R.string.nv01s291);
			} else if (stackValue >= 0 && stackValue <= 100) {
				holder.countView.setTextColor(Color.rgb(0xf7, 0x70, 0xfc));
				holder.countView.setText(R.string.nv01s289);
			} else if(stackValue == -1) {
				holder.countView.setTextColor(Color.rgb(0xff, 0xd8, 0x00));
				holder.countView.setText(R.string.nv01s302);
			}

			// The icon is looked up by the entry's score as an id in the cimelia sprites.
			ImageLoader.showImageById(entry.score, SpriteType.cimelia,holder.iconView);

			bView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					TreasureItemPanel panel = new TreasureItemPanel(CreepTileDialog.this,
							entry.name, entry.score, entry.guild, entry.sortKey, entry.level);
					CreepTileDialog.treasureClickActivity(CreepTileDialog.this).windowManager.show(panel);
				}
			});
			return bView;
		}
		
		public class TreasureViewHolder {

			public TextView nameView;

			public TextView countView;

			public ImageView iconView;

		}
	}

	/**
	 * 格式化显示
	 */
	public final String formatCoordinate(int x, int y) {
		// For example, (12, 34) gives "[12,34]".
		return new StringBuilder()
				.append('[')
				.append(x)
				.append(',')
				.append(y)
				.append(']')
				.toString();
	}

	public final String getArmyInfo() {
		int level = creep.level;
		// Appends the level, formatted through S09988, to the creep name.
		String levelInfo = String.format(activity.getString(R.string.S09988), level);
		return creep.name + levelInfo;
	}

	/**
	 * 数据更新
	 */
	public void refreshContent() {
		// Re-reads creep from the tile so server updates show up. The three-way state choice here
		// matches createLeftView.
		creep = (CreepInfo) tile;
		// 集结时间
		if (creep.state == 0) {
			// State 0 shows nv01s295 with the countdown; any other state with time left shows
			// S10274; otherwise both lines are hidden.
			armyStateText.setVisibility(View.VISIBLE);
			armyStateText.setText(GameActivity.instance.getString(R.string.nv01s295));
			armyMassTime.setVisibility(View.VISIBLE);
			armyMassTime.setText(GameUtils.formatCountdown(creep.remainingTime));
		} else if (creep.remainingTime > 0) {
			armyStateText.setVisibility(View.VISIBLE);
			armyStateText.setText(GameActivity.instance.getString(R.string.S10274));
			armyMassTime.setVisibility(View.VISIBLE);
			armyMassTime.setText(GameUtils.formatCountdown(creep.remainingTime));
		} else {
			armyMassTime.setVisibility(View.GONE);
			armyStateText.setVisibility(View.GONE);
		}
		if (creep.buffCount <= 0) {
			buffLayout.setVisibility(View.GONE);
		} else {
			// buffAdapter is null when the right view was built with no buffs. A later positive
			// buffCount therefore shows no grid, and this branch does not re-show buffLayout.
			if (buffAdapter != null) {
				buffAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public View createContentView() {
		View view = super.createContentView();
		// Starts the update callbacks under creepTileTick; onHide removes them by the same code.
		SecondTicker.getInstance().registerObserver(EventCodes.creepTileTick,this);
		return view;
	}

	@Override
	public void onHide() {
		SecondTicker.getInstance().unregisterObserver(EventCodes.creepTileTick);
	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onDeselected() {

	}

	@Override
	public void onSelected() {

	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		refreshContent();
		// Clearing the flag lets update resume the countdown.
		if (attackPending) {
			attackPending = false;
		}
	}
	
	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Hides the loading indicator for every finished protocol, including codes other than
		// 15002.
		GameActivity.instance.hideLoading();
		switch (protocol.messageCode) {
		case 15002: {
			// Ignores 15002 replies that this dialog's own update did not trigger.
			if (attackPending == false) {
				break;
			}

			ObjectDetailResponse response = (ObjectDetailResponse) protocol;
			// On any stateCode other than 1, attackPending stays set and update keeps returning
			// early.
			if (response.stateCode != 1) {
				break;
			}

			onRefresh();
			break;
		}
		}
	}

	@Override
	public View createLeftView() {
		View view = View.inflate(activity,
				R.layout.dialog_map_creep_tile_left, null);
		tileView = (NetAnimationView) view.findViewById(R.id.map_tile);
		if (mapTile != null) {
			// The initial frame is always suffix "1"; update later alternates between "1" and "2".
			tileView.setAnimationWithBitmap(creep.imageKey, mapTile.imageBase + "1", mapX, mapY);
		} else {
			tileView.setAnimationWithBitmap(creep.imageKey, "a1", mapX, mapY);
		}
		tileNameText = (TextView) view.findViewById(R.id.map_tile_name);
		coordinateText = (TextView) view.findViewById(R.id.coordinate);
		collectIcon = (ImageView) view.findViewById(R.id.map_collect);
		battleReportIcon = (ImageView) view.findViewById(R.id.map_battlereport);
		shareIcon = (ImageView) view.findViewById(R.id.map_share);

		tagIcon = (ImageView) view.findViewById(R.id.map_tag);
		// Reads the VIP level from the cached 1017 profile; the tag icon stays visible only at
		// level 0 or 1.
		int vipLevel = ((ProfileReply) GameData.getData().get(
				1017)).vip;
		if (vipLevel != 0 && vipLevel != 1) {
			tagIcon.setVisibility(View.GONE);
		}

		powerPercentText = (TextView) view.findViewById(R.id.creep_power_percent);
		powerBar = (CreepPowerBar) view.findViewById(R.id.creep_power_progress);
		armyStateText = (TextView) view.findViewById(R.id.army_state_txt);
		armyMassTime = (TextView) view.findViewById(R.id.army_mass_time);

		tileNameText.setText(creep.name);
		coordinateText.setText(formatCoordinate(creep.posX, creep.posY));

		LinearLayout.LayoutParams powerLayoutParams = (LinearLayout.LayoutParams) powerBar
				.getLayoutParams();
		// The guard keeps a zero or negative maxPower out of the division. Otherwise the percent
		// uses integer division: power 350 of maxPower 1000 gives 35%.
		if (creep.maxPower <= 0) {
			powerPercentText.setText("0%");
			// The bar's width is taken from its layout params and passed along with the percent.
			powerBar.setPower(powerLayoutParams.width, 0);
		} else {
			powerPercentText.setText((creep.power * 100 / creep.maxPower) + "%");
			powerBar.setPower(powerLayoutParams.width, (creep.power * 100 / creep.maxPower));
		}
		// 集结时间
		if (creep.state == 0) {
			armyStateText.setVisibility(View.VISIBLE);
			armyStateText.setText(GameActivity.instance.getString(R.string.nv01s295));
			armyMassTime.setVisibility(View.VISIBLE);
			armyMassTime.setText(GameUtils.formatCountdown(creep.remainingTime));
		} else if (creep.remainingTime > 0) {
			armyStateText.setVisibility(View.VISIBLE);
			armyStateText.setText(GameActivity.instance.getString(R.string.S10274));
			armyMassTime.setVisibility(View.VISIBLE);
			armyMassTime.setText(GameUtils.formatCountdown(creep.remainingTime));
		} else {
			armyMassTime.setVisibility(View.GONE);
			armyStateText.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public View createRightView() {
		View view = View.inflate(activity, R.layout.creep_info_layout_right,
				null);

		descText = (TextView) view.findViewById(R.id.text_des);

		buffLayout = (LinearLayout) view.findViewById(R.id.txt_buff_layout);

		dropLayout = (LinearLayout) view.findViewById(R.id.creep_drop_layout);
		// Drop data comes from the cached 15017 response. treasureAdapter is created only when
		// there are entries, so it can stay null.
		RankListResponse treasureResponse = (RankListResponse) GameData
				.getData().get(
						15017);
		if (treasureResponse.entryCount <= 0) {
			dropLayout.setVisibility(View.GONE);
		} else {
			GridView dropGrid = (GridView) view
					.findViewById(R.id.creep_drop_gridview);
			treasureAdapter = new CreepTreasureAdapter();
			dropGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			dropGrid.setAdapter(treasureAdapter);
		}

		// buffAdapter stays null when buffCount is 0 or less; refreshContent and update check for
		// null before using it.
		if (creep.buffCount <= 0) {
			buffLayout.setVisibility(View.GONE);
		} else {
			buffAdapter = new CreepBuffAdapter();
			GridView gridView = (GridView) view.findViewById(R.id.gridview);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setAdapter(buffAdapter);
		}

		descText.setText(creep.description);

		return view;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (attackPending) {
			return;
		}

		if (creep.state == 0) {
			// Once a state-0 countdown has run out, the dialog asks the server for fresh tile
			// details instead of counting further.
			if (creep.remainingTime <= 0) {
				GameActivity.instance.showLoading();
				attackPending = true;
				ObjectDetailResponse detail = (ObjectDetailResponse) GameData
						.getData().get(
								15002);
				// The cached request object is re-targeted to this tile before it is sent.
				detail.setPosition(mapX, mapY);
				GameData.getData().send(this, detail);
			} else {
				armyStateText.setVisibility(View.VISIBLE);
				// Counts down in 1000 steps, so a countdown of 5000 shows 4000 after one tick and
				// reaches 0 after five.
				creep.remainingTime -= 1000;
				armyMassTime.setVisibility(View.VISIBLE);
				armyMassTime.setText(GameUtils.formatCountdown(creep.remainingTime));
			}
		} else {
			if (creep.remainingTime <= 0) {
				armyMassTime.setVisibility(View.GONE);
				armyStateText.setVisibility(View.GONE);
			} else {
				armyStateText.setVisibility(View.VISIBLE);
				creep.remainingTime -= 1000;
				armyMassTime.setVisibility(View.VISIBLE);
				armyMassTime.setText(GameUtils.formatCountdown(creep.remainingTime));
			}
		}

		if (creep.buffCount > 0) {
			// The loop runs to buffCount, not to the list size, and takes 1000 off each buff's own
			// timestamp.
			for (int i = 0; i < creep.buffCount; i++) {
				creep.buffs.get(i).timestamp -= 1000;
			}
			if (buffAdapter != null) {
				buffAdapter.notifyDataSetChanged();
			}
		}
		if (animationTick == 3)
		{
			// Picks "1" when the random value from 0 to 99 is 50 or more and "2" otherwise, so
			// each frame is about equally likely.
			String animationSuffix = (int) (Math.random() * 100) >= 50 ? "1" : "2";
			if (mapTile != null)
				tileView.setAnimationWithBitmap(creep.imageKey, mapTile.imageBase + animationSuffix, mapX, mapY);
			else
				tileView.setAnimationWithBitmap(creep.imageKey, "a" + animationSuffix, mapX, mapY);
			animationTick = 0;
		}
		animationTick++;
	}

	@Override
	public void bindClickListeners() {
		super.bindClickListeners();

		melvetecButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);

				// Starts a TimedActionTask with action 4, the current window, the creep title and
				// the creep's position.
				new TimedActionTask(CreepTileDialog.attackActivity(CreepTileDialog.this), CreepTileDialog.getPresenter(CreepTileDialog.this).getCurrentWindow(),
						4, CreepTileDialog.armyInfo(CreepTileDialog.this), creep.posX, creep.posY).execute();
			}
		});
	}
	
	/**
	 * These static accessors give the inner adapters and listeners the dialog's activity, window
	 * manager and title.
	 */
	public static GameActivity buffInflateContext(CreepTileDialog dialog)
	{
		return dialog.activity;
	}
	
	public static GameActivity buffClickActivity(CreepTileDialog dialog)
	{
		return dialog.activity;
	}
	
	public static GameActivity treasureInflateContext(CreepTileDialog dialog)
	{
		return dialog.activity;
	}
	
	public static GameActivity treasureClickActivity(CreepTileDialog dialog)
	{
		return dialog.activity;
	}
	
	public static GameActivity attackActivity(CreepTileDialog dialog)
	{
		return dialog.activity;
	}
	
	public static WindowFrame getPresenter(CreepTileDialog dialog)
	{
		return dialog.baseWindow;
	}
	
	public static String armyInfo(CreepTileDialog dialog)
	{
		return dialog.getArmyInfo();
	}
}
