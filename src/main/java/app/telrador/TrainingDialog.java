/*
 * Shows one army type in a two-pane training window: the left pane has its image, name and owned
 * count, and the right pane has a seek bar for how many to train, the training time, the
 * population used, per-unit stats scaled by that count, and a conditions list. The constructor
 * restores the speed-up choice and reloads the shared ResourceProducer. Each time the window is
 * selected, refreshView recomputes the affordable maximum and resets the seek bar, and
 * updateButtons relabels the buttons. The seek-bar listener keeps trainCount current.
 * startTraining packs trainCount with the building and army ids into a TrainingRequest and sends
 * it through the action that ActionFactory creates for the chosen mode.
 */
package app.telrador;

import app.battle.map.BuildingSprite;
import app.battle.map.TileCodes;
import app.battle.model2.ResourceProducer;
import app.battle.model2.TimedValue;
import app.battle.model2.ToggleOptions;
import app.core.request.ActionFactory;
import app.core.request.RequestCallback;
import app.core.message.TrainingRequest;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.ServerConfig;
import app.net.packet.ArmyData;
import app.net.protocol.reply.PlayerInfo;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

/**
 * startTraining casts getParentWindow() to TrainingQueuePanel, so opening this dialog under any
 * other parent fails with a ClassCastException at the first training request.
 */
public class TrainingDialog extends TwoPaneWindow {
    /**
     * Its buildingData.type picks the title, the labels and whether the saved speed-up choice
     * applies, and its id goes into every training request.
     */
    public BuildingSprite building;
    /**
     * refreshView lets the seek bar rise above zero only when enabled is set and highlighted is
     * clear; the same object is also handed to the conditions adapter.
     */
    private ToggleOptions trainingInfo;
    /**
     * Supplies the costs, stats, owned count and per-unit train time that every refresh and
     * request reads.
     */
    private ArmyData armyInfo;

    private ImageView armyImage;
    private TextView armyName, armyCount;
    private TextView trainingTimeText, trainingTitle, idlePopulationText, citySpaceText;
    private GameSeekBar speedSeekBar;
    private CheckBox speedUpSwitch;
    private LinearLayout averageLayout;
    private TextView averageInfo;
    private TextView[] attributeViews;
    private ViewGroup rightPanel;
    private ListView conditionsList;
    private ConditionsAdapter adapter;

    /**
     * startTraining uses it to pick request mode 83 instead of 3; the check box listener updates
     * it and the "20" preference together.
     */
    private boolean speedUp;

    /**seekbar currValue*/
    private long trainCount = 1;
    /**totalCost*/
    private long totalCost;
    /**maxTrainCount*/
    private long maxTrainCount;
    /**
     * dispatchRequest sends this field, so startTraining must build it before any action is
     * dispatched.
     */
    private TrainingRequest trainingRequest;

    /**
     * Shared singleton; the constructor reloads it once, and updateMaxTrainCount only reads it
     * without reloading.
     */
    private final ResourceProducer resourceState = ResourceProducer.getInstance();

    private Button dismissButton, trainingButton;
    /**
     * Private "setting" preferences; key "20" persists the speed-up check box across dialogs.
     */
    private SharedPreferences preferences;

    public TrainingDialog(TabWindow parentTab, BuildingSprite building,
            ToggleOptions trainingInfo, ArmyData armyInfo) {
        super(GameActivity.instance, parentTab);
        this.building = building;
        this.trainingInfo = trainingInfo;
        this.armyInfo = armyInfo;
        this.adapter = new ConditionsAdapter(this);
        this.preferences = GameActivity.instance.getSharedPreferences("setting",
                Activity.MODE_PRIVATE);
        int strId;
        // For types 14 and 25 the last saved speed-up choice is restored; every other type starts
        // with speed-up off.
        if (this.building.buildingData.type == 14
                || this.building.buildingData.type == 25) {
            strId = R.string.S10210;
            speedUp = preferences.getBoolean("20", false);
        } else {
            strId = R.string.S10203;
            speedUp = false;
        }
        setTitle(activity.getText(strId) + "(" + activity.getString(R.string.lv)
                + this.building.buildingData.x + ")");

        // Reloaded before the views exist so the first refreshView computes the limit from current
        // stored amounts.
        this.resourceState.reload();
        // refreshView and updateButtons dereference the view fields without null checks, so the
        // content and bottom views must be built before onSelected runs.
        getContentView();
        getBottomView();
    }

