/*
 * Two-tab window holding DefenseSetView pages built with true and false. Leaving it through the
 * right button or a close asks for confirmation when the selected page has pending changes. A
 * confirmed discard clears confirmNeeded so the close that follows is not prompted again. Cancel
 * only hides the prompt.
 */
package app.army.recall;

import android.view.View;
import android.view.View.OnClickListener;

import app.battle.dialog.MessageDialog;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ToggleMenuDialog extends TabWindow2
{
    /**
     * Only OK in either discard prompt sets this to false. Once it is false, interceptClose lets
     * the window close without asking.
     */
    private boolean confirmNeeded = true;

    private DefenseSetView firstOption;
    private DefenseSetView secondOption;

    public ToggleMenuDialog(TabWindow parent)
    {
        super(parent);

        setTitleRes(R.string.V24S09852);

        firstOption = new DefenseSetView(true, this);
        secondOption = new DefenseSetView(false, this);

        addPage(firstOption);
        addPage(secondOption);

        setRightClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // While confirmNeeded is true, this branch only hides an open alert, and the
                // pending-change check below decides whether to go back.
                if (confirmNeeded == false)
                    activity.windowManager.goBack();
                else
                    AlertManager.hide();

                boolean pendingChanges = false;
                int currentTabIndex = getSelectedIndex();

                // Only tabs 0 and 1 are checked; any other index counts as having no pending
                // changes.
                if (currentTabIndex == 0)
                {
                    pendingChanges = firstOption.hasPendingChanges();
                }
                else if (currentTabIndex == 1)
                {
                    pendingChanges = secondOption.hasPendingChanges();
                }

                if (pendingChanges == true)
                {
                    MessageDialog mdlg = new MessageDialog(activity, R.string.nv01s676)
                    {
                        @Override
                        public void onOkClicked()
                        {
                            confirmNeeded = false;
                            GameActivity.instance.windowManager.goBack();
                        }

                        @Override
                        public void onCancelClicked()
                        {
                            AlertManager.hide();
                        }
                    };

                    mdlg.setOkText(R.string.nv01s678);
                    mdlg.setCancelText(R.string.S09813);
                    AlertManager.show(GameActivity.instance, mdlg);
                }
                else
                {
                    activity.windowManager.goBack();
                }
            }
        });
    }

    // Asks for confirmation before closing while the selected page has unsaved changes
    @Override
    public boolean interceptClose()
    {
        // Returning false here lets the closeWindow call from the OK handler below finish without
        // prompting a second time.
        if (confirmNeeded == false)
            return false;

        boolean pendingChanges = false;
        int currentTabIndex = getSelectedIndex();

        if (currentTabIndex == 0)
        {
            pendingChanges = firstOption.hasPendingChanges();
        }
        else if (currentTabIndex == 1)
        {
            pendingChanges = secondOption.hasPendingChanges();
        }

        if (pendingChanges == true)
        {
            MessageDialog mdlg = new MessageDialog(activity, R.string.nv01s676)
            {
                @Override
                public void onOkClicked()
                {
                    confirmNeeded = false;
                    GameActivity.instance.windowManager.closeWindow();
                }

                @Override
                public void onCancelClicked()
                {
                    AlertManager.hide();
                }
            };

            mdlg.setOkText(R.string.nv01s678);
            mdlg.setCancelText(R.string.S09813);
            AlertManager.show(GameActivity.instance, mdlg);
            // Returning true blocks the close while the prompt is open; the window closes later
            // only through OK.
            return true;
        }
        else
        {
            // With nothing pending, the base class decides whether to block the close.
            return super.interceptClose();
        }
    }

    @Override
    public void onRemove()
    {
        super.onRemove();

        // The pages are removed after the base class, first page before second.
        firstOption.onRemove();
        secondOption.onRemove();
    }
}
