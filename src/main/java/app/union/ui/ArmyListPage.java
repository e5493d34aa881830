/*
 * A tab window that lets the player set a count for each item of the cached 5057 list packet with
 * per-row sliders, then sends the picks along with the id given at construction. The list is paged
 * locally through pageItems, ten rows at a time. Pull gestures and the PageBar change pageIndex,
 * then updatePagination and refreshList redraw from the cached packet. Slider values are kept in
 * armyCounts by item id, so they survive page changes. The confirm button sends the nonzero counts
 * as packet 5058; its reply leads to a 5057 reply, which hides the main view and shows a toast.
 */
package app.union.ui;

import app.list.PullRefreshPanel;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.TreasureItem;
import app.net.message.data.PairMapPacket;
import app.net.message.data.ServerListPacket;
import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 兵团列表页
 */
public class ArmyListPage extends TabWindow implements ProtocolListener {

	/** 列表组件 **/
	public PullRefreshPanel refreshView;
	public ArmyAdapter adapter;
	public PageBar pager;

	/** 各物品的分配数量 **/
	public HashMap<Integer, TreasureItem> armyCounts = new HashMap<Integer, TreasureItem>();

	/** 上级窗口 **/
	public UnionMainPage parentPage;

	/** 页码 **/
	public int pageIndex = 0;

	/** 每页条目数 **/
	public int pageSize = 10;

	/** 当前页条目 **/
	public ArrayList<TreasureItem> pageItems;
	/**
	 * Total pages the pager shows; set once in the constructor from the packet size.
	 */
	public int pageCount;

	/** 当前兵团ID **/
	public long torvaNorId;

	public ArmyListPage(GameActivity activity, TabWindow parent, long id,
			UnionMainPage unionPage) {
		super(activity, parent);
		setTitleRes(R.string.nv01s753);

		// 初始化分页
		pageItems = new ArrayList<TreasureItem>();
		ServerListPacket treasureList = (ServerListPacket) GameData
				.getInstance().get(5057);
		// Example: 25 items gives 25 / 10 = 2, plus 1, so 3 pages with indexes 0 to 2.
		pageCount = (treasureList.servers.size() / pageSize) + 1;
		pageIndex = 0;
		torvaNorId = id;
		// pageItems must already exist because loadPage clears it; loadPage reads only the packet,
		// so armyCounts can be filled afterwards.
		loadPage(pageIndex);

		// Each id gets a new TreasureItem starting at count 0, so slider picks are stored apart
		// from the packet's items; a repeated id keeps the last entry.
		for (int i = 0; i < treasureList.count; i++) {
			TreasureItem send = treasureList.servers.get(i);
			TreasureItem item = new TreasureItem();
			item.id = send.id;
			item.name = send.name;
			item.count = 0;
			armyCounts.put(send.id, item);
		}
		parentPage = unionPage;
	}

	/**
	 * 加载指定页码的项
	 */
	public void loadPage(int pageIndex) {
		ServerListPacket treasureList = (ServerListPacket) GameData
				.getInstance().get(5057);
		pageItems.clear();
		// Copies the slice [pageIndex*pageSize, (pageIndex+1)*pageSize) cut at the list end; with
		// 25 items, page 2 holds items 20 to 24, and a page past the end leaves the list empty.
		for (int i = pageIndex * pageSize; i < pageSize * (pageIndex + 1)
				&& i < treasureList.servers.size(); i++) {
			pageItems.add(treasureList.servers.get(i));
		}
	}

	/**
	 * 刷新当前页
	 */
	public final void refreshList() {
		// The pull animation is ended before the reload; the scroll goes back to the top only when
		// there are rows.
		refreshView.refreshComplete();
		loadPage(pageIndex);
		refreshView.refreshList();
		if (refreshView.getCount() > 0) {
			refreshView.setSelection(0);
		}
	}

