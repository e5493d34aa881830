/*
 * Shows one level of alarm items as a paged list in a tab, with row selection and batch deletion.
 * All data comes from the shared SettingsProtocol with id 20006. requestPage fills that protocol
 * and sends it. When the reply arrives, onProtocolFinished calls onRefresh on success, which
 * rebuilds the adapter's selection, pull mode and page bar from report.alarmsByLevel,
 * report.version and report.total. createContentView must run before createBottomView, because the
 * bottom view wires listeners onto pullView. The adapter's selected array is index-aligned with
 * the current list, and deleteSelectedReports maps it back to item ids.
 */
package app.ui.intelligence;

import app.army.task.ArmyJoinTask;
import app.army.task.CityTroopTask;
import app.battle.dialog.MessageDialog;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.AlarmItem;
import app.net.packet.SettingsProtocol;
import app.core.request.ActionRequest;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

public class GridCell extends TabWindow implements ProtocolListener {
	/**
	 * Key into report.alarmsByLevel; it also picks the title and empty text: 1 gives report, 2
	 * gives return, and any other value gives event.
	 */
	public final byte type;
	public PullRefreshPanel pullView;
	public ReportListAdapter adapter;
	public PageBar selectBar;
	/**
	 * Set to 0 by the two-argument constructor (request by level only) and to 1 by the range
	 * constructor (request also sends startIndex and endIndex).
	 */
	public byte mode;
	public int startIndex;
	public int endIndex;
	/**
	 * Replaced by ReportListAdapter.initSelection on every refresh. Its version field is read as
	 * the current page number and total as the page count.
	 */
	public SettingsProtocol report = (SettingsProtocol) GameData.getInstance().getProtocol(
			20006);

	public GridCell(final TabWindow parent, byte type) {
		super(GameActivity.instance, parent);
		this.type = type;
		mode = 0;
		applyTitle();
	}

	public GridCell(final TabWindow parent, byte type, int startIndex,
			int endIndex) {
		super(GameActivity.instance, parent);
		this.type = type;
		mode = 1;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		applyTitle();
	}

	/**
	 * Requests the given page of alarms, either by level only or by level
	 * and index range.
	 * 
	 * @param page
	 *            page to request
	 */
	public final void requestPage(int page) {
		SettingsProtocol report = (SettingsProtocol) GameData.getInstance().getProtocol(
				20006);
		// Any mode other than 1 falls back to the level-only request.
		if (mode != 1) {
			report.setLevelOnly(type, page);
		} else {
			report.setLevelRange(type, page, startIndex, endIndex);
		}
		// The loading overlay shown here is hidden in onProtocolFinished when the 20006 reply
		// comes back.
		GameActivity.instance.showLoading();
		GameData.getInstance().sendRequest(this, 20006);
	}

	public void applyTitle() {
		setTitleRes(type == 1 ? R.string.type_report
				: type == 2 ? R.string.type_return
						: R.string.type_event);
	}

	// Allows pulling only towards pages that exist.
	public final void updatePullMode() {
		// Example with version as the page: page 1 of 3 gives PULL_FROM_END (pull up for page 2);
		// page 2 of 3 gives BOTH; page 3 of 3 gives PULL_FROM_START. Page 1 with total 0 or 1
		// gives DISABLED.
		int page = report.version;
		int total = report.total;
		PullToRefreshBase.Mode pullMode;
		if (page <= 1) {
			if (page >= total) {
				pullMode = PullToRefreshBase.Mode.DISABLED;
			} else {
				pullMode = PullToRefreshBase.Mode.PULL_FROM_END;
			}
		} else if (page < total) {
			pullMode = PullToRefreshBase.Mode.BOTH;
		} else {
			pullMode = PullToRefreshBase.Mode.PULL_FROM_START;
		}
		pullView.setMode(pullMode);
	}

	@Override
	public View createContentView() {
		pullView = new PullRefreshPanel();
		pullView.setDividerHeight(0);
		pullView.setEmptyTextResId(type == 1 ? R.string.no_report_info
				: type == 2 ? R.string.no_return_info
						: R.string.no_event_info);
		// The adapter constructor already loads the current list and sizes its selection array, so
		// the empty state below reflects real data.
		adapter = new ReportListAdapter();
		pullView.setAdapter(adapter);
		pullView.updateEmptyState();
		return pullView.getView();
	}

