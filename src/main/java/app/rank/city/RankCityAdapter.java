/*
 * Turns city rank entries into list rows. Each row gets a medal background for ranks up to 3, a
 * city icon loaded by name, five text cells, and a highlight when its rank equals selectedRank.
 * The entries list is kept by reference, not copied.
 */
package app.rank.city;

import app.ui.search.SearchPage;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.message.config.CityRankEntry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class RankCityAdapter extends BaseAdapter {

	public ArrayList<CityRankEntry>		cityEntries;
	public final Context		context;
	/**
	 * A value of -1 turns the highlight off. The field is 0 until set.
	 */
	public int					selectedRank;

	public RankCityAdapter(Context context) {
		this.context = context;
	}

	public void setSelectedRank(int rank) {
		selectedRank = rank;
	}

	public void setEntries(ArrayList<CityRankEntry> entries) {
		cityEntries = entries;
	}

	@Override
	public int getCount() {
		return cityEntries == null ? 0 : cityEntries.size();
	}

	@Override
	public Object getItem(int position) {
		return cityEntries == null ? null : cityEntries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not entry identities, so the same id points at a different city
		// after a page change.
		return position;
	}

	public class CityViewHolder {
		public TextView[] cells;
		public ImageView iconView, rankBgView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rank_city_item_new, null);
			viewHolder = new CityViewHolder();
			// The order of these ids fixes the cell indices used below: 0 rank, 1 name, 2
			// commander, 3 torvaNor, 4 population.
			int[] ids = { R.id.rank_city_item_ranking, R.id.rank_city_item_name,
				R.id.rank_city_item_commander, R.id.rank_city_item_torvanor,
				R.id.rank_city_item_population};
			viewHolder.cells = new TextView[ids.length];
			for (int i = 0; i < ids.length; i++) {
				viewHolder.cells[i] = (TextView) convertView.findViewById(ids[i]);
			}
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.rank_city_item_icon);
			viewHolder.rankBgView = (ImageView) convertView.findViewById(R.id.rank_city_item_rankbg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CityViewHolder) convertView.getTag();
		}

		// A null entries list gives getCount 0, so the list does not ask for rows in that case.
		CityRankEntry entry = cityEntries.get(position);
		// Example: rank 1 uses rankBackgrounds[0] and rank 3 uses rankBackgrounds[2]. Rank 4 and
		// above hide the image. Both branches set visibility because a recycled row may still show
		// a medal.
		if (entry.rank  <= 3) {
			viewHolder.rankBgView.setImageResource(SearchPage.rankBackgrounds[entry.rank - 1]);
			viewHolder.rankBgView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rankBgView.setVisibility(View.INVISIBLE);
		}
		ImageLoader.showImage(entry.iconName, SpriteType.cityicon, viewHolder.iconView);
		viewHolder.cells[0].setText("" + entry.rank); // 排
		viewHolder.cells[1].setText(entry.name); // 名
		viewHolder.cells[2].setText(entry.commander); // 指
		viewHolder.cells[3].setText(entry.torvaNor); // 军
		viewHolder.cells[4].setText(String.valueOf(entry.population)); // 人
		// The background is set on every bind, so a recycled row drops an earlier highlight.
		convertView.setBackgroundResource(selectedRank != -1 && entry.rank == selectedRank ? R.drawable.btn_game_list_light_normal
				: R.drawable.list_bg_unclickable);
		return convertView;
	}


}
