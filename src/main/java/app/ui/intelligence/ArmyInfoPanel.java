/*
 * Shows one army's intelligence in two panes: the officer on the left; owner, route, state timer,
 * size, troops and carried resources or reinforcements on the right; melvetec, recall and ambush
 * buttons below. Everything reads the ArmyData and ProfileReply taken from GameData in the
 * constructor, and the profile name tells the viewer's own army from others. It stays a
 * TaskListener until onHide, and tick moves the army's timer by one second in that ArmyData and
 * closes the window when a countdown ends. A right pane must exist before tick or refresh, since
 * it assigns the views they write to.
 */
package app.ui.intelligence;

import app.game.cooldown.TimedActionTask;
import app.core.request.ActionRequest;
import app.task.manager.TaskListener;
import app.task.manager.TaskManager;
import app.army.task.MarchTask;
import app.army.recall.RecallNavigator;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.city.stats.CityIconTables;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.army.ArmyData;
import app.net.message.config.ExpeditionTimerState;
import app.net.protocol.reply.ProfileReply;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ArmyInfoPanel extends TwoPaneWindow implements TaskListener {
	public final byte				panelType			= 2;
	public final String				title				= "";
	/**
	 * Shared ArmyData taken from GameData in the constructor; every pane reads it, and tick writes
	 * its timer counters back into this same object.
	 */
	public ArmyData					armyInfo;
	/**
	 * Player profile; only its name is used here, to tell the viewer's own army from another
	 * player's.
	 */
	public ProfileReply				armyConfig;
	public long						openTime;
	/**
	 * stateView, durationView, durationLabel and totalNumberView stay null until a right pane is
	 * created; tick, refreshStateView and updateTotalNumber write into them.
	 */
	public TextView					stateView;
	public TextView					durationView;
	/**
	 * The carry-related views are found only by the normal right pane; the campaign pane leaves
	 * them null.
	 */
	public ImageView				resIcon1;
	public ImageView				resIcon2;
	public TextView					carryResView;
	public TextView					carryResCountView;
	public TextView					residualLoadView;
	public TextView					residualLoadCountView;
	public TextView					durationLabel;
	public TextView					totalNumberView;
	public boolean					readOnly			= false;
	/**
	 * 0 when the army's captain name equals the profile name, 1 otherwise; set once, it hides the
	 * carry rows and the recall button for the panel's lifetime.
	 */
	public final byte				isEnemy;
	public final long				armyId;
	/**
	 * Replaced by a new request on every recall click.
	 */
	public ActionRequest			pendingRequest;
	public long						sessionToken;
	/**
	 * Holds the constructor's estimatedDuration for the recall request's tileX; subTypeC likewise
	 * holds estimatedDurationMs for tileY.
	 */
	public int						subTypeB;
	public int						subTypeC;
	/**
	 * The constructor's position, sent as the recall request's mode byte.
	 */
	public final int				campaignMode;
	/**
	 * Copy made by refreshStateView; createBottomView decides button visibility from this copy, so
	 * it reads 0 if refreshStateView has not run yet.
	 */
	public byte						armyState;
	public final TaskManager		eventHub;

	/**
	 * ticketId must equal the army id in the data at construction time, or tick and
	 * refreshStateView go back on their first call. closeIntelWhenNoTroop becomes readOnly, which
	 * hides the melvetec button.
	 */
	public ArmyInfoPanel(TabWindow pageController, long ticketId, int position, int estimatedDuration,
			int estimatedDurationMs, boolean closeIntelWhenNoTroop) {
		super(GameActivity.instance, pageController);
		setTitleRes(R.string.S10605);
		this.armyInfo = (ArmyData) GameData.getInstance().getData(19002);
		this.armyConfig = (ProfileReply) GameData.getInstance().getData(1017);
		openTime = System.currentTimeMillis();
		subTypeB = estimatedDuration;
		subTypeC = estimatedDurationMs;
		armyId = armyInfo.id;
		sessionToken = ticketId;
		isEnemy = (byte) (armyInfo.captainName.equals(armyConfig.name) ? 0 : 1);
		campaignMode = position;
		eventHub = TaskManager.getInstance();
		// Registers with the manager from getInstance; onHide removes this listener again.
		eventHub.addListener(this);

		setReadOnly(closeIntelWhenNoTroop);
	}

	@Override
	public void tick() {
		if (armyId != sessionToken) {
			baseWindow.goBack();
			return;
		}
		// State 1 counts its timer up; states 0 and 3 count down and close the window at zero
		if (armyInfo.state == 1) {
			// stateTime is in milliseconds: it is shown first, then advanced by 1000 for the next
			// tick.
			durationView.setText(GameUtils.formatCountdown(armyInfo.stateTime));
			armyInfo.stateTime += 1000;
		} else if (armyInfo.state == 0 || armyInfo.state == 3) {
			// remainSeconds is shown before it is decremented, and the window closes only on the
			// tick that finds it already 0: with remainSeconds 2 the ticks show 2 s, 1 s and 0 s,
			// and the third one closes.
			durationView.setText(GameUtils.formatCountdown(armyInfo.remainSeconds * 1000));
			if (armyInfo.remainSeconds > 0)
				armyInfo.remainSeconds--;
			else
				baseWindow.closeWindow();
		}
	}

	/**
	 * Right pane for type 6 armies, picked by createRightView; unlike the normal pane it leaves
	 * the destination coordinates blank and lists reinforcements instead of resources and carry
	 * load.
	 */
	public final View createCampaignRightView() {
		View root = View.inflate(activity, R.layout.army_info_campaign_layout_right, null);

		TextView txt_captain = (TextView) root.findViewById(R.id.txt_captain);
		totalNumberView = (TextView) root.findViewById(R.id.total_number);
		txt_captain.setText(armyInfo.captainName);

		TextView txt_union = (TextView) root.findViewById(R.id.txt_union);
		txt_union.setText(armyInfo.unionName);

		TextView txt_armyinfo_type = (TextView) root.findViewById(R.id.txt_armyinfo_type);
		int[] typeTexts = CityIconTables.tipIds;
		// Only reached with type 6 from createRightView, so the type indexes tipIds without a
		// negative check.
		txt_armyinfo_type.setText(typeTexts[armyInfo.type]);

		TextView txt_departure_place = (TextView) root.findViewById(R.id.txt_departure_place);
		// A negative departure X means no departure place, so the S10198 text replaces the name;
		// the raw coordinates below are still printed.
		if (armyInfo.departureX < 0)
			txt_departure_place.setText(R.string.S10198);
		else
			txt_departure_place.setText(armyInfo.departurePlace);

		TextView txt_departure_pos = (TextView) root.findViewById(R.id.txt_departure_pos);
		txt_departure_pos.setText("[" + armyInfo.departureX + "," + armyInfo.departureY + "]");

		ViewGroup target_position_layout = (ViewGroup) root.findViewById(R.id.target_position_layout);
		ImageView target_position_line = (ImageView) root.findViewById(R.id.target_position_line);

		TextView txt_destination_place = (TextView) root.findViewById(R.id.txt_destination_place);
		txt_destination_place.setText(armyInfo.destinationPlace);

		TextView txt_destination_pos = (TextView) root.findViewById(R.id.txt_destination_pos);
		txt_destination_pos.setText("");
		target_position_layout.setVisibility(View.VISIBLE);
		target_position_line.setVisibility(View.VISIBLE);

		stateView = (TextView) root.findViewById(R.id.txt_army_state);
		durationView = (TextView) root.findViewById(R.id.txt_army_duration);
		durationLabel = (TextView) root.findViewById(R.id.txt_army_duration_str);
		// stateView, durationView, durationLabel and totalNumberView must be assigned above before
		// these calls write into them; refreshStateView also records armyState for the bottom
		// view.
		refreshStateView();
		updateTotalNumber();

		ViewGroup armyLayout = (ViewGroup) root.findViewById(R.id.army_layout);

		// Every unit row is built up front and added to a plain ViewGroup, so the adapter's
		// getCount alone decides how many rows appear, and no views are recycled.
		ArmyListAdapter armyListAdapter = new ArmyListAdapter(activity, true, armyInfo);

		for (int j = 0; j < armyListAdapter.getCount(); j++) {
			View armyItemView = armyListAdapter.getView(j, null, null);
			armyLayout.addView(armyItemView);
		}

		if (armyInfo.armyCount > 0)
			armyLayout.setVisibility(View.VISIBLE);
		else
			armyLayout.setVisibility(View.GONE);

		// 增援
		ViewGroup resourceLayout = (ViewGroup) root.findViewById(R.id.txt_reinforcing_layout);
		// Reinforcements go into a NoScrollListView backed by a REINFORCE adapter; with none, the
		// section is removed.
		if (armyInfo.reinforceCount > 0) {

			ArmyListAdapter listAdapter = new ArmyListAdapter(activity, ArmyListAdapter.REINFORCE, armyInfo);

			ListView resourceListView = (NoScrollListView) root.findViewById(R.id.txt_reinforcing_list);
			resourceListView.setDividerHeight(0);
			resourceListView.setAdapter(listAdapter);
			resourceLayout.setVisibility(View.VISIBLE);
		} else {
			resourceLayout.setVisibility(View.GONE);
		}

		return root;
	}

	/**
	 * Only stored; createBottomView reads it when it builds the buttons, so a later change does
	 * not affect a bottom view that already exists.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * numberMode 1 or lower picks one of five range texts, and 2 to 10 prints the exact count. Any
	 * other mode, or a total below 1 in range mode, leaves the current text unchanged. Example:
	 * totalNumber 25000 in mode 1 falls in 10001–30000 and shows nv01s211, while exactly 10000
	 * still shows nv01s210.
	 */
	public void updateTotalNumber() {
		if (armyInfo.numberMode <= 1) {
			// Modes up to 1 only show a rough size range
			CharSequence numberStr;
			if (armyInfo.totalNumber >= 1 && armyInfo.totalNumber <= 10000)
				numberStr = activity.getText(R.string.nv01s210);
			else if (armyInfo.totalNumber > 10000 && armyInfo.totalNumber <= 30000)
				numberStr = activity.getText(R.string.nv01s211);
			else if (armyInfo.totalNumber > 30000 && armyInfo.totalNumber <= 60000)
				numberStr = activity.getText(R.string.nv01s212);
			else if (armyInfo.totalNumber > 60000 && armyInfo.totalNumber <= 100000)
				numberStr = activity.getText(R.string.nv01s213);
			else if (armyInfo.totalNumber > 100000)
				numberStr = activity.getText(R.string.nv01s214);
			else
				return;
			totalNumberView.setText(numberStr);
		} else if (armyInfo.numberMode >= 2 && armyInfo.numberMode <= 10) {
			String numberStr = "" + armyInfo.totalNumber;
			totalNumberView.setText(numberStr);
		} else {
			return;
		}
	}

	/**
	 * States 0 to 3 use their own entry in statusTextIds; any other state uses entry 4 and hides
	 * the timer. The state is copied into armyState on every call.
	 */
	public final void refreshStateView() {
		if (armyId != sessionToken) {
			baseWindow.goBack();
			return;
		}
		int[] stateText = CityIconTables.statusTextIds;
		armyState = armyInfo.state;
		if (armyInfo.state >= 0 && armyInfo.state <= 3) {
			stateView.setText(stateText[armyInfo.state]);
			// State 1 shows elapsed time under S10538; state 2 hides the timer row.
			if (armyInfo.state == 1) {
				durationLabel.setText(R.string.S10538);
				durationView.setText(GameUtils.formatCountdown(armyInfo.stateTime));
				durationView.setVisibility(View.VISIBLE);
				durationLabel.setVisibility(View.VISIBLE);
			} else if (armyInfo.state == 2 || armyInfo.state == -10) {
				durationView.setVisibility(View.INVISIBLE);
				durationLabel.setVisibility(View.INVISIBLE);
			} else {
				// States 0 and 3 show a countdown under S10610, hidden once no time is left or the
				// type is negative.
				durationLabel.setText(R.string.S10610);
				durationView.setText(GameUtils.formatCountdown(armyInfo.remainSeconds * 1000));
				if (armyInfo.remainSeconds <= 0 || armyInfo.type < 0) {
					durationView.setVisibility(View.INVISIBLE);
					durationLabel.setVisibility(View.INVISIBLE);
				} else {
					durationView.setVisibility(View.VISIBLE);
					durationLabel.setVisibility(View.VISIBLE);
				}
			}
		} else {
			stateView.setText(stateText[4]);
			durationView.setVisibility(View.INVISIBLE);
			durationLabel.setVisibility(View.INVISIBLE);
		}
		// Runs after the state branches so it overrides any hiding done above; durationView keeps
		// whatever text it already had.
		if (armyInfo.type == 6) {
			durationLabel.setText(R.string.S10847);
			durationView.setVisibility(View.VISIBLE);
			durationLabel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the melvetec, recall and ambush buttons, whose visibility depends on type, ownership,
	 * armyState and readOnly; later rules override earlier ones, so readOnly and then type 6 have
	 * the final say.
	 */
	@Override
	public View createBottomView() {
		View bottomView = View.inflate(activity, R.layout.intelligence_sub_army_check_layout, null);

		Button btn_melvetec = (Button) bottomView.findViewById(R.id.melvetec);

		// Type 5 allows melvetec only in state 3. For other types, another player's army of type
		// 2 or 4 hides it.
		if (armyInfo.type == 5) {
			btn_melvetec.setVisibility(armyState == 3 ? View.VISIBLE : View.INVISIBLE);
		} else {
			if (!armyInfo.captainName.equals(armyConfig.name)) {
				if (armyInfo.type == 2 || armyInfo.type == 4) {
					btn_melvetec.setVisibility(View.INVISIBLE);
				} else
					btn_melvetec.setVisibility(View.VISIBLE);
			} else {
				btn_melvetec.setVisibility(View.VISIBLE);
			}
		}
		// Applied after the type rules so it removes the button whatever they decided.
		if (readOnly)
			btn_melvetec.setVisibility(View.GONE);
		btn_melvetec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SoundPlayer.playButtonSound((byte) 0);
				int[] cardName = CityIconTables.tipIds;
				String targetName;
				// A negative type cannot index tipIds, so the S10198 text is used as the target
				// name instead.
				if (armyInfo.type >= 0)
					targetName = activity.getText(cardName[armyInfo.type]).toString();
				else
					targetName = activity.getString(R.string.S10198);
				// The last argument tells the task whether the army is the viewer's own, using the
				// same name comparison as isEnemy.
				new TimedActionTask(activity, baseWindow.getCurrentWindow(), armyId, "",
						armyInfo.targetX, armyInfo.targetY, targetName, armyInfo.captainName.equals(armyConfig.name)).execute();
			}

		});

		Button btn_intelligence_army_callback = (Button) bottomView.findViewById(R.id.intelligence_army_callback);
		btn_intelligence_army_callback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);

				// The request carries the army id, this panel as owner, the constructor's position
				// as mode and its two duration values in tileX and tileY, and is then handed to a
				// MarchTask.
				pendingRequest = new ActionRequest();
				pendingRequest.type = 94;
				pendingRequest.targetId = armyId;
				pendingRequest.owner = ArmyInfoPanel.this;
				pendingRequest.mode = (byte) campaignMode;
				pendingRequest.tileX = subTypeB;
				pendingRequest.tileY = subTypeC;
				new MarchTask(pendingRequest).execute();
			}
		});
		// Recall is offered only for the viewer's own army and not in state 3, judged from the
		// armyState copy.
		if (isEnemy == 1 || armyState == 3) {
			btn_intelligence_army_callback.setVisibility(View.GONE);
		} else
			btn_intelligence_army_callback.setVisibility(View.VISIBLE);

		Button btn_ambush = (Button) bottomView.findViewById(R.id.ambush);
		// Ambush needs the flag set and all four route coordinates; a negative coordinate on
		// either end hides the button.
		if (armyInfo.ambushFlag == 1 && armyInfo.departureX >= 0 && armyInfo.departureY >= 0 && armyInfo.targetX >= 0 && armyInfo.targetY >= 0) {
			btn_ambush.setVisibility(View.VISIBLE);
			btn_ambush.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					// Remaining time, which tick keeps current while the panel is open
					long time = armyInfo.remainSeconds * 1000;
					// A negative remaining time shows the nv01s219 toast instead of opening the
					// ambush view.
					if (time < 0)
						MainSceneUi.getInstance().animToast.show(R.string.nv01s219);
					else {
						ExpeditionTimerState data = new ExpeditionTimerState();
						data.expeditionId = armyInfo.sourceId;
						data.fromX = armyInfo.departureX;
						data.fromY = armyInfo.departureY;
						data.toX = armyInfo.targetX;
						data.toY = armyInfo.targetY;
						// Dividing by 1000 turns the milliseconds back into whole seconds; total
						// is filled from armyInfo.speed.
						data.remaining = time / 1000;
						data.total = armyInfo.speed;
						RecallNavigator.launchSpace(ArmyInfoPanel.this, (byte) 6, data);
					}
				}
			});
		} else
			btn_ambush.setVisibility(View.GONE);
		// Type 6 armies get no actions: this runs last, so it overrides every visibility set
		// above, including a visible ambush button.
		if (armyInfo.type == 6) {
			btn_melvetec.setVisibility(View.GONE);
			btn_intelligence_army_callback.setVisibility(View.GONE);
			btn_ambush.setVisibility(View.GONE);
		}
		return bottomView;
	}

	@Override
	public void onHide() {
		eventHub.removeListener(this);
	}

	@Override
	public void onRemove() {
		// Removal clears the manager's tasks, while onHide only detaches the listener.
		eventHub.clearTasks();
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onDeselected() {
	}

	/**
	 * Both refresh paths only redraw the state row; names, route, troops and resources are written
	 * only when the panes are created.
	 */
	@Override
	public void onRefresh() {
		refreshStateView();
	}

	@Override
	public void refresh() {
		refreshStateView();
	}

	/**
	 * With a positive officerLevel it shows the formatted level and, for officerStatus 1, the
	 * G004027 status; otherwise it hides the level title, icon and name, after the icon image has
	 * already been requested.
	 */
	@Override

	public View createLeftView() {
		View root = View.inflate(activity, R.layout.army_info_layout_left, null);

		TextView txt_officername = (TextView) root.findViewById(R.id.txt_officername);
		txt_officername.setText(armyInfo.officerName);

		ImageView img_officer_icon = (ImageView) root.findViewById(R.id.img_officer_icon);

		ImageLoader.showImage(armyInfo.officerIcon, SpriteType.officer, img_officer_icon);

		TextView tv_officer_level_title = (TextView) root.findViewById(R.id.tv_officer_level_title);
		TextView txt_officer_level = (TextView) root.findViewById(R.id.txt_officer_level);
		TextView tv_officer_state = (TextView) root.findViewById(R.id.tv_officer_state);
		if (armyInfo.officerLevel > 0) {
			txt_officer_level.setText(String.format(activity.getString(R.string.nv01s258), armyInfo.officerLevel));
			tv_officer_state.setText(armyInfo.officerStatus == 1 ? activity.getString(R.string.G004027) : "");
		} else {
			tv_officer_level_title.setVisibility(View.INVISIBLE);
			img_officer_icon.setVisibility(View.INVISIBLE);
			txt_officername.setVisibility(View.INVISIBLE);
		}
		return root;
	}

	/**
	 * Type 6 gets the campaign pane; every other type builds the normal pane, which adds carried
	 * resources and remaining load for the viewer's own army.
	 */
	@Override
	public View createRightView() {
		if (armyInfo.type == 6) {
			return createCampaignRightView();
		} else {
			View root = View.inflate(activity, R.layout.army_info_layout_right, null);
			TextView txt_captain = (TextView) root.findViewById(R.id.txt_captain);
			txt_captain.setText(armyInfo.captainName);

			TextView txt_union = (TextView) root.findViewById(R.id.txt_union);
			txt_union.setText(armyInfo.unionName);

			TextView txt_armyinfo_type = (TextView) root.findViewById(R.id.txt_armyinfo_type);
			int[] typeText = CityIconTables.tipIds;
			// A negative type shows S10198, because it cannot index tipIds.
			txt_armyinfo_type.setText(armyInfo.type < 0 ? R.string.S10198 : typeText[armyInfo.type]);

			TextView txt_departure_place = (TextView) root.findViewById(R.id.txt_departure_place);
			if (armyInfo.departureX < 0)
				txt_departure_place.setText(R.string.S10198);
			else
				txt_departure_place.setText(armyInfo.departurePlace);

			TextView txt_departure_pos = (TextView) root.findViewById(R.id.txt_departure_pos);
			txt_departure_pos.setText("[" + armyInfo.departureX + "," + armyInfo.departureY + "]");

			ViewGroup target_position_layout = (ViewGroup) root.findViewById(R.id.target_position_layout);
			ImageView target_position_line = (ImageView) root.findViewById(R.id.target_position_line);
			// Type 5 has no destination, so the whole target row and its divider line are removed.
			if (armyInfo.type == 5) {
				target_position_layout.setVisibility(View.GONE);
				target_position_line.setVisibility(View.GONE);
			} else {
				TextView txt_destination_place = (TextView) root.findViewById(R.id.txt_destination_place);
				txt_destination_place.setText(armyInfo.destinationPlace);
				TextView txt_destination_pos = (TextView) root.findViewById(R.id.txt_destination_pos);
				txt_destination_pos.setText("[" + armyInfo.targetX + "," + armyInfo.targetY + "]");
				target_position_layout.setVisibility(View.VISIBLE);
				target_position_line.setVisibility(View.VISIBLE);
			}

			stateView = (TextView) root.findViewById(R.id.txt_army_state);
			durationView = (TextView) root.findViewById(R.id.txt_army_duration);
			durationLabel = (TextView) root.findViewById(R.id.txt_army_duration_str);
			totalNumberView = (TextView) root.findViewById(R.id.total_number);
			carryResView = (TextView) root.findViewById(R.id.txt_carry_res);
			carryResCountView = (TextView) root.findViewById(R.id.txt_carry_res_count);
			residualLoadView = (TextView) root.findViewById(R.id.txt_residual_load);
			residualLoadCountView = (TextView) root.findViewById(R.id.txt_residual_load_count);
			resIcon1 = (ImageView) root.findViewById(R.id.res_1);
			resIcon2 = (ImageView) root.findViewById(R.id.res_2);
			// Sums the first resourceCount entries of resources, and the residual load is
			// totalLoad minus that sum: amounts 300 and 200 with totalLoad 1000 show 500 carried
			// and 500 remaining.
			if (isEnemy == 0) {
				int amount = 0;
				for (int i = 0; i < armyInfo.resourceCount; i++) {
					amount += armyInfo.resources.get(i).amount;
				}
				carryResCountView.setText(amount + "");
				residualLoadCountView.setText((armyInfo.totalLoad - amount) + "");
			} else {
				resIcon1.setVisibility(View.GONE);
				resIcon2.setVisibility(View.GONE);
				carryResView.setVisibility(View.GONE);
				carryResCountView.setVisibility(View.GONE);
				residualLoadView.setVisibility(View.GONE);
				residualLoadCountView.setVisibility(View.GONE);
				LinearLayout linear_carry_layout = (LinearLayout) root.findViewById(R.id.linear_carry_layout);
				LinearLayout linear_content_layout = (LinearLayout) root.findViewById(R.id.linear_content_layout);
				LinearLayout linear_time_layout = (LinearLayout) root.findViewById(R.id.linear_time_layout);
				linear_time_layout.setVisibility(View.GONE);
				linear_carry_layout.setVisibility(View.GONE);
				linear_content_layout.setVisibility(View.GONE);
			}
			// State -10 hides the time row and the first resource icon, even for the viewer's own
			// army.
			if (armyInfo.state == -10) {
				resIcon1.setVisibility(View.GONE);
				LinearLayout linear_time_layout = (LinearLayout) root.findViewById(R.id.linear_time_layout);
				linear_time_layout.setVisibility(View.GONE);
			}

			// Same ordering need as in the campaign pane: the fields found above must be set
			// before these calls write into them.
			refreshStateView();
			updateTotalNumber();

			ViewGroup armyLayout = (ViewGroup) root.findViewById(R.id.army_layout);

			ArmyListAdapter armyListAdapter = new ArmyListAdapter(activity, true, armyInfo);

			for (int j = 0; j < armyListAdapter.getCount(); j++) {
				View armyItemView = armyListAdapter.getView(j, null, null);
				armyLayout.addView(armyItemView);
			}

			if (armyInfo.armyCount > 0)
				armyLayout.setVisibility(View.VISIBLE);
			else
				armyLayout.setVisibility(View.GONE);

			// Resources use a RESOURCE adapter (the false flag) inside a NoScrollListView; with
			// none, the section is removed.
			ViewGroup resourceLayout = (ViewGroup) root.findViewById(R.id.txt_resource_layout);
			if (armyInfo.resourceCount > 0) {

				ArmyListAdapter listAdapter = new ArmyListAdapter(activity, false, armyInfo);

				ListView resourceListView = (NoScrollListView) root.findViewById(R.id.txt_resource_list);
				resourceListView.setDividerHeight(0);
				resourceListView.setAdapter(listAdapter);
				resourceLayout.setVisibility(View.VISIBLE);
			} else {
				resourceLayout.setVisibility(View.GONE);
			}
			return root;
		}

	}
}
