/*
 * Shows one page of exchange sell orders as a pull-to-refresh list, with a page bar, trade-limit
 * text and a filter button. Rows come from the shared BourseData handler. Every paging or filter
 * action goes back through owner.submitSearch with the owner's current filter fields, and no data
 * is loaded here. createContentView must run before createBottomView, because the bottom view
 * attaches its refresh listener to the list panel. onSelected needs both views, since it resets
 * the adapter, refresh mode, page bar and limit text from whatever listData and bourseInfo hold at
 * that moment.
 */
package app.bourse.ui;

import app.city.stats.CityIconTables;
import app.city.stats.CityStats;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.bourse.BourseData;
import app.net.bourse.BourseInfo;
import app.net.bourse.BourseItem;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.menu.PageBar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class BourseBuyPage extends TabWindow {
	/**
	 * Binds rows from a copy of listData's items, but takes the row count from listData.count
	 * rather than the size of that copy, so every position below the count must exist in items or
	 * the lookup in getView fails.
	 */
	public class BuyListAdapter extends BaseAdapter {
		/**
		 * Kept in the row's tag so a recycled row skips the findViewById lookups.
		 */
		public class BuyItemHolder {
			public TextView countText;
			public TextView unitPriceText;
			public TextView totalPriceText;
			public TextView timeText;
			public TextView sellerText;
			public ImageView iconImage;
			public ImageView sellerHeadImage;
			public TextView nameText;
			public TextView unionText;
			public ImageButton buyButton;
		}

		/**
		 * Filled in reloadItems from listData.getItems() through clone(); the constructor calls
		 * reloadItems once.
		 */
		public ArrayList<BourseItem> items;
		public int itemCount;

		public BuyListAdapter() {
			reloadItems();
		}

		public void reloadItems() {
			this.items = (ArrayList) BourseBuyPage.this.listData.getItems().clone();
			this.itemCount = BourseBuyPage.this.listData.count;
		}

		@Override // android.widget.Adapter
		public int getCount() {
			return this.itemCount;
		}

		/**
		 * Returns the position itself, boxed, not the order; getView reads the order from items
		 * directly.
		 */
		@Override // android.widget.Adapter
		public Object getItem(int position) {
			return Integer.valueOf(position);
		}

		@Override // android.widget.Adapter
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row and its holder on first use, otherwise takes the holder from the tag,
		 * then fills every field from items.get(position), so a recycled row never keeps values
		 * from its previous order.
		 */
		@Override // android.widget.Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			BuyItemHolder holder;
			if (convertView == null) {
				convertView = View.inflate(BourseBuyPage.this.activity, R.layout.bourse_buy_item,
						null);
				holder = new BuyItemHolder();

				holder.iconImage = (ImageView) convertView
						.findViewById(R.id.bourse_buy_item_icon);
				holder.countText = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_count);
				holder.unitPriceText = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_unitprice);
				holder.totalPriceText = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_totalprice);
				holder.sellerText = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_seller);
				holder.unionText = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_seller_union);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_time);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.bourse_buy_item_name);
				holder.sellerHeadImage = (ImageView) convertView
						.findViewById(R.id.bourse_sender_head_icon);
				holder.buyButton = (ImageButton) convertView
						.findViewById(R.id.buy_button);
				convertView.setTag(holder);
				
			} else {
				holder = (BuyItemHolder) convertView.getTag();
			}

			final BourseItem item = this.items.get(position);

			// resourceType indexes both the icon table and buyListTitleIds, which has four
			// entries, so it must be 0 to 3.
			holder.iconImage.setImageBitmap(ImageLoader
					.loadResource(CityIconTables.resIconsOrdered[item.resourceType]));
			holder.countText.setText(GameUtils.formatNumber(item.amount));
			holder.unitPriceText.setText(item.unitPrice);
			holder.totalPriceText.setText(GameUtils.formatNumber(item.totalPrice));
			
			ImageLoader.showImageById(item.senderId, SpriteType.head, holder.sellerHeadImage);
			
			// The "" concatenation turns a null sellerName into the text "null" instead of
			// failing.
			holder.sellerText.setText("" + item.sellerName);
			holder.timeText.setText(GameUtils.formatCountdown(item.time));
			holder.nameText.setText(BourseBuyPage.buyListTitleIds[item.resourceType]);
			holder.unionText.setText(item.unionName);

			// Set on every bind, not only on inflate, so a recycled button opens the order bound
			// last, through the final item captured above.
			holder.buyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					AlertManager.show(BourseBuyPage.this.activity,
							new BourseRequestPage(BourseBuyPage.this.activity, item.orderId));
				}
			});
			return convertView;
		}
	}

	/**
	 * Row title string ids, indexed by BourseItem.resourceType.
	 */
	public static final int[] buyListTitleIds = {R.string.V24S09821, R.string.V24S09820,
			R.string.V24S09819, R.string.V24S09818};
	public final BourseData listData;
	public final BourseInfo bourseInfo;
	public PullRefreshPanel pullListView;
	public BuyListAdapter adapter;
	public PageBar pageFooter;
	public final BourseOrderPage owner;
	public TextView tradeLimitText;


	/**
	 * Keeps final references to the two GameData handler objects, so later reads see their fields
	 * as they are at that time; the owner supplies the search filters.
	 */
	public BourseBuyPage(BourseOrderPage order) {
		super(GameActivity.instance);
		setTitleRes(R.string.S10160);
		this.owner = order;
		this.listData = (BourseData) GameData.getInstance().getHandler(16006);
		this.bourseInfo = (BourseInfo) GameData.getInstance().getHandler(16001);
	}

	@Override
	public View createContentView() {
		// The adapter takes its first copy of listData's items here.
		this.adapter = new BuyListAdapter();
		this.pullListView = new PullRefreshPanel();
		this.pullListView.setAdapter(this.adapter);
		this.pullListView.setDividerHeight(0);
		this.pullListView.setEmptyTextResId(R.string.S10832);
		return this.pullListView.getView();
	}

	@Override
	public View createBottomView() {
		this.pageFooter = new PageBar(this.activity);
		View nview = View.inflate(this.activity, R.layout.buy_list_bottom, null);
		// 警告字符
		tradeLimitText = (TextView) nview.findViewById(R.id.buy_list_tradelimit);
		String titleString = this.activity.getString(R.string.S10835);
		// The format string takes two arguments: the trade limit from bourseInfo and
		// CityStats.maxLevelOf(11).
		int level = CityStats.maxLevelOf(11);
		tradeLimitText.setText(String.format(titleString, this.bourseInfo.tradeLimit, level));
		// 翻页
		pageFooter.setCurrentPage(this.listData.page);
		pageFooter.setPageAmount(this.listData.pageCount);
		Button filterButton = (Button) nview.findViewById(R.id.buy_list_unio);
		// Pulling up asks for the page after listData.page, pulling down the one before. Both reuse the
		// owner's sellerOnly, unionOnly, orderType and keyword.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				BourseBuyPage.this.owner.submitSearch(BourseBuyPage.this.owner.unionOnly,
						BourseBuyPage.this.owner.sellerOnly, BourseBuyPage.this.listData.page + 1,
						BourseBuyPage.this.owner.orderType, BourseBuyPage.this.owner.keyword);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				BourseBuyPage.this.owner.submitSearch(BourseBuyPage.this.owner.unionOnly,
						BourseBuyPage.this.owner.sellerOnly, BourseBuyPage.this.listData.page - 1,
						BourseBuyPage.this.owner.orderType, BourseBuyPage.this.owner.keyword);
			}
		});

		// Opens the filter page with the owner's current orderType, unionOnly and sellerOnly, so
		// it starts from the active filter.
		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				BourseSiftPage page = new BourseSiftPage(BourseBuyPage.this.owner,
						BourseBuyPage.this.owner.orderType, BourseBuyPage.this.owner.unionOnly,
						BourseBuyPage.this.owner.sellerOnly);
				GameActivity.instance.windowManager.push(page);
			}
		});

		// Picking a page keeps the same filters and keyword and changes only the page number.
		this.pageFooter.setListener(new PageBar.PageSelectListener() {
			@Override
			public void onPageSelected(int page) {
				BourseBuyPage.this.owner.submitSearch(BourseBuyPage.this.owner.unionOnly,
						BourseBuyPage.this.owner.sellerOnly, page, BourseBuyPage.this.owner.orderType,
						BourseBuyPage.this.owner.keyword);
			}
		});

		return nview;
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
		// Copies the seller status into owner.sellerOnly so the next pull or page pick searches
		// with it: status 1 gives true, any other value false.
		this.owner.sellerOnly = this.listData.sellerStatus == 1;
		String titleString = this.activity.getString(R.string.S10835);
		int level = CityStats.maxLevelOf(11);
		tradeLimitText.setText(String.format(titleString, this.bourseInfo.tradeLimit, level));

		adapter.notifyDataSetChanged();

		// Allows only the pulls that lead to an existing page. Page 1 of 1 disables both, page 1
		// of 3 allows only pull up (next), page 2 of 3 allows both, and page 3 of 3 allows only
		// pull down (previous). A page of 0 is treated like page 1.
		if (this.listData.page <= 1) {
			if (this.listData.page >= this.listData.pageCount) {
				this.pullListView.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				this.pullListView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else if (this.listData.page < this.listData.pageCount) {
			this.pullListView.setRefreshMode(PullToRefreshBase.Mode.BOTH);
		} else {
			this.pullListView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		this.pageFooter.setCurrentPage(this.listData.page);
		this.pageFooter.setPageAmount(this.listData.pageCount);
		this.pullListView.updateEmptyState();
	}

	/**
	 * Left empty; this page updates its views in onSelected.
	 */
	@Override
	public void onRefresh() {
	}
}
