/*
 * Sends protocol 10002 with a chosen server id and, when that protocol finishes, opens a
 * MissionDetailPage for the account. mode records which constructor ran and becomes the page's
 * openFrom.
 */
package app.battle.action2;

import app.net.GameData;
import app.net.Protocol;
import app.net.msg.ResultMessage;
import app.battle.step.BaseCommand;
import app.ui.dialog.TabWindow;
import app.mission.ui.MissionDetailPage;

public class OpenWorldAction extends BaseCommand {
	public String	account;
	public byte		mode		= 0;
	public boolean	keepSession	= false;
	public int		serverId;
	
	public TabWindow	request;
		
	public OpenWorldAction(TabWindow request, String account, int serverId, boolean keepSession) {
		this.request = request;
		this.account = account;
		this.serverId = serverId;
		this.keepSession = keepSession;
		mode = 0;
	}
		
	/**
	 * Sets mode to 1 after delegating, overriding the 0 set by the full constructor; request is
	 * null and keepSession is false.
	 */
	public OpenWorldAction(String account, int serverId) {
		this(null, account, serverId, false);
		mode = 1;
	}
	
	/**
	 * Keeps mode at 0; only request is fixed to null.
	 */
	public OpenWorldAction(String account, int serverId, boolean keepSession) {
		this(null, account, serverId, keepSession);
		mode = 0;
	}
	
	@Override
	public void execute() {
		super.execute();
		
		((ResultMessage) GameData.getInstance().getProtocol(10002))
				.setServerId(serverId);
		
		// The server id is written into the shared protocol 10002 object just before sending, so
		// the request carries this action's serverId.
		GameData.getInstance().sendProtocolIds(this, 10002);
	}
	
	@Override
	public void onProtocolFinished(Protocol p) {
		// Other protocol ids are ignored; the loading indicator is hidden before the page opens.
		if (p.protocolId == 10002) {
			activity.hideLoading();
			// _isAutoGetReward is static, so it is shared by every MissionDetailPage and keeps this value
			// until another action writes it.
			MissionDetailPage._isAutoGetReward= keepSession;
			MissionDetailPage page = new MissionDetailPage(request, account);
			page.openFrom = this.mode;
			activity.windowManager.showWindow(page);
		}
	}
}
