/*
 * Lists officers for one tab in a two-column GridPagerView. The constructor loads ArmyData from
 * GameData, and createContentView then filters its officers and passes them to an OfficerAdapter,
 * which sorts the list and handles taps. The filter keeps officers whose deployState is not 0 and
 * whose state is 0, 2 or 11. The lifecycle hooks are empty.
 */
package app.melvetec;

import app.list.GridPagerView;
import app.protocol.packet.ArmyData;
import app.protocol.packet.OfficerData;
import app.net.GameData;
import app.ui.dialog.TabWindow;

import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

public class ActiveOfficerPage extends TabWindow
{
    public ArmyData officerData;

    public ActiveOfficerPage( final TabWindow aParent )
    {
        super(GameActivity.instance, aParent);
        setTitleRes(R.string.nv01s160);

        // createContentView reads officerData, so it has to be loaded before the view is built.
        // Calling loadOfficerData again replaces it with whatever GameData then returns.
        loadOfficerData();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public View createContentView() {
        List<OfficerData> officers = new ArrayList<OfficerData>();
        // The loop runs up to officerCount rather than the list's size, so the two must agree or
        // get(i) fails.
        for (int i = 0; i < officerData.officerCount; ++i) {
            OfficerData officer = officerData.officers.get(i);
            if (officer.deployState != 0 && (officer.state == 0 || officer.state == 2 || officer.state == 11))
                officers.add(officer);
        }
        GridPagerView pager = new GridPagerView(GameActivity.instance, 2, new OfficerAdapter(activity, officers, getOwner()));
        pager.setItemCount(officers.size());
        pager.setRefreshing(false);
        return pager.getRootView();
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onRemove()
    {

    }
    public void loadOfficerData()
    {
        officerData = (ArmyData) GameData.getInstance().getProtocol(11027);
    }
}
