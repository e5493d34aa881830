/*
 * Lets the union pick a badge from a paged grid and confirm the choice. Badge ids come from the
 * values list of the protocol 5030 packet. When that packet's flag is 1, its level field is the
 * current badge and is stored as both savedBadge and selectedBadge. Tapping a cell makes that
 * badge selected and refreshes the grid so the highlight moves. The bottom button opens
 * ConfirmActionDialog with the selection, badgeLevel and badgeCost when the selection differs from
 * the saved badge, and goes back otherwise.
 */
package app.union.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.net.message.data.DetailPacket;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;

public class UnionBadgePanel extends TabWindow {
    public final int badgeLevel;
    public final int badgeCost;
    public final DetailPacket badgeData;
    public GridPagerView badgeGrid;
    /**
     * -1 means no badge. Both fields start at -1, so with a flag other than 1 and no tap they stay
     * equal, and the set button simply goes back.
     */
    public int selectedBadge = -1;
    public int savedBadge = -1;

    public UnionBadgePanel(TabWindow parent, int badgeLevel, int badgeCost) {
        super(GameActivity.instance, parent);
        this.badgeLevel = badgeLevel;
        this.badgeCost = badgeCost;
        this.badgeData = (DetailPacket) GameData.getInstance().getProtocol(5030);

        setTitleRes(R.string.S09447);
    }

    @Override
    public View createContentView() {
        if (badgeData.flag == 1) {
            // Both fields get the same id, so until a cell is tapped the set button sees no
            // change.
            savedBadge = selectedBadge = badgeData.level;
        }
        BadgeGridAdapter badgeGridAdapter = new BadgeGridAdapter();
        badgeGrid = new GridPagerView(activity, 2, badgeGridAdapter);
        // The grid's item count is set from the adapter's count right after construction, so it
        // matches the packet's count.
        badgeGrid.setItemCount(badgeGridAdapter.getCount());
        badgeGrid.setRefreshing(false);
        return badgeGrid.getRootView();
    }

    @Override
    public View createBottomView() {
        ViewGroup bottomView = (ViewGroup) View.inflate(activity, R.layout.union_badge_bottom, null);
        Button setBadge = (Button) bottomView.findViewById(R.id.union_badge_set);
        setBadge.setOnClickListener(new BadgeSetListener());
        return bottomView;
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

    }

    /**
     * Refreshes only on an actual change, so tapping the badge that is already selected does
     * nothing. The refresh lets getView apply the current background to the newly selected id.
     */
    public final void setSelectedBadge(int badgeId, BadgeGridAdapter badgeGridAdapter) {
        if (selectedBadge != badgeId) {
            selectedBadge = badgeId;
            badgeGrid.refreshPages();
        }
    }

    public class BadgeSetListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            if (savedBadge != selectedBadge) {
                ConfirmActionDialog configAction = new ConfirmActionDialog(activity, selectedBadge, badgeLevel, badgeCost);
                AlertManager.show(activity, configAction);
            } else {
                baseWindow.goBack();
            }
        }
    }

    public class BadgeGridAdapter implements GridPagerView.PageDataSource {
        /**
         * Looked up once per adapter and reused for every cell label.
         */
        public final String title = activity.getString(R.string.S09447);

        @Override
        public int getCount() {
            return badgeData.count;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            BadgeViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new BadgeViewHolder();
                view = View.inflate(activity,
                        R.layout.union_badge_item, null);
                holder.badgeIcon = (ImageView) view.findViewById(R.id.union_bradge_icon);
                holder.badgeName = (TextView) view.findViewById(R.id.union_bradge_name);
                holder.badgeBackground = view.findViewById(R.id.bg_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (BadgeViewHolder) view.getTag();
            }
            final int badgeId = badgeData.values.get(position);
            ImageLoader.showImageById(badgeId,
                    SpriteType.badget,
                    holder.badgeIcon);
            // Labels follow the position, not the badge id: position 0 shows the title followed by
            // 1.
            holder.badgeName.setText(title + " " + (position + 1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    setSelectedBadge(badgeId, BadgeGridAdapter.this);
                }
            });
            // The comparison uses badge ids, not positions, so the highlight stays with the id
            // wherever it sits in the list.
            if (selectedBadge == badgeId) {
                holder.badgeBackground.setBackgroundResource(R.drawable.gridview_selector_current);
            } else {
                holder.badgeBackground
                        .setBackgroundResource(R.drawable.girdview_selector_transition);
            }
            return view;
        }

        public class BadgeViewHolder {
            public ImageView badgeIcon;
            public TextView badgeName;
            public View badgeBackground;
        }
    }
}
