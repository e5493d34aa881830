/*
 * Shop tab that lists the purchasable stages from GameData entry 7 in a one-column GridPagerView,
 * with a VIP panel at the bottom. Each row's ShopItemHolder binds a StageInfo: icon, title with a
 * bonus suffix, price, buy button and a countdown whose format depends on whether the stage is the
 * month card. The constructor subscribes to the per-second ticker and onHide unsubscribes. Each
 * tick walks itemHolders, which getView fills, and lowers every holder's remaining time by a
 * second. Tapping a month-card row explains the card; tapping a row with rewards opens
 * PurchaseDialog.
 */
package app.ui.shop;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.game.hud.CountdownView;
import app.ui.alert.AlertManager;
import app.battle.dialog.InfoAlertDialog;
import app.ui.dialog.TabWindow;
import app.market.chest.VipBottomPanel;
import app.message.ItemListMessage;
import app.message.StageInfo;
import app.account.PurchaseManager;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.protocol.reply.ItemListReply;
import app.net.reward.CheckRewardData;
import app.list.GridPagerView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ShopPage extends TabWindow implements Observer {
	public ShopPageAdapter listAdapter;
	public GridPagerView pager;
	public final VipBottomPanel gridPanel;
	/**
	 * Holders that update on each tick; getView adds to this list on every call, whether or not
	 * the view is recycled.
	 */
	public ArrayList<ShopItemHolder> itemHolders;

	public ShopPage() {
		super(GameActivity.instance, null);
		setTitleRes(R.string.mcheckout);
		gridPanel = new VipBottomPanel(activity, false);
		itemHolders = new ArrayList<ShopPage.ShopItemHolder>();
		SecondTicker.getInstance()
				.registerObserver(EventCodes.SHOP_TICK, this);
	}

	@Override
	public View createContentView() {
		LinearLayout container = (LinearLayout) View.inflate(activity,
				R.layout.page_shop, null);
		TextView noticeText = (TextView) container
				.findViewById(R.id.left_textview);
		// Entry 7 is the same ItemListMessage that ShopPageAdapter lists; its name is an optional
		// notice line.
		ItemListMessage itemListMessage = (ItemListMessage) GameData
				.getInstance().get(7);
		noticeText.setText(itemListMessage.name);
		if (TextUtils.isEmpty(itemListMessage.name)) {
			noticeText.setVisibility(View.GONE);
		} else {
			noticeText.setVisibility(View.VISIBLE);
		}

		LinearLayout pageContainer = (LinearLayout) container
				.findViewById(R.id.lin);
		listAdapter = new ShopPageAdapter();
		// One column. The pager is given the item count once, when the content view is created.
		pager = new GridPagerView(GameActivity.instance, 1, listAdapter);
		pager.setItemCount(listAdapter.getCount());
		pager.setRefreshing(false);
		pageContainer.addView(pager.getRootView());
		// A status other than 1, or a count of zero or less, replaces any notice with the shop
		// notice in red.
		if (itemListMessage.status != 1 || itemListMessage.count <= 0) {
			noticeText.setText(R.string.vip_shop_notice);
			noticeText.setVisibility(View.VISIBLE);
			noticeText.setTextColor(activity.getResources().getColor(
					R.color.red_focused));
		}
		return container;
	}

	@Override
	public View createBottomView() {
		return gridPanel.getView();
	}

	@Override
	public void onSelected() {
		// Refreshes the VIP panel each time this tab is selected.
		gridPanel.refresh();
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// Month cards (cardType 1) show coarse day or hour text; every other row shows a clock
		// such as 1D 01:01:01.
		int count = itemHolders.size();
		for (int i = 0; i < count; i++) {
			ShopItemHolder holder = itemHolders.get(i);
			if (holder.cardType == 1)
				holder.tickMonthCard();
			else
				holder.tickNormal();
		}
	}

	public class ShopItemHolder {

		public ImageView iconView;
		public TextView countView;
		public TextView titleView;
		public TextView priceView;
		public Button buyButton;
		public TextView timeView;
		public ImageView effectView;
		public ImageView idleEffectView;
		public int flagVisibility;
		public byte cardType;
		public TextView descView;
		/**
		 * Milliseconds left. bind derives it from the server time, and each tick lowers it by
		 * 1000, never below 0.
		 */
		public long remainingMillis;

		public void tickMonthCard() {
			remainingMillis -= 1000;
			if (remainingMillis < 0)
				remainingMillis = 0;
			String countDown = formatCountdown(remainingMillis);
			timeView.setText(countDown);
		}

		public void tickNormal() {
			remainingMillis -= 1000;
			if (remainingMillis < 0)
				remainingMillis = 0;
			String countDown = formatDaysCountdown(remainingMillis);
			timeView.setText(countDown);
		}

		public void bind(final StageInfo stage, int index) {
			ImageLoader.showImageById(stage.level, SpriteType.payicon,
					iconView);
			// A monthCard row shows the expired label unless GameData entry 1015 holds an item
			// whose id is 20. That item's count is read as an end time on the server clock.
			if ("monthCard".equals(stage.subtitle)) {
				cardType = 1;
				timeView.setText(R.string.behavior_status_expired);
				timeView.setVisibility(View.VISIBLE);
				ItemListReply reply = (ItemListReply) GameData
						.getInstance().get(1015);
				int size = reply.items.size();
				for (int i = 0; i < size; i++) {
					ItemListReply.Item item = reply.items.get(i);
					if (item.id == 20) {
						long serverTime = CountdownView
								.getServerTime();
						remainingMillis = item.count - serverTime;
						String countDown = formatCountdown(remainingMillis);
						timeView.setText(countDown);
						break;
					}
				}
			} else if (stage.rewardCount > 0) {
				// A row with rewards counts down to stage.duration, also read as an end time on
				// the server clock.
				cardType = 0;
				long serverTime = CountdownView.getServerTime();
				remainingMillis = stage.duration - serverTime;
				String countDown = formatDaysCountdown(remainingMillis);
				timeView.setText(countDown);
				timeView.setVisibility(View.VISIBLE);
			} else {
				// A row without rewards shows no timer.
				cardType = 0;
				timeView.setVisibility(View.GONE);
			}
			titleView.setText(stage.title);
			countView.setText(Integer.toString(stage.type));
			String paybutton = activity.getString(R.string.pay_button);
			if (stage.remark != null) {
				priceView.setText(stage.remark);
			} else {
				priceView.setText(String.format(paybutton, "" + stage.ratio));
			}
			// Only the first attributeCount attributes are checked. One positive value is enough
			// to append the bonus suffix to the title.
			int count = stage.attributeCount;
			for (int ii = 0; ii < count; ii++) {
				if (stage.attributes.get(ii).value > 0) {
					String suffix = activity.getString(R.string.bonus);
					String gift = stage.title + suffix;
					titleView.setText(gift);
					break;
				}
			}
			// The pending flag is set after startPurchase and is true only for the month card.
			buyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					PurchaseManager.getInstance().startPurchase(
							(int) stage.ratio, stage.stageId, stage.code, -1L);
					if ("monthCard".equals(stage.subtitle))
						PurchaseManager.getInstance().setPending(true);
					else
						PurchaseManager.getInstance().setPending(false);
				}
			});

			// Reward effects apply only to rows that have rewards and are not the month card;
			// every other row hides both effect views.
			if (stage.totalRewards > 0
					&& !"monthCard".equals(stage.subtitle)) {
				flagVisibility = View.VISIBLE;
			} else {
				flagVisibility = View.GONE;
				effectView.setVisibility(View.GONE);
				idleEffectView.setVisibility(View.GONE);
			}
			if (flagVisibility != View.GONE) {
				CheckRewardData checkRewardData = (CheckRewardData) GameData
						.getInstance().get(6);
				// Inside the inclusive [beginTime, endTime] window, a stage listed in rewardIds
				// gets the animated effect and bind returns; a stage not listed leaves both effect
				// views as they were. Outside the window the idle effect is shown.
				if (CountdownView.getServerTime() >= checkRewardData.beginTime
						&& CountdownView.getServerTime() <= checkRewardData.endTime) {
					for (int i = 0; i < checkRewardData.rewardIds.length; i++) {
						if (stage.stageId == checkRewardData.rewardIds[i]) {
							idleEffectView.setVisibility(View.GONE);
							effectView.setVisibility(View.VISIBLE);
							AnimationDrawable giftAnim = (AnimationDrawable) effectView
									.getBackground();
							if (!giftAnim.isRunning()) {
								giftAnim.start();
							}
							return;
						}
					}
				} else {
					effectView.setVisibility(View.GONE);
					idleEffectView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onHide() {
		// Undoes the ticker subscription made in the constructor.
		SecondTicker.getInstance().unregisterObserver(
				EventCodes.SHOP_TICK);
	}

	public class ShopPageAdapter implements GridPagerView.PageDataSource {

		public ItemListMessage items;

		public ShopPageAdapter() {
			// Reads the list once; getCount and getView both index into this one message.
			items = (ItemListMessage) GameData.getInstance().get(7);
		}

		@Override
		public int getCount() {
			return items.items.size();
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ShopItemHolder holder = null;
			// Views are looked up only when a row is first inflated; a recycled row gets its
			// holder back from the tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.shop_item, null);
				holder = new ShopItemHolder();
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.shop_item_imageview);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.vip_shop_item_title);
				holder.countView = (TextView) convertView
						.findViewById(R.id.vip_shop_item_count);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.vip_shop_item_amount);
				holder.buyButton = (Button) convertView
						.findViewById(R.id.shop_item_button);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.shop_item_price);
				holder.effectView = (ImageView) convertView
						.findViewById(R.id.left_top_imageview);
				holder.idleEffectView = (ImageView) convertView
						.findViewById(R.id.left_imageview);
				holder.descView = (TextView) convertView
						.findViewById(R.id.vip_shop_item_limit);
				convertView.setTag(holder);
			} else {
				holder = (ShopItemHolder) convertView.getTag();
			}
			final StageInfo stage = items.items.get(index);
			holder.bind(stage, index);
			// Row taps are separate from the buy button. A month-card row shows card info and a
			// row with rewards opens PurchaseDialog; any other row is given no row listener here.
			if ("monthCard".equals(stage.subtitle)) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						InfoAlertDialog dialog = new InfoAlertDialog(
								activity, R.string.month_card_info);
						AlertManager.show(activity, dialog);
					}

				});
			} else if (stage.totalRewards > 0) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PurchaseDialog dialog = new PurchaseDialog(
								activity, stage);
						dialog.show();
					}

				});
			}
			itemHolders.add(holder);
			return convertView;
		}
	}

	/**
	 * Splits milliseconds into days, hours, minutes and seconds. For example, 90061000 ms is 90061
	 * s, which gives 1 s, 1 min and 25 h, that is 1 day 1 hour, so the result is "1D 01:01:01".
	 * Zero or less gives 00:00:00, less than a day drops the day prefix, and more than 30 days
	 * returns a single space.
	 */
	public String formatDaysCountdown(long countdown) {
		if (countdown <= 0) {
			return "00:00:00";
		}
		long secondsTemp = countdown / 1000;
		int seconds = (int) (secondsTemp % 60);
		int minutes = (int) (((secondsTemp - seconds) / 60) % 60);
		int hours = (int) ((secondsTemp - seconds - minutes * 60) / 3600);

		int days = hours / 24;
		hours = hours - days * 24;

		String d = days + "D ";
		if (days < 1) {
			d = "";
		}
		String h = hours < 10 ? "0" + hours : "" + hours;
		String m = minutes < 10 ? "0" + minutes : "" + minutes;
		String s = seconds < 10 ? "0" + seconds : "" + seconds;
		String dHms = d + h + ":" + m + ":" + s;
		if (days > 30) {
			dHms = " ";
		}
		return dHms;
	}

	/**
	 * Reports only the largest whole unit inside the left_time template. For example, 3 days
	 * becomes "3 " followed by the days string. Exactly one day or one hour uses its own singular
	 * template, 2 to 23 hours show the hour count, and under an hour gives left_time_short. Zero
	 * or less reads as expired.
	 */
	public String formatCountdown(long countdown) {
		if (countdown <= 0) {
			return activity.getString(R.string.behavior_status_expired);
		}
		long secondsTemp = countdown / 1000;
		int seconds = (int) (secondsTemp % 60);
		int minutes = (int) (((secondsTemp - seconds) / 60) % 60);
		int hours = (int) ((secondsTemp - seconds - minutes * 60) / 3600);

		int days = hours / 24;
		hours = hours - days * 24;

		if (days > 1) {
			String t = days + " " + activity.getString(R.string.days);
			return String.format(activity.getString(R.string.left_time), t);
		} else if (days == 1) {
			String t = String.format(
					activity.getString(R.string.remaining_one_day), days);
			return String.format(activity.getString(R.string.left_time), t);
		} else {
			if (hours > 1) {
				String t = hours + "" + activity.getString(R.string.hours);
				return String.format(activity.getString(R.string.left_time), t);
			} else if (hours == 1) {
				String t = String.format(
						activity.getString(R.string.remaining_one_hour), hours);
				return String.format(activity.getString(R.string.left_time), t);
			} else {
				return activity.getString(R.string.left_time_short);
			}
		}
	}
}
