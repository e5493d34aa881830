/*
 * Sends a 15009 request carrying cityId and, on the 15009 reply, re-requests the tile at posX/posY
 * in the current city, refreshes the window manager if a callback was given, hides loading and
 * shows a toast. The coordinates are not sent; they are only used once the reply arrives.
 */
package battle.command;

import app.battle.step.BaseCommand;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.config.StringMessage;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CityMoveTask extends BaseCommand
{
  public final int cityId;
  public final int posX;
  public final int posY;
  public final TabWindow callback;
  
  public CityMoveTask(int cityId, int posX, int posY, TabWindow callback)
  {
    this.cityId = cityId;
    this.posX = posX;
    this.posY = posY;
    this.callback = callback;
  }
  
  @Override
  public void execute()
  {
    super.execute();
    
    StringMessage msg = (StringMessage)GameData.getInstance().createMessage(15009);
    msg.setCode(cityId);
    
    network.sendRequest(this, 15009);
  }
  
  @Override
  public void onProtocolFinished(Protocol state)
  {
    // Replies with any other protocol number are ignored.
    int protocolNumber = state.protocolId;
    
    if (protocolNumber == 15009)
    {
      GameActivity.instance.sceneHolder.getCurrentCity().requestTile(posX, posY);
      
      // The callback is only tested for null here; the refresh goes through the window manager,
      // not through the callback itself.
      if (callback != null)
        GameActivity.instance.windowManager.refresh();
      
      GameActivity.instance.hideLoading();
      
      MainSceneUi.getInstance().animToast.showMessage(R.string.S09995);
    }
  }
}
