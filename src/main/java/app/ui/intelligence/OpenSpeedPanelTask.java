/*
 * Sets the alarm item's id on the stockpile protocol 20014 and registers for its response.
 * BuildSpeedPanel is built only in that callback, so its adapter reads the list returned for that
 * item.
 */
package app.ui.intelligence;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.AlarmItem;
import app.net.packet.StockpileData;
import app.ui.dialog.TabWindow;

/**
 * 请求仓库数据后打开建造加速面板
 */
public class OpenSpeedPanelTask extends BaseCommand {

	public AlarmItem info;
	public TabWindow parentPanel;

	public OpenSpeedPanelTask(AlarmItem pageEntry, TabWindow tabWindow) {
		info = pageEntry;
		parentPanel = tabWindow;
	}

	@Override
	public void execute() {
		super.execute();

		StockpileData data = (StockpileData) GameData.getInstance().getProtocol(20014);
		data.setId(info.id);

		GameData.getInstance().registerListener(this, 20014);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
			case 20014: {
				// Opened as draggable, with the stored parent window passed on so the panel's row
				// tasks can use it.
				BuildSpeedPanel buildSpeedPanel = new BuildSpeedPanel(activity, parentPanel, true, info);
				windowManager.showWindow(buildSpeedPanel);
				activity.hideLoading();
			}
			break;
		}
	}

}
