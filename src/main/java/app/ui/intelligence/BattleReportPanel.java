/*
 * A tab window titled S380 that holds a single BattleReportPage, either the plain list or one
 * built for a departure point, and refreshes it on every tick or refresh call.
 */
package app.ui.intelligence;

import app.task.manager.TaskListener;
import app.task.manager.TaskManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

/**
 * <p>
 * 战报窗口，包含战报列表页
 * </p>
 * 
 */
public class BattleReportPanel extends TabWindow2 implements TaskListener
{
    /**
     * 构造函数
     * 
     * @param parent
     *            父窗
     */
    public BattleReportPanel(TabWindow parent)
    {
        super(parent);
        setTitleRes(R.string.S380);
        addPage(new BattleReportPage(R.string.S10113));
        // Only this constructor registers with TaskManager; onHide removes the registration in
        // both cases.
        TaskManager.getInstance().addListener(this);
    }

    public BattleReportPanel(TabWindow parent, int x, int y)
    {
        super(parent);
        setTitleRes(R.string.S380);
        addPage(new BattleReportPage(R.string.S10113, x, y));
    }

    @Override
    public void tick()
    {
        onRefresh();
    }

    @Override
    public void onHide()
    {
        super.onHide();
        TaskManager.getInstance().removeListener(this);
    }

    @Override
    public void refresh()
    {
        onRefresh();
    }
}
