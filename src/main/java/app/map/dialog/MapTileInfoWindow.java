/*
 * Fills the info panel of a map tile window for a player tile and wires its action buttons. The
 * inherited tile is cast to PlayerDetail. createRightView binds the panel's views and then
 * bindTileInfo writes the player's data into them, while onRefresh re-reads the tile and binds
 * again. The left panel shows or hides a city animation chosen by the mode and progress passed to
 * the constructor. Button clicks start follow-up tasks or send the shared 1012 request.
 * onProtocolFinished handles that reply and can resend the same request after the player confirms
 * the server message.
 */
package app.map.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.ProtocolListener;
import app.net.Protocol;
import app.net.ServerConfig;
import app.net.message.config.MapTile;
import app.net.message.config.ObjectType;
import app.net.message.config.PlayerDetail;
import app.net.protocol.reply.ProfileReply;
import app.game.main.data.net.reply.TileActionReply;
import app.net.data.ArmyIntelList;
import app.game.cooldown.TimedActionTask;
import app.battle.map.MapView;
import app.ui.mainscene.MainSceneUi;
import battle.command.ItemUseTask;
import battle.command.SelectTargetTask;
import app.ui.dialog.TabWindow;
import app.game.action.DialogHelper;
import app.game.action.Logger;
import app.game.action.SoundPlayer;
import app.game.action.GameUtils;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.MapPlayerCityAnimationView;
import com.belleria.war2victorylib.R;

@SuppressLint("ViewConstructor")
public class MapTileInfoWindow extends MapTileWindow implements ProtocolListener {
    /**
     * The inherited tile cast to PlayerDetail. It is set in the constructor and cast again in
     * onRefresh, so later binds read the tile that is current after a refresh.
     */
    public PlayerDetail tileData;
    /**
     * progress and mode are read only by onLeftPanelCreated to choose how the city view is shown.
     */
    public int progress;
    public byte mode;

    public MapTileInfoWindow(TabWindow controller, byte mode, int progress) {
        super(controller);
        tileData = (PlayerDetail) tile;
        this.setTitle(tileData.nickname);
        this.mode = mode;
        this.progress = progress;
    }

    @Override
    public void onLeftPanelCreated(View contentView) {
        MapPlayerCityAnimationView cityView = (MapPlayerCityAnimationView) contentView.findViewById(R.id.map_player_city_tile);
        LinearLayout materialPanal = (LinearLayout)contentView.findViewById(R.id.map_restype_button);
        // The resource-type button row is hidden unconditionally in this window.
        materialPanal.setVisibility(View.GONE);
        // Mode 1 with progress 40 or more shows a still city, 1 to 39 an animated one, and 0 or
        // below hides it. For example, progress 25 takes the animated branch. Any mode other than
        // 1 hides the view.
        if(mode == 1){
            if (progress >= 40) {
                cityView.setAnimation(false);
                cityView.setVisibility(View.VISIBLE);
            } else if (progress >= 1) {
                cityView.setAnimation(true);
                cityView.setVisibility(View.VISIBLE);
            } else {
                cityView.setVisibility(View.GONE);
            }
        }else {
            cityView.setVisibility(View.GONE);
        }

    }

    @Override
    public void getPage(int type) {
        super.getPage(type);
        // A hidden player always loses the melvetec button and vipLevel 2 shows it. Any other
        // level keeps what super.getPage left, and a null button is skipped.
        if(tileData.hidden){
            if(this.melvetecButton == null) return;
            melvetecButton.setVisibility(View.GONE);
        }else if(tileData.vipLevel != 2){
            return;
        }else {
            if(this.melvetecButton == null) return;
            melvetecButton.setVisibility(View.VISIBLE);
        }
        
    }

    public final String getFormatPos(int x, int y) {
        StringBuffer pos = new StringBuffer();
        // Builds the coordinate label as [x,y]; for example, x 12 and y 40 give "[12,40]".
        pos.append('[').append(x).append(',').append(y).append(']');
        return pos.toString();
    }

