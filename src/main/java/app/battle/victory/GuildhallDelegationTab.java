/*
 * Shows a guild hall tab that lists delegation entries read once from GameData key 19005. Each row
 * shows start and end city icons, names and coordinates, a step value and a done/total count. The
 * row check boxes record checked positions in selectedItems, and that record turns the cancel
 * button on and off. The bottom bar can check every row or cancel every checked row, and each
 * row's delete icon cancels only that row; all of these paths end in submitCancel. onRefresh
 * empties the selection and redraws the list.
 */
package app.battle.victory;

import app.core.game.client.logic.delegation.cancel.CancelTask;
import app.ui.dialog.TabWindow;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.core.game.engine.net.delegation.DelegationData;
import app.core.game.engine.net.delegation.DelegationItem;
import app.game.action.SoundPlayer;
import app.list.ListPanel;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会 代班清单页
 */
public class GuildhallDelegationTab extends TabWindow {

    public static final int[] stateIcons = { R.drawable.state_running, R.drawable.state_stop, R.drawable.state_finish };
    public static final int[] stateTexts = { R.string.S470, R.string.S50366, R.string.S50366 };
    public ListPanel   dialog;
    public DelegationData  delegationData;
    public DelegationAdapter   adapter;
    public Button      selectAllButton;
    public Button      cancelButton;
    /**
     * Maps row positions to true for checked rows only. Unchecked positions are deleted rather
     * than stored as false, so size() is the number of checked rows and keyAt walks them in
     * ascending position order.
     */
    public SparseBooleanArray selectedItems;


    /**
     * delegationData is fetched once here, and the adapter and both buttons read that same object
     * later. The adapter is built here so createContentView can attach it.
     */
    public GuildhallDelegationTab() {
        super(GameActivity.instance);
        setTitleRes(R.string.S50354);
        delegationData = (DelegationData) GameData.getInstance().get(19005);
        adapter = new DelegationAdapter();
        selectedItems = new SparseBooleanArray(5);
    }

    @Override
    public View createContentView() {
        dialog = new ListPanel();
        dialog.setDividerHeight(0);
        dialog.setEmptyTextResId(R.string.S50351);
        ListView list = dialog.getListView();
        list.setAdapter(adapter);
        list.setClickable(false);

        // Runs after the adapter is attached, so the empty text matches the current row count.
        dialog.updateEmptyState();
        return dialog.getView();
    }

