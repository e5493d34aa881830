/*
 * Turns union-related UI events into chains of server requests and reacts to each reply.
 * handleMessage shows loading, stores the event type and the typed event in fields, fills the
 * shared packet for one protocol id from GameData and sends it with this as listener.
 * onProtocolFinished branches on the reply id and, where several events share a reply, on the
 * stored eventType, then sends follow-up ids or shows pages and toasts. The type and event fields
 * hold one value each, so a new event replaces the state any earlier chain still reads. Event
 * types with no case show loading but send nothing.
 */
package app.event;

import app.core.message.AllianceRequest;
import app.core.message.ArmyGroupRequest;
import app.core.message.DrillRequest;
import app.core.message.HeroRequest;
import app.core.message.InviteRequest;
import app.core.message.ItemRequest;
import app.core.message.LevelPageRequest;
import app.core.message.GameEvent;
import app.core.message.MessageHandler;
import app.core.message.SpawnRequest;
import app.core.message.UnionApplyData;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.data.LongValuePacket;
import app.net.message.data.ChannelState;
import app.net.message.data.HeadshipInfo;
import app.net.message.data.IdPacket;
import app.net.message.data.MultiPacket;
import app.net.message.data.NameRequest;
import app.net.message.data.SeatRequest;
import app.net.message.data.SettingInt;
import app.net.message.data.StringPacket;
import app.ui.mainscene.MainSceneUi;
import app.union.ui.LevelPageGroup;
import app.union.ui.UnionMainPage;
import app.mail.window.MailDetailWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 同部落相关事件
 */
