package app.city.population;

import app.battle.dialog.MessageDialog;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.ServerConfig;
import app.net.model.CityInfoData;
import app.task.data.ItemSlotData;
import app.task.data.TimedData;
import app.task.data.UnitSlotData;
import app.task.handlers.FormationTask;
import app.task.handlers.LoadInfoTask;
import app.task.handlers.SendMoveTask;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class CityFormWindow extends TwoPaneWindow implements ImageLoader.LoadCallback,
		Observer {

	/**
	 * Read again in the constructor from the same key. update writes its countdowns into this
	 * object rather than into a copy held by the window.
	 */
	public CityInfoData cityInfo = (CityInfoData) GameData.getInstance().getData(2008);

	/**
	 * Passed as the mode argument of sendUseRequest when the kind 1 countdown ends.
	 */
	public int cityId;

	public Button buyButton;

	public Button useButton;

	public ImageView cityIconView;

	public TextView statusLabel;

	public TextView priceText;

	public TextView effectiveTimeText;

	public TextView leftTimeText;

	public ImageView stateIcon;

	/**
	 * timedRow is shown only for kind 1; countRow and extraRow are used only for other kinds.
	 */
	public TableRow timedRow;

	public TableRow countRow;

	public TableRow extraRow;

	/**
	 * At most one of the primary, secondary and tertiary rows is shown: the first with a positive
	 * value, in that order. longRow is decided on its own.
	 */
	public TableRow primaryRow;

	public TableRow secondaryRow;

	public TableRow tertiaryRow;

	public TableRow longRow;

	public TextView primaryValueText;

	public TextView secondaryValueText;

	public TextView tertiaryValueText;

	public TextView longValueText;

	/**
	 * Stays visible only when refreshInfo leaves every effect row hidden.
	 */
	public TextView emptyText;

	public CityFormWindow(TabWindow parentWindow, int cityId) {
		super(GameActivity.instance, parentWindow);
		this.cityId = cityId;
		cityInfo = (CityInfoData) GameData.getInstance().getData(2008);
		setTitle(cityInfo.name);
		// Stays registered until update() removes it when a countdown ends, or until onRemove().
		// For kind 1 the former happens only if the time text is showing, and for other kinds only
		// if extraFlag is 1, so otherwise it stays registered until the window is removed.
		SecondTicker.getInstance().registerObserver(EventCodes.secondTick,
				this);
	}

	/**
	 * Rewrites every bound view from cityInfo, so it depends on the views assigned in
	 * createRightView.
	 */
	public final void refreshInfo() {
		String md5 = cityInfo.iconName;
		Bitmap iconBitmap = ImageLoader.loadImageAsync(md5,
				SpriteType.cityicon, this);
		// A bitmap returned here is set at once. This window is also passed as the callback, and
		// its onImageLoaded sets cityIconView later.
		if (iconBitmap != null) {
			cityIconView.setImageBitmap(iconBitmap);
		}
		if (cityInfo.kind == 1) {
			timedRow.setVisibility(View.VISIBLE);
			countRow.setVisibility(View.GONE);
			extraRow.setVisibility(View.GONE);
			statusLabel.setText(R.string.S09615);
			// red while less than 31 minutes remain
			if (cityInfo.remainingMillis < 31 * 60 * 1000
					&& cityInfo.remainingMillis >= 0) {
				// Example: 31*60*1000 is 1,860,000 ms, so 1,859,999 ms turns red, while exactly
				// 1,860,000 or any negative value stays green.
				effectiveTimeText.setTextColor(activity.getResources()
						.getColor(R.color.red));
			} else {
				effectiveTimeText.setTextColor(activity.getResources()
						.getColor(R.color.green));
			}
		} else {
			timedRow.setVisibility(View.GONE);
			countRow.setVisibility(View.VISIBLE);
			statusLabel.setText(R.string.S09618);
			// With extraFlag 1, the price box shows extraCount and the left-time box counts down
			// extraDuration; update clears the flag when that time runs out and puts the normal
			// price back.
			if (cityInfo.extraFlag == 1) {
				extraRow.setVisibility(View.VISIBLE);
				priceText.setText(Integer.toString(cityInfo.extraCount));
				leftTimeText.setText(GameUtils
						.formatDuration(cityInfo.extraDuration));
			} else {
				extraRow.setVisibility(View.GONE);
				priceText.setText(Integer.toString(cityInfo.price));
			}
			// INVISIBLE rather than GONE keeps the icon's space in the row when pendingFlag is not
			// 0.
			stateIcon
					.setVisibility(cityInfo.pendingFlag == 0 ? View.VISIBLE
							: View.INVISIBLE);
		}
		// Set for every kind, although the row that holds it is hidden for kinds other than 1.
		effectiveTimeText.setText(GameUtils
				.formatRemainingTime(cityInfo.remainingMillis));
		// Everything is reset to hidden, with the empty text shown, before the checks below.
		// Without this, a repeat refresh could leave rows from an earlier state visible.
		primaryRow.setVisibility(View.GONE);
		tertiaryRow.setVisibility(View.GONE);
		secondaryRow.setVisibility(View.GONE);
		longRow.setVisibility(View.GONE);
		emptyText.setVisibility(View.VISIBLE);
		// Example: with primary 0, secondary 5 and tertiary 3, only the secondary row shows,
		// reading 5. For all three, positive == 1 gives green and any other value gives red.
		if (cityInfo.primaryEffect > 0) {
			primaryRow.setVisibility(View.VISIBLE);
			primaryValueText.setText(Integer.toString(cityInfo.primaryEffect));
			if (cityInfo.positive == 1) {
				primaryValueText.setTextColor(activity.getResources().getColor(
						R.color.green));
			} else {
				primaryValueText.setTextColor(activity.getResources().getColor(
						R.color.red));
			}
			emptyText.setVisibility(View.GONE);
		} else {
			if (cityInfo.secondaryEffect > 0) {
				secondaryRow.setVisibility(View.VISIBLE);
				secondaryValueText.setText(Integer.toString(cityInfo.secondaryEffect));
				if (cityInfo.positive == 1) {
					secondaryValueText.setTextColor(activity.getResources().getColor(
							R.color.green));
				} else {
					secondaryValueText.setTextColor(activity.getResources().getColor(
							R.color.red));
				}
				emptyText.setVisibility(View.GONE);
			} else {
				if (cityInfo.tertiaryEffect > 0) {
					tertiaryRow.setVisibility(View.VISIBLE);
					tertiaryValueText.setText(Integer.toString(cityInfo.tertiaryEffect));
					if (cityInfo.positive == 1) {
						tertiaryValueText.setTextColor(activity.getResources()
								.getColor(R.color.green));
					} else {
						tertiaryValueText.setTextColor(activity.getResources()
								.getColor(R.color.red));
					}
					emptyText.setVisibility(View.GONE);
				}
			}
		}
		// Independent of the three rows above and colored by its own longPositive flag, so it can
		// appear together with one of them.
		if (cityInfo.longValue > 0) {
			longRow.setVisibility(View.VISIBLE);
			longValueText.setText(Long.toString(cityInfo.longValue));
			if (cityInfo.longPositive == 1) {
				longValueText.setTextColor(activity.getResources().getColor(
						R.color.green));
			} else {
				longValueText.setTextColor(activity.getResources().getColor(
						R.color.red));
			}

			emptyText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRemove() {
		// Stops the per-second callbacks. Without this, update would keep firing for a window that
		// has been removed.
		SecondTicker.getInstance().deleteObserver(this);
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onSelected() {
	}

	/**
	 * Reapplies the data and button visibility but not useButton's enabled state, which is set
	 * from lockState only in createBottomView.
	 */
	@Override
	public void onRefresh() {
		refreshInfo();
		buyButton.setVisibility(cityInfo.kind == 1 ? View.GONE : View.VISIBLE);
		useButton.setVisibility(cityInfo.kind == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Packs the request into TimedData: count carries the cityId argument, time carries
	 * ServerConfig.cityId, level carries mode, and window is the parent window handed to the task.
	 */
	public final void sendUseRequest(int cityId, int mode) {
		TimedData data = new TimedData();
		data.count = cityId;
		data.time = ServerConfig.cityId;
		data.window = getParentWindow();
		data.level = mode;
		new FormationTask(data).execute();
	}

	@Override
	public View createLeftView() {
		View rootView = View.inflate(activity, R.layout.cityform_see_left_layout, null);
		final TextView cityText = (TextView) rootView.findViewById(R.id.cityform_name);
		cityText.setText(cityInfo.name);
		final ImageView icon = (ImageView) rootView.findViewById(R.id.cityform_icon);
		Bitmap bitmap = ImageLoader.loadImageAsync(
				cityInfo.iconName, SpriteType.cityicon,
				new ImageLoader.LoadCallback() {
					@Override
					public void onImageLoaded(Bitmap image, String md5) {
						icon.setImageBitmap(image);
					}
				});
		// A placeholder drawable is shown until the anonymous callback sets the loaded image.
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		} else {
			icon.setImageResource(R.drawable.net_img_default);
		}
		return rootView;
	}

	@Override
	public View createRightView() {
		View rootView = View.inflate(activity,
				R.layout.cityform_see_right_layout, null);
		effectiveTimeText = (TextView) rootView
				.findViewById(R.id.txt_cityform_effective_time);
		effectiveTimeText.setText(GameUtils
				.formatRemainingTime(cityInfo.remainingMillis));
		priceText = (TextView) rootView.findViewById(R.id.txt_cityform_price);
		priceText.setText(Integer.toString(cityInfo.price));
		TextView conditonText = (TextView) rootView
				.findViewById(R.id.cityform_condition);
		String conditonStr = cityInfo.conditionText;
		// Only null, an empty string or a single space count as no condition and show the default
		// text in white; other blank strings such as two spaces are shown as they are.
		if (conditonStr == null || conditonStr.equals("")
				|| conditonStr.equals(" ")) {
			conditonText.setText(R.string.S10237);
			conditonText.setTextColor(activity.getResources().getColor(
					R.color.white));
		} else {
			conditonText.setText(conditonStr);
			conditonText.setTextColor(activity.getResources().getColor(
					R.color.window_content_number));
		}
		cityIconView = (ImageView) rootView.findViewById(R.id.img_cityform_icon);
		statusLabel = (TextView) rootView.findViewById(R.id.txt_cityform_status);
		leftTimeText = (TextView) rootView.findViewById(R.id.txt_cityform_left_time);
		stateIcon = (ImageView) rootView.findViewById(R.id.img_cityform_state);
		timedRow = (TableRow) rootView.findViewById(R.id.cityform_timed_row);
		countRow = (TableRow) rootView.findViewById(R.id.cityform_count_row);
		extraRow = (TableRow) rootView.findViewById(R.id.cityform_extra_row);
		primaryRow = (TableRow) rootView.findViewById(R.id.cityform_primary_row);
		secondaryRow = (TableRow) rootView.findViewById(R.id.cityform_secondary_row);
		tertiaryRow = (TableRow) rootView.findViewById(R.id.cityform_tertiary_row);
		longRow = (TableRow) rootView.findViewById(R.id.cityform_long_row);
		primaryValueText = (TextView) rootView.findViewById(R.id.txt_cityform_primary);
		secondaryValueText = (TextView) rootView.findViewById(R.id.txt_cityform_secondary);
		tertiaryValueText = (TextView) rootView.findViewById(R.id.txt_cityform_tertiary);
		longValueText = (TextView) rootView.findViewById(R.id.txt_cityform_long);
		emptyText = (TextView) rootView.findViewById(R.id.txt_cityform_no_effect);
		// Status, price or time left, and effects.
		refreshInfo();
		return rootView;
	}

	@Override
	public View createBottomView() {
		View rootView = View.inflate(activity,
				R.layout.bottom_cityformview_window, null);
		buyButton = (Button) rootView.findViewById(R.id.cityform_buy);
		useButton = (Button) rootView.findViewById(R.id.cityform_use);
		// kind 0 hides useButton and kind 1 hides buyButton; any other kind leaves both visible.
		buyButton.setVisibility(cityInfo.kind == 1 ? View.GONE : View.VISIBLE);
		useButton.setVisibility(cityInfo.kind == 0 ? View.GONE : View.VISIBLE);
		// Any nonzero lockState leaves the use button visible but disabled.
		if (cityInfo.lockState != 0) {
			useButton.setEnabled(false);
		} else {
			useButton.setEnabled(true);
		}
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				final String message = String.format(activity
						.getString(R.string.S09603), cityInfo.name);
				AlertManager.show(activity, new MessageDialog(activity, message) {
					public void onOkClicked() {
						// Sent only after the player confirms. The city id comes from cityInfo and
						// the extra flag and amount are read at tap time, so a flag cleared by
						// update is reflected.
						UnitSlotData data = new UnitSlotData();
						data.timestamp = ServerConfig.cityId;
						data.count = cityInfo.id;
						data.flagA = cityInfo.extraFlag;
						data.flagB = cityInfo.amount;
						data.window = CityFormWindow.this.getParentWindow();
						new SendMoveTask(data).execute();
						super.onOkClicked();
					}
				});
			}
		});
		useButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				final String message = String.format(activity
						.getString(R.string.S09602), cityInfo.name);
				AlertManager.show(activity, new MessageDialog(activity, message) {
					public void onOkClicked() {
						// Sent only after confirmation, with flag 1, ServerConfig.cityId as time
						// and the city id as count.
						ItemSlotData data = new ItemSlotData();
						data.window = CityFormWindow.this.getParentWindow();
						data.flag = 1;
						data.time = ServerConfig.cityId;
						data.count = cityInfo.id;
						new LoadInfoTask(data).execute();
						super.onOkClicked();
					}
				});
			}
		});
		return rootView;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String md5) {
		cityIconView.setImageBitmap(bitmap);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Counts down only while remainingMillis is above zero. Example: 1500 goes to 500 and is
		// shown. On the next tick it goes to -500; if the time text is showing, the request is
		// sent, observing stops and the text is left as it was. If the text is not showing, -500
		// is displayed and later ticks do nothing.
		if (cityInfo.kind == 1) {
			if (cityInfo.remainingMillis > 0L) {
				cityInfo.remainingMillis -= 1000L;
				if (cityInfo.remainingMillis <= 0L) {
					if (effectiveTimeText.isShown()) {
						sendUseRequest(cityInfo.id, cityId);
						SecondTicker.getInstance().deleteObserver(this);
						return;
					}
				}
				effectiveTimeText.setText(GameUtils
						.formatRemainingTime(cityInfo.remainingMillis));
			}
		} else {
			// Example: an extraDuration of 2000 goes to 1000, then 0. At 0 the flag is cleared,
			// the normal price is restored and observing stops; the left time still updates to 0,
			// and extraRow stays visible until refreshInfo runs again.
			if (cityInfo.extraFlag == 1) {
				cityInfo.extraDuration -= 1000L;
				if (cityInfo.extraDuration <= 0L) {
					cityInfo.extraFlag = 0;
					cityInfo.extraDuration = 0L;
					priceText.setText(Integer.toString(cityInfo.price));
					SecondTicker.getInstance().deleteObserver(this);
				}
				leftTimeText.setText(GameUtils
						.formatDuration(cityInfo.extraDuration));
			}
		}
	}
}
