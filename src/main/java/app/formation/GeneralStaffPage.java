/*
 * Shows every officer in the army data as a paged grid, sorted before each refresh. Each cell
 * gives the officer's stats and up to two formation members by portrait and name. The grid, its
 * adapter and lastCount are created in createContentView. onSelected is also run when a successful
 * 11027 reply arrives through onProtocolFinished: it re-sorts the officers in place, redraws the
 * pages, and goes back to page 0 only when the officer count has changed. Tapping a cell plays a
 * sound and runs a FormationRequestAction for the officer at that position, so grid positions
 * follow the order of the officers list.
 */
package app.formation;

import app.list.GridPagerView;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.protocol.packet.ArmyData;
import app.protocol.packet.FormationSlots;
import app.protocol.packet.OfficerData;
import app.city.stats.CityIconTables;
import app.ui.dialog.TabWindow;
import app.ui.screen.action.FormationRequestAction;
import app.ui.screen.request.FormationRequestParams;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeneralStaffPage extends TabWindow implements ProtocolListener {

	public ArmyData armyData;
	public StaffAdapter staffAdapter;
	/**
	 * Set by getView whenever position 0 is bound, and null until then.
	 */
	public View firstItemView;
	
	public GridPagerView listPanel;
	/**
	 * Officer count at the last time the grid's item count was set. It is compared in onSelected
	 * to decide whether to reset paging.
	 */
	public int lastCount;

	public GeneralStaffPage() {
		super(GameActivity.instance);
		armyData = ((ArmyData) GameData.getInstance().getData(11027));
		setTitleRes(R.string.S10078);
	}

	@Override
	public View createContentView() {
		// Seeding lastCount here means the first onSelected after creation keeps the current page
		// unless the count has already changed.
		lastCount = armyData.officerCount;
		staffAdapter = new StaffAdapter(activity);
		listPanel = new GridPagerView(GameActivity.instance, staffAdapter);
		listPanel.setEmptyTextResId(R.string.nv01s035);
		listPanel.setItemCount(armyData.officerCount);
		listPanel.setRefreshing(false);
		return listPanel.getRootView();
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onSelected() {
		// staffAdapter is only set in createContentView, so a selection or protocol reply that
		// comes before the content exists does nothing.
		if (staffAdapter != null) {
			// Sorting comes before refreshPages because cells read officers by position. Otherwise
			// the redrawn cells would follow the old order.
			sortUnits();
			listPanel.refreshPages();
			// Only a change in count, e.g. from 12 to 13, jumps back to page 0 and resizes the
			// grid. With an unchanged count the user stays on their page.
			if (lastCount != armyData.officerCount) {
				lastCount = armyData.officerCount;
				listPanel.setCurrentPage(0);
				listPanel.setItemCount(armyData.officerCount);
			}
		}
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Only a result with protocolId 11027 and stateCode 1 triggers a redraw.
		if (protocol.protocolId == 11027
				&& protocol.stateCode == 1) {
			onSelected();
		}
	}

	public View getFirstItemView() {
		return firstItemView;
	}

	/**
	 * Linear search of the page's officers list by id. It returns null when no officer has that
	 * id.
	 */
	public final OfficerData findUnit(long officerId) {
		List<OfficerData> officerList = this.armyData.officers;
		for (int i = 0; i < officerList.size(); ++i) {
			OfficerData officer = officerList.get(i);
			if (officer.id == officerId) {
				return officer;
			}
		}
		return null;
	}

	public void sortUnits() {
		// states 2 and 11 are pushed back; the rest sort by star and level, highest first, then by id
		Comparator<OfficerData> comparator = new Comparator<OfficerData>() {
			@Override
			public int compare(OfficerData officer1, OfficerData officer2) {
				boolean back1 = officer1.state == 2 || officer1.state == 11;
				boolean back2 = officer2.state == 2 || officer2.state == 11;
				if (back1 || back2) {
					return back1 == back2 ? 0 : (back1 ? 1 : -1);
				}
				if (officer2.star > officer1.star) {
					return 1;
				}
				if (officer2.star < officer1.star) {
					return -1;
				}
				if (officer2.level > officer1.level) {
					return 1;
				}
				if (officer2.level < officer1.level) {
					return -1;
				}
				if (officer1.id > officer2.id) {
					return 1;
				}
				if (officer1.id < officer2.id) {
					return -1;
				}
				return 0;
			}
		};
		Collections.sort(armyData.officers, comparator);
	}

	/**
	 * index is a grid position, and it reads the same sorted officers list that the cell at that
	 * position was drawn from. The request carries the officer's id, state and marked flag (as a
	 * boolean when it equals 1) and is never read-only.
	 */
	public void openUnitDetail(int index) {
		OfficerData officerData = armyData.officers.get(index);
		long officerId = officerData.id;
		FormationRequestParams params = new FormationRequestParams();
		params.officerId = officerId;
		params.owner = this.getOwner();
		params.state = officerData.state;
		params.marked = officerData.marked == 1;
		params.readOnly = false;
		new FormationRequestAction(params).execute();
	}

	/**
	 * Supplies cells to the grid. Its count is armyData.officerCount, while getView indexes
	 * armyData.officers, so every position below officerCount must exist in that list.
	 */
	public class StaffAdapter implements GridPagerView.PageDataSource {
		public final Context context;
		public final ArmyData armyData;

		public StaffAdapter(Context context) {
			this.context = context;
			// Fetched from GameData under the same key as the page's own armyData field.
			this.armyData = ((ArmyData) GameData.getInstance().getData(11027));
		}

		@Override
		public int getCount() {
			return armyData.officerCount;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final StaffViewHolder holder;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.general_staff_officer_list_item, null);
				holder = new StaffViewHolder();
				holder.bgView = convertView.findViewById(R.id.bg_content);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_officer_name);
				holder.headImage = (ImageView) convertView
						.findViewById(R.id.iv_image_head);
				holder.starImage = (ImageView) convertView
						.findViewById(R.id.iv_officer_star);
				holder.stateText = (TextView) convertView
						.findViewById(R.id.tv_officer_state);
				holder.levelText = (TextView) convertView
						.findViewById(R.id.tv_officer_level);
				holder.logisticsText = (TextView) convertView
						.findViewById(R.id.tv_officer_logistics);
				holder.militaryText = (TextView) convertView
						.findViewById(R.id.tv_officer_military);
				holder.knowledgeText = (TextView) convertView
						.findViewById(R.id.tv_officer_knowledge);

				holder.lieutenantLayout = convertView
						.findViewById(R.id.lieutanent_layout_1);
				// Made visible once at inflation. Each bind then controls the two lieutenant slots
				// one by one.
				holder.lieutenantLayout.setVisibility(View.VISIBLE);
				holder.image1 = (ImageView) convertView
						.findViewById(R.id.img_item1);
				holder.name1 = (TextView) convertView
						.findViewById(R.id.txt_lieutanent_name);

				holder.image2 = (ImageView) convertView
						.findViewById(R.id.img_item2);
				holder.name2 = (TextView) convertView
						.findViewById(R.id.txt_lieutanent_name2);
				convertView.setTag(holder);
			} else {
				holder = (StaffViewHolder) convertView.getTag();
			}
			OfficerData officerData = armyData.officers.get(position);
			ImageLoader.showImageById(officerData.imageId,
					SpriteType.officer, holder.headImage);

			// Stores the suffix on the shared OfficerData, the same way FormationPage does, so
			// either screen's bind overwrites it from marked.
			if (officerData.marked == 1) {
				officerData.suffix = context.getString(R.string.nv01s988);
			} else {
				officerData.suffix = "";
			}

			if (officerData.plusLevel > 0) {
				holder.nameText.setText(officerData.name + "+"
						+ officerData.plusLevel + officerData.suffix);
			} else {
				holder.nameText.setText(officerData.name + officerData.suffix);
			}
			holder.levelText.setText(context.getString(R.string.lv)
					+ officerData.level);

			holder.stateText
					.setText(CityIconTables.levelTextIds[officerData.state]);
			// star must be at least 1, because star 1 maps to starIcons[0].
			holder.starImage
					.setImageResource(CityIconTables.starIcons[officerData.star - 1]);

			// Stats are shown as a single total, e.g. logistics 80 with bonus 20 shows "100".
			holder.logisticsText.setText((officerData.logistics
					+ officerData.logisticsBonus) + "");
			holder.militaryText.setText((officerData.military
					+ officerData.militaryBonus) + "");
			holder.knowledgeText.setText((officerData.knowledge
					+ officerData.knowledgeBonus) + "");

			// Both portraits are reset to the default image first, so a recycled cell never keeps
			// an earlier officer's lieutenant picture.
			holder.image1.setImageResource(R.drawable.net_img_default);
			holder.image2.setImageResource(R.drawable.net_img_default);
			if (officerData.hasFormation == 1) {
				FormationSlots slot = officerData.formation;
				// Mode 1 takes up to two ids from officerIds, depending on count. Any other mode
				// shows one officer from singleId in the first slot and hides the second.
				if (slot.mode == 1) {
					if (slot.count >= 1) {
						OfficerData subData1 = findUnit(slot.officerIds
								.get(0));
						ImageLoader.showImageById(subData1.imageId,
								SpriteType.officer, holder.image1);
						if (subData1.marked == 1) {
							subData1.suffix = context
									.getString(R.string.nv01s988);
						} else {
							subData1.suffix = "";
						}
						if (subData1.plusLevel > 0) {
							holder.name1.setText(subData1.name
									+ "+"
									+ subData1.plusLevel
									+ subData1.suffix);
						} else {
							holder.name1.setText(subData1.name
									+ subData1.suffix);
						}
						holder.image1.setVisibility(View.VISIBLE);
						holder.name1.setVisibility(View.VISIBLE);
					}
					// Count 1 fills only slot one and hides slot two with INVISIBLE, so the cell
					// layout keeps its size.
					if (slot.count >= 2) {
						OfficerData subData2 = findUnit(slot.officerIds
								.get(1));
						ImageLoader.showImageById(subData2.imageId,
								SpriteType.officer, holder.image2);
						if (subData2.marked == 1) {
							subData2.suffix = context
									.getString(R.string.nv01s988);
						} else {
							subData2.suffix = "";
						}
						if (subData2.plusLevel > 0) {
							holder.name2.setText(subData2.name
									+ "+"
									+ subData2.plusLevel
									+ subData2.suffix);
						} else {
							holder.name2.setText(subData2.name
									+ subData2.suffix);
						}
						holder.image2.setVisibility(View.VISIBLE);
						holder.name2.setVisibility(View.VISIBLE);
					} else {
						holder.image2.setVisibility(View.INVISIBLE);
						holder.name2.setVisibility(View.INVISIBLE);
					}

				} else {
					OfficerData subData3 = findUnit(slot.singleId);
					ImageLoader.showImageById(subData3.imageId,
							SpriteType.officer, holder.image1);
					if (subData3.marked == 1) {
						subData3.suffix = context
								.getString(R.string.nv01s988);
					} else {
						subData3.suffix = "";
					}
					if (subData3.plusLevel > 0) {
						holder.name1.setText(subData3.name
								+ "+"
								+ subData3.plusLevel
								+ subData3.suffix);
					} else {
						holder.name1
								.setText(subData3.name + subData3.suffix);
					}
					holder.image1.setVisibility(View.VISIBLE);
					holder.name1.setVisibility(View.VISIBLE);
					holder.image2.setVisibility(View.INVISIBLE);
					holder.name2.setVisibility(View.INVISIBLE);
				}
			} else {
				// Without a formation both slots are made INVISIBLE, not GONE, so every cell keeps
				// the same height.
				holder.image1.setVisibility(View.INVISIBLE);
				holder.name1.setVisibility(View.INVISIBLE);
				holder.image2.setVisibility(View.INVISIBLE);
				holder.name2.setVisibility(View.INVISIBLE);
			}

			// The listener is replaced on each bind, and it captures the position of this bind, so
			// a recycled cell opens the officer it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					openUnitDetail(position);
				}
			});
			if (0 == position) {
				firstItemView = convertView;
			}
			return convertView;
		}

		/**
		 * Caches the views of one grid cell so that a recycled convertView skips the findViewById
		 * lookups.
		 */
		public class StaffViewHolder {
			public View bgView;
			public TextView nameText;
			public TextView levelText;
			public TextView stateText;
			public TextView logisticsText;
			public TextView militaryText;
			public TextView knowledgeText;

			public ImageView image1;
			public TextView name1;

			public ImageView image2;
			public TextView name2;
			public View lieutenantLayout;

			public ImageView headImage;
			public ImageView starImage;
		}
	}
}
