/*
 * Runs a two-stage request chain with this instance as the listener for both stages. execute sends
 * 15007 with slot and member ids; its reply sends a combined 15002 and 15016 request for the
 * stored position. When 15016 answers, the current city re-requests that tile, the top window
 * closes or the callback reloads, loading is hidden and a toast is shown.
 */
package battle.command;

import app.battle.step.BaseCommand;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.config.CityDetailResponse;
import app.net.message.config.IntLongMessage;
import app.net.message.config.ObjectDetailResponse;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class BatchMoveTask extends BaseCommand
{
  public final int posX;
  public final int posY;
  public final int slotId;
  public final long memberId;
  public final TabWindow callback;
  public final boolean closeOnFinish;

  public BatchMoveTask(int posX, int posY, int slotId, long memberId, TabWindow callback, boolean closeOnFinish)
  {
    this.posX = posX; this.posY = posY; this.slotId = slotId; this.memberId = memberId; this.callback = callback; this.closeOnFinish = closeOnFinish;
  }

  @Override
  public void execute()
  {
    super.execute();

    IntLongMessage command = (IntLongMessage)GameData.getInstance().createMessage(15007);
    // slotId and memberId go into the level and memberId fields of the 15007 message.
    command.setLevelAndMemberId(this.slotId, this.memberId);

    GameData.getInstance().sendRequest(this, 15007);
  }

  @Override
  public void onProtocolFinished(Protocol state)
  {
    // A 15002 reply matches no case and does nothing; only the 15016 reply finishes the chain.
    switch (state.protocolId) {
    case 15007:
      ObjectDetailResponse localData = (ObjectDetailResponse)GameData.getInstance().createMessage(15002);
      CityDetailResponse cityData = (CityDetailResponse)GameData.getInstance().createMessage(15016);
      // Both messages get the same coordinates, so the paired request describes one tile.
      localData.setPosition(this.posX, this.posY);
      cityData.setPosition(this.posX, this.posY);

      GameData.getInstance().sendRequest(this, 15002, 15016);
      break;
    case 15016:
      GameActivity.instance.sceneHolder.getCurrentCity().requestTile(this.posX, this.posY);

      // When closeOnFinish is false, callback is dereferenced, so it must be non-null in that
      // case.
      if (this.closeOnFinish)
        GameActivity.instance.windowManager.close();
      else
        this.callback.reload();
      GameActivity.instance.hideLoading();

      MainSceneUi.getInstance().animToast.showMessage(R.string.S11073);
    }
  }
}
