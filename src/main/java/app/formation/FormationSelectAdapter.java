/*
 * Binds officer cells for a selection grid. The constructor picks the visible officers from the
 * two lists it is given, through one of two EquipmentFilter calls chosen by showAll, and reads
 * ArmyData from GameData for lieutenant lookups. Each bind fills a cell with the officer's head,
 * name, level, state, star and three summed stats, then with up to two lieutenant slots resolved
 * by findOfficerById. A tap plays the button sound, hands the officer to the listener and then
 * closes the current window, so the listener runs while the window is still open.
 */
package app.formation;

import app.city.stats.CityIconTables;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.officer.equipment.EquipmentFilter;
import app.protocol.packet.ArmyData;
import app.protocol.packet.FormationSlots;
import app.protocol.packet.OfficerData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

//page 组成员
public class FormationSelectAdapter implements GridPagerView.PageDataSource {
	public interface OnOfficerSelectListener {
		void onOfficerSelected(OfficerData officer);
	}

	public OnOfficerSelectListener listener;

	public List<OfficerData> items;

	public Context context;
	public ArmyData officerData;

	/**
	 * officerData is read once here, and lieutenants are looked up in that ArmyData rather than in
	 * the lists passed in.
	 */
	public FormationSelectAdapter(Context context, boolean showAll, OnOfficerSelectListener listener, ArrayList<OfficerData> officerSets, ArrayList<OfficerData> useSets) {
		this.context = context;
		this.listener = listener;
		officerData = (ArmyData) GameData.getInstance().getData(11027);
		// showAll true filters with selectUnusedType1 and false with selectUnusedOthers; both
		// calls receive the full list and the in-use list.
		items = showAll ? EquipmentFilter.selectUnusedType1(officerSets, useSets) : EquipmentFilter.selectUnusedOthers(officerSets, useSets);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public class ViewHolder {
		public View background;
		public TextView nameText;
		public ImageView headImage;
		public TextView stateText;
		public TextView levelText;
		public TextView logisticsText;
		public TextView militaryText;
		public TextView knowledgeText;
		public ImageView starImage;
		public View lieutenantLayout;
		public ImageView itemImage1;
		public TextView itemName1;
		public ImageView itemImage2;
		public TextView itemName2;
	}

	@Override
	public View getView(final int position, View itemView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (itemView == null) {
			itemView = LayoutInflater.from(context).inflate(R.layout.formation_select_item_layout, null);
			holder = new ViewHolder();
			holder.background = itemView.findViewById(R.id.bg_content);
			holder.nameText = (TextView) itemView.findViewById(R.id.tv_officer_name);
			holder.headImage = (ImageView) itemView.findViewById(R.id.iv_image_head);
			holder.starImage = (ImageView) itemView.findViewById(R.id.iv_officer_star);
			holder.stateText = (TextView) itemView.findViewById(R.id.tv_officer_state);
			holder.levelText = (TextView) itemView.findViewById(R.id.tv_officer_level);
			holder.logisticsText = (TextView) itemView.findViewById(R.id.tv_officer_logistics);
			holder.militaryText = (TextView) itemView.findViewById(R.id.tv_officer_military);
			holder.knowledgeText = (TextView) itemView.findViewById(R.id.tv_officer_knowledge);
			holder.lieutenantLayout = itemView.findViewById(R.id.lieutanent_layout_1);
			// The lieutenant block is made visible once, at inflation; visibility of each slot is
			// handled on every bind.
			holder.lieutenantLayout.setVisibility(View.VISIBLE);
			holder.itemImage1 = (ImageView) itemView.findViewById(R.id.img_item1);
			holder.itemName1 = (TextView) itemView.findViewById(R.id.txt_lieutanent_name);
			holder.itemImage2 = (ImageView) itemView.findViewById(R.id.img_item2);
			holder.itemName2 = (TextView) itemView.findViewById(R.id.txt_lieutanent_name2);
			itemView.setTag(holder);
		} else
			holder = (ViewHolder) itemView.getTag();

		// Every bind rewrites suffix on the shared OfficerData. Flag 1 gives the nv01s988 text
		// and any other value gives an empty tag, so it always matches the flag as of the last
		// bind.
		final OfficerData data = items.get(position);
		// 头像
		ImageLoader.showImageById(data.imageId, SpriteType.officer, holder.headImage);
		if (data.marked == 1) {
			data.suffix = GameActivity.instance.getString(R.string.nv01s988);
		} else
			data.suffix = "";
		// 名字
		if (data.plusLevel > 0) {
			holder.nameText.setText(data.name + "+" + data.plusLevel + data.suffix);
		} else
			holder.nameText.setText(data.name + data.suffix);
		// 等级
		holder.levelText.setText(context.getString(R.string.nv01s052, data.level));
		// 状态
		holder.stateText.setText(CityIconTables.levelTextIds[data.state]);
		// star is a 1-based index, so star 1 maps to starIcons[0] and star 3 to starIcons[2], and
		// star must be at least 1 and within the table. state indexes levelTextIds in the same
		// way, starting from 0.
		holder.starImage.setImageResource(CityIconTables.starIcons[data.star - 1]
				);

		// Each stat shows base plus bonus; for example, logistics 50 with a bonus of 12 shows
		// "62".
		holder.logisticsText.setText("" + (data.logistics + data.logisticsBonus));
		holder.militaryText.setText("" + (data.military + data.militaryBonus));
		holder.knowledgeText.setText("" + (data.knowledge + data.knowledgeBonus));
		// Both slots are reset to the default image and made visible, because a recycled cell may
		// still show the images or hidden state of a previous officer. The branches below then
		// hide whatever this officer does not use.
		holder.itemImage1.setImageResource(R.drawable.net_img_default);
		holder.itemImage2.setImageResource(R.drawable.net_img_default);
		holder.itemImage1.setVisibility(View.VISIBLE);
		holder.itemName1.setVisibility(View.VISIBLE);
		holder.itemImage2.setVisibility(View.VISIBLE);
		holder.itemName2.setVisibility(View.VISIBLE);
		// mode 1 holds up to two ids in officerIds, bounded by count. Any other
		// mode holds one id in singleId.
		if (data.hasFormation == 1) {
			FormationSlots slots = data.formation;
			if (slots.mode == 1) {
				// A count of 0 fills neither slot and leaves slot 1 visible with the default
				// image.
				if (slots.count >= 1) {
					// The id must match an officer in ArmyData, since the result is used without a
					// null check.
					OfficerData lieutenantData = findOfficerById(slots.officerIds.get(0));
					ImageLoader.showImageById(lieutenantData.imageId, SpriteType.officer, holder.itemImage1);
					if (lieutenantData.marked == 1) {
						lieutenantData.suffix = GameActivity.instance.getString(R.string.nv01s988);
					} else
						lieutenantData.suffix = "";
					// 名字
					if (lieutenantData.plusLevel > 0) {
						holder.itemName1.setText(lieutenantData.name + "+" + lieutenantData.plusLevel + lieutenantData.suffix);
					} else
						holder.itemName1.setText(lieutenantData.name + lieutenantData.suffix);
				}
				// With count 1 only slot 1 is filled and slot 2 is hidden; a count of 2 or more
				// fills both slots, and any further ids are not shown.
				if (slots.count >= 2) {
					OfficerData lieutenantData = findOfficerById(slots.officerIds.get(1));
					ImageLoader.showImageById(lieutenantData.imageId, SpriteType.officer, holder.itemImage2);
					if (lieutenantData.marked == 1) {
						lieutenantData.suffix = GameActivity.instance.getString(R.string.nv01s988);
					} else
						lieutenantData.suffix = "";
					if (lieutenantData.plusLevel > 0) {
						holder.itemName2.setText(lieutenantData.name + "+" + lieutenantData.plusLevel + lieutenantData.suffix);
					} else
						holder.itemName2.setText(lieutenantData.name + lieutenantData.suffix);
				} else {
					holder.itemImage2.setVisibility(View.INVISIBLE);
					holder.itemName2.setVisibility(View.INVISIBLE);
				}
			} else {
				// In any other mode the one lieutenant comes from singleId, and this branch hides
				// slot 2.
				OfficerData lieutenantData = findOfficerById(slots.singleId);
				ImageLoader.showImageById(lieutenantData.imageId, SpriteType.officer, holder.itemImage1);
				if (lieutenantData.marked == 1) {
					lieutenantData.suffix = GameActivity.instance.getString(R.string.nv01s988);
				} else
					lieutenantData.suffix = "";
				if (lieutenantData.plusLevel > 0) {
					holder.itemName1.setText(lieutenantData.name + "+" + lieutenantData.plusLevel + lieutenantData.suffix);
				} else
					holder.itemName1.setText(lieutenantData.name + lieutenantData.suffix);

				holder.itemImage2.setVisibility(View.INVISIBLE);
				holder.itemName2.setVisibility(View.INVISIBLE);
			}
		} else {
			// Without a formation both lieutenant slots are hidden, while the block that holds
			// them stays visible.
			holder.itemImage1.setVisibility(View.INVISIBLE);
			holder.itemName1.setVisibility(View.INVISIBLE);
			holder.itemImage2.setVisibility(View.INVISIBLE);
			holder.itemName2.setVisibility(View.INVISIBLE);
		}
		// Set on every bind so that a recycled cell reports the officer now at this position; the
		// listener is called before the window closes.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				listener.onOfficerSelected(data);
				GameActivity.instance.windowManager.closeCurrentWindow();
			}

		});
		return itemView;
	}

	/**
	 * 据Id得到武将
	 */
	public final OfficerData findOfficerById(long id) {
		List<OfficerData> list = officerData.officers;
		for (int i = 0; i < list.size(); i++) {
			final OfficerData data = list.get(i);
			if (data.id == id)
				return data;
		}
		return null;
	}

}