public class TorvaNorEventHandler implements ProtocolListener,
		MessageHandler, EventHandler {

	/** 事件类型 */
	public int eventType;
	/**
	 * Each typed field keeps the last event of its kind; reply branches read it later, so
	 * handleMessage sets it before sending.
	 */
	public ArmyGroupRequest torvaNor;
	public DrillRequest drillInfo;
	public HeroRequest heroInfo;
	public InviteRequest troopInfo;
	public LevelPageRequest recruitInfo;
	public ItemRequest itemInfo;
	public AllianceRequest rewardInfo;
	public UnionApplyData moveInfo;
	public SpawnRequest spawnInfo;
	public final String tag = "TorvaNorEvent";
	/**
	 * Captured when the handler is built, so GameActivity.instance must already exist by then.
	 */
	public final GameActivity activity = GameActivity.instance;

	@Override
	public void handleMessage(GameEvent event) {
		activity.showLoading();
		eventType = event.getType();

		switch (eventType) {
		// Event 56 writes the slot's count into the shared 5008 packet; its reply only refreshes
		// the window.
		case 56:
			torvaNor = (ArmyGroupRequest) event;

			MultiPacket multiPacket = (MultiPacket) GameData.getInstance().getProtocol(
					5008);
			multiPacket.updateHandler(torvaNor.slotId, torvaNor.count);

			GameData.getInstance().send(this, 5008);

			break;

		// Event 63 leads through 5011 to 1005 and 5001 on success, and the 5001 reply opens
		// UnionMainPage with a toast.
		case 63: {

			spawnInfo = (SpawnRequest) event;

			HeadshipInfo packet = (HeadshipInfo) GameData.getInstance().getProtocol(
					5011);
			packet.setId(spawnInfo.id);
			GameData.getInstance().send(this, 5011);

			break;
		}

		// Event 69 sends 5004, whose reply sends 5003; the 5003 reply closes the current page and
		// shows a toast.
		case 69: {

			moveInfo = (UnionApplyData) event;
			SettingInt packet = (SettingInt) GameData.getInstance().getProtocol(
					5004);
			packet.setValue(moveInfo.value);
			GameData.getInstance().send(this,
					5004);
			break;
		}

		// Event 66 goes on to 5003 only when the 5005 reply has stateCode 1, and 5003 then opens a
		// LevelPageGroup.
		case 66: {

			heroInfo = (HeroRequest) event;

			IdPacket packet = (IdPacket) GameData.getInstance().getProtocol(
					5005);

			packet.setUserId(heroInfo.id);
			GameData.getInstance().send(this, 5005);
			break;

		}

		// Event 67 sends 5016 and 5003 together; 5016 has no reply case below, so the page opens
		// on the 5003 reply.
		case 67: {

			recruitInfo = (LevelPageRequest) event;

			GameData.getInstance().send(this, 5016,
					5003);
			break;
		}

		// Event 73 sends the target name with 5025, then 5024, whose reply closes the page and
		// toasts that name.
		case 73: {

			troopInfo = (InviteRequest) event;

			StringPacket packet = (StringPacket) GameData.getInstance().getProtocol(
					5025);
			packet.setText(troopInfo.targetName);
			GameData.getInstance().send(this, 5025);
			break;
		}

		// Event 74 ends on the 24002 reply, which opens MailDetailWindow with the event's item id,
		// count and value.
		case 74: {

			itemInfo = (ItemRequest) event;
			LongValuePacket packet = (LongValuePacket) GameData.getInstance().getProtocol(
					24002);
			packet.setValue(itemInfo.value);
			GameData.getInstance().send(this, 24002);
			break;
		}

		// Event 76 sends name and slot with 5020; its reply adjusts that slot's count and resends
		// 5008.
		case 76:
			rewardInfo = (AllianceRequest) event;
			NameRequest nameRequest = (NameRequest) GameData.getInstance()
					.getProtocol(5020);
			nameRequest.setNameAndKind(rewardInfo.armyName, rewardInfo.slotId);
			GameData.getInstance().send(this, 5020);
			break;

		// Event 77 sends 5019; its reply selects the slot in the 5008 packet and sends 5008.
		case 77: {
			drillInfo = (DrillRequest) event;
			SeatRequest packet = (SeatRequest) GameData.getInstance().getProtocol(
					5019);
			packet.setSeatAndKind(drillInfo.id, drillInfo.slotId);
			GameData.getInstance().send(this, 5019);
			break;
		}
		}
	}

	@Override
	public void onProtocolFinished(Protocol p) {

		// A reply with stateCode -1 closes the current page and shows a generic toast, whatever the
		// protocol. The per-protocol handling below never sees -1.
		switch (p.stateCode) {

		case -1:
			GameActivity.instance.windowManager.closeCurrent();
			activity.hideLoading();

			MainSceneUi.getInstance().animToast
					.showToastById(R.string.S09682);

			break;

		default:

			// Replies are matched on protocolId against the ids passed to send.
			switch (p.protocolId) {
			// 5008 is the last step for events 56, 76 and 77. Events 76 and 77 reach it through
			// 5020 and 5019, and each gets its own toast. The list page stays and shows the re-read.
			case 5008: {
				activity.hideLoading();

				switch (this.eventType) {

				case 56:
					GameActivity.instance.windowManager.refreshWindow();
					break;

				case 77: {
					GameActivity.instance.windowManager.refreshWindow();

					MainSceneUi.getInstance().animToast
							.showToastById(R.string.S420);

					break;
				}
				case 76: {
					GameActivity.instance.windowManager.refreshWindow();

					MainSceneUi.getInstance().animToast
							.showToastById(R.string.S430);

					break;
				}
				}

				break;
			}

			// A 5027 reply sends 24002 and 5032; the 24002 reply only opens the mail window when
			// the stored type is 74.
			case 5027:
				GameData.getInstance().send(this,
						24002, 5032);
				break;

			case 24002: {
				if (this.eventType == 74) {
					activity.hideLoading();
					MailDetailWindow detailWindow = new MailDetailWindow(
							itemInfo.itemId, itemInfo.count, itemInfo.value);
					GameActivity.instance.windowManager
							.show(detailWindow);
				}
				break;
			}

			case 5005: {
				// stateCode 1 goes on to 5003. Any other code shows the server error message and
				// hides loading.
				switch (p.stateCode) {
				case 1:
					GameData.getInstance().send(this,
							5003);
					break;

				default:
					activity.hideLoading();
					MainSceneUi.getInstance().animToast
							.showToast(p.errorMessage);
					break;
				}
				break;
			}
			case 5004:
				GameData.getInstance().send(this,
						5003);
				break;

			case 5025:
				GameData.getInstance().send(this, 5024);
				break;

			// hideLoading runs after the inner switch for every stored type, including types with
			// no case there.
			case 5003: {
				switch (this.eventType) {

				case 69:
					GameActivity.instance.windowManager.closeCurrent();

					MainSceneUi.getInstance().animToast
							.showToastById(R.string.S09930);
					break;

				case 67: {
					LevelPageGroup page = new LevelPageGroup(
							recruitInfo.id, recruitInfo.type);
					GameActivity.instance.windowManager
							.show(page);
					break;
				}

				case 66: {
					LevelPageGroup page = new LevelPageGroup(
							recruitInfo.id, heroInfo.type);
					GameActivity.instance.windowManager
							.show(page);
					break;
				}
				}
				activity.hideLoading();
				break;
			}

			// The target name fills the S09642 format string, so the toast names whoever the 5025
			// request carried.
			case 5024: {
				if (this.eventType == 73) {
					GameActivity.instance.windowManager.closeCurrent();
					activity.hideLoading();

					String builderName = String.format(
							activity.getString(R.string.S09642),
							troopInfo.targetName);

					MainSceneUi.getInstance().animToast
							.showToast(builderName);
				}
				break;
			}

			// stateCode 1 refreshes through 1005 and 5001, and the 5001 reply ends loading. Code 2
			// shows a fixed toast, and other codes show the server message. Both of these close
			// the current page first.
			case 5011:
			case 5022:
				if (p.stateCode == 1) {
					GameData.getInstance().send(this, 1005, 5001);
				} else if (p.stateCode != 2) {
					GameActivity.instance.windowManager.closeCurrent();
					activity.hideLoading();
					MainSceneUi.getInstance().animToast
							.showToast(p.errorMessage);
				} else {
					GameActivity.instance.windowManager.closeCurrent();
					activity.hideLoading();

					MainSceneUi.getInstance().animToast
							.showToastById(R.string.nv01s192);
				}
				break;

			// A 5012 reply takes the same follow-up as a successful 5011.
			case 5012:
				GameData.getInstance().send(this, 1005, 5001);
				break;

			// The page is lowered only when it held one entry and is above 1, so it never drops
			// below 1. For example, 3 becomes 2, while 1 stays 1.
			case 5020: {
				// The slot's entry is read from the handlers map of the shared 5008 packet,
				// written back with the possibly lowered count, and selected with setSlot before
				// 5008 is resent.
				MultiPacket multiPacket = (MultiPacket) GameData.getInstance().getProtocol(
						5008);
				ChannelState rack = multiPacket.handlers
						.get(rewardInfo.slotId);

				if (rack.entryCount == 1 && rack.flags > 1) {
					rack.flags--;
				}

				multiPacket.updateHandler(rewardInfo.slotId, rack.flags);
				multiPacket.setSlot(rewardInfo.slotId);
				GameData.getInstance().send(this, 5008);
				break;
			}

			case 5019: {

				// Only event 77 selects a slot here; otherwise 5008 goes out with whatever slot
				// the packet already held.
				if (this.eventType == 77) {
					MultiPacket multiPacket = (MultiPacket) GameData.getInstance().getProtocol(
							5008);
					multiPacket.setSlot(drillInfo.slotId);
				}
				GameData.getInstance().send(this, 5008);
				break;
			}

			// Loading ends for any stored type, but only event 63 opens the union page and toasts.
			case 5001:
				activity.hideLoading();

				if (this.eventType == 63) {
					UnionMainPage unionPage = new UnionMainPage();
					GameActivity.instance.windowManager
							.show(unionPage);
					MainSceneUi.getInstance().animToast
							.showToastById(R.string.S191);
				}

				break;
			}
			break;
		}
	}

}
