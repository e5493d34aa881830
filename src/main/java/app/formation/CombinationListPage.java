/*
 * Lists combinations in a paged grid and opens a CombinationDetailPage for the tapped one. The
 * GuildListPacket is read from GameData when the page object is created. Both the grid's item
 * count and the adapter's getCount come from its count field, so guilds must hold at least count
 * entries.
 */
package app.formation;

import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.protocol.packet.GuildListPacket;
import app.ui.dialog.TabWindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CombinationListPage extends TabWindow {
	public CombinationAdapter adapter;
	/**
	 * Read once at construction under key 11045; onRefresh is empty, so this page does not reload
	 * the list.
	 */
	public GuildListPacket combinations = (GuildListPacket) GameData.getInstance().getData(11045);

	public CombinationListPage() {
		super(GameActivity.instance);
		setTitleRes(R.string.G004028);
	}

	public GridPagerView listView;

	@Override
	public View createContentView() {
		adapter = new CombinationAdapter();
		listView = new GridPagerView(GameActivity.instance, 2, adapter);
		listView.setItemCount(combinations.count);
		listView.setRefreshing(false);

		return listView.getRootView();
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onSelected() {

	}

	@Override
	public void onDeselected() {
	}

	public class CombinationAdapter implements GridPagerView.PageDataSource {

		@Override
		public int getCount() {
			return combinations.count;
		}

		public class CombinationViewHolder {
			public TextView nameText;
			public ImageView iconImage;
		}

		@Override
		public View getView(int position, View itemView, ViewGroup parent) {
			CombinationViewHolder holder;
			if (itemView == null) {
				holder = new CombinationViewHolder();
				// Each new cell stores its holder as the view tag, so a recycled cell passed back
				// in reuses the views found here.
				itemView = LayoutInflater.from(activity).inflate(R.layout.combination_content_item, null);
				holder.nameText = (TextView) itemView.findViewById(R.id.combination_name);
				holder.iconImage = (ImageView) itemView.findViewById(R.id.combination_icon);
				itemView.setTag(holder);
			} else
				holder = (CombinationViewHolder) itemView.getTag();

			final GuildListPacket.Guild guild = combinations.guilds.get(position);

			holder.nameText.setText(guild.leader);
			// The icon is loaded by the guild name as a skill sprite, while the text shows the
			// leader.
			ImageLoader.showImage(guild.guildName, SpriteType.skill, holder.iconImage);

			// The listener is set on every bind so that a recycled cell opens the guild now at
			// this position; getOwner() becomes the detail page's parent.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SoundPlayer.playButtonSound((byte) 0);
					CombinationDetailPage page = new CombinationDetailPage(getOwner(), guild);
					activity.windowManager.showWindow(page);
				}
			});

			return itemView;
		}

	}
}
