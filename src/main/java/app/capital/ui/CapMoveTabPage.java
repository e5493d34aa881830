/*
 * Builds the entry page for relocation records: a pull-to-refresh list with a pager and three
 * category buttons underneath. The list is fed by `pageData` through an `OfficerSelectListener`.
 * Paging gestures and pager taps pass this page to a `CapMoveSender` and call `sendMove` with type
 * 0, size 10. Each category button instead sends a `MoveCommand` whose callback is this page. On
 * success `onComplete` opens a `MoveListPage`; on failure `onFailure` shows a toast.
 * `createContentView` must run before `createBottomView`, because the latter attaches listeners to
 * `pullRefresh` and `updatePaging` uses it.
 */
package app.capital.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.game.action.SoundPlayer;
import app.list.PullRefreshPanel;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 迁城总入口页：分页展示记录，并通过底部按钮发起各类迁移查询。
 */
public class CapMoveTabPage extends TabWindow implements CapActionCallback, MovePageHost {
	/**
	 * Created in `createContentView`, so it stays null until the content view has been built.
	 */
	public PullRefreshPanel pullRefresh;
	public PageBar pageBar;//分页条
	public OfficerSelectListener adapter;
	/**
	 * Created in the constructor, so it exists before either view is built; the adapter reads from
	 * this same object.
	 */
	public GridAdapter pageData;

	/** 构造迁移主列表页面对象。 */
	public CapMoveTabPage() {
		super(GameActivity.instance, null);
		setTitleRes(R.string.V24S09796);
		pageData = new GridAdapter();
	}

	/** 返回指定页面对应的列表数据。 */
	public static GridAdapter getPageData(CapMoveTabPage p) {
		// Used by the anonymous listeners in `createBottomView` to reach this page's data.
		return p.pageData;
	}

	/** 查询成功后打开迁移列表页。 */
	@Override
	public void onComplete() {
		GameActivity.instance.hideLoading();
		// The new page gets this page's owner as its parent window, not this page itself.
		MoveListPage page = new MoveListPage(getOwner());
		GameActivity.instance.windowManager.open(page);
	}

	/**创建内容区域*/
	@Override
	public View createContentView() {
		pullRefresh = new PullRefreshPanel();
		adapter = new OfficerSelectListener(GameActivity.instance, pageData, getOwner());
		// The empty-list text is two string resources joined with no separator.
		String emptyText = GameActivity.instance.getText(R.string.S10237).toString() + GameActivity.instance.getText(R.string.V24S09796).toString();
		pullRefresh.setDividerHeight(0);
		pullRefresh.setEmptyText(emptyText);
		pullRefresh.setAdapter(adapter);
		pullRefresh.updateEmptyState();
		return pullRefresh.getView();
	}

