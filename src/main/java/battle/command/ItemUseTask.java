/*
 * Sends a 24002 request for a player id and, on the 24002 reply, hides loading and either opens a
 * MailDetailWindow for that player or shows the server's error message as a toast.
 */
package battle.command;

import app.battle.step.BaseCommand;
import app.ui.dialog.TabWindow;
import app.mail.window.MailDetailWindow;
import app.ui.mainscene.MainSceneUi;
import app.net.GameData;
import app.net.Protocol;
import app.net.headship.HeadshipInfo;

public class ItemUseTask extends BaseCommand
{
  public final long playerId;
  public final TabWindow callback;

  public ItemUseTask(long playerId, TabWindow callback)
  {
    this.playerId = playerId; this.callback = callback;
  }

  @Override
  public void execute()
  {
    // execute does not call super.execute() and shows loading itself; the hideLoading on the 24002
    // reply balances this for both success and error.
    this.activity.showLoading();

    HeadshipInfo info = (HeadshipInfo)GameData.getInstance().createMessage(24002);
    info.request(this.playerId);

    this.network.sendRequest(this, 24002);
  }

  @Override
  public void onProtocolFinished(Protocol state)
  {
    int protocolNumber = state.protocolId;

    if (protocolNumber == 24002)
    {
      // The reply itself is cast to HeadshipInfo so that stateCode and errorMessage can be read
      // from it.
      HeadshipInfo info = (HeadshipInfo)state;
      this.activity.hideLoading();

      int stateCode = info.stateCode;

      // State code 1 opens the detail window for playerId. Any other code shows the server's
      // errorMessage.
      if (stateCode == 1)
      {
        MailDetailWindow window = new MailDetailWindow(this.callback, (byte)3, this.playerId);
        this.activity.windowManager.show(window);
      }
      else
      {
        MainSceneUi.getInstance().animToast.showError(info.errorMessage);
      }
    }
  }
}