	/**
	 * 更新导航条
	 */
	public void updatePagination() {
		// Pull modes follow the position: one page allows no pull, the first of several pages
		// allows only pull-up, a middle page allows both, and the last page allows only pull-down.
		// With 3 pages, index 0 gives PULL_FROM_END, 1 gives BOTH and 2 gives PULL_FROM_START.
		pager.resetInput();
		if (pageIndex == 0) {
			if (pageIndex + 1 == pageCount) {
				((PullRefreshPanel) refreshView)
						.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				((PullRefreshPanel) refreshView)
						.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else if (pageIndex + 1 < pageCount) {
			((PullRefreshPanel) refreshView)
					.setRefreshMode(PullToRefreshBase.Mode.BOTH);
		} else {
			((PullRefreshPanel) refreshView)
					.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		// The pager counts from 1, while pageIndex counts from 0.
		pager.setCurrentPage(pageIndex + 1);
		pager.setPageAmount(pageCount);
	}

	/**
	 * 物品分配列表的适配器
	 */
	public class ArmyAdapter extends BaseAdapter {

		/**
		 * Item id mapped to the last value a slider was released at; when a row is rebound, this
		 * wins over armyCounts.
		 */
		public HashMap<Integer, Integer> pendingProgress = new HashMap<Integer, Integer>();

		@Override
		public int getCount() {
			if (pageItems == null)
				return 0;
			return pageItems.size();
		}

		@Override
		public Object getItem(int position) {
			if (pageItems == null)
				return null;
			return pageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View ve, ViewGroup parent) {
			View root = ve;
			final TreasureItem item = pageItems.get(position);
			ViewHolder holder;
			// A row is inflated only when there is no recycled view; its slider starts at the
			// range 0 to item.count, and the holder is stored in the view tag for reuse.
			if (root == null) {
				root = View
						.inflate(
								activity,
								R.layout.dialog_map_expedition_content_army_list_item,
								null);
				holder = new ViewHolder(item);
				holder.portrait = (ImageView) root
						.findViewById(R.id.dialog_map_expedition_army_list_item_imageview_army_head_portrait);
				LinearLayout layout = (LinearLayout) root
						.findViewById(R.id.dialog_map_expedition_army_list_item_linearlayout_seekbar_army_amount);
				holder.seekBar = new GameSeekBar(activity, holder, 0,
						item.count);
				holder.seekBar.setProgress(0);
				holder.seekBar.setRightLabel1Text("0");
				holder.seekBar.setMinText("");
				layout.addView(holder.seekBar);
				holder.checkBox = (CheckBox) root
						.findViewById(R.id.distribution_button);
				holder.checkBox.setVisibility(View.GONE);
				root.setTag(holder);
			} else {
				holder = (ViewHolder) root.getTag();
			}
			// A recycled holder still points at the item it was built for, and onTrackingStopped
			// writes by holder.army.id, so it must be rebound before any slider event.
			holder.bindArmy(item);
			holder.seekBar.setSeekBarChangeListener(holder);
			holder.seekBar.setLeftLabel1Text(item.name);
			holder.seekBar.setRange(0, item.count);
			holder.seekBar.setMinText("");
			// Restores the row's value: the pending value if one exists, else the armyCounts
			// count, which is 0 until a slider is moved.
			if (pendingProgress.containsKey(item.id)) {
				holder.seekBar.setProgress(pendingProgress.get(item.id));
			} else {
				holder.seekBar
						.setProgress(armyCounts.get(holder.army.id)
								.count);
			}
			holder.seekBar.setRightLabel1Text(String.valueOf(holder.seekBar
					.getProgress()));
			// The portrait is looked up by the item's image id in the cimelia sprite set.
			int portrait = item.imageId;
			ImageLoader.showImageById(portrait, SpriteType.cimelia,
					holder.portrait);

			return root;
		}

		public class ViewHolder implements GameSeekBar.SeekListener {

			public ImageView portrait;
			public CheckBox checkBox;
			public GameSeekBar seekBar;

			public TreasureItem army;

			public ViewHolder(TreasureItem army) {
				this.army = army;
			}

			@Override
			public void onValueChanged(long value) {
				// Only the label changes while the slider is dragged; the value is stored only
				// when tracking stops.
				seekBar.setRightLabel1Text(String.valueOf(value));
			}

			@Override
			public void onTrackingStopped(SeekBar seekBar) {
				// The released value goes into both maps, so the confirm button and later rebinds
				// see it.
				armyCounts.get(army.id).count = seekBar.getProgress();
				pendingProgress
						.put(army.id, seekBar.getProgress());
			}

			public void bindArmy(TreasureItem army) {
				this.army = army;
			}
		}

	}

	@Override
	public View createContentView() {
		adapter = new ArmyAdapter();
		// createBottomView sets this panel's refresh listener and updatePagination changes its
		// mode, so both rely on it existing by then.
		refreshView = new PullRefreshPanel();
		refreshView.setDividerHeight(0);
		refreshView.setAdapter(adapter);
		return refreshView.getView();
	}

	@Override
	public View createBottomView() {
		pager = new PageBar(activity);
		View root = View.inflate(activity, R.layout.army_group_bottom, null);

		/** 我的兵团 **/
		Button my = (Button) root.findViewById(R.id.my_army_group_button);
		// Only the name button is shown, relabelled as the confirm action.
		my.setVisibility(View.GONE);
		Button find = (Button) root.findViewById(R.id.find_by_rank);
		find.setVisibility(View.GONE);
		Button name = (Button) root.findViewById(R.id.find_by_name);
		name.setVisibility(View.VISIBLE);
		name.setText(R.string.nv01s753);
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds one "name*count" line per nonzero pick, for example "\nA*3\nB*5\n"; the
				// line order follows HashMap iteration and is not fixed.
				String path = "\n";
				final HashMap<Integer, TreasureItem> selected = new HashMap<Integer, TreasureItem>();
				for (Map.Entry<Integer, TreasureItem> a : armyCounts
						.entrySet()) {
					int count = a.getValue().count;
					if (count != 0) {
						selected.put(a.getKey(), a.getValue());
						path += a.getValue().name + "*" + String.valueOf(count)
								+ "\n";
					}
				}

				// With no nonzero count, only a message is shown and nothing is sent.
				if (selected.size() == 0) {
					DialogHelper.showMessageRes(
							R.string.nv01s760, null);
				} else {
					DialogHelper.showMessageDefault(
							String.format(activity.getResources()
									.getString(R.string.nv01s761), path),
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									((SoundPlayer) null)
											.playButtonSound((byte) 0);
									activity.showLoading();
									// The packet is filled with the constructor id and the
									// selected map, then this window registers for 5058, so the
									// reply arrives in onProtocolFinished.
									PairMapPacket pairMapPacket = (PairMapPacket) GameData
											.getInstance().get(5058);
									pairMapPacket.fillFrom(torvaNorId, selected);
									GameData.getInstance().register(
											ArmyListPage.this, 5058);
								}
							});
				}

			}
		});

		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					// 上拉加载下一页
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Moves to the next page; after a 300 ms loading pause, the pager and the
						// list are redrawn from the cached packet by loadPage.
						pageIndex++;
						GameActivity.instance.showLoading();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								GameActivity.instance.hideLoading();
								updatePagination();
								refreshList();
							}
						}, 300);
					}

					// 下拉加载上一页
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Moves to the previous page; updatePagination offers pull-down only when
						// pageIndex is above 0.
						pageIndex--;
						GameActivity.instance.showLoading();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								GameActivity.instance.hideLoading();
								updatePagination();
								refreshList();
							}
						}, 300);
					}
				});

		pager.setListener(new PageBar.PageSelectListener() {
			@Override
			public void onPageSelected(int page) {
				// Converts the pager's 1-based page number to the 0-based index.
				pageIndex = page - 1;
				GameActivity.instance.showLoading();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						GameActivity.instance.hideLoading();
						updatePagination();
						refreshList();
					}
				}, 300);
			}
		});
		// Sets the first pull mode and the pager labels before the bar is shown.
		updatePagination();
		pager.setContent(root);

		return pager.getRoot();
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
		refreshList();
	}

	@Override
	public void onRefresh() {
		// Redraws the rows without calling loadPage, unlike onSelected, which reloads the current
		// page first.
		refreshView.refreshList();
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Results are told apart by protocolId, compared here with protocol numbers.
		switch (protocol.protocolId) {
		case 5057: {
			// Ends the loading shown at confirm; a reply with count 0 also hides the parent's
			// right icon.
			activity.hideLoading();
			baseWindow.hideMainView();
			MainSceneUi.getInstance().animToast.show(R.string.nv01s762);
			ServerListPacket item = (ServerListPacket) protocol;
			if (item.count == 0)
				parentPage.getTreasurePage().setRightIconVisible(false);
		}
			break;
		case 5058: {
			// After the 5058 reply, this window registers for 5057, so the refreshed list reaches
			// the case above.
			GameData.getInstance().register(this, 5057);
			break;
		}
		}
	}

}
