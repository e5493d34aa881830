/*
 * Sprite for one building item from a 14011 list, positioned by the item's index and carrying a
 * StatusBadge whose state comes from the item's count and whose timer comes from its value. It
 * draws at full brightness when state is 0 and dimmed otherwise, and the badge follows its screen
 * position. In reset, badge state 2 sends 14012 with the item id and badge state 1 opens the
 * energy window. The 14012 reply shows a toast, zeroes the badge and re-requests 2026 and 14011,
 * whose reply replaces buildingInfo by item id.
 */
package app.legion.scene;

import app.game.action.GameUtils;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.event.ItemSlotListResponse;
import app.net.packet.event.ValueResponse;
import ui.legion.energy.LegionEnergyWindow;
import app.widget.button.InfoToast;
import app.image.ImageLoader;
import app.image.SpriteType;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.belleria.war2victory.activity.GameActivity;

public class LegionBuilding extends MapSprite implements ProtocolListener {
	public Bitmap image;
	public StatusBadge progressBar;
	
	public ItemSlotListResponse.Item buildingInfo;
	public int level;
	
	public String imageKey = "";
	
	public LegionBuilding(ItemSlotListResponse.Item info) {
		buildingInfo = info;
		Point pt = LegionBuildingPoints.getPoint(info.index);
		setOffset(pt.x, pt.y);
		// level still holds its default of 0 here, so the level-0 prefix is used.
		setImage(LegionBuildingPoints.getPrefix(level));
		progressBar = new StatusBadge();
		progressBar.setState(info.count);
		progressBar.setPosition(pt.x, pt.y);
		progressBar.setTimer(info.value);
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint, int toScrX, int toScrY) {
		super.draw(canvas, paint, toScrX, toScrY);
		if (image == null) {
			return;
		}
		
		// Unlike the other legion sprites, state 0 draws normally and the highlighted state draws
		// dimmed.
		if (state == 0) {
			canvas.drawBitmap(image, screenX, screenY, paint);
		} else {
			canvas.drawBitmap(image, screenX, screenY, GameUtils.getDimPaint());
		}
		
		// The badge is moved to the sprite's current screen position on every draw, replacing the
		// map offset set in the constructor.
		progressBar.setPosition(screenX, screenY);
		progressBar.draw(canvas, paint);
	}

	@Override
	public void onProtocolFinished(Protocol response) {
		switch (response.protocolId) {
		case 14011: {
			onBuildingInfo(response);
			break;
		}
		case 14012: {
			onUpgradeResult(response);
			break;
		}
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		if (progressBar.getState() == 2) {
			sendCancelUpgrade();
		}
		if (progressBar.getState() == 1) {
			LegionEnergyWindow win = new LegionEnergyWindow(buildingInfo, progressBar.getTimer());
			GameActivity.instance.windowManager.showWindow(win);
		}
	}
	
	public void updateProgress() {
		progressBar.update();
	}
	
	public void releaseImage() {
		GameUtils.recycleBitmap(image);
		image = null;
	}
	
	public final void sendCancelUpgrade() {
		GameActivity.instance.showLoading();
		ValueResponse data = (ValueResponse) GameData.getInstance().getProtocol(14012);
		data.setId(buildingInfo.itemId);
		GameData.getInstance().send(this, 14012);
	}
	
	public void requestUpgradeStatus() {
		// Sends 2026 and 14011 together; only the 14011 reply is handled by this class.
		GameData.getInstance().send(this, 2026, 14011);
	}
	
	public final void onUpgradeResult(Protocol response) {
		GameActivity.instance.hideLoading();
		// The toast text comes from the cached 14012 object rather than the response argument.
		ValueResponse data = (ValueResponse) GameData.getInstance().getProtocol(14012);
		InfoToast.makeToast(GameActivity.instance, data.text).show();
		progressBar.setState(0);
		requestUpgradeStatus();
	}
	
	public void onBuildingInfo(Protocol response) {
		GameActivity.instance.hideLoading();
		ItemSlotListResponse data = (ItemSlotListResponse) GameData.getInstance().getProtocol(14011);
		// findItem looks the item up by its id, so the new 14011 list must still contain that
		// itemId.
		buildingInfo = data.findItem(buildingInfo.itemId);
		progressBar.setState(buildingInfo.count);
		progressBar.setTimer(buildingInfo.value);
	}
	
	public void setImage(String key) { 
		if (imageKey == key) {
			return;
		}
		imageKey = key;
		image = ImageLoader.loadAssetPng(imageKey, SpriteType.legionbuilding);
		width = image.getWidth();
		height = image.getHeight();
	}
}
