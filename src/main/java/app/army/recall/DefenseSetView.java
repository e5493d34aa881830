/*
 * Assigns a troop count and a stance to each army row for either the plunder or the conquest side,
 * then sends that as a deployment. refreshState reads the cached data for the chosen side (2013
 * plunder, 2010 conquest), sums the deployed total and rebuilds the rows through ArmyAdapter. Each
 * row's ArmyViewHolder edits the shared deployedCount and the adapter's count and stance maps,
 * both keyed by buildingId. Saving checks a minimum share of capacity, asks for confirmation, and
 * DeployClickListener sends request 2012; a success re-requests the side's data. While the side's
 * timer runs, the save button shows a countdown that CountdownObserver drives.
 */
package app.army.recall;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.activity.GameActivity.StringCallback;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

import app.battle.map.TileCodes;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.ProtocolListener;
import app.net.Protocol;
import app.net.ServerConfig;
import app.net.packet.map.BuildingInfo;
import app.net.packet.map.PointData;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog2.NumberInputDialog;
import app.ui.mainscene.MainSceneUi;

import app.net.reward.CheckRewardData;
import app.net.army.ConquestArmyData;
import app.net.army.DeployRequest;
import app.net.army.PlunderArmyData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

public class DefenseSetView extends SingleScrollWindow implements OnClickListener, ProtocolListener
{
    /**
     * Selects which data object (plunderArmy or conquestArmy) every count, capacity and request in
     * this view uses, and which side flag the deploy request carries.
     */
    public boolean plunder = true;
    /**
     * Running total of troops deployed over all rows, compared against capacity. While a slider is
     * being dragged it leaves out that row, because onStartTrackingTouch subtracts the row's
     * progress and onStopTrackingTouch adds the new value back.
     */
    public int              deployedCount;
    public int              capacity;
    public ArmyAdapter         armyAdapter;
    public LinearLayout        armyListLayout;
    public TextView            armyCountText;
    public PlunderArmyData     plunderArmy;
    public ConquestArmyData    conquestArmy;
    public DeployClickListener  deployListener;
    public CountdownObserver   countdownObserver;
    public Button         saveButton;
    public long              remainingTime;
	public final int goldenColor = GameActivity.instance.getResources()
			.getColor(R.color.golden);
	public final int redColor = GameActivity.instance.getResources()
			.getColor(R.color.red);
    /**
     * Set by distributeTroops and cleared by any manual slider or stance edit, or by a successful
     * save. While it is true, the clear button's redistribution returns without doing anything,
     * and hasPendingChanges reports true.
     */
    public boolean modified = false;
    /**
     * Per-row flags indexed by row position: 1 when the row's slider ends away from the count it
     * was bound with (troopChanged), or when its stance differs from the captured one
     * (stanceChanged). Otherwise 0.
     */
    public int[] troopChanged;
    public int[] stanceChanged;

    /**
     * troopChanged and stanceChanged are sized to the rows loaded here, grown in addArmyItemViews
     * when a reload brings more rows, and indexed by row position.
     */
    public DefenseSetView(boolean plunder, ToggleMenuDialog back)
    {
        super(GameActivity.instance, back);
        this.plunder = plunder;
        deployListener = new DeployClickListener();
        // refreshState runs before armyAdapter is created, so its adapter steps are guarded by
        // null checks until the next refresh.
        setTitleRes(plunder ? R.string.anti_plunder : R.string.anti_conquest);
        refreshState();
        armyAdapter = new ArmyAdapter(activity);
        troopChanged = new int[armyAdapter.getCount()];
        stanceChanged = new int[troopChanged.length];
    }

