/*
 * Shows a full-screen panel for one marching expedition on the map, with the owner name and
 * optional alliance tag, a coordinate, a live countdown, up to five troop pictures and a row of
 * action buttons. The constructor copies the expedition's id and coordinates into a timer-state
 * object and subscribes to the shared per-second ticker. createContentView then inflates the
 * layout, wires one listener per button, and only after that calls updateButtonVisibility and
 * updateTexts, which both need the views it found. On each tick, update counts down and closes the
 * window at zero, while onExpeditionUpdated swaps in fresh data for the next tick to resync from.
 * onHide drops the expedition's map cache entry and unsubscribes from the ticker.
 */
package app.battle.dialog;

import app.army.recall.RecallNavigator;
import app.army.task.ArmyInfoTask;
import app.army.task.MarchTask;
import app.battle.map.MapView;
import app.battle.map.MarchingUnit;
import app.battle.map.SoldierLine;
import app.battle.step.ProgressWaitStep;
import app.city.stats.CityIconTables;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.game.cooldown.TimedActionTask;
import app.core.request.ActionRequest;
import app.net.GameData;
import app.net.message.config.ExpeditionInfo;
import app.net.message.config.ExpeditionTimerState;
import app.net.protocol.reply.ProfileReply;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.dialog.WindowFrame;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class ExpeditionInfoDialog extends TabWindow implements Observer {
	/**
	 * Static, so one request object serves every dialog; InfoClickListener writes type 93, the
	 * expedition id, a null owner and mode 0 into it before each send.
	 */
	public static ActionRequest infoRequest = new ActionRequest();
	/**
	 * Static like infoRequest; RecallClickListener fills it with type 94 and the expedition id
	 * before handing it to MarchTask.
	 */
	public static ActionRequest recallRequest = new ActionRequest();

	public TextView allianceNameView;
	public TextView expeditionTypeView;
	public TextView expeditionPosView;
	public TextView remainTimeView;
	public LinearLayout infoLayout;
	public Button infoButton;
	public LinearLayout recallLayout;
	public Button recallButton;
	public LinearLayout ambushLayout;
	public Button ambushButton;
	public LinearLayout addBuffLayout;
	public Button addBuffButton;
	public LinearLayout melvetecLayout;
	public Button melvetecButton;
	public LinearLayout gameAlertLayout;

	/**
	 * Supplies the troop pictures: createContentView reads frames[i][0], the first entry of each
	 * row, for up to five rows.
	 */
	public MarchingUnit troopData;
	public ImageView troopImage1;
	public ImageView troopImage2;
	public ImageView troopImage3;
	public ImageView troopImage4;
	public ImageView troopImage5;
	public final String hintText = "";
	public ExpeditionInfo expeditionInfo;
	/**
	 * Milliseconds shown in remainTimeView. updateTexts seeds it from the soldier line and each
	 * tick lowers it by 1000. The window closes on the first tick that finds it no longer
	 * positive.
	 */
	public long countdownMillis;
	public SoldierLine soldierLine;
	/**
	 * Set by onExpeditionUpdated and cleared by the next tick, which then reseeds both countdowns
	 * from expeditionInfo.remainSeconds.
	 */
	public boolean dataChanged = false;
	
	/**
	 * Holds the expedition's id, start, target and seconds left. The ambush button hands this same
	 * object to RecallNavigator, and update keeps lowering its remaining field while the dialog is
	 * subscribed.
	 */
	public ExpeditionTimerState countdownState;

	/**
	 * fillCountdownState reads expeditionInfo and soldierLine, so both fields are assigned before
	 * it runs; the views are not built yet and are only created later in createContentView.
	 */
	public ExpeditionInfoDialog(ExpeditionInfo expeditionInfo, SoldierLine soldierLine, MarchingUnit troopData) {
		super(GameActivity.instance, null);
		setFullScreen(true);
		this.expeditionInfo = expeditionInfo;
		this.soldierLine = soldierLine;
		this.troopData = troopData;
		countdownState = new ExpeditionTimerState();
		fillCountdownState();
		SecondTicker.getInstance().registerObserver(EventCodes.EXPEDITION_INFO_TICK, this);
	}

	/**
	 * Picks the visible action rows from expeditionInfo.phase, then narrows the choice by state,
	 * ownFlag, mode and ambushId, and tints the name by phase. A row that a case does not mention
	 * keeps its previous visibility; for example, phase 1 never touches recallLayout or
	 * ambushLayout. An unknown phase changes nothing. Must run after createContentView has found
	 * the layouts.
	 */
	public void updateButtonVisibility() {
		switch (expeditionInfo.phase) {
		case 2:
			recallLayout.setVisibility(View.GONE);
			addBuffLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(expeditionInfo.ownFlag == 1 ? View.VISIBLE : View.GONE);
			// Melvetec hides for states 2, 4 and 5, or when ownFlag is not 1; for example, state 3
			// with ownFlag 1 shows it.
			if (expeditionInfo.state == 5 || expeditionInfo.ownFlag != 1
					|| expeditionInfo.state == 2
					|| expeditionInfo.state == 4) {
				melvetecLayout.setVisibility(View.GONE);
			} else {
				melvetecLayout.setVisibility(View.VISIBLE);
			}
			allianceNameView.setTextColor(activity.getResources().getColor(R.color.blue));
			break;
		case 1:
			addBuffLayout.setVisibility(View.GONE);
			// States 0 to 4 show both the melvetec and info rows. Any other state leaves melvetec
			// as it was and shows info only when ownFlag is 1.
			if (expeditionInfo.state < 5 && expeditionInfo.state >= 0) {
				melvetecLayout.setVisibility(View.VISIBLE);
				infoLayout.setVisibility(View.VISIBLE);
			} else {
				infoLayout.setVisibility(expeditionInfo.ownFlag == 1 ? View.VISIBLE : View.GONE);
			}
			allianceNameView.setTextColor(activity.getResources().getColor(R.color.white));
			break;
		case 3:
			// Phase 3 hides every row except ambush, which keeps whatever visibility it had.
			infoLayout.setVisibility(View.GONE);
			recallLayout.setVisibility(View.GONE);
			addBuffLayout.setVisibility(View.GONE);
			melvetecLayout.setVisibility(View.GONE);
			allianceNameView.setTextColor(activity.getResources().getColor(R.color.white));
			break;
		case 4:
		case 5:
			recallLayout.setVisibility(View.GONE);
			addBuffLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(expeditionInfo.ownFlag == 1 ? View.VISIBLE : View.GONE);
			if (expeditionInfo.state == 5) {
				melvetecLayout.setVisibility(View.GONE);
			} else {
				melvetecLayout.setVisibility(View.VISIBLE);
			}
			// The ambush row shows only when state is neither 3 nor 5 and ambushId is not -1; for
			// example, state 1 with ambushId 7 shows it.
			if (expeditionInfo.state == 5
					|| expeditionInfo.state == 3) {
				ambushLayout.setVisibility(View.GONE);
			} else {
				ambushLayout.setVisibility(expeditionInfo.ambushId == -1 ? View.GONE : View.VISIBLE);
			}
			allianceNameView.setTextColor(activity.getResources().getColor(R.color.red));
			break;
		case 0:
			infoLayout.setVisibility(View.VISIBLE);
			// In phase 0, mode 3 trades recall for melvetec. With state 5, mode 3 shows melvetec
			// and hides recall, and any other mode does the reverse. With any other state,
			// melvetec always shows, and mode 3 hides both recall and add-buff.
			if (expeditionInfo.state == 5) {
				addBuffLayout.setVisibility(View.GONE);
				melvetecLayout.setVisibility(expeditionInfo.mode == 3 ? View.VISIBLE : View.GONE);
				recallLayout.setVisibility(expeditionInfo.mode == 3 ? View.GONE : View.VISIBLE);
			} else {
				melvetecLayout.setVisibility(View.VISIBLE);
				recallLayout.setVisibility(expeditionInfo.mode == 3 ? View.GONE : View.VISIBLE);
				addBuffLayout.setVisibility(expeditionInfo.mode == 3 ? View.GONE : View.VISIBLE);
			}
			
			allianceNameView.setTextColor(activity.getResources().getColor(R.color.yellow));
			break;
		default:
			break;
		}
		// When all five rows ended up hidden, the whole button area becomes INVISIBLE rather than
		// GONE, so it keeps its space; nothing here makes it visible again.
		if (infoLayout.getVisibility() == View.GONE && recallLayout.getVisibility() == View.GONE &&
				ambushLayout.getVisibility() == View.GONE && addBuffLayout.getVisibility() == View.GONE
				&& melvetecLayout.getVisibility() == View.GONE) {
			gameAlertLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Attached to the root view, so a tap outside the inner panels closes the window.
	 */
	public class DismissClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			getDismissController(ExpeditionInfoDialog.this).close();
		}
	}

	/**
	 * Set on the inner panels so a tap on them is consumed there and never reaches the root's
	 * dismiss listener.
	 */
	public class EmptyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
		}
	}

	/**
	 * Opens a timed action at the expedition's target. The tip text comes from indexing
	 * CityIconTables.tipIds with the expedition state, so state must be a valid index into that
	 * table. The last argument tells whether the expedition name equals the name in the
	 * ProfileReply stored under message id 1017. The window closes right after the task starts.
	 */
	public class MelvetecClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			SoundPlayer.playButtonSound((byte) 1);
			ProfileReply load = (ProfileReply) GameData.getInstance().getMessage(1017);
			String data = getHostActivity(ExpeditionInfoDialog.this)
					.getText(CityIconTables.tipIds[getExpeditionInfoOf(ExpeditionInfoDialog.this).state]).toString();
			new TimedActionTask(getOwnerActivity(ExpeditionInfoDialog.this), null,
					getExpeditionInfoOf(ExpeditionInfoDialog.this).id, "",
					getExpeditionInfoOf(ExpeditionInfoDialog.this).targetX,
					getExpeditionInfoOf(ExpeditionInfoDialog.this).targetY, data,
					getExpeditionInfoOf(ExpeditionInfoDialog.this).name.equals(load.name)).execute();
			getTroopController(ExpeditionInfoDialog.this).close();
		}
	}

	/**
	 * Fetches army details for this expedition through the shared static infoRequest; the dialog
	 * stays open.
	 */
	public class InfoClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			SoundPlayer.playButtonSound((byte) 1);
			getInfoRequest().type = 93;
			getInfoRequest().targetId = getExpeditionInfoOf(ExpeditionInfoDialog.this).id;
			getInfoRequest().owner = null;
			getInfoRequest().mode = 0;
			new ArmyInfoTask(getInfoRequest()).execute();
		}
	}

	/**
	 * Starts the recall through MarchTask, asks the army manager to schedule a refresh, then
	 * closes the window without waiting for the task.
	 */
	public class RecallClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			SoundPlayer.playButtonSound((byte) 1);
			getRecallRequest().type = 94;
			getRecallRequest().targetId = getExpeditionInfoOf(ExpeditionInfoDialog.this).id;
			getRecallRequest().owner = null;
			getRecallRequest().mode = 0;
			new MarchTask(getRecallRequest(), false).execute();
			GameActivity.instance.getSceneHolder().getArmyManager().scheduleRefresh();
			getRecallController(ExpeditionInfoDialog.this).close();
		}
	}

	/**
	 * Passes the live countdown state with code 6 to RecallNavigator, then closes the window.
	 */
	public class AmbushClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			SoundPlayer.playButtonSound((byte) 1);
			RecallNavigator.launchSpace(null, (byte) 6, getTimerState(ExpeditionInfoDialog.this));
			getAmbushController(ExpeditionInfoDialog.this).close();
		}
	}

	/**
	 * Starts a ProgressWaitStep, which gets no expedition data, and closes the window.
	 */
	public class AddBuffClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			SoundPlayer.playButtonSound((byte) 1);
			new ProgressWaitStep().execute();
			getAddBuffController(ExpeditionInfoDialog.this).close();
		}
	}

	/**
	 * Ignores updates for other expeditions. On a matching id it replaces expeditionInfo and sets
	 * dataChanged so the next tick reseeds the countdowns; labels and button rows are not redrawn
	 * here.
	 */
	public void onExpeditionUpdated(ExpeditionInfo expType) {
		if (expType.id == expeditionInfo.id) {
			expeditionInfo = expType;
			dataChanged = true;
		}
	}

	/**
	 * remaining is in whole seconds; for example, 12500 ms left on the soldier line's tail becomes
	 * 12 after integer division.
	 */
	public void fillCountdownState() {
		countdownState.expeditionId = expeditionInfo.id;
		countdownState.fromX = expeditionInfo.posX;
		countdownState.fromY = expeditionInfo.posY;
		countdownState.toX = expeditionInfo.targetX;
		countdownState.toY = expeditionInfo.targetY;
		countdownState.remaining = soldierLine.tailPart.getRemainingTime() / 1000L;
		countdownState.total = expeditionInfo.durationSeconds;
	}

	/**
	 * Fills the name, position, countdown and type labels. When an alliance tag exists it prefixes
	 * the name in brackets; for example, tag AB and name N give [AB]N.
	 */
	public void updateTexts() {
		if (TextUtils.isEmpty(expeditionInfo.allianceTag)) {
			allianceNameView.setText("" + expeditionInfo.name);
		} else {
			allianceNameView.setText("[" + expeditionInfo.allianceTag + "]" + expeditionInfo.name);
		}
		// Mode 3 shows the start position. Other modes show the target, except in state 5, where
		// the label is hidden instead.
		if (expeditionInfo.mode == 3) {
			expeditionPosView.setText("[" + expeditionInfo.posX + "," + expeditionInfo.posY + "]");
		} else {
			if (expeditionInfo.state == 5) {
				expeditionPosView.setVisibility(View.GONE);
			} else {
				expeditionPosView.setText("[" + expeditionInfo.targetX + "," + expeditionInfo.targetY + "]");
			}
		}
		countdownMillis = soldierLine.tailPart.getRemainingTime();
		remainTimeView.setText(GameUtils.formatCountdown(countdownMillis));
		// The condition reduces to ambushId != -1 or ownFlag == 1. When it holds, the label names
		// the state, and every state but 5 appends a colon; otherwise a generic label is shown.
		if ((expeditionInfo.ambushId == -1 && expeditionInfo.ownFlag == 1) || expeditionInfo.ambushId != -1) {
			switch (expeditionInfo.state) {
			case 0:
				expeditionTypeView.setText(activity.getText(R.string.S10278) + ":");
				break;
			case 1:
				expeditionTypeView.setText(activity.getText(R.string.S10279) + ":");
				break;
			case 2:
				expeditionTypeView.setText(activity.getText(R.string.S10280) + ":");
				break;
			case 3:
				expeditionTypeView.setText(activity.getText(R.string.S10281) + ":");
				break;
			case 4:
				expeditionTypeView.setText(activity.getText(R.string.S10282) + ":");
				break;
			case 5:
				expeditionTypeView.setText(activity.getText(R.string.nv01s216));
				break;
			default:
				break;
			}
		} else {
			expeditionTypeView.setText(activity.getText(R.string.S09870) + ":");
		}
		// Runs after the state switch, so its text overrides whatever label that switch chose.
		if (expeditionInfo.mode == 3 && expeditionInfo.ambushId != -1) {
			expeditionTypeView.setText(activity.getText(R.string.S09813) + ":");
		}
	}

	@Override
	public View createContentView() {
		View alert = View.inflate(activity, R.layout.soldier_line_info_layout, null);
		LinearLayout contentLayout = (LinearLayout) alert.findViewById(R.id.model_alert_content);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		contentLayout.setLayoutParams(params);
		// The root dismisses on tap, and the two inner panels get empty listeners so taps on them
		// are consumed.
		contentLayout.setOnClickListener(new EmptyClickListener());
		alert.setOnClickListener(new DismissClickListener());

		gameAlertLayout = (LinearLayout) alert.findViewById(R.id.game_alert_layout);
		params = (RelativeLayout.LayoutParams) gameAlertLayout.getLayoutParams();
		gameAlertLayout.setLayoutParams(params);
		gameAlertLayout.setOnClickListener(new EmptyClickListener());
		infoLayout = (LinearLayout) alert.findViewById(R.id.info_layout);

		recallLayout = (LinearLayout) alert.findViewById(R.id.recall_layout);
		ambushLayout = (LinearLayout) alert.findViewById(R.id.ambush_layout);
		addBuffLayout = (LinearLayout) alert.findViewById(R.id.add_buff_layout);
		melvetecLayout = (LinearLayout) alert.findViewById(R.id.melvetec_layout);

		troopImage1 = (ImageView) alert.findViewById(R.id.bingxian_1);
		troopImage2 = (ImageView) alert.findViewById(R.id.bingxian_2);
		troopImage3 = (ImageView) alert.findViewById(R.id.bingxian_3);
		troopImage4 = (ImageView) alert.findViewById(R.id.bingxian_4);
		troopImage5 = (ImageView) alert.findViewById(R.id.bingxian_5);
		// Places troop pictures by row count. Five rows fill slots 1 to 5. Four, three and two
		// rows skip slot 2 and fill slot 1 then slot 3 onward; for example, three rows go to slots
		// 1, 3 and 4. A single row goes in slot 2, and any other count, including zero, leaves
		// every slot empty.
		switch (troopData.frames.length) {
		case 5:
			troopImage1.setImageBitmap(troopData.frames[0][0]);
			troopImage2.setImageBitmap(troopData.frames[1][0]);
			troopImage3.setImageBitmap(troopData.frames[2][0]);
			troopImage4.setImageBitmap(troopData.frames[3][0]);
			troopImage5.setImageBitmap(troopData.frames[4][0]);
			break;
		case 4:
			troopImage1.setImageBitmap(troopData.frames[0][0]);
			troopImage3.setImageBitmap(troopData.frames[1][0]);
			troopImage4.setImageBitmap(troopData.frames[2][0]);
			troopImage5.setImageBitmap(troopData.frames[3][0]);
			break;
		case 3:
			troopImage1.setImageBitmap(troopData.frames[0][0]);
			troopImage3.setImageBitmap(troopData.frames[1][0]);
			troopImage4.setImageBitmap(troopData.frames[2][0]);
			break;
		case 2:
			troopImage1.setImageBitmap(troopData.frames[0][0]);
			troopImage3.setImageBitmap(troopData.frames[1][0]);
			break;
		case 1:
			troopImage2.setImageBitmap(troopData.frames[0][0]);
			break;

		default:
			break;
		}

		allianceNameView = (TextView) alert.findViewById(R.id.alliance_name);
		expeditionTypeView = (TextView) alert.findViewById(R.id.expedition_type);
		expeditionPosView = (TextView) alert.findViewById(R.id.expedition_pos);
		remainTimeView = (TextView) alert.findViewById(R.id.remain_time);

		infoButton = (Button) alert.findViewById(R.id.info);
		infoButton.setOnClickListener(new InfoClickListener());

		recallButton = (Button) alert.findViewById(R.id.recall);
		recallButton.setOnClickListener(new RecallClickListener());

		ambushButton = (Button) alert.findViewById(R.id.ambush);
		ambushButton.setOnClickListener(new AmbushClickListener());

		addBuffButton = (Button) alert.findViewById(R.id.add_buff);
		addBuffButton.setOnClickListener(new AddBuffClickListener());

		melvetecButton = (Button) alert.findViewById(R.id.melvetec);
		melvetecButton.setOnClickListener(new MelvetecClickListener());

		// Both are called only here. Later changes to expeditionInfo reach the screen only through
		// the countdown in update.
		updateButtonVisibility();
		updateTexts();
		return alert;
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onRefresh() {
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

	/**
	 * Removes the cached map entry for this expedition and stops the per-second callbacks; the
	 * observer is unregistered by event code alone.
	 */
	@Override
	public void onHide() {
		if (MapView.cityCache.containsKey(expeditionInfo.id)) {
			MapView.cityCache.remove(expeditionInfo.id);
		}
		SecondTicker.getInstance().unregisterObserver(EventCodes.EXPEDITION_INFO_TICK);
	}

	public static ActionRequest getInfoRequest() {
		return infoRequest;
	}

	public static ActionRequest getRecallRequest() {
		return recallRequest;
	}

	/**
	 * The inner listeners go through static accessors like this one to reach the enclosing
	 * dialog's fields.
	 */
	public static ExpeditionInfo getExpeditionInfoOf(ExpeditionInfoDialog dialog) {
		return dialog.expeditionInfo;
	}

	/**
	 * The ticker calls this once per second. After fresh data both countdowns restart from
	 * remainSeconds + 1, so the decrement on the same tick leaves exactly remainSeconds; for
	 * example, remainSeconds 30 gives 31000 ms, and 30000 ms is shown. Once countdownMillis is no
	 * longer positive, the window closes and nothing is decremented.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (dataChanged) {
			countdownMillis = (expeditionInfo.remainSeconds + 1L) * 1000L;
			countdownState.remaining = expeditionInfo.remainSeconds + 1L;
			dataChanged = false;
		}
		// remaining is clamped at zero and never goes negative.
		if (countdownState.remaining > 0L) {
			countdownState.remaining -= 1L;
		} else {
			countdownState.remaining = 0L;
		}
		if (countdownMillis > 0L) {
			countdownMillis -= 1000L;
			remainTimeView.setText(GameUtils.formatCountdown(countdownMillis));
		} else {
			baseWindow.close();
		}
	}

	public static GameActivity getHostActivity(ExpeditionInfoDialog expeditionInfoDialog) {
		return expeditionInfoDialog.activity;
	}

	public static GameActivity getOwnerActivity(ExpeditionInfoDialog expeditionInfoDialog) {
		return expeditionInfoDialog.activity;
	}

	/**
	 * All five controller getters return the same baseWindow.
	 */
	public static WindowFrame getDismissController(ExpeditionInfoDialog expeditionInfoDialog) {
		return expeditionInfoDialog.baseWindow;
	}

	public static WindowFrame getTroopController(ExpeditionInfoDialog expeditionInfoDialog) {
		return expeditionInfoDialog.baseWindow;
	}

	public static WindowFrame getRecallController(ExpeditionInfoDialog expeditionInfoDialog) {
		return expeditionInfoDialog.baseWindow;
	}

	public static WindowFrame getAmbushController(ExpeditionInfoDialog expeditionInfoDialog) {
		return expeditionInfoDialog.baseWindow;
	}

	public static WindowFrame getAddBuffController(ExpeditionInfoDialog expeditionInfoDialog) {
		return expeditionInfoDialog.baseWindow;
	}

	public static ExpeditionTimerState getTimerState(ExpeditionInfoDialog expeditionInfoDialog) {
		return expeditionInfoDialog.countdownState;
	}
}
