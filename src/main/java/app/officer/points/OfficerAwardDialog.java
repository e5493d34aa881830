/*
 * Lists an officer's awards in a non-clickable list, and each row's use button opens an
 * OfficerTaskDialog for that item. The adapter reads the cached AwardPacket (11020) and
 * DonationLimits (2026) when the content view is built, placing a fixed first row with id -1 ahead
 * of the packet's items. Compact mode shows only that first row. After a use, OfficerTaskDialog
 * refetches 2026, 11020 and 11002.
 */
package app.officer.points;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.GameData;
import app.net.resource.DonationLimits;
import app.net.message.reply.TreasureItem;
import app.protocol.packet.AwardPacket;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class OfficerAwardDialog extends TabWindow {
	public ListView listView;
	/**
	 * Used for strings, for inflating rows and for opening the task dialog; the window itself is
	 * built on GameActivity.instance.
	 */
	public final Context context;
	public final long officerId;
	public AwardAdapter adapter;
	/**
	 * When true, the adapter skips the packet's items and keeps only the fixed first row.
	 */
	public boolean compact;

	public OfficerAwardDialog(Context context, long officerId, boolean compact, TabWindow owner) {
		super(GameActivity.instance, owner);
		this.context = context;
		this.compact = compact;
		this.officerId = officerId;

		setTitleRes(R.string.S10657);
		// 设置对话框层次
		setIndex(10);
	}

	@Override
	public View createContentView() {
		// Each build of the content view makes a new adapter, which takes a fresh read of both
		// cached packets.
		adapter = new AwardAdapter();

		ListPanel listPanel = ListPanel.create();
		listPanel.setDividerHeight(0);
		listView = listPanel.getListView();
		listView.setAdapter(adapter);
		listView.setClickable(false);

		return listPanel.getView();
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

	public class AwardAdapter extends BaseAdapter {
		public final ArrayList<AwardItem> items;
		public final AwardPacket officer;

		public AwardAdapter() {
			officer = (AwardPacket) GameData.getInstance().getPacket(11020);
			DonationLimits packet = (DonationLimits) GameData.getInstance().getPacket(2026);
			// The capacity covers the fixed row plus one slot per packet item.
			items = new ArrayList<>(officer.count + 1);

			// In the fixed first row, id -1 marks the row in getView and sends OfficerTaskDialog
			// down its seek branch. Its description formats officer.total, and its count shows the
			// limits packet's metalStart.
			AwardItem item = new AwardItem();
			item.id = -1;
			item.imageId = R.drawable.g_hj;
			item.name = context.getString(R.string.S10287);
			String descFormat = context.getString(R.string.S11533);
			item.desc = String.format(descFormat, officer.total);
			item.count = packet.metalStart;
			items.add(item);

			if (!compact) {
				// Reads exactly officer.count entries from officer.list, so the list must hold at
				// least that many; a count of 3 adds rows 1 to 3 after the fixed row.
				for (int i = 0; i < officer.count; i++) {
					TreasureItem data = officer.list.get(i);
					AwardItem temp = new AwardItem();
					temp.id = data.id;
					temp.imageId = data.iconId;
					temp.name = data.name;
					temp.desc = data.description;
					temp.count = data.count;
					items.add(temp);
				}
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AwardViewHolder holder;
			// View-holder reuse: a new row is inflated and its child views are cached in the tag,
			// and a recycled row gets its holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.officer_award_layout, null);

				holder = new AwardViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_award_icon);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_award_name);
				holder.descText = (TextView) convertView.findViewById(R.id.tv_award_des);
				holder.countText = (TextView) convertView.findViewById(R.id.tv_award_count);
				holder.useButton = (ImageButton) convertView.findViewById(R.id.functional_stockpile_item_button_use);

				convertView.setTag(holder);
			} else {
				holder = (AwardViewHolder) convertView.getTag();
			}

			final AwardItem item = items.get(position);
			// The fixed row's icon is a bundled drawable; every other row loads its image id from
			// the cimelia sprite set.
			if (item.id == -1) {
				holder.icon.setImageBitmap(ImageLoader.loadResource(R.drawable.g_hj));
			} else {
				ImageLoader.showImageById(item.imageId, SpriteType.cimelia, holder.icon);
			}
			holder.nameText.setText(item.name);
			holder.descText.setText(item.desc);
			holder.countText.setText(Integer.toString(item.count));

			// The listener is replaced on every bind because recycled rows change position. The
			// final item captures the row shown now, so the button passes that item's id, which is
			// -1 for the fixed row.
			holder.useButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					AlertManager.show(context, new OfficerTaskDialog(context, officerId, item.id));
				}
			});

			convertView.setBackgroundResource(R.drawable.list_bg_unclickable);

			return convertView;
		}

		public class AwardViewHolder implements ImageLoader.LoadCallback {
			public ImageView icon;
			public TextView nameText;
			public TextView descText;
			public TextView countText;
			public ImageButton useButton;

			/**
			 * Puts a loaded bitmap on the row's icon when the holder serves as an image load
			 * callback.
			 */
			@Override
			public void onImageLoaded(Bitmap image, String args) {
				icon.setImageBitmap(image);
			}
		}

		public class AwardItem {
			/** 奖励的ID，-1为固定的第一项 */
			public long id;
			/** 奖励的图标Id */
			public int imageId;
			/** 奖励的名称 */
			public String name;
			/** 奖励的描述 */
			public String desc;
			/** 奖励的数量 */
			public int count;
		}
	}
}
