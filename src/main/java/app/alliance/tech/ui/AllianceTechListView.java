/*
 * Lists every unit in a UnitListResponse, showing its icon, name, level, progress and summary, and
 * shows the alliance contribution total in the bottom bar. Tapping a row opens
 * AllianceTechDetailView with the same response object, the row position and this window as
 * parent. When that view refreshes this window, onRefresh redraws the rows and the contribution
 * label from the shared object. The adapter reads tech.units on every call, so the rows always
 * follow the list's current contents.
 */
package app.alliance.tech.ui;

import app.game.action.SoundManager;
import app.game.hud.GameListFactory;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.packet.event.UnitListResponse;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class AllianceTechListView extends TabWindow {

    /**
     * Shared with every detail view opened from here and read again on each redraw, never copied.
     */
    private final UnitListResponse tech;
    private ListPanel techListView;
    private TextView contributionLabel;
    private TextView contributionLabelText;
    private TechListAdapter adapter;

    public AllianceTechListView(Context context, UnitListResponse tech) {
        super(GameActivity.instance, (TabWindow) null);
        this.tech = tech;
        setTitleRes(R.string.S09747);
    }

    @Override
    public View createContentView() {
        techListView = GameListFactory.createHolder();
        adapter = new TechListAdapter();
        techListView.setAdapter(adapter).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SoundManager.getInstance().playSound(R.raw.button_sound_default);
                // The row position is used directly as the index into tech.units, matching getItem
                // and getItemId.
                AllianceTechDetailView detailView = new AllianceTechDetailView(AllianceTechListView.this, tech, position);
                activity.windowManager.showWindow(detailView);
            }
        });
        return techListView.getView();
    }

    @Override
    public View createBottomView() {
        RelativeLayout bottom = (RelativeLayout) View.inflate(activity, R.layout.layout_alliance_science_tech_bottom, null);
        contributionLabelText = (TextView) bottom.findViewById(R.id.alliance_tech_bottom_contribution_label_txt);
        contributionLabel = (TextView) bottom.findViewById(R.id.alliance_tech_bottom_contribution_label);
        updateContributionLabel();
        return bottom;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onRefresh() {
        // The adapter exists only after createContentView, so a refresh before that updates just
        // the label.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            techListView.updateEmptyState();
        }
        updateContributionLabel();
    }

    private void updateContributionLabel() {
        // Both labels are null until createBottomView has inflated the bottom bar, so earlier
        // calls skip the update.
        if ((contributionLabel != null) && (contributionLabelText != null)) {
            contributionLabelText.setText(activity.getString(R.string.nv01s624));
            // Concatenating with an empty string turns the numeric contribution into text.
            contributionLabel.setText("" + tech.contribution);
        }
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onSelected() {
    }

    private class TechListAdapter extends BaseAdapter {
        private final String levelFormat;

        public TechListAdapter() {
            // The level format string is loaded once per adapter and reused for every row.
            levelFormat = activity.getString(R.string.S10701);
        }

        @Override
        public int getCount() {
            // Size is read at call time, so notifyDataSetChanged after a reload picks up a changed
            // list.
            return tech.units.size();
        }

        @Override
        public Object getItem(int position) {
            return tech.units.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Rows are inflated once and their child views cached in a tag holder, so recycled
            // rows skip the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_alliance_science_tech_item, null);
                holder = new ItemViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.alliance_tech_item_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.alliance_tech_item_name);
                holder.levelValueText = (TextView) convertView.findViewById(R.id.alliance_tech_item_level_value);
                holder.levelProgressText = (TextView) convertView.findViewById(R.id.alliance_tech_item_level_progress);
                holder.descText = (TextView) convertView.findViewById(R.id.alliance_tech_item_des);
                holder.lockIcon = (ImageView) convertView.findViewById(R.id.alliance_tech_item_icon_lock);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            UnitListResponse.Unit technology = tech.units.get(position);

            // A recycled row first gets the default drawable so it does not keep the previous
            // tech's icon before the id lookup sets the new one.
            holder.icon.setImageResource(R.drawable.net_img_default);
            ImageLoader.showImageById(technology.id, SpriteType.alliancetech, holder.icon);

            // The lock is shown for any non-zero locked value.
            holder.lockIcon.setVisibility(technology.locked == 0 ? View.GONE : View.VISIBLE);
            holder.nameText.setText(technology.name);
            // The level is put into the cached format, for example level 3 formatted into S10701.
            holder.levelValueText.setText(String.format(levelFormat, technology.level));
            // Progress text takes progress then progressMax, the same S09641 format the detail
            // view uses.
            String levelProgress = activity.getString(R.string.S09641, technology.progress, technology.progressMax);
            holder.levelProgressText.setText(levelProgress);
            holder.descText.setText(technology.summary);

            // Rows alternate backgrounds by position parity: positions 0, 2 and 4 use the light
            // selector and 1, 3 and 5 the dark one.
            convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark);

            return convertView;
        }

        private class ItemViewHolder {
            public ImageView icon;
            public TextView nameText;
            public TextView levelValueText;
            public TextView levelProgressText;
            public TextView descText;
            public ImageView lockIcon;
        }
    }
}
