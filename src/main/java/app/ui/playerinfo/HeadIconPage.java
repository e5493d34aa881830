/*
 * Lists head icons from the cached icon-list reply (protocol 1014) in a paged grid and lets the
 * player pick one. Tapping a cell plays a sound and opens a confirmation built from the icon's
 * cost. Confirming shows the loading overlay, puts the icon's value into the cached protocol 1016
 * and sends it with this page as listener. When that reply succeeds, its value is written as the
 * profile's score and passed to the callback. Cells whose id equals that score are drawn
 * highlighted.
 */
package app.ui.playerinfo;

import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.protocol.reply.CounterReply;
import app.net.protocol.reply.IconListReply;
import app.net.protocol.reply.PlayerInfo;
import app.net.protocol.reply.ProfileReply;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class HeadIconPage extends TabWindow implements ProtocolListener {
	/**
	 * Read once, when the page is built. Both the grid size and getView read from it, so icons
	 * must hold at least iconCount entries.
	 */
	public IconListReply iconData = (IconListReply) GameData.getInstance().getProtocol(1014);

	public OfficerSelectListener callback;

	public HeadIconPage(Context context, TabWindow parent, OfficerSelectListener listener) {
		super(GameActivity.instance, parent);
		callback = listener;
		setTitleRes(R.string.nv01s019);
	}

	@Override
	public View createContentView() {
		GridPagerView gridView = new GridPagerView(GameActivity.instance, 2, new HeadIconAdapter(activity));
		// Uses the same count as HeadIconAdapter.getCount, so the pager and its data source agree
		// on the item total.
		gridView.setItemCount(iconData.iconCount);
		gridView.setRefreshing(false);
		return gridView.getRootView();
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

	@Override
	public void onProtocolFinished(Protocol protocol) {
		GameActivity.instance.hideLoading();
		// Loading is hidden first. Replies other than 1016, and a failed 1016, are then ignored.
		if ((protocol).protocolId != 1016)
			return;
		else if (protocol.stateCode == 1) {
			((ProfileReply) GameData.getInstance().getProtocol(1017)).score = ((CounterReply) protocol).value;
			// The score is written before the callback and the window refresh, so anything that
			// redraws after them sees the new value when it compares score with icon ids.
			callback.onIconSelected(((CounterReply) protocol).value);
			activity.windowManager.refresh();
		}
	}

	public class HeadIconAdapter implements GridPagerView.PageDataSource {
		public PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().getProtocol(1005);
		public ProfileReply flagData = (ProfileReply) GameData.getInstance().getProtocol(1017);
		public final Context context;

		public HeadIconAdapter(Context contex) {
			this.context = contex;
		}

		@Override
		public int getCount() {
			return iconData.iconCount;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The position indexes icons directly, so entry order in the reply is display order.
			final IconListReply.IconEntry icon = iconData.icons.get(position);
			HeadIconHolder holder;
			// A new view is inflated only when none is recycled, and its child views are cached in
			// a holder stored as the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.player_info_motify_headicon_gird_itemlayout, null);
				holder = new HeadIconHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
				holder.picImage = (ImageView) convertView.findViewById(R.id.pic);
				holder.bgLayout = convertView.findViewById(R.id.bg_layout);
				// Kept from the fresh layout so a recycled cell that no longer shows the current
				// icon can get its original background back.
				holder.defaultBg = holder.bgLayout.getBackground();
				convertView.setTag(holder);
			} else {
				holder = (HeadIconHolder) convertView.getTag();
			}
			// Both branches set the background because a recycled cell may still carry the
			// highlight from the icon it showed before.
			if (flagData.score == icon.id) {
				holder.bgLayout.setBackgroundResource(R.drawable.gridview_selector_current);
			} else {
				holder.bgLayout.setBackgroundDrawable(holder.defaultBg);
			}
			holder.nameText.setText(icon.name);
			ImageLoader.showImageById(icon.id, SpriteType.head, holder.picImage);
			// A fresh listener is attached on every bind, so a click acts on the icon now shown
			// and not on the cell's earlier one.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SoundPlayer.playButtonSound((byte) 0);
					String message;
					// Currency 0 picks one message format and any other value picks the second;
					// both take the icon's cost as their argument.
					message = String.format(icon.currency == 0 ? activity.getString(R.string.nv01s020) : activity
							.getString(R.string.nv01s989), icon.cost);
					DialogHelper.showMessageDefault(message, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Paired with hideLoading in onProtocolFinished, which runs for every
							// reply this page hears.
							GameActivity.instance.showLoading();
							((CounterReply) GameData.getInstance().getProtocol(1016)).setCount(icon.value);
							GameData.getInstance().sendRequest(HeadIconPage.this, 1016);
						}
					});
				}
			});
			return convertView;
		}

		public class HeadIconHolder {
			public View bgLayout;// 背景图层;
			public Drawable defaultBg;
			public TextView nameText;
			public ImageView picImage;
		}
	};
}
