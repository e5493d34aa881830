/*
 * Lists `AlarmItem` entries from a `MoveListState` through a `MoveListAdapter`, whose rows open
 * details for the item clicked. Paging gestures and pager taps pass this page to a `CapMoveSender`
 * and call `sendMove` with type 2, size 10. `refreshList` reloads the items and then updates
 * paging. That means the pull mode and pager are first set when the page is selected or refreshed,
 * not when the bottom view is built.
 */
package app.capital.ui;

import android.view.View;
import android.widget.ListView;

import app.list.PullRefreshPanel;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 迁移目标列表页。
 */
public class MoveTargetPage extends TabWindow implements MovePageHost {
	public PullRefreshPanel pullRefresh;
	public PageBar pageBar;
	public MoveListAdapter adapter;
	public MoveListState pageData;

	/** 构造迁移目标列表页面对象。 */
	public MoveTargetPage() {
		super(GameActivity.instance, null);
		setTitleRes(R.string.S10113);
		// Loads protocol 20008 data at construction, before any view exists.
		pageData = new MoveListState();
	}

	/** 返回指定页面对应的列表数据。 */
	public static MoveListState getPageData(MoveTargetPage p) {
		return p.pageData;
	}

	/** 创建内容区域视图。 */
	@Override
	public View createContentView() {
		// The adapter gets this page's owner, which becomes the parent of any detail page it
		// opens.
		adapter = new MoveListAdapter(GameActivity.instance, pageData, getOwner());
		pullRefresh = new PullRefreshPanel();
		String txt = GameActivity.instance.getText(R.string.S10237).toString() 
				   + GameActivity.instance.getText(R.string.V24S09798).toString();
		pullRefresh.setDividerHeight(0);
		pullRefresh.setEmptyText(txt);
		pullRefresh.setAdapter(adapter);
		pullRefresh.updateEmptyState();
		return pullRefresh.getView();
	}
	/** 创建底部操作区视图。 */
	@Override
	public View createBottomView() {
		pageBar = new PageBar(activity);
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GameActivity.instance.showLoading();
				CapMoveSender cmd = new CapMoveSender(GameActivity.instance, MoveTargetPage.this);
				int pageNo = getPageData(MoveTargetPage.this).getCurrentPage() + 1;
				// Clamps to the page count; on page 2 of 2 the request repeats page 2.
				pageNo = pageNo >= getPageData(MoveTargetPage.this).getPageCount() ? getPageData(MoveTargetPage.this).getPageCount() : pageNo;
				cmd.sendMove((byte)2, (byte)10, pageNo);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GameActivity.instance.showLoading();
				CapMoveSender cmd = new CapMoveSender(GameActivity.instance, MoveTargetPage.this);
				int pageNo = getPageData(MoveTargetPage.this).getCurrentPage() - 1;
				// Floors at 1; on page 1 the request stays on page 1.
				pageNo = pageNo <= 1 ? 1 : pageNo;
				cmd.sendMove((byte)2, (byte)10, pageNo);
			}
		});
		pageBar.setListener(new PageBar.PageSelectListener() {
			@Override
			public void onPageSelected(int page) {
				GameActivity.instance.showLoading();
				CapMoveSender cmd = new CapMoveSender(GameActivity.instance, MoveTargetPage.this);
				cmd.sendMove((byte)2, (byte)10, page);
			}
		});
		// Hides the pager controls when the list panel reports its list hidden.
		if(pullRefresh.isListHidden())
			pageBar.hideControls();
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
	/** 页面重新获得焦点时刷新列表。 */
	@Override
	public void onSelected() {
		// Reloads items and paging each time the page becomes selected.
		refreshList();
	}
	@Override
	public void onRefresh() {
	}
	/** 重新加载页面依赖的数据与展示状态。 */
	@Override
	public void refresh() {
		// `refreshList` already updates paging, so only the loading indicator remains to be
		// hidden.
		refreshList();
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
	/** 重新载入数据并刷新列表与分页。 */
	public final void refreshList() {
		adapter.reloadItems();
		adapter.notifyDataSetChanged();
		pullRefresh.refreshComplete();
		pullRefresh.updateEmptyState();
		pullRefresh.refreshList();
		// Runs last because `reloadItems` re-reads `pageData`, so the pager then shows the freshly
		// loaded page numbers.
		updatePaging();
	}

	/** 通过提示动画展示页面消息。 */
	@Override
	public void showMessage(String str) {
		GameActivity.instance.hideLoading();
		MainSceneUi.getInstance().animToast.show(str);
	}
}
