/*
 * Shows a scrollable list of reward groups taken from the cached reply for protocol 22023, either
 * the active or the done groups depending on the type byte. Each row shows a title, a progress
 * bar, a grid of gifts and a claim button. Pressing claim sends request 22024 carrying the group's
 * count. When that request finishes, onProtocolFinished finds the matching group, shows its
 * rewards, marks it claimed, updates the red tip, re-sorts the list and redraws it. The fields
 * itemCount and activities are filled by the list adapter's constructor and then read by both
 * adapters and by the reply handler.
 */
package app.battle.panel;

import app.net.protocol.detail.GroupReply;
import app.net.protocol.detail.IdValueRequest;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.battle.popup.ItemData;
import app.battle.popup.TreasureUsePanel;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.protocol.detail.ItemGroup;
import app.net.protocol.detail.SubItem;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;
import app.ui.menu.RewardAlert;

import java.util.ArrayList;
import java.util.Collections;

public class DiamondActivityView extends SingleScrollWindow implements ProtocolListener {
    public GroupReply activityInfo;
    public int itemCount;
    public OldPlayerReturnPage listener;
    public ActivityListAdapter listAdapter;
    public ArrayList<ItemGroup> activities;

    public DiamondActivityView(GameActivity activity, TabWindow parent, byte type, OldPlayerReturnPage page) {
        super(activity, parent);
        listener = page;
        // Type 0 selects one title; any other value selects the second one.
        setTitleRes(type == 0 ? R.string.nv01s757 : R.string.nv01s758);
        // The adapter built on the next line reads its count and list from this reply, so the
        // reply must be assigned first.
        activityInfo = (GroupReply) GameData.getInstance().getProtocol(22023);
        // Building the adapter also sets itemCount and activities on this view as a side effect.
        listAdapter = new ActivityListAdapter(type);
    }

    public View createBottomView() {
        return null;
    }

    public View createScrollContent() {
        ViewGroup view = (ViewGroup) View.inflate(this.activity, R.layout.noscroll_listview_layout, null);
        ((ListView) view.findViewById(R.id.item_list)).setAdapter(this.listAdapter);
        return view;
    }

    public void onSelected() {
    }

    public void onRefresh() {
    }

    public void onDeselected() {
    }

