/*
 * Queue tab of a TrainingQueuePanel: a GridPagerView fed by a TrainingListAdapter over the panel's
 * queue. refreshTimes runs on the panel's ticks and redraws the timers, rebuilding pages only when
 * the item count changed, while rebuildList runs on selection and always rebuilds every page.
 */
package app.telrador;

import app.list.GridPagerView;
import app.ui.dialog.TabWindow;

import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TrainingQueueTab extends TabWindow {
    private final TrainingQueuePanel queuePanel;
    private TrainingListAdapter adapter;
    private GridPagerView listView;

    public TrainingQueueTab(TrainingQueuePanel owner) {
        super(GameActivity.instance);
        this.queuePanel = owner;
    }

    @Override
    public View createContentView() {
        adapter = new TrainingListAdapter(queuePanel);
        listView = new GridPagerView(GameActivity.instance, 1, adapter);
        // The panel sets title S09927 for building types other than 14 and 25, so the empty
        // message follows the building type.
        if (getTitle().equals(activity.getResources().getString(R.string.S09927))) {
            listView.setEmptyTextResId(R.string.nv01s644);
        } else {
            listView.setEmptyTextResId(R.string.S10716);
        }

        // The initial count comes from the panel's queue; later counts come from the adapter after
        // reload.
        listView.setItemCount(queuePanel.queue.size());
        listView.setRefreshing(false);
        return listView.getRootView();
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onSelected() {
        this.refreshPanel();
        rebuildList();
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRemove() {
    }

    /**
     * Called by the panel just before it removes the head entry.
     */
    public void clearCountdown() {
        if (adapter != null) {
            adapter.clearCountdown();
        }
    }

    public void refreshPanel() {
    }

    public void refreshTimes() {
        // listView is null until createContentView has run, so calls before then do nothing.
        if (listView != null) {
            // Counted before reload so a change in size can be detected.
            int count = adapter.getCount();
            adapter.reload();
            // Only reloads and redraws; the pages are rebuilt only when a reply (a cancel or a
            // finished entry) changed the number of items, which the pager must be told of.
            if (adapter.getCount() != count) {
                listView.refreshPages();
            }
            listView.setItemCount(adapter.getCount());
            listView.getRootView().invalidate();
        }
    }

    public void rebuildList() {
        if (listView != null) {
            adapter.reload();
            listView.refreshPages();
            listView.setItemCount(adapter.getCount());
            listView.getRootView().invalidate();
        }
    }
}
