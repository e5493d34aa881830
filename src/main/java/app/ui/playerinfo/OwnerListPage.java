package app.ui.playerinfo;

import app.net.protocol.reply.MapListReply;
import app.net.protocol.reply.DetailReply;
import app.net.protocol.reply.Record;
import app.net.protocol.detail.ActivityGroup;
import app.net.GameData;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victory.activity.GameActivity;

public class OwnerListPage extends TabWindow2 {
	public int activeGroupIndex;

	public OwnerListPage(TabWindow tabWindow, boolean hideGiftAndMailButton) {
		super(tabWindow, hideGiftAndMailButton);
		MapListReply mapListReply = (MapListReply) GameData.getInstance().getData(1042);
		DetailReply detailReply = (DetailReply) GameData.getInstance().getData(1024);
		// For each group in list order, records whose score equals the group id go into listsById
		// and active ones into pendingById, and one TitleWindow page is added. activeGroupIndex ends
		// on the last group holding a record with state 1, or stays 0.
		for (int i = 0; i < mapListReply.count; i++) {
			ActivityGroup activityGroup = mapListReply.lists.get(i);
			for (int j = 0; j < detailReply.records.size(); j++) {
				Record record = detailReply.records.get(j);
				if (record.score == activityGroup.id) {
					mapListReply.listsById.get(activityGroup.id).add(record);
					if (record.state == 1) {
						activeGroupIndex = i;
					}
				}
			}

			for (int j = 0; j < detailReply.activeRecords.size(); j++) {
				Record record = detailReply.activeRecords.get(j);
				if (record.score == activityGroup.id) {
					mapListReply.pendingById.get(activityGroup.id).add(record);
				}
			}
			addPage(new TitleWindow(GameActivity.instance, tabWindow, activityGroup.id));
		}
	}
}
