package app.union.ui;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;

public class UnionEventHandler extends BaseCommand {

	public TabWindow page;
	
	public UnionEventHandler(TabWindow page) {
		this.page = page;
	}
	
	@Override
	public void execute() {
		super.execute();
		
		GameData.getInstance().request(this, 5049);
	}
	
	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Only a reply whose protocolId equals the number passed to request opens the member page
		// and hides loading. Any other reply is ignored.
		if(protocol.protocolId == 5049) {
			// 显示军团成员界面
			RankMemberPage market = new RankMemberPage(GameActivity.instance, page);
			
			windowManager.showWindow(market);
			
			GameActivity.instance.hideLoading();
		}
	}
	
}
