/*
 * Confirms moving the player's city to a chosen map space and drives the move's server round trip.
 * The constructor reads two shared protocol objects from GameData: the 2004 move request and the
 * 15002 object-detail reply. It picks a move mode and a message from the space kind and the
 * selected city. OK loads and sends the 2004 request, and its reply either shows the server error
 * or selects the target tile and asks for follow-up data.
 */
package app.map.dialog;

import android.content.Context;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.config.ObjectDetailResponse;
import app.net.message.config.SpaceDetail;
import app.game.main.data.net.request.CityMoveRequest;
import app.battle.map.MapView;
import app.city.population.CityInfoView;
import app.battle.dialog.MessageDialog;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CityMoveWindow extends MessageDialog implements ProtocolListener{
    public final Context context3;
    /**
     * Shared 2004 request held by GameData. onOkClicked loads it, and the 2004 reply reads targetX
     * and targetY back from it.
     */
    public final CityMoveRequest targetTile;
    public final SpaceDetail cityInfo;
    public byte moveMode;
    
    public CityMoveWindow(Context context) {
        super(context);
        context3 = context;
        targetTile = (CityMoveRequest) GameData.getInstance().getProtocol(2004);
        cityInfo = (SpaceDetail) ((ObjectDetailResponse)GameData.getInstance().getProtocol(15002)).detail;
        // Kind 0 or 5 always gives mode 1. Any other kind takes mode 2 when lastCityId is 0 and
        // mode 0 when it is 1.
        if(cityInfo.kind != 0 && cityInfo.kind != 5){
            switch (CityInfoView.selectedCity.lastCityId) {
                case 0: {
                    moveMode = 2;
                    this.setMessage(context.getText(R.string.S09696).toString()
                            + context.getText(R.string.S50310).toString()
                            + " " + context.getText(R.string.nv01s203).toString());
                    break;
                }
                case 1: {
                    moveMode = 0;
                    this.setMessage(context.getText(R.string.S09696).toString()
                            + context.getText(R.string.S09875).toString()
                            + " " + context.getText(R.string.S09894).toString());
                    break;
                }
                // Any other lastCityId sets no message and leaves moveMode at its byte default of
                // 0.
                default: break;
            }
        }else {
            moveMode = 1;
            this.setMessage(context.getText(R.string.S09696).toString()
                    + context.getText(R.string.S09876).toString()
                    + " " + context.getText(R.string.S09895).toString());
        }
        
    }
    
    @Override
    public void onProtocolFinished(Protocol response) {
        switch (response.protocolId){
            case 1005: {
                this.refreshCityView();
                break;
            }
            case 2004: {
                GameActivity.instance.hideLoading();
                // Only stateCode -2 counts as failure and shows the server text. Every other code
                // is handled as success.
                if(response.stateCode == -2){
                    MainSceneUi.getInstance().animToast.showText(response.errorMessage);
                }else {
                    // Also asks for 2001 and 1005; the 1005 reply reaches the case above and
                    // redraws the city header.
                    GameData.getInstance().request(this, 2001, 1005);
                    MapView mv = GameActivity.instance.getSceneHolder().getMapView();
                    mv.selectTile(targetTile.targetX, targetTile.targetY);
                    MainSceneUi.getInstance().animToast.showTextRes(R.string.map_move_to_city_success);
                }
                break;
            }
            default: break;
        }
    }
    
    @Override
    public void onOkClicked() {
        // send must load the request before request(2004) dispatches it. The loading overlay stays
        // up until the 2004 reply hides it.
        targetTile.send(moveMode, cityInfo.posX, cityInfo.posY);
        GameActivity.instance.showLoading();
        GameData.getInstance().request(this, 2004);
    }
    
    /**
     * Redraws the city header from the refreshed 2001 city list, so it shows the moved city's
     * new location.
     */
    public final void refreshCityView(){
        if(MainSceneUi.getInstance().cityView != null){
            MainSceneUi.getInstance().cityView.refreshView();
        }
    }

}
