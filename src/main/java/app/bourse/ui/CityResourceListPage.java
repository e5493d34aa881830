/*
 * Lists four city resources with icon, name and stored amount, and each row opens a sell page for
 * its resource. createContentView inflates the layout and fills each row through bindResourceRow.
 * onSelected fills all four again, so the amounts follow the current DonationLimits data. The tab
 * has no bottom bar.
 */
package app.bourse.ui;

import app.city.stats.CityIconTables;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.resource.DonationLimits;
import app.ui.dialog.TabWindow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CityResourceListPage extends TabWindow {
	/**
	 * Set in createContentView; onSelected uses it, so createContentView must have run first.
	 */
	public View contentView;
	public final BourseOrderPage owner;

	public CityResourceListPage(BourseOrderPage owner) {
		super(GameActivity.instance);
		setTitleRes(R.string.S10161);
		this.owner = owner;
	}

	@Override
	public View createContentView() {
		this.contentView = View.inflate(this.activity, R.layout.bourse_res_list_layout, null);
		TextView tipText = (TextView) this.contentView.findViewById(R.id.list_tip);
		tipText.setText(R.string.nv01s578);
		bindResourceRow(this.contentView, R.id.res_item_layout1, R.id.cityinfo_list_image_res1,
				R.id.cityinfo_res_name1, R.id.res_output1, 0);
		bindResourceRow(this.contentView, R.id.res_item_layout2, R.id.cityinfo_list_image_res2,
				R.id.cityinfo_res_name2, R.id.res_output2, 1);
		bindResourceRow(this.contentView, R.id.res_item_layout3, R.id.cityinfo_list_image_res3,
				R.id.cityinfo_res_name3, R.id.res_output3, 2);
		bindResourceRow(this.contentView, R.id.res_item_layout4, R.id.cityinfo_list_image_res4,
				R.id.cityinfo_res_name4, R.id.res_output4, 3);
		return contentView;
	}

	// 封装方法
	public void bindResourceRow(View contentView, int listId, int imageId, int nameId,
			int outputId, int index) {
		// Fetched on every call, so each rebind reads the stored amounts the handler holds at that
		// moment.
		DonationLimits donation = (DonationLimits) GameData.getInstance().getHandler(2026);
		FrameLayout layout = (FrameLayout) contentView.findViewById(listId);
		ImageView imageView = (ImageView) contentView.findViewById(imageId);
		TextView nameTextView = (TextView) contentView.findViewById(nameId);
		TextView outputTextView = (TextView) contentView.findViewById(outputId);
		// The same index picks the icon key, the name text and the stored field below.
		ImageLoader.showImage(CityIconTables.resKeys[index], SpriteType.other,
				imageView);
		nameTextView.setText(CityIconTables.sideTextIds[index]);

		long output;
		// Index 0 to 3 maps to the food, steel, oil and ore stored amounts; any other index shows
		// 0.
		switch (index) {
		case 0:
			output = donation.foodStored;
			break;
		case 1:
			output = donation.steelStored;
			break;
		case 2:
			output = donation.oilStored;
			break;
		case 3:
			output = donation.oreStored;
			break;
		default:
			output = 0;
			break;
		}
		outputTextView.setText(GameUtils.formatNumber(output));
		// Zero or negative amounts are drawn in red and positive ones in the orienge color: 0
		// shows red, 1500 shows orienge.
		outputTextView.setTextColor(activity.getResources().getColor(
				output <= 0 ? R.color.red : R.color.orienge));
		// Replaced on every bind; a tap pushes a BourseSellPage for this row's index with the same
		// owner.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				BourseSellPage page = new BourseSellPage(CityResourceListPage.this.owner, index);
				GameActivity.instance.windowManager.push(page);
			}
		});
	}

	@Override
	public View createBottomView() {
		// This tab has no bottom view.
		return null;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onSelected() {
		bindResourceRow(contentView, R.id.res_item_layout1, R.id.cityinfo_list_image_res1,
				R.id.cityinfo_res_name1, R.id.res_output1, 0);
		bindResourceRow(contentView, R.id.res_item_layout2, R.id.cityinfo_list_image_res2,
				R.id.cityinfo_res_name2, R.id.res_output2, 1);
		bindResourceRow(contentView, R.id.res_item_layout3, R.id.cityinfo_list_image_res3,
				R.id.cityinfo_res_name3, R.id.res_output3, 2);
		bindResourceRow(contentView, R.id.res_item_layout4, R.id.cityinfo_list_image_res4,
				R.id.cityinfo_res_name4, R.id.res_output4, 3);
	}

	@Override
	public void onRefresh() {
	}
}
