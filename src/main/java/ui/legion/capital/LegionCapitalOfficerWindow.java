/*
 * Capital tab showing the city's officers, the effects list of the cached 14013 CityDetail, in a
 * paged grid. Each cell shows a portrait loaded by id, the name, a level label, a golden type
 * label, a star icon chosen by slot and three stat numbers, while the pay area stays hidden. The
 * grid is given its item count once, when the content view is created.
 */
package ui.legion.capital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.city.stats.CityIconTables;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.net.packet.event.CityDetail;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class LegionCapitalOfficerWindow extends TabWindow {
	public GridPagerView dialog;
	/**
	 * Kept as a field so other code can reach the adapter that backs the grid.
	 */
	public CapitalOfficerAdapter officerAdapter;

	public LegionCapitalOfficerWindow() {
		super(GameActivity.instance, null);
		setTitleRes(R.string.S10078);
	}

	@Override
	public View createContentView() {
		officerAdapter = new CapitalOfficerAdapter(GameActivity.instance);
		dialog = new GridPagerView(GameActivity.instance, officerAdapter);
		dialog.setEmptyTextResId(R.string.S50386);
		dialog.setItemCount(officerAdapter.getCount());
		dialog.setRefreshing(false);
		return dialog.getRootView();
	}

	@Override
	public View createBottomView() {
		return null;
	}

    @Override
    public void onHide() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onRefresh() {
    }

	public class CapitalOfficerAdapter implements GridPagerView.PageDataSource {
		/**
		 * Same list object as the CityDetail's effects field, captured in the constructor; its
		 * size is the cell count.
		 */
		public ArrayList<CityDetail.Reward> officers;

		public CapitalOfficerAdapter(Context context) {
			CityDetail officerinfo;
			this.context = context;
			officerinfo = (CityDetail) GameData.getInstance().getProtocol(14013);
			officers = officerinfo.effects;
		}

		/**
		 * Used for inflation, strings and colours; the window passes GameActivity.instance.
		 */
		public final Context context;

		@Override
		public int getCount() {
			return officers.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CapitalOfficerViewHolder mHolder;
			// Lookups for all ten holder views happen only when a cell is first inflated; a
			// recycled cell reads them back from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.cityinfo_list_item_officer, null);
				mHolder = new CapitalOfficerViewHolder();
				mHolder.background = convertView.findViewById(R.id.bg_content);
				mHolder.name = (TextView) convertView.findViewById(R.id.tv_officer_name);
				mHolder.head = (ImageView) convertView.findViewById(R.id.iv_image_head);
				mHolder.star = (ImageView) convertView.findViewById(R.id.iv_officer_star);
				mHolder.state = (TextView) convertView.findViewById(R.id.tv_officer_state);
				mHolder.level = (TextView) convertView.findViewById(R.id.tv_officer_level);
				mHolder.logistics = (TextView) convertView.findViewById(R.id.tv_officer_logistics);
				mHolder.military = (TextView) convertView.findViewById(R.id.tv_officer_military);
				mHolder.knowledge = (TextView) convertView.findViewById(R.id.tv_officer_knowledge);
				mHolder.payLayout = convertView.findViewById(R.id.layout_officer_pay);
				// INVISIBLE rather than GONE keeps the pay area's layout space, so the other views
				// hold their positions; it is set only at inflation, and no later step shows it
				// again.
				mHolder.payLayout.setVisibility(View.INVISIBLE);
				convertView.setTag(mHolder);
			} else {
				mHolder = (CapitalOfficerViewHolder) convertView.getTag();
			}
			CityDetail.Reward officer;
			officer = officers.get(position);
			// The portrait is fetched by using the officer's amount field as an officer image id.
			ImageLoader.showImageById(officer.amount, SpriteType.officer, mHolder.head);
			mHolder.name.setText(officer.name);
			// The level text is the lv string with the quality number appended; for example,
			// quality 4 gives the lv string followed by 4.
			mHolder.level.setText(context.getString(R.string.lv) + officer.quality);
			// Background and state colour are set on every bind, so a recycled cell always ends up
			// with the disabled background and golden state text.
			mHolder.background.setBackgroundResource(R.drawable.gridview_selector_disable);
			mHolder.state.setTextColor(context.getResources().getColor(R.color.golden));
			mHolder.state.setText(officer.getTypeLabel());
			// slot is 1-based here: slot 1 picks starIcons[0] and slot 3 picks starIcons[2]; a
			// slot of 0 or one past the table length throws ArrayIndexOutOfBoundsException.
			mHolder.star.setImageResource(CityIconTables.starIcons[officer.slot - 1]);
			// Appending an empty string turns each number into text; count, x and y fill
			// logistics, military and knowledge in that order.
			mHolder.logistics.setText(officer.count + "");
			mHolder.military.setText(officer.x + "");
			mHolder.knowledge.setText(officer.y + "");
			return convertView;
		}

		public class CapitalOfficerViewHolder {
			public View background;
			public ImageView head;
			public ImageView star;
			public TextView name;
			public TextView level;
			public TextView state;
			public TextView logistics;
			public TextView military;
			public TextView knowledge;
			public View payLayout;
		}
	}

}
