/*
 * Shows a detail window for a field tile on the map: the left panel has the tile's animation,
 * name, coordinates, stock and shield, and the right panel has area, occupier, commander and army
 * details. The constructor casts the tile to FieldDetail and caches the 1017 profile and 15016
 * city replies, and both inner adapters read those fields directly. createRightView looks up the
 * right-hand views before updateFieldContent fills them. In mode 2, updateResourceCounter
 * registers the window with ThrottledTicker under FIELD_TICK, so update() then advances
 * tileData.expiry and redraws the stock. Buttons start marches, moves and deploys, and send
 * requests whose replies come back through onProtocolFinished.
 */
package app.map.dialog;

import app.core.request.ActionRequest;
import app.army.task.MarchTask;
import app.game.cooldown.TimedActionTask;
import battle.command.ArmyDeployTask;
import battle.command.CityMoveTask;
import battle.command.ItemUseTask;
import battle.command.SelectTargetTask;
import app.ui.intelligence.ArmyInfoPanel;
import app.ui.mainscene.MainSceneUi;
import app.battle.victory.MoveCityPanel;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;
import app.timer.EventCodes;
import app.timer.ThrottledTicker;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.army.ArmyData;
import app.net.army.ArmyIntelData;
import app.net.message.config.CityDetailResponse;
import app.net.message.config.FieldDetail;
import app.net.message.config.MapTile;
import app.net.message.config.MemberInfo;
import app.net.message.config.ObjectDetailResponse;
import app.net.message.config.StringLongMessage;
import app.net.protocol.reply.ProfileReply;
import app.game.action.GameUtils;
import app.game.action.Logger;
import app.game.action.SoundPlayer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollGridView;
import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the Observer for the per-tick stock redraw and as the ProtocolListener for the army view
 * requests sent from the army list.
 */
public class FieldTileInfoWindow extends MapTileWindow implements Observer, ProtocolListener {
    public ImageView copyIcon;
    public ImageView look1Icon;
    public TextView productionTitle;
    public ArmyAdapter armyAdapter;
    public NoScrollGridView armyGrid;
    public NoScrollListView armyList;
    public LinearLayout armyLayout;
    public LinearLayout commanderLayout;
    /**
     * City reply cached in GameData under id 15016. Its members and memberCount drive ArmyAdapter,
     * and its posX and posY are the march target and the army panel position.
     */
    public CityDetailResponse manorInfo;
    public OccupiedGridAdapter occupiedAdapter;
    /**
     * Profile reply under id 1017. Its name is compared with member names to decide which rows
     * belong to the player.
     */
    public ProfileReply playerData;
    public TextView resStockValue;
    public TextView scoreText;
    public TextView speedText;
    public TextView gotText;
    public ImageView look2Icon;
    public ImageView areaIcon;
    public TextView areaText;
    public TextView occupiedText1;
    public TextView occupiedText2;
    public TextView occupiedText3;
    public TextView occupiedText4;
    public TextView occupiedText5;
    /**
     * Member id whose army view was last requested. onProtocolFinished compares it with the armyId
     * in the 19002 data before opening the panel.
     */
    public long armyFieldId;
    /**
     * The tile cast to FieldDetail. It is re-read from tile in createContentView and onRefresh,
     * and update() advances its expiry field in place.
     */
    public FieldDetail tileData;
    /**
     * Host tab window passed to the constructor; onHide uses it only when it is a TabWindow2.
     */
    public final TabWindow window;

    /**
     * Lists the city's members, one row per entry. Each row has a look button that requests the
     * army view and a callback button that starts a march.
     */
    public class ArmyAdapter extends BaseAdapter {
        public class ArmyViewHolder {
            public ImageView enterLookButton;
            public ImageView enterCallbackButton;
            public TextView commanderText;
            public ImageView icon;
            public TextView officerText;
        }

