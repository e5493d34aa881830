/*
 * Lists the player's fields from protocol 15006, one row each with a checkbox, position, state and
 * timer, plus buttons to dispatch troops to the checked fields or check them all. Checked rows are
 * tracked as field indexes in selectedIds, which the row checkboxes, the gain button and selectAll
 * all share. A SecondTicker observer adds 1000 ms to the static timeOffset on every tick and
 * redraws the list, so state times move. The observer stays registered until unregisterObserver is
 * called. onSelected clears the selection and reloads the field list each time the tab is shown.
 */
package app.battle.victory;

import battle.command.FieldActionTask;
import app.battle.victory.task.TroopDispatchTask;
import app.city.stats.CityIconTables;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.list.ThemedListAdapter;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.config.FieldInfo;
import app.net.message.config.FieldListResponse;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 野地面板
 */
public class WildernessPanel extends TabWindow implements ProtocolListener,
		Observer {
	private final WildernessAdapter adapter;
	/**
	 * Milliseconds counted since a panel was built. It is static and reset to 0 by every
	 * constructor; each row adds it to its field's stateTime.
	 */
	public static int timeOffset;
	protected ListPanel listHelper;
	/**
	 * Field indexes of checked rows, held as Integer values so removal works by value.
	 */
	private final ArrayList<Integer> selectedIds;
	private Button gainButton;
	private Button selectAllButton;
	private TabWindow parentPanel;

	public WildernessPanel() {
		this(null);
	}

	public WildernessPanel(TabWindow parent) {
		super(GameActivity.instance, parent);
		setTitleRes(R.string.S10088);
		adapter = new WildernessAdapter();
		selectedIds = new ArrayList<Integer>();
		timeOffset = 0;
		// From here on every tick calls update, until unregisterObserver is called.
		SecondTicker.getInstance().registerObserver(EventCodes.WILDERNESS_TICK, this);
		parentPanel = parent;
		
	}

	public void unregisterObserver() {
		SecondTicker.getInstance().deleteObserver(this);
	}

	@Override
	public View createContentView() {
		listHelper = new ListPanel();

		String emptyText = GameActivity.instance.getString(R.string.S10527)
				+ "\n" + GameActivity.instance.getString(R.string.nv01s315);
		listHelper.setEmptyTextString(emptyText);

		ListView listView = listHelper.setAdapter(adapter);

		listView.setDividerHeight(0);
		listView.setVerticalFadingEdgeEnabled(true);
		listView.setSelector(new ColorDrawable(activity.getResources().getColor(R.color.none)));
		listView.setBackgroundColor(activity.getResources().getColor(R.color.none));
		
		return listHelper.getView();
	}

	@Override
	public View createBottomView() {
		RelativeLayout bottomLayout = (RelativeLayout) View.inflate(activity,
				R.layout.widefield_list_bottom, null);
		gainButton = (Button) bottomLayout
				.findViewById(R.id.widefield_list_bottom_button_gain);
		selectAllButton = (Button) bottomLayout
				.findViewById(R.id.widefield_list_bottom_button_seclet_all);

		gainButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// An empty selection does nothing; otherwise the task gets type 1, the selection
				// list itself and this panel.
				if (selectedIds.size() > 0) {
					new TroopDispatchTask(
							(byte) 1, selectedIds,
							WildernessPanel.this).execute();
				}
			}
		});
		selectAllButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				adapter.selectAll(true);
			}
		});

		return bottomLayout;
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
		selectedIds.clear();
		// Selection is reset on every show, so the gain button stays disabled until a row is
		// checked.
		gainButton.setEnabled(false);
		
		// listHelper is null until createContentView runs, so a show before that only resets the
		// selection.
		if (listHelper != null) {
			adapter.reloadItems();
			listHelper.refresh();
			// An empty list hides both buttons. A non-empty list shows them again.
			if(listHelper.isListHidden()){
				gainButton.setVisibility(View.GONE);
				selectAllButton.setVisibility(View.GONE);
			} else {
				gainButton.setVisibility(View.VISIBLE);
				selectAllButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		
	}

	@Override
	public void update(Observable observable, Object arg1) {
		// Each tick adds one second in ms. The field data is not reloaded here; only the rows are
		// redrawn with the new offset.
		timeOffset += 1000;
		if (listHelper != null) {
			listHelper.refresh();
		}
	}

	private class WildernessAdapter extends ThemedListAdapter {
		private ArrayList<FieldInfo> items;

		public WildernessAdapter() {
			super(ThemedListAdapter.BackgroundStyle.translucency);
			items = ((FieldListResponse) GameData.getInstance().getProtocol(
					15006)).fields;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the FieldInfo.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View createItemView(int position, View convertView,
				ViewGroup parent) {
			View view = null;
			WildernessItemHolder holder = null;

			final FieldInfo field = items.get(position);
			final Integer index = field.fieldIndex;

			if (convertView != null) {
				view = convertView;
				holder = (WildernessItemHolder) view.getTag();
			} else {
				view = LayoutInflater.from(activity).inflate(
						R.layout.widerness_item, null);

				holder = new WildernessItemHolder();
				holder.checkBox = (CheckBox) view
						.findViewById(R.id.wildland_action_select);
				holder.nameText = (TextView) view
						.findViewById(R.id.txt_widername);
				holder.posText = (TextView) view
						.findViewById(R.id.txt_widerpos);
				holder.iconImage = (ImageView) view
						.findViewById(R.id.img_widerness);
				holder.levelText = (TextView) view.findViewById(R.id.txt_lv);
				holder.detailButton = (ImageButton) view
						.findViewById(R.id.btn_see_detail);
				holder.specialIcon = (ImageView) view
						.findViewById(R.id.img_special);
				holder.timeText = (TextView) view
						.findViewById(R.id.txt_timeString);
				holder.stateText = (TextView) view
						.findViewById(R.id.txt_field_state);

				view.setTag(holder);
			}

			// Views are reused, so the check state comes from selectedIds and not from the
			// recycled checkbox. The click listener is rebound to this row's index.
			holder.checkBox.setChecked(selectedIds.contains(index));
			final WildernessItemHolder itemHolder = holder;
			holder.checkBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					if (itemHolder.checkBox.isChecked()) {
						if (!selectedIds.contains(index)) {
							selectedIds.add(index);
						}
					} else if (selectedIds.contains(index)) {
						// index is an Integer, so this removes the matching value, not the element
						// at that position: removing 3 from [7, 3] leaves [7].
						selectedIds.remove(index);
					}
					if (selectedIds.size() > 0) {
						gainButton.setEnabled(true);
					} else {
						gainButton.setEnabled(false);
					}
				}
			});

			// fieldType -1 shows the name, the level and a URL image, plus a special icon when its
			// id is not 0. Type -2 uses a fixed name with a URL image. Any other type indexes
			// CityIconTables.buffTextIds and takes its icon from the map tile.
			if (field.fieldType == -1) {
				holder.levelText.setVisibility(View.VISIBLE);
				holder.nameText.setText(field.fieldName);
				holder.levelText.setText(" 等级" + field.fieldLevel);
				String imgUrl = field.fieldImg;
				ImageLoader.showImage(imgUrl, SpriteType.maptile, holder.iconImage);

				int specialIconId = field.specialIcon;

				if (specialIconId == 0) {
					holder.specialIcon.setVisibility(View.GONE);
				} else {
					holder.specialIcon.setVisibility(View.VISIBLE);
					ImageLoader.showImageById(specialIconId, SpriteType.cimelia, holder.specialIcon);
				}
			} else if (field.fieldType == -2) {
				holder.nameText.setText(R.string.nv01s802);
				holder.levelText.setVisibility(View.INVISIBLE);
				String imgUrl = field.fieldImg;
				ImageLoader.showImage(imgUrl, SpriteType.maptile, holder.iconImage);
			} else {
				int type = field.fieldType;
				String nameString = activity
						.getString(CityIconTables.buffTextIds[type]);

				holder.nameText.setText(nameString);
				holder.levelText.setVisibility(View.INVISIBLE);
				// getTileBitmap receives posY before posX.
				holder.iconImage.setImageBitmap(GameActivity.instance
						.getSceneHolder().getMap()
						.getTileBitmap(field.posY, field.posX));

			}

			holder.posText.setText("[" + field.posX + ","
					+ field.posY + "]");
			String stateString = "";
			// Stored time plus the ticked offset, in ms: a stateTime of 5000 after three ticks
			// gives 8000, and formatHms receives 8.
			long cd = field.stateTime + timeOffset;
			// State 2 shows the timer and its label. State 0 and every other state hide the timer
			// and pick one of two labels.
			if (field.fieldState == 2) {
				String timeString = "" + GameUtils.formatHms((int) (cd / 1000));
				holder.timeText.setVisibility(View.VISIBLE);
				holder.timeText.setText(timeString);
				stateString = activity.getResources().getString(
						R.string.S10308);
			} else {
				holder.timeText.setVisibility(View.INVISIBLE);
				if (field.fieldState == 0) {
					stateString = activity.getResources().getString(
							R.string.S09740);
				} else {
					stateString = activity.getResources().getString(
							R.string.S10272);
				}
			}
			holder.stateText.setText(stateString);
			holder.detailButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					// Opens a field action for this tile with the parent tab window, which is null
					// when the no-arg constructor was used.
					new FieldActionTask(field.posX, field.posY, parentPanel)
							.execute();
				}
			});

			return view;
		}

		public void reloadItems() {
			// Takes the list from the current 15006 reply. selectedIds is not trimmed here;
			// onSelected clears it before this runs.
			FieldListResponse field = (FieldListResponse) GameData
					.getInstance().getProtocol(15006);
			items = field.fields;
		}

		class WildernessItemHolder {
			public CheckBox checkBox;
			public ImageView iconImage;
			public TextView nameText;
			public TextView posText;
			public TextView levelText;
			public TextView stateText;
			public TextView timeText;
			public ImageButton detailButton;
			public ImageView specialIcon;
		}

		/**
		 * true adds every field index not yet checked and enables gain only if one was added;
		 * false clears everything and disables gain. The final redraw updates the visible
		 * checkboxes.
		 */
		public void selectAll(boolean needSelectAll) {
			if (needSelectAll) {
				for (int i = 0; i < items.size(); i++) {
					FieldInfo fieldInfo = items.get(i);
					Integer index = fieldInfo.fieldIndex;
					if (!selectedIds.contains(index)) {
						selectedIds.add(index);
						gainButton.setEnabled(true);
					}
				}
			} else {
				selectedIds.clear();
				gainButton.setEnabled(false);
			}
			notifyDataSetChanged();
		}
	}

}