    /**
     * 设置类型信息
     */
    public final void setTypeText(MapTile tileData) {
        // Each landType from 1 to 11 picks its own string. Any other value leaves typeText
        // untouched, so it can still show the text from an earlier bind.
        switch (tileData.landType) {
            case 1:
                typeText.setText(R.string.S11592);
                break;
            case 2:
                typeText.setText(R.string.S11593);
                break;
            case 3:
                typeText.setText(R.string.S11594);
                break;
            case 4:
                typeText.setText(R.string.S11595);
                break;
            case 5:
                typeText.setText(R.string.S11596);
                break;
            case 6:
                typeText.setText(R.string.S11597);
                break;
            case 7:
                typeText.setText(R.string.S11598);
                break;
            case 8:
                typeText.setText(R.string.S11599);
                break;
            case 9:
                typeText.setText(R.string.S11600);
                break;
            case 10:
                typeText.setText(R.string.S11601);
                break;
            case 11:
                typeText.setText(R.string.S11602);
                break;
            default:
                break;
        }
    }

    public final void refreshContent() {
        // Rebinds the panel from tileData. The view fields must already be assigned by
        // createRightView, because bindTileInfo writes into them.
        Logger.logDebug("MapTileInfoWindow", "updateContent  == " + tileData.objectType);
        bindTileInfo(tileData);
    }

    @Override
    public View createContentView() {
        return super.createContentView();
    }

    /**
     * This override and the empty ones below replace the inherited onHide, onRemove, onDeselected
     * and onSelected without calling super, so no superclass logic runs for those callbacks.
     */
    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onRefresh() {
        // tile is read only after super.onRefresh has run, and then it is cast and bound again.
        super.onRefresh();
        tileData = (PlayerDetail) tile;
        refreshContent();
    }