        public class ArmyEnterClickListener implements OnClickListener {
            private final ArmyAdapter adapter;
            private final MemberInfo member;

            public class ArmyEnterCallback implements ProtocolListener {
                private final ArmyEnterClickListener listener;

                public ArmyEnterCallback(ArmyEnterClickListener armyEnterClickListener) {
                    this.listener = armyEnterClickListener;
                }

                @Override
                public void onProtocolFinished(Protocol softwareProtocol) {
                    // The reply's name is shown as a tip only on state 1; the march below is built
                    // and executed for any state code.
                    if (softwareProtocol.stateCode == 1) {
                        MainSceneUi.getInstance().tips.showText(((StringLongMessage) softwareProtocol).name);
                    }
                    // Builds the same action 94, mode 1 march as the non-type-7 path of onClick,
                    // aimed at the member and the city position.
                    ActionRequest data = new ActionRequest();
                    data.actionType = 94;
                    data.targetId = this.listener.member.memberId;
                    data.window = FieldTileInfoWindow.this;
                    data.posX = FieldTileInfoWindow.this.manorInfo.posX;
                    data.posY = FieldTileInfoWindow.this.manorInfo.posY;
                    data.mode = (byte) 1;
                    MarchTask task = new MarchTask(data, false);
                    task.execute();
                }
            }

