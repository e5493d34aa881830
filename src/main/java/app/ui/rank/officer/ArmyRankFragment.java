/*
 * A paged officer ranking tab driven by the RankResponse for protocol 24006. Pull-up, pull-down
 * and the PageBar each prepare a request for another page, show the loading overlay, and send the
 * request with this fragment as listener. onProtocolFinished stores the response, rebinds the list
 * through onSelected and hides the overlay. updatePagination turns currentPage and totalPage into
 * the list's allowed pull directions and the pager's display. createContentView must run before
 * createBottomView, which uses officerController, and both must run before onSelected, which uses
 * the pager.
 */
package app.ui.rank.officer;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.game.client.data.net.model.RankResponse;
import app.game.action.SoundPlayer;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.search.FindByNamePage;
import app.ui.search.FindByRankPage;
import app.ui.search.SearchPage;
import app.ui.menu.PageBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ArmyRankFragment extends TabWindow implements ProtocolListener {
	//消息类
	private RankResponse rankData;
	private OfficerRankController officerController;
	private PageBar pager;
	
	public ArmyRankFragment(int titleRes) {
		super(GameActivity.instance);
		setTitleRes(titleRes);
		// Starts from the response already cached for 24006; each 24006 response that reaches
		// onProtocolFinished replaces it.
		rankData = (RankResponse)GameData.getInstance().getProtocol(24006); 
	}
	

	@Override
	public View createContentView() {
		//初始化显示的内容
		officerController = new OfficerRankController(activity);
		officerController.setData(rankData.officers);
		// The selected rank comes from the response, so the row with that rank is highlighted.
		officerController.setSelectedId(rankData.getSelectedRank());
		return officerController.createView();
		
	}
	
	@Override
	public View createBottomView() {
		pager = new PageBar(activity);
		
		//翻页的响应事件
		OnRefreshListener2<ListView> listener = new OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 请求下一页
				rankData.prepareRequest(rankData.currentPage + 1, rankData.rankType);
				// The next page is currentPage + 1; the pull modes set in updatePagination do not
				// offer this pull on the last page.
				GameActivity.instance.showLoading();
				GameData.getInstance().request(ArmyRankFragment.this, 24006);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 请求上一页
				rankData.prepareRequest(rankData.currentPage - 1, rankData.rankType);
				// The previous page is currentPage - 1; this pull is enabled only from page 2 on.
				GameActivity.instance.showLoading();
				GameData.getInstance().request(ArmyRankFragment.this, 24006);
			}
		};
		officerController.setOnRefreshListener(listener);
		// Needs the pager created above and the officerController from createContentView.
		this.updatePagination();
						
		View footer = View.inflate(activity, R.layout.army_group_bottom, null);
		
		Button findByRank = (Button)footer.findViewById(R.id.find_by_rank);
		findByRank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 按照排名条件检索
				SoundPlayer.playButtonSound((byte)0);
				
				// The owner is cast to SearchPage, so this tab has to be hosted by one.
				AlertManager.show(activity, new FindByRankPage(activity, (byte)2, rankData.rankType, (SearchPage)ArmyRankFragment.this.getOwner()));
			}
		});
		
		Button findByName = (Button)footer.findViewById(R.id.find_by_name);
		findByName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte)0);
				
				AlertManager.show(activity, new FindByNamePage(activity, (byte)2, rankData.rankType, getOwner()));
			}
		});
		
		Button goBackButton = (Button)footer.findViewById(R.id.my_army_group_button);
		// GONE removes the button from this tab's footer layout entirely.
		goBackButton.setVisibility(View.GONE);
		
		//此页签需要翻页功能
		pager.setListener(new PageBar.PageSelectListener() {
			@Override
			public void onPageSelected(int page) {
				// 跳转到page
				rankData.prepareRequest(page, rankData.rankType);
				// Jumps to the chosen page with the current rankType, using the same request path
				// as the pulls.
				GameActivity.instance.showLoading();
				GameData.getInstance().request(ArmyRankFragment.this, 24006);
			}
		});
		
		pager.setContent(footer);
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
		reloadAt(0);// 默认跳转到列表的第一位
	}

	@Override
	public void onRefresh() {
		
	}


	@Override
	public void onProtocolFinished(Protocol protocol) {
		if (protocol.protocolId == 24006) {
			// Stored before the state check, so a failed response still replaces rankData.
			rankData = (RankResponse)protocol;
			if (rankData.stateCode == 1) {
				onSelected();
			}else{
				MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
			} 
			// Runs on both branches to close the overlay shown when the request was sent.
			GameActivity.instance.hideLoading();
		}
	 }
	
	public void updatePagination() {
		pager.resetInput();
		
		// For example: page 1 of 1 gives DISABLED, page 1 of 5 gives PULL_FROM_END (next only),
		// page 3 of 5 gives BOTH, and page 5 of 5 gives PULL_FROM_START (previous only). A page of
		// 0 is handled like page 1.
		int currentPage = rankData.currentPage;
		int totalPage = rankData.totalPage;
		//List listView 更新对应页面的样式
		if (currentPage <= 1) {  //第零页 第一页 
			if (currentPage >= totalPage) {  //只有一页 
				officerController.setMode(Mode.DISABLED);
			}else{ //下一页
				officerController.setMode(Mode.PULL_FROM_END);
			}
			
		}else{
			if (currentPage < totalPage) {
				officerController.setMode(Mode.BOTH);
			}else{  //最后一页
				officerController.setMode(Mode.PULL_FROM_START);
			}
		}
		 pager.setCurrentPage(rankData.currentPage);
		 pager.setPageAmount(rankData.totalPage);
	
	}
	
	public void reloadAt(int index) {
		reloadPage(index);
	}
	
	public final void reloadPage(int index) {
		// Selection and data are set before scrollToPosition, whose refreshList call redraws with
		// them; updatePagination then matches the pull modes to the new page.
		officerController.setSelectedId(rankData.getSelectedRank());
		officerController.setData(rankData.officers);
		officerController.scrollToPosition(index);
		updatePagination();
	}
	
	
}
