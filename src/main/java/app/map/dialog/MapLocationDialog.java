/*
 * Lets the player recenter the world map in one of three ways: on typed x and y coordinates, on
 * the player's own city, or on a legion capital the server looks up. The legion info is read from
 * the shared GameData protocol cache when the dialog is built, and it decides whether the legion
 * button is enabled. The coordinate and city paths act at once and then close the window. The
 * legion path shows a loading indicator and sends request 14010 with this dialog as listener. The
 * recentering, hiding of the loading indicator and closing then happen in onProtocolFinished when
 * the reply arrives.
 */
package app.map.dialog;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.net.packet.event.KindListResponse;
import app.net.packet.event.OptionalIntResponse;
import app.ui.dialog.TabWindow;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

/**
 * 地图进入选坐标的界面
 * 
 *  
 */
public class MapLocationDialog extends TabWindow implements ProtocolListener
{

    // 军团信息
    public OptionalIntResponse legionInfo;
    // 横坐标输入框
    private EditText xInput;
    // 纵坐标输入框
    private EditText yInput;

    public MapLocationDialog()
    {
        // No parent tab is passed. legionInfo is taken from the cache only here, so the legion
        // button reflects the data as it stood when the dialog was created.
        super(GameActivity.instance, null);
        this.legionInfo = (OptionalIntResponse)GameData.getInstance().getProtocol(14008);      
        // 大标题
        this.setTitleRes(R.string.S10127);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createContentView()
    {     
        // Inflated without a root, so the layout's own root view becomes the tab content.
        View view = View.inflate(activity,R.layout.dialog_map_location, null);
        // 横坐标输入框初始化
        xInput = (EditText)view.findViewById(R.id.location_x_edittext);
        // 软键盘动作为完成
        xInput.setImeOptions(6);
        // Both fields drop focus right after inflation, so neither starts as the active input.
        xInput.clearFocus();
        // 纵坐标输入框初始化
        yInput = (EditText)view.findViewById(R.id.location_y_edittext);
        yInput.clearFocus();
        return view;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createBottomView()
    {
        LayoutInflater inflater = LayoutInflater.from(GameActivity.instance);
        View view = inflater.inflate(R.layout.dialog_map_location_bottom, null);
        // 我的城池按钮
        Button cityButton = (Button)view.findViewById(R.id.dialog_map_button_mycity);
        cityButton.setOnClickListener(new ClickMyCity());
        // 定位坐标按钮
        Button movetoButton = (Button)view.findViewById(R.id.dialog_map_button_move_to_target);
        movetoButton.setOnClickListener(new ClickMoveToTarget());
        // 军团按钮
        Button legionButton = (Button)view.findViewById(R.id.dialog_map_button_legion_capital);
        legionButton.setOnClickListener(new ClickLegionCapital());
        // ClickLegionCapital calls legionInfo.getValue(), so a disabled button keeps that path
        // from running when there is no value. The button is made visible either way.
        legionButton.setEnabled(legionInfo.hasValue());
        legionButton.setVisibility(View.VISIBLE);
       
        return view;
    }

    @Override
    public void onSelected()
    {
        
    }

    @Override
    public void onDeselected()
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

    @Override
    public void onRefresh()
    {
        
    }

    /**
     * 点击我的城池的响应
     */
    private class ClickMyCity implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            //点击按钮声音
            SoundPlayer.playButtonSound((byte) 0);
            //获取城池信息
            ArmyIntelList clientIntel = (ArmyIntelList) GameData.getInstance().getProtocol(2001);
            // If the intel list or the player's city entry is missing, the map stays where it is,
            // but the window still closes below.
            if (null != clientIntel)
            {
                CityEntry tempCityInfo = clientIntel.findCity(
                        ServerConfig.cityId);
                if (null != tempCityInfo)
                {
                    GameActivity.instance.getSceneHolder()
                    .getWorldMap().centerOnTile(tempCityInfo.x, tempCityInfo.y);
                }
            }
            
            baseWindow.closeWindow();
        }
    }

    /**
     * 点击定位坐标的响应
     * 
     *  
     */
    private class ClickMoveToTarget implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // 点击音效
            SoundPlayer.playButtonSound((byte) 0);
            // 获取x轴坐标输入信息
            String xCoordinateString = xInput.getText().toString();
            // 获取y轴坐标输入信息
            String yCoordinateString = yInput.getText().toString();
            // There is no range check here. Whatever parseIntSafe returns for each field goes
            // straight to centerOnTile.
            int xCoordinate = GameUtils.parseIntSafe(xCoordinateString);
            int yCoordinate = GameUtils.parseIntSafe(yCoordinateString);
            //搜索坐标
            GameActivity.instance.getSceneHolder().getWorldMap()
                .centerOnTile(xCoordinate, yCoordinate);
            baseWindow.closeWindow();
        }
    }

    /**
     * 点击军团的响应
     * 
     *  
     */
    private class ClickLegionCapital implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // 点击音效
            SoundPlayer.playButtonSound((byte) 0);
            // This loading indicator is hidden only in onProtocolFinished, after the server
            // replies.
            GameActivity.instance.showLoading();
            // 获取请求信息
            KindListResponse info = (KindListResponse)GameData.getInstance().getProtocol(14010);
            // 发送请求
            info.setId(legionInfo.getValue());
            GameData.getInstance().send(MapLocationDialog.this, 14010);
        }
    }

    /**
     * Reply handler for the legion request. The reply's level field is used as the x tile and its
     * rank field as the y tile. For example, level 120 and rank 45 center the map on tile (120,
     * 45).
     */
    @Override
    public void onProtocolFinished(Protocol packet)
    {
        // 收到服务器返回的数据
        KindListResponse tempPacket = (KindListResponse)packet;
        // 服务器给的X坐标
        int serverSendX = tempPacket.level;
        // 服务器给的y坐标
        int serverSendY = tempPacket.rank;
        // 搜索坐标      
        GameActivity.instance.getSceneHolder().getWorldMap()            
            .centerOnTile(serverSendX, serverSendY);
        
        // The indicator shown by ClickLegionCapital is hidden before the window closes.
        GameActivity.instance.hideLoading();
        baseWindow.closeWindow();
    }
   
    /**
     * xInput stays null until createContentView has run, so the check lets this be called before
     * the content exists.
     */
    public void clearXFocus()
    {
        if (null != xInput)
        {
            xInput.clearFocus();
        }
    }
}
