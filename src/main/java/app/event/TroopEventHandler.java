/*
 * Handles two requests that both end in a GameData entry 9001 reply. A type 57 building request
 * fills entry 9004 and waits on 9004 and 9001. A type 59 troop request prepares entry 9001 for
 * lists 0, 1 and 2 with the troop id and waits on 9001. When 9001 succeeds, type 57 opens a mail
 * or union page if 9004 also succeeded, while other types push the stored request's page. Every
 * path through the 9001 reply hides the loading indicator, and messageType, kept from
 * handleMessage, chooses the branch.
 */
package app.event;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.mail.BuildingState;
import app.net.mail.MailListEvent;
import app.core.request.SendArgument;
import app.core.message.MessageHandler;
import app.core.message.GameEvent;
import app.request.TroopRequest;
import app.ui.dialog.TabWindow2;
import app.ui.mainscene.MainSceneUi;
import app.union.ui.UnionMainPage;
import app.mail.window.MailWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TroopEventHandler implements MessageHandler, ProtocolListener, EventHandler {
    public TroopRequest troopResponse;
    public MailListEvent troopState;
    public int messageType;
    public SendArgument buildingResponse;
    public BuildingState buildingState;

    @Override
    public void handleMessage(GameEvent response) {
        // Loading is shown for every event, so each case must hide it later; type 58 and unknown
        // types hide it at once.
        GameActivity.instance.showLoading();
        this.messageType = response.getType();
        switch(this.messageType) {
            // Type 57 prepares 9004 from the building request and waits on both 9004 and 9001.
            // Control then leaves the switch.
            case 57:
                this.buildingResponse = (SendArgument) response;
                this.buildingState = (BuildingState) GameData.getInstance().get(9004);
                this.buildingState.setPlayerInfo(this.buildingResponse.receiverName, this.buildingResponse.kind, this.buildingResponse.title, this.buildingResponse.content);
                GameData.getInstance().register(this, 9004, 9001);
                break;
            case 58:
            default:
                GameActivity.instance.hideLoading();
                break;
            case 59:
                this.troopResponse = (TroopRequest) response;
                this.troopState = (MailListEvent) GameData.getInstance().get(9001);
                // All three list kinds must be prepared before registering so that one 9001
                // request covers them.
                this.troopState.prepare((byte) 0, this.troopResponse.id);
                this.troopState.prepare((byte) 1, this.troopResponse.id);
                this.troopState.prepare((byte) 2, this.troopResponse.id);
                GameActivity.instance.showLoading();
                GameData.getInstance().register(this, 9001);
        }

    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Only the 9001 reply is acted on; for type 57 the 9004 result is read back from GameData
        // here.
        if (protocol.protocolId == 9001) {
            this.troopState = (MailListEvent) protocol;
            if (this.troopState.stateCode == 1) {
                // messageType holds the last type handleMessage saw, so a newer event arriving
                // before this reply changes which branch runs.
                if (this.messageType == 57) {
                    BuildingState dismissState = (BuildingState) GameData.getInstance().get(9004);
                    if (dismissState.stateCode == 1) {
                        TabWindow2 newtab;
                        // Kind 0 pushes a MailWindow and then selects tab 3; any other kind
                        // selects tab 1 on a UnionMainPage before pushing it.
                        if (this.buildingResponse.kind == 0) {
                            newtab = new MailWindow(null, false, "");
                            GameActivity.instance.windowManager.push(newtab);
                            newtab.selectTab(3);
                        } else {
                            newtab = new UnionMainPage();
                            newtab.selectTab(1);
                            GameActivity.instance.windowManager.push(newtab);
                        }

                        MainSceneUi.getInstance().animToast.showResource(R.string.S10051);
                        GameActivity.instance.windowManager.refresh();
                    } else if (this.messageType == 59) {
                        MainSceneUi.getInstance().animToast.showMessage(dismissState.errorMessage);
                    }

                    GameActivity.instance.hideLoading();
                } else {
                    // Reached for any messageType other than 57; it pushes the page carried by the
                    // stored type 59 request.
                    GameActivity.instance.windowManager.push(this.troopResponse.page);
                    GameActivity.instance.hideLoading();
                }
            } else {
                GameActivity.instance.hideLoading();
            }
        }

    }
}
