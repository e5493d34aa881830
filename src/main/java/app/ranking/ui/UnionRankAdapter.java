/*
 * Feeds a list view with one row per union ranking entry and turns a tap on a row into a task for
 * that union. The owner fills the adapter with replaceItems and setHighlightRank and then asks the
 * list to redraw. getView reads the adapter's own items list on every call. Each row's view holder
 * is also its click listener and carries the union id bound to it last. After clear the list is
 * null, and getCount, getItem and getItemId then behave as for an empty list.
 */
package app.ranking.ui;

import battle.command.SelectTargetTask;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.data.UnionRankItem;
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

public class UnionRankAdapter extends BaseAdapter
{
    public final Context context;
    /**
     * Owned by the adapter: replaceItems copies entries into it, and clear sets it to null.
     */
    public List<UnionRankItem> items;
    /**
     * Handed to every SelectTargetTask that a row click starts.
     */
    public TabWindow page;
    /**
     * Rank whose row gets the yellow background; -1 turns the highlight off.
     */
    public int highlightRank;
    
    public UnionRankAdapter(final Context context, final TabWindow page) {
        super();
        this.context = context;
        this.page = page;
        this.items = new ArrayList<UnionRankItem>();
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
     * Copies the entries into the adapter's own list instead of keeping the caller's list; the
     * list view is not notified here, so callers redraw it themselves.
     */
    public void replaceItems(final List<UnionRankItem> list) {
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
     * Uses the union id as the row id, or -1 once the list has been cleared.
     */
    public long getItemId(final int position) {
        return (this.items == null) ? -1L : this.items.get(position).unionId;
    }
    
    /**
     * A recycled row keeps whatever it showed before, so the views below are set again on each
     * call; a field left out would show the previous union's value.
     */
    public View getView(final int position, View inflate, final ViewGroup viewGroup) {
        UnionViewHolder unionViewHolder;
        if (inflate == null) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.rank_union_competition_layout, null);
            unionViewHolder = new UnionViewHolder();
            // The row reuses the player row's view ids; the indices hold 0 rank, 1 name, 2
            // memberCount, 3 leaderName, 4 reputation.
            final int[] array = { R.id.rank_player_item_ranking, R.id.rank_player_item_name, R.id.rank_player_item_junxian, R.id.rank_player_item_torvanor, R.id.rank_player_item_reputation };
            unionViewHolder.textViews = new TextView[array.length];
            for (int i = 0; i < array.length; ++i) {
                unionViewHolder.textViews[i] = (TextView)inflate.findViewById(array[i]);
            }
            unionViewHolder.junxianIcon = (ImageView)inflate.findViewById(R.id.rank_player_junxian_icon);
            unionViewHolder.headIcon = (ImageView)inflate.findViewById(R.id.rank_player_head_icon);
            unionViewHolder.rankBackground = (ImageView)inflate.findViewById(R.id.rank_player_item_rankbg);
            // The holder is the row's click listener, so a click uses whatever unionId the last
            // bind stored in it.
            inflate.setOnClickListener(unionViewHolder);
            inflate.setTag(unionViewHolder);
        }
        else {
            unionViewHolder = (UnionViewHolder)inflate.getTag();
        }
        int bg;
        // Even positions get the light background and odd ones the dark one, e.g. position 2 light
        // and 3 dark; a highlighted rank overrides both.
        if (position % 2 == 0) {
            bg = R.drawable.bg_selector_list_item;
        }
        else {
            bg = R.drawable.bg_selector_list_item_dark;
        }
        final UnionRankItem unionRankItem = this.items.get(position);
        if (this.highlightRank != -1 && unionRankItem.rank == this.highlightRank) {
            bg = R.drawable.bg_selector_list_item_yellow;
        }
        // the top three ranks get a medal background
        if (unionRankItem.rank <= 3) {
            // Ranks are 1-based here, so rank 3 reads rankBackgrounds[2].
            unionViewHolder.rankBackground.setImageResource(SearchPage.rankBackgrounds[unionRankItem.rank - 1]);
            unionViewHolder.rankBackground.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the row layout in place, and the reset clears a medal left on a
            // recycled row.
            unionViewHolder.rankBackground.setVisibility(View.INVISIBLE);
        }
        unionViewHolder.textViews[0].setText(Integer.toString( unionRankItem.rank ));
        unionViewHolder.textViews[1].setText(unionRankItem.name);
        unionViewHolder.textViews[2].setText(Integer.toString( unionRankItem.memberCount ));
        unionViewHolder.textViews[3].setText(unionRankItem.leaderName);
        unionViewHolder.textViews[4].setText(String.valueOf(unionRankItem.reputation));
        // The headIcon view shows the union badge.
        ImageLoader.showImageById(unionRankItem.badgeId, SpriteType.badget, unionViewHolder.headIcon);
        // Rebinding the id keeps a recycled row's click pointed at the union it now shows.
        unionViewHolder.unionId = unionRankItem.unionId;
        inflate.setBackgroundResource(bg);
        return inflate;
    }
    
    /**
     * Holds one row's views and the id of its union; as the row's click listener it plays the
     * button sound and starts a SelectTargetTask with that id and the adapter's page.
     */
    public class UnionViewHolder implements View.OnClickListener
    {
        public TextView[] textViews;
        public ImageView headIcon;
        public ImageView junxianIcon;
        public ImageView rankBackground;
        public int unionId;
        
        public void onClick(final View view) {
            SoundPlayer.playButtonSound((byte)0);
            new SelectTargetTask(this.unionId, UnionRankAdapter.this.page).execute();
        }
    }
}
