package app.battle.action2;

import app.net.Protocol;
import app.battle.step.BaseCommand;
import app.ui.dialog.TabWindow2;
import app.mission.ui.TaskListPage;

public class StartBattleAction extends BaseCommand {
	
	public int	stage	= 0;
	
	public StartBattleAction() {
		this(0);
	}
	
	public StartBattleAction(int stage) {
		this.stage = stage;
	}
	
	@Override
	public void execute() {
		super.execute();
		
		// 开始
		network.sendProtocolIds(this, 10005);
	}
	
	@Override
	public void onProtocolFinished(Protocol p) {
		// Acts only when protocolId equals 10005, the id sent in execute; the opened page starts
		// on the tab given as stage.
		if (p.protocolId == 10005) {
			activity.hideLoading();
			
			TabWindow2 page = new TaskListPage();
			page.selectTab(stage);
			activity.windowManager.showWindow(page);
		}
	}
	
}
