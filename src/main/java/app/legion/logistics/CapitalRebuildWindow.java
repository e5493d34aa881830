/*
 * Shows the capital rebuild panel from the KindListResponse cached under protocol 14010, choosing
 * its contents by the kind field. For kind 2 the rebuild button opens a confirmation dialog whose
 * OK path calls requestRebuild. The 14016 reply to that request triggers a re-fetch of 14010,
 * whose reply reports the wait in whole hours and offers to open a fresh window. For kind 3 the
 * button is disabled and the window registers with SecondTicker, so update drives tickCountdown
 * once a second. That continues until onHide unregisters it or the countdown passes zero and
 * closes the window.
 */
package app.legion.logistics;

import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.dialog.SingleScrollWindow;
import app.battle.dialog.MessageDialog;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.event.IntIdRequest;
import app.net.packet.event.KindListResponse;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class CapitalRebuildWindow extends SingleScrollWindow implements Observer, ProtocolListener
{

    public CapitalRebuildWindow()
    {
        super(GameActivity.instance, null);
        setTitleRes(R.string.V24S2001);
    }

    @Override
    public View createBottomView()
    {
        return null;
    }

    @Override
    public View createScrollContent()
    {
        // Only the location line is filled for every kind; the info, time and cost texts and the
        // button are set just in the kind 2 and kind 3 branches, so any other kind leaves them as
        // the layout defines them.
        View root = LayoutInflater.from(activity).inflate(R.layout.legion_capital_rebuild_layout, null);

        // 信息1
        TextView info1 = (TextView) root.findViewById(R.id.rebuild_info1);
        // 信息2(时间)
        timeText = (TextView) root.findViewById(R.id.rebuild_info2);
        // 位置
        TextView location = (TextView) root.findViewById(R.id.rebuild_location);
        // 费用
        TextView cost = (TextView) root.findViewById(R.id.rebuild_cost);
        // 重建按钮
        Button rebuild = (Button) root.findViewById(R.id.legion_rebuild);

        /*
         * 填充位置
         */
        location.setText(activity.getString(R.string.S09418) + "[" + rebuildInfo.level + "," + rebuildInfo.rank + "]");

        final String coststr = activity.getString(R.string.S10591);
        if (rebuildInfo.kind == 2)
        {
            // 点击重建
            info1.setText(rebuildInfo.second);
            timeText.setText(rebuildInfo.third);
            cost.setText(coststr + rebuildInfo.count);

            // The button is made visible only in this branch; in the kind 3 branch it is left as
            // the layout sets it, but disabled.
            rebuild.setVisibility(View.VISIBLE);
            rebuild.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    SoundPlayer.playButtonSound((byte) 0);

                    MessageDialog dialog = new MessageDialog(activity)
                    {
                        @Override
                        public void onOkClicked()
                        {
                            // requestRebuild shows the loading indicator and binds the 14016
                            // listener before the base OK handling runs.
                            requestRebuild();
                            super.onOkClicked();
                        }
                    };
                    dialog.setMessage(String.format(activity.getString(R.string.V24S2009), rebuildInfo.count));
                    dialog.setOkText(R.string.S10470);
                    dialog.setCancelText(R.string.S10471);
                    AlertManager.show(GameActivity.instance, dialog);
                }
            });
        }
        else if (rebuildInfo.kind == 3)
        {
            // 等待建造
            info1.setText(rebuildInfo.second);
            // amount is shown as the remaining duration after the third text; tickCountdown
            // rewrites this same text with the reduced amount each second.
            timeText.setText(rebuildInfo.third + GameUtils.formatDuration(rebuildInfo.amount));
            cost.setText(coststr + rebuildInfo.count);

            rebuild.setEnabled(false);

            // This registration pairs with the unregister in onHide, which uses the same event
            // code and the same kind check; the ticker then calls update on this window.
            SecondTicker.getInstance().registerObserver(EventCodes.CAPITAL_REBUILD_COUNTDOWN, this);
        }

        return root;
    }

    // ====================
    // UI
    // ====================
    public TextView timeText;

    @Override
    public void onSelected()
    {

    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onHide()
    {
        // This repeats the kind check used at registration, so only a window that registered
        // removes the countdown observer.
        if (rebuildInfo.kind == 3)
        {
            SecondTicker.getInstance().unregisterObserver(EventCodes.CAPITAL_REBUILD_COUNTDOWN);
        }
    }

    @Override
    public void onRemove()
    {

    }

    @Override
    public void onDeselected()
    {

    }

    @Override
    public void update(Observable observable, Object data)
    {
        // Ticks for any kind other than 3 are ignored.
        if (rebuildInfo.kind == 3)
        {
            tickCountdown();
        }
    }

    // ====================
    // 数据请求
    // ====================
    public final KindListResponse rebuildInfo = (KindListResponse) GameData.getInstance().getProtocol(14010);

    /**
     * 请求重建
     */
    public void requestRebuild()
    {
        // Loading stays visible through both server round trips and is hidden only when the 14010
        // reply reaches onProtocolFinished.
        GameActivity.instance.showLoading();
        IntIdRequest request = (IntIdRequest) GameData.getInstance()
                .getProtocol(14016);
        request.setId(rebuildInfo.id);
        // The id is set on the request object before bindListener, so the request carries
        // rebuildInfo.id when its completion is reported to onProtocolFinished.
        GameData.getInstance().bindListener(this, 14016);
    }

    @Override
    public void onProtocolFinished(Protocol protocol)
    {
        switch (protocol.protocolId)
        {
            case 14016:
                // A finished rebuild request is followed by binding 14010, so the rebuild info is
                // fetched again and handled by the next case.
                GameData.getInstance().bindListener(this, 14010);
                break;

            case 14010:
                GameActivity.instance.hideLoading();
                KindListResponse response = (KindListResponse) protocol;
                // Converts amount, counted in milliseconds as in tickCountdown, to whole hours
                // with integer division, and treats zero or negative as 0; for example 5,400,000
                // gives 1 and 7,200,000 gives 2.
                int time = response.amount <= 0 ? 0 : (int) response.amount / 1000 / 60 / 60; // 小时

                DialogHelper.showMessage(
                        String.format(activity.getString(R.string.V24S2010), time),
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // A new window is built instead of reusing this one, so that it
                                // reads rebuildInfo again from protocol 14010 after the re-fetch.
                                CapitalRebuildWindow window = new CapitalRebuildWindow();

                                activity.windowStack.push(window);
                            }
                        }
                );
                break;
        }
    }

    // ====================
    // 内部逻辑
    // ====================

    /**
     * 每秒倒计时
     */
    public final void tickCountdown()
    {
        // amount is counted down in place by one second per tick. With 2,500 left, the ticks show
        // 1,500 and 500, and the third tick reaches -500 and closes the window. A value of exactly
        // 0 is still shown once and closes only on the next tick.
        rebuildInfo.amount -= 1000;
        timeText.setText(rebuildInfo.third + GameUtils.formatDuration(rebuildInfo.amount));

        if (rebuildInfo.amount < 0)
        {
            baseWindow.close();
        }
    }
}
