/*
 * Shows a purchase dialog for one chest item and sends the order. createContentView fills in the
 * item image, name, description and a quantity seek bar, and createBottomView adds the balance
 * text and the pay button and then calls refreshState. refreshState reloads the item from record
 * 7004 and works out how many the player can afford. For types 1000 and 1001 it uses the matching
 * ticket balance from record 7010; for other types it uses the player balance from record 1005. It
 * then resets the seek bar, pay button and balance text. Pressing pay puts the item, type and
 * quantity into an OrderRequest and sends it through the action created with id 12, and onRefresh
 * runs refreshState again.
 */
package app.market.chest;

import app.core.request.ActionFactory;
import app.shop.order.OrderRequest;
import app.core.request.RequestCallback;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.battle.model2.ItemInfo;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.protocol.reply.PlayerInfo;
import app.seprotocol.extended.ArmyList;
import app.seprotocol.extended.ArmyRequest;
import app.seprotocol.extended.BuffItemData;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.dialog2.NumberInputDialog;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

import java.util.List;

/** 商品详细信息对话框 */
public class ChestItemDialog extends TwoPaneWindow implements ImageLoader.LoadCallback {

	public TextView diamondCountText;

	public TextView priceText;

	public TextView endTimeText;

	public LinearLayout endTimeLayout;

	public OrderRequest orderRequest;

	public Button payButton;

	public ImageView itemImage;

	public BuffItemData chestItem;

	public int chestType;

	/**
	 * Stays 0 until refreshState computes it, so the seek bar range set in createContentView has 0
	 * as its top unless refreshState has already run.
	 */
	public int maxQuantity;

	/**
	 * The count put into the order; the seek bar listener and refreshState overwrite it.
	 */
	public long quantity = 1;

	public GameSeekBar quantitySeekBar;

	public ImageView inputButton;

	public final int minQuantity = 1;

	public final int noSelection = -1;
	public final byte defaultFlag = 0;

	public ChestItemDialog(TabWindow parent, int chestType, BuffItemData chestItem) {
		super(GameActivity.instance, parent);

		setTitleRes(R.string.S101);

		// With a null item the constructor returns after setting the title, so chestItem stays
		// null and chestType stays 0.
		if (chestItem == null) {
			return;
		}
		this.chestItem = chestItem;
		this.chestType = chestType;
	}

