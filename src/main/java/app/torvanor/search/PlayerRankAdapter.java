/*
 * Binds PlayerInfo rows into a ListView in one of two layouts chosen by listType. A listType of 0
 * gives the player layout: rank, name, military rank text and icon, torvaNor, reputation and city.
 * Any other value gives the shorter influence layout. setPlayers and setSelectedId supply the
 * state; getView inflates or reuses a row, fills it, and tints it by row parity or selection. Each
 * row's holder is also its click listener and starts an ItemUseTask for the player that row shows.
 */
package app.torvanor.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.core.game.data.net.rank.PlayerInfo;
import app.game.action.SoundPlayer;
import app.city.stats.CityIconTables;
import app.ui.dialog.TabWindow;
import battle.command.ItemUseTask;
import app.ui.search.SearchPage;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class PlayerRankAdapter extends BaseAdapter {
	/**
	 * Null until setPlayers is called; getCount returns 0 for null, so the list asks getView for
	 * no rows before data arrives.
	 */
	private ArrayList<PlayerInfo> players;
	/**
	 * Compared with PlayerInfo.rank, not with the id; -1 turns the yellow highlight off.
	 */
	private int selectedId;
	private byte listType;
	private TabWindow owner;
	
	private class ViewHolder implements View.OnClickListener {
		TextView[] nameTexts;
		ImageView junxianIcon;
		ImageView headIcon;
		ImageView rankBackground;
		
		/**
		 * Rewritten on every bind, so a recycled row's click goes to the player it currently
		 * shows.
		 */
		long playerId;

		@Override
		public void onClick(View v) {
			SoundPlayer.playButtonSound((byte)0);
			
			new ItemUseTask(playerId, owner).execute();
		}
	}
	
	private final Context context;
	
	public PlayerRankAdapter(Context context, TabWindow _owner, byte _listType) {
		this.context = context;
		owner = _owner;
		listType = _listType;
	}
	
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}
	
	public void setPlayers(ArrayList<PlayerInfo> players) {
		this.players = players;
	}
	
	@Override
	public int getCount() {
		return players == null ? 0 : players.size();
	}

	@Override
	public Object getItem(int position) {
		return players == null ? null : players.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (players == null) {
			return -1;
		} else {
			return players.get(position).id;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new ViewHolder();
			
			if (listType == 0) {
				convertView = inflater.inflate(R.layout.rank_player_item_new, null);
				
				// The order matters because getView writes nameTexts by index: 0 rank, 1 name, 2
				// military rank text, 3 torvaNor, 4 reputation, 5 city.
				final int[] nameIds = {
					R.id.rank_player_item_ranking,
					R.id.rank_player_item_name,
					R.id.rank_player_item_junxian,
					R.id.rank_player_item_torvanor,
					R.id.rank_player_item_reputation,
					R.id.rank_player_item_city
				};
				holder.nameTexts = new TextView[nameIds.length];
				
				for (int i = 0; i < nameIds.length; i++) {
					holder.nameTexts[i] = (TextView)convertView.findViewById(nameIds[i]);
				}
				
				holder.junxianIcon = (ImageView)convertView.findViewById(R.id.rank_player_junxian_icon);
			} else {
				convertView = inflater.inflate(R.layout.rank_influence_item_new, null);
				
				// The influence layout keeps 0 rank and 1 name, then has 2 torvaNor and 3
				// influence; the player layout's indices 4 and 5 do not exist here.
				final int[] nameIds = {
					R.id.rank_player_item_ranking,
					R.id.rank_player_item_name,
					R.id.rank_player_item_torvanor,
					R.id.rank_player_item_influence
				};
				holder.nameTexts = new TextView[nameIds.length];
				
				for (int i = 0; i < nameIds.length; i++) {
					holder.nameTexts[i] = (TextView)convertView.findViewById(nameIds[i]);
				}
			}
			
			holder.headIcon = (ImageView)convertView.findViewById(R.id.rank_player_head_icon);
			holder.rankBackground = (ImageView)convertView.findViewById(R.id.rank_player_item_rankbg);
			
			// Registered once at inflation; the same holder keeps listening after the row is
			// reused.
			convertView.setOnClickListener(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Even rows get the light selector and odd rows the dark one (position 4 light, 5 dark); a
		// matching selected rank overrides either.
		int bg = (position % 2 == 0) ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark;
		PlayerInfo player = players.get(position);
		
		if (selectedId != -1 && player.rank == selectedId) {
			bg = R.drawable.bg_selector_list_item_yellow;
		}
		
		// Rank position
		if (player.rank <= 3) {
			// Ranks 1, 2 and 3 pick entries 0, 1 and 2 of SearchPage.rankBackgrounds; higher ranks
			// hide the badge with INVISIBLE, so it still keeps its space.
			holder.rankBackground.setImageResource(SearchPage.rankBackgrounds[player.rank - 1]);
			holder.rankBackground.setVisibility(View.VISIBLE);
		} else {
			holder.rankBackground.setVisibility(View.INVISIBLE);
		}
				
		// Concatenating with an empty string turns the int into text, so setText takes a string
		// rather than reading the number as a resource id.
		holder.nameTexts[0].setText(""+player.rank);
		holder.nameTexts[1].setText(player.name);
		
		if (listType == 0) {
			// The text is the CityIconTables.descIds entry at militaryRank, while the icon below
			// depends on whether that value is positive.
			holder.nameTexts[2].setText(CityIconTables.descIds[player.militaryRank]);
			holder.nameTexts[3].setText(player.torvaNor);
			holder.nameTexts[4].setText(""+player.reputation);
			holder.nameTexts[5].setText(""+(int)player.city);
			
			if (player.militaryRank <= 0) {
				// Resource 0 clears the image, so a reused row drops the previous player's rank
				// icon.
				holder.junxianIcon.setImageResource(0);
			} else {
				ImageLoader.showImageById(player.militaryRank, SpriteType.rank, holder.junxianIcon);
			}
		} else {
			holder.nameTexts[2].setText(player.torvaNor);
			holder.nameTexts[3].setText(""+player.influence);
		}
		
		ImageLoader.showImageById(player.headIconId, SpriteType.head, holder.headIcon);
		
		holder.playerId = player.id;
		
		convertView.setBackgroundResource(bg);
		return convertView;
	}
	
	
}
