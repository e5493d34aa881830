/*
 * Lets the player pick a no-war buff duration on a seek bar limited to 2–120, with a cost and a
 * cooldown that follow the chosen value. A number dialog can set the bar directly. Apply stores
 * the duration in the shared BuffSelectRequest (1007) and sends it; its reply triggers a
 * player-info request (1005), and only that reply refreshes the view, shows the result and hides
 * the loading overlay. Selecting the page resets the bar through refreshTimeView.
 */
package app.ui.playerinfo;

import app.city.stats.CityIconTables;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.protocol.reply.BuffSelectRequest;
import app.net.protocol.reply.PlayerInfo;
import app.net.protocol.reply.ProfileReply;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.dialog2.NumberInputDialog;
import app.ui.detail.DetailStyles;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

public class NowarTimePage extends TwoPaneWindow implements ProtocolListener {

	public TextView stateText;
	public TextView timeText;
	public TextView cooldownText;
	public GameSeekBar timeSeekBar;
	public ProfileReply playerInfo = (ProfileReply) GameData.getInstance().getData(1017);
	public TextView leftTitleText;
	public ImageView inputButton;
	public TextView costText;
	public Button applyButton;
	public TextView diamondText;

	public NowarTimePage(TabWindow tabWindow) {
		super(GameActivity.instance, tabWindow);
		setTitleRes(R.string.S10578);
	}

	@Override
	public View createLeftView() {
		View leftLayout = LayoutInflater.from(activity).inflate(R.layout.player_nowar_layout_left, null);
		leftTitleText = (TextView) leftLayout.findViewById(R.id.left_title_text);
		leftTitleText.setText(R.string.S10266);
		ImageView iconView = (ImageView) leftLayout.findViewById(R.id.left_layout_icon);
		ImageLoader.setBitmap(DetailStyles.zeroIds[0], SpriteType.buff, iconView);
		return leftLayout;
	}

	@Override
	public View createRightView() {
		LinearLayout rightLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.player_nowar_layout_right, null);
		stateText = (TextView) rightLayout.findViewById(R.id.tv_player_nowar_state_value);
		timeText = (TextView) rightLayout.findViewById(R.id.tv_player_nowar_time_value);
		cooldownText = (TextView) rightLayout.findViewById(R.id.tv_player_nowar_cooling_time_value);
		costText = (TextView) rightLayout.findViewById(R.id.tv_diamond_cost);

