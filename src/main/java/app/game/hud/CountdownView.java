/*
 * Keeps a local copy of the server time in milliseconds and shows it, with the game server name,
 * in a label. The time is taken from data item 1 at construction and on each successful protocol 1
 * reply, and is advanced by 1000 on every SecondTicker tick. The same once-a-second update also
 * drives other countdowns held in GameData: the union war entrance, a periodic 1030 request, the
 * online check window, trigger gift timers and their pending popup, the cure and dead-army lists,
 * the wheel cooldown and the PVE rank window. The static helpers return 0, send the request
 * directly, or ignore the call until getInstance has created the shared instance.
 */
package app.game.hud;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.game.action.GameUtils;
import app.ui.alert.AlertManager;
import app.ui.checkcode.CheckCodePage;
import app.ui.dialog.TabWindow2;
import app.ui.gift.TriggerListPage;
import app.ui.mainscene.MainSceneUi;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.message.data.BagData;
import app.net.message.data.PlayerData;
import app.net.protocol.army.ArmyInfoBundle;
import app.net.protocol.army.CureConfig;
import app.net.protocol.detail.CooldownData;
import app.net.protocol.reply.DetailReply;
import app.net.protocol.reply.GiftInfo;
import app.net.protocol.reply.Record;
import app.net.protocol.reply.ResourceStore;
import app.net.server.ServerTimeData;
import game.protocol.village.RankList;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.tutorial.step.NewbieGuideView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class CountdownView implements Observer, ProtocolListener {

    /**
     * Label whose text updateLabel replaces; update reads its visibility on each tick to decide
     * whether to redraw it.
     */
    public TextView label;

    /**
     * Holds the value last passed to setShown, so repeated calls with the same value skip the view
     * update.
     */
    public boolean visible;

    /**
     * Server time in milliseconds; positive values from data item 1 replace it, otherwise update
     * adds 1000 per tick, and getServerTime reads it.
     */
    public long serverTime;

    /**
     * Format string from the current_server resource; String.format fills it with
     * ServerConfig.gameServerName.
     */
    public final String timeFormat;

    /**
     * -1 means idle; any other value counts ticks, and update sends a 1030 request and returns to
     * -1 once it passes 30. It starts at 0, so the first automatic request goes out 31 ticks after
     * construction.
     */
    public int waitTicks;

    public int count = 0;

    public byte status = -1;

    public static CountdownView instance;

    public CountdownView(TextView label, Context context) {
        this.label = label;
        this.timeFormat = context.getString(R.string.current_server);
        // Registering as a listener on this data object is what feeds onProtocolFinished; a time
        // of zero or less leaves serverTime at 0 until refreshTime sees a positive one.
        ServerTimeData serverTime = (ServerTimeData) GameData.getInstance().getData(1);
        serverTime.addListener(this);
        long newServerTime = serverTime.time;
        if (newServerTime > 0l) {
            this.serverTime = newServerTime;
        }
        // SecondTicker drops any observer already held under this code, so a second CountdownView
        // would take over the ticks.
        SecondTicker.getInstance().registerObserver(EventCodes.COUNTDOWN_VIEW_TICK, this);

        // visible starts false, so this call returns early and leaves the label's visibility as
        // the layout set it.
        this.setShown(false);
    }

    public static CountdownView getInstance(TextView label, Context context) {
        // A null label never creates the instance, so such callers get the existing one or null.
        if (instance == null && label != null) {
            instance = new CountdownView(label, context);
        }
        return instance;
    }

    /**
     * 外界传进来的服务器时间
     */
    public static long getServerTime() {
        if (instance != null) {
            return instance.serverTime;
        } else {
            return 0l;
        }
    }

    /**
     * 请求刷新 1030 数据，已在等待时不重复请求
     */
    public static void requestUpdate() {
        if (null != instance) {
            // Only an idle counter sends a request here and restarts the count at 0; while
            // counting, the request update sends after 30 ticks covers this call.
            if (instance.waitTicks == -1) {
                instance.waitTicks = 0;
                GameData.getInstance().request(null, 1030);
            }
        } else {
            // Without an instance there is no counter, so every call sends a request.
            GameData.getInstance().request(null, 1030);
        }
    }
    
    /**
     * Set from outside through setPendingMillis and lowered by 1000 per tick while positive.
     */
    public long pendingMillis = -999999;
    
    /**
     * 还有多少毫秒将触发在线防挂机校验
     * 
     * @param time	毫秒数
     */
    public static void setPendingMillis(long time){
    	if(instance != null){
    		instance.pendingMillis = time;
    	}
    }

    public boolean isShown() {
        return this.visible;
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // The protocolId and stateCode pair selects the handling: 1 and 1 resynchronise the clock,
        // 5001 and 1 update the union war entry.
        if (protocol.protocolId == 1 && protocol.stateCode == 1) {
            this.refreshTime();
        } else if (protocol.protocolId == 5001 && protocol.stateCode == 1) {
            // Nothing changes until the main scene has a union war button.
            if(MainSceneUi.getInstance().unionWarButton != null){
	    				BagData bag = (BagData)protocol;
	    				byte state;
	    				long startTime;
	    				// With type 1 the state and start time come from the first PlayerData's
	    				// sex and loginTime, so itemsA must have an entry; otherwise the bag's own
	    				// state and updated fields are used.
	    				if(bag.type == 1){
	    						PlayerData player = bag.itemsA.get(0);
	    						state = player.sex;
								startTime = player.loginTime;
	    				}else{
	    					state = bag.state;
	    					startTime = bag.updated;
	    				}
						// 0 shows juntuanzhan1; 1 and 2 show juntuanzhan2; 3 and -1 hide the
						// entrance; any other value changes nothing.
						if (state != -1) {
							if (state == 0) {
								MainSceneUi.getInstance().unionWarButton.setImageResource(R.drawable.juntuanzhan1);
								// The entrance view is made visible only in scene types 0 and 1,
								// but unionWarVisibility is recorded as VISIBLE in every scene,
								// and update keys off that recorded value.
								if ((GameActivity.instance.getCurrentScene().getType() == 0)
										|| (GameActivity.instance.getCurrentScene().getType() == 1)) {
									MainSceneUi.getInstance().unionWarEntrance.setVisibility(View.VISIBLE);
								}
								MainSceneUi.getInstance().unionWarVisibility = View.VISIBLE;
							} else if (state == 1) {
								MainSceneUi.getInstance().unionWarButton.setImageResource(R.drawable.juntuanzhan2);
								if ((GameActivity.instance.getCurrentScene().getType() == 0)
										|| (GameActivity.instance.getCurrentScene().getType() == 1)) {
									MainSceneUi.getInstance().unionWarEntrance.setVisibility(View.VISIBLE);
								}
								MainSceneUi.getInstance().unionWarVisibility = View.VISIBLE;
							} else if (state == 2) {
								MainSceneUi.getInstance().unionWarButton.setImageResource(R.drawable.juntuanzhan2);
								// State 2 keeps the entrance only while the absolute start time is
								// at most 86,400,000 ms (24 hours); for example, 90,000,000 hides
								// it.
								if (Math.abs(startTime) <= 24*60*60*1000) {
									if ((GameActivity.instance.getCurrentScene().getType() == 0)
										|| (GameActivity.instance.getCurrentScene().getType() == 1)) {
										MainSceneUi.getInstance().unionWarEntrance.setVisibility(View.VISIBLE);
									}
									MainSceneUi.getInstance().unionWarVisibility = View.VISIBLE;
								} else {
									MainSceneUi.getInstance().unionWarEntrance.setVisibility(View.GONE);
									MainSceneUi.getInstance().unionWarVisibility = View.GONE;
								}
							} else if (state == 3) {
								MainSceneUi.getInstance().unionWarEntrance.setVisibility(View.GONE);
								MainSceneUi.getInstance().unionWarVisibility = View.GONE;
							}

						}else
						{
							MainSceneUi.getInstance().unionWarEntrance.setVisibility(View.GONE);
							MainSceneUi.getInstance().unionWarVisibility = View.GONE;
						}
        	}
        }
    }

    public void setShown(boolean shown) {
        if (this.visible == shown)
            return;

        this.visible = shown;
        this.label.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Unlike the constructor, this redraws the label right away, even while it is hidden; a time
     * of zero or less is ignored, so the local clock keeps running.
     */
    public void refreshTime() {

        ServerTimeData serverTime = (ServerTimeData) GameData.getInstance().getData(1);
        if (serverTime != null) {
            long newServerTime = serverTime.time;
            if (newServerTime > 0l) {
                this.serverTime = newServerTime;
                this.updateLabel();
            }
        }
    }

    public final void updateLabel() {
        // A null result leaves the previous text in place; otherwise the text is the time, three
        // spaces, then the formatted server name.
        String timeText = GameUtils.formatDateTime(this.serverTime);
        if (timeText != null) {
            String userName = String.format(this.timeFormat, ServerConfig.gameServerName);
            this.label.setText(timeText + "   " + userName);
        }
    }
    
    /**
     * 倒计时监听
     * @param reply
     */
	private void updateDetailReplyTimeCount(DetailReply reply) {
		// Only the first record is checked, and only when its state is 1, kind is 0 and startTime
		// is non-zero. Setting done makes the 1024 request go out once rather than on every later
		// tick.
		if (!reply.done && reply.listCount > 0) {
			Record tmp = reply.records.get(0);
			if(tmp.state==1){
				if(tmp.kind==0){
					if(tmp.startTime != 0 && this.serverTime>=tmp.startTime){
						reply.done=true;
						GameData.getInstance().request(this, 1024);
					}
				}
			}
		}
	}

    @Override
    public void update(Observable observable, Object data) {
        if (this.label.getVisibility() == View.VISIBLE) {
            this.updateLabel();
        }
        // Runs only while the recorded visibility is VISIBLE, so once this hides the entrance,
        // only a 5001 reply can show it again.
        if(MainSceneUi.getInstance().unionWarButton != null
        		&&	(MainSceneUi.getInstance().unionWarVisibility == View.VISIBLE)){
    				BagData bag = (BagData)GameData.getInstance().getData(5001);
    				byte state;
    				long startTime;
    				long createTime;
    				// The start value is read before its source field is lowered by 1000, so the
    				// test below uses the value from before this tick.
    				if(bag.type == 1){
    						PlayerData player = bag.itemsA.get(0);
    						createTime = player.lastLogin;
    						state = player.sex;
    						startTime = player.loginTime;
    						player.loginTime = player.loginTime - 1000;
    				}else{
    					state = bag.state;
    					startTime = bag.updated;
    					createTime = bag.created;
    					bag.updated = bag.updated - 1000;
    				}	
        				// State 2 hides with under a second left of the 24-hour window: an
        				// absolute start time of 86,399,500 leaves 500, which is less than 1000.
        				if (state == 3 || state == -1 || (state == 2 && (24*60*60*1000 - Math.abs(startTime)) < 1000)) {
        					MainSceneUi.getInstance().unionWarEntrance.setVisibility(View.GONE);
        					MainSceneUi.getInstance().unionWarVisibility = View.GONE;
        				}else{
        					// A new 5001 request is sent when createTime falls in the same whole
        					// second as serverTime, or within 1000 ms of it, using serverTime from
        					// before this tick's increment.
        					if(createTime/1000 == this.serverTime/1000 || Math.abs(createTime - this.serverTime) < 1000){
        						GameData.getInstance().request(this, 5001);
        					}
        				}
        	}
        // Between protocol 1 replies, this is the only step that moves serverTime.
        this.serverTime += 1000;
        DetailReply detailReply = (DetailReply) GameData.getInstance().getData(1024);
        this.updateDetailReplyTimeCount(detailReply);

        if (this.waitTicks != -1) {
            this.waitTicks += 1;
            if (this.waitTicks > 30) {
                this.waitTicks = -1;
                GameData.getInstance().request(null, 1030);
            }
        }
        // 在线防挂机倒计时, -999999 表示未启用, -1 表示已弹出校验窗口
        if (pendingMillis > 0) {
        	// A value of 500 drops to -500 here, so the window is requested on the next tick.
        	pendingMillis -= 1000; 
            MainSceneUi.getInstance().updateOnlineCheckTime(pendingMillis);
        } else if (pendingMillis != -999999) {
        	// check if to show the window
        	if(((GameActivity.instance.getCurrentScene().getType() == 0)
					|| (GameActivity.instance.getCurrentScene().getType() == 1)
					|| (GameActivity.instance.getCurrentScene().getType() == 2))
					&& !GameActivity.instance.windowManager.hasWindow() 
					&& !AlertManager.isVisible()
					&& !NewbieGuideView.isGuideActive()
					&& !GameActivity.instance.isLoadingVisible()){
		        	// -1 marks the window as shown, so it opens only once until setPendingMillis
		        	// sets a new value.
		        	if(pendingMillis != -1){
		        		pendingMillis = -1;
		        		// pop the window now
		        		CheckCodePage checkCodePage = new CheckCodePage(GameActivity.instance, null);
		        		// Other windows are closed first so the check page is the only one shown.
		        		GameActivity.instance.windowManager.closeAll(false);
		        		GameActivity.instance.windowManager.show(checkCodePage);
		        		
		        		// hide the icons
		        		MainSceneUi.getInstance().onlineCheckLayout.setVisibility(View.GONE);
		        		MainSceneUi.getInstance().onlineCheckVisibility = View.GONE;
		        		MainSceneUi.getInstance().onlineCheckInMapLayout.setVisibility(View.GONE);
		        		MainSceneUi.getInstance().onlineCheckInMapVisibility = View.GONE;
		        	}
        	}
        }
        // 触发礼包倒计时
        ResourceStore resourceStore = (ResourceStore) GameData.getInstance().getData(1035);
        // Only remaining times above 0 drop by 1000, so 500 becomes -500 and stays there.
        if (resourceStore.gifts != null && resourceStore.gifts.size() > 0) {
		    if(!ResourceStore.countdownPaused){
		        for(int i = 0;i < resourceStore.gifts.size(); i++){
		    	    // values().toArray() is rebuilt on each pass in the map's value order; element
		    	    // 0 supplies the time passed to updateTriggerTime.
		    	    GiftInfo giftInfo = (GiftInfo) resourceStore.gifts.values().toArray()[i];
		    	    if(giftInfo.remainingTime > 0){
		    	        giftInfo.remainingTime = giftInfo.remainingTime - 1000;
		    	    }
		        }
		        MainSceneUi.getInstance().updateTriggerTime(((GiftInfo) resourceStore.gifts
			        														.values().toArray()[0]).remainingTime);
		    }
        }
        // If the popup is blocked, giftPending stays true and the checks run again next tick; it
        // is cleared only after the page is shown.
        if(MainSceneUi.getInstance().giftPending){
        	// 触发礼包正在等待显示, check if to show the window
        	int selectedIndex = resourceStore.getTabIndex();
        	if(selectedIndex > -1){// 有有效触发礼包
        	    if((GameActivity.instance.getCurrentScene().getType() == 0)
					|| (GameActivity.instance.getCurrentScene().getType() == 1)
					|| (GameActivity.instance.getCurrentScene().getType() == 2))
					 {
					if(!GameActivity.instance.windowManager.hasWindow() 
							&& !AlertManager.isVisible()
							&& !NewbieGuideView.isGuideActive()&& !GameActivity.instance.isLoadingVisible()){
						TabWindow2 resourcePage = new TriggerListPage(null);
						// The index from getTabIndex preselects the matching tab.
						resourcePage.selectTab(selectedIndex);
						GameActivity.instance.windowManager.show(resourcePage);
						MainSceneUi.getInstance().giftPending = false;
					}
	        	}
        	}
        }
        CureConfig cureConfig = (CureConfig) GameData.getInstance().getData(3008);
        ArmyInfoBundle deadArmy = (ArmyInfoBundle) GameData.getInstance().getData(3010);
        // Every entry loses 1000 ms, but the list is cleared and count zeroed only when all
        // entries are at 0 or below, so a partly expired list keeps its expired rows.
        if (cureConfig.entries != null && cureConfig.entries.size() > 0){
        	int delCount = 0;
        	for(int i = 0;i < cureConfig.entries.size();i++){
        		cureConfig.entries.get(i).remainingTime -= 1000;
        		if (cureConfig.entries.get(i).remainingTime <= 0) {
					delCount++;
				}
        	}
        	if (delCount == cureConfig.entries.size()) {// 全部倒计时结束
        		cureConfig.count = 0;
        		cureConfig.entries.clear();
        	}
        }
        if (deadArmy.armies != null && deadArmy.armies.size() > 0){
        	int delCount = 0;
        	for(int i = 0;i < deadArmy.armies.size();i++){
        		deadArmy.armies.get(i).remainingTime -= 1000;
        		if (deadArmy.armies.get(i).remainingTime <= 0) {
					delCount++;
				}
        	}
        	// When every loaded row has expired but total is larger, page 1 is requested again if
        	// pageCount is above 1; otherwise total is set to 0. Example: total 15 with 10 loaded
        	// rows, all expired, clears the rows and refetches page 1.
        	if (delCount == deadArmy.total) {// 全部倒计时结束
        		deadArmy.total = 0;
        		deadArmy.armies.clear();
        	}else if(delCount == deadArmy.armies.size()){
				deadArmy.armies.clear();
				if(deadArmy.pageCount>1) {
					deadArmy.setPage(1);
					GameData.getInstance().request(this, 3010);
				}else{
					deadArmy.total=0;
				}
			}
        }
        CooldownData cooldown = (CooldownData) GameData.getInstance().getData(22029);
        // -1 marks the wheel as hidden, so the hide runs once; a countdown of 500 becomes -500 and
        // the wheel hides one tick later.
        if (cooldown.stateCode == 1) {
        	if (cooldown.countdown <= 0) {
        		if (cooldown.countdown != -1) {
        			cooldown.countdown = -1;
                    MainSceneUi.getInstance().wheelLayout.setVisibility(View.GONE);
                    MainSceneUi.getInstance().wheelVisibility = View.GONE;
        		}
			}else{
				cooldown.countdown -= 1000;
			}
		}
        RankList rankList = (RankList) GameData.getInstance().getData(21008);
        if (rankList.stateCode == 1) {
        	// Between endTime and updateTime inclusive, the PVE timer shows updateTime minus
        	// serverTime, for example 60,000 with a minute left; outside that range the layout is
        	// hidden on every tick.
        	if (rankList.endTime <= this.serverTime && rankList.updateTime >= this.serverTime) {
        		MainSceneUi.getInstance().updatePveTime(rankList.updateTime - this.serverTime);
			}else{
				MainSceneUi.getInstance().hidePveLayout();
			}
		}
    }
}
