/*
 * Shows the detail of the field tile held in the shared MarchState. The left pane has an animated
 * tile picture, name and coordinates; the right pane has stock, rates, time and harvest; the
 * bottom has a collect button. refreshViews fills the right pane from MarchState and is rerun by
 * SecondTicker through update, but only when getState() was 2 as registerListener ran. Collecting
 * follows a message chain: startCollect flags cached message 15008, onProtocolFinished then
 * registers for 15002 and 15016, and the 15016 result refreshes or closes the parent window. Both
 * the resource button and the special button open TreasureItemPanel2 for the tile's extra item.
 */
package app.map.dialog;

import app.net.message.config.CityDetailResponse;
import app.net.message.config.ObjectDetailResponse;
import app.net.message.config.StringLongMessage;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;
import march.state.MarchState;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.NetAnimationView;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class MapTileDialog extends TwoPaneWindow implements Observer, ProtocolListener {
	@Override
	public void onHide() {
	}
	@Override
	public void onRemove() {
	}
	
	/**
	 * A single instance, built in the constructor, is shared by resButton and specialButton. It
	 * reads tileData at click time, so the panel gets the extra item's owner, count, id and name
	 * as they are then.
	 */
	public ResClickListener resClickListener;
	public class ResClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			SoundPlayer.playButtonSound((byte) 1);
			activity.windowManager.showWindow(new TreasureItemPanel2(MapTileDialog.this, 
					tileData.getExtraOwner(), tileData.getExtraCount(), 
					tileData.getExtraId(), tileData.getExtraName())
			);
		}
	}
	
	public MarchState tileData;
	
	public NetAnimationView tileView;
	public TextView nameView;
	public TextView coordinateView;
	public TextView maxStockView;
	public TextView basicSpeedView;
	public TextView officerSpeedView;
	public TextView remainingTimeView;
	public TextView armyLoadView;
	public TextView harvestView;
	public ImageView resIconView;
	public ImageView specialIconView;
	public View resButton;
	public View specialButton;
	public Button collectButton;
	public View specialRow;
	public View specialLine;
	
	/**
	 * Shown in all four state-dependent right-pane fields whenever getState() is not 2.
	 */
	public String emptyValue = "--";
	/**
	 * Format string from resource nv01s271, applied to both getRate() and getProduction().
	 */
	public String speedFormat;
	
	@Override
	public void onDeselected() {
	}
	
	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onSelected() {
	}
	
	public MapTileDialog(TabWindow parent) {
		super(GameActivity.instance, parent);
		
		CityDetailResponse cityDetail = (CityDetailResponse) GameData.getInstance().getMessage(15016);
		// Read here because refreshViews, run from createContentView after the constructor,
		// formats with it.
		speedFormat = activity.getString(R.string.nv01s271);
		tileData = MarchState.getInstance();
		resClickListener = new ResClickListener();
		
		setTitle(cityDetail.title + "(等级" + cityDetail.cityState + ")");
	}
	
	/**
	 * Always unregisters the event code first and registers again only in state 2, so outside
	 * state 2 update is not subscribed. It is called only from createContentView.
	 */
	public final void registerListener() {
		SecondTicker.getInstance().unregisterObserver(EventCodes.mapTileDetail);
		if(2 == tileData.getState()) {
			SecondTicker.getInstance().registerObserver(EventCodes.mapTileDetail, this);
		}
	}
	
	@Override
	public View createContentView() {
		// refreshViews writes resButton and the right-pane views, so those fields must be assigned
		// by the time it runs after super.createContentView.
		View v = super.createContentView();
		refreshViews();
		registerListener();
		
		return v;
	}
	
	@Override
	public View createBottomView() {
		View v = View.inflate(activity, R.layout.map_collection_details_bottom, null);
		collectButton = (Button) v.findViewById(R.id.map_field_collection_button);
		// Visibility is decided once here from getState(); refreshViews never changes it.
		collectButton.setVisibility(2 == tileData.getState() ? View.VISIBLE : View.GONE);
		collectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				// collecting this early needs a confirmation first
				if(tileData.getElapsed() < 900000) {
					DialogHelper.showMessageResDefault(R.string.nv01s272, new OnClickListener() {
						public void onClick(View v) {
							startCollect();
						}
					});
				} else if(tileData.getSpeed() <= 0) {
					// Reached only when getElapsed() is at least 900000 and getSpeed() is zero or
					// less. No request is sent.
					MainSceneUi.getInstance().animToast.showToast(R.string.nv01s287);
				} else {
					startCollect();
				}
			}
		});
		return v;
	}
	
	@Override
	public View createLeftView() {
		View v = View.inflate(activity, R.layout.dialog_map_tile_left, null);
		
		tileView = (NetAnimationView)v.findViewById(R.id.map_tile);
		nameView = (TextView)v.findViewById(R.id.map_tile_name);
		coordinateView = (TextView)v.findViewById(R.id.coordinate);
		resIconView = (ImageView)v.findViewById(R.id.map_restype);
		
		resButton = (View)v.findViewById(R.id.map_restype_button);
		resButton.setOnClickListener(resClickListener);
		
		// The tile animation is picked by getName() within the "map" set, while the label shows
		// getDesc().
		tileView.setAnimation(tileData.getName(), "map");
		nameView.setText(tileData.getDesc());
		coordinateView.setText(formatCoordinate(tileData.getPosX(), tileData.getPosY()));
		
		// The battle report view is removed from the layout, while map_collect is hidden but keeps
		// its space.
		v.findViewById(R.id.map_battlereport).setVisibility(View.GONE);
		v.findViewById(R.id.map_collect).setVisibility(View.INVISIBLE);
		return v;
	}
	
	@Override
	public View createRightView() {
		View v = View.inflate(activity, R.layout.map_collection_details, null);
		
		maxStockView = (TextView) v.findViewById(R.id.map_collection_details_maxstock_value);
		basicSpeedView = (TextView) v.findViewById(R.id.map_collection_details_basicacquisitionspeed_value);
		officerSpeedView = (TextView) v.findViewById(R.id.map_collection_details_officeracquisitionspeed_value);
		remainingTimeView = (TextView) v.findViewById(R.id.map_collection_details_remainingtime_value);
		armyLoadView = (TextView) v.findViewById(R.id.map_collection_details_armyload_value);
		harvestView = (TextView) v.findViewById(R.id.map_collection_details_harvest_value);
		specialIconView = (ImageView) v.findViewById(R.id.map_collection_details_special_icon);
		specialRow = v.findViewById(R.id.map_collection_details_special_row);
		specialLine = v.findViewById(R.id.map_collection_details_special_line);
		
		specialButton = v.findViewById(R.id.map_collection_details_special_button);
		specialButton.setOnClickListener(resClickListener);
		
		return v;
	}
	
	public void update(Observable observable, Object data) {
		refreshViews();
	}
	
	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Dispatches on protocol.protocolId. 15008 comes back from startCollect, then 15016 from
		// the follow-up request.
		switch(protocol.protocolId) {
		case 15008: {
			ObjectDetailResponse object = (ObjectDetailResponse) GameData.getInstance().getMessage(15002);
			CityDetailResponse city = (CityDetailResponse) GameData.getInstance().getMessage(15016);
			// Stores the tile position into the cached 15002 and 15016 messages before registering
			// for them.
			object.setPosition(tileData.getPosX(), tileData.getPosY());
			city.setPosition(tileData.getPosX(), tileData.getPosY());
			
			GameData.getInstance().addListener(this, 15002, 15016);
			return;
		}
		case 15016: {
			GameActivity.instance.sceneHolder.getMapManager().requestTile(tileData.getPosX(), tileData.getPosY());
			
			// stateCode 1 asks the parent window to refresh and 2 closes it; other codes do
			// neither. The result toast and hideLoading run in all cases, ending the loading shown
			// by startCollect.
			switch(protocol.stateCode) {
			case 1:
				parentWindow.refresh();
				break;
			case 2:
				parentWindow.close();
			}
			
			StringLongMessage info = (StringLongMessage) GameData.getInstance().getMessage(15008);
			MainSceneUi.getInstance().animToast.showTextToast(info.name);
			
			GameActivity.instance.hideLoading();
		}
		}
	}
	
	/**
	 * Shows loading, stores getCityId() as flags on cached message 15008 and registers for 15008.
	 * The reply is handled in onProtocolFinished.
	 */
	public final void startCollect() {
		GameActivity.instance.showLoading();
		((StringLongMessage)GameData.getInstance().getMessage(15008)).setFlags(tileData.getCityId());
		GameData.getInstance().addListener(this, 15008);
	}
	
	/**
	 * Formats two ints as a bracketed pair: (12, 34) gives "[12,34]".
	 */
	public final String formatCoordinate(int stock, int storage) {
		return "[" + stock + "," + storage + "]";
	}
	
	public final void refreshViews() {
		// Shows remaining over total; for example, 300 remaining of 1000 reads "300/1000".
		maxStockView.setText(Integer.toString(tileData.getRemaining()) + 
				"/" + Integer.toString(tileData.getTotal()));
		basicSpeedView.setText(String.format(speedFormat, tileData.getRate()));
		
		if(tileData.isFinished()) {
			// The default bitmap goes in first, then showImageById is asked for the cimelia sprite
			// of getExtraId(). The same is done for both icons.
			resIconView.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
			ImageLoader.showImageById(tileData.getExtraId(), SpriteType.cimelia, resIconView);
			specialIconView.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
			ImageLoader.showImageById(tileData.getExtraId(), SpriteType.cimelia, specialIconView);
			specialLine.setVisibility(View.VISIBLE);
			specialRow.setVisibility(View.VISIBLE);
			resButton.setVisibility(View.VISIBLE);
		} else {
			resButton.setVisibility(View.GONE);
			specialLine.setVisibility(View.GONE);
			specialRow.setVisibility(View.GONE);
		}
		
		// In state 2 the four fields show getProduction(), the getEta() countdown, getSpeed() in
		// the army load view and getHarvested(); in any other state each shows emptyValue.
		if(2 == tileData.getState()) {
			officerSpeedView.setText(String.format(speedFormat, tileData.getProduction()));
			remainingTimeView.setText(GameUtils.formatCountdown(tileData.getEta()));
			armyLoadView.setText(Integer.toString(tileData.getSpeed()));
			harvestView.setText(Integer.toString(tileData.getHarvested()));
		} else {
			officerSpeedView.setText(emptyValue);
			remainingTimeView.setText(emptyValue);
			armyLoadView.setText(emptyValue);
			harvestView.setText(emptyValue);
		}
	}
}
