/*
 * Supplies officer cells to a GridPagerView. The constructor sorts the given list in place by
 * total logistics, highest first, and getView binds each officer's portrait, name with plus level
 * and suffix, level, star icon and logistics total. Tapping a cell hands the officer to the page's
 * parent CooldownPanel and then calls goBack on the window manager.
 */
package app.melvetec;

import app.city.stats.CityIconTables;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.protocol.packet.OfficerData;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfficerAdapter implements GridPagerView.PageDataSource
{
	public Context context;
	public List<OfficerData> officers;
	public TabWindow page;

	public OfficerAdapter(Context context, List<OfficerData> officers,
			TabWindow page) {
		this.context = context;
		this.officers = officers;
		this.page = page;
		// Collections.sort reorders the caller's own list. Because the sort is stable, officers
		// with equal totals keep their original order.
		Collections.sort(officers, new OfficerComparator());
	}

	@Override
	public int getCount() {
		return officers.size();
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		View view;
		OfficerHolder holder;
		if (aConvertView == null) {
			view = View.inflate(context, R.layout.melvetec_officer_item, null);
			holder = new OfficerHolder();
			holder.image = (ImageView) view.findViewById(R.id.officer_image);
			holder.name = (TextView) view.findViewById(R.id.officer_name);
			holder.level = (TextView) view.findViewById(R.id.officer_level);
			holder.star = (ImageView) view.findViewById(R.id.officer_star);
			holder.politicalNum = (TextView) view.findViewById(R.id.political_num);
			view.setTag(holder);
		} else {
			view = aConvertView;
			holder = (OfficerHolder) view.getTag();
		}

		final OfficerData officer = officers.get(aPosition);
		ImageLoader.showImageById(officer.imageId, SpriteType.officer, holder.image);
		// suffix is written onto the shared officer object on every bind. It is cleared when
		// not bound, so an old suffix never lingers.
		if (officer.marked == 1) { // 是否绑定
			officer.suffix = GameActivity.instance.getString(R.string.nv01s988);
		}else {
            officer.suffix = "";
        }
		if (officer.plusLevel > 0) {
			// A plusLevel above 0 is appended after a plus sign, so name "Officer" with plusLevel
			// 2 and an empty suffix shows "Officer+2".
			holder.name.setText(officer.name + "+" + officer.plusLevel + officer.suffix);
		} else {
			holder.name.setText(officer.name + officer.suffix);
		}
		holder.level.setText(String.format(context.getText(R.string.S10701).toString(), officer.level));
		// star is treated as 1-based: star 1 reads starIcons[0], so star must run from 1 up to the
		// table's length.
		holder.star.setImageResource(CityIconTables.starIcons[officer.star - 1]);
		//代表的总人数(带兵+任命量)
		holder.politicalNum.setText(officer.logistics + officer.logisticsBonus+"");
		
		// The click casts the page's parent window to CooldownPanel, so the page given to the
		// constructor must sit under one or the cast throws.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte)0);
				((CooldownPanel) page.getParentWindow()).setSelectedOfficer(officer);
				GameActivity.instance.windowManager.goBack();
			}
		});
		return view;
	}

	public class OfficerHolder {
		public ImageView image;
		public TextView name;
		public TextView level;
		public ImageView star;
		public TextView politicalNum;
	}

	public class OfficerComparator implements Comparator<OfficerData> {

		@Override
		public int compare(OfficerData lhs, OfficerData rhs) {
			// Totals are compared as longs in descending order. For example, (500, 300) returns
			// -1, so 500 sorts before 300.
			long lhsCount = lhs.logistics + lhs.logisticsBonus;
			long rhsCount = rhs.logistics + rhs.logisticsBonus;
			return (lhsCount < rhsCount) ? 1 : (lhsCount > rhsCount) ? -1 : 0;
		}

	}
}
