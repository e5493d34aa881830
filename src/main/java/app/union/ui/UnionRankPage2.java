/*
 * Lists legions from the ProfilePacket under key 5009, showing `entryCount` rows taken from
 * `entries`. Tapping a row runs InfoCommand through a reused SlotInfo that points back to this
 * page. The join button runs TroopTrainStep, and the apply button stores a UnionApplyData, marks
 * pendingAction as 1 and sends it through the callback built by ActionFactory. Whether either
 * button appears depends on the player's ProfileReply under key 1017.
 */
package app.union.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.battle.step.InfoCommand;
import app.game.action.SoundPlayer;
import app.game.hud.GameListFactory;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.GameData;
import app.net.message.data.PlayerData;
import app.net.message.data.ProfilePacket;
import app.net.protocol.reply.ProfileReply;
import app.battle.step.TroopTrainStep;
import app.ui.dialog.TabWindow;
import app.ui.screen.action.data.SlotInfo;
import app.core.request.ActionFactory;
import app.core.request.RequestCallback;
import app.core.message.UnionApplyData;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 军团列表2
 *
 */
public class UnionRankPage2 extends TabWindow {

	public RankAdapter rankAdapter;
	/**
	 * Read once at construction; only its uid is used, to decide whether the join and apply
	 * buttons appear.
	 */
	public ProfileReply unionData = (ProfileReply) GameData.getInstance().getData(1017);
	/**
	 * entryCount drives the row count, so `entries` must hold at least that many items.
	 */
	public final ProfilePacket unionList = (ProfilePacket) GameData.getInstance().getData(5009);
	
	/**
	 * The last application built by an apply tap; sendPendingRequest sends it only while
	 * pendingAction is 1.
	 */
	public UnionApplyData applyRequest;
	
	/**
	 * Created on the first row tap and then reused, with `position` pointing back to this page and
	 * `index` updated per tap.
	 */
	public SlotInfo unionTarget;
	
	/** 待发的请求，1:发送军团申请 */
	public byte pendingAction;
	
	
	 /** 申请军团 */
	public UnionRankPage2(TabWindow last) {
		super(GameActivity.instance, last);
		setTitleRes(R.string.S10917);
	}


	@Override
	public View createBottomView() {
		return null;
	}


	@Override
	public View createContentView() {
		ListPanel holder = GameListFactory.createHolder();
		
		final ListView rankList = holder.getListView();
		
		rankAdapter = new RankAdapter();
		rankList.setAdapter(rankAdapter);
		// The list itself is not clickable; taps are handled by the listeners each row sets on
		// itself.
		rankList.setClickable(false);
		rankList.setDividerHeight(0);
		
		return holder.getView();
	}
	

	/**
	 * 发送待发的军团申请请求。
	 */
	public void sendPendingRequest(RequestCallback ac) {
		// Only value 1 triggers a send; any other value leaves the callback unused.
		if(pendingAction == 1) {
			ac.send(applyRequest);
		}
	}
	

	public class RankAdapter extends BaseAdapter {
		

		@Override
		public int getCount() { return unionList.entryCount;}

		@Override
		public Object getItem(int position) {	return position; }

		@Override
		public long getItemId(int position) { return position;	}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RankViewHolder holder;
			
			if(convertView == null) {
				holder = new RankViewHolder();
				convertView = View.inflate(activity, R.layout.union_list_item, null);
				
				// The order of these ids fixes the rankTexts indexes used below: 0 gets zone, 1
				// nickname, 2 account, 3 exp and 4 level.
				int[] ids = new int[]{
						R.id.rank_torvanor_item_ranking,
						R.id.rank_torvanor_item_torvanor,
						R.id.rank_torvanor_item_header,
						R.id.rank_torvanor_item_reputation,
						R.id.rank_torvanor_item_members
				};
				
				holder.rankTexts = new TextView[ids.length];
				for (int i = 0; i < ids.length; i++) {
					holder.rankTexts[i] = (TextView) convertView.findViewById(ids[i]);
				}
				
				holder.badgeIcon = (ImageView) convertView.findViewById(R.id.rank_torvanor_icon);
				convertView.setTag(holder);
			}
			else {
				holder = (RankViewHolder) convertView.getTag();
			}
			
			final PlayerData union = unionList.entries.get(position);
			
			ImageLoader.showImageById(union.slot, SpriteType.badget, holder.badgeIcon);
			holder.rankTexts[0].setText(Integer.toString(union.zone));
			holder.rankTexts[1].setText(union.nickname);
			holder.rankTexts[2].setText(union.account);
			holder.rankTexts[3].setText(Long.toString(union.exp));
			holder.rankTexts[4].setText(Integer.toString(union.level));
		
			// Rebound on every bind so a recycled row opens the entry at its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					
					// The entry is looked up again at tap time, and a null entry ends the tap
					// without sending anything.
					final PlayerData union = unionList.entries.get(position);
					if(union == null){
						return;
					}
					
					if(unionTarget == null) {
						unionTarget = new SlotInfo();
						unionTarget.position = UnionRankPage2.this;
					}
					
					unionTarget.index = union.id;
					InfoCommand cmd = new InfoCommand(unionTarget);
					cmd.execute();
				}
			});
			
			// 加入
			holder.joinButton = (ImageButton) convertView.findViewById(R.id.union_join_btn);
			holder.joinButton.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					
					final PlayerData union = unionList.entries.get(position);
					if(union == null){
						return;
					}					
					
					TroopTrainStep cmd = new TroopTrainStep(union.id);
					cmd.execute();
				}
			});
			
			// 申请
			holder.applyButton = (ImageButton) convertView.findViewById(R.id.union_apply_btn);
			holder.applyButton.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					
					final PlayerData union = unionList.entries.get(position);
					if(union == null){
						return;
					}
					
					// pendingAction must be set before sendPendingRequest, whose check would
					// otherwise skip the send.
					applyRequest = new UnionApplyData();
					applyRequest.value = union.id;
					
					pendingAction = (byte) 1;
					sendPendingRequest(ActionFactory.getBuilder().create(74));
				}
			});
			
			// With uid -1, a tier-1 legion shows only join and any other tier shows only apply;
			// with any other uid both buttons are hidden.
			if (unionData.uid == -1) {
				if (union.tier == 1) {
					holder.applyButton.setVisibility(View.GONE);
					holder.joinButton.setVisibility(View.VISIBLE);
				} else {
					holder.applyButton.setVisibility(View.VISIBLE);
					holder.joinButton.setVisibility(View.GONE);
				}
			} else {
				holder.applyButton.setVisibility(View.GONE);
				holder.joinButton.setVisibility(View.GONE);
			}

			// Even positions get the light selector and odd positions the dark one, so row 0 is
			// light and row 1 is dark.
			convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark);
			
			return convertView;
		}

		public class RankViewHolder{
			public TextView[] rankTexts;
			public ImageView badgeIcon;
			public ImageButton joinButton;
			public ImageButton applyButton;
		}
	}
	
	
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

	}

}
