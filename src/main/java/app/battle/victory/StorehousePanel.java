/*
 * Lets the player divide storehouse capacity among four shares (ls, sy, gt, xk), each a whole
 * percentage. createRightView builds the four GameSeekBars and their labels, then loads the stored
 * percentages from GameData entry 2014 and derives each share's amount from capacity. Seek bar
 * listeners keep each share at or below 100 minus the other three and update the shared percent
 * and amount fields. They also update the free capacity text in the left view. The bottom button
 * sends the four current percentages in an OrderData through SendOrderTask.
 */
package app.battle.victory;

import app.city.stats.CityStats;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.order.OrderData;
import app.net.protocol.StorehouseData;
import app.task.handlers.SendOrderTask;
import app.ui.alert.AlertManager;
import app.ui.dialog.TwoPaneWindow;
import app.ui.dialog2.NumberInputDialog;
import app.net.GameData;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

public class StorehousePanel extends TwoPaneWindow {
	public TextView levelText;
	public TextView capacityText;
	public TextView freeCapacityText;
	public TextView capacityLsText;
	public TextView proportionLsText;
	public TextView capacitySyText;
	public TextView proportionSyText;
	public TextView capacityGtText;
	public TextView proportionGtText;
	public TextView capacityXkText;
	public TextView proportionXkText;

	/**
	 * Each amount is capacity × percent / 100 in integer arithmetic. All four stay 0 until
	 * loadStorehouseData runs.
	 */
	public long lsAmount;
	public long syAmount;
	public long gtAmount;
	public long xkAmount;

	/**
	 * Percentages in 0..100. They are written by loadStorehouseData and by the four ratio
	 * listeners, and read by every listener to cap the others.
	 */
	public int lsPercent;
	public int syPercent;
	public int gtPercent;
	public int xkPercent;

	public GameSeekBar foodBar;
	public GameSeekBar oilBar;
	public GameSeekBar steelBar;
	public GameSeekBar mineralBar;

	public ImageView buildingImage;

	public ImageView foodButton;
	public ImageView oilButton;
	public ImageView steelButton;
	public ImageView mineralButton;

	/**
	 * Fetched once, when the panel is constructed; capacity and the starting percentages come from
	 * this reference.
	 */
	public final StorehouseData storehouseData = (StorehouseData) GameData.getInstance().getDataById(2014);
	/**
	 * Serves both as the denominator for amounts and as the upper bound of every seek bar.
	 */
	public final int maxPercent = 100;

	public StorehousePanel() {
		super(GameActivity.instance, null);

		String labelText = this.activity.getString(R.string.S10208);
		// The title uses CityStats.currentLevel(), while the left view shows
		// CityStats.maxLevelOf(12).
		int storehouseLevel = CityStats.currentLevel();
		labelText += String.format(this.activity.getString(R.string.S09988), storehouseLevel);
		setTitle(labelText);

		this.setIndex(12);
	}

	/**
	 * Multiplies before dividing so precision is lost only once. For example, capacity 999 at 33%
	 * gives 999 × 33 = 32967, then 32967 / 100 = 329. Dividing first would give 999 / 100 × 33 =
	 * 297.
	 */
	public final void loadStorehouseData() {
		this.lsPercent = this.storehouseData.lsPercent;
		this.syPercent = this.storehouseData.syPercent;
		this.gtPercent = this.storehouseData.gtPercent;
		this.xkPercent = this.storehouseData.xkPercent;

		this.lsAmount = this.storehouseData.capacity * this.lsPercent / this.maxPercent;
		this.syAmount = this.storehouseData.capacity * this.syPercent / this.maxPercent;
		this.gtAmount = this.storehouseData.capacity * this.gtPercent / this.maxPercent;
		this.xkAmount = this.storehouseData.capacity * this.xkPercent / this.maxPercent;
	}

