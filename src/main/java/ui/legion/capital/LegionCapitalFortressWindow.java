/*
 * Capital tab listing the fortress groups of the cached 14013 CityDetail in a ListPanel. Each row
 * shows the group name joined to its label by a hyphen, then rank and level as a fraction, with
 * alternating row backgrounds.
 */
package ui.legion.capital;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.list.ListPanel;
import app.net.GameData;
import app.net.packet.event.CityDetail;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class LegionCapitalFortressWindow extends TabWindow {
	/**
	 * Assigned only in createContentView, so it is null until the page builds its content.
	 */
	public ListPanel gridDialog;

	public LegionCapitalFortressWindow() {
		super(GameActivity.instance, null);
		setTitleRes(R.string.S50134);
	}

	@Override
	public View createContentView() {
		gridDialog = ListPanel.create();
		gridDialog.setAdapter(new CapitalFortressAdapter());
		return gridDialog.getView();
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

	/**
	 * getItem returns the position rather than the group, so code that needs a group must index
	 * fortressInfo.groups itself.
	 */
	public class CapitalFortressAdapter extends BaseAdapter {
		public CityDetail fortressInfo;
	
		public CapitalFortressAdapter() {
			super();
			this.fortressInfo = (CityDetail) GameData.getInstance().getProtocol(14013);
		}
	
		@Override
		public int getCount() {
			// groups must be non-null; an empty list yields an empty list view.
			return fortressInfo.groups.size();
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
	
			CapitalFortressViewHolder mHolder;
	
			// A fresh row is inflated only when nothing can be recycled; its holder is stored as
			// the tag for later reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(GameActivity.instance).inflate(R.layout.legion_info_fortress_item, null);
				mHolder = new CapitalFortressViewHolder();
				mHolder.name = (TextView) convertView.findViewById(R.id.legion_info_fortress_name);
				mHolder.count = (TextView) convertView.findViewById(R.id.legion_info_fortress_count);
				convertView.setTag(mHolder);
			} else {
				mHolder = (CapitalFortressViewHolder) convertView.getTag();
			}
	
			// For example, a group named North with label B, rank 3 and level 5 shows North-B and
			// 3/5.
			CityDetail.Group fortress = fortressInfo.groups.get(position);
			mHolder.name.setText(fortress.name + "-" + fortress.getLabel());
			mHolder.count.setText(fortress.rank + "/" + fortress.level);
			// Even rows get the white drawable and odd rows clear it; both branches run so a
			// recycled row never keeps a stale background.
			if (position % 2 == 1) {
				convertView.setBackgroundResource(0);
			} else {
				convertView.setBackgroundResource(R.drawable.list_item_bg_white);
			}
			return convertView;
		}
	
		/** 优化listview */
		public class CapitalFortressViewHolder {
	
			public TextView name;
			public TextView count;
		}
	}

}
