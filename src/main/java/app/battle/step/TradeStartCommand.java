/*
 * Sends the trade's duration as the time of request 14004. On the reply it opens a
 * UnionMessagePage and hides loading.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.GameData;
import app.net.packet.event.TimedTextResponse;
import app.ui.screen.action.data.TradeInfo;
import app.union.ui.UnionMessagePage;

public class TradeStartCommand extends BaseCommand {
    public final TradeInfo info;

    public TradeStartCommand(TradeInfo param) {
        this.info = param;
    }

    @Override
    public void execute() {
        activity.showLoading();
        ((TimedTextResponse) GameData.getInstance().getProtocol(14004)).setTime(info.duration);
        GameData.getInstance().send(this, 14004);
    }

    @Override
    public void onProtocolFinished(final Protocol protocol) {
        switch (protocol.protocolId) {

            case 14004:
                // The page is built from the TradeInfo fields (position, target, name, startTime);
                // duration is used only for the request.
                windowManager.showWindow(new UnionMessagePage(info.position, info.target, info.name, info.startTime));
                activity.hideLoading();
                break;
        }
    }
}