	/**
	 * Every text view and seek bar it writes is assigned in createRightView, so it can only run
	 * after that method has set them.
	 */
	public final void refreshLabels() {
		this.capacityLsText.setText(GameUtils.formatNumber(this.lsAmount));
		this.capacitySyText.setText(GameUtils.formatNumber(this.syAmount));
		this.capacityGtText.setText(GameUtils.formatNumber(this.gtAmount));
		this.capacityXkText.setText(GameUtils.formatNumber(this.xkAmount));

		this.proportionLsText.setText(this.lsPercent + "%");
		this.proportionSyText.setText(this.syPercent + "%");
		this.proportionGtText.setText(this.gtPercent + "%");
		this.proportionXkText.setText(this.xkPercent + "%");

		this.foodBar.setProgress(this.lsPercent);
		this.oilBar.setProgress(this.syPercent);
		this.steelBar.setProgress(this.gtPercent);
		this.mineralBar.setProgress(this.xkPercent);
	}

	// 下方
	@Override
	public View createBottomView() {
		ViewGroup btnContainer = (ViewGroup) View.inflate(this.activity, R.layout.storehouse_bottom, null);
		Button btn = (Button) btnContainer.findViewById(R.id.change_button);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				OrderData request = new OrderData();
				// A negative share is sent as 0. Values 0..100 fit the byte range −128..127, so
				// the cast leaves them unchanged.
				request.lsPercent = (byte) (lsPercent < 0 ? 0 : lsPercent);
				request.syPercent = (byte) (syPercent < 0 ? 0 : syPercent);
				request.gtPercent = (byte) (gtPercent < 0 ? 0 : gtPercent);
				request.xkPercent = (byte) (xkPercent < 0 ? 0 : xkPercent);
				new SendOrderTask(request).execute();
			}
		});
		return btnContainer;
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onSelected() {

	}

	@Override
	public void onDeselected() {

	}

	@Override
	public void onRefresh() {

	}

	// 左边栏
	@Override
	public View createLeftView() {

		ViewGroup leftContainer = (ViewGroup) View.inflate(this.activity, R.layout.storehouse_layout_left, null);
		this.levelText = (TextView) leftContainer.findViewById(R.id.storehouse_level);
		this.capacityText = (TextView) leftContainer.findViewById(R.id.storehouse_capacity);
		this.freeCapacityText = (TextView) leftContainer.findViewById(R.id.storehouse_free_capacity);
		this.buildingImage = (ImageView) leftContainer.findViewById(R.id.building_image);

		// The number 12 is also passed to setIndex and getBuildingBitmap; this label reads the max
		// level for it.
		int storehouseLevel = CityStats.maxLevelOf(12);
		this.levelText.setText(Integer.toString(storehouseLevel));
		this.capacityText.setText(GameUtils.formatNumber(this.storehouseData.capacity));
		// Free capacity is capacity minus the four amounts. For example, 10000 with shares
		// 30/20/10/0 uses 6000 and shows 4000 free. If the amounts are not yet loaded, the full
		// capacity is shown.
		this.freeCapacityText.setText(GameUtils.formatNumber(this.storehouseData.capacity - this.lsAmount - this.syAmount
				- this.gtAmount - this.xkAmount));
		this.buildingImage.setImageBitmap(GameUtils.getBuildingBitmap(12));
		return leftContainer;
	}

	/**
	 * The four ratio listeners differ only in which share they own; each caps its own value
	 * against the other three.
	 */
	public class FoodRatioListener implements GameSeekBar.SeekListener {

		@Override
		public void onValueChanged(long currentValue) {
			// Caps the food share at whatever the others leave. For example, with sy 30, gt 20 and
			// xk 10 the limit is 40: a drag to 55 becomes 40 and the bar is pushed back to 40.
			if (currentValue > maxPercent - syPercent - gtPercent - xkPercent) {
				currentValue = maxPercent - syPercent - gtPercent - xkPercent;
				foodBar.setProgress((int) currentValue);
			}
			proportionLsText.setText(currentValue + "%");
			// Uses the capped value. For example, capacity 10000 at 40% gives 4000.
			lsAmount = (int) (storehouseData.capacity * currentValue / maxPercent);
			capacityLsText.setText(GameUtils.formatNumber(lsAmount));
			// Stored after the amount so the other listeners see the capped percentage when they
			// compute their own limits.
			lsPercent = (int) currentValue;
			freeCapacityText.setText(GameUtils.formatNumber(storehouseData.capacity - lsAmount - syAmount - gtAmount
					- xkAmount));
		}

		@Override
		public void onTrackingStopped(SeekBar seekBar) {

		}

	}

	public class OilRatioListener implements GameSeekBar.SeekListener {

		@Override
		public void onValueChanged(long currentValue) {
			// Same rule for the sy share: its limit is 100 minus ls, gt and xk.
			if (currentValue > maxPercent - lsPercent - gtPercent - xkPercent) {
				currentValue = maxPercent - lsPercent - gtPercent - xkPercent;
				oilBar.setProgress((int) currentValue);
			}
			proportionSyText.setText(currentValue + "%");
			syAmount = (int) (storehouseData.capacity * currentValue / maxPercent);
			capacitySyText.setText(GameUtils.formatNumber(syAmount));
			syPercent = (int) currentValue;
			freeCapacityText.setText(GameUtils.formatNumber(storehouseData.capacity - lsAmount - syAmount - gtAmount
					- xkAmount));
		}

		@Override
		public void onTrackingStopped(SeekBar seekBar) {

		}

	}

	public class SteelRatioListener implements GameSeekBar.SeekListener {

		@Override
		public void onValueChanged(long currentValue) {
			// Same rule for the gt share: its limit is 100 minus ls, sy and xk.
			if (currentValue > maxPercent - lsPercent - syPercent - xkPercent) {
				currentValue = maxPercent - lsPercent - syPercent - xkPercent;
				steelBar.setProgress((int) currentValue);
			}
			proportionGtText.setText(currentValue + "%");
			gtAmount = (int) (storehouseData.capacity * currentValue / maxPercent);
			capacityGtText.setText(GameUtils.formatNumber(gtAmount));
			gtPercent = (int) currentValue;
			freeCapacityText.setText(GameUtils.formatNumber(storehouseData.capacity - lsAmount - syAmount - gtAmount
					- xkAmount));
		}

		@Override
		public void onTrackingStopped(SeekBar seekBar) {

		}

	}

	public class MineralRatioListener implements GameSeekBar.SeekListener {

		@Override
		public void onValueChanged(long currentValue) {
			// Same rule for the xk share: its limit is 100 minus ls, sy and gt.
			if (currentValue > maxPercent - lsPercent - syPercent - gtPercent) {
				currentValue = maxPercent - lsPercent - syPercent - gtPercent;
				mineralBar.setProgress((int) currentValue);
			}
			proportionXkText.setText(currentValue + "%");
			xkAmount = (int) (storehouseData.capacity * currentValue / maxPercent);
			capacityXkText.setText(GameUtils.formatNumber(xkAmount));
			xkPercent = (int) currentValue;
			freeCapacityText.setText(GameUtils.formatNumber(storehouseData.capacity - lsAmount - syAmount - gtAmount
					- xkAmount));
		}

		@Override
		public void onTrackingStopped(SeekBar seekBar) {

		}

	}

	@Override
	public View createRightView() {
		// Each bar spans 0..maxPercent and reports changes to the listener that owns its share.
		this.foodBar = new GameSeekBar(this.activity, new FoodRatioListener(), 0, maxPercent);
		this.oilBar = new GameSeekBar(this.activity, new OilRatioListener(), 0, maxPercent);
		this.steelBar = new GameSeekBar(this.activity, new SteelRatioListener(), 0, maxPercent);
		this.mineralBar = new GameSeekBar(this.activity, new MineralRatioListener(), 0, maxPercent);
		this.foodBar.setMinMaxVisible(false);
		this.oilBar.setMinMaxVisible(false);
		this.steelBar.setMinMaxVisible(false);
		this.mineralBar.setMinMaxVisible(false);
		// The bars' own input buttons are hidden; the image buttons found below open the number
		// input instead.
		this.foodBar.hideInputButton();
		this.oilBar.hideInputButton();
		this.steelBar.hideInputButton();
		this.mineralBar.hideInputButton();

		ViewGroup rightContainer = (ViewGroup) View.inflate(this.activity, R.layout.storehouse_layout_right, null);
		this.capacityLsText = (TextView) rightContainer.findViewById(R.id.storehouse_capacity_ls);
		this.proportionLsText = (TextView) rightContainer.findViewById(R.id.storehouse_proportion_ls);
		this.capacitySyText = (TextView) rightContainer.findViewById(R.id.storehouse_capacity_sy);
		this.proportionSyText = (TextView) rightContainer.findViewById(R.id.storehouse_proportion_sy);
		this.capacityGtText = (TextView) rightContainer.findViewById(R.id.storehouse_capacity_gt);
		this.proportionGtText = (TextView) rightContainer.findViewById(R.id.storehouse_proportion_gt);
		this.capacityXkText = (TextView) rightContainer.findViewById(R.id.storehouse_capacity_xk);
		this.proportionXkText = (TextView) rightContainer.findViewById(R.id.storehouse_proportion_xk);

		this.foodButton = (ImageView) rightContainer.findViewById(R.id.input_button_food);
		this.oilButton = (ImageView) rightContainer.findViewById(R.id.input_button_oil);
		this.steelButton = (ImageView) rightContainer.findViewById(R.id.input_button_steel);
		this.mineralButton = (ImageView) rightContainer.findViewById(R.id.input_button_mineral);

		LinearLayout foodBarContainer = (LinearLayout) rightContainer.findViewById(R.id.storehouse_seekbar_ls);
		LinearLayout oilBarContainer = (LinearLayout) rightContainer.findViewById(R.id.storehouse_seekbar_sy);
		LinearLayout steelBarContainer = (LinearLayout) rightContainer.findViewById(R.id.storehouse_seekbar_gt);
		LinearLayout mineralBarContainer = (LinearLayout) rightContainer.findViewById(R.id.storehouse_seekbar_xk);

		foodBarContainer.addView(this.foodBar);
		oilBarContainer.addView(this.oilBar);
		steelBarContainer.addView(this.steelBar);
		mineralBarContainer.addView(this.mineralBar);

		this.foodButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 1);

				NumberInputDialog dialog = new NumberInputDialog(new GameActivity.StringCallback() {
					@Override
					public void onResult(String result) {
						// Trims the entry before parsing, so " 25 " becomes 25.
						String value = result.trim();
						try {
							int progress = Integer.parseInt(value);
							foodBar.setProgress(progress);
						} catch (Exception e) {
							// Any parse failure, such as empty text or letters, moves the bar to
							// its maximum of 100.
							foodBar.setProgress(foodBar.getMax());
						}
					}
				});
				AlertManager.show(GameActivity.instance, dialog);
			}
		});

		this.oilButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 1);

				NumberInputDialog dialog = new NumberInputDialog(new GameActivity.StringCallback() {
					@Override
					public void onResult(String result) {
						String value = result.trim();
						try {
							int progress = Integer.parseInt(value);
							oilBar.setProgress(progress);
						} catch (Exception e) {
							oilBar.setProgress(oilBar.getMax());
						}
					}
				});
				AlertManager.show(GameActivity.instance, dialog);
			}
		});

		this.steelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 1);

				NumberInputDialog dialog = new NumberInputDialog(new GameActivity.StringCallback() {
					@Override
					public void onResult(String result) {
						String value = result.trim();
						try {
							int progress = Integer.parseInt(value);
							steelBar.setProgress(progress);
						} catch (Exception e) {
							steelBar.setProgress(steelBar.getMax());
						}
					}
				});
				AlertManager.show(GameActivity.instance, dialog);
			}
		});

		this.mineralButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 1);

				NumberInputDialog dialog = new NumberInputDialog(new GameActivity.StringCallback() {
					@Override
					public void onResult(String result) {
						String value = result.trim();
						try {
							int progress = Integer.parseInt(value);
							mineralBar.setProgress(progress);
						} catch (Exception e) {
							mineralBar.setProgress(mineralBar.getMax());
						}
					}
				});
				AlertManager.show(GameActivity.instance, dialog);
			}
		});

		// Loads before refreshing so the labels show the stored percentages. Both calls come last
		// because refreshLabels writes the views assigned above.
		this.loadStorehouseData();
		this.refreshLabels();
		return rightContainer;
	}
}
