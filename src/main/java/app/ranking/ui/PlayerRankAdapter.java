/*
 * Feeds a list view with one row per player ranking entry and turns a tap on a row into a task for
 * that player. The owner fills the adapter with replaceItems and setHighlightRank and then asks
 * the list to redraw. getView reads the adapter's own items list on every call, so that list is
 * exactly what the rows show. Each row's view holder is also its click listener and carries the
 * player id bound to it last. After clear the list is null, and getCount, getItem and getItemId
 * then behave as for an empty list.
 */
package app.ranking.ui;

import battle.command.ItemUseTask;
import app.city.stats.CityIconTables;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.data.PlayerRankItem;
import app.ui.dialog.TabWindow;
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
import java.util.List;

public class PlayerRankAdapter extends BaseAdapter
{
    public final Context context;
    /**
     * Owned by the adapter: replaceItems copies entries into it, and clear sets it to null.
     */
    public List<PlayerRankItem> items;
    /**
     * Handed to every ItemUseTask that a row click starts.
     */
    public TabWindow page;
    /**
     * Rank whose row gets the yellow background; -1 turns the highlight off.
     */
    public int highlightRank;
    
    public PlayerRankAdapter(final Context context, final TabWindow page) {
        super();
        this.context = context;
        this.page = page;
        this.items = new ArrayList<PlayerRankItem>();
    }
    
    /**
     * Empties the list and drops it, so getCount returns 0 afterwards.
     */
    public void clear() {
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
    }
    
    public void setHighlightRank(final int highlightRank) {
        this.highlightRank = highlightRank;
    }
    
    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list, so
     * later changes to the caller's list reach the rows only through another call. The list view
     * is not notified here; callers redraw it themselves.
     */
    public void replaceItems(final List<PlayerRankItem> list) {
        this.items.clear();
        for (int size = list.size(), i = 0; i < size; ++i) {
            this.items.add(list.get(i));
        }
    }
    
    public int getCount() {
        return (this.items == null) ? 0 : this.items.size();
    }
    
    public Object getItem(final int position) {
        return (this.items == null) ? null : this.items.get(position);
    }
    
    /**
     * Uses the player id as the row id, or -1 once the list has been cleared.
     */
    public long getItemId(final int position) {
        return (this.items == null) ? -1L : this.items.get(position).playerId;
    }
    
    /**
     * A recycled row keeps whatever it showed before, so every view in the holder is set again
     * below; a field left out would show the previous player's value.
     */
    public View getView(final int position, View inflate, final ViewGroup viewGroup) {
        PlayerViewHolder playerViewHolder;
        if (inflate == null) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.rank_player_competition_layout, null);
            playerViewHolder = new PlayerViewHolder();
            // The order of these ids fixes the textViews indices: 0 rank, 1 name, 2 junxian text,
            // 3 torvaNorName, 4 reputation.
            final int[] array = { R.id.rank_player_item_ranking, R.id.rank_player_item_name, R.id.rank_player_item_junxian, R.id.rank_player_item_torvanor, R.id.rank_player_item_reputation };
            playerViewHolder.textViews = new TextView[array.length];
            for (int i = 0; i < array.length; ++i) {
                playerViewHolder.textViews[i] = (TextView)inflate.findViewById(array[i]);
            }
            playerViewHolder.junxianIcon = (ImageView)inflate.findViewById(R.id.rank_player_junxian_icon);
            playerViewHolder.headIcon = (ImageView)inflate.findViewById(R.id.rank_player_head_icon);
            playerViewHolder.rankBackground = (ImageView)inflate.findViewById(R.id.rank_player_item_rankbg);
            // The holder is the row's click listener, so a click uses whatever playerId the last
            // bind stored in it.
            inflate.setOnClickListener(playerViewHolder);
            inflate.setTag(playerViewHolder);
        }
        else {
            playerViewHolder = (PlayerViewHolder)inflate.getTag();
        }
        int bg;
        // Even positions get the light background and odd ones the dark one, e.g. position 4 light
        // and 5 dark; a highlighted rank overrides both.
        if (position % 2 == 0) {
            bg = R.drawable.bg_selector_list_item;
        }
        else {
            bg = R.drawable.bg_selector_list_item_dark;
        }
        final PlayerRankItem playerRankItem = this.items.get(position);
        if (this.highlightRank != -1 && playerRankItem.rank == this.highlightRank) {
            bg = R.drawable.bg_selector_list_item_yellow;
        }
        // the top three ranks get a medal background
        if (playerRankItem.rank <= 3) {
            // Ranks are 1-based here, so rank 2 reads rankBackgrounds[1].
            playerViewHolder.rankBackground.setImageResource(SearchPage.rankBackgrounds[playerRankItem.rank - 1]);
            playerViewHolder.rankBackground.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the row layout in place. The reset is needed because a
            // recycled row may still show a medal.
            playerViewHolder.rankBackground.setVisibility(View.INVISIBLE);
        }
        playerViewHolder.textViews[0].setText(String.valueOf(playerRankItem.rank));
        playerViewHolder.textViews[1].setText(playerRankItem.name);
        // junxianLevel is used directly as the index into descIds.
        playerViewHolder.textViews[2].setText(CityIconTables.descIds[playerRankItem.junxianLevel]);
        playerViewHolder.textViews[3].setText(playerRankItem.torvaNorName);
        playerViewHolder.textViews[4].setText(String.valueOf(playerRankItem.reputation));
        ImageLoader.showImageById(playerRankItem.headIconId, SpriteType.head, playerViewHolder.headIcon);
        // A level of 0 or below clears the icon, so a recycled row cannot keep an earlier player's
        // icon.
        if (playerRankItem.junxianLevel <= 0) {
            playerViewHolder.junxianIcon.setImageResource(0);
        }
        else {
            ImageLoader.showImageById(playerRankItem.junxianLevel, SpriteType.rank, playerViewHolder.junxianIcon);
        }
        // Rebinding the id keeps a recycled row's click pointed at the player it now shows.
        playerViewHolder.playerId = playerRankItem.playerId;
        inflate.setBackgroundResource(bg);
        return inflate;
    }
    
    /**
     * Holds one row's views and the id of its player; as the row's click listener it plays the
     * button sound and starts an ItemUseTask with that id and the adapter's page.
     */
    public class PlayerViewHolder implements View.OnClickListener
    {
        public TextView[] textViews;
        public ImageView headIcon;
        public ImageView junxianIcon;
        public ImageView rankBackground;
        public long playerId;
        
        public void onClick(final View view) {
            SoundPlayer.playButtonSound((byte)0);
            new ItemUseTask(this.playerId, PlayerRankAdapter.this.page).execute();
        }
    }
}
