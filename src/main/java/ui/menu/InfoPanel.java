/*
 * Builds a three-tab information window and ties it to the shared TaskManager. The constructor
 * reloads the manager and registers as its listener, onHide unregisters, and onRemove clears the
 * tasks after the base removal. Task ticks and refresh calls both end in the base onRefresh.
 */
package ui.menu;

import app.task.manager.TaskListener;
import app.task.manager.TaskManager;
import app.ui.dialog.TabWindow2;
import app.ui.intelligence.ArmyInfoPage;
import app.ui.intelligence.IntelligenceListPage;

import com.belleria.war2victorylib.R;

/**
 * Page order matters: NavigateAction selects index 2, the FightShowDialog, or index 0.
 */
public class InfoPanel extends TabWindow2 implements TaskListener {
    public final TaskManager observerHub;
    public        InfoPanel()
    {
        super(null);
        setTitleRes(R.string.S10272);
        // The same TaskManager instance receives the add, remove and clear calls, so the listener
        // and the tasks stay on one object.
        observerHub = TaskManager.getInstance();
        observerHub.reload();
        observerHub.addListener(this);
        addPage(new ArmyInfoPage(R.string.nv01s626, R.string.nv01s627));
        addPage(new IntelligenceListPage(R.string.S10112));
        addPage(new FightShowDialog(R.string.S10272));
    }

    @Override
    public void tick()
    {
        onRefresh();
    }

    @Override
    public void onHide()
    {
        observerHub.removeListener(this);
        super.onHide();
    }

    @Override
    public void onRemove()
    {
        super.onRemove();
        observerHub.clearTasks();
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();
    }

    @Override
    public void refresh()
    {
        tick();
    }
}