	@Override
	public View createContentView() {
		View contentView = super.createContentView();

		itemImage = (ImageView) contentView.findViewById(R.id.image_shop_item);
		// If the bitmap is not ready yet, the default drawable is shown and onImageLoaded swaps in
		// the loaded bitmap later.
		Bitmap bitmap = ImageLoader.loadByIdAsync(chestItem.iconId, SpriteType.cimelia, this);
		if (bitmap != null) {
			itemImage.setImageBitmap(bitmap);
		} else {
			itemImage.setImageResource(R.drawable.net_img_default);
		}

		((TextView) contentView.findViewById(R.id.shop_item_name)).setText(chestItem.name);

		priceText = (TextView) contentView.findViewById(R.id.shop_item_price);

		((TextView) contentView.findViewById(R.id.text_chest_info)).setText(chestItem.description);

		endTimeLayout = (LinearLayout) contentView.findViewById(R.id.end_time_layout);
		endTimeText = (TextView) contentView.findViewById(R.id.end_time);

		// Types 1000 and 1001 are priced in tickets, so the diamond icon is replaced by the item's
		// own image.
		if (chestType == 1000 || chestType == 1001) {
			final ArmyRequest armyRequest = (ArmyRequest) GameData.getInstance().getRecord(7010);
			ImageView tvDiamondIcon = (ImageView) contentView.findViewById(R.id.tv_diamond_icon);
			tvDiamondIcon.setBackgroundResource(0);
			ImageLoader.showImageById(chestItem.imageId, SpriteType.uicimelia, tvDiamondIcon);

			final ImageView shopItemIcon = (ImageView) contentView.findViewById(R.id.shop_item_icon); // 商品图标
			ImageLoader.showImageById(chestItem.imageId, SpriteType.uicimelia, shopItemIcon);
		}

		final TextView countText = (TextView) contentView.findViewById(R.id.num_of_bought);
		final TextView priceAmountText = (TextView) contentView.findViewById(R.id.price_amount);
		priceAmountText.setText(GameUtils.formatNumber(chestItem.price));

		inputButton = (ImageView) contentView.findViewById(R.id.input_button_new);

		quantitySeekBar = (GameSeekBar) contentView.findViewById(R.id.seek_bar);
		quantitySeekBar.setRange(minQuantity, maxQuantity);
		quantitySeekBar.hideInputButton();
		quantitySeekBar.setSeekBarChangeListener(new GameSeekBar.SeekListener() {
			@Override
			public void onValueChanged(final long value) {
				// Caps the value at maxQuantity; with max 5, price 20 and value 7, the count shows
				// 5 and the total shows 100.
				long val = (value >= maxQuantity) ? maxQuantity : value;

				countText.setText(GameUtils.formatNumber(val));
				priceAmountText.setText(GameUtils.formatNumber(chestItem.price * val));

				quantity = val;
			}

			@Override
			public void onTrackingStopped(final SeekBar seekBar) {
			}
		});
		if (maxQuantity > 0) {
			quantitySeekBar.setProgress(1);
		} else {
			quantitySeekBar.setProgress(0);
		}
		quantitySeekBar.setPadding(30, 0, 0, 0);
		inputButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				SoundPlayer.playButtonSound((byte) 1);

				AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.StringCallback() {
					@Override
					public void onResult(String result) {
						// Text that does not parse as an int, such as "abc", moves the seek bar to
						// its maximum instead.
						result = result.trim();
						try {
							int val = Integer.parseInt(result);

							quantitySeekBar.setProgress(val);
						} catch (Exception e) {
							quantitySeekBar.setProgress(quantitySeekBar.getMax());
						}
					}
				}));
			}
		});

		countText.setText(GameUtils.formatNumber(minQuantity));

		return contentView;
	}

	@Override
	public View createLeftView() {
		return View.inflate(activity, R.layout.market_chest_sub_left_layout, null);
	}

	@Override
	public View createRightView() {
		return View.inflate(activity, R.layout.market_chest_sub_right_layout, null);
	}

	@Override
	public View createBottomView() {
		View bottomView = View.inflate(activity, R.layout.market_vip_bottom, null);
		diamondCountText = (TextView) bottomView.findViewById(R.id.text_player_diamond_count);

		payButton = (Button) bottomView.findViewById(R.id.button_pay);
		payButton.setText(R.string.S103);
		payButton.setEnabled(maxQuantity > 0);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				SoundPlayer.playButtonSound((byte) 0);

				// quantity is a long and is narrowed to int for the order.
				ItemInfo itemInfo = new ItemInfo(chestItem.id, (int) quantity, noSelection, defaultFlag, "");

				orderRequest = new OrderRequest();
				orderRequest.item = itemInfo;
				orderRequest.window = ChestItemDialog.this;
				// 增加箱子的ID和type
				orderRequest.chestItem = ChestItemDialog.this.chestItem;
				orderRequest.chestType = ChestItemDialog.this.chestType;

				// orderRequest has to be built before this call, because submitOrder sends that
				// field.
				submitOrder(ActionFactory.getInstance().create(12));
			}
		});

		if (chestType == 1000 || chestType == 1001) {
			ImageView tvDiamondIcon = (ImageView) bottomView.findViewById(R.id.image_diamond);
			ImageLoader.showImageById(chestItem.imageId, SpriteType.uicimelia, tvDiamondIcon);
		}

		refreshState();

		return bottomView;
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onRefresh() {
		refreshState();
	}

	// 更新ChestItem的数据
	public final void syncChestItem() {
		ArmyList armyList = (ArmyList) GameData.getInstance().getRecord(7004);
		// Groups are keyed by chest type; the item with the same id replaces the cached one. If
		// there is no group or no match, the old data is kept.
		List<BuffItemData> chestGroup = armyList.groups.get(chestType);
		if (chestGroup != null) {
			for (int i = 0; i < chestGroup.size(); i++) {
				BuffItemData item = chestGroup.get(i);
				if (item.id == chestItem.id) {
					chestItem = item;
					break;
				}
			}
		}
	}

	public void submitOrder(RequestCallback callback) {
		callback.send(orderRequest);
	}

	public void refreshState() {

		syncChestItem();

		final PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().getRecord(1005);
		final ArmyRequest armyRequest = (ArmyRequest) GameData.getInstance().getRecord(7010);

		priceText.getPaint().setStrikeThruText(false);
		// Shows the price of the freshly synced item.
		priceText.setText("" + chestItem.price);

		// An endTime of 0 or less is treated as no deadline, so the row is hidden.
		if (chestItem.endTime > 0) {
			endTimeLayout.setVisibility(View.VISIBLE);

			endTimeText.setText(GameUtils.formatDateTime(chestItem.endTime));
		} else {
			endTimeLayout.setVisibility(View.GONE);

			endTimeText.setText(GameActivity.instance.getText(R.string.time_unlimited));
		}

		if (chestItem.price > 0) {
			if (chestType == 1000 || chestType == 1001) { // 票券
				// find player record
				int current = -1;
				// When no ticket id matches, current stays -1 and nothing is affordable.
				for (int i = 0, count = armyRequest.ticketCount; i < count; i++) {
					if (armyRequest.ticketIds[i] == chestItem.itemId) { // 券ID
						current = i;
						break;
					}
				}
				// Integer division; a ticket balance of 250 at price 60 allows 4. If no ticket id
				// matches, the maximum is 0.
				maxQuantity = current >= 0 ? armyRequest.ticketBalances[current] / chestItem.price : 0;
			} else { // 钻石
				// Same rule with the player balance; a balance of 99 at price 100 gives 0, which
				// disables paying.
				maxQuantity = playerInfo.balance / chestItem.price;
			}
		} else {
			// free item: allow buying one
			maxQuantity = 1;
		}

		// Resets the choice to the lower bound of the new range, so a refresh drops any earlier
		// selection.
		quantity = maxQuantity > 0 ? 1 : 0;

		quantitySeekBar.setRange(maxQuantity > 0 ? 1 : 0, maxQuantity);

		// A maximum of 0 pins the bar at 0 and disables the pay button.
		if (maxQuantity > 0) {
			quantitySeekBar.setProgress(1);

			payButton.setEnabled(true);
		} else {
			quantitySeekBar.setProgress(0);

			payButton.setEnabled(false);
		}

		// diamond count maybe changed
		if (chestType == 1000 || chestType == 1001) {
			// As with the maximum above, an unmatched ticket id shows a balance of 0 here.
			int balance = 0;
			for (int i = 0, count = armyRequest.ticketCount; i < count; i++) {
				if (armyRequest.ticketIds[i] == chestItem.itemId) { // 券ID
					balance = armyRequest.ticketBalances[i];
					break;
				}
			}
			diamondCountText.setText(GameUtils.formatNumber(balance));
		} else {
			diamondCountText.setText(GameUtils.formatNumber(playerInfo.balance));
		}

		// postInvalidate is used so the redraw request also works when this runs off the UI
		// thread.
		diamondCountText.postInvalidate();
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap, final String url) {
		// Called when the async icon load started in createContentView finishes; it replaces the
		// placeholder.
		itemImage.setImageBitmap(bitmap);
		itemImage.invalidate();
	}
}