	@Override
	public View createBottomView() {
		selectBar = new PageBar(activity);
		View view = View.inflate(activity, R.layout.alliance_bottom_layout,
				null);
		final Button editButton = (Button) view.findViewById(R.id.btn_edit);
		final LinearLayout editLayout = (LinearLayout) view
				.findViewById(R.id.layout_edit);
		// pullView is created in createContentView, which must have run first or this call throws
		// NullPointerException. onPullUpToRefresh asks for the page after report.version and
		// onPullDownToRefresh for the one before; updatePullMode keeps both inside 1..total.
		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestPage(report.version + 1);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestPage(report.version - 1);
			}
		});
		// Sets the initial pull directions from the page data already held, before any reply
		// arrives.
		updatePullMode();
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// Select mode 0 makes every row show its checkbox. The edit button then gives way
				// to the layout holding select all, delete and done.
				if (adapter != null) {
					adapter.setSelectMode(0);
					editButton.setVisibility(View.GONE);
					editLayout.setVisibility(View.VISIBLE);
				}

			}
		});
		Button selectAll = (Button) view.findViewById(R.id.btn_select_all);
		selectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				if (adapter != null) {
					// Only raises a flag and redraws the list; each row bind then marks every
					// entry selected.
					adapter.enableSelectAll();
				}

			}
		});
		Button delete = (Button) view.findViewById(R.id.btn_delete);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// With nothing checked, no confirmation dialog is shown.
				if (adapter == null || !adapter.hasSelection()) {
					return;
				}

				final MessageDialog dialog = new MessageDialog(
						activity, R.string.delete_confirm) {
					@Override
					public void onOkClicked() {
						// The delete request is sent before the superclass handles the OK click.
						deleteSelectedReports();

						super.onOkClicked();
					}
				};
				AlertManager.show(activity, dialog);

			}
		});
		Button done = (Button) view.findViewById(R.id.btn_done);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				if (adapter != null) {
					// Back to mode 1, which hides the checkboxes; the flags and selectAll are
					// cleared so old picks do not survive into the next edit.
					adapter.setSelectMode(1);
					adapter.cancelSelection();
					editButton.setVisibility(View.VISIBLE);
					editLayout.setVisibility(View.GONE);
				}

			}
		});

		selectBar.setListener(new PageBar.PageSelectListener() {

			@Override
			public void onPageSelected(int currentPage) {
				requestPage(currentPage);
			}
		});
		// Seeds the page bar with the page data as it stands now; onRefresh updates it after each
		// reply.
		selectBar.setCurrentPage(report.version);
		selectBar.setPageAmount(report.total);
		selectBar.setContent(view);
		return selectBar.getRoot();
	}

	public final void deleteSelectedReports() {
		// Index i of the flags matches index i of the level list. The size check skips flags past
		// the current list end. Example: flags [true,false,true] over three items collect the ids
		// of items 0 and 2.
		boolean selectedStates[] = adapter.getSelectedStates();
		List<Long> ids = new ArrayList<Long>(selectedStates.length);
		List<AlarmItem> reports = this.report.alarmsByLevel.get(type);
		for (int i = 0; i < selectedStates.length; i++) {
			if (selectedStates[i] && reports.size() > i) {
				ids.add(reports.get(i).id);
			}
		}
		// The collected ids, possibly none, go to CityTroopTask along with 0, in a request owned
		// by this page.
		ActionRequest request = new ActionRequest();
		request.owner = this;
		new CityTroopTask(request, ids, 0).execute();
	}

	@Override
	public void onSelected() {

	}

	@Override
	public void onDeselected() {

	}

	@Override
	public void onRefresh() {
		// Clearing first also resets the selectAll flag, so a redraw does not re-check every row
		// of the new page.
		if (adapter != null) {
			adapter.cancelSelection();
		}
		if (pullView != null) {
			// initSelection replaces the flag array with one sized to the new list, so earlier
			// selections are dropped rather than shifted onto other rows.
			adapter.initSelection();
			pullView.refreshList();
		}
		updatePullMode();
		selectBar.setCurrentPage(report.version);
		selectBar.setPageAmount(report.total);
	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Only replies whose protocolId equals 20006 are handled. The pull spinner and loading
		// overlay end on success and failure alike. stateCode 1 reloads the list, and any other
		// code shows errorMessage as a toast.
		if (protocol.protocolId == 20006) {
			// The pull spinner and loading overlay end on success and failure alike.
			pullView.refreshComplete();
			GameActivity.instance.hideLoading();
			if (protocol.stateCode == 1) {
				this.onRefresh();
			} else {
				MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
			}
		}
	}

	/**
	 * Binds the alarm list of level type to rows. selectMode 1 hides the checkboxes and 0 shows
	 * them. The selected array runs parallel to reports, and the selectAll flag is reapplied on
	 * each row bind.
	 */
	public class ReportListAdapter extends BaseAdapter {
		public int selectMode = 1;
		public ArrayList<AlarmItem> reports;
		public boolean[] selected;
		public boolean selectAll = false;

		public ReportListAdapter() {
			this.initSelection();
		}

		public void cancelSelection() {
			selectAll = false;
			setAllSelected(false);
		}

		public boolean[] getSelectedStates() {
			return selected;
		}

		public boolean hasSelection() {
			for (int i = 0; i < selected.length; i++) {
				if (selected[i]) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Fetches the protocol again and stores it in the outer report field, so the page reads
		 * the same instance it lists.
		 */
		public void initSelection() {
			GridCell.this.report = (SettingsProtocol) GameData.getInstance().getProtocol(
					20006);
			reports = report.alarmsByLevel.get(type);

			selected = new boolean[reports.size()];
		}

		@Override
		public int getCount() {
			return reports.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the AlarmItem; rows read from reports
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Context context = activity;
			View view;
			final ReportItemHolder rowHolder;
			// A recycled row keeps its holder in the view tag, so views are looked up only when a
			// row is first inflated.
			if (convertView == null) {
				rowHolder = new ReportItemHolder();
				view = View.inflate(activity,
						R.layout.intell_report_item_layout, null);
				rowHolder.intelIcon = (ImageView) view
						.findViewById(R.id.img_intell_icon);
				rowHolder.reportName = (TextView) view
						.findViewById(R.id.txt_report_name);
				rowHolder.departureIcon = (ImageView) view
						.findViewById(R.id.img_departure_icon);
				rowHolder.departureName = (TextView) view
						.findViewById(R.id.txt_departure_name);
				rowHolder.departurePos = (TextView) view
						.findViewById(R.id.txt_departure_pos);
				rowHolder.targetIcon = (ImageView) view
						.findViewById(R.id.img_target_icon);
				rowHolder.targetType = (TextView) view
						.findViewById(R.id.txt_target_type);
				rowHolder.targetPos = (TextView) view
						.findViewById(R.id.txt_target_pos);
				rowHolder.selectBox = (CheckBox) view
						.findViewById(R.id.cbx_intell_select);
				rowHolder.remainTime = (TextView) view
						.findViewById(R.id.txt_remain_time);
				rowHolder.clickView = view.findViewById(R.id.click_view);
				rowHolder.infoLayout = view.findViewById(R.id.info_layout);
				view.setTag(rowHolder);
			} else {
				view = convertView;
				rowHolder = (ReportItemHolder) view.getTag();
			}
			if (selectMode == 1) {
				rowHolder.selectBox.setVisibility(View.GONE);
			} else {
				rowHolder.selectBox.setVisibility(View.VISIBLE);
			}
			AlarmItem item = reports.get(position);
			rowHolder.reportId = item.id;
			ImageLoader.showImage(
					IntelligenceItemUtil.getTargetIconName(item.extraCode),
					SpriteType.intelligence, rowHolder.intelIcon);
			IntelligenceItemUtil.loadIcon(rowHolder.departureIcon,
					item.severity, item.note);
			IntelligenceItemUtil.loadIcon(rowHolder.targetIcon, item.category,
					item.deviceName);
			int color;
			// subType 1 is set when the row is clicked, so opened rows draw all their texts gray.
			if (item.subType == 1) {
				color = activity.getResources().getColor(R.color.gray);
				rowHolder.reportName.setTextColor(color);
				rowHolder.departureName.setTextColor(color);
				rowHolder.departurePos.setTextColor(color);
				rowHolder.targetType.setTextColor(color);

			} else {
				color = context.getResources().getColor(R.color.golden);
				// Codes -5, -4 and -3 fall through to the red case along with 1, 2 and 11; 0 gets
				// its own color and every other code gets 0xFFFFD600.
				switch (item.extraCode) {
				case -5:
				case -4:
				case -3:

				case 1:
				case 2:
				case 11:
					color = 0xFFFF0000;
					break;
				case 0:
					color = -2687232;
					break;
				default:
					color = 0xFFFFD600;
				}
				rowHolder.reportName.setTextColor(color);
				color = activity.getResources()
						.getColor(R.color.white);
				rowHolder.departureName.setTextColor(color);
				rowHolder.targetType.setTextColor(color);
				color = activity.getResources().getColor(
						R.color.window_content_number);
				rowHolder.departurePos.setTextColor(color);

			}
			// Here color is gray for opened rows and window_content_number otherwise, so the
			// position and time follow the departure position's color.
			rowHolder.targetPos.setTextColor(color);
			rowHolder.remainTime.setTextColor(color);
			// Codes 12, 13, -12 and -13 hide the whole info block.
			switch (item.extraCode) {
			case -12:
			case -13:
			case 12:
			case 13:
				rowHolder.infoLayout.setVisibility(View.GONE);
				break;
			default:
				rowHolder.infoLayout.setVisibility(View.VISIBLE);
				break;
			}

			rowHolder.reportName.setText(item.owner);
			rowHolder.departureName.setText(item.text);

			rowHolder.departurePos.setText("[" + item.code + "," + item.index
					+ "]");

			rowHolder.targetType.setText(item.content);
			rowHolder.targetPos.setText("[" + item.startPos + ","
					+ item.endPos + "]");
			rowHolder.targetPos.setVisibility(View.VISIBLE);
			// For codes 14 and 20 the target position set just above is hidden again.
			switch (item.extraCode) {
			case 14:
			case 20:
				rowHolder.targetType.setText(item.content);
				rowHolder.targetPos.setVisibility(View.GONE);
				break;
			}
			rowHolder.remainTime.setText(GameUtils.formatDateTime(item.serial));
			// A new listener is set on each bind because the position it captures changes when the
			// row is recycled. Unchecking any box clears selectAll, so later binds stop
			// re-checking every row.
			rowHolder.selectBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					boolean checked = rowHolder.selectBox.isChecked();
					selected[position] = checked;
					if (!checked) {
						selectAll = false;
					}
				}
			});
			// While selectAll is set, every flag becomes true on each bind, so all rows draw
			// checked until an uncheck or cancelSelection.
			if (selectAll) {
				this.selectAllItems();
			}
			rowHolder.selectBox.setChecked(selected[position]);
			// A click marks the item opened (subType 1) in the protocol's level list, then starts
			// ArmyJoinTask with the item's id, detail and the item itself.
			rowHolder.clickView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					SettingsProtocol report = (SettingsProtocol) GameData
							.getInstance().getProtocol(20006);
					report.alarmsByLevel.get(type).get(position).subType = 1;
					AlarmItem item = reports.get(position);
					ActionRequest request = new ActionRequest();
					request.detail = item.detail;
					request.id = item.id;
					request.item = item;
					request.owner = GridCell.this;
					new ArmyJoinTask(request).execute();
				}
			});

			return view;
		}

		public final void selectAllItems() {
			setAllSelected(true);
		}

		public final void setAllSelected(boolean state) {
			for (int i = 0; i < selected.length; i++) {
				selected[i] = state;
			}
		}

		public void enableSelectAll() {
			this.selectAll = true;
			notifyDataSetChanged();
		}

		public void setSelectMode(int mode) {
			selectMode = mode;
			notifyDataSetChanged();
		}
	}

	/**
	 * View cache for one report row; reportId is overwritten on every bind with the bound item's
	 * id.
	 */
	public class ReportItemHolder {
		public ImageView intelIcon;
		public TextView reportName;
		public ImageView departureIcon;
		public TextView departureName;
		public TextView departurePos;
		public ImageView targetIcon;
		public TextView targetType;

		public long reportId;
		public TextView targetPos;
		public CheckBox selectBox;
		public TextView remainTime;
		public List<Boolean> selectedStates = new ArrayList<Boolean>(
				10);
		public View clickView;
		public View infoLayout;
	}

}
