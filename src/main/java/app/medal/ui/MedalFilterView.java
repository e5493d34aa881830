/*
 * Shows a scrolling dialog with two grids of check boxes, one for unit types and one for effects,
 * where each grid keeps at most one cell checked. The grid adapters bind each cell to the shared
 * selectedType and selectedEffect indexes through MedalFilterCheckListener, with -1 meaning
 * nothing is chosen. On confirm, the indexes become a type id and an effect criterion. These go
 * either to an ArmyMedalPage, followed by a 12012 request, or to a TreasureBagPage, depending on
 * which constructor built the view. The window then goes back and loading is shown.
 */
package app.medal.ui;

import app.battle.popup.TreasureBagPage;
import app.net.GameData;
import app.ui.dialog.SingleScrollWindow;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class MedalFilterView extends SingleScrollWindow {

	private static final int CONDITION_TYPE = 0;

	private static final int CONDITION_EFFECT = 1;

	private Button confirmButton;

	/**
	 * Position in typeNames of the checked type cell, or -1. On confirm it indexes typeIds, so it
	 * must stay below typeIds.length.
	 */
	private int selectedType = -1;

	/**
	 * Position in effectNames of the checked effect cell, or -1. It is converted to a criterion on
	 * confirm rather than sent as is.
	 */
	private int selectedEffect = -1;

	private EffectGridAdapter effectAdapter;

	private TypeGridAdapter typeAdapter;

	private ArmyMedalPage listener; //管辖排序请求

	private String[] effectNames = {"生命", "对地", "对海", "对空", "对防", "防御", "射程",
			"速度", "攻速", };

	private String[] typeNames = { "步兵", "摩托化骑兵", "装甲车", "轻型坦克", "重型坦克",
			"突击炮", "火箭", "侦察机", "歼击机", "轰炸机", "驱逐舰", "潜艇", "战列舰", "航母",
			"特种兵", "高炮", "导弹车", "攻击机", "截击机", };
	/**
	 * Parallel to typeNames: both hold 19 entries, and the id at a position is what gets sent for
	 * the name at that position, so position 15 sends 30.
	 */
	private int[] typeIds = { 1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
			16, 30, 31, 32, 33 };

	private TreasureBagPage treasureBagPage;

	/**
	 * Only one of listener and treasureBagPage is set per instance, and the confirm button checks
	 * listener first to pick its path.
	 */
	public MedalFilterView(final GameActivity activity,
			final ArmyMedalPage listener) {
		super(activity, listener);
		this.listener = listener;
	}

	public MedalFilterView(final GameActivity activity,
			final TreasureBagPage owner) {
		super(activity, owner.getOwner());
		this.treasureBagPage = owner;
	}

	@Override
	public View createBottomView() {
		final LinearLayout layout = new LinearLayout(this.activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.confirmButton = new Button(this.activity);
		this.confirmButton
				.setBackgroundResource(R.drawable.button_selector_normal);
		this.confirmButton.setTextColor(Color.WHITE);
		this.confirmButton.setText(R.string.S10470);
		this.confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int criterion = -1;
				// Effect positions 0 to 5 become criteria 1 to 6, and positions 6 to 8 become 8 to
				// 10. For example, position 2 gives 3 and position 6 gives 8; no selection leaves
				// -1.
				if (MedalFilterView.this.selectedEffect >= 6) {
					criterion = MedalFilterView.this.selectedEffect + 2;
				} else if (MedalFilterView.this.selectedEffect != -1) {
					criterion = MedalFilterView.this.selectedEffect + 1;
				}
				if (MedalFilterView.this.listener != null) { // 由请求
					// A missing type is sent as -1 and otherwise as the id at the selected
					// position, so both paths receive the same pair.
					MedalFilterView.this.listener.requestSort(
							(MedalFilterView.this.selectedType != -1) ? MedalFilterView.this.typeIds[MedalFilterView.this.selectedType]
									: -1, criterion);
					// requestSort runs before this request is issued, and the same page receives
					// the reply.
					GameData.getInstance().request(MedalFilterView.this.listener,
							12012);
				} else if (MedalFilterView.this.treasureBagPage != null) { //由接口
					MedalFilterView.this.treasureBagPage.applySort(
							(MedalFilterView.this.selectedType != -1) ? MedalFilterView.this.typeIds[MedalFilterView.this.selectedType]
									: -1, criterion);
				}
				// Runs on both paths, and also when neither target is set.
				baseWindow.goBack();
				MedalFilterView.this.activity.showLoading();
			}
		});
		layout.addView(this.confirmButton);
		return layout;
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
	public void onSelected() {

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public View createScrollContent() {
		final View rootView = View.inflate(this.activity,
				R.layout.medal_filter_conditions_layout, null);
		final GridView typeGrid = (GridView) rootView
				.findViewById(R.id.medal_filter_type_grid);
		final GridView effectGrid = (GridView) rootView
				.findViewById(R.id.medal_filter_effect_grid);
		// The adapters are created here, so check events, which call notifyDataSetChanged on them,
		// can only arrive after this method has run.
		this.typeAdapter = new TypeGridAdapter();
		this.effectAdapter = new EffectGridAdapter();
		typeGrid.setAdapter(this.typeAdapter);
		effectGrid.setAdapter(this.effectAdapter);
		return rootView;
	}

	// keeps the checked cell of a grid as the current selection
	class MedalFilterCheckListener implements CompoundButton.OnCheckedChangeListener {

		/**
		 * Set to the cell's position on every bind, and kept with the view through its tag.
		 */
		private int index;
		/**
		 * CONDITION_TYPE sends changes to selectedType; any other value, CONDITION_EFFECT in
		 * practice, sends them to selectedEffect.
		 */
		private int kind;
		private TextView label;
		private CheckBox checkBox;

		MedalFilterCheckListener(final int index, final int type) {
			this.index = index;
			this.kind = type;
		}

		@Override
		public void onCheckedChanged(final CompoundButton button,
				final boolean checked) {
			switch (this.kind) {
			case CONDITION_TYPE: {
				// Checking a cell makes it the selection and rebinds the grid, which unchecks the
				// cell checked before. That uncheck event leaves the selection alone because its
				// index no longer matches.
				if (checked) {
					MedalFilterView.this.selectedType = this.index;
					MedalFilterView.this.typeAdapter.notifyDataSetChanged();
				} else if (MedalFilterView.this.selectedType == this.index) {
					MedalFilterView.this.selectedType = -1;
				}
				break;
			}
			default: {
				if (checked) {
					MedalFilterView.this.selectedEffect = this.index;
					MedalFilterView.this.effectAdapter.notifyDataSetChanged();
				} else if (MedalFilterView.this.selectedEffect == this.index) {
					MedalFilterView.this.selectedEffect = -1;
				}
				break;
			}
			}
		}
	}

	class EffectGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return MedalFilterView.this.effectNames.length;
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			MedalFilterCheckListener listener = null;
			View view = null;
			if (convertView == null) {
				// Cells of the effect grid report as CONDITION_EFFECT and therefore write
				// selectedEffect.
				listener = new MedalFilterCheckListener(position,
						CONDITION_EFFECT);
				view = View
						.inflate(MedalFilterView.this.activity,
								R.layout.medal_filter_condition, null);
				listener.label = (TextView) view
						.findViewById(R.id.medal_filter_text);
				listener.checkBox = (CheckBox) view
						.findViewById(R.id.medal_filter_check);
				listener.checkBox.setOnCheckedChangeListener(listener);
				view.setTag(listener);
			} else {
				listener = (MedalFilterCheckListener) convertView.getTag();
				view = convertView;
				// The recycled listener is moved to the new position before setChecked, because
				// setChecked fires onCheckedChanged with this index. Since the checked state is
				// computed from the selection, that event never changes it.
				listener.index = position;
			}
			listener.label
					.setText(MedalFilterView.this.effectNames[position]);
			listener.checkBox
					.setChecked(MedalFilterView.this.selectedEffect == position);
			return view;
		}

	}

	class TypeGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return MedalFilterView.this.typeNames.length;
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			MedalFilterCheckListener listener = null;
			View view = null;
			if (convertView == null) {
				// Cells of the type grid report as CONDITION_TYPE and therefore write
				// selectedType.
				listener = new MedalFilterCheckListener(position,
						CONDITION_TYPE);
				view = View
						.inflate(MedalFilterView.this.activity,
								R.layout.medal_filter_condition, null);
				listener.label = (TextView) view
						.findViewById(R.id.medal_filter_text);
				listener.checkBox = (CheckBox) view
						.findViewById(R.id.medal_filter_check);
				listener.checkBox.setOnCheckedChangeListener(listener);
				view.setTag(listener);
			} else {
				listener = (MedalFilterCheckListener) convertView.getTag();
				view = convertView;
				// Same order as the effect grid: index first, then setChecked, so the event caused
				// by binding agrees with selectedType.
				listener.index = position;
			}
			listener.label.setText(MedalFilterView.this.typeNames[position]);
			listener.checkBox
					.setChecked(MedalFilterView.this.selectedType == position);
			return view;
		}

	}
}
