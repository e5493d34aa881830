/*
 * Feeds a blacklist list view from a local copy of entries and tracks which user ids are ticked
 * while select mode is on. Rows are bound through a view holder that is also the row's click
 * listener. In select mode a click toggles the id and the checkbox; otherwise it starts an
 * ItemUseTask for that user. The owning page's delete button is fetched on setItems and kept
 * enabled only while something is selected.
 */
package app.ui.playerinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import battle.command.ItemUseTask;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.protocol.reply.Entry;
import app.ui.dialog.TabWindow;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseAdapter {

	public List<Entry> items;
	public final Context context;
	public boolean selectMode;
	public List<Long> selectedIds;

	public Button deleteButton;
	public TabWindow parentPage;

	public BlacklistAdapter(Context context, TabWindow parentPage) {
		this.items = new ArrayList<Entry>();
		this.selectedIds = new ArrayList<Long>();
		this.selectMode = false;
		this.context = context;
		this.parentPage = parentPage;
	}

	@Override
	public int getCount() {
		// Each accessor guards against a null list: count 0, item null, id -1.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int idx) {
		return items == null ? null : items.get(idx);
	}

	@Override
	public long getItemId(int idx) {
		return items == null ? -1 : items.get(idx).id;
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		// Rows are redrawn so the checkboxes appear or disappear. Leaving select mode also forgets
		// the selection.
		notifyDataSetChanged();
		if (!selectMode)
			selectedIds.clear();
	}

	/** Replaces the shown entries with the given ones. */
	public void setItems(List<Entry> items) {
		// Entries are copied into the adapter's own list, so later changes to the caller's list do
		// not affect the rows. No notify happens here; BlacklistFragment refreshes the list after
		// calling this.
		this.items.clear();
		for (int i = 0, count = items.size(); i < count; i++) {
			this.items.add(items.get(i));
		}

		if (deleteButton == null) {
			// parentPage must be a BlacklistFragment here or the cast fails. If its bottom view
			// does not exist yet, the lookup is retried on the next call.
			deleteButton = ((BlacklistFragment) parentPage).getDeleteButton();
		}
	}

	public void selectAll() {
		for (int i = 0, count = items.size(); i < count; i++) {
			addSelected(items.get(i).id);
		}
		notifyDataSetChanged();

		if (deleteButton.getVisibility() == View.VISIBLE) {
			deleteButton.setEnabled(hasSelection());
		}
	}

	public boolean hasSelection() {
		return selectedIds.size() > 0;
	}

	public final void addSelected(long id) {
		// The contains check keeps the list free of duplicates, so an id ticked twice is stored
		// once.
		if (!selectedIds.contains(id)) {
			selectedIds.add(id);
		}
	}

	public final void removeSelected(long id) {
		if (selectedIds.contains(id)) {
			// The long argument is boxed to Long, so List.remove(Object) removes by value rather
			// than treating the id as an index.
			selectedIds.remove(id);
		}
	}

	public List<Long> getSelectedIds() {
		return selectedIds;
	}

	public class BlacklistViewHolder implements View.OnClickListener {

		public TextView nameView, allianceView, timeView;
		public ImageView headIcon;
		public long userId;
		public CheckBox checkBox;

		@Override
		public void onClick(View v) {
			SoundPlayer.playButtonSound((byte) 0);

			if (selectMode) {
				boolean checked = checkBox.isChecked();
				if (checked) {
					removeSelected(userId);
				} else {
					addSelected(userId);
				}
				checkBox.setChecked(!checked);

				if (deleteButton.getVisibility() == View.VISIBLE) {
					deleteButton.setEnabled(hasSelection());
				}
			} else {
				ItemUseTask task = new ItemUseTask(userId, parentPage);
				task.execute();
			}
		}

	}

	@Override
	public View getView(int idx, View convertView, ViewGroup parent) {
		BlacklistViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.blacklist_layout, null);
			holder = new BlacklistViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.action_select);
			holder.headIcon = (ImageView) convertView.findViewById(R.id.player_head_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.player_name);
			holder.allianceView = (TextView) convertView.findViewById(R.id.player_alliance_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
			// The holder is both the tag and the click listener, so a recycled row keeps its
			// listener and only userId needs updating on each bind.
			convertView.setOnClickListener(holder);
			convertView.setTag(holder);
		} else {
			holder = (BlacklistViewHolder) convertView.getTag();
		}

		Entry item = items.get(idx);
		if (selectMode) {
			holder.checkBox.setVisibility(View.VISIBLE);

			// Checkbox state is set from selectedIds on every bind because recycled rows carry the
			// previous entry's state.
			holder.checkBox.setChecked(selectedIds.contains(item.id));
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		holder.nameView.setText(item.title);
		holder.allianceView.setText(item.subtitle);
		holder.timeView.setText(GameUtils.formatDate(item.time));
		ImageLoader.showImageById(item.kind, SpriteType.head, holder.headIcon);
		holder.userId = item.id;

		// Even indexes get the light background and odd ones the dark one, so rows 0, 2 and 4
		// alternate with rows 1, 3 and 5.
		int background = idx % 2 == 0 ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark;
		convertView.setBackgroundResource(background);
		return convertView;
	}
}