    @Override
    public View createBottomView() {
        View raw = View.inflate(activity, R.layout.delegation_tab_bottom_layout, null);

        selectAllButton = (Button) raw.findViewById(R.id.delegation_select_all);
        // Select-all is enabled and given a listener only when count is positive; with no entries
        // it stays disabled and has no listener.
        if (delegationData.count <= 0)
            selectAllButton.setEnabled(false);
        else {
            selectAllButton.setEnabled(true);
            selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);

                    // Marks every index of items as checked; for example, three items put keys 0,
                    // 1 and 2. notifyDataSetChanged then rebinds the visible rows so their check
                    // boxes show the new state.
                    for (int i=0; i<delegationData.items.size(); i++)
                        selectedItems.put(i, true);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        cancelButton = (Button) raw.findViewById(R.id.delegation_cancel);
        // Starts disabled; the row check box listener turns it on at the first check and off when
        // the last check is removed.
        cancelButton.setEnabled(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);

                // Turns each checked position into the id of the item at that position. With
                // positions 0 and 2 checked, the list holds items[0].id and then items[2].id.
                List<Long> itemIds = new ArrayList<>(selectedItems.size());
                for (int i=0; i<selectedItems.size(); i++)
                    itemIds.add(delegationData.items.get(selectedItems.keyAt(i)).id);

                submitCancel(itemIds);
            }
        });

        return raw;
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
        // The list left after a cancel.
        selectedItems.clear();
        // cancelButton is still null if createBottomView has not run. dialog has no such guard, so
        // this method needs createContentView to have run first.
        if (cancelButton != null)
            cancelButton.setEnabled(false);
        adapter.notifyDataSetChanged();
        dialog.updateEmptyState();
    }

    /**
     * Shared by the cancel button and every row's delete icon; it wraps the given ids in a new
     * CancelTask and executes it.
     */
    public void submitCancel(List<Long> delegationIds) {
        CancelTask task = new CancelTask(delegationIds);
        task.execute();
    }

    /**
     * Reports delegationData.count rows, while binding and getItemId read items by position, so
     * count must not exceed items.size().
     */
    public class DelegationAdapter extends BaseAdapter {

        /**
         * Read once from resources when the adapter is built. stepFormat takes the step value;
         * timesFormat takes timesDone and then timesTotal.
         */
        public String stepFormat, timesFormat;

        public class ViewHolder {
            public CheckBox checkBox;
            public ImageView startCityIcon;
            public ImageView endCityIcon;
            public TextView fromNameText;
            public TextView wilderFromText;
            public TextView toNameText;
            public TextView wilderToText;
            public TextView stepText;
            public TextView timesText;
            public ImageView deleteIcon;
        }

        public DelegationAdapter() {
            this.stepFormat = activity.getString(R.string.S50359);
            this.timesFormat = activity.getString(R.string.S09641);
        }

        @Override
        public int getCount() {
            return delegationData.count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the DelegationItem; callers that need the entry's
            // id use getItemId.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return delegationData.items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row inflates its layout and caches the lookups in its tag. A recycled row
            // reuses that holder, so every field below is rebound for the new position.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.guildhall_delegation_item, null);
                holder =new ViewHolder();

                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_item_selector);
                holder.startCityIcon = (ImageView) convertView.findViewById(R.id.img_start_city_icon);
                holder.endCityIcon = (ImageView) convertView.findViewById(R.id.img_end_city_icon);
                holder.fromNameText = (TextView)convertView.findViewById(R.id.txt_from_name);
                holder.wilderFromText=(TextView)convertView.findViewById(R.id.txt_wilderpos_from);
                holder.toNameText =(TextView)convertView.findViewById(R.id.txt_to_name);
                holder.wilderToText=(TextView)convertView.findViewById(R.id.txt_wilderpos_to);
                holder.stepText =(TextView)convertView.findViewById(R.id.delegation_step);
                holder.timesText = (TextView) convertView.findViewById(R.id.txt_times);
                holder.deleteIcon =(ImageView)convertView.findViewById(R.id.delegation_delete);
                convertView.setTag(holder);
            }
                 else {
                holder = (ViewHolder) convertView.getTag();
            }

            final DelegationItem item = delegationData.items.get(position);
            // The previous listener is removed and setChecked runs before this row's listener is
            // attached, so no listener sees the change made while binding.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selectedItems.get(position));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The listener is built per binding, so it records the position this row
                        // shows right now. Only true values are stored.
                        selectedItems.put(position, isChecked);
                        cancelButton.setEnabled(true);
                    } else {
                        selectedItems.delete(position);
                        // The button is turned off only once no checked rows remain.
                        if (selectedItems.size() <= 0)
                            cancelButton.setEnabled(false);
                    }
                }
            });
            ImageLoader.showImage(item.startIcon, SpriteType.cityicon, holder.startCityIcon);
            ImageLoader.showImage(item.endIcon, SpriteType.cityicon, holder.endCityIcon);
            holder.fromNameText.setText(item.fromName);
            holder.wilderFromText.setText("["+item.fromX+","+item.fromY+"]");
            holder.toNameText.setText(item.toName);
            holder.wilderToText.setText("["+item.toX+","+item.toY+"]");
            holder.stepText.setText(String.format(stepFormat, item.step));
            holder.timesText.setText(String.format(timesFormat, item.timesDone,item.timesTotal));
            // The delete icon cancels only this row's item; the refresh after the cancel clears the
            // checked selection.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    List<Long> itemIds = new ArrayList<>(1);
                    itemIds.add(item.id);

                    submitCancel(itemIds);

                }
            });
            // Set on every bind, so new and recycled rows get the same background.
            convertView.setBackgroundResource(R.drawable.list_bg_unclickable);
            return convertView;
        }
    }
}