    /**
     * Limits the count to what every resource with a non-zero cost allows. Integer division rounds
     * down, e.g. 1000 food at cost 100 allows 10 and 300 wood at cost 50 allows 6, so the result
     * is 6. maxTrainCount starts at Integer.MAX_VALUE; each check can only lower it.
     */
    private void updateMaxTrainCount() {
        ArmyData info = armyInfo;
        maxTrainCount = Integer.MAX_VALUE;
        // Food is checked first, so assigning directly is the same as taking the minimum with the
        // Integer.MAX_VALUE start.
        if (info.foodCost != 0)
            maxTrainCount = resourceState.getStored(0) / info.foodCost;
        if (info.woodCost != 0) {
            long woodCount = resourceState.getStored(1) / info.woodCost;
            maxTrainCount = maxTrainCount < woodCount ? maxTrainCount : woodCount;
        }
        if (info.stoneCost != 0) {
            long stoneCount = resourceState.getStored(2) / info.stoneCost;
            maxTrainCount = maxTrainCount < stoneCount ? maxTrainCount : stoneCount;
        }
        if (info.metalCost != 0) {
            long metalCount = resourceState.getStored(3) / info.metalCost;
            maxTrainCount = maxTrainCount < metalCount ? maxTrainCount : metalCount;
        }
        // gold
        int gold = ((PlayerInfo) GameData.getInstance().getRecord(1005)).gold;
        // Gold comes from the player record rather than ResourceProducer; for example, 250 gold at
        // cost 40 allows 6.
        if (info.goldCost != 0) {
            long maxGoldCount = gold / info.goldCost;
            maxTrainCount = maxTrainCount < maxGoldCount ? maxTrainCount : maxGoldCount;
        }
        // Population is limited by getRate(5), not by a stored amount; for example, a rate of 30
        // with 4 people per unit allows 7. If every cost is zero, the limit stays
        // Integer.MAX_VALUE.
        if (info.occupiedPeople != 0) {
            long availablePeople = resourceState.getRate(5);
            long maxPeopleCount = availablePeople / info.occupiedPeople;
            maxTrainCount = maxTrainCount < maxPeopleCount ? maxTrainCount : maxPeopleCount;
        }
    }

    private void startTraining() {
        long buildingId = building.buildingData.id;
        // trainCount comes from the seek bar, whose range never exceeds the int maxCount set in
        // refreshView, so the int cast keeps the value.
        TimedValue model = new TimedValue(buildingId, armyInfo.armyId, (int)trainCount);
        trainingRequest = new TrainingRequest();
        trainingRequest.id = model;
        // Gives the request the queue panel that opened this dialog.
        trainingRequest.tabWindow = (TrainingQueuePanel)getParentWindow();
        trainingRequest.building = building;
        // The same mode value is stored in the request and used to create the action, so the two
        // always agree.
        trainingRequest.mode = speedUp ? 83 : 3;
        dispatchRequest(ActionFactory.getInstance().create(trainingRequest.mode));
    }

    /**
     * Does the same as the training button without the click sound.
     */
    public void onTrainRequested() {
        startTraining();
    }

    public Button getTrainingButton() {
        return trainingButton;
    }

    /**
     * Sends the request most recently built by startTraining through the given action.
     */
    public void dispatchRequest(RequestCallback action) {
        action.send(trainingRequest);
    }

