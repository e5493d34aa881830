/*
 * Sends a 15011 request for a map position and, when the 15011 reply has state code 1, shows a
 * FieldEnterDialog2 built only from the callback window and hides loading. Any other reply is
 * ignored.
 */
package battle.command;

import app.battle.step.BaseCommand;
import app.ui.dialog.TabWindow;
import app.map.dialog.FieldEnterDialog2;
import app.net.Protocol;
import app.net.message.config.FieldData;

/**
 * Requests 15011 for a map position and opens FieldEnterDialog2 on success.
 */
public class ArmyRecallTask extends BaseCommand
{
  public final int posX;
  public final int posY;
  public final TabWindow callback;

  public ArmyRecallTask(int posX, int posY, TabWindow callback)
  {
    this.posX = posX; this.posY = posY; this.callback = callback;
  }

  @Override
  public void execute()
  {
    super.execute();

    // The position must be set on the 15011 message before sendRequest sends it.
    FieldData data = (FieldData)this.network.createMessage(15011);
    data.setPosition(this.posX, this.posY);

    this.network.sendRequest(this, 15011);
  }

  @Override
  public void onProtocolFinished(Protocol state)
  {
    int protocolNumber = state.protocolId;

    if ((protocolNumber == 15011) && 
      (state.stateCode == 1))
    {
      FieldEnterDialog2 dialog = new FieldEnterDialog2(this.callback);
      this.activity.windowManager.show(dialog);
      this.activity.hideLoading();
    }
  }
}
