/*
 * Fills ListView rows from a list of OfficerInfo using the officer item layout. Each row shows a
 * portrait, the rank number and top-three badge, the formatted level, the name, three attribute
 * values, a star icon, a famous marker and a selection overlay. setOfficers and setSelectedId
 * supply the state that getView reads on each bind.
 */
package app.ui.rank.officer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.core.game.data.net.rank.OfficerInfo;
import app.ui.search.SearchPage;

import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class OfficerRankAdapter extends BaseAdapter {
	/**
	 * Null until setOfficers is called; getCount then reports 0.
	 */
	private ArrayList<OfficerInfo> officers;
	/**
	 * Matched against OfficerInfo.rank; -1 means no row shows the choose overlay.
	 */
	private int selectedId;

	/**
	 * Indexed by starLevel - 1, so star levels 1 to 5 map to star_1 through star_5.
	 */
	private static final int[] starIcons = {
		R.drawable.star_1, R.drawable.star_2, R.drawable.star_3, R.drawable.star_4, R.drawable.star_5 
	};
	
	private final Context context;
	
	private class ViewHolder {
		TextView rankText;
		GradientTextView levelText;
		TextView nameText;
		TextView logisticsText;
		TextView militaryText;
		TextView acquirementText;
		ImageView starLevelIcon;
		ImageView headIcon;
		ImageView famousBackground;
		ImageView rankBackground;
		ImageView chooseBackground;
	}
	
	public OfficerRankAdapter(Context context) {
		this.context = context;
	}
	
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}
	
	public void setOfficers(ArrayList<OfficerInfo> officers) {
		this.officers = officers;
	}
	
	@Override
	public int getCount() {
		return officers == null ? 0 : officers.size();
	}

	@Override
	public Object getItem(int position) {
		return officers == null ? null : officers.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (officers == null) {
			return -1;
		} else {
			return officers.get(position).id;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on every call; on reuse it is replaced by the one stored in the
		// tag.
		ViewHolder holder = new ViewHolder();
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.rank_officer_item_new, null);
			holder.rankText = (TextView)convertView.findViewById(R.id.rank);// 排名
			holder.levelText = (GradientTextView)convertView.findViewById(R.id.level);
			holder.nameText = (TextView)convertView.findViewById(R.id.name);
			holder.logisticsText = (TextView)convertView.findViewById(R.id.logistics);
			holder.militaryText = (TextView)convertView.findViewById(R.id.military);
			holder.acquirementText = (TextView)convertView.findViewById(R.id.acquirement);
			holder.starLevelIcon = (ImageView)convertView.findViewById(R.id.star_level);
			holder.headIcon = (ImageView)convertView.findViewById(R.id.rank_officer_head_icon);
			holder.rankBackground = (ImageView)convertView.findViewById(R.id.rankbg);//排名前三的背景一直是可见的
			holder.famousBackground = (ImageView)convertView.findViewById(R.id.famousbg);//是否是名将
			holder.chooseBackground = (ImageView)convertView.findViewById(R.id.choose_bg);// 这里是选择时显示的背景
			// The tag keeps the looked-up views, so a reused row skips the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		OfficerInfo officerInfo = officers.get(position);

		// Portrait
		holder.headIcon.setImageResource(R.drawable.net_img_default);
		// The placeholder is set first, so a reused row starts from it rather than from the
		// previous officer's portrait.
		ImageLoader.showImageById(officerInfo.iconId, SpriteType.officer, holder.headIcon);
		
		// Rank position 这里处理了排名位置和排名背景
		if (officerInfo.rank <= 3) {
			// Ranks 1, 2 and 3 use entries 0, 1 and 2 of SearchPage.rankBackgrounds; higher ranks
			// hide the badge with INVISIBLE.
			holder.rankBackground.setImageResource(SearchPage.rankBackgrounds[officerInfo.rank - 1]);
			holder.rankBackground.setVisibility(View.VISIBLE);
		} else {//只有排名小于或等于3时才显示背景
			holder.rankBackground.setVisibility(View.INVISIBLE);
		}
		
		// Integer.toString gives setText a string; passing the int itself would be read as a
		// resource id.
		holder.rankText.setText(Integer.toString(officerInfo.rank));
		
		// Level & Name
		String levelFormat = context.getString(R.string.nv01s052);
		// nv01s052 is used as a format string, with the level as its only argument.
		holder.levelText.setText(String.format(levelFormat, officerInfo.level));
		holder.nameText.setText(officerInfo.name);
		// Attributes
		holder.logisticsText.setText(String.valueOf(officerInfo.logistics));
		holder.militaryText.setText(String.valueOf(officerInfo.military));
		holder.acquirementText.setText(String.valueOf(officerInfo.acquirement));

		// Icons
		holder.starLevelIcon.setImageResource(starIcons[officerInfo.starLevel - 1]);
		// Only famous == 1 shows the marker; any other value sets it to GONE, which removes it
		// from the layout.
		holder.famousBackground.setVisibility(officerInfo.famous == 1 ? View.VISIBLE : View.GONE);
		
		// Each bind sets the overlay one way or the other, so a reused row does not keep an
		// earlier selection.
		if (selectedId != -1 && officerInfo.rank == selectedId) {
			holder.chooseBackground.setVisibility(View.VISIBLE);
		} else {
			holder.chooseBackground.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
