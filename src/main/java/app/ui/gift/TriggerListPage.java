package app.ui.gift;

import app.battle.panel.RankObserverHub;
import app.net.GameData;
import app.net.protocol.reply.GiftInfo;
import app.net.protocol.reply.ResourceStore;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * Builds the trigger-gift tab window from the 1035 ResourceStore reply, adding one TriggerPage per
 * stored gift, all sharing one observer hub that is released when the window is hidden.
 */
public class TriggerListPage extends TabWindow2 {
	public RankObserverHub registry;
	
	public TriggerListPage(TabWindow parent) {
		super(parent, true);
		
		setTitleRes(R.string.nv01s856);
		registry = new RankObserverHub();
		
		ResourceStore store = (ResourceStore) GameData.getInstance().getReply(1035);
		if (store.count > 0) {
			for (int i = 0; i < store.count; i++) {
				// Index i selects the i-th value in the map's iteration order; the values array is
				// rebuilt on every pass, and the loop bound comes from store.count rather than the
				// map size.
				GiftInfo gift = (GiftInfo) store.gifts.values().toArray()[i];
				addPage(new TriggerPage(GameActivity.instance, gift, registry));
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
