/*
 * Shows the results of a protocol 20010 query; `CapMoveTabPage.onComplete` opens it. Data comes
 * through `MoveListData` and an `OfficerSelectListener`. Paging gestures and pager taps send a
 * `MoveCommand` in host mode with this page as host. Each request reuses the type currently stored
 * in the 20010 protocol, so the list stays on the category the first query chose. A successful
 * reply calls `refresh`, which reloads the list, updates paging and hides the loading indicator;
 * other replies go to `showMessage`.
 */
package app.capital.ui;

import android.view.View;
import android.widget.ListView;

import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.packet.ConfigProtocol;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 迁移主列表页：展示记录并处理下拉刷新。
 */
public class MoveListPage extends TabWindow implements MovePageHost {
	public PullRefreshPanel pullRefresh;
	public PageBar pageBar;
	public MoveListData pageData;
	public OfficerSelectListener adapter;

	/** 构造迁移主列表页面对象。 */
	public MoveListPage(TabWindow win) {
		super(GameActivity.instance, win);
		setTitleRes(R.string.V24S09796);
		pageData = new MoveListData();
		// Unlike `CapMoveTabPage`, the adapter is built in the constructor, so it exists before
		// `createContentView` attaches it.
		adapter = new OfficerSelectListener(activity, pageData, this);
	}

	/** 返回指定页面对应的列表数据。 */
	public static MoveListData getPageData(MoveListPage p) {
		return p.pageData;
	}

	/** 创建内容区域视图。 */
	@Override
	public View createContentView() {
		pullRefresh = new PullRefreshPanel();
		String emptyText = activity.getText(R.string.S10237).toString() + activity.getText(R.string.V24S09796).toString();
		pullRefresh.setDividerHeight(0);
		pullRefresh.setEmptyText(emptyText);
		pullRefresh.setAdapter(adapter);
		pullRefresh.updateEmptyState();
		return pullRefresh.getView();
	}

	/** 创建底部操作区视图。 */
	@Override
	public View createBottomView() {
		pageBar = new PageBar(activity);
		// The protocol object is fetched once here, but `getType` is read anew on each request.
		final ConfigProtocol protocol = (ConfigProtocol) GameData.getInstance().getProtocol(20010);
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GameActivity.instance.showLoading();
				// Host mode: the reply goes to `refresh` or `showMessage` on this page; the null
				// second argument is ignored.
				MoveCommand cmd = new MoveCommand(MoveListPage.this, null);
				int pageNo = getPageData(MoveListPage.this).getCurrentPage() + 1;
				// Clamps to the page count; on page 4 of 4 the request repeats page 4.
				pageNo = pageNo >= getPageData(MoveListPage.this).getPageCount() ? getPageData(MoveListPage.this).getPageCount() : pageNo;
				cmd.requestMove(protocol.getType(), (byte)10, pageNo);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GameActivity.instance.showLoading();
				MoveCommand cmd = new MoveCommand(MoveListPage.this, null);
				int pageNo = getPageData(MoveListPage.this).getCurrentPage() - 1;
				// Floors at 1; on page 1 the request stays on page 1.
				pageNo = pageNo <= 1 ? 1 : pageNo;
				cmd.requestMove(protocol.getType(), (byte)10, pageNo);
			}
		});
		pageBar.setListener(new PageBar.PageSelectListener() {
			@Override
			public void onPageSelected(int page) {
				GameActivity.instance.showLoading();
				MoveCommand cmd = new MoveCommand(MoveListPage.this, null);
				cmd.requestMove(protocol.getType(), (byte)10, page);
			}
		});
		// Needs `pullRefresh`, so `createContentView` must already have run.
		updatePaging();
		return pageBar.getRoot();
	}

	/** 处理页面隐藏后的补充逻辑。 */
	@Override
	public void onHide() {
	}

	/** 处理页面移除后的清理逻辑。 */
	@Override
	public void onRemove() {
	}

	/** 处理页面失去焦点后的补充逻辑。 */
	@Override
	public void onDeselected() {
	}

	/** 处理页面重新获得焦点后的补充逻辑。 */
	@Override
	public void onSelected() {
	}

	/** 重新载入数据并刷新列表展示。 */
	@Override
	public void onRefresh() {
		// The reload step used by `refresh`: new items, redraw, end the animation, then the empty
		// state.
		adapter.reloadItems();
		adapter.notifyDataSetChanged();
		pullRefresh.refreshComplete();
		pullRefresh.updateEmptyState();
		pullRefresh.refreshList();
	}

	/** 重新加载页面依赖的数据与展示状态。 */
	@Override
	public void refresh() {
		// Paging is updated after the reload so the pager shows the page just received.
		onRefresh();
		updatePaging();
		GameActivity.instance.hideLoading();
	}

	/** 按当前页与总页数更新分页条和下拉方向。 */
	public final void updatePaging() {
		pageBar.setCurrentPage(pageData.getCurrentPage());
		pageBar.setPageAmount(pageData.getPageCount());
		// With current page ≤ 1 and no further pages, pulling is disabled; with page 1 of more,
		// only pull-up works; on a middle page both work; on the last page only pull-down works.
		if (pageData.getCurrentPage() <= 1) {
			if (pageData.getCurrentPage() >= pageData.getPageCount())
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			else
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
		} else {
			if (pageData.getCurrentPage() < pageData.getPageCount())
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.BOTH);
			else
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/** 通过提示动画展示页面消息。 */
	@Override
	public void showMessage(String str) {
		GameActivity.instance.hideLoading();
		MainSceneUi.getInstance().animToast.show(str);
	}
}
