/*
 * Sends a 5033 request for a union and, on the 5033 reply, hides loading and opens UnionInfoPage
 * for that union only when the state code is 1.
 */
package battle.command;

import app.battle.step.BaseCommand;
import app.ui.dialog.TabWindow;
import app.union.ui.UnionInfoPage;
import app.net.Protocol;
import app.net.message.data.SlotPacket;

public class SelectTargetTask extends BaseCommand
{
  public final int unionId;
  public final TabWindow callback;

  public SelectTargetTask(int unionId, TabWindow callback)
  {
    this.unionId = unionId; this.callback = callback;
  }

  @Override
  public void execute()
  {
    this.activity.showLoading();

    // unionId is sent in the slot-index field of the 5033 request.
    SlotPacket data = (SlotPacket)this.network.createMessage(5033);
    data.setSlotIndex(this.unionId);

    this.network.sendRequest(this, 5033);
  }

  @Override
  public void onProtocolFinished(Protocol state)
  {
    int protocolNumber = state.protocolId;

    if (protocolNumber == 5033)
    {
      // Loading is hidden before the state check, so it also clears when the request fails.
      this.activity.hideLoading();

      if (state.stateCode == 1)
      {
        UnionInfoPage window = new UnionInfoPage(this.callback, this.unionId);
        this.activity.windowManager.show(window);
      }
    }
  }
}
