/*
 * Abstract base for map-tile detail windows, built from a two-pane layout. The tile comes from
 * cached protocol 15002, both at construction and on every onRefresh. createLeftView inflates the
 * left panel with the tile image, name, coordinates and four icons, then calls the
 * onLeftPanelCreated hook. createBottomView inflates the action bar, sets which buttons show from
 * the bits of tile.command, and binds every click listener. getPage and bindClickListeners touch
 * the left-panel icons, so createLeftView must already have run when createBottomView is called.
 * The listeners read the tile field when clicked, so after a refresh they act on the new tile.
 */
package app.map.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.NetAnimationView;
import com.belleria.war2victorylib.R;

import java.util.HashMap;

import app.net.GameData;
import app.net.protocol.reply.ProfileReply;
import app.net.message.data.RecordItem;
import app.net.message.data.RecordMap;
import app.net.message.config.MapTile;
import app.net.message.config.ObjectDetailResponse;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.army.recall.RecallNavigator;
import app.battle.dialog.ShareCoordinateDialog;
import app.army.task.TroopSettleTask;
import app.game.client.ui.panel.collect.dialog.CollectWindow;
import app.game.action.Logger;
import app.game.action.SoundPlayer;

/**
 * 地图地块信息窗口的基类
*/
@SuppressLint("ViewConstructor")
public abstract class MapTileWindow extends TwoPaneWindow
{
    /**
     * Replaced on each onRefresh. Every click handler reads its x, y and objectType at click time
     * rather than copying them when bound.
     */
    protected MapTile tile;

    protected ImageView collectIcon;
    protected NetAnimationView tileView;
    protected TextView tileNameText;
    protected TextView coordinateText;

    protected ImageView battleReportIcon;
    protected ImageView shareIcon;
    protected ImageView tagIcon;

    //底部按钮
    protected Button abandonButton;
    /**
     * button2, button5, button9 and button10 are private. Their visibility and listeners are set
     * only by getPage and bindClickListeners in this class.
     */
    private Button button2;
    private Button button5;
    protected Button button3;
    protected Button button4;
    protected Button button7;
    protected Button button8;
    private Button button9;
    private Button button10;
    //计策
    protected Button melvetecButton;
    public TextView leftBottomText;

    /**
     * These are bits of tile.command. 1 shows button5, 2 button3, 4 button4, 8 melvetecButton, 16
     * button8, 32 button7, 64 button9, 128 button10 and 1024 button2.
     */
    protected final int flagBit1 = 0x0001;
    protected final int flagBit2 = 0x0002;
    protected final int flagBit4 = 0x0004;
    protected final int flagBit8 = 0x0008;
    protected final int flagBit16 = 0x0010;
    protected final int flagBit32 = 0x0020;
    protected final int flagBit64 = 0x0040;
    protected final int flagBit128 = 0x0080;
    protected final int flagBit1024 = 0x0400;
    protected final int flagBit2048 = 0x0800;
    protected final int flagBit4096 = 0x1000;

    public MapTileWindow(TabWindow parentTab)
    {
        super(GameActivity.instance, parentTab);

        ObjectDetailResponse tileDetail = (ObjectDetailResponse)GameData.getInstance().getProtocol(
                15002);
        tile = tileDetail.detail;

    }
    
    /**
     * Inflates a new bottom layout on each call and points every button field at the new views.
     * Whatever the fields referenced before is dropped.
     */
    @SuppressLint("InflateParams")
    private ViewGroup getCurrentPage()
    {
        ViewGroup main_layout;

        main_layout = (ViewGroup)View.inflate(activity,
                R.layout.dialog_map_plain_bottom, null);
        main_layout.setVisibility(View.VISIBLE);

        abandonButton = (Button)main_layout
                .findViewById(R.id.dialog_map_plain_bottom_abandon);
        button2 = (Button)main_layout.findViewById(R.id.dialog_map_plain_bottom_button2);
        button5 = (Button)main_layout
                .findViewById(R.id.dialog_map_plain_bottom_button5);
        button3 = (Button)main_layout
                .findViewById(R.id.dialog_map_plain_bottom_button3);
        button4 = (Button)main_layout
                .findViewById(R.id.dialog_map_plain_bottom_button4);
        button7 = (Button)main_layout
                .findViewById(R.id.dialog_map_plain_bottom_button7);
        button8 = (Button)main_layout
                .findViewById(R.id.dialog_map_plain_bottom_button8);
        button9 = (Button)main_layout
                .findViewById(R.id.dialog_map_plain_bottom_button9);
        button10 = (Button)main_layout
                .findViewById(R.id.dialog_map_plain_bottom_button10);
        melvetecButton = (Button)main_layout
                .findViewById(R.id.dialog_map_plain_bottom_melvetec);
        leftBottomText = (TextView)main_layout
                .findViewById(R.id.left_bottom_text);

        return main_layout;
    }

