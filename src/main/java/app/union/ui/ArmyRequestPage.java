/*
 * Shows two lists for a player with no legion on a two-pane window: applications the player has
 * sent and invitations the player has received. Both lists are read from the BagData stored under
 * key 5001. The apply list shows `size` entries from `itemsB`, and the invite list shows `count`
 * entries from `itemsA`. createContentView wires the lists and their empty-state texts, attaches
 * both adapters and then calls refreshList, which onSelected calls again later. Each row button
 * runs a command carrying that row's player id, and the bottom button opens the create-legion
 * dialog.
 */
package app.union.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.battle.step.CountCommand;
import app.battle.step.DelayedCommand;
import app.battle.step.TaskRequestStep;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.message.data.BagData;
import app.net.message.data.PlayerData;
import app.ui.alert.AlertManager;
import app.ui.dialog.TwoPaneWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 申请军团
 * 
 */
public class ArmyRequestPage extends TwoPaneWindow implements PageLifecycle{
	
	// 收到的邀请列表
	public InviteAdapter inviteAdapter;
	// 已申请列表
	public ApplyAdapter applyAdapter;
	
	/**
	 * Empty-state texts shown in place of a list whose count is zero; refreshList keeps exactly
	 * one of each list/text pair visible.
	 */
	public TextView applyEmptyText;
	public TextView inviteEmptyText;
	
	public ListView inviteList;
	public ListView applyList;
	
	
	
	/**
	 * 申请军团
	 */
	public ArmyRequestPage() {
		super(GameActivity.instance, null);
		setTitleRes(R.string.S170);
	}
	
	
	@Override
	public View createLeftView() {
		return View.inflate(activity, R.layout.no_union_layout_left, null);
	}
	

	@Override
	public View createRightView() {
		return View.inflate(activity, R.layout.no_union_layout_right, null);
	}

	
	@Override
	public View createContentView() {

		// The section lookups below search the holder returned by the superclass; each text is
		// found inside its own section (army_apply, army_invite) because both sections reuse the
		// id list_null_text.
		View holder = super.createContentView();
		
		applyEmptyText = (TextView) holder.findViewById(R.id.army_apply).findViewById(R.id.list_null_text);
		inviteEmptyText = (TextView) holder.findViewById(R.id.army_invite).findViewById(R.id.list_null_text);
		
		inviteList = (ListView) holder.findViewById(R.id.army_invite).findViewById(R.id.invite_list);
		// A zero cache hint and divider height, a transparent selector and no fading edge give a
		// list with no divider lines and no highlight on press.
		inviteList.setCacheColorHint(0);
		inviteList.setDividerHeight(0);
		inviteList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		inviteList.setVerticalFadingEdgeEnabled(false);
		
		applyList = (ListView) holder.findViewById(R.id.army_apply).findViewById(R.id.apply_list);
		applyList.setCacheColorHint(0);
		applyList.setDividerHeight(0);
		applyList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		applyList.setVerticalFadingEdgeEnabled(false);
		
		// Both adapters must be attached before refreshList runs, because it calls
		// notifyDataSetChanged on them and reads every list and text field set above, so this call
		// stays last.
		applyAdapter = new ApplyAdapter();
		applyList.setAdapter(applyAdapter);

		inviteAdapter = new InviteAdapter();
		inviteList.setAdapter(inviteAdapter);
		
		refreshList();

		return holder;
	}
	
	
	/**
	 * 刷新军团列表
	 */
	public final void refreshList(){
		
		// The BagData is fetched fresh on each refresh; for example, size 0 and count 3 show the
		// apply empty text and an invite list with three rows.
		final BagData armyData = (BagData) GameData.getInstance().getData(5001);
		
		// When a count is zero the adapter is not notified; its list is only hidden.
		if(armyData.size>0){
			applyAdapter.notifyDataSetChanged();
			applyList.setVisibility(View.VISIBLE);
			applyEmptyText.setVisibility(View.GONE);
		}
		else {
			applyEmptyText.setVisibility(View.VISIBLE);
			applyList.setVisibility(View.GONE);
		}
		
		if(armyData.count>0){
			inviteAdapter.notifyDataSetChanged();
			inviteList.setVisibility(View.VISIBLE);
			inviteEmptyText.setVisibility(View.GONE);
		}
		else {
			inviteEmptyText.setVisibility(View.VISIBLE);
			inviteList.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public View createBottomView() {
		View bottom = View.inflate(activity, R.layout.no_union_layout_bottom, null);
		
		Button createArmyButton = (Button) bottom.findViewById(R.id.create_army_button);
		createArmyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// 创建军团
				AlertManager.show(activity, new CreateTorvaNorDialog(activity));
			}
		});
	
