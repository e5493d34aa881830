/*
 * Drives the bottom task tip strip. showTip fills it from a TaskTipMessage, or collapses it when
 * taskId is -1, and remembers the text and id for its two click handlers. Tapping the name opens
 * the task through OpenWorldAction, and tapping the button sends a claim (10003) with this bar as
 * listener. registerListener requests 10008 so that the reply redraws the strip. A successful
 * claim shows a RewardAlert, resets the stored tip and sends 2026, 1005 and 10008, so the strip is
 * rebuilt afterwards.
 */
package app.mission.ui;

import app.battle.action2.OpenWorldAction;
import app.battle.popup.ItemData;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.msg.RewardItem;
import app.net.msg.RewardResult;
import app.net.msg.TaskTipMessage;
import app.ui.menu.RewardAlert;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * 任务提示条
 */
public class TaskTipBar implements ProtocolListener {
    public String tipText;
    public int taskId;
    public LinearLayout root;
    public TextView nameView;
    public Button button;
    
	public TaskTipBar(View root){
        this.root = (LinearLayout) root.findViewById(R.id.task_tip_bottom);
        this.nameView = (TextView) this.root.findViewById(R.id.task_tip_name);
        this.button = (Button) this.root.findViewById(R.id.task_tip_button);
        // The strip starts invisible but keeps its space until showTip runs. hide and the -1 case
        // use GONE instead.
        this.root.setVisibility(View.INVISIBLE);
    }
    
    public void hide(){
    	this.root.setVisibility(View.GONE);
    }
    
    public void registerListener(){
        GameData.getInstance().send(this, 10008);
    }
    
	/**
	 * 显示最新的任务提示
	 * @param msg 任务提示协议，包含提示信息
	 */
    public void showTip(final TaskTipMessage msg){
        // A taskId of -1 means no tip, and the strip is collapsed.
        if(msg.taskId != -1){
            root.setVisibility(View.VISIBLE);
            nameView.setText(msg.text);
            tipText = msg.text;
            taskId = msg.taskId;
            button.setVisibility(msg.showButton == 1 ? View.VISIBLE : View.INVISIBLE);
            
            // Both listeners are replaced on each showTip, and they read taskId and tipText at
            // click time, so they always act on the latest tip.
            button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);//按钮音
	                RewardResult rewardResult =  (RewardResult) GameData.getInstance().getProtocol(10003);
	                rewardResult.request(taskId);
	                GameData.getInstance().send(TaskTipBar.this, 10003);
                }
            });
            
            nameView.setOnClickListener(new android.view.View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	new OpenWorldAction(tipText, taskId).execute();
                }
            });
        }else{
            root.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onProtocolFinished(Protocol protocol) {
    	switch (protocol.protocolId) {
    	case 10008:
            showTip((TaskTipMessage)protocol);        
            break;
    	case 10003://领取奖励
            RewardResult rr = (RewardResult) protocol;
            // Replies with any stateCode other than 1 are ignored, which leaves the strip and the
            // stored tip unchanged.
            if(rr.stateCode == 1){
                ArrayList<ItemData> items = new ArrayList<ItemData>();
            	boolean isRemove = false;
            	for(int i = 0;i<rr.rewards.size();i++){
            		RewardItem it = rr.rewards.get(i);
            		ItemData item = new ItemData();
            		item.name = it.name;
            		item.count = it.count;
            		item.type = it.type;
            		item.icon = it.icon;
            		item.removed = (it.removed == 1);
            		if(item.removed) isRemove = true;
            		items.add(item);
            	}
            	new RewardAlert(GameActivity.instance, items, (byte) (isRemove ? 2 : 1)).show();
                //领取完奖励后清除提示框
                TaskTipMessage msg =  (TaskTipMessage)GameData.getInstance().getProtocol(10008);
                msg.reset();
                GameData.getInstance().send(this, 2026, 1005, 10008);
            }
    		break;
		default:
			break;
		}
    }
}
