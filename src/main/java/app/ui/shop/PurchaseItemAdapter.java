/*
 * Grid adapter over one StageInfo's rewards. getCount uses totalRewards while getView reads
 * rewards by position, so totalRewards must not exceed the list size. Each cell shows the reward
 * name, "x" followed by its kind, and an icon loaded with its amount as the id; cells are
 * disabled.
 */
package app.ui.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.message.RewardInfo;
import app.message.StageInfo;
import app.image.ImageLoader;
import app.image.SpriteType;

import com.belleria.war2victory.R;

public class PurchaseItemAdapter extends BaseAdapter {

	public Context context;
	public StageInfo shopData;

	public PurchaseItemAdapter(StageInfo stageInfo, Context context) {
		this.shopData = stageInfo;
		this.context = context;
	}

	@Override
	public int getCount() {
		return shopData.totalRewards;
	}

	@Override
	public Object getItem(int index) {
		// Items are known only by position, so the index serves as both the item and its id.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// The child views are looked up once per inflated view; a recycled view brings them back
		// through its tag.
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = View.inflate(context, R.layout.shopitem, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.content);
			holder.countView = (TextView) convertView.findViewById(R.id.amount);
			holder.iconView = (ImageView) convertView.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		RewardInfo reward = shopData.rewards.get(index);
		holder.nameView.setText(reward.name);
		holder.countView.setText("x" + reward.kind);
		ImageLoader.showImageById(reward.amount, SpriteType.cimelia,
				holder.iconView);
		convertView.setEnabled(false);
		return convertView;
	}

	public class ItemViewHolder {
		public ImageView iconView;
		public TextView countView;
		public TextView nameView;
	}

}
