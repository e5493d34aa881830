/*
 * Builds the gift-list tab window by reading the 1036 reply and adding one GiftCardPage per gift
 * group, in the map's iteration order. All card pages share one RankObserverHub created here, and
 * hiding this window releases that hub.
 */
package app.ui.gift;

import app.battle.panel.RankObserverHub;
import app.net.GameData;
import app.net.protocol.reply.GiftGroup;
import app.net.protocol.reply.GiftListResponse;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Map;

public class GiftListPage extends TabWindow2 {
	public RankObserverHub registry;
	
	public GiftListPage(TabWindow parent) {
		super(parent, true);
		
		setTitleRes(R.string.nv01s852);		
		registry = new RankObserverHub();
		GiftListResponse itsp = ((GiftListResponse)GameData.getInstance().getReply(1036));
		// No pages are added when the reply reports zero groups.
		if (itsp.groupCount > 0) {
			for (Map.Entry<Integer, GiftGroup> entry : itsp.groups.entrySet()) {
				GiftGroup group = entry.getValue();
				addPage(new GiftCardPage(GameActivity.instance, group, registry));
			}
		}
	}

	@Override
	public void onHide() {
		if (registry != null) {
			registry.release();
		}
	}
	
	
}
