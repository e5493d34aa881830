/*
 * A filter form for bourse searches, shown in a scroll window whose parent must be a
 * BourseOrderPage. createScrollContent builds two check boxes that are never both checked, a
 * seller name field, and a five-cell grid of resource types. The grid has one selected cell, held
 * in typeSelected and selectedIndex. The adapter reads these when it draws a cell, and selectType
 * changes them on clicks. The search button reads the widgets and calls submitSearch on the owner.
 * TYPE_KEYS and TYPE_CODES are parallel arrays indexed by grid position.
 */
package app.bourse.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class BourseSiftPage extends SingleScrollWindow {
	/**
	 * Image keys by grid position, matching TYPE_CODES entry for entry.
	 */
	public static final String[] TYPE_KEYS = { "resource_all", "res_0", "res_1", "res_2", "res_3" };
	// -1 stands for all resource types
	public static final byte[] TYPE_CODES = { -1, 0, 1, 2, 3 };

	/**
	 * These three values come from the constructor and are used only to preset the widgets in
	 * createScrollContent.
	 */
	public final boolean unionOnly;
	public final boolean sellerOnly;
	public final byte initialType;

	/**
	 * One flag per grid cell; position 0 starts true to agree with selectedIndex 0, and selectType
	 * keeps exactly one flag true.
	 */
	public final boolean[] typeSelected = { true, false, false, false, false };
	public int selectedIndex = 0;

	public CheckBox unionToggle;
	public CheckBox sellerToggle;
	public TextView sellerName;
	public TypeGridAdapter typeAdapter;

	public final BourseOrderPage orderPage;

	public BourseSiftPage(TabWindow parent, byte type, boolean unionFlag, boolean sellerFlag) {
		super(GameActivity.instance, parent);

		this.initialType = type;
		this.unionOnly = unionFlag;
		this.sellerOnly = sellerFlag;
		// Throws ClassCastException if the parent is any other TabWindow type.
		this.orderPage = (BourseOrderPage) parent;

		setTitleRes(R.string.S60002);
	}

	/**
	 * position must be 0 to 4. typeAdapter must already exist, so this only works after
	 * createScrollContent has set the adapter.
	 */
	public final void selectType(int position) {
		// Clicking the cell that is already selected skips the reset, but the grid is still
		// redrawn below.
		if (position != selectedIndex) {
			selectedIndex = position;

			for (int i = 0; i < typeSelected.length; i++) {
				typeSelected[i] = false;
			}
			typeSelected[position] = true;
		}

		// Redrawing sets each cell's check box from typeSelected. If the user clicks the checked
		// cell and so unchecks it, this puts the tick back.
		typeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSelected() {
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
	public View createBottomView() {
		ViewGroup view = (ViewGroup) View.inflate(activity, R.layout.bourse_bottom_layout, null);

		Button searchButton = (Button) view.findViewById(R.id.bourse_bottom_button);
		searchButton.setText(R.string.S10085);

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				SoundPlayer.playButtonSound((byte) 0);
				// Needs createScrollContent to have run, since the toggles and sellerName are
				// assigned there. The page is always 1, and the name is trimmed.
				orderPage.submitSearch(unionToggle.isChecked(), sellerToggle.isChecked(), 1, TYPE_CODES[selectedIndex],
						sellerName.getText().toString().trim());
			}
		});

		return view;
	}

	@Override
	public View createScrollContent() {
		ViewGroup view = (ViewGroup) View.inflate(activity, R.layout.bourse_sift_layout, null);

		unionToggle = (CheckBox) view.findViewById(R.id.union_toggle);
		sellerToggle = (CheckBox) view.findViewById(R.id.seller_toggle);

		// Checking either box unchecks the other; unchecking does nothing, so the nested call,
		// which passes false, stops there.
		unionToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sellerToggle.setChecked(!isChecked);
				}
			}
		});
		// The listeners are attached first, so if both flags are true, union is checked and then
		// cleared when seller is checked, and seller wins.
		unionToggle.setChecked(unionOnly);

		sellerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					unionToggle.setChecked(!isChecked);
				}
			}
		});
		sellerToggle.setChecked(sellerOnly);

		sellerName = (TextView) view.findViewById(R.id.seller_name);

		GridView grid = (GridView) view.findViewById(R.id.type_grid);
		// A transparent selector hides the grid's own highlight, so only the check boxes show the
		// choice.
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		typeAdapter = new TypeGridAdapter();
		grid.setAdapter(typeAdapter);

		// Presets the cell whose code matches initialType; type 2 gives index 3. With no match,
		// index 0 (all types) stays selected. selectType needs typeAdapter, which is assigned just
		// above.
		for (int i = 0; i < TYPE_CODES.length; i++) {
			if (TYPE_CODES[i] == initialType) {
				selectType(i);
				break;
			}
		}

		return view;
	}

	@Override
	public void onRefresh() {
	}

	public class TypeGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Fixed at five to match the length of TYPE_KEYS and TYPE_CODES.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			// The id is the type code, so position 0 gives -1.
			return TYPE_CODES[position];
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TypeViewHolder holder;
			// Recycled views already carry their holder in the tag, so the child views are looked
			// up only once per view.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.bourse_sift_item, null);
				holder = new TypeViewHolder();

				holder.icon = (ImageView) convertView.findViewById(R.id.res_icon);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.res_select);

				convertView.setTag(holder);
			}
			else {
				holder = (TypeViewHolder) convertView.getTag();
			}

			ImageLoader.showImage(TYPE_KEYS[position], SpriteType.other, holder.icon);
			holder.checkBox.setChecked(typeSelected[position]);
			// A new listener is set on each bind so that a recycled view selects its current
			// position, not the one it was first made for.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clicked) {
					SoundPlayer.playButtonSound((byte) 1);
					selectType(position);
				}
			});

			return convertView;
		}

		public class TypeViewHolder {
			public ImageView icon;
			public CheckBox checkBox;
		}
	}
}
