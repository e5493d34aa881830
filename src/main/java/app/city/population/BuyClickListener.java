/*
 * Handles a tap on a city-form row's buy button. It plays a button sound, fills the S09603 format
 * string with the entry's name and shows a BuyConfirmDialog. The dialog is given this listener so
 * it can read the same adapter and entry when OK is pressed.
 */
package app.city.population;

import app.game.action.SoundPlayer;
import app.net.data.CityFormEntry;
import app.ui.alert.AlertManager;

import android.view.View;

import com.belleria.war2victorylib.R;

public class BuyClickListener implements View.OnClickListener {

    public final CityFormFragment.CityFormAdapter adapter;
    public final CityFormEntry entry;

    public BuyClickListener(CityFormFragment.CityFormAdapter adapter, CityFormEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // Buy taps use sound id 1, while row taps and the bottom button in CityFormFragment use id
        // 0.
        SoundPlayer.playButtonSound((byte) 1);
        CityFormFragment fragment = adapter.getFragment();
        String str = String.format(fragment.getGameActivity().getString(R.string.S09603), entry.name);
        AlertManager.show(fragment.getGameActivity(), new BuyConfirmDialog(this, fragment
                .getGameActivity(), str));

    }

}