    private void updateAttributeViews() {
        // Index order must match the ids array in createRightView, since position i fills
        // attributeViews[i].
        int[] datas = new int[14];

        datas[0] = armyInfo.life;
        datas[1] = armyInfo.airAttack;
        datas[2] = armyInfo.landAttack;
        datas[3] = armyInfo.seeAttack;
        datas[4] = armyInfo.fortAttack;
        datas[5] = armyInfo.defense;
        datas[6] = armyInfo.range;
        datas[7] = armyInfo.speed;
        datas[8] = armyInfo.aspd;
        datas[9] = armyInfo.burden;
        datas[10] = armyInfo.salaryFood;
        datas[11] = armyInfo.salaryOil;
        datas[12] = armyInfo.occupiedPeople;
        datas[13] = armyInfo.fighting;

        // At zero or below, the per-unit values are shown. Otherwise each value is multiplied by
        // the count; for example, life 120 with trainCount 5 shows 600.
        if (trainCount <= 0) {
            for (int ai = 0, len = datas.length; ai < len;) {
                attributeViews[ai].setText(GameUtils.formatNumber(datas[ai]));
                ai++;
            }
        } else {
            for (int ai = 0, len = datas.length; ai < len;) {
                // trainCount is a long, so the product is computed as a long and does not wrap at
                // int range.
                attributeViews[ai].setText(GameUtils.formatNumber(datas[ai] * trainCount));
                attributeViews[ai].invalidate();
                ai++;
            }
        }
    }

    private void refreshList() {
        ConditionsAdapter adapter = (ConditionsAdapter)conditionsList.getAdapter();
    }

    private void updateButtons() {
        // Dismissing is allowed only while at least one unit of this army is owned.
        dismissButton.setEnabled(armyInfo.count > 0);
        if (building.buildingData.type == 7) {
            trainingButton.setText(R.string.S10000);
            dismissButton.setText(R.string.S10004);
        } else {
            trainingButton.setText(R.string.S10734);
            dismissButton.setText(R.string.S10736);
        }
    }

    private void refreshView() {
        // Recomputed on every selection so the range reflects resources spent or gained since the
        // last time.
        updateMaxTrainCount();
        if (building.buildingData.type == 7)
            trainingTitle.setText(R.string.S10000);
        else
            trainingTitle.setText(R.string.S10734);

        // maxCount stays 0 unless the options are enabled and not highlighted, which disables
        // training whatever resources allow.
        int maxCount = 0;
        if (trainingInfo.enabled && !trainingInfo.highlighted)
            maxCount = (int)(maxTrainCount);

        // With nothing affordable the range collapses to 0..0; otherwise it runs from 1, e.g. a
        // limit of 6 gives 1..6.
        if (maxCount <= 0) {
            speedSeekBar.setRange(0, 0);
            trainingButton.setEnabled(false);
        } else {
            speedSeekBar.setRange(1, maxCount);
            trainingButton.setEnabled(true);
        }
        speedSeekBar.setProgress(0);

        String imageId = TileCodes.makeKey(armyInfo.armyId, ServerConfig.level);
        ImageLoader.showImage(imageId, SpriteType.army, armyImage);

        armyName.setText(armyInfo.name);
        armyCount.setText("x" + GameUtils.formatNumber(armyInfo.count));

        // Shows the time for a single unit; the seek-bar listener replaces it with count times
        // trainTime once the value changes.
        long traingTime = 1;
        traingTime *= armyInfo.trainTime;
        trainingTimeText.setText(GameUtils.formatCountdown(traingTime));
        speedUpSwitch.setChecked(speedUp);
        idlePopulationText.setText("" + armyInfo.occupiedPeople * speedSeekBar.getProgress());

        updateAttributeViews();

        // Types 14 and 25 use a different space label and show the average row, which stays hidden
        // for other types.
        if (building.buildingData.type == 14
                || building.buildingData.type == 25) {
            citySpaceText.setText(R.string.S10754);
            averageLayout.setVisibility(View.VISIBLE);
            averageInfo.setVisibility(View.VISIBLE);
        } else {
            citySpaceText.setText(R.string.S09953);
            averageLayout.setVisibility(View.GONE);
            averageInfo.setVisibility(View.GONE);
        }
        // The adapter is rebuilt from the current army and options and then reattached so the list
        // redraws with the new items.
        adapter.rebuildItems(armyInfo, trainingInfo);
        conditionsList.setAdapter(adapter);
        refreshList();
    }

    @Override
    public View createLeftView() {
        // Keeps the image, name and count views for refreshView to fill.
        View result = View.inflate(activity, R.layout.military_factory_army_sub_dialog_left_new,
                null);
        armyImage = (ImageView)result.findViewById(R.id.army_image);
        armyName = (TextView)result.findViewById(R.id.army_name);
        armyCount = (TextView)result.findViewById(R.id.army_count);

        return result;
    }

