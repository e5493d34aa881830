/*
 * Shows a purchase dialog for one limited-stock shop item, built from shared GameData entries 1005
 * (player info), 7010 (ticket list) and 7007 (store item). The constructor runs loadData before it
 * reads itemInfo, then registers with SecondTicker; onRemove unregisters it. createContentView
 * fills in the item details and wires the seek bar and number input. createBottomView wires the
 * balance text and buy button, then calls refreshViews, which touches views from both create
 * methods, so the content view must exist by then. On each tick the countdown drops by 1000, but
 * every 120th tick requests a fresh 7007 reply instead, and a successful reply runs onRefresh
 * (loadData, then refreshViews).
 */
package app.market.chest;

import app.engine.state.ModelHolder;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.LimitBuyItemInfo;
import app.net.protocol.reply.PlayerInfo;
import app.seprotocol.extended.ArmyRequest;
import app.seprotocol.extended.ResourceSync;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.dialog2.NumberInputDialog;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class LimitBuyDialog extends TwoPaneWindow implements Observer {
	/** 购买限制剩余时间 */
	public TextView leftTimeText = null;
	/** 玩家信息 */
	public PlayerInfo playerInfo = null;
	/**
	 * Ticket list from the 7010 entry; for shop types 1000 and 1001, refreshViews scans its first
	 * ticketCount ids to find the balance to show.
	 */
	public ArmyRequest itemList = null;
	/** 购买数量 */
	public int buyCount = 1;
	/**
	 * Ends up holding the seek bar found in the content layout, whose listener keeps buyCount and
	 * the total price in step.
	 */
	public GameSeekBar countSeekBar = null;
	/** 数量 */
	public TextView countText = null;
	/** 总价 */
	public TextView totalPriceText = null;
	/** 钻石数量 */
	public TextView diamondCountText = null;
	/** 刷新计时 */
	public int updateTicks = 0;
	/** 剩余数量布局 */
	public View leftCountLayout = null;
	/** 剩余数量布局分割线 */
	public View leftCountLine = null;
	/** 剩余数量 */
	public TextView leftCountText = null;
	/** 可购买数量 */
	public TextView buyableCountText = null;
	/** 倒计时 */
	public long leftSeconds = 0;
	/** 道具图标id */
	public int itemImageId;
	/**
	 * Copied from itemInfo in the constructor and compared with ticket ids, so it keeps the value
	 * from the first load even after a refresh.
	 */
	public int shopIndex;

	/**
	 * Its enabled state is set by both updateLeftTime and refreshViews, whichever ran last.
	 */
	public Button buyButton = null;
	/** 道具信息 */
	public LimitBuyItemInfo itemInfo = null;
	/** 数量输入按钮 */
	public ImageView inputButton;

	/**
	 * Supplied by the caller (LimitBuyTabPage passes its tab index); 1000 and 1001 switch the
	 * balance and currency icon to the ticket image.
	 */
	public int shopType;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 */
	public LimitBuyDialog(int shopType, TabWindow parent) {
		super(GameActivity.instance, parent);
		setTitleRes(R.string.S101);
		// Must run before the next two lines, which read itemInfo.
		loadData();
		itemImageId = itemInfo.getImageId();
		shopIndex = itemInfo.getShopIndex();
		this.shopType = shopType;

		// From here each SecondTicker notification calls update; the observer stays registered
		// until onRemove.
		SecondTicker.getInstance().addObserver(this);
	}

	/**
	 * 重新请求道具购买信息
	 */
	public final void requestRefresh() {

		// This reuses the shared 7007 request object and sets its shop item to this item's limit
		// type and shop id.
		ResourceSync resourceRequest = (ResourceSync) GameData.getInstance()
				.getData(7007);
		resourceRequest.setShopItem((byte) itemInfo.getLimitType(),
				itemInfo.getShopId());

		// A new listener is added on every call. Only a finished protocol with protocolId 7007 and
		// stateCode 1 triggers a reload; any other result leaves the dialog's data as it was.
		GameData.getInstance().addListener(new ProtocolListener() {

			@Override
			public void onProtocolFinished(Protocol protocol) {
				if (protocol.protocolId == 7007
						&& protocol.stateCode == 1) {
					onRefresh();
				}
			}

		}, 7007);
	}

	/**
	 * 更新购买限制时间
	 * 
	 * @param millis
	 */
	public final void updateLeftTime(long millis) {
		leftTimeText.setText(GameUtils.formatCountdown(millis));
		// Needs both time left and stock, e.g. millis 0 disables the button even when 3 items are
		// still buyable.
		buyButton.setEnabled(millis > 0 && itemInfo.getBuyableCount() > 0);
	}

	/**
	 * 加载道具信息
	 */
	public void loadData() {
		// Re-reads all three shared entries, so after a 7007 refresh itemInfo holds the new reply
		// and the countdown restarts from its value.
		playerInfo = (PlayerInfo) GameData.getInstance().getData(1005);
		itemList = (ArmyRequest) GameData.getInstance().getData(
				7010);
		itemInfo = ((ResourceSync) GameData.getInstance().getData(
				7007)).getStore();
		leftSeconds = itemInfo.getLeftSeconds();
	}

	/**
	 * 刷新界面
	 */
	public final void refreshViews() {
		// Limit type 0 hides the remaining-count row; any other type shows it, orange while stock
		// remains and red at 0 or below.
		if (itemInfo.getLimitType() == 0) {
			leftCountLayout.setVisibility(View.GONE);
			leftCountLine.setVisibility(View.GONE);

		} else {
			leftCountLayout.setVisibility(View.VISIBLE);
			leftCountLine.setVisibility(View.VISIBLE);
			leftCountText.setText("" + itemInfo.getLeftCount());
			if (itemInfo.getLeftCount() > 0) {
				leftCountText.setTextColor(activity.getResources().getColor(
						R.color.orienge));
			} else {
				leftCountText.setTextColor(activity.getResources().getColor(
						R.color.red));
			}
		}
		// 更新数量
		countText.setText("" + buyCount);
		// 更新总价格
		totalPriceText.setText("" + (itemInfo.getPrice() * buyCount));
		// 更新进度条
		countSeekBar
				.setRange(itemInfo.getBuyableCount() > 0 ? 1 : 0, itemInfo.getBuyableCount());
		// Progress goes back to the range minimum: 1 when something is buyable, otherwise 0 with a
		// 0 to 0 range.
		countSeekBar
				.setProgress(itemInfo.getBuyableCount() > 0 ? 1 : 0);
		countSeekBar.invalidate();
		// 更新剩余时间
		updateLeftTime(leftSeconds);
		// 更新可购买多少个
		buyableCountText.setText("" + itemInfo.getBuyableCount());
		// Runs after updateLeftTime, so with stock left the button is enabled here even at a zero
		// countdown, until the next tick calls updateLeftTime again.
		if (itemInfo.getBuyableCount() > 0) {
			buyableCountText.setTextColor(activity.getResources().getColor(
					R.color.orienge));
			buyButton.setEnabled(true);
		} else {
			buyableCountText.setTextColor(activity.getResources().getColor(
					R.color.red));
			buyButton.setEnabled(false);
		}
		// 更新钻石数量
		int diamond = 0;
		// For shop types 1000 and 1001, the balance shown is the 7010 entry whose ticket id equals
		// shopIndex. It stays 0 when no entry matches. Other shops show the player's diamond
		// count.
		if (shopType == 1000
				|| shopType == 1001) {
			for (int i = 0; i < itemList.ticketCount; i++) {
				if (itemList.ticketIds[i] == shopIndex) {
					diamond = itemList.ticketBalances[i];
					break;
				}
			}
			diamondCountText.setText(GameUtils.formatNumber(diamond));
		} else {
			diamondCountText.setText(GameUtils
					.formatNumber(playerInfo.diamondCount));
		}
	}

	@Override
	public View createContentView() {
		View view = super.createContentView();

		// 设置道具信息
		final ImageView itemImage = (ImageView) view
				.findViewById(R.id.item_img);
		// A non-null return is shown at once; on null the default drawable stays until the
		// callback sets the loaded bitmap.
		Bitmap bitmap = ImageLoader.loadByIdAsync(itemInfo.getIconId(),
				SpriteType.cimelia, new ImageLoader.LoadCallback() {

					@Override
					public void onImageLoaded(Bitmap bitmap, String fileName) {
						itemImage.setImageBitmap(bitmap);
					}
				});
		if (bitmap == null) {
			itemImage.setImageResource(R.drawable.net_img_default);
		} else {
			itemImage.setImageBitmap(bitmap);
		}
		// 道具名称
		TextView itemName = (TextView) view.findViewById(R.id.item_name);
		itemName.setText(itemInfo.getName());
		// 道具价格
		TextView itemPrice = (TextView) view.findViewById(R.id.item_price);
		itemPrice.setText("" + itemInfo.getPrice());
		// 道具介绍
		TextView des = (TextView) view.findViewById(R.id.item_des);
		String desc = itemInfo.getDescription();
		// An empty or null description hides the whole description block instead of showing blank
		// text.
		if (TextUtils.isEmpty(desc)) {
			view.findViewById(R.id.item_des_layout).setVisibility(View.GONE);
		} else {
			des.setText(desc);
		}

		// For the two ticket shops, the currency icon and the item icon both show the image from
		// itemImageId.
		if (shopType == 1000
				|| shopType == 1001) {
			ArmyRequest itemList = (ArmyRequest) GameData.getInstance().getData(
					7010);
			ImageView diamondView = (ImageView) view
					.findViewById(R.id.tv_diamond_icon);

			// Clears the background so only the image loaded next shows as the icon.
			diamondView.setBackgroundResource(0);

			ImageLoader.showImageById(itemImageId, SpriteType.uicimelia,
					diamondView);
			// 设置道具信息
			ImageView itemImage1 = (ImageView) view.findViewById(R.id.shop_item_icon);
			ImageLoader.showImageById(itemImageId, SpriteType.uicimelia,
					itemImage1);
		}
		// 数量
		countText = (TextView) view.findViewById(R.id.item_count);
		countText.setText("" + buyCount);
		// 总价
		totalPriceText = (TextView) view.findViewById(R.id.total_price);
		totalPriceText.setText("" + (itemInfo.getPrice() * buyCount));
		// 数量
		countSeekBar = new GameSeekBar(activity,
				new GameSeekBar.SeekListener() {

					@Override
					public void onValueChanged(long value) {
						buyCount = (int) value;
						countText.setText("" + buyCount);
						totalPriceText.setText(""
								+ (itemInfo.getPrice() * buyCount));
					}

					@Override
					public void onTrackingStopped(SeekBar bar) {

					}
				}, 1, itemInfo.getBuyableCount());
		countSeekBar.hideInputButton();

		inputButton = (ImageView) view.findViewById(R.id.input_button_new);
		// The field is reassigned to the layout's seek bar; the range, listener and progress calls
		// below all apply to that instance.
		countSeekBar = (GameSeekBar) view.findViewById(R.id.seek_bar);
		countSeekBar.setRange(1, itemInfo.getBuyableCount());
		countSeekBar.hideInputButton();
		countSeekBar.setSeekBarChangeListener(new GameSeekBar.SeekListener() {

			@Override
			public void onValueChanged(long value) {
				// Clamps at the stock, e.g. a value of 7 with 5 buyable gives buyCount 5 and a
				// total of price times 5.
				if (value >= itemInfo.getBuyableCount()) {
					value = itemInfo.getBuyableCount();
				}
				buyCount = (int) value;
				countText.setText("" + buyCount);
				totalPriceText.setText("" + (itemInfo.getPrice() * buyCount));
			}

			@Override
			public void onTrackingStopped(SeekBar bar) {

			}
		});
		countSeekBar
				.setProgress(itemInfo.getBuyableCount() > 0 ? 1 : 0);
		// Starts at 1, or at 0 when nothing is buyable, matching the range set above.
		countSeekBar.setPadding(30, 0, 0, 0);
		inputButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SoundPlayer.playButtonSound((byte) 1);
				AlertManager.show(GameActivity.instance,
						new NumberInputDialog(new GameActivity.StringCallback() {
							@Override
							public void onResult(String str) {
								str = str.trim();
								// Trimmed text is parsed as an int; empty or non-numeric input
								// jumps the bar to its maximum instead of leaving it unchanged.
								try {
									int value = Integer.parseInt(str);
									countSeekBar.setProgress(value);
								} catch (Exception e) {
									countSeekBar.setProgress(countSeekBar
											.getMax());
								}
							}
						}));
			}
		});

		// Only assigned here, so refreshViews and updateLeftTime rely on createContentView having
		// run first.
		leftTimeText = (TextView) view.findViewById(R.id.left_time);
		leftCountLayout = view.findViewById(R.id.left_count_layout);
		leftCountLine = view.findViewById(R.id.left_count_line);
		leftCountText = (TextView) view.findViewById(R.id.left_count);
		buyableCountText = (TextView) view.findViewById(R.id.buy_able_count);
		return view;
	}

	@Override
	public View createBottomView() {
		View view = View.inflate(activity, R.layout.shop_stock_limit_bottom,
				null);
		// 钻石数量
		diamondCountText = (TextView) view.findViewById(R.id.diamond_count);
		// 购买按钮
		buyButton = (Button) view.findViewById(R.id.buy_btn);
		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// Buys buyCount as last set by the seek bar listener, not a value re-read from the
				// bar.
				ModelHolder.getInstance().getBattleModel().purchase(shopType, itemInfo, buyCount);
			}
		});
		if (shopType == 1000
				|| shopType == 1001) {
			// 设置道具图标
			ArmyRequest itemList = (ArmyRequest) GameData.getInstance().getData(
					7010);
			ImageView diamondImage = (ImageView) view
					.findViewById(R.id.image_diamond);
			ImageLoader.showImageById(itemImageId, SpriteType.uicimelia,
					diamondImage);
		}
		// Placed last because diamondCountText and buyButton exist only from this point.
		refreshViews();
		return view;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRemove() {
		SecondTicker.getInstance().deleteObserver(this);
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onRefresh() {
		loadData();
		refreshViews();
	}

	@Override
	public View createLeftView() {
		return View.inflate(activity, R.layout.shop_limit_buy_sub_left_layout,
				null);
	}

	@Override
	public View createRightView() {
		return View.inflate(activity, R.layout.shop_limit_buy_sub_layout, null);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Ticks 1 to 119 count down; the 120th resets the counter and requests fresh data instead
		// of decrementing.
		updateTicks++;
		if (updateTicks >= 120) { // 每120次更新刷新一次购买信息
			updateTicks = 0;
			requestRefresh();
		} else {
			// The value is handled as milliseconds and clamped at 0, e.g. 2500 becomes 1500, then
			// 500, then 0 and stays there.
			leftSeconds -= 1000;
			if (leftSeconds <= 0) {
				leftSeconds = 0;
			}
			updateLeftTime(leftSeconds);
		}
	}
}