    protected void onLeftPanelCreated(View leftPanel)
    {

    }

    /**
     * Hides every bottom button first, then shows only those whose bit is set. The result
     * therefore depends only on command, not on what was visible before. For example, command 1027
     * (0x0403) has bits 1, 2 and 1024 set, so only button5, button3 and button2 end up visible.
     * abandonButton is hidden here and no bit in this method shows it again.
     */
    protected void getPage(int command)
    {
        Logger.logDebug("command", "command == " + command);
        abandonButton.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        button5.setVisibility(View.GONE);
        button3.setVisibility(View.GONE);
        button4.setVisibility(View.GONE);
        button7.setVisibility(View.GONE);
        button8.setVisibility(View.GONE);
        button9.setVisibility(View.GONE);
        button10.setVisibility(View.GONE);

        // collectIcon is assigned in createLeftView; this line needs that view to exist already.
        collectIcon.setVisibility(View.VISIBLE);
        melvetecButton.setVisibility(View.GONE);

        // 以下为需根据command bit值显示的按钮
        if ((command & flagBit1) == flagBit1)
        {
            button5.setVisibility(View.VISIBLE);
        }
        if ((command & flagBit2) == flagBit2)
        {
            button3.setVisibility(View.VISIBLE);
        }
        if ((command & flagBit4) == flagBit4)
        {
            button4.setVisibility(View.VISIBLE);
        }
        // 计策
        if ((command & flagBit8) == flagBit8)
        {
            melvetecButton.setVisibility(View.VISIBLE);
        }
        if ((command & flagBit16) == flagBit16)
        {
            button8.setVisibility(View.VISIBLE);
        }
        if ((command & flagBit32) == flagBit32)
        {
            button7.setVisibility(View.VISIBLE);
        }
        if ((command & flagBit64) == flagBit64)
        {
            button9.setVisibility(View.VISIBLE);
        }
        if ((command & flagBit128) == flagBit128)
        {
            button10.setVisibility(View.VISIBLE);
        }
        if ((command & flagBit1024) == flagBit1024)
        {
            button2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View createContentView()
    {
        return super.createContentView();
    }

    @Override
    public View createBottomView()
    {
        ViewGroup viewGroup = getCurrentPage();
        // The buttons must be inflated and assigned by getCurrentPage before getPage changes their
        // visibility and bindClickListeners attaches handlers.
        Logger.logDebug("MapTileInfoWindow", "command == " + tile.command);
        getPage(tile.command);

        bindClickListeners();
        return viewGroup;
    }

    @Override
    public void onSelected()
    {

    }

    @Override
    public  void onDeselected()
    {

    }

    @Override
    public void onHide()
    {

    }

    @Override
    public void onRemove()
    {

    }
    
    /**
     * Only the tile and button visibility are redone here; the left panel views are not touched.
     * The existing listeners use the new tile because they read the field when clicked.
     */
    @Override
    public void onRefresh()
    {
        ObjectDetailResponse tileDetail = (ObjectDetailResponse)GameData.getInstance().getProtocol(
                15002);
        tile = tileDetail.detail;

        getPage(tile.command);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createLeftView()
    {
        View leftView = View
        		.inflate(activity,R.layout.dialog_map_tile_left, null);
        // 选中目标图标
        tileView = (NetAnimationView)leftView
                .findViewById(R.id.map_tile);
        // 选中目标名称
        tileNameText = (TextView)leftView
                .findViewById(R.id.map_tile_name);
        // 选中目标坐标
        coordinateText = (TextView)leftView
                .findViewById(R.id.coordinate);
        // 收藏按钮
        collectIcon = (ImageView)leftView.findViewById(R.id.map_collect);
        // 战报按钮
        battleReportIcon = (ImageView)leftView
                .findViewById(R.id.map_battlereport);
        // 分享按钮
        shareIcon = (ImageView)leftView.findViewById(R.id.map_share);
        // 标记按钮
        tagIcon = (ImageView)leftView.findViewById(R.id.map_tag);

        // vip不为0或1时隐藏标记按钮
        ProfileReply infoResp = (ProfileReply)GameData.getInstance().getProtocol(
                1017);
        // The tag icon stays visible only when vip is exactly 0 or 1. Every other value hides it.
        if (infoResp.vip != 0 && infoResp.vip != 1)
        {
            tagIcon.setVisibility(View.GONE);
        }

        // Runs after every left-panel field is assigned, so a subclass can fill the name,
        // coordinate and image views here.
        onLeftPanelCreated(leftView);
        return leftView;
    }

    /**
     * 绑定按钮点击监听
     * 
     */
    protected void bindClickListeners()
    {
        // 收藏按钮
        collectIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 1);
                int X = tile.x;
                int Y = tile.y;
                CollectWindow t = new CollectWindow(X, Y);
                t.show();
            }
        });

