/*
 * Two-pane detail window for one fortress, filled from the cached 14030 FortressInfoResponse read
 * in the constructor. createContentView writes coordinates, legion and leader names, the area
 * name, the fortress name and defense against maxDefense, and loads the area, badge and head
 * images by id. Two buttons take their coordinates from the response: one opens a CollectWindow,
 * the other runs a TroopSettleTask with this window.
 */
package ui.legion.fortress;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.army.task.TroopSettleTask;
import app.game.client.ui.panel.collect.dialog.CollectWindow;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.packet.event.FortressInfoResponse;
import app.ui.dialog.TwoPaneWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class LegionFortressWindow extends TwoPaneWindow {
	public final int fortressX;
	public final int fortressY;
	public final FortressInfoResponse fortressInfo;
	
	/**
	 * Static accessor that the anonymous click listeners use to reach the response through the
	 * outer instance.
	 */
	public static FortressInfoResponse getFortress(LegionFortressWindow build) {
		return build.fortressInfo;
	}

	/**
	 * Maps area levels 1 to 11 to their name strings; any other value, including 0 and negatives,
	 * returns -1.
	 */
	public static int levelNameResId(int level) {
		switch (level) {

			case 1:
				return R.string.S11592;

			case 2:
				return R.string.S11593;

			case 3:
				return R.string.S11594;

			case 4:
				return R.string.S11595;

			case 5:
				return R.string.S11596;

			case 6:
				return R.string.S11597;

			case 7:
				return R.string.S11598;

			case 8:
				return R.string.S11599;

			case 9:
				return R.string.S11600;

			case 10:
				return R.string.S11601;

			case 11:
				return R.string.S11602;

			default:
				return -1;
		}
	}

	/**
	 * The title comes from the response at construction, so protocol 14030 must already hold this
	 * fortress's data; x and y are only kept in fortressX and fortressY.
	 */
	public LegionFortressWindow(Context context, int x, int y) {
		super(GameActivity.instance, null);
		fortressX = x;
		fortressY = y;
		fortressInfo = (FortressInfoResponse) GameData.getInstance().getProtocol(14030);
		setTitle(fortressInfo.fortressName);
	}

	@Override
	public View createContentView() {
		// The ids below are looked up in the view returned by the base class.
		View view = super.createContentView();

		TextView map_pos = (TextView) view.findViewById(R.id.coordinate);
		TextView dlegion_name = (TextView) view.findViewById(R.id.legion_name);
		TextView dlegion_leader_name = (TextView) view.findViewById(R.id.dlegion_leader_name);
		TextView dlegion_area = (TextView) view.findViewById(R.id.legion_of_area);
		final TextView dlegion_fortress_name = (TextView) view.findViewById(R.id.legion_fortress_name);
		TextView dlegion_fortress_number = (TextView) view.findViewById(R.id.legion_fortress_defense);

		ImageView map_collect = (ImageView) view.findViewById(R.id.map_collect);
		map_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button sound plays before the collect window opens.
				SoundPlayer.playButtonSound((byte) 1);
				// Coordinates are read from the response at click time, not when the listener is
				// created.
				new CollectWindow(getFortress(LegionFortressWindow.this).x, getFortress(LegionFortressWindow.this).y).show();
			}
		});
		ImageView map_battlereport = (ImageView) view.findViewById(R.id.map_battlereport);
		map_battlereport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 1);
				// The window itself is passed to the task with the response's coordinates; execute
				// starts it.
				new TroopSettleTask(LegionFortressWindow.this, getFortress(LegionFortressWindow.this).x, getFortress(LegionFortressWindow.this).y).execute();
			}
		});

		ImageView area_icon = (ImageView) view.findViewById(R.id.area_icon);
		ImageView union_icon = (ImageView) view.findViewById(R.id.union_icon);
		ImageView head_icon = (ImageView) view.findViewById(R.id.head_icon);
		map_pos.setText(formatCoordinate(fortressInfo.x, fortressInfo.y));
		dlegion_name.setText(fortressInfo.legionName);
		dlegion_leader_name.setText(fortressInfo.leaderName);
		// areaType selects both the area name here and the area image loaded below.
		dlegion_area.setText(levelNameResId(fortressInfo.areaType));
		dlegion_fortress_name.setText(fortressInfo.fortressName);
		// For example, defense 800 and maxDefense 1000 show as 800/1000.
		dlegion_fortress_number.setText(fortressInfo.defense + "/" + fortressInfo.maxDefense);
		ImageLoader.showImageById(fortressInfo.areaType, SpriteType.area, area_icon);
		ImageLoader.showImageById(fortressInfo.badgeId, SpriteType.badget, union_icon);
		ImageLoader.showImageById(fortressInfo.headId, SpriteType.head, head_icon);
		return view;
	}

	@Override
	public View createBottomView() {
		return null;
	}

	/**
	 * Builds bracketed text with no spaces; formatCoordinate(12, 34) gives [12,34].
	 */
	public final String formatCoordinate(int x, int y) {
		StringBuilder sb = new StringBuilder();
		sb.append('[').append(x).append(',').append(y).append(']');
		return sb.toString();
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
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public View createLeftView() {
		return View.inflate(activity, R.layout.legion_fortress_left_layout, null);
	}

	@Override
	public View createRightView() {
		return View.inflate(activity, R.layout.legion_fortress_layout, null);
	}
}
