/*
 * Feeds a list view with server rows taken from the RankList that ProtocolClient holds as protocol
 * 2. Each row shows the entry name and alternates between two background drawables by position.
 * Views are reused through a ServerItemHolder stored as the row view's tag.
 */
package app.account.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.net.ProtocolClient;
import app.seprotocol.basic.RankEntry;
import app.seprotocol.basic.RankList;

/**
 * 服务器列表适配系统
 */
public class ServerListAdapter extends BaseAdapter {

	/**
	 * Fetched once in the constructor; the count and the rows read its entries list on each call,
	 * so they follow later changes to that list.
	 */
	public final RankList serverData;

	public ServerListAdapter() {
		serverData = (RankList) ProtocolClient.getInstance().getProtocol(2);
	}
	
	@Override
	public int getCount() {
		return serverData.entries.size();
	}

	@Override
	public Object getItem(int position) {
		return serverData.entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerItemHolder holder = null;
		// A row is inflated only when no recycled view is given; otherwise the holder attached
		// with setTag supplies the children already looked up.
		if (convertView == null) {
			convertView = View.inflate(GameActivity.instance, R.layout.server_list_item, null);
			holder = new ServerItemHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.server_name);
			holder.ratingBars = new RatingBar[3];

			holder.ratingBars[0] = (RatingBar) convertView.findViewById(R.id.server_rating0);
			holder.ratingBars[1] = (RatingBar) convertView.findViewById(R.id.server_rating1);
			holder.ratingBars[2] = (RatingBar) convertView.findViewById(R.id.server_rating2);
			
			convertView.setTag(holder);
		} else {
			holder = (ServerItemHolder) convertView.getTag();
		}

		RankEntry entry = serverData.entries.get(position);

		holder.nameView.setText(entry.name);
		
		// Even rows (0, 2, ...) get the light selector and odd rows the dark one; both branches
		// set it because a recycled view keeps its old background.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.bg_selector_list_item);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_selector_list_item_dark);
		}
		
		return convertView;
	}

	public class ServerItemHolder {
		public TextView nameView;
		/**
		 * Three bars, indexes 0 to 2, looked up once when the row is created.
		 */
		public RatingBar[] ratingBars;
	}
}
