/*
 * Lists the player's saved map positions. loadData requests 15014; the first reply builds the list
 * panel and later replies refresh it. Deleting a row removes it from the local list, sends a 15004
 * request for its position, and the 15004 reply triggers another 15014 load. Tapping a row selects
 * that tile on the map controller and closes the window.
 */
package app.map.dialog;

import app.core.game.image.net.message.CollectionInfo;
import app.core.game.image.net.message.CollectionListResponse;
import app.net.message.config.ViewPositionRequest;

import app.list.ListPanel;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.city.stats.CityIconTables;
import app.ui.dialog.NetTabWindow;
import app.ui.dialog.WindowFrame;
import app.game.action.SoundPlayer;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class MapCollectionDialog extends NetTabWindow {

	public MapCollectionDialog() {
		this.setTitleRes(R.string.S10128);
	}

	public ListPanel listDialog;
	/**
	 * Taken from each 15014 response; it stays null until the first reply arrives.
	 */
	public ArrayList<CollectionInfo> collections;
	public CollectionAdapter adapter;

	/**
	 * 数据加载完成后显示对话框
	 */
	public void showCollectionDialog() {
		// The adapter is created before the panel so that updateEmptyState can see the current
		// count; an empty list shows S10934.
		adapter = new CollectionAdapter();
		listDialog = ListPanel.create();
		listDialog.setEmptyTextResId(R.string.S10934);
		listDialog.setAdapter(adapter);
		listDialog.updateEmptyState();
		setContent(listDialog.getView());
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
	public void onRefresh() {
		
	}
	
	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.messageCode) {
		case 15004:
			// A finished delete (15004) reloads the list from the server.
			loadData();
			break;
		case 15014:
			CollectionListResponse response = (CollectionListResponse)
					GameData.getData().get(15014);
			collections = response.items;
			// The first reply builds the panel; later replies only refresh it, so the adapter and
			// panel are reused.
			if (adapter == null) {
				showCollectionDialog();
			} else {
				listDialog.refresh();
			}
			showLoaded();
			GameActivity.instance.hideLoading();
			break;
		default:
		}
	}
	
	@Override
	public void loadData() {
		GameData.getData().request(this,
				15014);
	}
	
	/**
	 * Adapter over collections; it yields zero rows and null items until data has loaded.
	 */
	public class CollectionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (collections != null) {
				return collections.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (collections != null) {
				return collections.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView deleteView;
			ImageView iconView;
			TextView nameView;
			TextView infoView;
			
			CollectionViewHolder holder;
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(MapCollectionDialog.getInflateContext(MapCollectionDialog.this)).inflate(
						R.layout.dialog_map_collection_list_content, null);

				holder = new CollectionViewHolder();
				iconView = (ImageView) view.findViewById(R.id.dialog_map_icon);
				nameView = (TextView) view.findViewById(R.id.dialog_map_collection_list_textview_info_name);
				infoView = (TextView) view.findViewById(R.id.dialog_map_collection_list_textview_info);
				deleteView = (ImageView) view.findViewById(R.id.dialog_map_collection_list_button_delete);
				holder.iconView = iconView;
				holder.nameView = nameView;
				holder.infoView = infoView;
				holder.deleteView = deleteView;

				view.setTag(holder);
			} else {
				holder = (CollectionViewHolder) view.getTag();
			}

			CollectionInfo data = collections.get(position);
			int mapX = data.mapX;
			int mapY = data.mapY;
			// The holder keeps this row's position and entry, so a recycled holder always acts on
			// the row it currently shows.
			holder.mapX = mapX;
			holder.mapY = mapY;
			holder.collection = data;
			// Chooses the name and icon by kind. Kind 0 uses a buff text id and the tile bitmap
			// from the map controller, called with mapY before mapX. Kinds 6–8 add "_0" to the map
			// tile key. Any kind not listed here sets neither name nor icon.
			switch (data.kind)
			{
			case 0:
				nameView = holder.nameView;
				nameView.setText(MapCollectionDialog.getStringContext(MapCollectionDialog.this).getString(CityIconTables.buffTextIds[data.nameIndex]));
				iconView = holder.iconView;
				Bitmap bitmap = GameActivity.instance.getSceneHolder().getMapController().getTileBitmap(data.mapY, data.mapX);
				iconView.setImageBitmap(bitmap);
				break;
			case 1: // 城池
			case 2:
				holder.nameView.setText(data.nameA);
				ImageLoader.showImage(data.imageKeyA, SpriteType.cityicon, holder.iconView);
				break;
			case 3: //核爆
				holder.nameView.setText(data.nameB);
				ImageLoader.showImage(data.imageKeyB, SpriteType.nuclear, holder.iconView);
				break;
			case 4:
				holder.nameView.setText(data.nameC);
				ImageLoader.showImage(data.imageKeyC, SpriteType.cityicon, holder.iconView);
				break;
			case 5:
				holder.nameView.setText(data.nameD);
				ImageLoader.showImage(data.imageKeyD, SpriteType.maptile, holder.iconView);
				break;
			case 6:
			case 7:
			case 8:
				holder.nameView.setText(data.nameD);
				ImageLoader.showImage(data.imageKeyD + "_0", SpriteType.maptile, holder.iconView);
				break;
			case 10:
				holder.nameView.setText(data.nameE);
				ImageLoader.showImage(data.imageKeyE, SpriteType.maptile, holder.iconView);
				break;
			}

			// The info line formats the coordinates through S11510.
			holder.infoView.setText(MapCollectionDialog.getResourceContext(MapCollectionDialog.this).getString(
					R.string.S11510, mapX,
					mapY));

			// One holder listens to both the delete icon and the whole row; onClick tells them
			// apart by view id.
			holder.deleteView.setOnClickListener(holder);
			view.setOnClickListener(holder);

			// Even positions get the light background and odd positions the dark one.
			if ((position & 1) == 0) {
				view.setBackgroundResource(R.drawable.bg_selector_list_item);
			} else {
				view.setBackgroundResource(R.drawable.bg_selector_list_item_dark);
			}

			return view;
		}
		/**
		 * The view holder that also acts as the click handler for its row.
		 */
		public class CollectionViewHolder implements View.OnClickListener {
			public TextView nameView;
			public TextView infoView;
			public ImageView deleteView;
			public ImageView iconView;
			public int mapX;
			public int mapY;
			public CollectionInfo collection;

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 1);
				// 处理删除按钮
				if (v.getId() == deleteView.getId()) {
					GameActivity.instance.showLoading();
					// Sets the position on the cached 15004 request object, then sends that
					// request by code.
					ViewPositionRequest request = (ViewPositionRequest) GameData
							.getData().get(
									15004);
					request.setPosition(mapX, mapY);
					if (collection != null) {
						// The entry leaves the local list right away, before the server replies;
						// the 15004 reply then reloads the full list.
						MapCollectionDialog.getCollections(MapCollectionDialog.this).remove(collection);
						CollectionAdapter.this.notifyDataSetChanged();
					}
					GameData.getData()
							.request(MapCollectionDialog.this,
									15004);
					return;
				}

				// 处理列表按钮
				GameActivity.instance.getSceneHolder()
						.getMapController().selectTile(mapX, mapY);

				WindowFrame wm = getPresenter(MapCollectionDialog.this);
				wm.closeWindow();
			}
		}
	}

	/**
	 * These static accessors give the inner adapter and holder the dialog's activity, list and
	 * window manager.
	 */
	public static GameActivity getStringContext(MapCollectionDialog m)
	{
		return m.activity;
	}
	
	public static GameActivity getInflateContext(MapCollectionDialog m)
	{
		return m.activity;
	}
	
	public static GameActivity getResourceContext(MapCollectionDialog m)
	{
		return m.activity;
	}
	
	public static ArrayList getCollections(MapCollectionDialog m)
	{
		return m.collections;
	}
	
	public static WindowFrame getPresenter(MapCollectionDialog m)
	{
		return m.baseWindow;
	}
}
