/*
 * A legion slot sprite whose kind picks its offset and image through LegionSlotPoints, and whose
 * availability is fixed at construction by looking for the kind among the entries of the cached
 * 14009 reply. In reset an unavailable slot shows a toast; otherwise gridY decides between a
 * kind-specific request and a 14030 fortress info request. Replies arrive in onProtocolFinished:
 * 14030 opens the fortress window or shows a toast, and 14034 opens the defence page. The image is
 * drawn only while highlighted and overlapping the screen.
 */
package app.legion.scene;

import app.game.action.GameUtils;
import app.game.action.ScreenScale;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.event.FortressInfoResponse;
import app.net.packet.event.BuildingDetail;
import app.net.packet.event.MultiListResponse;
import ui.legion.fortress.LegionFortressWindow;
import app.ui.mainscene.MainSceneUi;
import app.union.ui.AllianceDefencePage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class BarracksBuilding extends MapSprite implements ProtocolListener {
	public Bitmap image;
	public MultiListResponse cityInfo;
	
	public final int kind;
	public final int gridX;
	public final int gridY;
	public final boolean canBuild;
	
	public String imageKey = "";
	
	public BarracksBuilding(int col, int row, int kind) {
		// cityInfo and kind must be set before checkRequirement runs, because canBuild is final
		// and computed once here.
		cityInfo = (MultiListResponse) GameData.getInstance().getProtocol(14009);
		this.gridX = col;
		this.gridY = row;
		this.kind = kind;
		Point pt = LegionSlotPoints.getPoint(kind);
		setOffset(pt.x, pt.y);
		setImage(LegionSlotPoints.getSpriteKey(kind));
		canBuild = checkRequirement();
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint, int toScrX, int toScrY) {
		super.draw(canvas, paint, toScrX, toScrY);
		// State 0 is the unhighlighted state set by MapSprite; any state other than 0 and 4 passes
		// these checks but draws nothing.
		if (state == 0) {
			return;
		} 
		if (image == null) {
			return;
		}
		// The test area is one cell larger than the screen in each direction, so sprites partly
		// past the edge still draw.
		if (!GameUtils.isRectOverlap(
				screenX, screenY, width, height, 
				0, 0, 
				ScreenScale.screenLongSide + ScreenScale.cellWidth, 
				ScreenScale.screenShortSide + ScreenScale.cellHeight)) {
			return;
		}
		
		if (state == 4) {
			canvas.drawBitmap(image, screenX, screenY, paint);
		}
	}

	@Override
	public void onProtocolFinished(Protocol response) {
		switch (response.protocolId) {
		case 14030: {
			GameActivity.instance.hideLoading();
			FortressInfoResponse data = (FortressInfoResponse) response;
			// A status of 0 only shows a toast; any other status opens the fortress window for
			// this kind and gridY.
			if (data.status == 0) {
				MainSceneUi.getInstance().animToast.showMessageRes(R.string.V24S09867);
			} else {
				LegionFortressWindow win = new LegionFortressWindow(GameActivity.instance, kind, gridY);
				GameActivity.instance.windowManager.showWindow(win);
			}
			break;
		}
		case 14034: {
			openDefencePage(response);
			break;
		}
		}
	}

	@Override
	public void reset() {
		super.reset();
		// super.reset has already cleared the highlight; a slot whose kind is missing from the
		// 14009 list stops here with a message.
		if (!canBuild) {
			showUnavailableMessage();
			return;
		}
		
		// Rows 0 and 2 act directly through startAction; every other row first asks the server for
		// fortress info.
		if (gridY == 0 || gridY == 2) {
			startAction();
		} else {
			requestFortressInfo();
		}
	}
	
	public boolean checkRequirement() {
		// Linear scan by kind; an empty entry list makes every slot unavailable.
		for (int i = 0; i < cityInfo.entries.size(); i++) {
			if (kind == cityInfo.entries.get(i).index) {
				return true;
			}
		}
		return false;
	}
	
	public void releaseImage() {
		GameUtils.recycleBitmap(image);
		image = null;
	}
	
	public void requestFortressInfo() {
		GameActivity.instance.showLoading();
		FortressInfoResponse data = (FortressInfoResponse) GameData.getInstance().getProtocol(14030);
		// The target is written into the shared 14030 protocol object before sending, since send
		// is given only the id.
		data.setTarget(gridX, kind);
		GameData.getInstance().send(this, 14030);
	}
	
	public void openDefencePage(Protocol response) {
		GameActivity.instance.hideLoading();
		BuildingDetail data = (BuildingDetail) response;
		AllianceDefencePage win = new AllianceDefencePage(data.buildingId);
		GameActivity.instance.windowManager.showWindow(win);
	}
	
	public void setImage(String key) {
		// The same key reference means this image is already loaded, so the load and size update
		// are skipped.
		if (imageKey == key) {
			return;
		}
		imageKey = key;
		image = ImageLoader.loadAssetPng(imageKey, SpriteType.legionbuilding);
		// width and height feed hitTest and the on-screen overlap check in draw.
		width = image.getWidth();
		height = image.getHeight();
	}
	
	public void showUnavailableMessage() {
		String prefix = BuildingLayout.getLabel(kind);
		String suffix = GameActivity.instance.getString(R.string.S11084);
		// The message is the kind's label followed by a shared suffix string.
		String message = prefix + suffix;
		MainSceneUi.getInstance().animToast.showMessage(message);
	}
	
	public void startAction() {
		// Kind 2 hands off to BuildingRequest, kinds 0, 1, 3 and 4 request 14034 building detail,
		// and any other kind does nothing.
		switch (kind) {
		case 2: {
			BuildingRequest cmdline = new BuildingRequest();
			cmdline.send();
			break;
		}
		case 0:
		case 1:
		case 3:
		case 4: {
			BuildingDetail request = (BuildingDetail) GameData.getInstance().getProtocol(14034);
			request.setBuildingId(gridX, kind);
			GameActivity.instance.showLoading();
			GameData.getInstance().send(this, 14034);
			break;
		}
		}
	}
}
