/*
 * Builds the VIP bottom bar from the market_vip_bottom layout. It shows the diamond balance from
 * record 1005 and a pay button that opens the recharge screen. refreshTickets writes ticket icons
 * and balances from record 7010 into a fixed set of slots. Slot 0 uses the same views as the
 * diamond icon and count, so calling refreshTickets overwrites the diamond balance with the first
 * ticket's balance.
 */
package app.market.chest;

import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.protocol.reply.PlayerInfo;
import app.seprotocol.extended.ArmyRequest;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

// VIP 界面底部面板（钻石、票券展示和充值按钮）
public class VipBottomPanel {

	public View rootView;

	public TextView diamondText;

	/**
	 * Defaults to true; the one-argument constructor also passes true.
	 */
	public boolean payVisible = true;

	public Context context;

	public VipBottomPanel(Context context) {
		this(context, true);
	}

	public VipBottomPanel(Context context, boolean isShowPayBtn) {
		this.context = context;
		this.payVisible = isShowPayBtn;
		initView();
	}

	public View getView() {
		return this.rootView;
	}

	/**
	 * Runs from the constructor; diamondText is assigned before refreshDiamonds, which writes to
	 * it.
	 */
	public final void initView() {
		rootView = View.inflate(context, R.layout.market_vip_bottom, null);
		diamondText = (TextView) rootView.findViewById(R.id.text_player_diamond_count);
		refreshDiamonds();
		Button payButton = (Button) rootView.findViewById(R.id.button_pay);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.resourceManager.showRecharge();
			}
		});

		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		payButton.setVisibility(payVisible ? View.VISIBLE : View.INVISIBLE);

	}

	/**
	 * Entry i is the icon view for ticket i; entry 0 is the diamond icon.
	 */
	public static final int[] ticketIconIds = { R.id.image_diamond, R.id.image_ticket2, R.id.image_ticket3, R.id.image_ticket4, R.id.image_ticket5, R.id.image_ticket6, R.id.image_ticket7, R.id.image_ticket8,
			R.id.image_ticket9, R.id.image_ticket10 };

	/**
	 * Entry i is the count view for ticket i; entry 0 is the diamond count text.
	 */
	public static final int[] ticketCountIds = { R.id.text_player_diamond_count, R.id.text_player_ticket_count2, R.id.text_player_ticket_count3, R.id.text_player_ticket_count4, R.id.text_player_ticket_count5,
			R.id.text_player_ticket_count6, R.id.text_player_ticket_count7, R.id.text_player_ticket_count8, R.id.text_player_ticket_count9, R.id.text_player_ticket_count10 };

	/** 刷新票券信息 */
	public void refreshTickets() {
		ArmyRequest armyRequest = (ArmyRequest) GameData.getInstance().getRecord(7010);
		// ticketCount must not exceed 10, the length of both id arrays. Slots past ticketCount keep
		// whatever visibility and text they had before.
		for (int i = 0, maxCount = armyRequest.ticketCount; i < maxCount; i++) {
			ImageView imageView = (ImageView) rootView.findViewById(ticketIconIds[i]);
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.showImageById(armyRequest.ticketImages[i], SpriteType.uicimelia, imageView);
			TextView tv = (TextView) rootView.findViewById(ticketCountIds[i]);
			tv.setVisibility(View.VISIBLE);
			tv.setText(GameUtils.formatNumber(armyRequest.ticketBalances[i]));
			tv.invalidate();
		}
	}

	public void refreshDiamonds() {
		final PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().getRecord(1005);
		diamondText.setText(GameUtils.formatNumber(playerInfo.balance));
		diamondText.invalidate();
	}

	/**
	 * Updates only the diamond balance; ticket slots change only when refreshTickets is called.
	 */
	public void refresh() {
		refreshDiamonds();
	}

}
