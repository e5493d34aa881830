/*
 * Capital tab listing five storage resources in a ListPanel. StorageAdapter reports a fixed count
 * of five; for each row it builds a StorageResource, whose loadResource picks the icon, the name
 * and a value/limit pair from the cached 14013 CityDetail by row index. The row then shows both
 * numbers through formatNumber, with alternating backgrounds.
 */
package ui.legion.capital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.action.GameUtils;
import app.list.ListPanel;
import app.net.GameData;
import app.net.packet.event.CityDetail;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class LegionStorageWindow extends TabWindow {
	public ListPanel grid;
	/**
	 * Typed as BaseAdapter; holds the StorageAdapter created in createContentView and is null
	 * before that.
	 */
	public BaseAdapter storageAdapter;


	public LegionStorageWindow() {
		super(GameActivity.instance, null);
		setTitleRes(R.string.S10612);
	}

	@Override
	public View createContentView() {
		storageAdapter = new StorageAdapter(GameActivity.instance);
		grid = ListPanel.create();
		grid.setAdapter(storageAdapter);
		return grid.getView();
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

	public class StorageAdapter extends BaseAdapter {
		public final Context context;

		public StorageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Fixed at five to match the cases of loadResource, which covers rows 0 to 4 only; a
			// larger count would reach rows with no case.
			return 5;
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
			StorageViewHolder mHolder;
			// Inflation and the five view lookups happen only for a new row; recycled rows read
			// the holder back from their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.legion_storage_res_item, null);
				mHolder = new StorageViewHolder();
				mHolder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
				mHolder.nameView = (TextView) convertView.findViewById(R.id.res_name);
				mHolder.valueView = (TextView) convertView.findViewById(R.id.res_name_value);
				mHolder.limitView = (TextView) convertView.findViewById(R.id.res_upper_limit);
				mHolder.limitValueView = (TextView) convertView.findViewById(R.id.res_upper_limit_value);
				convertView.setTag(mHolder);
			} else {
				mHolder = (StorageViewHolder) convertView.getTag();
			}
			// A new StorageResource is built on every bind, so each redraw rereads the cached
			// CityDetail and shows its current numbers.
			StorageResource resource = new StorageResource();
			resource.loadResource(position);
			mHolder.icon.setImageResource(resource.iconRes);
			mHolder.nameView.setText(resource.nameRes);
			mHolder.valueView.setText(GameUtils.formatNumber(resource.value));
			mHolder.limitView.setText(resource.limitRes);
			// Both numbers pass through formatNumber as long values; for example, row 2 shows the
			// CityDetail's x as the amount and its y as the limit.
			mHolder.limitValueView.setText(GameUtils.formatNumber(resource.limitValue));

			// Even rows get the white drawable and odd rows clear it; both branches run so a
			// recycled row never keeps a stale background.
			if (position % 2 == 1) {
				convertView.setBackgroundResource(0);
			} else {
				convertView.setBackgroundResource(R.drawable.list_item_bg_white);
			}
			return convertView;
		}

		// 优化listview

		public class StorageViewHolder {

			public ImageView icon;
			public TextView nameView;
			public TextView valueView;
			public TextView limitView;
			public TextView limitValueView;
		}

		/**
		 * Holds one row's display data; every field starts at zero and keeps that value if
		 * loadResource matches no case.
		 */
		public class StorageResource {

			public int iconRes;
			public int nameRes;
			public long value;
			public int limitRes;
			public long limitValue;

			/**
			 * Fills the icon, the name and a value/limit pair for the row. All rows share the
			 * S10499 limit label. Each case pairs one field as the value with another as the
			 * limit; for example, row 1 shows stock against cost.
			 */
			public void loadResource(int row) {
				// Fetched on each call rather than stored, so every row sees the object currently
				// cached for 14013.
				CityDetail capitalStorage = (CityDetail) GameData.getInstance().getProtocol(14013);
				// There is no default branch, so a row outside 0 to 4 leaves all five fields at
				// zero.
				switch (row) {

					// Row 0 takes startTime as the amount and endTime as the limit.
					case 0:
						iconRes = R.drawable.g_cny;
						nameRes = R.string.V24S09817;
						value = capitalStorage.startTime;
						limitRes = R.string.S10499;
						limitValue = capitalStorage.endTime;
						break;
					case 1:
						iconRes = R.drawable.g_ls;
						nameRes = R.string.V24S09821;
						value = capitalStorage.reward;
						limitRes = R.string.S10499;
						limitValue = capitalStorage.cost;
						break;

					case 2:
						iconRes = R.drawable.g_gt;
						nameRes = R.string.V24S09820;
						value = capitalStorage.x;
						limitRes = R.string.S10499;
						limitValue = capitalStorage.y;
						break;

					// Row 3 takes level as the amount and durationMs as the limit; row 4 below
					// pairs power with score.
					case 3:
						iconRes = R.drawable.g_sy;
						nameRes = R.string.V24S09819;
						value = capitalStorage.level;
						limitRes = R.string.S10499;
						limitValue = capitalStorage.durationMs;
						break;
					case 4:
						iconRes = R.drawable.g_xk;
						nameRes = R.string.V24S09818;
						value = capitalStorage.power;
						limitRes = R.string.S10499;
						limitValue = capitalStorage.score;
						break;
				}
			}
		}
	}

}
