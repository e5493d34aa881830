/*
 * Shows one tab of diplomacy entries, loaded with request 5008 and displayed through a
 * DiplomacyAdapter built with tabType 1. The first selection starts a load. The reply arrives in
 * onProtocolFinished, which creates the list panel once and then refreshes it. Later selections
 * only refresh. The bottom button opens TorvaNorNameDialog with type 1.
 */
package app.union.ui;

import app.game.action.SoundPlayer;
import app.list.ListPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.data.MultiPacket;
import app.ui.alert.AlertManager;
import app.ui.dialog.NetTabWindow;

import android.view.View;
import android.widget.Button;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class DiplomacyFragment extends NetTabWindow {
    public ListPanel panel;
    public DiplomacyAdapter adapter;

    /**
     * Written into the 5008 packet's slot and passed to the adapter; EnemyDiplomacyFragment sends
     * the same request with 2.
     */
    public final byte tabType = 1;

    public DiplomacyFragment() {
        setTitleRes(R.string.S360);
    }

    // 创建窗口底部View
    @Override
    public View createBottomView() {
        View view = View.inflate(activity, R.layout.union_diplomacy_bottom, null);
        Button union_diplomacy = (Button) view.findViewById(R.id.union_diplomacy);
        union_diplomacy.setText(R.string.S390);
        union_diplomacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                TorvaNorNameDialog dialog = new TorvaNorNameDialog(activity, (byte) 1);
                AlertManager.show(activity, dialog);
            }
        });
        return view;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onSelected() {
        if (autoLoad && !loading) {
            // 第一次显示窗口，若设置自动加载，则开始加载
            showLoading();
            // Cleared before loadData so later selections, and onRefresh which calls onSelected,
            // take the refresh branch instead of requesting again.
            autoLoad = false;
            // 加载完成后执行onProtocolFinished
            loadData();
        } else {
            // 如果不需要自动加载，则在选取时更新数据即可
            refreshPanel();
        }
    }

    @Override
    public void onRefresh() {
        // 手动刷新时操作
        onSelected();
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Replies with any other protocol id are ignored and leave the loading indicators as they
        // are.
        if (protocol.protocolId == 5008) {
            if (panel == null) {
                createPanel();
            }

            refreshPanel();
            showLoaded();
            GameActivity.instance.hideLoading();
        }
    }

    @Override
    public void loadData() {
        ((MultiPacket) GameData.getInstance().getData(5008)).setSlot(tabType);
        // The slot is set on the packet under key 5008 just above, before this call, so the
        // request carries this tab's tabType.
        GameData.getInstance().request(this, 5008);
    }

    public void createPanel() {
        panel = ListPanel.create();
        adapter = new DiplomacyAdapter(tabType, activity, getOwner());
        panel.getListView().setAdapter(adapter);
        setContent(panel.getView());

    }

    public void refreshPanel() {
        // Does nothing until createPanel has run, which happens on the first 5008 reply.
        if (panel != null)
            panel.refresh();
    }
}
