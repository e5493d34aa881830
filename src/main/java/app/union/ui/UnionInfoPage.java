/*
 * Shows another union's details in a two-pane window and offers actions on it through bottom
 * buttons. The constructor reads the union record, the score record and the player profile from
 * GameData and derives joinState, which decides which buttons createBottomView and onRefresh show.
 * Each action button stores its payload in pendingApply or pendingInvite, sets mode, and passes an
 * ActionFactory callback to sendRequest, which hands the callback the payload matching mode. The
 * content views are filled once from the union record held since construction.
 */
package app.union.ui;

import app.core.request.ActionFactory;
import app.core.message.AllianceRequest;
import app.core.request.RequestCallback;
import app.core.message.UnionApplyData;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.message.data.SlotPacket;
import app.net.reward.CheckRewardData;
import app.net.protocol.reply.ProfileReply;
import app.battle.step.TroopTrainStep;
import app.ui.mainscene.MainSceneUi;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victorylib.R;

public class UnionInfoPage extends TwoPaneWindow implements Refreshable {
	
	/**
	 * Instance constants for mode; mode starts at 0, so sendRequest picks pendingInvite until the
	 * apply button sets modeAlternate.
	 */
	public final byte modeDefault = 0;
	public final byte modeAlternate = 1;
	
	// 联盟ID
	private int unionId;
	private byte mode;
	private SlotPacket unionInfo;
	private CheckRewardData scoreInfo;
	private AllianceRequest pendingInvite;
	private UnionApplyData pendingApply;
	
	private GradientTextView alliancePointsView;
	private TextView armyNameView;
	private TextView leadNameView;
	private TextView initiatorNameView;
	private TextView rankView;
	private TextView prestigeView;
	private TextView memberView;
	private TableRow capitalRow;
	private View capitalLine;
	private TextView capitalLevelView;
	private ImageView unionIconView;
	
	private Button applyButton;
	private Button joinButton;
	private Button addAllyButton;
	private Button addEnemyButton;
	
	// -1 显示加入/申请按钮，0 显示结盟/宣战按钮，4 隐藏全部按钮
	private int joinState = 0;
	
	public UnionInfoPage(TabWindow parentWindow, int unionId) {
		super(GameActivity.instance, parentWindow);
		
		this.unionId = unionId;
		// All three records are read once here from GameData by key; later rendering and click
		// handlers use these fields, not fresh lookups.
		this.unionInfo = (SlotPacket)GameData.getInstance().get(5033);
		
		this.scoreInfo = (CheckRewardData)GameData.getInstance().get(6);
		
		ProfileReply profile = (ProfileReply)GameData.getInstance().get(1017);
		
		// Maps vip to joinState: -1 stays -1, 0 through 3 become 0, 4 becomes 4, and any other
		// value leaves the initial 0.
		switch (profile.vip) {
		case -1:
			joinState = -1;
			break;
		case 0:
			joinState = 0;
			break;
		case 1:
			joinState = 0;
			break;
		case 2:
			joinState = 0;
			break;
		case 3:
			joinState = 0;
			break;
		case 4:
			joinState = 4;
			break;
		default:
			break;
		}
		
		// 自己的联盟
		if (joinState == 0 && unionId == profile.uid) {
			joinState = 4;
		}
		
		setTitleRes(R.string.S10018);
	}
	
	/**
	 * Hands the callback the payload for the last action clicked; each click handler sets mode and
	 * the matching pending field right before calling this, so the two stay in step.
	 */
	public void sendRequest(RequestCallback callback) {
		if (mode == modeAlternate) {
			callback.accept(pendingApply);
		} else {
			callback.accept(pendingInvite);
		}
	}
	
	@Override
	public View createContentView() {
		// Looks up the detail views in the view built by the superclass, then fills them from
		// unionInfo.item.
		View view = super.createContentView();
		
		alliancePointsView = (GradientTextView)view.findViewById(R.id.alliance_points_text);
		alliancePointsView.setColor(3);
		armyNameView = (TextView)view.findViewById(R.id.army_name);
		leadNameView = (TextView)view.findViewById(R.id.lead_name);
		initiatorNameView = (TextView)view.findViewById(R.id.initiator_name);
		rankView = (TextView)view.findViewById(R.id.rank);
		prestigeView = (TextView)view.findViewById(R.id.prestige);
		memberView = (TextView)view.findViewById(R.id.member);
		capitalRow = (TableRow)view.findViewById(R.id.union_info_capital_row);
		capitalLine = (View)view.findViewById(R.id.union_info_capital_line);
		capitalLevelView = (TextView)view.findViewById(R.id.capital_level);
		unionIconView = (ImageView)view.findViewById(R.id.union_icon);
		
		alliancePointsView.setText(Long.toString(unionInfo.item.createTime));
		armyNameView.setText(unionInfo.item.nickname);
		leadNameView.setText(unionInfo.item.account);
		initiatorNameView.setText(unionInfo.item.title);
		rankView.setText(GameUtils.formatNumber(unionInfo.item.rank));
		prestigeView.setText(GameUtils.formatNumber(unionInfo.item.exp));
		String memberFormat = this.activity.getString(R.string.S09641);
		// The member line passes level and zone to the S09641 format string in that order, so
		// level 12 and zone 30 fill its first and second arguments.
		memberView.setText(String.format(memberFormat, unionInfo.item.level, unionInfo.item.zone));
		
		// The capital row and its divider show only when hasCapital is 1; any other value hides
		// both.
		if (unionInfo.item.hasCapital == 1) {
			capitalRow.setVisibility(View.VISIBLE);
			capitalLine.setVisibility(View.VISIBLE);
			capitalLevelView.setText(Integer.toString(unionInfo.item.capitalLevel));
		} else {
			capitalRow.setVisibility(View.GONE);
			capitalLine.setVisibility(View.GONE);
		}
		
		ImageLoader.showImageById(unionInfo.item.slot, SpriteType.badget, unionIconView);
		
		ImageView line = (ImageView)view.findViewById(R.id.other_union_score_line);
		TableRow allienceScore = (TableRow)view.findViewById(R.id.other_union_score_table);
		// The score row and its line are hidden only when count is 0; otherwise they keep the
		// visibility set in the layout.
		if(scoreInfo.count == 0){
			line.setVisibility(View.GONE);
			allienceScore.setVisibility(View.GONE);
		}
		return view;
	}
	
