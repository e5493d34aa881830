/*
 * Shows the union war personal rank rewards: a rule text and a list of rank brackets, each with a
 * grid of reward icons. All data comes from the ChangePacket cached under protocol 5055, which is
 * read in createContentView. RankListAdapter makes one row per bracket in sectionsB and gives each
 * row a RewardListAdapter for that bracket's items. Tapping a reward opens a TreasureUsePanel with
 * the item's name, count, icon and introduction. The lifecycle hooks are empty, so the list is not
 * refreshed while the page stays open.
 */
package app.union.ui;

import app.battle.popup.TreasureUsePanel;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.ServerConfig2;
import app.net.message.data.ChangePacket;
import app.ui.dialog.TabWindow;
import app.ui.search.SearchPage;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class UnionWarRankPage extends TabWindow {
    public RankListAdapter rankAdapter;
    public ChangePacket rankData;

    public UnionWarRankPage(GameActivity activity) {
        super(activity);
        this.setTitleRes(R.string.nv01s721);
    }

    @Override
    public View createContentView() {
        // Read here rather than in the constructor, so rankData, and both adapters that read it,
        // are only usable once the content view has been created.
        this.rankData = (ChangePacket) GameData.getInstance().getProtocol(5055);
        View contentView = View.inflate(activity, R.layout.union_war_personal_rank_layout, null);
        ((TextView) contentView.findViewById(R.id.union_war_personal_reward_rule)).setText(Html.fromHtml(this.rankData.tag));
        this.rankAdapter = new RankListAdapter();
        ((ListView) contentView.findViewById(R.id.union_war_personal_rank)).setAdapter(this.rankAdapter);
        return contentView;
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Grid adapter for the rewards of one bracket; index is the bracket's position in sectionsB
     * and does not change for the adapter's lifetime.
     */
    public class RewardListAdapter extends BaseAdapter {
        public int index;

        public RewardListAdapter(int index) {
            this.index = index;
        }

        /**
         * Doubles as the cell's click listener and holds the last bound item's values, so a tap
         * opens the panel for whatever item the recycled view shows now.
         */
        public class RewardViewHolder implements View.OnClickListener {
            public ImageView icon;
            public TextView countText;
            public String name;
            public String introduction;
            public int iconId;
            public int count;

            public void bind(String name, String introduction, int iconId, int count) {
                this.name = name;
                this.introduction = introduction;
                this.iconId = iconId;
                this.count = count;
            }

            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte) 0);
                TreasureUsePanel panel = new TreasureUsePanel(activity, UnionWarRankPage.this.getOwner(), this.name, this.count, this.iconId, this.introduction);
                baseWindow.showWindow(panel);
            }
        }

        @Override
        public int getCount() {
            // The cell count comes from the section's count field, not from the size of its items
            // list, so the two must agree for getView to stay in range.
            return rankData.sectionsB.get(this.index).count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            RewardViewHolder holder;
            // Scaling and listener setup happen only on first inflation; a recycled view keeps
            // them, and only its data is rebound below.
            if (convertView == null) {
                // inflate view
                holder = new RewardViewHolder();
                itemView = View.inflate(activity, R.layout.treasure_item_small2, null);

                // 调整整个项目的背景容器大小
                FrameLayout bgLayout = (FrameLayout) itemView.findViewById(R.id.bg_layout);
                ViewGroup.LayoutParams layoutParams = bgLayout.getLayoutParams();
                // The background box is shrunk to 70 percent: a 100 by 80 layout becomes 70 by 56,
                // and the int cast drops any fraction.
                layoutParams.width = (int) (layoutParams.width * 0.7F);
                layoutParams.height = (int) (layoutParams.height * 0.7F);
                bgLayout.setLayoutParams(layoutParams);

                holder.icon = (ImageView) itemView.findViewById(R.id.treasure_item_icon);
                // 调整图标大小
                holder.icon.setScaleX(0.7f);
                holder.icon.setScaleY(0.7f);

                holder.countText = (TextView) itemView.findViewById(R.id.treasure_item_count);
                itemView.setOnClickListener(holder);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (RewardViewHolder) convertView.getTag();
            }

            // set view data
            ServerConfig2 item = rankData.sectionsB.get(this.index).items.get(position);
            ImageLoader.showImageById(item.iconId, SpriteType.cimelia, holder.icon);
            holder.countText.setVisibility(View.GONE);
            // The count only goes to the panel, because the count text stays hidden.
            holder.bind(item.name, item.intro, item.iconId, item.count);
            return itemView;
        }
    }

    public class RankListAdapter extends BaseAdapter {
        public class RankViewHolder {
            public TextView rankText;
            public RewardListAdapter rewardAdapter;
            public GridView itemGrid;
            public ImageView rankBg;
            public TextView nameText;
        }

        @Override
        public int getCount() {
            // Uses the packet's sectionCountB field rather than sectionsB.size(), so getView
            // assumes at least that many sections exist.
            return rankData.sectionCountB;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            RankViewHolder holder;
            if (convertView == null) {
                // inflate view
                holder = new RankViewHolder();
                itemView = View.inflate(activity, R.layout.union_war_personal_rank_item, null);
                holder.rankText = (TextView) itemView.findViewById(R.id.rank_player_item_ranking);
                holder.nameText = (TextView) itemView.findViewById(R.id.union_war_personal_reward_name);
                holder.itemGrid = (GridView) itemView.findViewById(R.id.item_list);
                holder.rankBg = (ImageView) itemView.findViewById(R.id.rank_player_item_rankbg);
                itemView.setTag(holder);
            } else {
                holder = (RankViewHolder) convertView.getTag();
            }

            // the first three single ranks get a medal background, other rows show their rank range
            ChangePacket.Section section = rankData.sectionsB.get(position);
            // kind and sub act as the bracket's first and last rank. For example, kind 2 with sub
            // 2 picks the second medal background, while kind 1 with sub 3 falls through to the
            // range text.
            if (section.kind == 1 && section.sub == 1) {
                holder.rankBg.setImageResource(SearchPage.rankBackgrounds[0]);
                holder.rankBg.setVisibility(View.VISIBLE);
                holder.rankText.setTextSize(16.0f);
                holder.rankText.setText(String.valueOf(section.sub));
            } else if (section.kind == 2 && section.sub == 2) {
                holder.rankBg.setImageResource(SearchPage.rankBackgrounds[1]);
                holder.rankBg.setVisibility(View.VISIBLE);
                holder.rankText.setTextSize(16.0f);
                holder.rankText.setText(String.valueOf(section.sub));
            } else if (section.kind == 3 && section.sub == 3) {
                holder.rankBg.setImageResource(SearchPage.rankBackgrounds[2]);
                holder.rankBg.setVisibility(View.VISIBLE);
                holder.rankText.setTextSize(16.0f);
                holder.rankText.setText(String.valueOf(section.sub));
            } else {
                // INVISIBLE keeps the medal's space in the layout, and each non-medal row uses the
                // smaller 12 text size.
                holder.rankBg.setVisibility(View.INVISIBLE);
                holder.rankText.setTextSize(12.0f);
                // A bracket wider than one rank, such as kind 4 with sub 10, is formatted with
                // both numbers; kind 5 with sub 5 shows just 5, as does any row where sub is below
                // kind.
                if (section.sub - section.kind >= 1) {
                    holder.rankText.setText(String.format(activity.getResources().getString(R.string.nv01s531), section.kind, section.sub));
                } else {
                    holder.rankText.setText(String.valueOf(section.sub));
                }
            }

            holder.nameText.setText(R.string.nv01s724);
            // A fresh reward adapter is set on every bind, so a recycled row's grid always shows
            // the rewards of its current position.
            holder.rewardAdapter = new RewardListAdapter(position);
            holder.itemGrid.setAdapter(holder.rewardAdapter);
            return itemView;
        }
    }
}