    /**
     * Binds every adapter row into armyListLayout. Rows already added are found by their assigned
     * id and rebound in place, and only missing rows are inflated and added, so repeated refreshes
     * do not duplicate rows.
     */
    public final void addArmyItemViews()
    {
        int armyCount = armyAdapter.getCount();
        if (armyCount > troopChanged.length)
        {
            troopChanged = Arrays.copyOf(troopChanged, armyCount);
            stanceChanged = Arrays.copyOf(stanceChanged, armyCount);
        }
        for (int i = 0; i < armyCount; i++)
        {
            // Derives a distinct view id per row by offsetting from a resource constant, so the
            // same row can be found again by findViewById on the next call.
            int id = R.string.app_name + i + 1;
            View lastView = armyListLayout.findViewById(id);           
            if (lastView == null)
            {
                View child = armyAdapter.getView(i, lastView, null);
                child.setId(id);
                armyListLayout.addView(child);
            }
            else
            {
                armyAdapter.getView(i, lastView, null);
            }
        }
    }

    /**
     * Reloads the side's cached data, updates the save button for a running or finished timer,
     * recomputes deployedCount and capacity, and rebinds the rows. It is called on construction,
     * on selection, after the clear button and after each data response.
     */
    public final void refreshState()
    {
        conquestArmy = (ConquestArmyData) GameData.getInstance().getData(2010);
        plunderArmy = (PlunderArmyData) GameData.getInstance().getData(2013);
        remainingTime = plunder ? plunderArmy.time : conquestArmy.time;
        // A positive remaining time disables saving and shows the formatted countdown. The
        // observer is created once and registered with SecondTicker so it can count the time down.
        if (remainingTime > 0)
        {
            if (saveButton != null)
            {
                saveButton.setText(GameUtils.formatDuration(remainingTime));
                saveButton.setEnabled(false);
                armyAdapter.notifyDataSetChanged();
            }
            if (countdownObserver == null) countdownObserver = new CountdownObserver();
            SecondTicker.getInstance().addObserver(countdownObserver);
        }
        else
        {
            if (saveButton != null)
            {
                saveButton.setText(R.string.save_deployment);
                saveButton.setEnabled(true);
                armyAdapter.notifyDataSetChanged();
            }
        }
        // The count text exists only after createScrollContent, so the sum is skipped before the
        // content view is built. deployedCount is reset here because the loop accumulates into it.
        if (armyCountText != null)
        {
            deployedCount = 0;
            if (plunder)
            {
                capacity = plunderArmy.capacity;
                for (int i = 0; i < plunderArmy.count; i++)
                {
                    deployedCount += plunderArmy.getEntries().get(i).buildingX;
                }
            }
            else
            {
                capacity = conquestArmy.capacity;
                for (int i = 0; i < conquestArmy.count; i++)
                {
                    deployedCount += conquestArmy.getEntries().get(i).buildingX;
                }
            }
            armyCountText.setText(activity.getString(R.string.S09641, deployedCount, capacity));
            // Red marks a full deployment: for example 100 of 100 is red, and 99 of 100 stays
            // golden.
            armyCountText.setTextColor(deployedCount >= capacity ? redColor : goldenColor);
        }
        if (armyAdapter != null)
        {
            armyAdapter.loadArmy();
            addArmyItemViews();
        }
    }

    public final void onDataChanged()
    {}

    /**
     * Reports whether anything is unsaved: either a redistribution is pending (modified) or any
     * row still carries a changed flag. Rows are compared by position over the current
     * troopChanged length.
     */
    public boolean hasPendingChanges()
    {
        if (modified) return true;
        for (int i = 0, size = troopChanged.length; i < size; i++)
        {
            if (troopChanged[i] == 1 || stanceChanged[i] == 1) return true;
        }
        return false;
    }

    @Override
    public View createBottomView()
    {
        View bottom = View.inflate(activity, R.layout.defense_set_bottom, null);
        Button clear = (Button) bottom.findViewById(R.id.defense_set_clear);
        clear.setOnClickListener(this);
        saveButton = (Button) bottom.findViewById(R.id.defense_set_btn);
        saveButton.setOnClickListener(this);
        return bottom;
    }

    @Override
    public void onHide()
    {
        // Empties the adapter's lists and maps and stops the countdown. onSelected calls
        // refreshState, which reloads them from the data objects.
        if (armyAdapter != null) armyAdapter.clearAll();
        if (countdownObserver != null) SecondTicker.getInstance().deleteObserver(countdownObserver);
    }

