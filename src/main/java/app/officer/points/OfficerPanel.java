/*
 * Shows one officer in a two-pane window. The left pane holds the name, star, level and state, and
 * the right pane holds stats, experience, a countdown list and action buttons. A bottom bar's
 * buttons depend on officerType. All data is read from packets cached in GameData under the ids
 * 11002, 11057 and 11042, and refresh() re-reads them each time. Server results return through
 * onProtocolFinished: dismiss and promote wait for 11010 or 11011 and then a follow-up 11027
 * before the mayor button is swapped. The right pane's refresh writes into the left-pane views, so
 * createLeftView must run before createRightView, and onRemove must undo the ticker registration
 * made in createRightView.
 */
package app.officer.points;

import app.core.request.ActionFactory;
import app.core.message.GameEvent;
import app.game.client.ui.action.request.CaptiveRequest;
import app.core.request.RequestCallback;
import app.game.client.ui.action.request.SeekRequest;
import app.game.client.ui.task.officer.exp.OfficerExpTask;

import app.chat.message.model.BattleReportInfo;
import app.chat.message.task.BattleReportTask;
import app.city.stats.CityIconTables;
import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.BuffManager;
import app.officer.equipment.ui.EquipmentTabsPage;
import app.protocol.packet.OfficerBundle;
import app.protocol.packet.OfficerData;
import app.protocol.packet.PingPacket;
import app.protocol.packet.PromotionPacket;
import app.protocol.packet.RankListPacket;
import app.game.client.core.protocol.officer.StatusInfo;
import app.protocol.packet.TickPacket;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.building.levelup.BuildupListAdapter;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;

import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer lets the second ticker drive update(). ProtocolListener lets the results of get-exp,
 * dismiss, promote and the 11027 follow-up come back to onProtocolFinished.
 */