		timeSeekBar = new GameSeekBar(activity, 0, 100);
		timeSeekBar=(GameSeekBar) rightLayout.findViewById(R.id.gsb_select_time);
		timeSeekBar.setSeekBarChangeListener(new SeekBarListener());
		timeSeekBar.setRange(2, 120);
		// The bar's own input button is hidden; inputButton below opens the number dialog instead.
		timeSeekBar.hideInputButton();
		timeSeekBar.setMinText(Integer.toString(2));
		timeSeekBar.setMaxText(Integer.toString(120));
		inputButton=(ImageView) rightLayout.findViewById(R.id.input_button_new);
		inputButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.play((byte) 1);
				AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.StringCallback() {
					@Override
					public void onResult(String value) {
						// An empty or non-numeric entry falls into the catch and moves the bar to
						// its maximum; a parsed value goes to setProgress as typed.
						value = value.trim();
						try {
							int winCount = Integer.parseInt(value);
							getSeekBar(NowarTimePage.this).setProgress(winCount);
						} catch (Exception e) {
							getSeekBar(NowarTimePage.this).setProgress(getSeekBar(NowarTimePage.this).getMax());
						}
					}
				}));
			}
		});
		return rightLayout;
		
	}

	@Override
	public View createBottomView() {
		View bottomLayout = LayoutInflater.from(activity).inflate(R.layout.player_nowar_layout_bottom, null);
		diamondText = (TextView) bottomLayout.findViewById(R.id.iv_diamond_value);

		applyButton = (Button) bottomLayout.findViewById(R.id.btn_apply);
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.play((byte) 0);
				GameActivity.instance.showLoading();
				// The bar's current value is sent as the duration; the overlay shown here is
				// hidden only when the 1005 reply arrives.
				int time = getSeekBar(NowarTimePage.this).getProgress();
				((BuffSelectRequest) GameData.getInstance().getData(1007)).setDuration(time);
				GameData.getInstance().sendRequest(NowarTimePage.this, 1007);
			}
		});

		return bottomLayout;
	}

	@Override
	public void onSelected() {
		refreshTimeView();

	}

	public final void refreshTimeView() {


		// Each refresh resets the bar to 2, so the cost shows (int)(1.7*2 + 9.6) = 13 and the
		// cooldown 2/2 = 1.
		timeSeekBar.setProgress(2);

		// Cost is 1.7 per step plus 9.6, truncated: 120 gives (int)213.6 = 213.
		costText.setText(Integer.toString((int) (1.7 * timeSeekBar.getProgress() + 9.6)));


		PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().getData(1005);
		// The state label is looked up in tipTexts by the cached nowarState, so that value must be
		// a valid index.
		stateText.setText(CityIconTables.tipTexts[playerInfo.nowarState]);

		timeText.setText(String.format(activity.getString(R.string.S50359), timeSeekBar.getProgress()));


		// Cooldown is half the duration by integer division below 12 and fixed at 6 from 12 up: 7
		// gives 3, 30 gives 6.
		int timePlus = 0;
		if (timeSeekBar.getProgress() < 12) {
			timePlus = timeSeekBar.getProgress() / 2;
		} else if (timeSeekBar.getProgress() >= 12) {
			timePlus = 6;
		}
		cooldownText.setText(String.format(activity.getString(R.string.S50359), timePlus));
		diamondText.setText(GameUtils.formatNumber(playerInfo.diamonds));
	}

	@Override
	public void onDeselected() {

	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 1007:
			// The buff reply only asks for fresh player info, so refreshTimeView later reads the
			// updated 1005 data.
			GameData.getInstance().sendRequest(this, 1005);
			return;
		case 1005:
			// resultValue is read from the shared 1007 object and formatted into nv01s645 under
			// the S10148 line.
			BuffSelectRequest buffSelect = (BuffSelectRequest) GameData.getInstance().getData(1007);

			refreshTimeView();

			StringBuilder message = new StringBuilder();
			message.append(activity.getString(R.string.S10148)).append("\n").append(String.format(activity.getString(R.string.nv01s645), buffSelect.resultValue));
			DialogHelper.showMessage(message.toString(), null);
			GameActivity.instance.hideLoading();

		}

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
	 * Recomputes the cooldown, cost and time labels on each change with the same rules as
	 * refreshTimeView; cooldown and time use the reported value, while cost reads the bar's
	 * current progress.
	 */
	public class SeekBarListener implements GameSeekBar.SeekListener {

		@Override
		public void onValueChanged(long value) {
			if (value < 12) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format(getPageActivity(NowarTimePage.this).getString(R.string.S50359), value / 2));
				getCooldownText(NowarTimePage.this).setText(sb.toString());
			} else if (value >= 12) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format(getStateActivity(NowarTimePage.this).getString(R.string.S50359), 6));
				getCooldownText(NowarTimePage.this).setText(sb.toString());
			}

			if (getCostText(NowarTimePage.this) != null && getSeekBar(NowarTimePage.this) != null) {
				getCostText(NowarTimePage.this).setText("" + (int) (1.7 * getSeekBar(NowarTimePage.this).getProgress() + 9.6));
				getTimeText(NowarTimePage.this).setText(String.format(getTimeActivity(NowarTimePage.this).getString(R.string.S50359), value));
			}

		}

		@Override
		public void onTrackingStopped(SeekBar seekBar) {
		}

	}

	/**
	 * Static accessors for the inner listener classes; the three activity getters return the same
	 * field.
	 */
	public static TextView getTimeText(NowarTimePage nowarTimePage) {
		return nowarTimePage.timeText;
	}

	public static GameActivity getPageActivity(NowarTimePage nowarTimePage) {
		return nowarTimePage.activity;
	}

	public static TextView getCooldownText(NowarTimePage nowarTimePage) {
		return nowarTimePage.cooldownText;
	}

	public static GameActivity getStateActivity(NowarTimePage nowarTimePage) {
		return nowarTimePage.activity;
	}

	public static TextView getCostText(NowarTimePage nowarTimePage) {
		return nowarTimePage.costText;
	}

	public static GameSeekBar getSeekBar(NowarTimePage nowarTimePage) {
		return nowarTimePage.timeSeekBar;
	}

	public static GameActivity getTimeActivity(NowarTimePage nowarTimePage) {
		return nowarTimePage.activity;
	}

}
