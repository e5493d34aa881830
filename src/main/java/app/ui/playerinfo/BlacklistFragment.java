/*
 * Blacklist tab that loads entries through request 1020 when the tab is selected. It shows them
 * via BlacklistAdapter in a pull panel with pulling disabled, and offers an edit mode for deleting
 * several entries at once. Confirming deletion in a MessageDialog sends a BlacklistDeleteRequest,
 * which calls onDeleted once the list is reloaded. refreshData is the one place that fills the
 * list and counter and leaves edit mode.
 */
package app.ui.playerinfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.battle.dialog.MessageDialog;
import app.game.action.SoundPlayer;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.protocol.reply.SortedItemsReply;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * Blacklist page.
 * 
 */
public class BlacklistFragment extends TabWindow implements ProtocolListener, View.OnClickListener, BlacklistCallback {

	public PullRefreshPanel refreshView;
	public BlacklistAdapter adapter;

	public Button selectAllButton, deleteButton, editButton, doneButton;
	public TextView countText;

	public BlacklistFragment(TabWindow parentTab) {
		super(GameActivity.instance, parentTab);
		setTitleRes(R.string.nv01s687);

		// The adapter gets this page so it can fetch the delete button and pass the page to
		// ItemUseTask.
		this.adapter = new BlacklistAdapter(activity, this);
	}

	@Override
	public View createContentView() {
		refreshView = new PullRefreshPanel();

		refreshView.setEmptyTextResId(R.string.nv01s689);
		refreshView.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
		refreshView.setDividerHeight(0);
		refreshView.setAdapter(adapter);
		return refreshView.getView();
	}

	@Override
	public View createBottomView() {
		View bottomView = View.inflate(activity, R.layout.blacklist_operate_layout, null);

		countText = (TextView) bottomView.findViewById(R.id.text_view_number);
		editButton = (Button) bottomView.findViewById(R.id.edit_button);
		selectAllButton = (Button) bottomView.findViewById(R.id.select_all_button);
		deleteButton = (Button) bottomView.findViewById(R.id.delete_button);
		doneButton = (Button) bottomView.findViewById(R.id.done_button);

		editButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);

		return bottomView;
	}

	@Override
	public void onSelected() {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		activity.showLoading();
		// The reply arrives in onProtocolFinished. Loading stays shown until refreshData or the
		// error branch hides it.
		GameData.getInstance().register(this, 1020);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		if (protocol.stateCode == 1) {
			// Only 1020 is handled.
			switch (protocol.protocolId) {
			case 1020:
				refreshData();
				break;
			}
		} else {
			activity.hideLoading();
			MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
		}
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.playButtonSound((byte) 0);
		int id = v.getId();
		if (id == R.id.edit_button) {
			setEditMode(true);
		} else if (id == R.id.select_all_button) {
			adapter.selectAll();
		} else if (id == R.id.delete_button) {
			// The message shown depends on whether select mode is on when delete is pressed.
			AlertManager.show(activity, new MessageDialog(activity, adapter.isSelectMode() ? R.string.nv01s703
					: R.string.nv01s691) {
				@Override
				public void onOkClicked() {
					super.onOkClicked();

					BlacklistDeleteRequest request = new BlacklistDeleteRequest();
					request.setUsers(adapter.getSelectedIds(), BlacklistFragment.this);
					request.execute();
				}
			});
		} else if (id == R.id.done_button) {
			setEditMode(false);
		}
	}

	public Button getDeleteButton() {
		return deleteButton;
	}

	@Override
	public void onDeleted() {
		// Rebuilds the rows from the 1020 request that BlacklistDeleteRequest made before calling
		// back.
		refreshData();
		MainSceneUi.getInstance().animToast.show(R.string.nv01s692);
	}

	public void setEditMode(boolean enter) {
		// Entering edit mode swaps the edit button for select all, delete and done. Delete starts
		// disabled until the adapter ticks a row.
		editButton.setVisibility(enter ? View.GONE : View.VISIBLE);
		selectAllButton.setVisibility(enter ? View.VISIBLE : View.GONE);
		deleteButton.setVisibility(enter ? View.VISIBLE : View.GONE);
		if (enter) {
			deleteButton.setEnabled(false);
		}
		doneButton.setVisibility(enter ? View.VISIBLE : View.GONE);
		adapter.setSelectMode(enter);
	}

	public void refreshData() {
		// The object GameData returns for 1020 is read as the reply holding the total, page and
		// entries.
		SortedItemsReply rank = (SortedItemsReply) GameData.getInstance().createRequest(1020);

		countText.setText(GameActivity.instance.getString(R.string.nv01s690, rank.total, rank.page));

		// refreshView is null until createContentView has run. The counter and edit mode are still
		// updated.
		if (refreshView != null) {
			adapter.setItems(rank.entries);
			refreshView.refreshList();
		}
		activity.hideLoading();
		// Every refresh, including the one after a deletion, leaves edit mode and clears the
		// selection.
		setEditMode(false);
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
	public void onUnblocked() {
	}
}