	/**创建底部区域*/
	@Override
	public View createBottomView() {
		pageBar = new PageBar(activity);
		View view = View.inflate(GameActivity.instance, R.layout.cap_move_bottom, null);
		// Pulling up asks for the next page and pulling down for the previous one; both show the
		// loading indicator first.
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GameActivity.instance.showLoading();
				CapMoveSender cmd = new CapMoveSender(GameActivity.instance, CapMoveTabPage.this);
				int pageNo = getPageData(CapMoveTabPage.this).getCurrentPage() + 1;
				// Clamps the next page to the page count; on page 3 of 3, 3 + 1 = 4 is clamped
				// back to 3, so the last page is requested again.
				pageNo = pageNo >= getPageData(CapMoveTabPage.this).getPageCount() ? getPageData(CapMoveTabPage.this).getPageCount() : pageNo;
				cmd.sendMove((byte)0, (byte)10, pageNo);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GameActivity.instance.showLoading();
				CapMoveSender cmd = new CapMoveSender(GameActivity.instance, CapMoveTabPage.this);
				int pageNo = getPageData(CapMoveTabPage.this).getCurrentPage() - 1;
				// Floors the previous page at 1; on page 1 the value 0 becomes 1.
				pageNo = pageNo <= 1 ? 1 : pageNo;
				cmd.sendMove((byte)0, (byte)10, pageNo);
			}
		});
		pageBar.setListener(new PageBar.PageSelectListener() {
			@Override
			public void onPageSelected(int page) {
				GameActivity.instance.showLoading();
				CapMoveSender cmd = new CapMoveSender(GameActivity.instance, CapMoveTabPage.this);
				cmd.sendMove((byte)0, (byte)10, page);
			}
		});
		{//武将
			Button btn = (Button) view.findViewById(R.id.btn_officer);
			btn.setOnClickListener(new View.OnClickListener(){
				//武将按钮点击事件
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte)0);
					GameActivity.instance.showLoading();
					MoveCommand cmd = new MoveCommand(CapMoveTabPage.this);
					// The three buttons differ only in the type byte: officer sends 1, army 2 and
					// resource 0, each for page 1 with size 10. The single-argument constructor
					// routes the reply to `onComplete` or `onFailure`.
					cmd.requestMove((byte)1, (byte)10, 1);
				}
			});
		}
		{//士兵
			Button btn = (Button) view.findViewById(R.id.btn_army);
			btn.setOnClickListener(new View.OnClickListener() {
				//士兵按钮点击事件
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte)0);
					GameActivity.instance.showLoading();
					MoveCommand cmd = new MoveCommand(CapMoveTabPage.this);
					cmd.requestMove((byte)2, (byte)10, 1);
				}
			});
		}
		{//资源
			Button btn = (Button) view.findViewById(R.id.btn_res);
			btn.setOnClickListener(new View.OnClickListener() {
				//资源按钮点击事件
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte)0);
					GameActivity.instance.showLoading();
					MoveCommand cmd = new MoveCommand(CapMoveTabPage.this);
					cmd.requestMove((byte)0, (byte)10, 1);
				}
			});
		}
		// Sets the pager and pull mode from `pageData` as it stands when the bottom view is built.
		updatePaging();
		pageBar.setContent(view);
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
		// Reloads the list each time this tab becomes selected again.
		refreshList();
	}

	@Override
	public void onRefresh() {
	}

	/** 重新加载页面依赖的数据与展示状态。 */
	@Override
	public void refresh() {
		// Hides the loading indicator that the paging and button handlers show before sending.
		refreshList();
		updatePaging();
		GameActivity.instance.hideLoading();
	}

	/** 按当前页与总页数更新分页条和下拉方向。 */
	public final void updatePaging() {
		pageBar.setCurrentPage(pageData.getCurrentPage());
		pageBar.setPageAmount(pageData.getPageCount());
		// With current page ≤ 1 and ≥ the page count (a single page), pulling is disabled. With
		// page 1 of more, only pull-up for the next page is allowed. On a middle page, such as 2
		// of 5, both directions work. On the last page, such as 5 of 5, only pull-down is allowed.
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
	
	/** 重新载入数据并刷新列表展示。 */
	public final void refreshList() {
		// Reloads the adapter's items and redraws them before ending the refresh animation and
		// updating the empty-list state.
		adapter.reloadItems();
		adapter.notifyDataSetChanged();
		pullRefresh.refreshComplete();
		pullRefresh.updateEmptyState();
		pullRefresh.refreshList();
	}

	/** 通过提示动画展示页面消息。 */
	@Override
	public void showMessage(String str) {
		// Hides the loading indicator before the toast so a failed request does not leave the page
		// blocked.
		GameActivity.instance.hideLoading();
		MainSceneUi.getInstance().animToast.show(str);
	}

	/** 在业务执行失败时提示错误信息。 */
	@Override
	public void onFailure(String message) {
		// Like `showMessage`, hides the loading indicator first, then toasts the failure text.
		GameActivity.instance.hideLoading();
		MainSceneUi.getInstance().animToast.show(message);
	}
}