            public ArmyEnterClickListener(ArmyAdapter armyAdapter, MemberInfo memberInfo) {
                this.adapter = armyAdapter;
                this.member = memberInfo;
            }

            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte) 1);
                // Type 7 tiles first send request 15008 carrying tileData.power and march from
                // ArmyEnterCallback once it answers; every other type marches at once.
                if (FieldTileInfoWindow.this.tileData.type == 7) {
                    FieldTileInfoWindow.this.activity.showLoading();
                    StringLongMessage armyData = (StringLongMessage) GameData.getInstance().getProtocol(15008);
                    armyData.setFlags(FieldTileInfoWindow.this.tileData.power);
                    GameData.getInstance().request(new ArmyEnterCallback(this), 15008);
                    return;
                }
                ActionRequest data = new ActionRequest();
                data.actionType = 94;
                data.targetId = this.member.memberId;
                data.window = FieldTileInfoWindow.this;
                data.posX = FieldTileInfoWindow.this.manorInfo.posX;
                data.posY = FieldTileInfoWindow.this.manorInfo.posY;
                data.mode = (byte) 1;
                MarchTask task = new MarchTask(data, false);
                task.execute();
            }
        }

        /**
         * The row count comes from memberCount, not members.size(), so members must hold at least
         * memberCount entries or getView fails on get(i).
         */
        public int getCount() {
            return FieldTileInfoWindow.this.manorInfo.memberCount;
        }

        /**
         * Items are just their positions; rows read manorInfo.members directly.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            ArmyViewHolder armyViewHolder;
            // A null view is inflated once and its child views are kept in an ArmyViewHolder tag;
            // recycled views reuse that tag.
            if (view == null) {
                view = View.inflate(FieldTileInfoWindow.this.activity, R.layout.field_army_resident_item, null);
                ArmyViewHolder viewHolder = new ArmyViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.head_icon);
                viewHolder.officerText = (TextView) view.findViewById(R.id.officer);
                viewHolder.commanderText = (TextView) view.findViewById(R.id.commander);
                viewHolder.enterLookButton = (ImageView) view.findViewById(R.id.map_field_enter_into_look);
                viewHolder.enterCallbackButton = (ImageView) view.findViewById(R.id.map_field_enter_into_callback);
                view.setTag(viewHolder);
                armyViewHolder = viewHolder;
            } else {
                armyViewHolder = (ArmyViewHolder) view.getTag();
            }
            // Rows read members by position, so the reorder in updateFieldContent changes which
            // member each position shows.
            MemberInfo member = FieldTileInfoWindow.this.manorInfo.members.get(i);
            ImageLoader.showImageById(member.contribution, SpriteType.officer, armyViewHolder.icon);
            // A kind outside 0 to 2 leaves kindText null, and string concatenation then shows the text
            // "null" in the brackets.
            String kindText = null;
            switch (member.kind) {
                case (byte) 0:
                    kindText = FieldTileInfoWindow.this.activity.getString(R.string.S11093);
                    break;
                case (byte) 1:
                    kindText = FieldTileInfoWindow.this.activity.getString(R.string.S10272);
                    break;
                case (byte) 2:
                    kindText = FieldTileInfoWindow.this.activity.getString(R.string.S10307);
                    break;
            }
            armyViewHolder.officerText.setText(member.alliance + "(" + kindText + ")");
            armyViewHolder.commanderText.setText(member.name);
            // Each bind sets a new listener, replacing the one a recycled row had, so a click
            // always uses this row's member. The request goes out for ids 19002, 19007 and 19008
            // with the window as listener.
            armyViewHolder.enterLookButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    SoundPlayer.playButtonSound((byte) 1);
                    ArmyData armyData = (ArmyData) GameData.getInstance().getProtocol(19002);
                    armyData.setArmyId(member.memberId);
                    FieldTileInfoWindow.this.armyFieldId = member.memberId;
                    GameActivity.instance.showLoading();
                    GameData.getInstance().request(FieldTileInfoWindow.this, 19002, 19007, 19008);
                }
            });
            // Buttons are shown only on rows whose member name equals the player's name. Callback
            // is enabled for every kind on type 7 tiles but only for kind 0 elsewhere; look is
            // enabled unless kind is 1.
            if (FieldTileInfoWindow.this.playerData.name.equals(member.name)) {
                armyViewHolder.enterCallbackButton.setVisibility(View.VISIBLE);
                if (FieldTileInfoWindow.this.tileData.type != 7) {
                    armyViewHolder.enterCallbackButton.setEnabled(member.kind == (byte) 0);
                } else {
                    armyViewHolder.enterCallbackButton.setEnabled(true);
                }
                armyViewHolder.enterLookButton.setVisibility(View.VISIBLE);
                armyViewHolder.enterLookButton.setEnabled(member.kind != (byte) 1);
            } else {
                armyViewHolder.enterCallbackButton.setVisibility(View.INVISIBLE);
                armyViewHolder.enterLookButton.setVisibility(View.INVISIBLE);
            }
            // The listener is replaced on every bind, so a recycled row never keeps another
            // member's listener.
            armyViewHolder.enterCallbackButton.setOnClickListener(new ArmyEnterClickListener(this, member));
            return view;
        }
    }

    /**
     * Feeds the item grid from tileData.items.
     */
    public class OccupiedGridAdapter extends BaseAdapter {
        public ArrayList<FieldDetail.Item> occupiedList = new ArrayList<>();

        public OccupiedGridAdapter() {
            refreshList();
        }

        /**
         * Takes the items list by reference, not as a copy, and only when it is non-empty. With no
         * items the previous list stays, which at first is the empty one created above.
         */
        public void refreshList() {
            if (FieldTileInfoWindow.this.tileData.items.size() > 0) {
                this.occupiedList = FieldTileInfoWindow.this.tileData.items;
            }
        }

        public int getCount() {
            return this.occupiedList.size();
        }

        public Object getItem(int i) {
            return this.occupiedList.get(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            GridViewHolder gridViewHolder;
            if (view == null) {
                view = LayoutInflater.from(FieldTileInfoWindow.this.activity).inflate(R.layout.field_item_gridview_adapter, viewGroup, false);
                GridViewHolder holder = new GridViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.specialIcon = (ImageView) view.findViewById(R.id.icon_specia);
                view.setTag(holder);
                gridViewHolder = holder;
            } else {
                gridViewHolder = (GridViewHolder) view.getTag();
            }
            final FieldDetail.Item item = this.occupiedList.get(i);
            // The icon is looked up by item.count in the cimelia sprites. A tap opens
            // TreasureItemPanel with the item's name, count, icon, id and value.
            ImageLoader.showImageById(item.count, SpriteType.cimelia, gridViewHolder.icon);
            view.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    SoundPlayer.playButtonSound((byte) 0);
                    TreasureItemPanel panel = new TreasureItemPanel(FieldTileInfoWindow.this, item.name, item.count, item.icon, item.id, item.value);
                    FieldTileInfoWindow.this.activity.windowManager.open(panel);
                }
            });
            // specialIcon is set in both branches, so a recycled view never keeps another item's
            // mark.
            if (item.fromExtra) {
                gridViewHolder.specialIcon.setVisibility(View.VISIBLE);
            } else {
                gridViewHolder.specialIcon.setVisibility(View.GONE);
            }
            return view;
        }

        public class GridViewHolder {
            public ImageView icon;
            public ImageView specialIcon;
        }
    }

    /**
     * Order matters here. tileData must be set before the adapters, because OccupiedGridAdapter
     * reads tileData.items in its constructor, and before buildTitle, which reads its name and
     * ownerId.
     */
    public FieldTileInfoWindow(TabWindow window) {
        super(window);
        this.window = window;
        this.tileData = (FieldDetail) this.tile;
        this.playerData = (ProfileReply) GameData.getInstance().getProtocol(1017);
        this.manorInfo = (CityDetailResponse) GameData.getInstance().getProtocol(15016);
        this.armyAdapter = new ArmyAdapter();
        this.occupiedAdapter = new OccupiedGridAdapter();
        setTitle(buildTitle());
    }

    @Override
    public void onLeftPanelCreated(View view) {
        // Plays the tile's alias animation from the map set.
        this.tileView.setAnimation(this.tileData.alias, "map");
        View resStockView = view.findViewById(R.id.res_stock_view);
        // The stock row is switched on only for types other than 7; for type 7 its visibility is
        // left as it is.
        if (this.tileData.type != (byte) 7) {
            resStockView.setVisibility(View.VISIBLE);
        }
        this.resStockValue = (TextView) view.findViewById(R.id.res_stock_value);
        if (this.tileData.shielded) {
            ImageView imageView = (ImageView) view.findViewById(R.id.map_restype);
            // The shield icon is looked up by shieldTreasureId in the cimelia sprites. The button opens
            // the shield details.
            ImageLoader.showImageById(this.tileData.shieldTreasureId, SpriteType.cimelia, imageView);
            imageView.setVisibility(View.VISIBLE);
            View shieldButton = view.findViewById(R.id.map_restype_button);
            shieldButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    SoundPlayer.playButtonSound((byte) 1);
                    TreasureItemPanel2 panel = new TreasureItemPanel2(FieldTileInfoWindow.this, tileData.shieldOwner, tileData.shieldLevel, tileData.shieldTreasureId, tileData.shieldName);
                    activity.windowManager.open(panel);
                }
            });
            shieldButton.setVisibility(View.VISIBLE);
        }
        this.tileNameText.setText(this.tileData.name);
        this.coordinateText.setText(formatCoords(this.tileData.posX, this.tileData.posY));
    }

    @Override
    public void getPage(int command) {
        super.getPage(command);
        // Tests bit 32 of the command flags: command 0x21 passes and 0x01 does not. When set,
        // abandon is shown and enabled only in mode 0, and button7 is hidden on type 7 tiles.
        if ((command & 32) == 32) {
            this.abandonButton.setVisibility(View.VISIBLE);
            this.abandonButton.setEnabled(this.tileData.mode == (byte) 0);
            if (this.tileData.type == (byte) 7) {
                this.button7.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: (12, 34) gives "[12,34]".
     */
    public final String formatCoords(int x, int y) {
        return "[" + x + "," + y + "]";
    }

    @Override
    public View createContentView() {
        // tileData is re-read after the super call, then the stock counter is drawn and the tick
        // registration decided.
        View createContentView = super.createContentView();
        this.tileData = (FieldDetail) this.tile;
        updateResourceCounter();
        return createContentView;
    }

    /**
     * Formats the S09988 string with ownerId and appends it to the tile name.
     */
    public final String buildTitle() {
        int ownerId = this.tileData.ownerId;
        String strZone = String.format(activity.getString(R.string.S09988), new Object[]{Integer.valueOf(ownerId)});
        return tileData.name + strZone;
    }

    /**
     * landType 1 to 11 each pick a string; any other value leaves occupiedText5 unchanged.
     */
    public final void showTileType(MapTile data) {
        switch (data.landType) {
            case (byte) 1:
                this.occupiedText5.setText(R.string.S11592);
                return;
            case (byte) 2:
                this.occupiedText5.setText(R.string.S11593);
                return;
            case (byte) 3:
                this.occupiedText5.setText(R.string.S11594);
                return;
            case (byte) 4:
                this.occupiedText5.setText(R.string.S11595);
                return;
            case (byte) 5:
                this.occupiedText5.setText(R.string.S11596);
                return;
            case (byte) 6:
                this.occupiedText5.setText(R.string.S11597);
                return;
            case (byte) 7:
                this.occupiedText5.setText(R.string.S11598);
                return;
            case (byte) 8:
                this.occupiedText5.setText(R.string.S11599);
                return;
            case (byte) 9:
                this.occupiedText5.setText(R.string.S11600);
                return;
            case (byte) 10:
                this.occupiedText5.setText(R.string.S11601);
                return;
            case (byte) 11:
                this.occupiedText5.setText(R.string.S11602);
                return;
            default:
                return;
        }
    }

    /**
     * Redraws the right panel, then restarts or stops the stock ticker from the current tileData.
     */
    public final void refreshAll() {
        updateFieldContent(this.tileData);
        updateResourceCounter();
    }

    @Override
    public void onHide() {
        if (window == null) return;
        // Re-runs onSelected on the host's current page. If the host is not a TabWindow2, or
        // anything in the call throws, the exception is caught and ignored.
        try {
            TabWindow2 mapTabPanel = (TabWindow2) window;
            mapTabPanel.getCurrentPage().onSelected();
        } catch (Exception ex) {
        }
    }

    public final void updateFieldContent(FieldDetail fieldTileData) {
        // Reads areaType from the cached 15002 reply. Zero or a negative value returns before
        // anything is drawn, so the area, speed, commander and army views all keep their previous
        // state.
        byte areaId = ((ObjectDetailResponse) GameData.getInstance().getProtocol(15002)).detail.areaType;
        if (areaId <= 0) return;

        ImageLoader.showImageById(areaId, SpriteType.area, areaIcon);
        areaText.setText(activity.getString(MoveCityPanel.getAreaNameRes(areaId)));
        // Type 7 hides the item grid and shows the score text in its place.
        if (fieldTileData.type == 7) {
            armyGrid.setVisibility(View.GONE);
            scoreText.setVisibility(View.VISIBLE);
            productionTitle.setText(R.string.S10585);
        }

        // Without a building, nothing past the area and the type 7 changes is drawn.
        if (!fieldTileData.hasBuilding) {
            return;
        }

        if (fieldTileData.type == (byte) 7) {
            // Speed is ratio scaled by 1 + cooldown/125, then truncated: ratio 1000 with cooldown
            // 25 gives 1000 * 1.2 = 1200.
            speedText.setText(String.format(activity.getString(R.string.nv01s271), new Object[]{Integer.valueOf((int) (((float) fieldTileData.ratio) * (1.0f + (((float) fieldTileData.cooldown) / 125.0f)))) }));
        }

        Logger.logDebug("MapTileInfoWindow", "updateFieldTileContent  == " + fieldTileData.ownerId);
        // This branch needs buildingOwnerId equal to ServerConfig.playerId. The army list shows
        // only when there are members and flag bit 32 is set.
        if (fieldTileData.buildingOwnerId == ServerConfig.playerId) {
            commanderLayout.setVisibility(View.GONE);
            if (manorInfo.memberCount <= 0 || (fieldTileData.command & 32) != 32) {
                armyLayout.setVisibility(View.GONE);
            } else {
                armyList.setAdapter(armyAdapter);
                armyLayout.setVisibility(View.VISIBLE);
                armyList.setEnabled(false);
            }

            // Both replies are re-read from GameData after the adapter was set, so the reorder
            // below works on the current cached members.
            playerData = (ProfileReply) GameData.getInstance().getProtocol(1017);
            manorInfo = (CityDetailResponse) GameData.getInstance().getProtocol(15016);

            // Move the player's own non-resident armies to the top of the list
            for (int i = 0; i < manorInfo.members.size(); i++) {
                MemberInfo tmp = manorInfo.members.get(i);
                if (playerData.name.equals(tmp.name) && tmp.kind != (byte) 0) {
                    // Removing and then inserting at 0 shifts the earlier entries up one. With
                    // [A,B,C] and C moved at i = 2, the list becomes [C,A,B], and index 2 now
                    // holds B.
                    manorInfo.members.remove(i);
                    manorInfo.members.add(0, tmp);
                }
            }

            // Both adapters redraw; occupiedAdapter keeps the list refreshList took in its
            // constructor.
            armyAdapter.notifyDataSetChanged();
            occupiedAdapter.notifyDataSetChanged();
            return;
        }

        // Another player's building: the army list is hidden and the occupier details are filled
        // in.
        armyLayout.setVisibility(View.GONE);
        if (fieldTileData.hasBuilding) {
            commanderLayout.setVisibility(View.VISIBLE);
        } else {
            commanderLayout.setVisibility(View.GONE);
        }

        occupiedText1.setText(fieldTileData.buildingOwner);

        // buildingEnd goes through GameUtils.formatNumber before it is shown.
        occupiedText2.setText(GameUtils.formatNumber(fieldTileData.buildingEnd));
        if (fieldTileData.buildingOwnerId == ServerConfig.playerId) {
            copyIcon.setVisibility(View.VISIBLE);
            copyIcon.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    GameUtils.copyToClipboard(occupiedText1.getText().toString());
                    MainSceneUi.getInstance().tips.show(R.string.nv01s139);
                }
            });
            look1Icon.setVisibility(View.GONE);
        } else {
            copyIcon.setVisibility(View.GONE);
            look1Icon.setVisibility(View.VISIBLE);
            // The look icon starts an ItemUseTask for the building owner's id.
            look1Icon.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    ItemUseTask itemTask = new ItemUseTask(fieldTileData.buildingOwnerId, FieldTileInfoWindow.this);
                    itemTask.execute();
                }
            });
        }

        String innerGuardNo = fieldTileData.buildingImage;
        // look2Icon is made visible and wired only when buildingImage differs from "--"; otherwise
        // its visibility is left unchanged. The text below is shown either way.
        if (!innerGuardNo.equals("--")) {
            look2Icon.setVisibility(View.VISIBLE);
            look2Icon.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    // Starts a SelectTargetTask with the building's union id.
                    SelectTargetTask inGuardTask = new SelectTargetTask(fieldTileData.buildingUnionId, FieldTileInfoWindow.this);
                    inGuardTask.execute();
                }
            });
        }
        occupiedText3.setText(innerGuardNo);

        String commanderName = fieldTileData.buildingName;
        occupiedText4.setText(commanderName);

        showTileType(fieldTileData);
    }

    @Override
    public void onRemove() {
    }

    /**
     * Drops any FIELD_TICK registration first, then draws the static value: troops for ordinary
     * tiles, or "0" gained for type 7. Only mode 2 recomputes and registers for ticks; every other
     * mode ends unregistered.
     */
    public final void updateResourceCounter() {
        int count;
        ThrottledTicker.getInstance().unregisterObserver(EventCodes.FIELD_TICK);
        if (tileData.type != (byte) 7) {
            resStockValue.setText(Integer.toString(tileData.troops));
        } else {
            gotText.setText("0");
        }

        // Spreads ratio over 3,600,000 units of expiry: ratio 36000 gives 0.01 per unit.
        double ratePerSecond = (((double) this.tileData.ratio) / 3600.0d) / 1000.0d;
        if (tileData.mode == 2) {
            // Mode 2 caps consumption at min(speed, troops). Example: ratio 36000, expiry 50000
            // and cooldown 25 give 0.01 * 50000 * 1.2 = 600. With troops 1000 and speed 400 the
            // cap cuts that to 400, so 600 is shown.
            count = Math.min(tileData.speed, this.tileData.troops);
            int usage = (int) Math.min(ratePerSecond * ((double) this.tileData.expiry) * (1.0f + (((float) this.tileData.cooldown) / 125.0f)), (double) count);
            if (this.tileData.type != (byte) 7) {
                this.resStockValue.setText(Integer.toString(this.tileData.troops - usage));
            } else {
                this.gotText.setText(String.valueOf((int) (ratePerSecond * ((double) this.tileData.expiry) * (1.0f + (((float) this.tileData.cooldown) / 125.0f)))));
            }
            // Registering here makes update() run on each FIELD_TICK until a later call
            // unregisters it.
            ThrottledTicker.getInstance().registerObserver(EventCodes.FIELD_TICK, (Observer) this);
            return;
        }
        ThrottledTicker.getInstance().unregisterObserver(EventCodes.FIELD_TICK);
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // tileData is refreshed from tile before redrawing, then onHide re-selects the host's
        // current page.
        this.tileData = (FieldDetail) this.tile;
        refreshAll();
        onHide();
    }

    @Override
    public void onProtocolFinished(Protocol softwareProtocol) {
        // The reply is handled only when protocolId equals 19008, the last of the three ids
        // requested for the army view.
        if (softwareProtocol.protocolId == 19008) {
            ArmyIntelData armyInfo = (ArmyIntelData) softwareProtocol;
            GameActivity.instance.hideLoading();
            // Loading is hidden for every 19008 reply. The panel opens only on state 1 outside
            // scene type 3, and only if the cached 19002 armyId still equals armyFieldId;
            // otherwise a not-found tip shows.
            if (armyInfo.stateCode == 1 && GameActivity.instance.getCurrentScene().getType() != 3) {
                ArmyData data = (ArmyData) GameData.getInstance().getProtocol(19002);
                if (armyFieldId != data.armyId) {
                    MainSceneUi.getInstance().tips.show(R.string.armyInfoNotFound);
                } else {
                    ArmyInfoPanel panel = new ArmyInfoPanel(this, armyFieldId, 1, manorInfo.posX, manorInfo.posY, true);
                    GameActivity.instance.windowManager.open(panel);
                }
            }
        }
    }

    @Override
    public View createRightView() {
        // Every right-panel view is looked up before updateFieldContent writes to them. The type 7
        // rows and their speed and gained texts are shown only for type 7, so speedText and
        // gotText stay unset otherwise.
        View view = View.inflate(activity, R.layout.map_field_tile_info_layout_right, null);
        productionTitle = (TextView) view.findViewById(R.id.production_text_title);
        scoreText = (TextView) view.findViewById(R.id.score_text);
        if (tileData.type == (byte) 7) {
            view.findViewById(R.id.res_seven_line).setVisibility(View.VISIBLE);
            view.findViewById(R.id.linear_speed).setVisibility(View.VISIBLE);
            view.findViewById(R.id.res_seven_line2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.linear_got).setVisibility(View.VISIBLE);
            speedText = (TextView) view.findViewById(R.id.textview_speed);
            gotText = (TextView) view.findViewById(R.id.textview_got);
        }

        // armyGrid is the grid that occupiedAdapter fills, and armyList is the list that
        // ArmyAdapter fills.
        armyGrid = (NoScrollGridView) view.findViewById(R.id.gridview);
        armyList = (NoScrollListView) view.findViewById(R.id.map_army_list);
        armyLayout = (LinearLayout) view.findViewById(R.id.army_layout);
        commanderLayout = (LinearLayout) view.findViewById(R.id.field_commander_layout);

        areaIcon = (ImageView) view.findViewById(R.id.txt_area_icon);
        areaText = (TextView) view.findViewById(R.id.textview_area);

        occupiedText1 = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview1);
        occupiedText2 = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview2);
        occupiedText3 = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview3);
        occupiedText4 = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview4);
        occupiedText5 = (TextView) view.findViewById(R.id.dialog_map_occupiedzon_textview5);

        copyIcon = (ImageView) view.findViewById(R.id.dialog_map_occupiedzon_copy1);
        look1Icon = (ImageView) view.findViewById(R.id.dialog_map_occupiedzon_look1);
        look2Icon = (ImageView) view.findViewById(R.id.dialog_map_occupiedzon_look2);

        updateFieldContent(tileData);
        // The item grid adapter is attached only after the content is filled.
        armyGrid.setAdapter(occupiedAdapter);

        return view;
    }

    /**
     * Ticker callback. Each call adds 100 to tileData.expiry in place, then recomputes consumption
     * with the same rate and cooldown factor as updateResourceCounter.
     */
    public void update(Observable observable, Object obj) {
        this.tileData.expiry += 100;
        int count;
        double ratePerSecond = (((double) this.tileData.ratio) / 3600.0d) / 1000.0d;
        if (this.tileData.type != (byte) 7) {
            // The cap depends on stance: stance 0 caps at troops, any other stance at min(speed,
            // troops). Example: with troops 1000, speed 400 and a computed 600, stance 1 shows 600
            // and stance 0 shows 400.
            count = this.tileData.stance == (byte) 0 ? this.tileData.troops : Math.min(this.tileData.speed, this.tileData.troops);
            count = (int) Math.min(ratePerSecond * ((double) this.tileData.expiry) * (1.0f + (((float) this.tileData.cooldown) / 125.0f)), (double) count);
            this.resStockValue.setText(Integer.toString(this.tileData.troops - count));
        } else {
            // Type 7 shows the uncapped amount gained instead.
            this.gotText.setText(String.valueOf((int) (ratePerSecond * ((double) this.tileData.expiry) * (1.0f + (((float) this.tileData.cooldown) / 125.0f)))));
        }
    }

    @Override
    public void bindClickListeners() {
        // Listeners are bound after the superclass binds its own. The closing getPage applies
        // tile.command so button visibility matches the flags.
        super.bindClickListeners();
        // Abandon starts a CityMoveTask with the tile's power and position, button7 deploys to the
        // position, and melvetecButton starts a TimedActionTask of kind 4 titled with
        // buildTitle().
        abandonButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                CityMoveTask task = new CityMoveTask(tileData.power, tileData.posX, tileData.posY, FieldTileInfoWindow.this);
                task.execute();
            }
        });
        button7.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                ArmyDeployTask task = new ArmyDeployTask(tileData.posX, tileData.posY, FieldTileInfoWindow.this);
                task.execute();
            }
        });
        melvetecButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                TimedActionTask task = new TimedActionTask(activity, baseWindow.getHost(), 4, buildTitle(), tileData.posX, tileData.posY);
                task.execute();
            }
        });
        getPage(tile.command);
    }
}
