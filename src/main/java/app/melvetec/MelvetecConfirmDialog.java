/*
 * Asks the player to confirm a melvetec on a city by showing the city's index and name and the
 * flare cost. On OK it builds and starts a CoolingTimeTask for the chosen officer. Each
 * constructor fills only its own target fields, either coordinates or an id, and leaves the others
 * at 0 or false.
 */
package app.melvetec;

import app.battle.dialog.MessageDialog;
import app.game.cooldown.CoolingTimeTask;
import app.game.cooldown.TimerStateSnapshot;
import app.net.city.CityInfo;
import app.ui.dialog.TabWindow;

import android.content.Context;

import com.belleria.war2victorylib.R;

/**
 * Confirmation dialog for a melvetec. Kinds 1 and 4 target map coordinates, and all other kinds
 * target an id.
 */
public class MelvetecConfirmDialog extends MessageDialog
{
    public Context context;
    public CityInfo targetCity;
    public int melvetecKind;
    public int targetX;
    public int targetY;
    public long officerId;
    public long targetId;
    public boolean isSpecial;
    public TabWindow parentPage;

    public MelvetecConfirmDialog(Context context, CityInfo cityInfo, int melvetecKind, int targetX, int targetY, long officerId, TabWindow page)
    {
        super(context);

        this.context = context;
        this.targetCity = cityInfo;
        this.melvetecKind = melvetecKind;
        this.officerId = officerId;
        this.targetX = targetX;
        this.targetY = targetY;
        this.parentPage = page;
        TimerStateSnapshot melvetecCost = new TimerStateSnapshot();
        // The flare cost in the message comes from a new snapshot's flareCount, read when the dialog is
        // built.
        setMessage(String.format(context.getText(R.string.S09560).toString(), cityInfo.index, cityInfo.name) + "\n" + String.format(context.getText(R.string.S09559).toString(), melvetecCost.getFlareCount()));
    }

    public MelvetecConfirmDialog(Context context, CityInfo cityInfo, int melvetecKind, long targetId, long officerId, TabWindow page, boolean isSpecial)
    {
        super(context);
        this.context = context;
        this.targetCity = cityInfo;
        this.melvetecKind = melvetecKind;
        this.targetId = targetId;
        this.officerId = officerId;
        this.parentPage = page;
        this.isSpecial = isSpecial;
        TimerStateSnapshot melvetecCost = new TimerStateSnapshot();
        // The message is the same as the coordinate constructor's and uses a new snapshot's flare
        // count.
        setMessage(String.format(context.getText(R.string.S09560).toString(), cityInfo.index, cityInfo.name) + "\n" + String.format(context.getText(R.string.S09559).toString(), melvetecCost.getFlareCount()));
    }

    @Override
    public void onOkClicked()
    {
        // The base OK handling runs before the task is created.
        super.onOkClicked();
        CoolingTimeTask task = new CoolingTimeTask();
        // The branch follows melvetecKind, not the constructor that was used, so callers must pair
        // kinds 1 and 4 with the coordinate constructor; otherwise the task is built from fields
        // left at 0.
        if (this.melvetecKind == 1 || this.melvetecKind == 4)
        {
            // The task takes the city's kind, not melvetecKind.
            task.initForCount(this.context, this.targetCity.kind, this.targetX, this.targetY, this.officerId, this.parentPage);
        }
        else
        {
            task.initForTime(this.context, this.targetCity.kind, this.targetId, this.officerId, this.parentPage, this.isSpecial);
        }

        // start runs only after one of the init calls has set up the task.
        task.start();
    }

}
