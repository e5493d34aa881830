/*
 * Shows the commander's head, rank and VIP badge, and opens the blacklist when the head is tapped.
 * The constructor finds the views, paints the head and rank from the cached profile reply (1017),
 * and registers this panel as listener on both that reply and the player-info reply (1005). When
 * either reply finishes, onProtocolFinished repaints. A 1017 reply goes through refresh, which
 * redraws every icon plus the faction background. A 1005 reply touches only the VIP badge. The
 * views are looked up in the activity's layout, so the constructor needs that layout to be set
 * first.
 */
package app.ui.commander;

import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.protocol.reply.PlayerInfo;
import app.net.protocol.reply.ProfileReply;
import app.ui.playerinfo.BlacklistLoadRequest;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * @brief 主角头像
 */
public class CommanderHeadPanel implements View.OnClickListener, ProtocolListener {

	/**
	 * Shared by getHeadButton and getView, which both return this same button.
	 */
	public ImageButton headButton;//主角头像
	// 头像
	public ImageView headIcon;
	// vip
	public ImageView vipIcon;
	// 军衔
	public ImageView rankIcon;

	public CommanderHeadPanel(GameActivity mainActivity) {
		headButton = (ImageButton) mainActivity.findViewById(R.id.commander_head_view);
		headIcon = (ImageView) mainActivity.findViewById(R.id.commander_head_icon);
		rankIcon = (ImageView) mainActivity.findViewById(R.id.commander_military_rank);
		vipIcon = (ImageView) mainActivity.findViewById(R.id.commander_vip);
		headButton.setOnClickListener(this);
		// Assumes GameData already holds a 1017 entry; the cast and the field reads below act on
		// whatever object it returns. The VIP badge is not set here, so it keeps its layout state
		// until refresh or a 1005 reply.
		ProfileReply profile = (ProfileReply) GameData.getInstance().getProtocol(1017); 
		ImageLoader.showImageById(profile.score, SpriteType.head, headIcon);
		ImageLoader.showImageById(profile.status, SpriteType.rank, rankIcon);
		profile.setListener(this);
		
		// Registration makes later 1005 replies reach onProtocolFinished, which updates only the
		// VIP badge.
		PlayerInfo info = (PlayerInfo) GameData.getInstance().getProtocol(1005); 
		info.setListener(this);
	}
	
	public ImageButton getHeadButton() {
		return headButton;
	}

	public ImageButton getView() {
		return headButton;
	}
	
	/**
	 * Re-reads the cached 1017 reply instead of taking one as a parameter, so it can be called at
	 * any time to resync the panel with GameData.
	 */
	public void refresh() {
		ProfileReply profile = (ProfileReply) GameData.getInstance().getProtocol(1017); 
		ImageLoader.showImageById(profile.score, SpriteType.head, headIcon);
		ImageLoader.showImageById(profile.status, SpriteType.rank, rankIcon);
		// A mode of 0 or below hides the badge entirely (GONE), so it takes no layout space; for
		// example, mode 3 shows the VIP sprite with id 3.
		if(profile.mode > 0) {
			vipIcon.setVisibility(View.VISIBLE);
			ImageLoader.showImageById(profile.mode, SpriteType.vip, vipIcon);
		} else {
			vipIcon.setVisibility(View.GONE);
		}
		// A level of 0 selects the allies background; any other value, including negatives,
		// selects the axis one.
		headButton.setImageResource(profile.level == 0 ? R.drawable.scene_racial_allies : R.drawable.scene_racial_axis);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Replies whose state code is not 1 are dropped, leaving every icon as it was.
		if(protocol.stateCode != 1) {
			return;
		}
		// protocolId is compared against the same ids passed to getProtocol. 1005 updates only the
		// VIP badge, while 1017 repaints everything.
		switch(protocol.protocolId) {
			case 1005 : {
				PlayerInfo info = (PlayerInfo) protocol; 
				if(info.vipLevel > 0) {
					vipIcon.setVisibility(View.VISIBLE);
					ImageLoader.showImageById(info.vipLevel, SpriteType.vip, vipIcon);
				} else {
					vipIcon.setVisibility(View.GONE);
				}
			} break;
			case 1017 : {
				refresh();
			} break; 
		}
	}

	@Override
	public void onClick(View v) {
		// Plays button sound 1 first, then fires the blacklist request; the panel itself does not
		// change.
		SoundPlayer.playButtonSound((byte) 1);
		new BlacklistLoadRequest().requestData();
	}
}
