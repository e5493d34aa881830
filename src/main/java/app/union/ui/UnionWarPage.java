/*
 * Shows the union war tab: a join button driven by the first entry of the war record, a red tip,
 * rule and preview buttons and a countdown. The constructor registers the page with SecondTicker,
 * whose ticks call update to redraw the countdown from that entry's loginTime and reduce it by
 * 1000. When loginTime is no longer positive and sex is not 2, 3 or -1, update reloads the record
 * instead and the reply replaces unionWar, so the toggle replies re-read itemsA.get(0). onRemove
 * deregisters the page.
 */
package app.union.ui;

import app.event.ScheduledActionEvent;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.data.ChangePacket;
import app.net.message.data.FlagPacket;
import app.net.message.data.PlayerData;
import app.net.message.data.BagData;
import app.net.protocol.reply.ProfileReply;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.mainscene.MainSceneUi;
import app.ui.dialog.TabWindow;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

// 联盟战争面板
public class UnionWarPage extends TabWindow implements Observer {
	
	private BagData unionWar;
	/**
	 * Set while a reload request is in flight so further ticks skip update; cleared only when the
	 * reply has stateCode 1.
	 */
	private boolean refreshing;
	
	private Button ruleButton;
	private Button previewButton;
	private TextView countdownView;
	private Button joinButton;
	private ImageView redTipView;
	
	public UnionWarPage(GameActivity activity) {
		super(activity);
		
		// The same 5001 is the request id used in update, whose reply replaces this reference.
		unionWar = (BagData)GameData.getInstance().get(5001);
		
		SecondTicker.getInstance().registerObserver(EventCodes.unionWarCountdown, this);
	}
	
