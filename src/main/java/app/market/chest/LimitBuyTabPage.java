/*
 * One tab of the limited shop. loadData sets tabIndex as the sort key on the shared 7004 list and
 * listens for its reply. The first 7004 reply builds an ItemAdapter over
 * tabData.groups.get(tabIndex) and a one-column GridPagerView. Later replies refresh the bottom
 * panel, reload the adapter's list and redraw the pages. Each row's button either fetches store
 * data through the 7007 entry and opens LimitBuyDialog, or opens ChestItemDialog directly.
 */
package app.market.chest;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.game.action.SoundPlayer;
import app.list.GridPagerView;
import app.seprotocol.extended.ArmyList;
import app.seprotocol.extended.BuffItemData;
import app.seprotocol.extended.ResourceSync;
import app.seprotocol.extended.TroopEntry;
import app.ui.dialog.NetTabWindow;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.view.ViewGroup;

import com.belleria.war2victory.activity.GameActivity;

import java.util.List;

public class LimitBuyTabPage extends NetTabWindow {
	/**
	 * Taken from the tab entry's id; used as the sort key, the key into tabData.groups and the
	 * shopType handed to both dialogs.
	 */
	public int tabIndex;
	public VipBottomPanel pageView = null;
	public GridPagerView gridView = null;
	public final int startPage = 0;
	public final int pageSize = 8;
	public final int columns = 1;
	public ItemAdapter adapter = null;
	public ArmyList tabData;

	public LimitBuyTabPage(TroopEntry tab) {
		setTitle(tab.name);
		tabIndex = tab.id;
		tabData = (ArmyList) GameData.getInstance().getData(
				7004);
	}

	@Override
	public View createBottomView() {
		pageView = new VipBottomPanel(activity);
		return pageView.getView();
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
	public void onRefresh() {

	}

	@Override
	public void loadData() {
		tabData.setSortKey(tabIndex);
		GameData.getInstance()
				.addListener(this, 7004);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		if (protocol.protocolId == 7004) {
			// A null adapter marks the first reply; it is assigned in initAdapter, so later
			// replies only refresh.
			if (adapter == null) {
				initAdapter();
			} else {
				// 刷新
				refreshAfterBuy();
			}
			showLoaded();
			activity.hideLoading();
		}
	}

	public void initAdapter() {
		adapter = new ItemAdapter();
		gridView = new GridPagerView(GameActivity.instance, columns, adapter);
		gridView.setItemCount(adapter.getCount());
		gridView.setRefreshing(false);
		setContent(gridView.getRootView());
	}

	public class ItemAdapter implements GridPagerView.PageDataSource {

		public List<BuffItemData> items;

		public ItemAdapter() {
			reload();
		}

		public void reload() {
			// items can be null when groups has nothing for tabIndex; getCount then reports 0.
			items = tabData.groups.get(tabIndex);
		}

		@Override
		public int getCount() {
			if (items == null) {
				return 0;
			}
			return items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ChestItemViewHolder holder = null;
			View view = null;
			// New rows create the holder with the view, which stores it as its tag, so recycled
			// rows get it back through getTag.
			if (convertView == null) {
				holder = new ChestItemViewHolder();
				view = ShopItemViews.createItemView(activity, holder);
			} else {
				view = convertView;
				holder = (ChestItemViewHolder) view.getTag();
			}
			BuffItemData curItemdata = items.get(position);
			ShopItemViews.bindItemView(holder, curItemdata);
			// The click listener is rebound on every call, so a recycled row always acts on the
			// item now at its position.
			bindBuyClick(holder, curItemdata);
			return view;
		}
	}

	/**
	 * 购买按钮事件绑定
	 * 
	 * @param holder
	 */
	public void bindBuyClick(ChestItemViewHolder holder,
			final BuffItemData itemData) {

		holder.actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);

				// Limit types 0 and 1 go through a 7007 request; the loading indicator is hidden
				// on that reply whether it succeeds or not.
				if (itemData.limitType == 0 || itemData.limitType == 1) {
					GameActivity.instance.showLoading();
					ResourceSync resourceRequest = (ResourceSync) GameData
							.getInstance().getData(
									7007);
					resourceRequest.setShopItem(itemData.limitType,
							itemData.shopId);

					GameData.getInstance().addListener(
							new ProtocolListener() {
								@Override
								public void onProtocolFinished(Protocol protocol) {
									if (protocol.protocolId == 7007) {
										GameActivity.instance.hideLoading();
										if (protocol.stateCode == 1) {
											// Opened only on stateCode 1, after the reply has
											// filled the 7007 store item the dialog reads in its
											// constructor; other codes show the reply's error
											// message as a toast.
											LimitBuyDialog limitBuyDialog = new LimitBuyDialog(
													tabIndex, getOwner());
											GameActivity.instance.windowManager
													.showWindow(limitBuyDialog);
										} else {
											MainSceneUi.getInstance().animToast
													.show(protocol.errorMessage);
										}
									}
								}
							}, 7007);
				} else {
					ChestItemDialog itemDialog = new ChestItemDialog(getOwner(), tabIndex, itemData);
					GameActivity.instance.windowManager.showWindow(itemDialog);
				}
			}
		});
	}

	public final void refreshAfterBuy() {
		pageView.refresh();
		adapter.reload();
		gridView.refreshPages();
	}
}
