/*
 * Sends a 15016 request for a map position and, when the 15016 reply has state code 1, shows a
 * FieldEnterDialog tied to the given window and hides loading. Replies with any other protocol or
 * state code change nothing.
 */
package battle.command;

import app.battle.step.BaseCommand;
import app.ui.dialog.TabWindow;
import app.map.dialog.FieldEnterDialog;
import app.net.Protocol;
import app.net.message.config.CityDetailResponse;

/**
 * Requests 15016 for a map position and opens FieldEnterDialog on success.
 */
public class ArmyDeployTask extends BaseCommand
{
  public final int posX;
  public final int posY;
  public final TabWindow callback;

  public ArmyDeployTask(int posX, int posY, TabWindow callback)
  {
    this.posX = posX; this.posY = posY; this.callback = callback;
  }

  @Override
  public void execute()
  {
    super.execute();

    // The message object from createMessage(15016) is filled with the position before sendRequest,
    // so the coordinates travel with this request.
    CityDetailResponse data = (CityDetailResponse)this.network.createMessage(15016);
    data.setPosition(this.posX, this.posY);

    this.network.sendRequest(this, 15016);
  }

  @Override
  public void onProtocolFinished(Protocol state)
  {
    int protocolNumber = state.protocolId;

    if ((protocolNumber == 15016) && 
      (state.stateCode == 1))
    {
      FieldEnterDialog dialog = new FieldEnterDialog(this.activity, this.callback);
      this.activity.windowManager.show(dialog);
      this.activity.hideLoading();
    }
  }
}
