/*
 * A tab that lists four resources, each with icon, name and stored amount, read from the
 * DonationLimits object that GameData returns for protocol 2026. listType picks the title and the
 * tip text, and is passed to BourseBuyPage2 with the row index when a row is tapped. Rows are
 * bound when the content is created and again on each selection through onRefresh, so the amounts
 * are read from that object again each time.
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

public class ResourceListPage extends TabWindow {
	public View contentView;
	/**
	 * 0 selects S09702 and nv01s578; any other value selects S09701 and nv01s579.
	 */
	public final int listType;

	public ResourceListPage(int type) {
		super(GameActivity.instance);

		this.listType = type;
		setTitleRes(type == 0 ? R.string.S09702 : R.string.S09701);
	}

	@Override
	public View createContentView() {
		contentView = View.inflate(activity, R.layout.bourse_res_list_layout, null);
		((TextView) contentView.findViewById(R.id.list_tip))
				.setText(listType == 0 ? R.string.nv01s578 : R.string.nv01s579);
		// Row indexes 0 to 3 index CityIconTables and select foodStored to oreStored.
		bindResourceItem(contentView, R.id.res_item_layout1, R.id.cityinfo_list_image_res1, R.id.cityinfo_res_name1, R.id.res_output1, 0);
		bindResourceItem(contentView, R.id.res_item_layout2, R.id.cityinfo_list_image_res2, R.id.cityinfo_res_name2, R.id.res_output2, 1);
		bindResourceItem(contentView, R.id.res_item_layout3, R.id.cityinfo_list_image_res3, R.id.cityinfo_res_name3, R.id.res_output3, 2);
		bindResourceItem(contentView, R.id.res_item_layout4, R.id.cityinfo_list_image_res4, R.id.cityinfo_res_name4, R.id.res_output4, 3);
		return contentView;
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onSelected() {
		// Re-binds all rows each time the tab is selected.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Must run after createContentView, because contentView is null before that.
		bindResourceItem(contentView, R.id.res_item_layout1, R.id.cityinfo_list_image_res1, R.id.cityinfo_res_name1, R.id.res_output1, 0);
		bindResourceItem(contentView, R.id.res_item_layout2, R.id.cityinfo_list_image_res2, R.id.cityinfo_res_name2, R.id.res_output2, 1);
		bindResourceItem(contentView, R.id.res_item_layout3, R.id.cityinfo_list_image_res3, R.id.cityinfo_res_name3, R.id.res_output3, 2);
		bindResourceItem(contentView, R.id.res_item_layout4, R.id.cityinfo_list_image_res4, R.id.cityinfo_res_name4, R.id.res_output4, 3);
	}

	// Fills one resource row with its icon, name and the city's stock of that resource
	public void bindResourceItem(View root, int layoutId, int iconId, int nameId, int outputId, final int index) {
		// Fetched anew for every row, so each bind reads the amounts GameData holds at that
		// moment.
		DonationLimits resourceInfo = (DonationLimits) GameData.getInstance().getProtocol(2026);
		FrameLayout itemLayout = (FrameLayout) root.findViewById(layoutId);
		ImageView iconView = (ImageView) root.findViewById(iconId);
		TextView nameView = (TextView) root.findViewById(nameId);
		TextView outputView = (TextView) root.findViewById(outputId);
		// index must be within CityIconTables' arrays; it is read here before the switch.
		ImageLoader.showImage(CityIconTables.resKeys[index], SpriteType.other, iconView);
		nameView.setText(CityIconTables.sideTextIds[index]);
		long amount;
		// Indexes 0 to 3 select a stored amount; any other index gives 0, which shows in red.
		switch (index) {
			case 0:
				amount = resourceInfo.foodStored;
				break;
			case 1:
				amount = resourceInfo.steelStored;
				break;
			case 2:
				amount = resourceInfo.oilStored;
				break;
			case 3:
				amount = resourceInfo.oreStored;
				break;
			default:
				amount = 0L;
		}
		outputView.setText(GameUtils.formatNumber(amount));
		// Zero or negative stock shows red, anything above zero orange; for example, 0 food turns
		// red.
		outputView.setTextColor(activity.getResources().getColor(amount <= 0L ? R.color.red : R.color.orienge));
		// setOnClickListener replaces the old listener, so binding again on refresh does not add
		// listeners; index and listType are captured for the new window.
		itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				SoundPlayer.playButtonSound((byte) 0);
				BourseBuyPage2 window = new BourseBuyPage2(index, listType, activity,
						ResourceListPage.this.getOwner());
				GameActivity.instance.windowManager.show(window);
			}
		});
	}
}
