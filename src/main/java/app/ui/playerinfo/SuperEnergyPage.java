/*
 * Shows a single tab with the player's super-energy count, taken from cached player info (1005)
 * when the content view is built.
 */
package app.ui.playerinfo;

import android.view.View;
import android.widget.TextView;

import app.net.GameData;
import app.net.protocol.reply.PlayerInfo;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 *
 * 超能量
 */

public class SuperEnergyPage extends TabWindow{

    public TextView superEnergyText;

    public SuperEnergyPage() {
        super(GameActivity.instance);
        setTitleRes(R.string.S50374);
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(activity, R.layout.player_super_energy_content_layout,null);

        superEnergyText = (TextView) contentView.findViewById(R.id.tv_superenergy_cnt_value);

        // The count is read only here; the lifecycle callbacks below are empty, so nothing in this
        // class updates the label afterwards.
        PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().getData(1005);
        superEnergyText.setText(Integer.toString(playerInfo.superEnergy));

        return contentView;
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onRefresh() {

    }
}
