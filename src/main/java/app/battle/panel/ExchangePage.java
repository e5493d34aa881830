/*
 * Builds one tab page per activity group from the activity list that GameData holds under 22031,
 * after dropping unusable entries. A single RankObserverHub is handed to every ActionListPanel
 * page, so hiding this window releases it with one call.
 */
package app.battle.panel;

import app.net.GameData;
import app.net.protocol.detail.ActivityGroup;
import app.net.protocol.detail.ActivityList;
import app.net.protocol.detail.ItemCountTable;
import app.net.protocol.detail.ItemInfo;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

public class ExchangePage extends TabWindow2
{
    public RankObserverHub pageHost;
    
    /**
     * Groups are read in list order up to groupCount, and each group's entries are looked up by
     * the group id.
     */
    public ExchangePage(final TabWindow tabWindow, final boolean b) {
        super(tabWindow, b);
        this.pageHost = new RankObserverHub();
        final ActivityList list = (ActivityList)GameData.getInstance().get(22031);
        for (int i = 0; i < list.groupCount; ++i) {
            final ActivityGroup activityGroup = list.groups.get(i);
            // After each removal, j is stepped back and size is read again, so the element that
            // shifted into slot j is still checked. For example, removing index 2 of 5 entries
            // leaves the next pass at index 2 with a size of 4.
            for (int size = list.activitiesByGroup.get(activityGroup.id).size(), j = 0; j < size; ++j) {
                final ItemInfo itemInfo = list.activitiesByGroup.get(activityGroup.id).get(j);
                // Only entries whose kind is -31 and whose entry in table 22017 has a count of 0
                // are removed; null entries are kept.
                if (itemInfo != null && itemInfo.kind == -31 && ((ItemCountTable)GameData.getInstance().get(22017)).getEntry(itemInfo.id).count == 0) {
                    list.activitiesByGroup.get(activityGroup.id).remove(j);
                    --j;
                    size = list.activitiesByGroup.get(activityGroup.id).size();
                }
            }
            // A group that is empty after filtering gets no page.
            if (list.activitiesByGroup.get(activityGroup.id).size() != 0) {
                this.addPage(new ActionListPanel(null, activityGroup.name, this.pageHost, list.activitiesByGroup.get(activityGroup.id)));
            }
        }
    }
    
    @Override
    public void onSelected() {
        // Selecting this page asks the base window to refresh.
        this.baseWindow.refresh();
    }
    
    @Override
    public void onHide() {
        if (this.pageHost != null) {
            this.pageHost.release();
        }
    }
}