    @Override
    public View createRightView() {
        rightPanel = (ViewGroup)View.inflate(activity,
                R.layout.military_factory_army_sub_dialog_right_new, null);

        trainingTitle = (TextView)rightPanel.findViewById(R.id.training_title);
        trainingTimeText = (TextView)rightPanel.findViewById(R.id.army_training_time);
        // Local view written only by the seek-bar listener below, which captures it.
        final TextView trainingNum = (TextView)rightPanel.findViewById(R.id.idle_training_num);
        idlePopulationText = (TextView)rightPanel.findViewById(R.id.idle_population);
        trainingNum.setText("1");

        speedSeekBar = (GameSeekBar)rightPanel.findViewById(R.id.seekBar);
        speedSeekBar.resetInputButtonMargin();
        speedSeekBar.setSeekBarChangeListener(new GameSeekBar.SeekListener() {
            @Override
            public void onValueChanged(long value) {
                // Ignores changes while no army is set.
                if (armyInfo != null) {
                    trainingNum.setText(GameUtils.formatNumber(value));
                    long traingTime = value;
                    traingTime *= armyInfo.trainTime;
                    // totalCost holds the total training time, value times per-unit trainTime; for
                    // example, 5 units at 60 gives 300.
                    totalCost = traingTime;
                    trainingTimeText.setText(GameUtils.formatCountdown(totalCost));

                    idlePopulationText.setText("" + armyInfo.occupiedPeople * value);
                    // Stored for updateAttributeViews and startTraining, and passed to the
                    // conditions adapter so its items match the chosen count.
                    trainCount = value;
                    adapter.setAmount(trainCount);
                }
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar) {
            }
        });
        // Placeholder range until refreshView sets the real one.
        speedSeekBar.setRange(1, 1);

        speedUpSwitch = (CheckBox)rightPanel.findViewById(R.id.training_speed_up_switch);
        // Each toggle is written with commit, a synchronous write, so the choice survives even if
        // the dialog closes right away.
        speedUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                speedUp = isChecked;

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("20", isChecked);
                editor.commit();
            }
        });
        // Set after the listener is attached: if this changes the box, the listener runs and
        // writes the same value back to the preference.
        speedUpSwitch.setChecked(speedUp);
        averageLayout = (LinearLayout)rightPanel.findViewById(R.id.training_average_layout);
        averageInfo = (TextView)rightPanel.findViewById(R.id.training_average_info);

        conditionsList = (ListView)rightPanel.findViewById(R.id.panel_conditons_list);
        conditionsList.setDividerHeight(0);
        // The conditions list is display-only.
        conditionsList.setEnabled(false);

        // Order must match the datas indexes in updateAttributeViews; both hold 14 entries.
        int[] ids = {R.id.attribute_life, R.id.attribute_airattack, R.id.attribute_landattack,
                R.id.attribute_seeattack, R.id.attribute_fortattack, R.id.attribute_defense,
                R.id.attribute_range, R.id.attribute_speed, R.id.attribute_aspd,
                R.id.attribute_burden, R.id.attribute_salaryfood, R.id.attribute_salaryoil,
                R.id.attribute_occupiedpeople, R.id.attribute_fighting};
        attributeViews = new TextView[14];
        for (int i = 0; i < attributeViews.length; i++) {
            attributeViews[i] = (TextView)rightPanel.findViewById(ids[i]);
        }

        citySpaceText = (TextView)rightPanel.findViewById(R.id.city_defense_space);

        return rightPanel;
    }

    @Override
    public View createBottomView() {
        View bottomView = View.inflate(activity,
                R.layout.military_factory_training_bottom, null);

        dismissButton = (Button)bottomView.findViewById(R.id.dismiss_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // The dismiss dialog gets the current army and a reference back to this dialog.
                ArmyDismissDialog dialog = new ArmyDismissDialog(activity, TrainingDialog.this);
                dialog.setArmy(armyInfo);
                activity.windowManager.show(dialog);
            }
        });

        trainingButton = (Button)bottomView.findViewById(R.id.training_button);
        trainingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                startTraining();
            }
        });

        return bottomView;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onSelected() {
        // Each selection recomputes the limit and resets the count before the button labels and
        // dismiss state are updated.
        refreshView();
        updateButtons();
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRemove() {
    }
}
