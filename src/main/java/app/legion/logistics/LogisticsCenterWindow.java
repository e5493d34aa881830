/*
 * Builds the logistics center as a two-page tab window, with the storage tab first and the
 * empty-list placeholder second, passing this window to both as their owner.
 */
package app.legion.logistics;

import app.ui.dialog.TabWindow2;
import app.game.action.Logger;

import android.content.Context;

import com.belleria.war2victorylib.R;

public class LogisticsCenterWindow extends TabWindow2
{
    public LogisticsCenterWindow(Context context)
    {
        super(null);
        Logger.logDebug("LogisticsCenterWindow", "LogisticsCenterWindow()");
        addPage(new StorageTab(context, this));
        addPage(new EmptyListTab(activity, this));
        setTitleRes(R.string.S09461);
    }

    @Override
    public void onHide()
    {

    }

    @Override
    public void onRefresh()
    {

    }
}