    /**
     * Only replies for 22024 are handled; every other protocol id falls through and does nothing.
     */
    public void onProtocolFinished(Protocol protocol) {
        // The flag stays true only while every listed group has been claimed.
        boolean flag = true;
        if (protocol.protocolId == 22024) {
            // The reply echoes the count that onClick sent, which identifies the group that was
            // claimed.
            int value = ((IdValueRequest) protocol).value;
            ArrayList<ItemData> arrayList = new ArrayList<>();
            ItemGroup target = null;
            // This is a linear search over the first itemCount groups, and the first match wins.
            // If no group matches, the method returns without showing anything.
            for (int i = 0; i < this.itemCount; i++) {
                ItemGroup ac = activities.get(i);
                if (ac.count == value) {
                    target = ac;
                    break;
                }
            }
            if (target != null) {
                // Reads the first kind children, so kind must not exceed the size of children.
                for (int i = 0; i < target.kind; i++) {
                    SubItem item = target.children.get(i);
                    ItemData data = new ItemData();
                    data.name = item.name;
                    // These fields follow the same mapping the gift grid uses: level is shown as
                    // the amount, and count is turned into a string to serve as the icon id.
                    data.count = item.level;
                    data.type = 4;
                    data.icon = String.valueOf(item.count);
                    data.removed = false;
                    arrayList.add(data);
                }
                new RewardAlert(this.activity, arrayList, (byte) 0).show();
                // Marking the group claimed here means the redraw below hides its button and shows
                // the claimed icon.
                target.state = 1;
                // The red tip stays while any reward is still unclaimed
                value = 0;
                // Reuses value as a loop index. For example, with states [1, 0, 1] the loop stops
                // at index 1, flag becomes false, and the red tip is turned on.
                while (true) {
                    if (value >= this.itemCount) {
                        break;
                    }
                    if (this.activities.get(value).state == 0) {
                        flag = false;
                        break;
                    }
                    value++;
                }
                this.listener.updateRedTips(this.listAdapter.type, !flag);
                // The list is re-sorted because a state just changed, then the adapter redraws the
                // rows.
                Collections.sort(this.activities, this.activityInfo.new GroupComparator());
                this.listAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
    }

    public void onHide() {
    }

    public void onRemove() {
    }

    public class ActivityListAdapter extends BaseAdapter {
        public byte type;

        /**
         * For a type other than 0 or 1, neither field is set: itemCount keeps its default of 0, so
         * the list shows no rows.
         */
        public ActivityListAdapter(byte type) {
            this.type = type;
            switch (this.type) {
                case 0:
                    DiamondActivityView.this.itemCount = DiamondActivityView.this.activityInfo.activeCount;
                    DiamondActivityView.this.activities = DiamondActivityView.this.activityInfo.activeGroups;
                    return;
                case 1:
                    DiamondActivityView.this.itemCount = DiamondActivityView.this.activityInfo.doneCount;
                    DiamondActivityView.this.activities = DiamondActivityView.this.activityInfo.doneGroups;
                    return;
                default:
                    return;
            }
        }

        public int getCount() {
            return DiamondActivityView.this.itemCount;
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is given; otherwise the holder
            // stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(DiamondActivityView.this.activity, R.layout.diamond_activities_item, null);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_value_progress);
                holder.valueText = (TextView) convertView.findViewById(R.id.item_value_text);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                holder.giftGrid = (GridView) convertView.findViewById(R.id.item_gift_grid);
                // A fully transparent selector stops the grid from drawing a highlight when a cell
                // is touched.
                holder.giftGrid.setSelector(new ColorDrawable(0));
                holder.claimButton = (Button) convertView.findViewById(R.id.item_button);
                holder.claimButton.setOnClickListener(holder);
                holder.claimedIcon = (ImageView) convertView.findViewById(R.id.item_already_get);
                holder.giftAdapter = new GiftGridAdapter(position);
                holder.giftGrid.setAdapter(holder.giftAdapter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ItemGroup ac = DiamondActivityView.this.activities.get(position);
            holder.giftAdapter.activity = ac;
            holder.activity = ac;
            holder.titleView.setText(ac.name);
            holder.giftAdapter.notifyDataSetChanged();
            if (ac.state == 1) {
                holder.claimButton.setVisibility(View.INVISIBLE);
                holder.claimedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.claimButton.setText(R.string.get_reward);
                holder.claimButton.setVisibility(View.VISIBLE);
                holder.claimedIcon.setVisibility(View.INVISIBLE);
            }
            // The button is enabled only while the state is 0. Any other state that is not 1 shows
            // the button but leaves it disabled.
            holder.claimButton.setEnabled(ac.state == 0);
            // startTime is used as the current progress and is capped at endTime. For example, 30
            // of 120 gives 30*100/120 = 25 percent, and 150 of 100 is shown as 100/100.
            long completed = ac.startTime;
            if (completed > ac.endTime) {
                completed = ac.endTime;
            }
            holder.valueText.setText(completed + "/" + ac.endTime);
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress((int) ((completed * 100) / ac.endTime));
            return convertView;
        }

        public class ViewHolder implements View.OnClickListener {
            public ProgressBar progressBar;
            public TextView valueText;
            public TextView titleView;
            public GridView giftGrid;
            public Button claimButton;
            public ImageView claimedIcon;
            public GiftGridAdapter giftAdapter;
            public ItemGroup activity;

            ViewHolder() {
            }

            /**
             * Sets the value on the shared 22024 request to this group's count and sends it,
             * passing the outer view as the listener so the reply reaches onProtocolFinished.
             */
            public void onClick(View v) {
                ((IdValueRequest) GameData.getInstance().getProtocol(22024)).setValue(this.activity.count);
                GameData.getInstance().sendRequest(DiamondActivityView.this, 22024);
            }
        }
    }

    /**
     * Each grid shows one cell per gift, kind cells in all, for the group it currently holds.
     */
    public class GiftGridAdapter extends BaseAdapter {
        public ItemGroup activity;

        public GiftGridAdapter(int index) {
            this.activity = (ItemGroup) DiamondActivityView.this.activities.get(index);
        }

        public int getCount() {
            return this.activity.kind;
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            GiftItemHolder holder;
            if (convertView == null) {
                holder = new GiftItemHolder();
                convertView = View.inflate(DiamondActivityView.this.activity, R.layout.treasure_item_small, null);
                convertView.setOnClickListener(holder);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.treasure_item_icon);
                holder.countView = (TextView) convertView.findViewById(R.id.treasure_item_count);
                convertView.setTag(holder);
            } else {
                holder = (GiftItemHolder) convertView.getTag();
            }
            SubItem subItem = this.activity.children.get(position);
            // The fields are passed as name for the key, level for the amount, count for the item
            // id, and desc for the kind, the same mapping the reward alert uses.
            holder.bind(subItem.name, subItem.level, subItem.count, subItem.desc);
            return convertView;
        }

        public class GiftItemHolder implements View.OnClickListener {
            public ImageView icon;
            public TextView countView;
            public String key;
            public int count;
            public int itemId;
            public String kind;

            GiftItemHolder() {
            }

            public void bind(String key, int count, int itemId, String kind) {
                this.key = key;
                this.count = count;
                this.itemId = itemId;
                this.kind = kind;
                // The icon is looked up by item id among the cimelia sprites; the count is shown
                // as "x" followed by the amount.
                ImageLoader.showImageById(itemId, SpriteType.cimelia, this.icon);
                this.countView.setText("x" + count);
            }

            /**
             * Plays the button sound, then opens a TreasureUsePanel in the base window using the
             * values stored by the last bind call.
             */
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                TreasureUsePanel panel = new TreasureUsePanel(DiamondActivityView.this.activity, DiamondActivityView.this,
                        this.key, this.count, this.itemId, this.kind);
                DiamondActivityView.this.baseWindow.showWindow(panel);
            }
        }
    }
}
