/*
 * Feeds a list of PlayerData rows into a ListView, inflating one row view per entry and reusing
 * recycled rows through an ItemHolder kept in the view's tag. The owner sets the list with
 * setItems and the highlight with setHighlightRank. Neither call redraws anything, so the caller
 * must refresh the list afterwards, as RankListController does. Each holder is also its row's
 * click listener: getView stores the row's id in the holder, and a tap sends that id with the
 * adapter's page to an InfoCommand.
 */
package app.torvanor.rank;

import app.battle.step.InfoCommand;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.message.data.PlayerData;
import app.ui.dialog.TabWindow;
import app.ui.screen.action.data.SlotInfo;
import app.ui.search.SearchPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    public final Context context;

    /**
     * Handed to SlotInfo.position when a row is tapped, through getPage.
     */
    public TabWindow page;
    /**
     * Null counts as an empty list: getCount gives 0, getItem gives null and getItemId gives -1.
     */
    public ArrayList<PlayerData> items;
    /**
     * Matched against each row's zone in getView; -1 turns the highlight off.
     */
    public int highlightRank;

    public RankListAdapter(Context context, TabWindow page) {
        this.context = context;
        this.page = page;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items == null ? -1 : items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // Only a fresh row is inflated, looked up and wired; a recycled row brings its holder back
        // through the tag, so findViewById and listener setup run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rank_army_group_item_new, null);

            holder = new ItemHolder();
            // The order of these ids fixes the indexes used by the setText calls below: 0 gets
            // zone, 1 nickname, 2 title, 3 exp and 4 level.
            int textIds[] = {
                R.id.rank_torvanor_item_ranking,
                R.id.rank_torvanor_item_torvanor,
                R.id.rank_torvanor_item_header,
                R.id.rank_torvanor_item_reputation,
                R.id.rank_torvanor_item_members
            };
            holder.rankTexts = new TextView[textIds.length];
            for (int i = 0; i < textIds.length; i++)
                holder.rankTexts[i] = (TextView) convertView.findViewById(textIds[i]);
            
            holder.torvaNorIcon = (ImageView) convertView.findViewById(R.id.rank_torvanor_icon);
            holder.rankBackground = (ImageView) convertView.findViewById(R.id.rank_torvanor_item_rankbg);
            // The holder is the listener, so a tap on a recycled row uses whatever torvaNorId the
            // latest bind stored.
            convertView.setOnClickListener(holder);
            convertView.setTag(holder);
        } else
            holder = (ItemHolder) convertView.getTag();

        final PlayerData rankData = items.get(position);

        // Rows alternate backgrounds by position, for example position 4 is light and position 3
        // is dark.
        int background = position % 2 == 0 ?
            R.drawable.bg_selector_list_item :
            R.drawable.bg_selector_list_item_dark;

        // The highlight replaces the stripe colour for the row whose zone equals highlightRank.
        if (highlightRank != -1 && rankData.zone == highlightRank)
            background = R.drawable.bg_selector_list_item_yellow;

        // Zones 1 to 3 get a badge from SearchPage.rankBackgrounds at zone - 1, so zone 2 uses
        // index 1. Other zones hide the badge with INVISIBLE, which keeps its space in the layout.
        if (rankData.zone <= 3) {
            holder.rankBackground.setImageResource(SearchPage.rankBackgrounds[rankData.zone - 1]);
            holder.rankBackground.setVisibility(View.VISIBLE);
        } else
            holder.rankBackground.setVisibility(View.INVISIBLE);

        holder.rankTexts[0].setText("" + rankData.zone);
        holder.rankTexts[1].setText(rankData.nickname);
        holder.rankTexts[2].setText(rankData.title);
        holder.rankTexts[3].setText("" + rankData.exp);
        holder.rankTexts[4].setText("" + rankData.level);
        ImageLoader.showImageById(rankData.slot, SpriteType.badget, holder.torvaNorIcon);
        // Rewritten on every bind because the same holder serves different positions over time.
        holder.torvaNorId = rankData.id;

        // Set on every bind, because a recycled row still carries the background of the row it
        // showed before.
        convertView.setBackgroundResource(background);

        return convertView;
    }

    public void setHighlightRank(int rank) {
        highlightRank = rank;
    }

    public void setItems(ArrayList<PlayerData> items) {
        this.items = items;
    }

    /**
     * Click handler for one row. It opens the info command for the row's torvaNorId, with the
     * adapter's page as position.
     */
    public class ItemHolder implements View.OnClickListener {

        public TextView[] rankTexts;
        public ImageView torvaNorIcon;
        public ImageView rankBackground;
        public int torvaNorId;

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);

            SlotInfo info = new SlotInfo();
            info.index = torvaNorId;
            info.position = getPage(RankListAdapter.this);
            new InfoCommand(info).execute();
        }

    }
    
    /**
     * Gives ItemHolder.onClick the page that was passed to the constructor.
     */
    public static TabWindow getPage(RankListAdapter adapter) {
        return adapter.page;
    }

}