    @Override
    public void onProtocolFinished(Protocol response) {
        switch (response.protocolId) {
            // Handles the reply to the 1012 request sent by button8 or by the confirm dialog
            // below. The loading overlay is hidden for any outcome, and a stateCode other than 1
            // does nothing more.
            case 1012: {
                GameActivity.instance.hideLoading();
                if (response.stateCode == 1) {
                    TileActionReply tempPT = (TileActionReply) response;
                    // Result 1 shows the server message with an OK that resends 1012 through the
                    // same shared request, so the target button8 set is reused. Any other result
                    // shows a toast and asks the map to reload this tile.
                    if (tempPT.result == 1) {
                        View.OnClickListener oKListener = new View.OnClickListener() {
                            public void onClick(View v) {
                                GameActivity.instance.showLoading();
                                GameData.getInstance().request(MapTileInfoWindow.this, 1012);
                            }
                        };
                        DialogHelper.showMessageDefault(tempPT.message, oKListener);
                    } else {
                        MainSceneUi.getInstance().animToast.showTextRes(R.string.S11022);
                        MapView mv = GameActivity.instance.getSceneHolder().getMapView();
                        mv.requestTile(tileData.x, tileData.y);
                    }
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public View createRightView() {
        // Every view field is assigned here before bindTileInfo runs, because bindTileInfo
        // dereferences them. Calling refreshContent before this method would find them null.
        View view = View.inflate(activity, R.layout.dialog_map_occupiedzone, null);
        ownerText = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview1);
        levelText = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview2);
        statusText = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview3);
        nicknameText = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview4);
        typeText = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview5);
        areaLineIcon = (ImageView) view.findViewById(R.id.area_row_line);
        scoreRow = (TableRow) view.findViewById(R.id.score_row);
        scoreText = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview6);
        influenceText = (TextView) view.findViewById(R.id.dialog_map_influence_value);
        copyNameButton = (ImageView) view.findViewById(R.id.copy_name);
        viewButton = (ImageView) view.findViewById(R.id.dialog_map_occupiedzon_look1);
        viewUnionButton = (ImageView) view.findViewById(R.id.dialog_map_occupiedzon_look2);
        bindTileInfo(tileData);
        return view;
    }

    public final void bindTileInfo(final PlayerDetail player) {
        // All three buttons are hidden first, so a hidden player shows none of them even if an
        // earlier bind made them visible.
        copyNameButton.setVisibility(View.GONE);
        viewButton.setVisibility(View.GONE);
        viewUnionButton.setVisibility(View.GONE);
        ImageLoader.showImage(player.displayName, SpriteType.cityicon, tileView);
        coordinateText.setText(getFormatPos(player.x, player.y));
        // A hidden player gets dashes and the nv01s046 string for nickname, tile name and title.
        // The type text and the influence value below are still filled in.
        if (player.hidden) {
            ownerText.setText("--");
            levelText.setText("--");
            statusText.setText("--");
            nicknameText.setText(R.string.nv01s046);
            tileNameText.setText(R.string.nv01s046);
            this.setTitleRes(R.string.nv01s046);
        } else {
            ownerText.setText(player.playerName);
            // The level field shows lastSeen as formatted by GameUtils.formatNumber.
            levelText.setText(GameUtils.formatNumber(player.lastSeen));
            tileNameText.setText(player.nickname);
            ProfileReply respond = (ProfileReply) GameData.getInstance().getProtocol(1017);
            copyNameButton.setVisibility(View.VISIBLE);
            // These listeners capture the player argument, so each bind installs new ones that act
            // on the player it was given.
            copyNameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    ClipboardManager copy = (ClipboardManager) MapTileInfoWindow.this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies whatever ownerText holds at click time, which is the player name set
                    // above.
                    copy.setPrimaryClip(ClipData.newPlainText("copy name", ownerText.getText()));
                    MainSceneUi.getInstance().animToast.showTextRes(R.string.nv01s755);
                }
            });
            viewButton.setVisibility(View.VISIBLE);
            viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    ItemUseTask task = new ItemUseTask(player.playerId,MapTileInfoWindow.this);
                    task.execute();
                }
            });
            // The view-union button appears only with a union, and it targets unionId.
            if (player.hasUnion) {
                statusText.setText(player.unionName);
                viewUnionButton.setVisibility(View.VISIBLE);
                viewUnionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playButtonSound((byte) 1);
                        SelectTargetTask task = new SelectTargetTask(player.unionId, MapTileInfoWindow.this);
                        task.execute();
                    }
                });
            } else {
                statusText.setText("--");
            }
            // With an avatar, the S09844 text is added in parentheses; for example, nickname "Bo"
            // becomes "Bo(" plus that text plus ")".
            if (player.hasAvatar) {
                nicknameText.setText(player.nickname + "(" + this.activity.getResources().getText(R.string.S09844).toString() + ")");
            } else {
                nicknameText.setText(player.nickname);
            }
            int rankValue = player.rank;
            // The area line and score row are made visible only for rank 1 when the shared 2001
            // data has intelFlag 1, and then the row shows extraId. This method only ever makes
            // them visible and never hides them, so otherwise they keep the visibility they
            // already had.
            if (rankValue == 1) {
                ArmyIntelList intelList = (ArmyIntelList) GameData.getInstance().getProtocol(2001);
                if (intelList.intelFlag == 1) {
                    areaLineIcon.setVisibility(View.VISIBLE);
                    scoreRow.setVisibility(View.VISIBLE);
                    scoreText.setText(String.valueOf(player.extraId));
                }
            }

        }
        setTypeText(player);
        // influenceText shows the expiry field as a plain number in both the hidden and visible
        // branches.
        influenceText.setText(String.valueOf(player.expiry));
    }

    @Override
    public void bindClickListeners() {
        // The superclass binds its listeners first. Setting a listener here then replaces any that
        // super put on the same button.
        super.bindClickListeners();
        button7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // A match with ServerConfig.cityId opens the city scene and closes every
                // window. Any other value opens that player's city.
                if (tileData.points == ServerConfig.cityId) {
                    GameActivity.instance.showCityScene();
                    GameActivity.instance.windowManager.closeAll();
                } else {
                    GameActivity.instance.gameInfo.showPlayerCity(tileData.points);
                }
            }
        });
        button8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // Acts only on player tiles. It loads the shared 1012 request with playerId and
                // mode 0 before sending.
                if (tileData.objectType == ObjectType.PLAYER) {
                    PlayerDetail playerDetail = tileData;
                    TileActionReply tempPT = (TileActionReply) GameData.getInstance().getProtocol(1012);
                    tempPT.setTarget(playerDetail.playerId, (byte) 0);
                    GameActivity.instance.showLoading();
                    GameData.getInstance().request(MapTileInfoWindow.this, 1012);
                }
            }
        });
        melvetecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // Starts a TimedActionTask for this tile with the activity, the window currently
                // shown by baseWindow, the argument 1, and the tile's nickname and coordinates.
                TimedActionTask timedActionTask = new TimedActionTask(MapTileInfoWindow.this.activity, MapTileInfoWindow.this.baseWindow.getCurrentWindow(), 1, tileData.nickname,
                        tileData.x, tileData.y);
                timedActionTask.execute();
            }
        });

    }

    /**
     * Views of the right panel, assigned in createRightView and null until it runs.
     */
    public TextView ownerText;
    public TextView levelText;
    public TextView statusText;
    public TextView nicknameText;
    public TextView typeText;
    public ImageView areaLineIcon;
    public TableRow scoreRow;
    public TextView scoreText;
    public TextView influenceText;
    public ImageView copyNameButton;
    public ImageView viewButton;
    public ImageView viewUnionButton;
}
