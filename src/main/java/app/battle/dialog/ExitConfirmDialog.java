/*
 * Confirmation dialog whose message is one string resource formatted with another; pressing OK
 * clears the game activity's resource manager.
 */
package app.battle.dialog;

import android.content.Context;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ExitConfirmDialog extends MessageDialog
{
    public ExitConfirmDialog(Context context)
    {
        super(context);
        // S11088 fills the placeholder in S09932.
        setMessage(String.format(context.getString(R.string.S09932).toString(), context.getString(R.string.S11088)));
    }

    @Override
    public void onOkClicked()
    {
        GameActivity.instance.resourceManager.clear();
    }
}
