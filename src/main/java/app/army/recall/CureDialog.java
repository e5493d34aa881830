/*
 * Heals troops from a tab window in which each list row is one army type from the CureConfig held
 * as protocol 3008. Each row has a seek bar capped at that type's count. Moving a bar or typing a
 * number stores the chosen amount per type in troopCounts. collectSelected pairs those amounts
 * with each type's level from selectedCounts. The two bottom buttons send a cure request of type 0
 * with no gold, or of type 1 with the cost from computeGoldCost. A successful reply reloads the
 * config and resets every choice through onRefresh.
 */
package app.army.recall;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.net.protocol.army.CureConfig;
import app.net.barracks.CureRequest;
import app.net.data.ArmyEntry;
import app.battle.map.TileCodes;
import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.ProtocolRegistry;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog2.NumberInputDialog;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

public class CureDialog extends TabWindow
{
    /**
     * Maps army type to the amount picked on that type's seek bar. Each bar's listener writes it
     * and onRefresh empties it. SparseIntArray.get returns 0 for a type with no entry.
     */
    private final SparseIntArray troopCounts = new SparseIntArray();

    /**
     * Maps army type to that type's level from cureConfig.armies; the adapter fills it.
     * collectSelected copies it into ArmyEntry.level, which computeGoldCost multiplies by the
     * count.
     */
    private final SparseIntArray selectedCounts = new SparseIntArray();

    private ListPanel cureListPanel;

    private Button quickCureButton;
    private Button goldCureButton;

    private CureConfig cureConfig;
    public CureDialog()
    {
        super(GameActivity.instance, null);
        setTitleRes(R.string.nv01s568);

        cureConfig = (CureConfig)GameData.getInstance().getProtocol(3008);
    }

    private void setButtonsEnabled(boolean enabled)
    {
        quickCureButton.setEnabled(enabled);
        goldCureButton.setEnabled(enabled);
    }

	/**
	 * Sends protocol 3014 with the cure type, the gold amount and the current selection. The
	 * loading indicator stays up until the follow-up 3008 reply has refreshed the dialog. Both
	 * replies reach the one listener, so its switch separates the cure reply from the reload
	 * reply. The 2003 reply matches no case and is ignored here.
	 */
	private void sendCureRequest(final byte cureType, int goldCost)
	{
        
        GameActivity.instance.showLoading();

        CureRequest request = (CureRequest)GameData.getInstance().getProtocol(3014);
        request.setParams(cureType,goldCost,this.collectSelected());
        final ProtocolListener listener = new ProtocolListener()
        {
            @Override
            public void onProtocolFinished(Protocol protocol)
            {
                switch (protocol.protocolId)
                {
                    case 3008:
                        CureDialog.this.onRefresh();
                        GameActivity.instance.hideLoading();
                        break;

                    case 3014:
                        if (protocol.stateCode == 1)
                        {
                            // reload the data the cure changed, then refresh when 3008 arrives
                            GameData.getInstance().request(this,2003,3008);
                        }
                        else
                        {
                            // Loading is hidden here on failure, because no 3008 reload follows to
                            // hide it.
                            GameActivity.instance.hideLoading();
                            MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
                        }
                        break;
                }
            }
        };

		GameData.getInstance().request(listener, 3014);
	}

    /**
     * Sums level times count over the list, raises the total to the power 0.8, scales it by
     * cureConfig.goldFactor and rounds up. Example: one entry with level 2 and count 16 gives 32;
     * 32^0.8 is 16, and a goldFactor of 1.5 gives 24. An empty list costs 0.
     */
    public long computeGoldCost(List<ArmyEntry> list)
    {
        int size = list.size();
        if (size <= 0)
        {
            return 0;
        }
        else
        {
            long totalTroops = 0;
            for (int i = 0; i < size; i++)
            {
                ArmyEntry entry = list.get(i);
                totalTroops += (long) entry.level * entry.count;
            }
            return  (long)Math.ceil((long)Math.ceil(Math.pow(totalTroops, 0.8) * cureConfig.goldFactor));
        }
    }

