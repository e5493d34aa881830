/*
 * Tab page that lists the members held in game data 5032 and lets the user pick one as the new
 * master, then submit that choice. initView runs from the constructor and builds the bottom bar
 * with the selected-name label and the submit button. createContentView then builds
 * MemberListAdapter, which preselects the first member and writes into that label. Each row's
 * check box updates the shared label and selectedId, and the submit button sends the label text
 * with this page's position through NameCommand.
 */
package app.union.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.battle.step.NameCommand;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.GameData;
import app.net.message.data.ItemRecord2;
import app.net.message.data.SortedItemsPacket;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class UnionMasterPage extends TabWindow {
    /**
     * Passed unchanged to NameCommand when the submit button is clicked.
     */
    public final int position;
    public TextView masterNameView;
    public View masterView;

    public class MemberListAdapter extends BaseAdapter {
        public class MemberViewHolder {
            public TextView nameView;
            public TextView positionView;
            public TextView fameView;
            public CheckBox checkBox;
            public ImageView iconView;
        }

        /**
         * Id of the chosen member; rows whose id matches show a checked box.
         */
        public long selectedId;
        public ArrayList<ItemRecord2> members;
        public SortedItemsPacket master;

        public MemberListAdapter() {
            super();

            // Reads the cached packet for code 5032, and members refers to the packet's own list.
            master = (SortedItemsPacket) GameData.getInstance().getData(5032);

            members = master.typeOneItems;
            // A null list becomes an empty one, so getCount returns 0 and the panel's empty text
            // appears. Otherwise the first member is preselected, which needs masterNameView
            // already set by initView.
            if (members == null) {
                members = new ArrayList<ItemRecord2>();
            } else if (members.size() > 0) {
                ItemRecord2 oldMaster = members.get(0);

                masterNameView.setText(oldMaster.name);
                selectedId = oldMaster.id;
            }
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not member ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder holder;

            View view = null;
            // View-holder reuse: a new row is inflated and its child views cached in the tag,
            // while a recycled row reuses the cached holder.
            if (convertView == null) {
                view = View.inflate(GameActivity.instance, R.layout.union_brainman_item, null);
                holder = new MemberViewHolder();

                holder.nameView = (TextView) view.findViewById(R.id.union_brainman_member);
                holder.positionView = (TextView) view.findViewById(R.id.union_brainman_position);
                holder.fameView = (TextView) view.findViewById(R.id.union_brainman_fame);

                holder.checkBox = (CheckBox) view.findViewById(R.id.union_member_check);
                holder.iconView = (ImageView) view.findViewById(R.id.union_member_icon);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MemberViewHolder) view.getTag();
            }

            final ItemRecord2 member = members.get(position);

            ImageLoader.showImageById(member.owner,
                    SpriteType.head,
                    holder.iconView);

            holder.nameView.setText(member.name);
            holder.positionView.setText(member.description);
            // The fame column shows the member's price field as a decimal string.
            holder.fameView.setText(Long.toString(member.price));
            // Only the row matching selectedId is checked, so the boxes act like radio buttons. A
            // click moves selectedId, and notifyDataSetChanged redraws every row, unchecking the
            // previous one.
            holder.checkBox.setChecked(this.selectedId == member.id);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    SoundPlayer.playButtonSound((byte) 0);
                    masterNameView.setText(member.name);
                    selectedId = member.id;
                    notifyDataSetChanged();
                }
            });

            view.setBackgroundResource(R.drawable.list_bg_unclickable);
            return view;
        }
    }

    public UnionMasterPage(TabWindow owner, int position) {
        super(GameActivity.instance, owner);

        this.position = position;
        setTitleRes(R.string.S50031);
        initView();
    }

    /**
     * Builds a new adapter each time it runs. updateEmptyState is called after the adapter is set,
     * so an empty member list shows the S50036 text.
     */
    @Override
    public View createContentView() {
        MemberListAdapter adapter = new MemberListAdapter();

        ListPanel panel = ListPanel.create();
        panel.setEmptyTextResId(R.string.S50036);
        panel.setAdapter(adapter);
        panel.updateEmptyState();
        return panel.getView();
    }

    @Override
    public View createBottomView() {
        // Returns the bar built in initView, so initView must have run before this is called.
        return masterView;
    }

    @Override
    public void onHide() {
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

    @Override
    public void onRefresh() {
    }

    public final void initView() {
        masterView = View.inflate(GameActivity.instance, R.layout.change_union_master_buttom, null);
        masterNameView = (TextView) masterView.findViewById(R.id.union_master_name);
        Button masterButton = (Button) masterView.findViewById(R.id.change_master_button);
        masterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // The name is read from the label rather than from selectedId, so whichever member
                // name the label shows last is what gets sent. An empty label sends nothing.
                String name = masterNameView.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    new NameCommand(name, position).execute();
                }
            }
        });
    }
}
