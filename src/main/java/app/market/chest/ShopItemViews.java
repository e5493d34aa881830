/*
 * Static helpers for shop list rows. createItemView inflates the row layout, gathers its views
 * into a ChestItemViewHolder and stores it as the view's tag. bindItemView fills that holder from
 * a BuffItemData. formatNumber shortens prices with K, M or G by cutting the Float text to a fixed
 * length.
 */
package app.market.chest;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.seprotocol.extended.BuffItemData;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

public class ShopItemViews {
	public static String formatNumber(int number) {
		String txt = "" + number;
		// 1000 and below stay plain digits. From 1001 to 99999, e.g. 12345 gives 12.345, cut to
		// "12.3K", while 1500 gives "1.5K" uncut.
		if (number > 1000
				&& number < 100000// 大于1000小于10W
		) {
			float value = (float) number / 1000.0F;
			String text = Float.toString(value);
			if (text.length() < 4) {
				txt = text.substring(0, text.length()) + "K";
			} else {
				txt = text.substring(0, 4) + "K";
			}
		} else if (number == 100000) {
			txt = "100K";
		} else if (number > 100000
				&& number < 100000000) {
			// From 100001 to 99999999, divided by a million: 150000 gives "0.15M", 2500000 gives
			// "2.5M" and 12345678 gives "12.3M".
			float value = (float) number / 1E06F;
			String text = Float.toString(value);
			if (text.length() < 4) {
				txt = text.substring(0, text.length()) + "M";
			} else {
				txt = text.substring(0, 4) + "M";
			}

		} else if (number >= 100000000
				&& number < 1000000000) {
			// Only three characters are kept here, e.g. 123456789 gives 123.45679, shown as
			// "123M".
			float value = (float) number / 1E06F;
			String text = Float.toString(value);
			txt = text.substring(0, 3) + "M";
		} else if (number >= 1000000000) {
			// For 1000000000 and up, e.g. 1500000000 gives "1.5G", and the int maximum gives
			// "2.14G".
			float value = (float) number / 1E09F;
			String text = Float.toString(value);
			if (text.length() < 4) {
				txt = text.substring(0, text.length()) + "G";
			} else {
				txt = text.substring(0, 4) + "G";
			}
		}
		return txt;
	}

	/**
	 * 创建ListView 中的item view
	 * 
	 * @param context
	 */
	public static View createItemView(Context context, ChestItemViewHolder holder) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.shop_treasure_item, null);
		// bindItemView uses these two colors for the limit count text.
		holder.redColor = context.getResources().getColor(R.color.red);
		holder.orangeColor = context.getResources().getColor(R.color.orienge);
		ImageView itemImage = (ImageView) view
				.findViewById(R.id.image_shop_item);
		ImageView backImage = (ImageView) view
				.findViewById(R.id.image_shop_item_hot);
		ImageView lockImage = (ImageView) view
				.findViewById(R.id.image_shop_item_onsale);
		TextView itemName = (TextView) view.findViewById(R.id.shop_item_name);

		TextView itemPrice = (TextView) view.findViewById(R.id.shop_item_price);
		ImageView diamond = (ImageView) view.findViewById(R.id.item_diamon);
		TextView originPrice = (TextView) view
				.findViewById(R.id.shop_item_price_origin);

		Button buy = (Button) view.findViewById(R.id.item_buy);
		ViewGroup layoutLimit = (ViewGroup) view
				.findViewById(R.id.limit_buy_view);
		ViewGroup serverLimit = (ViewGroup) view
				.findViewById(R.id.server_limit_buy_view);
		TextView serverText = (TextView) view
				.findViewById(R.id.server_limit_buy_text);

		ViewGroup layoutLimitBuy = (ViewGroup) view
				.findViewById(R.id.player_limit_buy_view);
		TextView layoutLimitText = (TextView) view
				.findViewById(R.id.player_limit_buy_text);

		holder.itemImage = itemImage;
		holder.hotImage = backImage;
		holder.onSaleImage = lockImage;
		holder.nameText = itemName;
		holder.priceText = itemPrice;
		holder.icon = diamond;
		holder.originPriceText = originPrice;
		holder.actionButton = buy;
		holder.limitLayout = layoutLimit;
		holder.serverLimitLayout = serverLimit;
		holder.serverLimitText = serverText;
		holder.playerLimitLayout = layoutLimitBuy;
		holder.playerLimitText = layoutLimitText;
		// The tag lets LimitBuyTabPage recover the holder when the row is recycled.
		view.setTag(holder);
		return view;
	}

	/**
	 * 
	 * @param curItemdata
	 */
	public static void bindItemView(ChestItemViewHolder holder,
			BuffItemData curItemdata) {
		// The holder is passed as the load callback; until it gets the image, the default drawable
		// is shown.
		Bitmap bitmap = ImageLoader.loadByIdAsync(curItemdata.imageId,
				SpriteType.cimelia, holder);

		if (bitmap != null) {
			holder.itemImage.setImageBitmap(bitmap);
		} else {
			holder.itemImage.setImageBitmap(ImageLoader
					.loadResource(R.drawable.net_img_default));
		}
		// Views are recycled, so both badges are hidden first. Badge 0 shows hotImage and badge 1
		// shows onSaleImage.
		holder.hotImage.setVisibility(View.GONE);
		holder.onSaleImage.setVisibility(View.GONE);
		if (curItemdata.badge == 0) {
			holder.hotImage.setVisibility(View.VISIBLE);
		} else if (curItemdata.badge == 1) {
			holder.onSaleImage.setVisibility(View.VISIBLE);
		}
		// 名字
		holder.nameText.setText(curItemdata.name);
		String price = formatNumber(curItemdata.price);
		// Bit 1 of flags marks a discounted item: the original price appears struck through beside
		// the current price.
		if ((curItemdata.flags & 1) != 0) {
			String originCount = formatNumber(curItemdata.originalPrice);
			holder.originPriceText.setVisibility(View.VISIBLE);
			holder.priceText.setText(price);
			holder.originPriceText.setText(originCount);
			holder.originPriceText.getPaint().setStrikeThruText(true);
		} else {
			// On a recycled row this clears strike-through from priceText, while the hidden
			// originPriceText keeps its own.
			holder.priceText.getPaint().setStrikeThruText(false);
			holder.originPriceText.setVisibility(View.GONE);
			holder.priceText.setText(price);
		}
		// Type 0 shows the player_limit_buy_view row and type 1 the server_limit_buy_view row,
		// each count orange above 0 and red otherwise. Any other type hides the whole limit block.
		if (curItemdata.limitType == 0) {
			holder.playerLimitText.setText(Integer.toString(curItemdata.limitCount));
			holder.playerLimitText.setTextColor(curItemdata.limitCount > 0 ? holder.orangeColor
					: holder.redColor);
			holder.playerLimitLayout.setVisibility(View.VISIBLE);
			holder.serverLimitLayout.setVisibility(View.GONE);
			holder.limitLayout.setVisibility(View.VISIBLE);
		} else if (curItemdata.limitType == 1) {
			holder.serverLimitText.setText(Integer.toString(curItemdata.limitCount));
			holder.serverLimitText.setTextColor(curItemdata.limitCount > 0 ? holder.orangeColor
					: holder.redColor);
			holder.serverLimitLayout.setVisibility(View.VISIBLE);
			holder.playerLimitLayout.setVisibility(View.GONE);
			holder.limitLayout.setVisibility(View.VISIBLE);
		} else {
			holder.limitLayout.setVisibility(View.GONE);
		}
	}

}