	@Override
	public View createContentView() {
		View contentLayout = View.inflate(activity, R.layout.union_war_content_layout, null);
		
		joinButton = (Button)contentLayout.findViewById(R.id.union_war_join);
		final PlayerData player = unionWar.itemsA.get(0);
		
		// sex 0 lets the player toggle, showing the join text on yellow when offline and cancel on
		// red when online; 1 and other values show fixed texts, and the button is enabled only for
		// 0.
		if (player.sex == 0) {
			if (!player.online) {
				joinButton.setText(R.string.unionwar_war);
				joinButton.setBackgroundResource(R.drawable.button_selector_alert_yellow);
			} else {
				joinButton.setText(R.string.team_enroll_cancel);
				joinButton.setBackgroundResource(R.drawable.button_selector_alert_red);
			}
		} else if (player.sex == 1) {
			joinButton.setText(R.string.S10335);
			joinButton.setBackgroundResource(R.drawable.button_selector_alert_red);
		} else {
			joinButton.setText(R.string.nv01s664);
		}
		
		final ProfileReply profile = (ProfileReply)GameData.getInstance().get(1017);
		
		joinButton.setEnabled(player.sex == 0);
		joinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte)0);
				
				// Only the player whose profile name equals the entry's account may toggle; anyone
				// else gets a toast.
				if (!profile.name.equals(player.account)) {
					MainSceneUi.getInstance().animToast.showToast(R.string.nv01s732);
					return;
				}
				
				View.OnClickListener listener;
				int resId;
				
				// The current online flag picks the confirmation text; the confirm handler sends
				// request 5050 and takes the new online flag from the FlagPacket reply, so button
				// text and colour follow the reply, not this click.
				if (unionWar.itemsA.get(0).online) {
					resId = R.string.nv01s657;
					listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GameData.getInstance().sendRequest(new ProtocolListener() {
								@Override
								public void onProtocolFinished(Protocol packet) {
									// Re-read here because update may have replaced unionWar since
									// this handler was created.
									PlayerData player = unionWar.itemsA.get(0);
									player.online = ((FlagPacket)packet).enabled;
									joinButton.setText(((FlagPacket)packet).enabled ? R.string.team_enroll_cancel : R.string.unionwar_war);
									joinButton.setBackgroundResource(((FlagPacket)packet).enabled ? R.drawable.button_selector_alert_red : R.drawable.button_selector_alert_yellow);
									
									MainSceneUi.getInstance().animToast.showToast(R.string.nv01s659);
								}
							}, 5050);
						}
					};
				} else {
					resId = R.string.nv01s658;
					listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GameData.getInstance().sendRequest(new ProtocolListener() {
								@Override
								public void onProtocolFinished(Protocol packet) {
									PlayerData player = unionWar.itemsA.get(0);
									player.online = ((FlagPacket)packet).enabled;
									joinButton.setText(((FlagPacket)packet).enabled ? R.string.team_enroll_cancel : R.string.unionwar_war);
									joinButton.setBackgroundResource(((FlagPacket)packet).enabled ? R.drawable.button_selector_alert_red : R.drawable.button_selector_alert_yellow);
									
									MainSceneUi.getInstance().animToast.showToast(R.string.nv01s660);
								}
							}, 5050);
						}
					};
				}
				
				DialogHelper.showMessageResDefault(resId, listener);
			}
		});
		
		return contentLayout;
	}
	
	@Override
	public View createBottomView() {
		View bottomLayout = View.inflate(activity, R.layout.union_war_bottom_layout, null);
		
		ruleButton = (Button)bottomLayout.findViewById(R.id.union_war_rule);
		redTipView = (ImageView)bottomLayout.findViewById(R.id.red_tip);
		previewButton = (Button)bottomLayout.findViewById(R.id.union_war_preview);
		countdownView = (TextView)bottomLayout.findViewById(R.id.union_war_countdown);
		
		int readyTask = 0;
		ChangePacket changePacket = (ChangePacket)GameData.getInstance().get(5055);
		int size = changePacket.sectionsC.size();
		// The red tip shows if any section has type 0 with x at least y, for example x 5 and y 5;
		// the loop stops at the first match.
		for(int i = 0; i < size; i++){
			ChangePacket.Section section = changePacket.sectionsC.get(i);
			if(section.type == 0 && section.x >= section.y){
				readyTask = 1;
				break;
			}
		}
		
		if (readyTask > 0) {
			redTipView.setVisibility(View.VISIBLE);
		} else {
			redTipView.setVisibility(View.GONE);
		}
		
		final PlayerData player = unionWar.itemsA.get(0);
		
		// For sex 2, 3 or -1 a non-positive loginTime counts down from one day: loginTime -3600000
		// shows 86400000 minus 3600000, that is 82800000 ms. Other values show loginTime directly
		// with the nv01s726 label.
		if (player.sex == 2 || player.sex == 3 || player.sex == -1) {
			if (player.loginTime <= 0) {
				countdownView.setText(activity.getResources().getString(R.string.nv01s736) + GameUtils.formatDurationShort(86400000L - Math.abs(player.loginTime)));
			} else {
				countdownView.setText(activity.getResources().getString(R.string.nv01s736) + GameUtils.formatDurationShort(player.loginTime));
			}
		} else {
			countdownView.setText(activity.getResources().getString(R.string.nv01s726) + GameUtils.formatDurationShort(player.loginTime));
		}
		
		// 规则
		ruleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rule and preview each run a ScheduledActionEvent on this page, with codes 4 and
				// -1.
				ScheduledActionEvent action = new ScheduledActionEvent(UnionWarPage.this, (byte)4);
				action.execute();
			}
		});
		
		// 预览
		previewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScheduledActionEvent action = new ScheduledActionEvent(UnionWarPage.this, (byte)-1);
				action.execute();
			}
		});
		
		return bottomLayout;
	}
	
	@Override
	public void onRemove() {
		// Stops tick callbacks before pausing and stopping the base window, so update no longer
		// touches these views.
		SecondTicker.getInstance().deleteObserver(this);
		baseWindow.pause();
		baseWindow.stop();
	}
	
	@Override
	public void onHide() {
	}
	
	@Override
	public void onSelected() {
		// Selection starts, resumes and refreshes the base window; deselection and removal pause
		// then stop it.
		baseWindow.start();
		baseWindow.resume();
		baseWindow.refresh();
	}
	
	@Override
	public void onDeselected() {
		baseWindow.pause();
		baseWindow.stop();
	}
	
	@Override
	public void onRefresh() {
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Ticks arriving during a reload do nothing, which also skips the decrement at the end.
		if (refreshing) {
			return;
		}
		
		PlayerData player = unionWar.itemsA.get(0);
		if (player.loginTime > 0) {
			if (player.sex == 2 || player.sex == 3 || player.sex == -1) {
				countdownView.setText(activity.getResources().getString(R.string.nv01s736) + GameUtils.formatDurationShort(player.loginTime));
			} else {
				countdownView.setText(activity.getResources().getString(R.string.nv01s726) + GameUtils.formatDurationShort(player.loginTime));
			}
			
		} else {
			if (player.sex == 2 || player.sex == 3 || player.sex == -1) {
				// loginTime keeps decreasing past zero here, so the shown value falls too: -1000
				// shows 86399000, and the next tick at -2000 shows 86398000.
				countdownView.setText(activity.getResources().getString(R.string.nv01s736) + GameUtils.formatDurationShort(86400000L - Math.abs(player.loginTime)));
			} else {
				// Other sex values with no time left trigger one reload and return before the
				// decrement.
				refreshing = true;
				
				// 倒计时结束，重新拉取联盟战争数据
				GameData.getInstance().sendRequest(new ProtocolListener() {
					@Override
					public void onProtocolFinished(Protocol packet) {
						// Only a reply with stateCode 1 replaces the record, refreshes the join
						// button from its first entry and clears refreshing.
						if (packet.stateCode == 1) {
							unionWar = (BagData)packet;
							
							PlayerData player = unionWar.itemsA.get(0);
							joinButton.setText(player.online ? R.string.team_enroll_cancel : R.string.unionwar_war);
							joinButton.setEnabled(player.sex == 0);
							
							refreshing = false;
						}
					}
				}, 5001);
				
				return;
			}
		}
		
		player.loginTime -= 1000;
	}
}
