/*
 * Lists the player's map marks from the RecordMap held under key 5062, each row showing
 * coordinates, name and time. Tapping a row loads the scene at that slot and group and closes the
 * window. When the profile's vip value is 1 or less, each row also has a modify button and a
 * delete button. Delete writes the slot and group into the IntPair held under key 5061 and
 * registers the page for 5061. When a successful reply arrives, onProtocolFinished removes the
 * matching mark, lowers the count, re-sorts the remaining marks and refreshes the list.
 */
package app.union.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.list.ListPanel;
import app.map.dialog.AddLieutenantPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.data.IntPair;
import app.net.message.data.RecordItem;
import app.net.message.data.RecordMap;
import app.net.protocol.reply.ProfileReply;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class UnionMarkListPage extends TabWindow implements ProtocolListener {
    /**
     * Taken once in the constructor; the adapter reads its count and records on every call.
     */
    public RecordMap mapData;
    public MarkListAdapter adapter;

    public class MarkListAdapter extends BaseAdapter {

        public class MarkViewHolder {
            public TextView coordinate;
            public TextView title;
            public TextView time;
            public ImageView modifyButton;
            public ImageView deleteButton;
        }

        @Override
        public int getCount() {
            // getView indexes records.values() by position, so count must stay equal to the number
            // of records; onProtocolFinished keeps the two in step.
            return UnionMarkListPage.this.mapData.count;
        }

        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            MarkViewHolder holder;
            if (convertView == null) {
                holder = new MarkViewHolder();
                rowView = View.inflate(UnionMarkListPage.this.activity, R.layout.union_map_mark_item, null);
                holder.coordinate = ((TextView) rowView.findViewById(R.id.mark_coordinate));
                holder.title = ((TextView) rowView.findViewById(R.id.mark_title));
                holder.time = ((TextView) rowView.findViewById(R.id.mark_time));
                holder.modifyButton = ((ImageView) rowView.findViewById(R.id.mark_modify));
                holder.deleteButton = ((ImageView) rowView.findViewById(R.id.mark_delete));
                rowView.setTag(holder);
            } else {
                holder = (MarkViewHolder) convertView.getTag();
                rowView = convertView;
            }
            // A position maps to the map's iteration order, which is rebuilt on every bind. After
            // a delete that order comes from sortByTime whenever more than one mark remains.
            final RecordItem item = (RecordItem) UnionMarkListPage.this.mapData.records.values().toArray()[position];
            // Shows the mark as "[slot,group]", for example "[10,3]".
            holder.coordinate.setText("[" + item.slot + "," + item.group + "]");
            holder.title.setText(item.name);
            holder.time.setText(GameUtils.formatDateTime(item.time));
            // Visibility is set on every bind because rows are recycled. A vip value of 2 or more
            // hides both buttons, and 0 or 1 shows them.
            if (((ProfileReply) GameData.getInstance().getData(1017)).vip > 1) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.modifyButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.modifyButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playButtonSound((byte) 1);
                        UnionMarkListPage.this.activity.showLoading();
                        ((IntPair) GameData.getInstance().getData(5061)).setValues(item.slot, item.group);
                        GameData.getInstance().registerListener(UnionMarkListPage.this, 5061);
                    }
                });
                holder.modifyButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playButtonSound((byte) 1);
                        if (item != null) {
                            // Opens the edit panel on the same window for this mark's slot and
                            // group, with a final argument of 1.
                            UnionMarkListPage.this.baseWindow.showWindow(new AddLieutenantPanel(UnionMarkListPage.this.activity, UnionMarkListPage.this.getOwner(), item.slot, item.group, 1));
                        }
                    }
                });
            }
            rowView.setBackgroundResource(R.drawable.bg_selector_list_item);
            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // Loads the scene at the mark's slot and group, then closes the whole window,
                    // not just this page.
                    UnionMarkListPage.this.activity.loadSceneAlt(item.slot, item.group);
                    UnionMarkListPage.this.baseWindow.closeWindow();
                }
            });
            return rowView;
        }
    }

    public UnionMarkListPage(GameActivity activity) {
        super(activity);
        setTitleRes(R.string.nv01s812);
        this.mapData = (RecordMap) GameData.getInstance().getData(5062);
        this.adapter = new MarkListAdapter();
    }

    @Override
    public View createBottomView() {
        LinearLayout layout = new LinearLayout(this.activity);
        // This empty layout fills the bottom area in both directions.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public View createContentView() {
        ListPanel listPanel = ListPanel.create();
        ListView listView = listPanel.getListView();
        listView.setAdapter(this.adapter);
        listView.setClickable(false);
        return listPanel.getView();
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // The loading indicator is hidden first, on every reply.
        this.activity.hideLoading();
        // Only a successful reply whose protocolId is 5061 changes the list. Every other reply
        // just hides the loading indicator.
        if (protocol.stateCode == 1 && protocol.protocolId == 5061) {
            IntPair markRequest = (IntPair) protocol;
            // The map is taken from GameData again rather than from mapData.
            RecordMap recordMap = (RecordMap) GameData.getInstance().getData(5062);
            // Marks are keyed by y * 540 + x
            if (recordMap.records.containsKey(Integer.valueOf(markRequest.first + (markRequest.second * 540)))) {
                recordMap.records.remove(Integer.valueOf(markRequest.first + (markRequest.second * 540)));
                // Kept in step with the map because getCount reads count, not the map's size.
                recordMap.count -= 1;
                // Re-sorting is skipped when only one mark or none remains, since order does not
                // matter then.
                if (recordMap.count > 1) {
                    recordMap.records = recordMap.sortByTime(recordMap.records);
                }
            }
            // The list is redrawn after every successful 5061 reply, even when no mark matched.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onHide() {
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
}
