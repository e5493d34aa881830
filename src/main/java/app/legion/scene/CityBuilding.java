/*
 * One of the fixed base buildings, placed and skinned from BuildingLayout by its id. reset clears
 * the highlight and, if the id appears among the entries of the cached 14010 reply, dispatches on
 * the id to a local window or a server request. The replies handled in onProtocolFinished then
 * hide the loader and open the matching window. requestDefence and requestStorage read the base id
 * from the cached 14008 reply, so they depend on that reply having arrived. Drawing follows the
 * same highlighted-and-on-screen rule as the other legion sprites.
 */
package app.legion.scene;

import app.alliance.tech.ui.AllianceTechListView;
import app.battle.step.ArmyRecallStep;
import app.game.action.GameUtils;
import app.game.action.ScreenScale;
import app.game.hud.PanelFactory;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.legion.logistics.LogisticsCenterWindow;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.StatusProtocol;
import app.net.packet.event.BuildingDetail;
import app.net.packet.event.KindListResponse;
import app.net.packet.event.LegionStorageInfo;
import app.net.packet.event.OptionalIntResponse;
import app.net.packet.event.UnitListResponse;
import ui.legion.army.ArmyInfoHandler;
import app.ui.mainscene.MainSceneUi;
import app.union.ui.AllianceDefencePage;
import app.union.ui.AllianceIntelligencePage;
import app.union.ui.MailTabGroup;
import app.union.ui.MessageBoardPage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CityBuilding extends MapSprite implements ProtocolListener {
	public Bitmap image;
	public final int buildingId;
	
	public String imageKey = "";
	
	public CityBuilding(int id) {
		buildingId = id;
		// The id indexes the BuildingLayout tables, so it must lie between 0 and 9.
		Point pt = BuildingLayout.getPosition(buildingId);
		setOffset(pt.x, pt.y);
		setImage(BuildingLayout.getKey(buildingId));
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint, int toScrX, int toScrY) {
		super.draw(canvas, paint, toScrX, toScrY);
		if (state == 0) {
			return;
		} 
		if (image == null) {
			return;
		}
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
	public void onProtocolFinished(Protocol protocol) {
		// The cases match the ids this class sends.
		switch (protocol.protocolId) {
		case 14034: {
			openDefencePage(protocol);
			break;
		}
		case 14014: {
			openTechList(protocol);
			break;
		}
		case 14021: {
			openLogisticsCenter(protocol);
			break;
		}
		case 5014: {
			openIntelligencePage();
			break;
		}
		}
	}

	@Override
	public boolean hitTest(int x, int y) {
		// building 1 has its touch area shifted down by 30 pixels
		if (buildingId == 1) {
			return GameUtils.isPointInRect(x, y, screenX, screenY + 30, width, height);
		} else {
			return GameUtils.isPointInRect(x, y, screenX, screenY, width, height);
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		if (!isBuildable()) {
			showUnavailableMessage();
			return;
		}
		
		// Ids 0 to 8 each start an action, and ids 0 and 1 hand off to other classes; id 9 reaches
		// the empty default and does nothing.
		switch (buildingId) {
		case 0: {
			ArmyRecallStep cmdline = new ArmyRecallStep();
			cmdline.execute();
			break;
		}
		case 1: {
			ArmyInfoHandler cmdline = new ArmyInfoHandler();
			cmdline.requestArmyInfo();
			break;
		}
		case 2: {
			openMessageBoard();
			break;
		}
		case 3: {
			requestIntelligence();
			break;
		}
		case 4: {
			startCreateFlow();
			break;
		}
		case 5: {
			openMemberTabs();
			break;
		}
		case 6: {
			requestTechList();
			break;
		}
		case 7: {
			requestStorage();
			break;
		}
		case 8: {
			requestDefence();
			break;
		}
		default:
		}
	}
	
	public boolean isBuildable() {
		GameData client = GameData.getInstance();
		KindListResponse city_info = (KindListResponse) client.getProtocol(14010);
		
		// An empty entry list makes every building unavailable, so reset only shows the message.
		for (int i = 0; i < city_info.entries.size(); i++) {
			if (this.buildingId == city_info.entries.get(i).index) {
				return true;
			}
		}
		return false;
	}
	
	public void releaseImage() {
		GameUtils.recycleBitmap(image);
		image = null;
	}
	
	public void requestIntelligence() {
		GameActivity.instance.showLoading();
		GameData.getInstance().send(this, 5014);
	}
	
	public void openMemberTabs() {
		MailTabGroup win = new MailTabGroup();
		GameActivity.instance.windowManager.showWindow(win);
	}
	
	public void requestTechList() {
		GameActivity.instance.showLoading();
		GameData.getInstance().send(this, 14014);
	}
	
	public void requestDefence() {
		GameData client = GameData.getInstance();
		OptionalIntResponse idResponse = (OptionalIntResponse) client.getProtocol(14008);
		BuildingDetail request = (BuildingDetail) client.getProtocol(14034);
		
		// The detail request uses the base id from 14008 with a fixed kind of 2, not this
		// building's own id.
		request.setBuildingId(idResponse.getValue(), 2);
		
		GameActivity.instance.showLoading();
		GameData.getInstance().send(this, 14034);
	}
	
	public final void startCreateFlow() {
		// The loader stays up through the whole 20008 chain until openBuildDialog or an error
		// reply hides it.
		GameActivity.instance.showLoading();
		new RetryConfirmHandler().sendFirstRequest();
	}
	
	public void requestStorage() {
		GameData client = GameData.getInstance();
		OptionalIntResponse idResponse = (OptionalIntResponse) client.getProtocol(14008);
		LegionStorageInfo request = (LegionStorageInfo) client.getProtocol(14021);
		
		request.setId(idResponse.getValue());
		
		GameActivity.instance.showLoading();
		GameData.getInstance().send(this, 14021);
	}
	
	public void openMessageBoard() {
		GameActivity.instance.hideLoading();
		MessageBoardPage info = new MessageBoardPage(null);
		GameActivity.instance.windowManager.showWindow(info);
	}
	
	public void openDefencePage(Protocol response) {
		GameActivity.instance.hideLoading();
		BuildingDetail data = (BuildingDetail) response;
		AllianceDefencePage win = new AllianceDefencePage(data.buildingId);
		GameActivity.instance.windowManager.showWindow(win);
	}
	
	public void openIntelligencePage() {
		GameActivity.instance.hideLoading();
		AllianceIntelligencePage win = new AllianceIntelligencePage();
		GameActivity.instance.windowManager.showWindow(win);
	}
	
	public void openTechList(Protocol response) {
		GameActivity.instance.hideLoading();
		// The 14014 reply is cast to UnitListResponse, so it must be that type.
		AllianceTechListView win = new AllianceTechListView(GameActivity.instance, (UnitListResponse)response);
		GameActivity.instance.windowManager.showWindow(win);
	}
	
	public final void openBuildDialog() {
		GameActivity.instance.hideLoading();
		PanelFactory fac = new PanelFactory();
		GameActivity.instance.windowManager.showWindow(fac.createPanelView(GameActivity.instance, null));
	}
	
	public void openLogisticsCenter(Protocol response) {
		GameActivity.instance.hideLoading();
		LogisticsCenterWindow win = new LogisticsCenterWindow(GameActivity.instance);
		GameActivity.instance.windowManager.showWindow(win);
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
	
	public void showUnavailableMessage() {
		String prefix = BuildingLayout.getLabel(buildingId);
		String suffix = GameActivity.instance.getString(R.string.S11084);
		String message = prefix + suffix;
		MainSceneUi.getInstance().animToast.showMessage(message);
	}
	
	// sends protocol 20008 three times with changing parameters, then opens the build panel
	public class RetryConfirmHandler implements ProtocolListener {
		/**
		 * One handler instance reuses a single shared 20008 protocol object across all three
		 * sends, changing its parameters between them.
		 */
		public final GameData client = GameData.getInstance();
		public StatusProtocol request;
		/**
		 * Counts 20008 replies received in the current chain.
		 */
		public byte retry = 0;
		
		public void sendFirstRequest() {
			request = (StatusProtocol) client.getProtocol(20008);
			// The first request uses parameters (0, 10, 0).
			request.setRequest((byte) 0, (byte) 10, 0);
			client.send(this, request.protocolId);
		}
		
		@Override
		public void onProtocolFinished(Protocol response) {
			if (response.protocolId == 20008) {
				// Trace: the first success gives retry 1 and hits default, giving (1, 0, 0); the
				// second gives retry 2 and (2, 10, 1); the third gives retry 3, resets the counter
				// and opens the build panel.
				retry++;
				if (response.stateCode == 1) {
					if (retry < 3) {
						switch (retry) {
						default : {
							request.setRequest((byte) 1, (byte) 0, 0);
							break;
						}
						case 2 : {
							request.setRequest((byte) 2, (byte) 10, 1);
							break;
						}
						}
						client.send(this, request.protocolId);
						
					} else {
						retry = 0;
						openBuildDialog();
					}
					
				} else {
					// Any state code other than 1 ends the chain with a toast instead of another
					// send.
					GameActivity.instance.hideLoading();
					MainSceneUi.getInstance().animToast.showMessage(response.errorMessage);
				}
			}
		}
	}
}
