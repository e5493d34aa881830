/*
 * Builds one gift-group tab: for each gift in the group it inflates a card with its name, a grid
 * of reward items, a countdown, a buy button and an optional purchase-limit line, all stacked in
 * one horizontal widget layout. Countdown text views are kept in timeViews at the same index as
 * their gift, and after the cards exist the page registers itself on the shared registry so update
 * can tick every countdown. The buy button sends request 1037 and, on success, closes the window
 * and hands the result to the activity's resource manager.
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
import app.net.protocol.reply.GiftBuyResponse;
import app.net.protocol.reply.GiftGroup;
import app.net.protocol.reply.GiftInfo;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class GiftCardPage extends TabWindow implements Observer {
	/**
	 * Gifts shown by this page; update reads and decrements the remainingTime of these same
	 * GiftInfo objects.
	 */
	public GiftGroup group;
	/**
	 * Countdown views in the same order as group.gifts, so timeViews.get(i) always belongs to
	 * group.gifts.get(i); stays null when the group has no gifts.
	 */
	public ArrayList<TextView> timeViews;
	/**
	 * Observer hub shared with sibling pages; this page registers on it only after its cards are
	 * built.
	 */
	public RankObserverHub registry;

	public GiftCardPage(GameActivity activity, GiftGroup group, RankObserverHub registry) {
		super(activity);
		
		setTitle(group.title);
		this.group = group;
		this.registry = registry;		
	}
	

	@Override
	public View createContentView() {
		View view = View.inflate(activity, R.layout.activity_gift_content_layout, null);
		
		LinearLayout widgetLayout = (LinearLayout) view.findViewById(R.id.activity_gift_widget_layout);	
		
		if (group.gifts.size() > 0) {			
			// only the card image's width is needed, so decode bounds only
			BitmapFactory.Options options = new BitmapFactory.Options();		
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(activity.getResources(), R.drawable.activity_gift_card_top, options);
			
			timeViews = new ArrayList<TextView>();
			for (int i = 0; i < group.gifts.size(); i++) {
				View giftview = View.inflate(activity, R.layout.activity_gift_card, null);
				
				RelativeLayout topView = (RelativeLayout) giftview.findViewById(R.id.activity_gift_top_view);
				TextView title = (TextView) giftview.findViewById(R.id.activity_gift_title);
				GridView grid = (GridView) giftview.findViewById(R.id.activity_gift_grid);
				TextView timeView = (TextView) giftview.findViewById(R.id.activity_gift_time);
				Button buyButton = (Button) giftview.findViewById(R.id.activity_gift_buy_button);
				TextView remainingView = (TextView) giftview.findViewById(R.id.activity_gift_buy_count);
				TextView nameView = (TextView) giftview.findViewById(R.id.activity_gift_name);
				
				final GiftInfo gift = group.gifts.get(i);
				
				nameView.setText(gift.name);
				title.setText(String.format(activity.getString(R.string.nv01s853), gift.quantity));
				
				GiftRewardAdapter adapter = new GiftRewardAdapter(gift);
				grid.setAdapter(adapter);
				
				ViewGroup.LayoutParams params = timeView.getLayoutParams();
				params.width = options.outWidth;
				Paint paint = timeView.getPaint();
				Paint.FontMetrics fm = paint.getFontMetrics();
				// FontMetrics.top is negative, so descent - top is the full text height; for top
				// -20.5 and descent 5.2 the view gets ceil(25.7) = 26 px.
				params.height = (int) Math.ceil(fm.descent - fm.top);				
				timeView.setLayoutParams(params);				
				
				// more than 30 days left: no countdown is shown
				if (gift.remainingTime / 1000 / 60 / 60 / 24 > 30) {
					timeView.setText(" ");
				} else {
					timeView.setText(String.format(activity.getString(R.string.nv01s854),
							 GameUtils.formatDurationFull(gift.remainingTime)));
				}
				timeViews.add(timeView);
				
				// A ready-made price string wins; otherwise the numeric price is cut to an int and
				// put into the pay_price_format text.
				if (gift.priceText != null) {
					buyButton.setText(gift.priceText);
				} else {
					String price = (int) gift.price + "";
					buyButton.setText(String.format(activity.getString(R.string.pay_price_format),
							price));
				}
				
				buyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundPlayer.playButtonSound((byte) 0);
						
						// The 1037 reply object doubles as the request: buy stores this gift's
						// sequence in it before send transmits it under the same code.
						GiftBuyResponse reply = (GiftBuyResponse) GameData.getInstance()
								.getReply(1037);
						reply.buy(gift.sequence);
						
						GameData.getInstance().send(new ProtocolListener() {
							@Override
							public void onProtocolFinished(Protocol protocol) {
								// State code 1 is the success branch; any other code only shows
								// the server's error message and leaves the window open.
								if (protocol.stateCode == 1) {
									GiftBuyResponse buyReply = (GiftBuyResponse) protocol;
									baseWindow.closeWindow();
									activity.resourceManager.onGiftPurchased(gift, buyReply.resultCode);
								} else {
									MainSceneUi.getInstance().animToast.showMessage(protocol.errorMessage);
								}
							}
						}, 1037);
					}
				});
				
				// A positive limit means purchases are counted; at zero remaining the count turns
				// red and the button is disabled, but the count text is shown either way.
				if (gift.limit > 0) {
					if (gift.remaining == 0) {
						remainingView.setTextColor(activity.getResources().getColor(R.color.red));
						buyButton.setEnabled(false);
					} 
					remainingView.setText(activity.getString(R.string.nv01s855) + gift.remaining);
				} else {
					remainingView.setText(" ");
				}
				
				// Only cards after the first get a 7 px left gap, so the first card sits flush
				// with the layout edge.
				if (i > 0) {
					giftview.setPadding(7, 0, 0, 0);
				}
				widgetLayout.addView(giftview);
			}
			// Registering after the loop ensures timeViews holds one view per gift before update
			// can run.
			registry.addObserver(this);
		}
		return view;
	}
	
		
	@Override
	public View createBottomView() {
		LinearLayout view = new LinearLayout(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    	view.setLayoutParams(lp);
    	return view;
	}
	
	/**
	 * Feeds one gift's reward list into its card's grid, one cell per reward item.
	 */
	public class GiftRewardAdapter extends BaseAdapter {
		public GiftInfo giftInfo;
		
		public GiftRewardAdapter(GiftInfo gift) {
			giftInfo = gift;
		}

		@Override
		public int getCount() {
			// Returns the reward count directly; an empty list gives 0 cells.
			if (giftInfo.rewards.size() > 0) {
				return giftInfo.rewards.size();
			}
			
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the ItemData; getView reads the reward list itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GiftRewardViewHolder viewHolder;
			// Recycled cells carry their holder in the view tag, so findViewById only runs when a
			// cell is first inflated.
			if (convertView == null) {
				viewHolder = new GiftRewardViewHolder();
				convertView = View.inflate(activity, R.layout.activity_gift_reward_item, null);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.activity_gift_item_icon);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.activity_gift_item_name);
				viewHolder.countText = (TextView) convertView.findViewById(R.id.activity_gift_item_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GiftRewardViewHolder) convertView.getTag();
			}
			
			final ItemData item = giftInfo.rewards.get(position);
			
			ImageLoader.showImageById(item.iconId, SpriteType.cimelia, viewHolder.icon);
			viewHolder.nameText.setText(item.name);
			viewHolder.countText.setText(String.valueOf(item.count));
			
			// The listener is replaced on each bind so a recycled icon opens the details of the
			// item now shown in it.
			viewHolder.icon.setOnClickListener(new View.OnClickListener() {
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
		
		public class GiftRewardViewHolder {
			public ImageView icon;
			public TextView nameText;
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
		// Removes this page from the SecondTicker's observers when the tab is hidden.
		SecondTicker.getInstance().deleteObserver(this);
	}

	@Override
	public void onRefresh() {
		
	}


	@Override
	public void update(Observable observable, Object data) {
		// Each notification subtracts 1000 ms from every gift still counting, writing the new
		// value into the shared GiftInfo, and reuses the 30-day rule from the card setup.
		if (group.gifts.size() > 0) {
			for (int i = 0; i < group.gifts.size(); i++) {
				GiftInfo gift = group.gifts.get(i);
				if (gift.remainingTime > 0) {
					gift.remainingTime -= 1000;
					
					if (gift.remainingTime / 1000 / 60 / 60 / 24 > 30) {
						timeViews.get(i).setText(" ");
					} else {
						timeViews.get(i).setText(String.format(activity.getString(R.string.nv01s854),
								 GameUtils.formatDurationFull(gift.remainingTime)));
					}
				} else {
					// Once a gift's time is zero or below, its countdown text switches to a fixed
					// string and is no longer decremented.
					timeViews.get(i).setText(R.string.nv01s516);
				}
			}
		}
		
	}
}