    @Override
    public void onRemove()
    {}

    @Override
    public void onDeselected()
    {}

    @Override
    public void onSelected()
    {
        refreshState();
        onDataChanged();
    }

    @Override
    public void onRefresh()
    {}

    @Override
    public void onProtocolFinished(Protocol p)
    {
        // Responses for the two side data requests (2010, 2013) and for the deploy request (2012)
        // arrive here. Other request ids are ignored.
        switch (p.requestId)
        {
            case 2010:
            case 2013:
                {
                    // A state code of 1 is treated as success: the view is refreshed from the
                    // newly cached data before the loading indicator is hidden.
                    if (p.stateCode == 1)
                    {
                        refreshState();
                        GameActivity.instance.hideLoading();
                        MainSceneUi.getInstance().animToast.show(activity.getString(R.string.S11076));
                    }
                    else
                    {
                        GameActivity.instance.hideLoading();
                        MainSceneUi.getInstance().animToast.show(p.errorMessage);
                    }
                }
                break;
            case 2012:
                {
                    if (p.stateCode == 1)
                    {
                        // After a successful deploy, the pending redistribution and troop flags
                        // are cleared, and the loading indicator stays up until the follow-up data
                        // request for this side answers through the 2010/2013 branch above.
                        modified = false;
                        for (int i = 0, len = troopChanged.length; i < len; i++)
                            troopChanged[i] = 0;
                        GameData.getInstance().sendRequest(this,
                                plunder ? 2013 : 2010);
                    }
                    else
                    {
                        GameActivity.instance.hideLoading();
                        MainSceneUi.getInstance().animToast.show(p.errorMessage);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        int btnId = v.getId();
        if (btnId == R.id.defense_set_btn)
        {
            CheckRewardData data = (CheckRewardData) GameData.getInstance().getData(6);
            // Enforces a minimum deployment of percent of capacity, using integer division. For
            // example, with capacity 250 and percent 40 the threshold is 100, so 99 deployed shows
            // a toast and stops, while 100 goes on to the confirmation dialog.
            if (deployedCount < capacity * data.percent / 100)
            {
                MainSceneUi.getInstance().animToast.showRes(R.string.nv01s735);
                return;
            }
            // The confirmation dialog's positive action is deployListener, which builds and sends
            // the deploy request.
            DialogHelper.showMessageResDefault(R.string.nv01s677, deployListener);
        }
        else if (btnId == R.id.defense_set_clear)
        {
            SoundPlayer.playButtonSound((byte) 0);
            // Spreads troops over all rows. This has no effect while modified is still true from
            // an earlier redistribution. refreshState then recounts deployedCount and rebinds the
            // rows.
            armyAdapter.distributeTroops();
            refreshState();
        }
        else if(btnId == R.id.btn_help)
        {
        	SoundPlayer.playButtonSound((byte) 1);
        	DialogHelper.showMessageRes(R.string.nv01s572,null);
        }
    }

    @Override
    public View createScrollContent()
    {
    	ViewGroup v = (ViewGroup)View.inflate(activity, R.layout.defense_set_layout, null);
        armyCountText = (TextView) v.findViewById(R.id.textview_army_count);
        Button helpBtn = (Button)v.findViewById(R.id.btn_help);
        helpBtn.setOnClickListener(this);
        TextView desText = (TextView) v.findViewById(R.id.defense_des);
        CheckRewardData data = (CheckRewardData) GameData.getInstance().getData(6);
        String forbid = "";
		if (plunder)
		{
			capacity = plunderArmy.capacity;
			int value = 0;
			// The minimum shown stays 0 unless percent is positive. For example, capacity 250 at
			// 30 percent gives 75.
			if(data.percent > 0)
				value = capacity * data.percent / 100;
			forbid = String.format(activity.getResources()
					.getString(R.string.nv01s734), value , capacity);
			desText.setText(activity.getResources().getString(R.string.nv01s570) + "\n" + forbid);
			// deployedCount is accumulated here without a reset, so its value depends on what it
			// held before this call.
			for (int i = 0; i < plunderArmy.count; i++)
			{
				deployedCount += plunderArmy.getEntries().get(i).buildingX;
			}
		}
		else
		{
			capacity = conquestArmy.capacity;
			int value = 0;
			if(data.percent > 0)
				value = capacity * data.percent / 100;
			forbid = String.format(activity.getResources()
					.getString(R.string.nv01s734), value , capacity);
			desText.setText(activity.getResources().getString(R.string.nv01s571) + "\n" + forbid);
			for (int i = 0; i < conquestArmy.count; i++)
			{
				deployedCount += conquestArmy.getEntries().get(i).buildingX;
			}
		}
        armyCountText.setText(activity.getString(R.string.S09641, deployedCount, capacity));
        // Only the full case sets a color here, so below capacity the text keeps the layout's own
        // color until a later update.
        if (deployedCount >= capacity)
        {
            armyCountText.setTextColor(redColor);
        }
        armyListLayout = (LinearLayout) v.findViewById(R.id.army_list_layout);
        armyAdapter.loadArmy();
        addArmyItemViews();
        return v;
    }

    /**
     * Holds the rows of the chosen side plus two maps keyed by buildingId: deployedCounts, the
     * troops per row, and stances, 0 for the advance button or 1 for the pause button.
     * DeployClickListener sends both maps as they stand.
     */
    public class ArmyAdapter extends BaseAdapter
    {
        public final Context           context;
        public List<BuildingInfo>              armyItems    = new ArrayList<BuildingInfo>();
        public SparseIntArray                  deployedCounts    = new SparseIntArray();
        public SparseIntArray                  stances    = new SparseIntArray();
        /**
         * Format pattern for the "deployed/capacity" text, applied with String.format by the row
         * callbacks.
         */
        public String formatText;

        public ArmyAdapter(Context context)
        {
            this.context = context;
            formatText = activity.getString(R.string.S09641);
            loadArmy();
        }

        public void clearAll()
        {
            armyItems.clear();
            deployedCounts.clear();
            stances.clear();
        }

        public SparseIntArray getCounts()
        {
            return deployedCounts;
        }

        public SparseIntArray getStances()
        {
            return stances;
        }

        /**
         * Automatic fill used by the clear button. Every row gets stance 1, and each row's
         * buildingLevel counts as its available troops. If that total reaches capacity, troops are
         * shared in proportion and rounded up, then trimmed. Otherwise each row gets all of its
         * own. Results are written back into each item's buildingX and buildingY.
         */
        public void distributeTroops()
        {
            if (modified) return;
            stances.clear();
            deployedCounts.clear();
            int size = armyItems.size();
            int sourceTotal = 0;
            for (int i = 0; i < size; i++)
            {
                BuildingInfo info = armyItems.get(i);
                int id = info.buildingId;
                stances.append(id, 1);
                sourceTotal += info.buildingLevel;
            }
            // 如果总兵力大于防守兵力，则按重分配计算防守兵力
            // 防守兵力=原有兵力/所有兵力总兵力*实际可分配兵力，但是可能最终总和不为允许量，需要进行兵力调整
            if (sourceTotal >= capacity)
            {
                size = armyItems.size();
                for (int i = 0; i < size; i++)
                {
                    BuildingInfo info = armyItems.get(i);
                    int id = info.buildingId;
                    // Example: capacity 10 and three rows with buildingLevel 5 each (sourceTotal
                    // 15) give ceil(10 × 5 / 15) = ceil(3.33) = 4 per row, for a total of 12. That
                    // is above 10, so the loop below must remove 2.
                    int count = (int) Math.ceil(capacity * ((double) info.buildingLevel / (double) sourceTotal));
                    deployedCounts.append(id, count);
                }
            }
            // 如果总兵力小于防守量，则设置所有兵力都在防守中
            else
            {
                size = armyItems.size();
                for (int i = 0; i < size; i++)
                {
                    BuildingInfo info = armyItems.get(i);
                    int id = info.buildingId;
                    // Here the total is below capacity, so every row is deployed in full and no
                    // trimming is needed.
                    deployedCounts.append(id, info.buildingLevel);
                }
            }
            deployedCount = 0;
            for (int i = 0, size2 = armyItems.size(); i < size2; i++)
            {
                BuildingInfo info = armyItems.get(i);
                int id = info.buildingId;
                info.buildingY = stances.get(id);
                int deployedCount2 = info.buildingX = deployedCounts.get(id);
                deployedCount += deployedCount2;
            }
            // 调整计算出来兵力超出兵力合计的状态
            int select = 0;
            // minimum starts at 2 so that rows holding 1 troop are passed over. After a full round
            // of rows without any decrement, it drops to 1 so those rows may go to 0. A second
            // such round with nothing left to take ends the loop.
            int minimum = 2;
            int unchanged = 0;
            // Takes one troop at a time from the rows in turn, skipping rows at 1 while any row has
            // more, until the total fits. In the example above, 4, 4, 4 become 3, 3, 4.
            for (int size2 = armyItems.size(); deployedCount > capacity;)
            {
                BuildingInfo info = armyItems.get(select);
                if (info.buildingX >= minimum)
                {
                    int id = info.buildingId;
                    deployedCounts.append(id, deployedCounts.get(id) - 1);
                    info.buildingX--;
                    deployedCount--;
                    unchanged = 0;
                }
                else if (++unchanged >= size2)
                {
                    if (minimum == 1) break;
                    minimum = 1;
                    unchanged = 0;
                }
                select++;
                if (select == size2) select = 0;
            }
            // Blocks another redistribution until a manual edit or a successful save clears the
            // flag.
            modified = true;

        }

        @Override
        public int getCount()
        {
            return armyItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Out-of-range positions return null instead of throwing, and getItemId returns -1 for
            // them.
            return position < 0 || position > armyItems.size() - 1 ? null : armyItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position < 0 || position > armyItems.size() - 1 ? -1 : armyItems.get(position).buildingId;
        }

        /**
         * Per-row view holder and listener for the row's slider, its number-entry button and its
         * stance radio group. position, checkedId and initialCount are captured in getView and tie
         * this row's edits to the per-row change flags.
         */
        public class ArmyViewHolder implements OnSeekBarChangeListener, StringCallback, OnClickListener,
                OnCheckedChangeListener
        {
            public ImageView           iconView;
            public LinearLayout        seekBarLayout;
            public GameSeekBar         seekBar;
            public ImageView           button;
            public RadioGroup          stanceGroup;
            public RadioButton         advanceButton;
            public RadioButton         pauseButton;
            public BuildingInfo        armyItem;
            public long                initialCount;
            public boolean             tracking     = false;
            public NumberInputDialog clickListener = new NumberInputDialog(this);
            public int                 position;
            public int                 checkedId;

            /**
             * Applies a number typed into the entry dialog. Input that does not parse, such as
             * "abc", falls back to the slider's maximum, which is capacity.
             */
            @Override
            public void onResult(String value)
            {
                String newCount = value.trim();
                try
                {
                    int c = Integer.parseInt(newCount);
                    applyTroopCount(c);
                }
                catch (Exception e)
                {
                    applyTroopCount(seekBar.getMax());
                }
            }
            
            /**
             * Wraps setProgress in the same start and stop calls a drag would make. Any progress
             * callback raised meanwhile is then handled as tracking, and the shared total and
             * flags are updated the same way. modified is cleared so the clear button works again.
             */
            public final void applyTroopCount(int count)
            {
                modified = false;
                SeekBar b = seekBar.getSeekBar();
                onStartTrackingTouch(b);
                seekBar.setProgress(count);
                onStopTrackingTouch(b);
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int selectedId)
            {
                modified = false;
                if (selectedId == R.id.radio_advance)
                {
                    stances.append(armyItem.buildingId, 0);
                }
                else if (selectedId == R.id.radio_pause)
                {
                    stances.append(armyItem.buildingId, 1);
                }
                // Compares the new selection with the id captured at bind time: matching it clears
                // the row's stance flag, and any other choice sets it.
                stanceChanged[position] = selectedId == checkedId ? 0 : 1;
            }

            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 1);
                if (clickListener == null)
                {
                    clickListener = new NumberInputDialog(this);
                }
                AlertManager.show(GameActivity.instance, clickListener);
            }

            /**
             * Runs only during tracking, when deployedCount excludes this row, so deployedCount +
             * progress is the would-be total. When that reaches capacity the slider is pulled back
             * to the remaining room: with capacity 100, other rows at 70 and a drag to 50, the
             * progress is set to 30 and the text turns red.
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (!tracking) return;
                if (deployedCount + progress < capacity)
                {
                    armyCountText.setText(String.format(formatText, deployedCount+ progress, capacity));
                    armyCountText.setTextColor(goldenColor);
                    this.seekBar.setRightLabel2Text(GameUtils.formatNumber(progress));
                }
                else
                {
                	//到达上限
                    int targetValue = capacity - deployedCount;
                    armyCountText.setText(String.format(formatText, capacity, capacity));
                    armyCountText.setTextColor(redColor);
                    this.seekBar.setRightLabel2Text(GameUtils.formatNumber(targetValue));
                    this.seekBar.setProgress(targetValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                tracking = true;
                // Takes this row's current troops out of the shared total so that
                // onProgressChanged and onStopTrackingTouch can add the new value back without
                // counting it twice.
                deployedCount -= seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                tracking = false;
                int newProgress = seekBar.getProgress();
                deployedCount += newProgress;
                deployedCounts.put(armyItem.buildingId, newProgress);
                // Flags the row as changed when the final value differs from the count it was
                // bound with. For example, bound at 20 and released at 25 gives 1, and released at
                // 20 gives 0.
                troopChanged[position] = newProgress == initialCount ? 0 : 1;
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ArmyViewHolder holder = null;
            // A new row view is inflated once with its own slider and holder stored in the tag.
            // Recycled views reuse the holder and only have their data rebound.
            if (convertView == null)
            {
                convertView = View.inflate(context, R.layout.army_setted_layout, null);
                holder = new ArmyViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.defense_item_icon);
                holder.seekBarLayout = (LinearLayout) convertView.findViewById(R.id.seek_bar_layout);
                holder.button = (ImageView) convertView.findViewById(R.id.defense_input_button_steel);
                holder.seekBar = new GameSeekBar(context, 0, capacity);
                holder.seekBarLayout.addView(holder.seekBar);
                holder.seekBar.setRange(0, capacity);
                holder.seekBar.hideInputButton();
                holder.stanceGroup = (RadioGroup) convertView.findViewById(R.id.radio_group);
                holder.advanceButton = (RadioButton) convertView.findViewById(R.id.radio_advance);
                holder.pauseButton = (RadioButton) convertView.findViewById(R.id.radio_pause);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ArmyViewHolder) convertView.getTag();
            }
            BuildingInfo info = armyItems.get(position);
            holder.armyItem = info;
            int currentCount = info.buildingX;
            holder.initialCount = currentCount;
            holder.checkedId = holder.stanceGroup.getCheckedRadioButtonId();
            holder.position = position;
            // The range is reset on every bind because capacity can change between refreshes,
            // while the slider keeps the range it was created with.
            holder.seekBar.setRange(0, capacity);
            holder.seekBar.setProgress(currentCount);
            holder.seekBar.setRightLabel2Text(GameUtils.formatNumber(holder.initialCount));
            RadioButton stanceButton = info.buildingY == 0 ? holder.advanceButton
                    : holder.pauseButton;
            holder.stanceGroup.check(stanceButton.getId());
			// The count text is capped at capacity when the total reaches or exceeds it, so a
			// total of 105 against 100 is shown as 100/100 in red.
			if(deployedCount < capacity)
            {
            	armyCountText.setText(String.format(formatText, deployedCount, capacity));
            	armyCountText.setTextColor(goldenColor);
            }
            else
            {
            	armyCountText.setText(String.format(formatText, capacity, capacity));
            	armyCountText.setTextColor(redColor);
            }
            // Listeners are attached after the row's progress and stance are set.
            holder.seekBar.getSeekBar().setOnSeekBarChangeListener(holder);
            holder.button.setOnClickListener(holder);
            holder.stanceGroup.setOnCheckedChangeListener(holder);
            ImageLoader.showImage(TileCodes.makeKey(info.buildingId, ServerConfig.level),SpriteType.army,holder.iconView);
            holder.seekBar.setLeftLabel2Text(info.buildingName);
            holder.seekBar.setLabelLeft2Right(activity.getString(R.string.nv01s643, info.buildingLevel));
            convertView.setBackgroundResource(R.drawable.list_bg_unclickable);
            return convertView;
        }

        /**
         * Refills the row list and both maps from the chosen side's current entries.
         * SparseIntArray.append falls back to put when keys are not ascending, so a repeated
         * buildingId keeps the values of its last row.
         */
        public void loadArmy()
        {
            clearAll();
            List<BuildingInfo> libs = plunder ? plunderArmy.getEntries() : conquestArmy.getEntries();
            armyItems.addAll(libs);
            for (int i = 0; i < armyItems.size(); i++)
            {
                BuildingInfo army = armyItems.get(i);
                deployedCounts.append(army.buildingId, army.buildingX);
                stances.append(army.buildingId, army.buildingY);
            }
        }
    }

    /**
     * Counts remainingTime down by 1000 on each update while it is positive, also ticking the
     * side's data object and refreshing the button text. Once it is no longer positive, it
     * unregisters itself and requests fresh data for the side. The response reaches
     * onProtocolFinished, which calls refreshState and re-enables saving.
     */
    public class CountdownObserver implements java.util.Observer
    {
        @Override
        public void update(Observable observable, Object data)
        {
            if (remainingTime > 0)
            {
                remainingTime -= 1000;
                if (plunder) plunderArmy.tickCountdown();
                else conquestArmy.tickCountdown();
                if (saveButton != null) saveButton.setText(GameUtils.formatDuration(remainingTime));
            }
            else
            {
                GameActivity.instance.showLoading();
                SecondTicker.getInstance().deleteObserver(this);
                int requestId = plunder ? plunderArmy.requestId : conquestArmy.requestId;
                GameData.getInstance().sendRequest(DefenseSetView.this, requestId);
            }
        }
    }

    /**
     * Positive action of the save confirmation. It collects one PointData per buildingId in the
     * adapter's count map (x = id, y = troops, z = stance from the stance map) and sends them as
     * request 2012 with the city id and the side flag (1 plunder, 0 conquest).
     */
    public class DeployClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            SoundPlayer.playButtonSound((byte) 0);
            GameActivity.instance.showLoading();
            DeployRequest request = (DeployRequest) GameData.getInstance().getData(2012);
            SparseIntArray counts = armyAdapter.getCounts();
            SparseIntArray stances = armyAdapter.getStances();
            List<PointData> deployedArmies = new ArrayList<PointData>();
            for (int i = 0; i < counts.size(); i++)
            {
                PointData armyData = new PointData();
                int id = armyData.x = counts.keyAt(i);
                armyData.y = counts.get(id);
                armyData.z = stances.get(id);
                deployedArmies.add(armyData);
            }
            // The over-capacity check comes after the list is built but before anything is sent.
            // On failure it hides the loading indicator and shows a toast instead.
            if (deployedCount > capacity)
            {
            	GameActivity.instance.hideLoading();
				MainSceneUi.getInstance().animToast
						.showRes(R.string.nv01s637);
				return;
            }
            request.deploy(ServerConfig.cityId, plunder ? 1 : 0, deployedArmies);
            GameData.getInstance().sendRequest(DefenseSetView.this, 2012);
        }
    }
}