  //战报按钮
        battleReportIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 1);
                int X = tile.x;
                int Y = tile.y;
                // The window itself is passed to the task along with the tile coordinates; execute
                // starts it.
                TroopSettleTask t = new TroopSettleTask(MapTileWindow.this, X, Y);
                t.execute();

            }
        });
    // 分享按钮
        shareIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 1);
                AlertManager.show(activity, new ShareCoordinateDialog(tile.x,
                        tile.y));
            }
        });
//标记按钮
        tagIcon.setOnClickListener(new OnClickListener() 
        {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                // 查看坐标处是否被标记过
                RecordMap recordMap = (RecordMap)GameData.getInstance().getProtocol(
                        5062);
                // 该HashMap中的mKey为x值+y值*540，mVal = RecordItem
                HashMap<Integer, RecordItem> map = recordMap.records;
                boolean labeled = false;
                // Builds the record key as y*540 + x. For example, tile (12, 3) gives 3*540 + 12 =
                // 1632. Distinct tiles map to distinct keys only while x stays within 0..539.
                int key = tile.y  * 540 + tile.x;
                if (map.containsKey(key)) {
                    labeled = true;
                }

                // The flag passed is 1 when the tile already has a record and 0 otherwise.
                baseWindow.showWindow(
                        new AddLieutenantPanel(activity, MapTileWindow.this, 
                                tile.x, tile.y, labeled ? 1 : 0));
            }
        });
        //移城按钮
        button2.setOnClickListener(new OnClickListener() 
        {

            @Override
            public void onClick(View v) 
            {
                SoundPlayer.playButtonSound((byte) 0);
                // Unlike the other bottom actions, this one passes no tile data. CityMoveWindow
                // gets only the activity.
                AlertManager.show(activity, new CityMoveWindow(activity));
            }
        });
        button5.setOnClickListener(new OnClickListener() 
        {

            @Override
            public void onClick(View v) 
            {
                SoundPlayer.playButtonSound((byte) 0);
                // Each RecallNavigator action passes the same tile x, y and objectType and differs
                // only in the byte: 1 for button5, 2 for button3, 3 for button4, 4 for button9 and
                // 5 for button10.
                RecallNavigator.launchNoFlag(MapTileWindow.this, (byte) 1, tile.x,
                        tile.y, tile.objectType);
            }
        });
        button9.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                SoundPlayer.playButtonSound((byte) 0);
                RecallNavigator.launchNoFlag(MapTileWindow.this, (byte) 4, tile.x,
                        tile.y, tile.objectType);
            }
        });
        button3.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                SoundPlayer.playButtonSound((byte) 0);
                RecallNavigator.launchNoFlag(MapTileWindow.this, (byte) 2, tile.x,
                        tile.y, tile.objectType);
            }
        });
        button4.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                SoundPlayer.playButtonSound((byte) 0);
                RecallNavigator.launchNoFlag(MapTileWindow.this, (byte) 3, tile.x,
                        tile.y, tile.objectType);
            }
        });
        button10.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                SoundPlayer.playButtonSound((byte) 0);
                RecallNavigator.launchNoFlag(MapTileWindow.this, (byte) 5, tile.x,
                        tile.y, tile.objectType);
            }
        });
    }
}
