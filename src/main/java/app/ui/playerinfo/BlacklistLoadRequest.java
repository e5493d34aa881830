package app.ui.playerinfo;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victory.activity.GameActivity;

/**
 * Loads the data the player info panel needs and then opens the panel.
 * 
 */
public class BlacklistLoadRequest implements ProtocolListener {

	/** Specifies which tab to open after the dialog is visible. */
	public int tab = 0;

	public BlacklistLoadRequest() {
	}

	public BlacklistLoadRequest(int tab) {
		this();
		this.tab = tab;
	}

	public void requestData() {
		GameActivity.instance.showLoading();
		// Five protocols are registered here. Only 1017 finishing opens the panel.
		GameData.getInstance().register(this, 8005, 1015, 2001, 1005, 1017);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Runs for every finished protocol, whatever its state code.
		GameActivity.instance.hideLoading();

		if (1017 == protocol.protocolId) {
			TabWindow2 content = new PlayerInfoPanel2();
			// A tab of 0 or less keeps the panel's default tab.
			if (tab > 0) {
				content.selectTab(tab);
			}
			GameActivity.instance.windowManager.showWindow(content);
		}
	}
}