    /**
     * Builds one ArmyEntry for each type with a positive amount in troopCounts, using the amount
     * as count and the selectedCounts value as level. Types left at zero are dropped, so an
     * untouched dialog yields an empty list and a gold cost of 0.
     */
    public List<ArmyEntry> collectSelected()
    {
        List<ArmyEntry> list = new ArrayList<ArmyEntry>(troopCounts.size());
        for (int i = 0; i < troopCounts.size(); i++)
        {
            ArmyEntry entry = new ArmyEntry();
            int key = troopCounts.keyAt(i);
            entry.type = key;
            entry.count = troopCounts.get(key);
            entry.level = selectedCounts.get(key);
            if(entry.count > 0)
            {
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * Does nothing before the bottom view exists. Enables both buttons if the passed value is
     * positive or any troopCounts count is above zero; otherwise disables them.
     */
    void updateButtons(long goldCost)
    {
        if(quickCureButton != null && goldCureButton != null)
        {
            // Callers pass either the value a seek bar just moved to, or 0 from onRefresh. Any
            // positive value enables the buttons without scanning.
            if(goldCost > 0)
            {
                setButtonsEnabled(true);
                return;
            }

            // The loop is reached when the moved bar is at 0, and the buttons stay enabled while
            // another type still has a positive amount. Example: with bars at 5 and 0, moving the
            // first bar to 0 leaves every value at 0, so both buttons are disabled.
            for (int i = 0; i < troopCounts.size(); i++)
            {
                if(troopCounts.valueAt(i) > 0)
                {
                    setButtonsEnabled(true);
                    return;
                }
            }
            setButtonsEnabled(false);
        }
    }

    private class CureListAdapter extends BaseAdapter
    {

        public CureListAdapter()
        {
            int size = cureConfig.armies.size();
            for(int i = 0;i < size; i++)
            {
                ArmyEntry entry = cureConfig.armies.get(i);
                selectedCounts.put(entry.type,entry.level);
            }
        }

        @Override
        public void notifyDataSetChanged()
        {
            int size = cureConfig.armies.size();
            for(int i = 0;i < size; i++)
            {
                ArmyEntry entry = cureConfig.armies.get(i);
                // The map is refilled before super, so rows drawn afterwards and the next
                // collectSelected see levels from the current cureConfig. put overwrites a type
                // that is already present.
                selectedCounts.put(entry.type,entry.level);
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            List<ArmyEntry> list = cureConfig.armies;
            if(list == null)
            {
                return 0;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ArmyEntry entry = cureConfig.armies.get(position);
            ItemHolder holder;
            if (convertView == null)
            {
                convertView = View.inflate(activity, R.layout.headquarters_list_item, null);
                holder = new ItemHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.headquarters_item_icon);
                holder.seekBarLayout = (ViewGroup) convertView.findViewById(R.id.seek_bar_layout);
                holder.seekBar = new GameSeekBar(activity, 0, entry.count);
                holder.steelButton = (ImageView) convertView.findViewById(R.id.input_button_steel);
                holder.seekBarLayout.addView(holder.seekBar);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ItemHolder) convertView.getTag();
            }
            final GameSeekBar seekBar = holder.seekBar;
            // Each bind restores the bar to the count chosen for this army type.
            final int savedCount = troopCounts.get(entry.type);
            // The listener is replaced on every bind, so a recycled bar writes to the type of the
            // row it now shows rather than the row it was created for.
            seekBar.setSeekBarChangeListener(new GameSeekBar.SeekListener()
            {
                @Override
                public void onValueChanged(long progressVal)
                {
                    seekBar.setRightLabel2Text(String.format(activity.getString(R.string.cure_count), progressVal));
                    // The amount is stored before updateButtons runs. This way, moving this bar to
                    // 0 still leaves the buttons enabled when another type keeps a positive
                    // amount.
                    troopCounts.put(entry.type, (int) progressVal);
                    updateButtons(progressVal);
                }

                @Override
                public void onTrackingStopped(SeekBar seekBar)
                {
                }
            });
            // The range is set again on every bind because a recycled bar was created with the
            // count of an earlier row.
            seekBar.setRange(0, entry.count);
            seekBar.setProgress(savedCount);
            seekBar.hideInputButton();
            seekBar.setRightLabel2Text(String.format(activity.getString(R.string.cure_count), savedCount));
            holder.steelButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SoundPlayer.playButtonSound((byte) 1);
                    AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.StringCallback()
                    {
                        @Override
                        public void onResult(String str)
                        {
                            // Input is trimmed before parsing, so " 12 " becomes 12. Anything
                            // Integer.parseInt rejects, such as "abc", moves the bar to
                            // seekBar.getMax() instead.
                            str = str.trim();
                            try
                            {
                                int curCount = Integer.parseInt(str);
                                seekBar.setProgress(curCount);
                            }
                            catch (Exception e)
                            {
                                seekBar.setProgress(seekBar.getMax());
                            }
                        }
                    }));
                }
            });
            seekBar.setLeftLabel2Text(ProtocolRegistry.getDisplayName(ServerConfig.level, entry.type));

