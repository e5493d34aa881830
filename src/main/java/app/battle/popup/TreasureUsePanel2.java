/*
 * Shows a read-only detail view for an item passed in as plain values rather than a TreasureItem:
 * name, icon path, description, count, quality and an optional suit description. createContentView
 * fills the views from these fields. There is no bottom area because createBottomView returns
 * null, and every lifecycle hook does nothing.
 */
package app.battle.popup;

import app.image.ImageLoader;
import app.image.ImageTypes;
import app.image.SpriteType;
import app.game.lookup.TableLookup;
import app.medal.ui.MedalTextColor;
import app.net.ServerConfig;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TreasureUsePanel2 extends TwoPaneWindow {

	public int treasureType;
	public String iconPath;
	public String treasureName;
	public String introText;
	public int count;
	public String suitDescription;
	public byte quality;

	/**
	 * Both shorter constructors pass a null suit description, and this one also passes quality 0.
	 */
	public TreasureUsePanel2(TabWindow parentTab, int treasureType, String iconPath, String itemName, String introText, int count) {
		this(parentTab, treasureType, iconPath, itemName, introText, count, null, (byte) 0);
	}

	public TreasureUsePanel2(TabWindow parentTab, int treasureType, String iconPath, String itemName, String introText, int count, byte quality) {
		this(parentTab, treasureType, iconPath, itemName, introText, count, null, quality);
	}

	public TreasureUsePanel2(TabWindow parentTab, int treasureType, String iconPath, String itemName, String introText, int count,
			String suitDescription, byte quality) {
		super(GameActivity.instance, parentTab);
		this.treasureType = treasureType;
		this.iconPath = iconPath;
		this.treasureName = itemName;
		this.introText = introText;
		this.count = count;
		this.suitDescription = suitDescription;
		this.quality = quality;
	}

	@Override
	public View createContentView() {
		View layout = super.createContentView();
		this.setTitleRes(R.string.nv01s140);
		TextView treasureName = (TextView) layout.findViewById(R.id.treasure_name);
		ImageView treasureIcon = (ImageView) layout.findViewById(R.id.treasure_icon);
		TextView countText = (TextView) layout.findViewById(R.id.treasure_count);
		treasureName.setText(this.treasureName);
		// Type 8 takes the rank colour and type 9 the quality colour, while TreasureDetailPanel
		// keys the same colouring on categories 6 and 9.
		if (treasureType == 8) {
			TableLookup.setRankColor(quality, treasureName);
		} else if (treasureType == 9) {
			MedalTextColor.setQualityColor(treasureName, quality);
		} else {
			treasureName.setTextColor(activity.getResources().getColor(R.color.white));
		}
		countText.setText(String.valueOf(count));
		// The sprite kind comes from the treasure type; only army images get ServerConfig.level
		// and a slash prefixed, so an icon path p becomes level/p.
		SpriteType sprite = ImageTypes.fromCode(treasureType);
		String image = iconPath;
		if (sprite == SpriteType.army) {
			image = ServerConfig.level + "/" + image;
		}
		ImageLoader.showImage(image, sprite, treasureIcon);
		TextView introText = (TextView) layout.findViewById(R.id.panel_introduction_text);
		// Backslash-n sequences become real line breaks; introText must be non-null because
		// replace is called on it directly.
		String text = this.introText.replace("\\n", "\n");
		introText.setText(text);
		TextView suitDescText = (TextView) layout.findViewById(R.id.suit_equipment_desc_text);
		// Only type 8 with a non-empty suit description shows the suit text, with newlines turned
		// into <br /> tags for Html.fromHtml.
		if (treasureType == 8 && !TextUtils.isEmpty(suitDescription)) {
			suitDescText.setText(Html.fromHtml(suitDescription.replace("\n", "<br />")));
			suitDescText.setVisibility(View.VISIBLE);
		} else {
			suitDescText.setVisibility(View.GONE);
		}
		View recyclePriceLayout = layout.findViewById(R.id.treasure_recycle_price_layout);
		// The panel has no recycle action, so the price row from the shared layout is always
		// hidden.
		recyclePriceLayout.setVisibility(View.GONE);
		return layout;
	}

	@Override
	public View createLeftView() {
		View layout = View.inflate(activity, R.layout.stockpile_use_left_layout, null);
		return layout;
	}

	@Override
	public View createRightView() {
		View layout = View.inflate(activity, R.layout.stockpile_use_right_layout, null);
		return layout;
	}

	@Override
	public View createBottomView() {
		// Returning null leaves the panel without action buttons.
		return null;
	}

	@Override
	public void onHide() {
		// nothing

	}

	@Override
	public void onRemove() {
		// nothing

	}

	@Override
	public void onDeselected() {
		// nothing

	}

	@Override
	public void onSelected() {
		// nothing

	}

	@Override
	public void onRefresh() {
		// nothing

	}

}
