/*
 * Shows a paged grid of shop items for one type, loaded over the network. loadData puts the type
 * into the shared request in slot 7010 and registers it. The first reply builds the grid, and
 * later replies reload it. Each item button either fetches purchase details through slot 7007 and
 * then opens LimitBuyDialog, or opens ChestItemDialog directly, depending on the item's limitType.
 */
package app.pve.expedition;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.market.chest.ChestItemDialog;
import app.market.chest.ChestItemViewHolder;
import app.market.chest.LimitBuyDialog;
import app.market.chest.ShopItemViews;
import app.market.chest.VipBottomPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.game.action.SoundPlayer;
import app.seprotocol.extended.ArmyRequest;
import app.seprotocol.extended.BuffItemData;
import app.seprotocol.extended.ResourceSync;
import app.ui.dialog.NetTabWindow;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.view.ViewGroup;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

public class ItemListTab extends NetTabWindow
{

	public VipBottomPanel listView;

	public GridPagerView selectionDialog;

	public ItemListAdapter adapter;

	public int type;

	public ArmyRequest buffData;

	public ItemListTab(int type)
	{
		this.type = type;
		// The request object is shared through GameData, so its key must be set just before each
		// registration.
		buffData = (ArmyRequest) GameData.getInstance().get(7010);
		// Type 1000 gets one title; every other type gets the second.
		setTitleRes(type == 1000 ? R.string.nv01s961 : R.string.nv01s962);
	}

	@Override
	public View createBottomView()
	{
		// Despite its name, this field holds the bottom VIP panel, whose tickets are refreshed
		// after every 7010 reply.
		listView = new VipBottomPanel(activity, false);
		return listView.getView();
	}
	@Override
	public void onRemove()
	{
	}
	@Override
	public void onHide()
	{
	}
	@Override
	public void onDeselected()
	{
	}
	@Override
	public void onRefresh()
	{
	}
	@Override
	public void onProtocolFinished(Protocol protocol)
	{
		if (protocol.protocolId == 7010)
		{
			// The grid is built only on the first reply; later replies reload items into the
			// existing adapter and pages.
			if (adapter == null)
			{
				createDialog();
			} else
			{
				refreshAll();
			}

			listView.refreshTickets();
			showLoaded();
			activity.hideLoading();
		}
	}

	@Override
	public void loadData()
	{
		// The key is set first so the request carries this tab's type.
		buffData.setKey(type);
		GameData.getInstance().register(this, 7010);
	}

	public void createDialog()
	{
		adapter = new ItemListAdapter();
		selectionDialog = new GridPagerView(GameActivity.instance, 1, adapter);
		// The page view gets the item count once, when the grid is built.
		selectionDialog.setItemCount(adapter.getCount());
		selectionDialog.setRefreshing(false);
		setContent(selectionDialog.getRootView());
	}

	public void bindClickListener(ChestItemViewHolder holder, final BuffItemData data)
	{
		holder.actionButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SoundPlayer.playButtonSound((byte) 0);
				// Limit types 0 and 1 need a server round trip first; every other type opens the
				// item dialog straight away.
				if (data.limitType == 0 || data.limitType == 1)
				{
					GameActivity.instance.showLoading();
					// Final so the anonymous listener below can fill in the same object's store
					// after the reply.
					final ResourceSync sync = (ResourceSync) GameData.getInstance().get(7007);
					sync.setShopItem(data.limitType, data.shopId);
					GameData.getInstance().register(new ProtocolListener()
					{
						@Override
						public void onProtocolFinished(Protocol protocol)
						{
							if (protocol.protocolId == 7007)
							{
								GameActivity.instance.hideLoading();
								// On state code 1 the store is given this item's icon and price
								// before the dialog opens; any other code shows the server's error
								// text.
								if (protocol.stateCode == 1)
								{
									sync.getStore().setIconId(data.iconId);
									sync.getStore().setAmount(data.price);
									LimitBuyDialog limitBuyDialog = new LimitBuyDialog(type, getOwner());
									GameActivity.instance.windowManager.addWindow(limitBuyDialog);
								} else
								{
									MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
								}
							}
						}
					}, 7007);
				} else
				{
					ChestItemDialog dialog = new ChestItemDialog(getOwner(), type, data);
					GameActivity.instance.windowManager.addWindow(dialog);
				}
			}
		});
	}

	public final void refreshAll()
	{
		listView.refresh();

		// Items must be reloaded before refreshPages so the pages read the new list.
		adapter.loadItems();
		selectionDialog.refreshPages();
	}

	public class ItemListAdapter implements GridPagerView.PageDataSource
	{
		public List<BuffItemData> items;

		public ItemListAdapter()
		{
			loadItems();
		}

		public void loadItems()
		{
			// This is null when the reply has no list for this type, and getCount then reports 0.
			items = buffData.lists.get(type);
		}

		@Override
		public int getCount()
		{
			if (items == null)
				return 0;
			return items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view;
			ChestItemViewHolder holder;
			if (convertView == null)
			{
				holder = new ChestItemViewHolder();
				view = ShopItemViews.createItemView(activity, holder);
			} else
			{
				view = convertView;
				holder = (ChestItemViewHolder) view.getTag();
			}
			BuffItemData data = items.get(position);
			ShopItemViews.bindItemView(holder, data);
			ImageLoader.showImageById(data.iconId, SpriteType.uicimelia, holder.icon);
			// Rebound on every bind, because a recycled view would otherwise keep the previous
			// item's data.
			bindClickListener(holder, data);
			return view;
		}

	}

}
