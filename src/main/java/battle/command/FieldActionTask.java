/*
 * Asks for the object at a map position with a 15002 request and, from the reply's object type,
 * opens the matching info window, sometimes after one further request. dispatchAction reads
 * coordinates and flags from the object returned by createMessage(15002), not from the reply
 * passed in. Spaces and fields fetch details first only when flag 0x20 is set, strongholds always
 * fetch 15018, and creeps send 15017 back to this task, whose handler shows CreepTileDialog.
 * Players open MapTileInfoWindow with the mode and level stored by setMode.
 */
package battle.command;

import app.battle.step.BaseCommand;
import app.ui.dialog.TabWindow;
import app.map.dialog.CreepTileDialog;
import app.map.dialog.FieldTileInfoWindow;
import app.map.dialog.MapSpaceTileInfoWindow;
import app.map.dialog.MapTileInfoWindow;
import app.map.dialog.OccupiedZoneDialog;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.config.CityDetailResponse;
import app.war.client.net.protocol.config.CreepTile;
import app.net.message.config.FieldData;
import app.net.message.config.ObjectDetailResponse;
import app.net.message.config.ObjectType;
import app.net.message.config.RankListResponse;
import app.net.message.config.TroopListResponse;

import com.belleria.war2victory.activity.GameActivity;

public class FieldActionTask extends BaseCommand
{
  public final int maxCount = 32;
  public final int posX;
  public final int posY;
  public final TabWindow callback;
  public byte mode;
  public int level;

  public FieldActionTask(int posX, int posY)
  {
    this(posX, posY, null);
  }

  public FieldActionTask(int posX, int posY, TabWindow callbackWindow) {
    this.posX = posX; this.posY = posY; this.callback = callbackWindow;
  }

  @Override
  public void execute()
  {
    super.execute();

    ObjectDetailResponse localData = (ObjectDetailResponse)this.network.createMessage(15002);
    localData.setPosition(this.posX, this.posY);

    this.activity.showLoading();
    this.network.sendRequest(this, 15002);
  }

  /**
   * mode and troopWin (stored as level) are read only in the PLAYER branch, so setMode must run
   * before the 15002 reply arrives to have any effect.
   */
  public void setMode(byte mode, int troopWin)
  {
    this.mode = mode; this.level = troopWin;
  }

  @Override
  public void onProtocolFinished(Protocol state)
  {
    switch (state.protocolId) {
    case 15002:
      ObjectDetailResponse response = (ObjectDetailResponse)state;
      // The detail's object type alone picks the branch in dispatchAction.
      dispatchAction(response.detail.objectType);
      break;
    case 15017:
      // Reached only through the creep branch's 15017 request; the dialog gets the stored
      // position.
      CreepTileDialog creepDialog = new CreepTileDialog(this.callback, this.posX, this.posY);
      GameActivity.instance.windowManager.show(creepDialog);
    }
  }

  public final void dispatchAction(ObjectType type) {
    switch (type) {
    case SPACE:
      ObjectDetailResponse spaceInfo = (ObjectDetailResponse)GameData.getInstance().createMessage(15002);
      // when flag 0x20 is set, the details are requested before the window opens
      if ((spaceInfo.detail.command & 0x20) == 32)
      {
        FieldData fieldData = (FieldData)GameData.getInstance().createMessage(15011);
        fieldData.setPosition(spaceInfo.detail.x, spaceInfo.detail.y);

        // An anonymous listener takes this reply, so the 15011 response opens the window here
        // instead of re-entering this task's onProtocolFinished; 1017 is requested in the same
        // call.
        this.network.sendRequest(new ProtocolListener()
        {
          @Override
          public void onProtocolFinished(Protocol state) {
            int protocolNumber = state.protocolId;

            if (protocolNumber == 15011)
            {
              MapSpaceTileInfoWindow window = new MapSpaceTileInfoWindow(FieldActionTask.this.callback);
              GameActivity.instance.windowManager.show(window);
            }
          }

        }
        , 15011, 1017);
      }
      else
      {
        GameActivity.instance.windowManager.show(new MapSpaceTileInfoWindow(this.callback));
      }

      break;
    case FIELDD:
      ObjectDetailResponse fieldInfo = (ObjectDetailResponse)GameData.getInstance().createMessage(15002);
      // Same bit test as the SPACE branch: command 0x21 has bit 0x20 set and fetches 15016 first,
      // while 0x01 opens FieldTileInfoWindow at once.
      if ((fieldInfo.detail.command & 0x20) == 32)
      {
        CityDetailResponse localData = (CityDetailResponse)GameData.getInstance().createMessage(15016);
        localData.setPosition(fieldInfo.detail.x, fieldInfo.detail.y);

        this.network.sendRequest(new ProtocolListener()
        {
          @Override
          public void onProtocolFinished(Protocol state) {
            if (state.protocolId == 15016)
            {
              FieldTileInfoWindow window = new FieldTileInfoWindow(FieldActionTask.this.callback);
              GameActivity.instance.windowManager.show(window);
            }
          }
        }
        , 15016, 1017);
      }
      else
      {
        GameActivity.instance.windowManager.show(new FieldTileInfoWindow(this.callback));
      }

      break;
    case PLAYER:
      GameActivity.instance.windowManager.show(new MapTileInfoWindow(this.callback, this.mode, this.level));

      break;
    case CREEP:
    case SPCREEP:
    case TSPCREEP:
      // For these three types the detail is cast to CreepTile; its creepId becomes the 15017
      // sequence, and the reply returns to this task's own handler.
      ObjectDetailResponse creepInfo = (ObjectDetailResponse)network.createMessage(15002);
      RankListResponse rankRequest = (RankListResponse)network.createMessage(15017);
      rankRequest.setSequence(((CreepTile)creepInfo.detail).creepId);
      network.sendRequest(this, 15017);

      break;
    case STRONGHOLD:
      ObjectDetailResponse strongholdInfo = (ObjectDetailResponse)GameData.getInstance().createMessage(15002);
      TroopListResponse troopRequest = (TroopListResponse)GameData.getInstance().createMessage(15018);
      // The stronghold coordinates go into the 15018 header; the dialog opens only when a 15018
      // reply reaches the anonymous listener.
      troopRequest.setHeader(strongholdInfo.detail.x, strongholdInfo.detail.y);
      this.network.sendRequest(new ProtocolListener()
      {
        @Override
        public void onProtocolFinished(Protocol state) {
          int protocolNumber = state.protocolId;

          if (protocolNumber == 15018)
          {
            OccupiedZoneDialog dialog = new OccupiedZoneDialog(FieldActionTask.this.callback);
            GameActivity.instance.windowManager.show(dialog);
          }
        }

      }
      , 15018, 1017);

      break;
    default:
      break;
    }

    // Every branch, default included, reaches this point, so loading is hidden even while a
    // follow-up request is still pending.
    this.activity.hideLoading();
  }
}
