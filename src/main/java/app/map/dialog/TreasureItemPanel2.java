/*
 * Shows one treasure item, read only, inside a two-pane window: its icon, name, count and
 * introduction text, with the recycle price row hidden and the recycle, batch use and use buttons
 * made invisible. The constructor only stores the values. createContentView builds the view from
 * them, loading the icon by treasureId and swapping it in when an asynchronous load completes.
 */
package app.map.dialog;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TreasureItemPanel2 extends TwoPaneWindow{
	public TextView treasureNameText;
	public ImageView treasureIcon;
	public TextView treasureCountText;
	public LinearLayout recyclePriceLayout;
	public TextView introductionText;//描述
	public Bitmap treasureBitmap;
	public String treasureName;
	public int treasureCount;
	public int treasureId;
	public String introduction;
	
	public TreasureItemPanel2(TabWindow parentWindowFrame, String treasureName,int treasureCount,int treasureId,String introduction) {
		// Uses the static GameActivity.instance, since no activity is passed to this constructor.
		super(GameActivity.instance,parentWindowFrame);
		setTitleRes(R.string.nv01s140);
		this.treasureName = treasureName;
		this.treasureCount = treasureCount;
		this.treasureId = treasureId;
		this.introduction = introduction;
	}

	public static ImageView getTreasureIcon(TreasureItemPanel2 panel) {
		return panel.treasureIcon;
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void onHide() {
		
	}
	
	@Override
	public View createContentView() {
		View contentView = super.createContentView();
		// Assigned before the async load starts because the callback reaches the icon through
		// getTreasureIcon, which reads this field.
		treasureIcon = (ImageView) contentView.findViewById(R.id.treasure_icon);
		// When loadByIdAsync returns null, the default image is shown until onImageLoaded sets the
		// real bitmap; a non-null result is used at once.
		treasureBitmap = ImageLoader.loadByIdAsync(treasureId, SpriteType.cimelia, new ImageLoader.LoadCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String name) {
				getTreasureIcon(TreasureItemPanel2.this).setImageBitmap(bitmap);
				getTreasureIcon(TreasureItemPanel2.this).invalidate();
			}
		});
		if (treasureBitmap!=null){
			treasureIcon.setImageBitmap(treasureBitmap);
		}else {
			treasureIcon.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
		}
		
		treasureNameText = (TextView) contentView.findViewById(R.id.treasure_name);
		treasureNameText.setText(treasureName);
		
		treasureCountText = (TextView) contentView.findViewById(R.id.treasure_count);
		// Shown with an x prefix, so a count of 3 reads x3.
		treasureCountText.setText("x"+treasureCount);
		
		recyclePriceLayout = (LinearLayout) contentView.findViewById(R.id.treasure_recycle_price_layout);
		recyclePriceLayout.setVisibility(View.GONE);
			
		introductionText = (TextView) contentView.findViewById(R.id.panel_introduction_text);
		updateIntroduction();
	
		return contentView;
	}
	
	@Override
	public View createBottomView() {
		View bottomView = View.inflate(activity, R.layout.treasure_item_bottom, null);
		Button recycleButton = (Button) bottomView.findViewById(R.id.recycle_button);//回收
		Button batchUseButton = (Button) bottomView.findViewById(R.id.batch_use_button);//批量使用
		Button useButton = (Button) bottomView.findViewById(R.id.use_button);//使用
		// INVISIBLE rather than GONE keeps the buttons' space in the bar while hiding them.
		recycleButton.setVisibility(View.INVISIBLE);
		batchUseButton.setVisibility(View.INVISIBLE);
		useButton.setVisibility(View.INVISIBLE);
		
		return bottomView;
	}

	@Override
	public void onDeselected() {}
	
	@Override
	public void onSelected() {}

	@Override
	public void onRefresh() {}
	
	
	/**
	 * Turns each literal backslash followed by n in introduction into a real line break, so stored
	 * text A\nB shows as two lines. It needs introductionText, so it can run only after
	 * createContentView has found that view.
	 */
	public final void updateIntroduction(){
		String formatString = introduction.replace("\\n", "\n");
		introductionText.setText(formatString);
	}

	@Override
	public View createLeftView() {
		return View.inflate(activity, R.layout.stockpile_use_left_layout, null);
	}

	@Override
	public View createRightView() {
		return View.inflate(activity, R.layout.stockpile_use_right_layout, null);
	}
	
}
