/*
 * Shows ranked union members from the InventoryData that GameData holds under key 5049. The
 * adapter, created in createContentView, binds each ItemEntry to a recycled row with name, title,
 * rank, score and head image. Tapping a row fills a SelectedEntry and passes it to the request
 * callback built from 88. onRefresh only redraws from the data the adapter already holds.
 */
package app.union.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.request.ActionFactory;
import app.core.request.RequestCallback;
import app.core.action.SelectedEntry;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.GameData;
import app.net.message.data.InventoryData;
import app.net.message.data.ItemEntry;
import app.ui.dialog.TabWindow;
import app.ui.search.SearchPage;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class RankMemberPage extends TabWindow {
    public RankMemberAdapter memberAdapter;

    public class RankMemberAdapter extends BaseAdapter {
        public SelectedEntry selectedEntry;
        /**
         * Captured when the adapter is created; refreshMembers redraws from this same object and
         * never fetches it again.
         */
        public InventoryData memberData = (InventoryData) GameData.getInstance().getData(5049);

        public class RankMemberHolder {
            public TextView rankName;
            public TextView rankPosition;
            public ImageView rankBackground;
            public TextView score;
            public ImageView headIcon;
            public TextView rankNumber;
        }

        @Override
        public int getCount() {
            // Rows are counted from count while getView indexes items, so count is assumed never
            // to exceed the list size.
            return this.memberData.count;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            RankMemberHolder holder;
            if (convertView == null) {
                holder = new RankMemberHolder();
                rowView = View.inflate(RankMemberPage.this.activity, R.layout.rank_union_member_score_item, null);
                holder.rankName = ((TextView) rowView.findViewById(R.id.rank_member_score_item_name));
                holder.rankPosition = ((TextView) rowView.findViewById(R.id.rank_member_score_item_position));
                holder.rankBackground = ((ImageView) rowView.findViewById(R.id.rank_member_score_item_rankbg));
                holder.score = ((TextView) rowView.findViewById(R.id.rank_member_score_item_score));
                holder.headIcon = ((ImageView) rowView.findViewById(R.id.rank_member_score_head_icon));
                holder.rankNumber = ((TextView) rowView.findViewById(R.id.rank_member_score_item_ranking));
                rowView.setTag(holder);
            } else {
                holder = (RankMemberHolder) convertView.getTag();
                rowView = convertView;
            }
            final ItemEntry item = (ItemEntry) this.memberData.items.get(position);
            holder.rankName.setText(item.name);
            holder.rankPosition.setText(item.title);
            // level is the rank shown; adding "" turns the int into text for setText.
            holder.rankNumber.setText(item.level + "");
            // The top three ranks get a special background
            if (item.level <= 3) {
                // Index level - 1 assumes ranks start at 1: rank 1 uses rankBackgrounds[0] and
                // rank 3 uses rankBackgrounds[2].
                holder.rankBackground.setImageResource(SearchPage.rankBackgrounds[item.level - 1]);
                holder.rankBackground.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space so rows stay aligned. It also has to be set
                // here because a recycled row may still show a top-three badge.
                holder.rankBackground.setVisibility(View.INVISIBLE);
            }
            ImageLoader.showImageById(item.count, SpriteType.head, holder.headIcon);
            // The entry's expire field is shown as the score.
            holder.score.setText(item.expire + "");
            // The whole row takes the click; item is captured per bind, so a recycled row acts for
            // its current entry.
            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RankMemberAdapter.this.selectedEntry = new SelectedEntry();
                    RankMemberAdapter.this.selectedEntry.value = item.id;
                    // The page itself is passed in itemId, with count fixed at 1.
                    RankMemberAdapter.this.selectedEntry.itemId = RankMemberPage.this;
                    RankMemberAdapter.this.selectedEntry.count = 1;
                    RankMemberAdapter.this.selectedEntry.name = item.name;
                    RankMemberAdapter.this.visit(ActionFactory.getBuilder().create(88));
                }
            });
            // Even positions get the light background and odd positions the dark one; it is set on
            // every bind because rows are recycled.
            rowView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark);
            return rowView;
        }

        /**
         * Passes the last stored selectedEntry to the callback, so a row click must set it first.
         */
        public void visit(RequestCallback requestCallback) {
            requestCallback.handle(this.selectedEntry);
        }
    }

    public RankMemberPage(GameActivity activity, TabWindow parent) {
        super(activity, parent);
        setTitleRes(R.string.nv01s666);
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public View createContentView() {
        this.memberAdapter = new RankMemberAdapter();
        ListPanel listPanel = ListPanel.create();
        ListView listView = listPanel.getListView();
        listView.setAdapter(this.memberAdapter);
        // The ListView itself is not clickable; each row handles clicks through its own listener.
        listView.setClickable(false);
        return listPanel.getView();
    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {
        refreshMembers();
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onSelected() {

    }

    public void refreshMembers() {
        // The adapter is null until createContentView runs, so a refresh before then does nothing.
        if (this.memberAdapter != null) {
            this.memberAdapter.notifyDataSetChanged();
        }
    }
}
