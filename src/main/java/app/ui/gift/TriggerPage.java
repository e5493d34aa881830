/*
 * Shows a single trigger gift as a tab page: a description, a countdown, a reward grid and a buy
 * button in the bottom view. The countdown runs on a local copy of the gift's remaining time,
 * updated each time the shared registry notifies this page. Buying sends request 1035, whose reply
 * is a fresh ResourceStore that decides whether the main-scene entry is hidden, this gift is
 * reopened or a toast is shown.
 */
package app.ui.gift;

import app.battle.panel.RankObserverHub;
import app.battle.popup.ItemData;
import app.battle.popup.TreasureUsePanel;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.protocol.reply.GiftInfo;
import app.net.protocol.reply.ResourceStore;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class TriggerPage extends TabWindow implements Observer {
	public RankObserverHub registry;
	public TextView desText;
	public TextView timeText;
	public GridView rewardGrid;
	public Button buyButton;
	public GiftInfo gift;
	/**
	 * Private copy of the gift's remaining milliseconds, so ticking here leaves
	 * giftInfo.remainingTime unchanged.
	 */
	public long remainingTime;
	
	public TriggerPage(GameActivity activity, GiftInfo giftInfo, RankObserverHub registry) {
		super(activity);
		
		gift = giftInfo;
		setTitle(giftInfo.name);
		remainingTime = giftInfo.remainingTime;
		
		this.registry = registry;
	}

	@Override
	public View createContentView() {
		View view = View.inflate(activity, R.layout.trigger_gift_layout, null);
		desText = (TextView) view.findViewById(R.id.trigger_des_text);
		// Turns literal backslash-n sequences in the description into real line breaks.
		desText.setText(gift.desc.replace("\\n", "\n"));
		
		timeText = (TextView) view.findViewById(R.id.trigger_time_text);
		timeText.setText(activity.getString(R.string.S10610) + " " + GameUtils.formatDuration(gift.remainingTime));
		
		rewardGrid = (GridView) view.findViewById(R.id.trigger_gift_grid);
		rewardGrid.setAdapter(new TriggerRewardAdapter());
		
		// From here on, update may change timeText and buyButton, so both views must exist by the
		// first notification.
		registry.addObserver(this);
		
		return view;
	}
	
	@Override
	public View createBottomView() {
		View view = View.inflate(activity, R.layout.trigger_bottom_layout, null);
		buyButton = (Button) view.findViewById(R.id.trigger_buy_button);
		buyButton.setTextColor(activity.getResources().getColor(R.color.golden));
		
		if (gift.priceText != null) {
			buyButton.setText(gift.priceText);
		} else {
			String price = (int) gift.price + "";
			buyButton.setText(String.format(activity.getString(R.string.pay_price_format),
					price));
		}
		buyButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				SoundPlayer.playButtonSound((byte) 0);
				
				GameData.getInstance().send(new ProtocolListener(){

				
					@Override
					public void onProtocolFinished(Protocol protocol) {
						// After any successful reply the window closes; the updated store then
						// decides the follow-up.
						if (protocol.stateCode == 1) {
							ResourceStore store = (ResourceStore) protocol;
	            			
	            			baseWindow.closeWindow();
	            			// no trigger gifts left: hide the entry on the main scene
	            			if (store.count == 0) {
	            				MainSceneUi.getInstance().triggerGiftVisibility = View.GONE;
	            				MainSceneUi.getInstance().triggerGiftLayout.setVisibility(View.GONE);
	            			} else if (store.gifts.containsKey(gift.id)) {
	                			activity.resourceManager.showTriggerGift(gift);
	                			return;
	                		}

	                		// Reached when the store is empty or still has gifts but no longer
	                		// this one.
	                		MainSceneUi.getInstance().animToast.showMessage(R.string.nv01s900);
						} else {
							MainSceneUi.getInstance().animToast.showMessage(protocol.errorMessage);
						}
					}
					
				}, 1035);
			}
		});
		
		return view;
	}
	
	public class TriggerRewardAdapter extends BaseAdapter {
		public TriggerRewardAdapter() {
			
		}

		@Override
		public int getCount() {
			// An empty reward list gives 0 cells; otherwise one cell per reward.
			if (gift.rewards.size() > 0) {
				return gift.rewards.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TriggerRewardViewHolder viewHolder;
			// Recycled cells bring their holder through the view tag, avoiding repeated
			// findViewById calls.
			if (convertView == null) {
				viewHolder = new TriggerRewardViewHolder();
				convertView = View.inflate(activity, R.layout.treasure_item_trigger, null);
				viewHolder.background = (FrameLayout) convertView.findViewById(R.id.trigger_gift_bg_layout);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.trigger_gift_item_name);
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.trigger_gift_item_icon);
				viewHolder.countText = (TextView) convertView.findViewById(R.id.trigger_gift_item_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TriggerRewardViewHolder) convertView.getTag();
			}
			
			final ItemData item =  gift.rewards.get(position);
			
			viewHolder.nameText.setText(item.name);
			viewHolder.countText.setText("x" + item.count);
			ImageLoader.showImageById(item.iconId, SpriteType.cimelia, viewHolder.iconView);
			// The whole cell background is the click target, and the listener is rebound on each
			// bind so it opens the item now shown.
			viewHolder.background.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					TreasureUsePanel detail = new TreasureUsePanel(activity,
							getOwner(), item.name, item.count, item.iconId, item.introduction);
					
					baseWindow.showWindow(detail);
				}
			});
			return convertView;
		}
		
		public class TriggerRewardViewHolder {
			public FrameLayout background;
			public TextView nameText;
			public ImageView iconView;
			public TextView countText;
		}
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
	public void onHide() {
		// Removes this page from the SecondTicker's observers when it is hidden.
		SecondTicker.getInstance().deleteObserver(this);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void update(Observable observable, Object data) {
		// Each notification removes 1000 ms; for 3000 ms left, three ticks reach 0 and the next
		// tick shows the fixed text and disables buying.
		if (remainingTime > 0) {
			remainingTime -= 1000;
			timeText.setText(activity.getString(R.string.S10610) + " " + GameUtils.formatDuration(remainingTime));
		} else {
			timeText.setText(R.string.nv01s516);
			buyButton.setEnabled(false);
		}
	}

}