            ImageLoader.showImage(TileCodes.makeKey(entry.type, ServerConfig.level), SpriteType.army, holder.icon);
            convertView.setBackgroundResource(R.drawable.list_bg_unclickable);

            return convertView;
        }


        class ItemHolder
        {
            private ImageView icon;
            private ViewGroup seekBarLayout;
            private GameSeekBar seekBar;
            private ImageView steelButton;
        }
    }

    @Override
    public View createContentView()
    {
        cureListPanel = new ListPanel();
        cureListPanel.setDividerHeight(0);
        cureListPanel.setEmptyTextResId(R.string.S10765);
        cureListPanel.setAdapter(new CureListAdapter());
        return cureListPanel.getView();
    }

    @Override
    public View createBottomView()
    {
        View view = View.inflate(activity, R.layout.headquarters_bottom_layout, null);
        quickCureButton = (Button) view.findViewById(R.id.bottom_button_1);
        quickCureButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                DialogHelper.showMessageResDefault(R.string.S50056, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        sendCureRequest((byte) 0, 0);
                    }
                });
            }
        });

        goldCureButton = (Button) view.findViewById(R.id.bottom_button_2);
        goldCureButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                List<ArmyEntry> list = collectSelected();
                final long cureCost = computeGoldCost(list);
                StringBuilder sb = new StringBuilder();

                // Costs above 2,000,000,000 are refused with a toast before any dialog opens. This
                // keeps the value below the int limit of 2,147,483,647 for the (int) cast in the
                // OK handler.
                if(cureCost > 2000000000L)
                {
                    String result = String.format(activity.getString(R.string.too_match_gold_need), 20L);
                    MainSceneUi.getInstance().animToast.show(result);
                    return;
                }

                DialogHelper.showMessageDefault(sb.append(activity.getString(R.string.gold_cure_info)).append("\n")
                        .append(String.format(activity.getString(R.string.S10770), cureCost)).toString(),new OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                            int curCost = (int) cureCost;
                            sendCureRequest((byte) 1, curCost);
                        }
                });
            }
        });

        setButtonsEnabled(cureConfig.itemCount > 0);

        return view;
    }

    @Override
    public void onSelected()
    {
    }

    @Override
    public void onDeselected()
    {
    }

    @Override
    public void onRefresh()
    {
        // troopCounts is cleared first, which makes collectSelected empty. With no type left at a
        // positive amount, the final updateButtons(0) disables both buttons.
        this.troopCounts.clear();
        cureConfig = (CureConfig)GameData.getInstance().getProtocol(3008);
        cureListPanel.refresh();
        this.updateButtons(0);
    }

    @Override
    public void onRemove()
    {
    }

    @Override
    public void onHide()
    {
    }
}
