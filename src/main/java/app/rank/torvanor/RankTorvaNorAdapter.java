/*
 * Adapter for army group rank rows. It fills rank, name, formatted level and state text, loads a
 * badge icon by id, marks ranks up to 3, alternates row backgrounds and highlights selectedRank. A
 * click on a row builds a SlotInfo from the entry id and the page given at construction, then runs
 * InfoCommand on it.
 */
package app.rank.torvanor;

import app.battle.step.InfoCommand;
import app.ui.screen.action.data.SlotInfo;
import app.city.stats.CityIconTables;
import app.ui.dialog.TabWindow;
import app.ui.search.SearchPage;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import base.client.game.engine.net.rank.ArmyGroupRankEntry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class RankTorvaNorAdapter extends BaseAdapter {

	public final Context		context;
	public ArrayList<ArmyGroupRankEntry>		items;
	public int					selectedRank;
	/**
	 * Read once from R.string.S10701 and used as a String.format pattern, with the entry level as
	 * its argument.
	 */
	public final String rankFormat;

	public RankTorvaNorAdapter(Context context, TabWindow page) {
		this.context = context;
		rankFormat = context.getString(R.string.S10701);
		this.page = page;
	}

	public void setSelectedRank(int rank) {
		selectedRank = rank;
	}

	public void setItems(ArrayList<ArmyGroupRankEntry> items) {
		this.items = items;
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
		// Ids come from entry.id, so they follow the entry rather than its row position. The
		// result is -1 when no list is set.
		return items == null ? -1 : items.get(position).id;
	}
	
	public class ViewHolder {
		public TextView rankView, nameView, levelView, stateView;
		public ImageView iconView, rankBgView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflates with GameActivity.instance rather than the context field. No parent is
			// passed, so the root layout parameters of the layout are not applied.
			convertView = View.inflate(GameActivity.instance, R.layout.rank_army_group_capital_new, null);
			viewHolder = new ViewHolder();
			// cells
			viewHolder.rankView = (TextView) convertView.findViewById(R.id.rank_torvanor_capital_ranking);
			viewHolder.levelView = (TextView) convertView.findViewById(R.id.rank_torvanor_capital_level);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.rank_torvanor_name);
			viewHolder.stateView = (TextView) convertView.findViewById(R.id.rank_torvanor_state);
			viewHolder.rankBgView = (ImageView) convertView.findViewById(R.id.rank_torvanor_capital_rankbg);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.rank_torvanor_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ArmyGroupRankEntry entry = items.get(position);
		
		// Example: positions 0, 2 and 4 get the light selector, and 1, 3 and 5 get the dark one.
		// The yellow selector for selectedRank, when it is not -1, replaces either.
		int background = position % 2 == 0 ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark;	
		convertView.setBackgroundResource(
				selectedRank != -1 && entry.rank == selectedRank ? R.drawable.bg_selector_list_item_yellow : background);
		
		if (entry.rank <= 3) {
			viewHolder.rankBgView.setImageResource(SearchPage.rankBackgrounds[entry.rank - 1]);
			viewHolder.rankBgView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rankBgView.setVisibility(View.INVISIBLE);
		}
		
		viewHolder.rankView.setText(Integer.toString(entry.rank));
		viewHolder.nameView.setText(entry.name);
		viewHolder.levelView.setText(String.format(rankFormat, entry.level));
		
		
		// entry.state is used directly as the index into weatherTextIds.
		viewHolder.stateView.setText(CityIconTables.weatherTextIds[entry.state]);
		ImageLoader.showImageById(entry.iconId, SpriteType.badget, viewHolder.iconView);
		// A new listener is set on every bind, so a recycled row opens the entry it now shows, not
		// the one it was first inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				SlotInfo slot = new SlotInfo();
				slot.index = entry.id;
				slot.position = page;
			
				new InfoCommand(slot).execute();
			}
		});
		return convertView;
	}
	
	public final TabWindow page;
}
