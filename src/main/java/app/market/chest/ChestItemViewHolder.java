/*
 * Holds the widgets of one market row so the list can fill them again when the row is reused. As
 * an image load callback it puts the delivered bitmap into itemImage.
 */
package app.market.chest;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;

/**
 * 商品界面的每个Row
 */
public class ChestItemViewHolder implements ImageLoader.LoadCallback {

	public ImageView hotImage;

	public ImageView icon;

	public TextView nameText;

	public TextView playerLimitText;

	public TextView priceText;

	public TextView originPriceText;

	public ImageView onSaleImage;

	public ViewGroup playerLimitLayout;

	public TextView serverLimitText;

	public ImageView itemImage;

	public ViewGroup serverLimitLayout;

	public ViewGroup limitLayout;

	public Button actionButton;

	public int redColor;

	public int orangeColor;

	@Override
	public void onImageLoaded(final Bitmap bitmap, final String url) {
		// itemImage must be assigned before an async load finishes.
		itemImage.setImageBitmap(bitmap);
	}
}