		return bottom;
	}
	

	/**
	 * 申请列表
	 * 
	 *
	 */
	public class ApplyAdapter extends BaseAdapter{

		/**
		 * Read once when the adapter is built; getCount returns `size` and getView indexes
		 * `itemsB`, so `itemsB` must hold at least `size` entries.
		 */
		public BagData armyData = (BagData) GameData.getInstance().getData(5001);
		
		
		@Override
		public int getCount() { 
			return armyData.size; 
		}

		@Override
		public Object getItem(int position) { return position; }

		@Override
		public long getItemId(int position) { return position; }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ApplyViewHolder holder;
			
			// A new row inflates its layout and stores its views in a tag holder; a recycled row
			// reuses that holder instead of searching again.
			if(convertView == null){
				holder = new ApplyViewHolder();
				convertView = View.inflate(activity, R.layout.army_apply_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.army_apply_name);
				holder.cancelButton = (ImageButton) convertView.findViewById(R.id.apply_cancel);
				holder.icon = (ImageView) convertView.findViewById(R.id.army_apply_icon);
				
				convertView.setTag(holder);
			}
			else {
				holder = (ApplyViewHolder) convertView.getTag();
			}
			
			final PlayerData player = armyData.itemsB.get(position);
			
			ImageLoader.showImageById(player.slot, SpriteType.badget, holder.icon);
			holder.nameText.setText(player.nickname);
			
			// The listener is replaced on every bind, so a recycled row acts on the player it
			// currently shows rather than the one it first displayed.
			holder.cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					// Cancelling an application sends only the row player's id, via CountCommand.
					CountCommand cmd = new CountCommand(player.id);
					cmd.execute();
				}
			});

			return convertView;
		}
		
		
		public class ApplyViewHolder {
			public TextView nameText;
			public ImageButton cancelButton;
			public ImageView icon;
		}
		
	}
	
	
	/**
	 * 收到的邀请
	 * 
	 *
	 */
	public class InviteAdapter extends BaseAdapter {

		
		/**
		 * A separate lookup of the same key; rows come from `itemsA` and the row count from
		 * `count`, so `itemsA` must hold at least `count` entries.
		 */
		public BagData armyData = (BagData) GameData.getInstance().getData(5001);
		
		
		@Override
		public int getCount() { return armyData.count; }

		@Override
		public Object getItem(int position) { return position;	}

		@Override
		public long getItemId(int position) { return position; }
		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			InviteViewHolder holder;
			if (convertView == null) {
				holder = new InviteViewHolder();
				convertView = View.inflate(activity, R.layout.army_invite_item, null);

				holder.nameText = (TextView) convertView.findViewById(R.id.army_invite_name);
				holder.rankText = (TextView) convertView.findViewById(R.id.army_invite_rank);
				holder.fameText = (TextView) convertView.findViewById(R.id.army_invite_fame);
				holder.memberText = (TextView) convertView.findViewById(R.id.army_invite_member);
				
				holder.acceptButton = (ImageButton) convertView.findViewById(R.id.invite_appect);
				holder.refuseButton = (ImageButton) convertView.findViewById(R.id.invite_refuse);

				holder.icon = (ImageView) convertView.findViewById(R.id.army_invite_icon);

				convertView.setTag(holder);
			} 
			else {
				holder = (InviteViewHolder) convertView.getTag();
			}

			final PlayerData player = armyData.itemsA.get(position);
			
			ImageLoader.showImageById(player.slot, SpriteType.badget, holder.icon);
			holder.nameText.setText(player.nickname);
			
			// The rank column shows `zone`, fame shows `exp`, and the member column shows `level`,
			// each turned into text.
			holder.rankText.setText(Integer.toString(player.zone));
			holder.fameText.setText(Long.toString(player.exp));
			holder.memberText.setText(Integer.toString(player.level));

			holder.acceptButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					// Accept runs DelayedCommand and refuse runs TaskRequestStep, both with the
					// row player's id, and both listeners are rebound on every bind.
					DelayedCommand cmd = new DelayedCommand(player.id);
					cmd.execute();
				}
			});

			holder.refuseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					TaskRequestStep cmd = new TaskRequestStep(player.id);
					cmd.execute();
				}
			});
			
			return convertView;
		}

		
		public class InviteViewHolder {
			public TextView nameText;
			public TextView rankText;
			public TextView fameText;
			public TextView memberText;
			public ImageButton acceptButton;
			public ImageButton refuseButton;
			public ImageView icon;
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
	
	
	/**
	 * Selecting the page reruns refreshList, so visibility and rows follow the current BagData
	 * each time the page comes back; the other lifecycle hooks do nothing.
	 */
	@Override
	public void onSelected() {
		refreshList();
	}
	
	
	@Override
	public void onRefresh() {
		// NO CODE
	}

}
