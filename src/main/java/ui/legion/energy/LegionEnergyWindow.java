/*
 * Two-pane window showing a legion energy item and its countdown. The constructor stores the item
 * and the remaining milliseconds, takes descriptive text from the cached 14011 response and
 * registers with SecondTicker under LEGION_ENERGY_TICK. Each tick, update subtracts one second and
 * refreshView redraws the state and time, dismissing the window once the item's value is zero or
 * below; onHide removes the observer.
 */
package ui.legion.energy;

import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.net.GameData;
import app.net.packet.event.ItemSlotListResponse;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TwoPaneWindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class LegionEnergyWindow extends TwoPaneWindow implements Observer {
	public final ItemSlotListResponse energyConfig;
	public final ItemSlotListResponse.Item energyData;
	public TextView energyState;
	public TextView leftTimeView;
	/**
	 * Remaining time, counted down locally by update rather than recomputed from a clock.
	 */
	public long leftMillis;

	public LegionEnergyWindow(ItemSlotListResponse.Item energyData, long leftMillis) {
		super(GameActivity.instance, null);
		this.energyData = energyData;
		this.energyConfig = (ItemSlotListResponse) GameData.getInstance().getProtocol(14011);
		this.leftMillis = leftMillis;
		setTitleRes(R.string.S09460);
		// Registration here and removal in onHide bound the countdown: ticks arrive while the
		// window exists until it is hidden.
		SecondTicker.getInstance().registerObserver(EventCodes.LEGION_ENERGY_TICK, this);
	}

	@Override
	public View createContentView() {
		View view = super.createContentView();
		ImageView image = (ImageView) view.findViewById(R.id.legion_energy_icon);
		image.setImageBitmap(ImageLoader.loadResource(R.drawable.g_cny));
		energyState = (TextView) view.findViewById(R.id.legion_energy_state);
		leftTimeView = (TextView) view.findViewById(R.id.legion_energy_left_time);
		TextView des = (TextView) view.findViewById(R.id.legion_energy_des);
		// The config strings carry literal backslash-n pairs; replace turns each pair into a real
		// line break.
		des.setText(energyConfig.name.replace("\\n", "\n"));
		des = (TextView) view.findViewById(R.id.legion_energy_des2);
		des.setText(energyConfig.title.replace("\\n", "\n"));
		refreshView();
		return view;
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onHide() {
		SecondTicker.getInstance().deleteObserver(this);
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
		return View.inflate(activity, R.layout.legion_energy_left_layout, null);
	}

	@Override
	public View createRightView() {
		return View.inflate(activity, R.layout.legion_energy_layout, null);
	}
	
	public void refreshView() {
		// Only a count of exactly 1 changes the state text; any other count leaves the text from
		// the layout.
		if (energyData.count == 1) {
			energyState.setText(R.string.S50379);
		}
		String leftTime = GameUtils.formatDuration(leftMillis);
		leftTimeView.setText(leftTime);
		// Checked after the time is drawn and on every tick, so if the shared item's value drops
		// to zero or below elsewhere, the window closes on the next tick.
		if (energyData.value <= 0) {
			baseWindow.dismiss();
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Assumes one call per second: 5000 ms becomes 4000 after one tick and 0 after five.
		leftMillis -= 1000;
		refreshView();
	}
}
