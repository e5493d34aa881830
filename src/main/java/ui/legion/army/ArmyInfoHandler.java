/*
 * Loads a legion's army list and opens it: requestArmyInfo sets the id of the 14013 CityDetail
 * from the value of the 14008 LegionInfo, shows the loading indicator and registers this listener
 * for 14013 and 14025, and when 14025 finishes, onProtocolFinished hides the indicator and shows a
 * new LegionArmyPanel.
 */
package ui.legion.army;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.event.CityDetail;
import app.net.packet.event.LegionInfo;

import com.belleria.war2victory.activity.GameActivity;

/** 军团信息-军队清单 */
public class ArmyInfoHandler implements ProtocolListener {

	/** 发送协议 */
	public void requestArmyInfo() {
		CityDetail protocol = (CityDetail) GameData.getInstance().getProtocol(14013);
		LegionInfo legionInfo = (LegionInfo) GameData.getInstance().getProtocol(14008);
		int cityId = legionInfo.getValue();
		// The city id is written into the protocol object before the listener is registered.
		protocol.setId(cityId);
		GameData.getInstance().getProtocol(14025);
		GameActivity.instance.showLoading();
		GameData.getInstance().register(this, 14013, 14025);
	}

	/** 打开军队清单 */
	public void openArmyWindow() {
		GameActivity.instance.hideLoading();
		LegionArmyPanel panel = new LegionArmyPanel();
		GameActivity.instance.windowManager.show(panel);
	}

	/** 军队清单 */
	@Override
	public void onProtocolFinished(Protocol protocol) {
		// A finished 14013 falls to the default branch and does nothing, so the panel is built
		// only after 14025 completes.
		switch (protocol.protocolId) {

			case 14025:
				openArmyWindow();
				break;
			default:
				break;
		}
	}

}