	@Override
	public View createLeftView() {
		return View.inflate(activity, R.layout.army_group_info_content_left, null);
	}
	
	@Override
	public View createRightView() {
		return View.inflate(activity, R.layout.army_group_info_content_right, null);
	}
	
	@Override
	public View createBottomView() {
		ViewGroup bottom = (ViewGroup)View.inflate(activity, R.layout.union_info_bottom, null);
		
		applyButton = (Button)bottom.findViewById(R.id.union_apply);
		joinButton = (Button)bottom.findViewById(R.id.union_join);
		addAllyButton = (Button)bottom.findViewById(R.id.add_ally);
		addEnemyButton = (Button)bottom.findViewById(R.id.add_enemy);
		
		// 申请
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte)0);
				
				// A fresh payload per click carries the union id as value.
				pendingApply = new UnionApplyData();
				pendingApply.value = unionId;
				
				mode = modeAlternate;
				
				sendRequest(ActionFactory.getInstance().create(74));
			}
		});
		
		// 加入
		joinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte)0);
				
				// Joining is refused with a toast once level reaches zone: level 30 with zone 30
				// shows the toast, while level 29 runs TroopTrainStep for this union.
				if (unionInfo.item.level >= unionInfo.item.zone) {
					MainSceneUi.getInstance().animToast.showToast(R.string.nv01s197);
				} else {
					TroopTrainStep troopTrainStep = new TroopTrainStep(unionId);
					troopTrainStep.execute();
				}
			}
		});
		
		// 可直接加入时显示加入按钮，否则显示申请按钮
		if (unionInfo.item.tier == 1) {
			joinButton.setVisibility(View.VISIBLE);
			applyButton.setVisibility(View.GONE);
		} else {
			joinButton.setVisibility(View.GONE);
			applyButton.setVisibility(View.VISIBLE);
		}
		
		// 结盟
		addAllyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte)0);
				
				// Alliance and war requests share action 92 and differ only in slotId, 1 here and
				// 2 for war.
				pendingInvite = new AllianceRequest();
				pendingInvite.armyName = unionInfo.item.nickname;
				pendingInvite.slotId = 1;
				
				mode = modeDefault;
				
				sendRequest(ActionFactory.getInstance().create(92));
			}
		});
		
		// 宣战
		addEnemyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte)0);
				
				pendingInvite = new AllianceRequest();
				pendingInvite.armyName = unionInfo.item.nickname;
				pendingInvite.slotId = 2;
				
				mode = modeDefault;
				
				sendRequest(ActionFactory.getInstance().create(92));
			}
		});
		
		// joinState -1 shows join or apply by tier, 0 shows ally and enemy, and any other value,
		// such as 4, hides all four.
		if(joinState == -1){
			if(unionInfo.item.tier == 1){
				joinButton.setVisibility(View.VISIBLE);
				applyButton.setVisibility(View.GONE);
			} else {
				joinButton.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);
			}
			addAllyButton.setVisibility(View.GONE);
			addEnemyButton.setVisibility(View.GONE);
		} else if(joinState == 0){
			applyButton.setVisibility(View.GONE);
			joinButton.setVisibility(View.GONE);
			addAllyButton.setVisibility(View.VISIBLE);
			addEnemyButton.setVisibility(View.VISIBLE);
			
		} else {
			applyButton.setVisibility(View.GONE);
			joinButton.setVisibility(View.GONE);
			addAllyButton.setVisibility(View.GONE);
			addEnemyButton.setVisibility(View.GONE);
		}
		
		return bottom;
	}
	
	@Override
	public void onRemove() {
	}
	
	@Override
	public void onHide() {
	}
	
	@Override
	public void onSelected() {
	}
	
	@Override
	public void onDeselected() {
	}
	
	@Override
	public void onRefresh() {
		// Repeats the button choice of createBottomView, so it needs the buttons created there;
		// unlike that method, a tier other than 0 or 1 leaves join and apply as they were.
		if(joinState == -1){
			byte joinType = unionInfo.item.tier;
			if(joinType == 1){
				joinButton.setVisibility(View.VISIBLE);
				applyButton.setVisibility(View.GONE);
			} else if(joinType == 0){
				joinButton.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);
			}
			addAllyButton.setVisibility(View.GONE);
			addEnemyButton.setVisibility(View.GONE);
		} else if(joinState == 0){
			applyButton.setVisibility(View.GONE);
			joinButton.setVisibility(View.GONE);
			addAllyButton.setVisibility(View.VISIBLE);
			addEnemyButton.setVisibility(View.VISIBLE);
			
		} else {
			applyButton.setVisibility(View.GONE);
			joinButton.setVisibility(View.GONE);
			addAllyButton.setVisibility(View.GONE);
			addEnemyButton.setVisibility(View.GONE);
		}
	}
}