public class OfficerPanel extends TwoPaneWindow
    implements Observer, ProtocolListener
{
    public final int FLAG_OFF = 0;
    public final int FLAG_ON = 1;

    /**
     * Set only in the constructor, to true when the officer's marked flag is 1. It chooses which
     * captive buttons are visible and is passed to every award dialog.
     */
    public boolean isCaptured ;
    /**
     * Created in createRightView and null before that. onSelected and onRefresh dereference it, so
     * they need the right pane to exist.
     */
    public OfficerViewHolder views;
    /**
     * Not used by this panel itself. It is handed on to the award, speed-up and points windows
     * opened from here.
     */
    public final EquipmentTabsPage listener;
    /**
     * When false, createBottomView returns null and refresh hides every action button, whatever
     * the officer type.
     */
    public final boolean isEnabled;
    /**
     * Selects the bottom layout in createBottomView and indexes CityIconTables.levelTextIds for
     * the state text.
     */
    public final int officerType;
    /**
     * Replaced from packet 11002 on each refresh. Click handlers read it when clicked, not when
     * bound, so they always use the latest bundle.
     */
    public OfficerBundle officerInfo;
    /**
     * Read from packet 11057 on each refresh. Its promotionFlag gates the promotion button, and it
     * is cast to PromotionPacket when the detail page opens.
     */
    public StatusInfo statusInfo;
    /**
     * Holds a copy of the officer's freePoints, taken on each refresh.
     */
    public int onPause = 0;

    
    public ImageView starIcon;
    public TextView nameText;
    public TextView levelText;
    public TextView stateText;
    public Button mayorButton;
    /**
     * Zeroed on every refresh. No other code in this class writes to it.
     */
    public final int[] statAdds = new int[3];
    /**
     * Zeroed on every refresh, then filled from the rank list at index rank-1 with score*0.01. For
     * example, rank 2 with score 40 gives expRatios[1] = 0.4.
     */
    public final float[] expRatios = new float[3];
    /**
     * Chooses which pending request dispatchRequest sends: 0 is seekRequest and 1 is
     * captiveRequest. Every button sets it before dispatching.
     */
    public int mode;
    public SeekRequest seekRequest;
    public CaptiveRequest captiveRequest;
    public final int refreshViews = 2;
    public final int onRefresh = 1;
    /**
     * Records which of 11010 or 11011 last succeeded, so that updateMayorButton knows which way to
     * switch the mayor button once 11027 arrives.
     */
    public int pendingEvent;
    /**
     * Set to the officer's knowledgeBonus when that bonus is positive, and otherwise left at the 0
     * that refresh resets it to.
     */
    public int knowledgeAddAmount = 0;
    /**
     * Set to the officer's militaryBonus when that bonus is positive, and otherwise left at the 0
     * that refresh resets it to.
     */
    public int addAmount = 0;
    /**
     * Attached to the countdown list in refresh, and told to redraw on each tick in update().
     */
    public final BuildupListAdapter buildupAdapter;
    /**
     * Set to 1 when the upgrade button is pressed, and only then can the upgrade-max button
     * appear. Nothing in this class sets it back to 0.
     */
    public byte upgradeRequested = 0;
    public final int defaultMode = 0;
    
    /**
     * Reads the cached officer bundle at once, so packet 11002 must already be loaded. The
     * captured state is fixed here from the marked flag and is not re-read later.
     */
    public OfficerPanel(boolean enabled, EquipmentTabsPage listener, int type)
    {
        super(GameActivity.instance, null);
        setTitleRes(R.string.S10634);
        isEnabled = enabled;
        officerInfo = (OfficerBundle)GameData.getInstance().getPacket(11002);
        isCaptured = officerInfo.officer.marked == 1;
        officerType = type;
        this.listener = listener;
        buildupAdapter = new BuildupListAdapter();
    }

    /**
     * Returns null when the panel is disabled or the type has no case (for example 8). Types 1, 4,
     * 6, 7, 9 and 10 get only the share button. Type 3 gets captive actions and type 5 gets seek
     * actions. Types 0 and 2 get the full bar, and type 11 gets the full bar without the mayor
     * button.
     */
    @Override
    public View createBottomView()
    {
        if(!isEnabled) return null;
        switch(officerType){
	        case 1:
	        case 4:
	        case 6:
			case 7:
		 	case 9:
			case 10:
			{
		    	View root = View.inflate(activity, R.layout.officer_nomal_bottom_layout, null);
                Button show = (Button)root.findViewById(R.id.officer_show_button);
                // With weight 0 the show button keeps its own width instead of stretching across
                // the row. Its four sibling buttons are hidden below, and the 8 is a right margin
                // in pixels.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)show.getLayoutParams();
                params.weight = 0.0F;
                params.setMargins(0, 0, 8, 0);
                show.setLayoutParams(params);
                show.setOnClickListener(new OnClickListener(){
                    public void onClick(View v)
                    {
                        SoundPlayer.playButtonSound((byte)0);
                        OfficerData data = officerInfo.officer;
                        BattleReportInfo report = new BattleReportInfo();
                        report.battleId = data.id;
                        // suffix is written back into the shared officer data, and later name
                        // renders reuse it. The name reads "base+bonus" plus the suffix, and the
                        // "+bonus" part is dropped when plusLevel is 0 or less.
                        data.suffix ="";
                        if(data.marked == 1)
                            data.suffix = activity.getString(R.string.nv01s988);
                        // Example: name "Kai", plusLevel 2 and marked 1 give "Kai+2" followed by
                        // the nv01s988 string. With plusLevel 0 and marked 0 the name is just
                        // "Kai".
                        if(data.plusLevel > 0)
                            report.battleName = data.name + "+" + data.plusLevel+data.suffix;
                        else
                            report.battleName = data.name+data.suffix;
                        report.shareType = 2;
                        // The share carries the officer id as battleId and the officer level as
                        // count. BattleReportTask then sends it.
                        report.count = data.level;
                        BattleReportTask task = new BattleReportTask(report);
                        task.execute();
                    }
                });
                ((Button)root.findViewById(R.id.officer_fire)).setVisibility(View.GONE);
                ((Button)root.findViewById(R.id.officer_appointed_mayor)).setVisibility(View.GONE);
                ((Button)root.findViewById(R.id.officer_award)).setVisibility(View.GONE);
                ((Button)root.findViewById(R.id.officer_enhance)).setVisibility(View.GONE);
                return root;
		    }
		    case 3:
		    {
		    	View captive = View.inflate(activity, R.layout.officer_captive_bottom_layout, null);
                Button release = (Button)captive.findViewById(R.id.officer_captive_button1);
                Button execute = (Button)captive.findViewById(R.id.officer_captive_button2);
                Button win = (Button)captive.findViewById(R.id.officer_captive_button3);
                Button reward = (Button)captive.findViewById(R.id.officer_captive_button4);
                // A captured officer shows only release and reward. Any other officer shows
                // release plus the two confirmed actions and no reward.
                execute.setVisibility(isCaptured ? View.GONE : View.VISIBLE);
                win.setVisibility(isCaptured ? View.GONE : View.VISIBLE);
                reward.setVisibility(isCaptured ? View.VISIBLE : View.GONE);
                // Release sends captive action 0 at once with no confirmation. The two other
                // captive buttons confirm first and send actions 1 and 2.
                release.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						SoundPlayer.playButtonSound((byte)0);
						OfficerData data = OfficerPanel.this.officerInfo.officer;
						// mode must be set before dispatchRequest runs. Otherwise dispatchRequest
						// would pick whichever request the mode last pointed to.
						OfficerPanel.this.mode = 1;
						OfficerPanel.this.captiveRequest = new CaptiveRequest();
						OfficerPanel.this.captiveRequest.officerId = data.id;
						OfficerPanel.this.captiveRequest.action = 0;
						// The factory turns id 27 into a RequestCallback, and dispatchRequest
						// applies it to the captiveRequest just built.
						OfficerPanel.this.dispatchRequest(ActionFactory.getInstance().create(27));
					}
				});
                execute.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                       // The sound and the request happen only inside the confirm listener, so
                       // cancelling the dialog sends nothing.
                       DialogHelper.showMessageResDefault(R.string.officer_release_confirm, new OnClickListener() {
                            public void onClick(View v) {
                                SoundPlayer.playButtonSound((byte)0);
                                OfficerData data = OfficerPanel.this.officerInfo.officer;
    							OfficerPanel.this.mode = 1;
    							OfficerPanel.this.captiveRequest = new CaptiveRequest();
    							OfficerPanel.this.captiveRequest.officerId = data.id;
    							OfficerPanel.this.captiveRequest.action = 1;
    							OfficerPanel.this.dispatchRequest(ActionFactory.getInstance().create(27));
                            }
                        });
                    }
                });
                win.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        DialogHelper.showMessageResDefault(R.string.officer_execute_confirm, new OnClickListener() {
                        	public void onClick(View v) {
								SoundPlayer.playButtonSound((byte)0);
								OfficerData data = OfficerPanel.this.officerInfo.officer;
                                OfficerPanel.this.mode = 1;
                                OfficerPanel.this.captiveRequest = new CaptiveRequest();
                                OfficerPanel.this.captiveRequest.officerId = data.id;
                                OfficerPanel.this.captiveRequest.action = 2;
                                OfficerPanel.this.dispatchRequest(ActionFactory.getInstance().create(27));
							}
                        });
                    }
                });
                reward.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                    	SoundPlayer.playButtonSound((byte)0);
                        OfficerData data = OfficerPanel.this.officerInfo.officer;
                        // The reward path opens the same award dialog as the full bar, passing the
                        // captured flag that was fixed at construction.
                        OfficerAwardDialog awardDia = new OfficerAwardDialog(OfficerPanel.this.activity, data.id, OfficerPanel.this.isCaptured, OfficerPanel.this.listener);
                        GameActivity.instance.windowManager.showWindow(awardDia);
                    }
                });
                return captive;
		    }
		    case 5:
		    {
		    	// Both seek buttons build a SeekRequest carrying the officer id and send it
		    	// through factory id 28 with mode 0. Extend sends action 0 and use sends action 1.
		    	View seek = View.inflate(activity, R.layout.officer_seek_bottom_layout, null);
                Button use = (Button)seek.findViewById(R.id.officer_seek_button1);
                Button extend = (Button)seek.findViewById(R.id.officer_seek_button2);
                extend.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						SoundPlayer.playButtonSound((byte)0);
						OfficerData data = OfficerPanel.this.officerInfo.officer;
						OfficerPanel.this.mode = 0;
						OfficerPanel.this.seekRequest = new SeekRequest();
						OfficerPanel.this.seekRequest.value = data.id;
						OfficerPanel.this.seekRequest.action = 0;
					    OfficerPanel.this.dispatchRequest(ActionFactory.getInstance().create(28));
					}
				});
                use.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                       SoundPlayer.playButtonSound((byte)0);
                       OfficerData data = OfficerPanel.this.officerInfo.officer;
                       OfficerPanel.this.mode = 0;
                       OfficerPanel.this.seekRequest = new SeekRequest();
                       OfficerPanel.this.seekRequest.value = data.id;
                       OfficerPanel.this.seekRequest.action = 1;
                       OfficerPanel.this.dispatchRequest(ActionFactory.getInstance().create(28));
                    }
                });
                return seek;
		    }
		    case 0:
		    case 2:
		    {
		    	// Types 0 and 2 share this bar. They differ only in how the mayor button is set up
		    	// below.
		    	View root = View.inflate(activity, R.layout.officer_five_bottom_layout, null);
		        Button show = (Button)root.findViewById(R.id.officer_show_button);
		        show.setOnClickListener(new OnClickListener() {
		            public void onClick(View v)
		            {
		                SoundPlayer.playButtonSound((byte)0);
		                OfficerData data = officerInfo.officer;
		                BattleReportInfo report = new BattleReportInfo();
		                report.battleId = data.id;
		                data.suffix ="";
		                if(data.marked == 1)
		                    data.suffix = activity.getString(R.string.nv01s988);
		                if(data.plusLevel > 0)
		                    report.battleName = data.name + "+" + data.plusLevel+data.suffix;
		                else
		                    report.battleName = data.name+data.suffix;
		                report.shareType = 2;
		                report.count = data.level;
		                BattleReportTask task = new BattleReportTask(report);
		                task.execute();
		            }
		        });
		        Button fire = (Button)root.findViewById(R.id.officer_fire);
		        // The fire button is wired only when canFire is 1. Otherwise it is removed from
		        // the layout.
		        if(officerInfo.officer.canFire == 1)
		            fire.setOnClickListener(new OnClickListener() {
		            public void onClick(View v)
		            {
		                SoundPlayer.playButtonSound((byte)0);
		                OfficerData data = officerInfo.officer;
		                AlertManager.show(activity, new OfficerFireDialog(activity, data));
		            }
		        });
		        else
		            fire.setVisibility(View.GONE);
		        // Kept in a field because updateMayorButton later relabels and rewires it. For
		        // type 11 and the other types it is never assigned and stays null.
		        mayorButton = (Button)root.findViewById(R.id.officer_appointed_mayor);
		        // Type 2 starts with the red button that calls sendPromote. Type 0 starts with the
		        // normal button that calls sendDismiss. updateMayorButton swaps between exactly
		        // these two set-ups.
		        if(officerType == 2)
		        {
		            mayorButton.setText(R.string.S09916);
		            mayorButton.setBackgroundResource(R.drawable.button_selector_alert_red);
		            mayorButton.setOnClickListener(new OnClickListener() {
                        public void onClick(View v)
                        {
                            SoundPlayer.playButtonSound((byte)0);
                            sendPromote();
                        }
                    });
		        } else
		        {
		            mayorButton.setText(R.string.S10079);
		            mayorButton.setBackgroundResource(R.drawable.button_selector_bottom_normal);
                    mayorButton.setOnClickListener(new OnClickListener() {
		                public void onClick(View v)
		                {
		                    SoundPlayer.playButtonSound((byte)0);
		                    sendDismiss();
		                }
		            });
		        }
		        ((Button)root.findViewById(R.id.officer_award)).setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v)
                    {
                        SoundPlayer.playButtonSound((byte)0);
                        OfficerData data = officerInfo.officer;
                        OfficerAwardDialog awardDia = new OfficerAwardDialog(activity, data.id, isCaptured, listener);
                        GameActivity.instance.windowManager.showWindow(awardDia);
                    }
                });
                ((Button)root.findViewById(R.id.officer_enhance)).setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v)
                    {
                        SoundPlayer.playButtonSound((byte)0);
                        // Loading is shown here and hidden first thing in the inline listener, so
                        // it is cleared on both success and failure.
                        GameActivity.instance.showLoading();
						GameData data = GameData.getInstance();
						BuffManager spt = (BuffManager)data.getPacket(8007);
						// Mode 1 is set just before sending, because the get-exp button sends the
						// same packet id 8007 with mode 7.
						spt.setMode(1);
						data.send(new ProtocolListener(){
							@Override
							public void onProtocolFinished(Protocol protocol)
							{
								GameActivity.instance.hideLoading();
								// Only stateCode 1 counts as success. Any other code shows the
								// server's errorMessage as a toast and opens no dialog.
								if(protocol.stateCode != 1)
								{
									MainSceneUi.getInstance().animToast.showMessage(protocol.errorMessage);
									return;
								}
								OfficerSpeedupDialog dia = new OfficerSpeedupDialog(OfficerPanel.this.listener, OfficerPanel.this.officerType);
								GameActivity.instance.windowManager.showWindow(dia);
							}
						}, spt);
                    }
                });
		        return root;
		    }
		    case 11:
		    {
		    	// Same as types 0 and 2, except the mayor button is hidden and never assigned.
		    	View root = View.inflate(activity, R.layout.officer_five_bottom_layout, null);
		        Button show = (Button)root.findViewById(R.id.officer_show_button);
		        show.setOnClickListener(new OnClickListener() {
		            public void onClick(View v)
		            {
		                SoundPlayer.playButtonSound((byte)0);
		                OfficerData data = officerInfo.officer;
		                BattleReportInfo report = new BattleReportInfo();
		                report.battleId = data.id;
		                data.suffix ="";
		                if(data.marked == 1)
		                    data.suffix = activity.getString(R.string.nv01s988);
		                if(data.plusLevel > 0)
		                    report.battleName = data.name + "+" + data.plusLevel+data.suffix;
		                else
		                    report.battleName = data.name+data.suffix;
		                report.shareType = 2;
		                report.count = data.level;
		                BattleReportTask task = new BattleReportTask(report);
		                task.execute();
		            }
		        });
		        Button fire = (Button)root.findViewById(R.id.officer_fire);
		        if(officerInfo.officer.canFire == 1)
		            fire.setOnClickListener(new OnClickListener() {
		            public void onClick(View v)
		            {
		                SoundPlayer.playButtonSound((byte)0);
		                OfficerData data = officerInfo.officer;
		                AlertManager.show(activity, new OfficerFireDialog(activity, data));
		            }
		        });
		        else
		            fire.setVisibility(View.GONE);
		        ((Button)root.findViewById(R.id.officer_appointed_mayor)).setVisibility(View.GONE);
		        ((Button)root.findViewById(R.id.officer_award)).setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v)
                    {
                        SoundPlayer.playButtonSound((byte)0);
                        OfficerData data = officerInfo.officer;
                        OfficerAwardDialog awardDia = new OfficerAwardDialog(activity, data.id, isCaptured, listener);
                        GameActivity.instance.windowManager.showWindow(awardDia);
                    }
                });
                ((Button)root.findViewById(R.id.officer_enhance)).setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v)
                    {
                        SoundPlayer.playButtonSound((byte)0);
                        GameActivity.instance.showLoading();
						GameData data = GameData.getInstance();
						BuffManager spt = (BuffManager)data.getPacket(8007);
						spt.setMode(1);
						data.send(new ProtocolListener(){
							@Override
							public void onProtocolFinished(Protocol protocol)
							{
								GameActivity.instance.hideLoading();
								if(protocol.stateCode != 1)
								{
									MainSceneUi.getInstance().animToast.showMessage(protocol.errorMessage);
									return;
								}
								OfficerSpeedupDialog dia = new OfficerSpeedupDialog(OfficerPanel.this.listener, OfficerPanel.this.officerType);
								GameActivity.instance.windowManager.showWindow(dia);
							}
						}, spt);
                    }
                });
		        return root;
		    }
		    // Types without a case get no bottom bar.
		    default:
		        return null;
        }
    }

    @Override
    public void onDeselected()
    {
    }
	
    /**
     * Fully redraws both panes through the view holder, which reloads the cached packets first.
     */
    @Override
	public void onSelected()
    {
        views.refresh();
    }
	
    @Override
    public void onHide()
    {
    }

    /**
     * Unregisters the key registered in createRightView. Without this the ticker would keep
     * calling update() after the window is gone.
     */
    @Override
    public void onRemove()
    {
        SecondTicker.getInstance().unregisterObserver(EventCodes.OFFICER_PANEL_TICK);
    }

    @Override
    public void onRefresh()
    {
        onSelected();
    }
	
    @Override
	public void onProtocolFinished(Protocol protocol)
    {
        // The switch uses protocolId as the id of the finished packet. 8007 arrives here only from
        // the get-exp button, which passes this panel as listener. Its result opens the speed-up
        // dialog without checking stateCode, unlike the enhance button's own listener.
        switch(protocol.protocolId)
        {
        case 8007:
		    // Clears the loading that the get-exp click showed before sending 8007 with this panel
		    // as listener.
		    GameActivity.instance.hideLoading();
            OfficerExpSpeedupDialog dia = new OfficerExpSpeedupDialog(listener, officerType);
		    GameActivity.instance.windowManager.showWindow(dia);
		    break;
        // Arrives only after a successful 11010 or 11011 has registered this panel for 11027. The
        // loading shown by sendDismiss or sendPromote is cleared here.
        case 11027:
            updateMayorButton();
            GameActivity.instance.hideLoading();
            MainSceneUi.getInstance().refreshTasks();
            break;
        // On success, reload the officer list (11027) before switching the mayor button
        case 11010:
            // Success only records the pending event and waits for 11027. Loading stays visible
            // until that reply.
            if(protocol.stateCode == 1)
            {
                pendingEvent = 11010;
                GameData.getInstance().register(this, 11027);
            }
            else
            {
                GameActivity.instance.hideLoading();
                MainSceneUi.getInstance().animToast.showMessage(protocol.errorMessage);
            }
            break;
        case 11011:
            // Mirrors 11010: on success it records 11011 and waits for 11027, and on failure it
            // hides loading and toasts the error.
            if(protocol.stateCode == 1)
            {
                pendingEvent = 11011;
                GameData.getInstance().register(this, 11027);
            }
            else
            {
                GameActivity.instance.hideLoading();
                MainSceneUi.getInstance().animToast.showMessage(protocol.errorMessage);
            }
            break;
        }
    }
	    
	/**
	 * The 11010 result arrives in onProtocolFinished. Loading is hidden after the follow-up 11027
	 * completes, or at once with the server's error when 11010 is refused.
	 */
	public void sendDismiss()
    {
        OfficerData data = officerInfo.officer;
        GameActivity.instance.showLoading();
        ((TickPacket)GameData.getInstance().getPacket(11010)).setSerial(data.id);
        GameData.getInstance().register(this, 11010);
    }
    public int getOfficerType() { return officerType; }
    
    /**
     * Promote version of sendDismiss. It writes the officer id into the cached 11011 packet and
     * registers for the result. Loading is cleared after the 11027 follow-up, or at once on an
     * error.
     */
    public void sendPromote()
    {
        OfficerData data = officerInfo.officer;
        GameActivity.instance.showLoading();
        ((PingPacket)GameData.getInstance().getPacket(11011)).setCode(data.id);
        GameData.getInstance().register(this, 11011);
    }

	/**
	 * Picks the request that matches mode and passes it to the factory's callback. A mode other
	 * than 0 or 1 returns without calling the callback at all. For example, release sets mode 1,
	 * so the captive request with action 0 is applied.
	 */
	public void dispatchRequest(RequestCallback callback)
    {
        GameEvent request;
        switch(mode)
        {
        case 0: // '\0'
            request = seekRequest;
            break;

        case 1: // '\001'
            request = captiveRequest;
            break;

        default:
            return;
        }
        callback.apply(request);
    }
    
    @Override
    public View createLeftView()
    {
        // Builds the left pane and keeps the name, star, level and state views in fields, because
        // the right pane's refresh rewrites them later.
        View root = View.inflate(activity, R.layout.officer_info_left_layout, null);
        nameText = (TextView)root.findViewById(R.id.tv_officer_name);
        starIcon = (ImageView)root.findViewById(R.id.iv_officer_star);
        ImageView icon = (ImageView)root.findViewById(R.id.iv_officer_icon);
        levelText = (TextView)root.findViewById(R.id.tv_officer_level);
        stateText = (TextView)root.findViewById(R.id.tv_officer_state);
        OfficerData data = officerInfo.officer;
        // Writes suffix into the shared officer data, the same way the share buttons and refresh
        // do.
        if(data.marked == 1)
            data.suffix = activity.getString(R.string.nv01s988);
        else
            data.suffix = "";
        if(data.plusLevel > 0)
            nameText.setText(data.name + "+" + data.plusLevel+data.suffix);
        else
            nameText.setText(data.name+data.suffix);
        ImageLoader.showImageById(data.imageId, SpriteType.officer, icon);
        // starIcons is indexed by star - 1, so a 1-star officer uses entry 0 and star must be at
        // least 1.
        starIcon.setImageResource(CityIconTables.starIcons[data.star - 1]);
        // Shows the lv string followed by the number, for example level 37 appears after the lv
        // text as 37.
        levelText.setText((new StringBuilder()).append(activity.getString(R.string.lv)).append(data.level).toString());
        stateText.setText(CityIconTables.levelTextIds[officerType]);
        return root;
    }

    /**
     * Binds every right-pane view into a new holder, draws it once and starts the per-second
     * countdown. Because refresh also writes the left-pane fields, createLeftView has to have run
     * first.
     */
    @Override
    public View createRightView()
    {
        View root = View.inflate(activity, R.layout.officer_content, null);
        views = new OfficerViewHolder();
        OfficerViewHolder vh = views;
        vh.starsImage = (ImageView)root.findViewById(R.id.img_stars);
        vh.refresh = (ImageView)root.findViewById(R.id.officer_button_up);
        vh.expBar = (ProgressBar)root.findViewById(R.id.progress_bar_exp);
        vh.expText = (TextView)root.findViewById(R.id.txt_progress_num);
        vh.getExpButton = (ImageView)root.findViewById(R.id.btn_get_exp);
        vh.upgradeButton = (ImageView)root.findViewById(R.id.btn_upgrade);
        vh.upgradeMaxButton = (ImageView)root.findViewById(R.id.btn_upgrade_max);
        vh.promotionButton = (ImageView)root.findViewById(R.id.btn_promotion);
        vh.pointText = (TextView)root.findViewById(R.id.officer_point);
        vh.washButton = (ImageView)root.findViewById(R.id.officer_button_wash);
        vh.militaryText = (TextView)root.findViewById(R.id.officer_military);
        vh.logisticsText = (TextView)root.findViewById(R.id.officer_logistics);
        vh.knowledgeText = (TextView)root.findViewById(R.id.officer_knowledge);
        vh.attackText = (TextView)root.findViewById(R.id.officer_attack);
        vh.defendText = (TextView)root.findViewById(R.id.officer_defend);
        vh.captainText = (TextView)root.findViewById(R.id.officer_captain);
        vh.loyalText = (TextView)root.findViewById(R.id.officer_loyal);
        vh.wagesText = (TextView)root.findViewById(R.id.officer_wages);
        vh.logisticsAddText = (TextView)root.findViewById(R.id.officer_logistics_add);
        vh.militaryAddText = (TextView)root.findViewById(R.id.officer_military_add);
        vh.knowledgeAddText = (TextView)root.findViewById(R.id.officer_knowledge_add);
        vh.attackAddText = (TextView)root.findViewById(R.id.officer_attack_add);
        vh.defendAddText = (TextView)root.findViewById(R.id.officer_defend_add);
        vh.buildupList = (ListView)root.findViewById(R.id.panel_buildup_list);
        vh.buildupLayout = root.findViewById(R.id.buildup_list_layout);
        vh.levelText = (TextView)root.findViewById(R.id.textview_officer_level);
        // This first draw happens before the ticker is registered, so the list is already
        // populated when update() starts counting down.
        vh.refresh();
        SecondTicker.getInstance().registerObserver(EventCodes.OFFICER_PANEL_TICK, this);
        return root;
    }
    
    @Override
    public void update(Observable observable, Object data)
    {
        // Called every second: count each entry down and drop the expired ones
        RankListPacket rlp = (RankListPacket)GameData.getInstance().getPacket(11042);
        if(rlp.ranks.size() > 0)
        {
        	int i = 0;
			// After a removal, i-- followed by i++ leaves i unchanged, so the element that moved
			// into the freed slot is checked on the same pass. For example, values 500 and 2500
			// become -500 and 1500: the first is removed and 1500 is then checked at index 0.
			while(i < rlp.ranks.size())
			{
				rlp.ranks.get(i).uid -= 1000L;
				if(rlp.ranks.get(i).uid <= 0L)
				{
					rlp.ranks.remove(i);
					i--;
				}
				i++;
			}
			// Runs whenever the list held entries at the start of the tick, including when this
			// tick removed the last one, so the adapter sees the emptied list.
			buildupAdapter.notifyDataSetChanged();
			views.buildupList.invalidate();
        }
    }
    
    /**
     * Inner class, so it reads and writes the panel's fields directly. Its fields are filled in
     * createRightView.
     */
    public class OfficerViewHolder
    {
        public ImageView starsImage;
        public ImageView refresh;
        public ProgressBar expBar;
        public TextView expText;
        public ImageView getExpButton;
        public ImageView upgradeButton;
        public ImageView upgradeMaxButton;
        public ImageView promotionButton;
        public TextView pointText;
        public ImageView washButton;
        public TextView militaryText;
        public TextView logisticsText;
        public TextView knowledgeText;
        public TextView attackText;
        public TextView defendText;
        public TextView captainText;
        public TextView loyalText;
        public TextView wagesText;
        public TextView logisticsAddText;
        public TextView militaryAddText;
        public TextView knowledgeAddText;
        public TextView attackAddText;
        public TextView defendAddText;
        public ListView buildupList;
        public View buildupLayout;
        public TextView levelText;

        /**
         * Reloads the officer and status packets, resets the derived counters, then redraws both
         * panes and re-binds every right-pane click listener. It is safe to call repeatedly
         * because each listener is replaced, not added. Button visibility is decided last, so
         * hideButtons can override what the experience checks set.
         */
        public void refresh()
        {
            OfficerPanel panel = OfficerPanel.this;
            panel.officerInfo = (OfficerBundle)GameData.getInstance().getPacket(11002);
            panel.statusInfo = (StatusInfo)GameData.getInstance().getPacket(11057);
            OfficerData info = panel.officerInfo.officer;
            panel.onPause = info.freePoints;
            panel.statAdds[2] = 0;
            panel.statAdds[1] = 0;
            panel.statAdds[0] = 0;
            panel.expRatios[2] = 0.0F;
            panel.expRatios[1] = 0.0F;
            panel.expRatios[0] = 0.0F;
            panel.addAmount = 0;
            panel.knowledgeAddAmount = 0;
            if(info.marked == 1)
                info.suffix = activity.getString(R.string.nv01s988);
            else
                info.suffix = "";
            if(info.plusLevel > 0)
                panel.nameText.setText(info.name + "+" + info.plusLevel+info.suffix);
            else
                panel.nameText.setText(info.name+info.suffix);
            panel.starIcon.setImageResource(CityIconTables.starIcons[info.star - 1]);
            panel.levelText.setText((new StringBuilder()).append(activity.getString(R.string.lv)).append(info.level).toString());
            // Unlike the left pane's "lv" text, this level line is built from a format string that
            // takes the level as its argument.
            levelText.setText(activity.getString(R.string.nv01s588,info.level));
            panel.stateText.setText(CityIconTables.levelTextIds[panel.officerType]);
            starsImage.setImageResource(CityIconTables.starIcons[info.star - 1]);
            // Shows loading and asks PromotionItemHandler to use an item on this officer, using
            // the officer id read at click time.
            views.refresh.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    GameActivity.instance.showLoading();
                    OfficerData info = officerInfo.officer;
                    PromotionItemHandler handler = new PromotionItemHandler();
                    handler.requestUse(info.id);
                }
            });
            // An expMax of -1 means there is no target. The bar is drawn full, the text reads
            // exp/-, and upgrade stays hidden.
            if (info.expMax != -1) {
                StringBuffer expStr = new StringBuffer();
                int current = info.exp, max = info.expMax, progress;
                // Example: exp 130 with expMax 120 shows 130 in red, a full bar and the upgrade
                // button. Exp 30 with expMax 120 shows 30 in gold, progress 25 and no upgrade
                // button.
                if (current >= max) {
                    expStr.append((new StringBuilder())
                            .append("<font color=#FF0000>")
                            .append(info.exp).append("</font>").toString());
                    views.upgradeButton.setVisibility(View.VISIBLE);
                    progress = 100;
                } else {
                    // The 100.0 makes the division floating point, so 30 * 100.0 / 120 gives 25.0
                    // before truncation to int. Integer division 30/120 would give 0.
                    progress = (int) (current * 100.0 / max);
                    expStr.append((new StringBuilder())
                            .append("<font color=#FFD800>")
                            .append(info.exp).append("</font>").toString());
                    views.upgradeButton.setVisibility(View.INVISIBLE);
                }
                expBar.setMax(100);
                expBar.setProgress(progress);
                expStr.append((new StringBuilder()).append("/")
                        .append(info.expMax).toString());
                expText.setText(Html.fromHtml(expStr.toString()));
            } else {
                expBar.setMax(100);
                expBar.setProgress(100);
                expText.setText((new StringBuilder()).append(info.exp)
                        .append("/").append("-").toString());
                views.upgradeButton.setVisibility(View.INVISIBLE);
            }
            // Upgrade-max needs three things: upgrade was pressed at least once, there is a
            // target, and exp has reached it. For example, exp 120 with expMax 120 qualifies.
            if (upgradeRequested == 1 && info.expMax != -1 && (info.exp - info.expMax) >= 0)
                views.upgradeMaxButton.setVisibility(View.VISIBLE);
            else
                views.upgradeMaxButton.setVisibility(View.GONE);
            // The promotion button needs the status flag to be 1 and the level to be at least 100.
            // Level 99 hides it even when the flag is set.
            if (statusInfo.promotionFlag == 1 && info.level >= 100)
                views.promotionButton.setVisibility(View.VISIBLE);
            else
                views.promotionButton.setVisibility(View.GONE);
            // Sends 8007 in mode 7 with the panel itself as listener, so the reply lands in
            // onProtocolFinished case 8007, which opens the experience speed-up dialog.
            views.getExpButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    GameActivity.instance.showLoading();
                    GameData data = GameData.getInstance();
                    BuffManager spt = (BuffManager) data
                            .getPacket(8007);
                    spt.setMode(7);
                    data.send(OfficerPanel.this, spt);
                }
            });
            views.upgradeButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    OfficerData info = officerInfo.officer;
                    // The byte argument is 0 here and 1 for upgrade-max. The flag is set after the
                    // task starts, and it is what lets the next refresh show upgrade-max.
                    OfficerExpTask task = new OfficerExpTask(info.id, OfficerPanel.this, (byte) 0);
                    task.execute();
                    upgradeRequested = 1;
                }
            });
            views.upgradeMaxButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    OfficerData info = officerInfo.officer;
                    OfficerExpTask task = new OfficerExpTask(info.id, OfficerPanel.this, (byte) 1);
                    task.execute();
                }
            });
            views.promotionButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    // statusInfo was loaded as StatusInfo, and this cast to PromotionPacket must
                    // hold for the detail page to open.
                    baseWindow.showWindow(new OfficerDetailPage(GameActivity.instance, getOwner(), officerType, officerInfo.officer, (PromotionPacket) statusInfo));
                }
            });
            militaryText.setText(Integer.toString(info.military));
            logisticsText.setText(Integer.toString(info.logistics));
            knowledgeText.setText(Integer.toString(info.knowledge));
            attackText.setText(Integer.toString(info.attack));
            defendText.setText(Integer.toString(info.defend));
            captainText.setText(Integer.toString(info.captain));
            pointText.setText(Integer.toString(info.freePoints));
            loyalText.setText(Integer.toString(info.loyalty));
            wagesText.setText(Integer.toString(info.salary));
            // The format takes the base value and the bonus. Military 150 with militaryBonus 30 is
            // passed as 120 and 30.
            final String addFormat = activity.getString(R.string.generalstaff_property_add);
            views.washButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte)1);
					activity.showLoading();
					// Registers a one-off listener for 8005. When the reply comes, loading is
					// hidden and the points page opens without checking stateCode.
					GameData.getInstance().register(new ProtocolListener(){
						public void onProtocolFinished(Protocol protocol) {
							activity.hideLoading();
							OfficerPointsPage page = new OfficerPointsPage(listener,officerType);
							GameActivity.instance.windowManager.showWindow(page);
						}
					}, 8005);
				}
            });
            // Each bonus line is shown only when its bonus is positive. A zero or negative bonus
            // removes the line.
            if(info.logisticsBonus <= 0)
                logisticsAddText.setVisibility(View.GONE);
            else
            {
                logisticsAddText.setVisibility(View.VISIBLE);
                logisticsAddText.setText(
                		String.format(addFormat,
                				info.logistics - info.logisticsBonus,
                				info.logisticsBonus));
            }
            if(info.militaryBonus <= 0)
                militaryAddText.setVisibility(View.GONE);
            else
            {
                militaryAddText.setVisibility(View.VISIBLE);
                militaryAddText.setText(
                		String.format(addFormat,
                				info.military - info.militaryBonus,
                				info.militaryBonus));
                // Only the military and knowledge bonuses are copied into fields. Logistics,
                // attack and defend bonuses are only displayed.
                addAmount = info.militaryBonus;
            }
            if(info.knowledgeBonus <= 0)
                knowledgeAddText.setVisibility(View.GONE);
            else
            {
                knowledgeAddText.setVisibility(View.VISIBLE);
                knowledgeAddText.setText(
                		String.format(addFormat,
                				info.knowledge - info.knowledgeBonus,
                				info.knowledgeBonus));
                knowledgeAddAmount = info.knowledgeBonus;
            }
            if(info.attackAdd <= 0)
                attackAddText.setVisibility(View.GONE);
            else
            {
                attackAddText.setVisibility(View.VISIBLE);
                attackAddText.setText(
                		String.format(addFormat,
                				info.attack - info.attackAdd,
                				info.attackAdd));
            }
            if(info.defendAdd <= 0)
                defendAddText.setVisibility(View.GONE);
            else
            {
                defendAddText.setVisibility(View.VISIBLE);
                defendAddText.setText(
                		String.format(addFormat,
                				info.defend - info.defendAdd,
                				info.defendAdd));
            }
            RankListPacket ranks = (RankListPacket)
            		GameData.getInstance().getPacket(11042);
            // The countdown list appears only while the rank packet has entries. update() removes
            // expired entries, but this visibility is only re-checked on the next refresh.
            if(ranks.ranks.size() > 0)
            {
                buildupLayout.setVisibility(View.VISIBLE);
                views.buildupList.setAdapter(buildupAdapter);
                // Disabled so that its rows cannot be selected. The list is for display only.
                views.buildupList.setEnabled(false);
                for(int i = 0; i < ranks.ranks.size(); i++)
                {
                    RankListPacket.Rank rank = ranks.ranks.get(i);
                    // rank is 1-based: rank 1 writes expRatios[0], and values must stay within 1
                    // to 3 to fit the array.
                    expRatios[rank.rank - 1] = rank.score * 0.01F;
                }
            }
            else
            {
                buildupLayout.setVisibility(View.GONE);
            }
            // The action buttons are only shown for officer types 0, 2 and 11
            if (!isEnabled	|| (officerType != 0
            				&& officerType != 2
            				&& (officerType == 8 || officerType != 11))) {
                hideButtons();
            } else {
                getExpButton.setVisibility(View.VISIBLE);
                // The refresh button is removed once the officer reaches 5 stars. Get-exp stays
                // visible at any star count.
                refresh.setVisibility(info.star >= 5 ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Hides the six right-pane action buttons, used when the panel is disabled or the type is
         * not 0, 2 or 11.
         */
        public final void hideButtons()
        {
            views.getExpButton.setVisibility(View.GONE);
            views.refresh.setVisibility(View.GONE);
            views.upgradeButton.setVisibility(View.GONE);
            views.upgradeMaxButton.setVisibility(View.GONE);
            views.promotionButton.setVisibility(View.GONE);
            views.washButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after 11027 and switches the mayor button according to which request succeeded. After
     * 11011 the state shows entry 0 with the dismiss button, and after 11010 entry 2 with the
     * promote button. Any other pendingEvent leaves the button unchanged.
     */
    public final void updateMayorButton()
    {
        switch(pendingEvent)
        {
        case 11011:
            stateText.setText(CityIconTables.levelTextIds[0]);
            mayorButton.setText(R.string.S10079);
            mayorButton.setBackgroundResource(R.drawable.button_selector_bottom_normal);
            mayorButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v)
                {
                    SoundPlayer.playButtonSound((byte)0);
                    sendDismiss();
                }});
            break;

        case 11010:
            // This is the same red set-up that createBottomView gives type 2, so a dismissed
            // officer can then be promoted.
            stateText.setText(CityIconTables.levelTextIds[2]);
            mayorButton.setText(R.string.S09916);
            mayorButton.setBackgroundResource(R.drawable.button_selector_alert_red);
            mayorButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v)
                {
                    SoundPlayer.playButtonSound((byte)0);
                    sendPromote();
                }});
            break;
        }
    }
    
    /**
     * Returns null unless createBottomView has built the bar for type 0 or 2.
     */
    public View getMayorButton()
    {
        return mayorButton;
    }
}
