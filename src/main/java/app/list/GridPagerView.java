package app.list;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshViewPager;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class GridPagerView
  implements PullToRefreshBase.OnRefreshListener<ViewPager>
{
  public int columnItemSpace;
  public int columnItemSpaceLarge;
  public Context context;
  public int currentPage;
  public PageDataSource dataSource;
  public View emptyView;
  public TextView emptyText;
  public boolean hasData = false;
  public PageIndicator indicator;
  public LayoutInflater layoutInflater;
  public LinearLayout positionLayout;
  public ViewGroup rootView;
  public PullToRefreshViewPager refreshView;
  public int rowCount = 1;
  public int rowItemSpace;
  public int pageItemSpace;
  public PageRefreshListener refreshListener;
  public Resources resources;
  public GridPagerView.GridPagerAdapter pagerAdapter;
  public int gridItemWidth;

  public GridPagerView(Context paramContext, PageDataSource paramPageDataSource)
  {
    this(paramContext, 1, paramPageDataSource);
  }

  public GridPagerView(Context context, int rownum, PageDataSource pageDataSource) {
    this.context = context;
    this.dataSource = pageDataSource;
    this.rowCount = rownum;
    this.resources = GameActivity.instance.getResources();

    this.layoutInflater = LayoutInflater.from(GameActivity.instance);
    this.pageItemSpace = ((int)this.resources.getDimension(R.dimen.game_horizental_scroll_page_item_space));
    this.columnItemSpace = ((int)this.resources.getDimension(R.dimen.game_horizental_scroll_colume_item_space));
    this.columnItemSpaceLarge = ((int)this.resources.getDimension(R.dimen.game_horizental_scroll_colume_item_space_large));
    this.rowItemSpace = ((int)this.resources.getDimension(R.dimen.game_horizental_scroll_row_item_space));
    // Single-row grids use the wider item width, the large column margins and the card4 filler;
    // multi-row grids use the small variants.
    if (rownum == 1)
      this.gridItemWidth = ((int)this.resources.getDimension(R.dimen.game_gird_item_width));
    else
      this.gridItemWidth = ((int)this.resources.getDimension(R.dimen.game_gird_item_width_small));
    this.rootView = ((ViewGroup)LayoutInflater.from(context).inflate(R.layout.horiontal_scroll_layout, null));
    this.emptyView = this.rootView.findViewById(R.id.empty_info_view);
    this.emptyText = ((TextView)this.rootView.findViewById(R.id.empty_info_text));
    this.refreshView = ((PullToRefreshViewPager)this.rootView.findViewById(R.id.viewpager));
    this.refreshView.setOnRefreshListener(this);
    ViewPager localViewPager = this.refreshView.getRefreshableView();
    this.pagerAdapter = new GridPagerAdapter();
    localViewPager.setAdapter(this.pagerAdapter);
    localViewPager.setOnPageChangeListener(new PageChangeListener());
    this.positionLayout = ((LinearLayout)this.rootView.findViewById(R.id.position_layout));
    this.indicator = new PageIndicator(this.positionLayout);
    // Sets the initial visibility of the pager and the empty view before any data arrives.
    updateEmptyState();
  }

  @Override
  public void onRefresh(PullToRefreshBase<ViewPager> paramPullToRefreshBase)
  {
    // The pull gesture only forwards to the listener; with none set it does nothing.
    if (this.refreshListener != null)
      this.refreshListener.onEnd();
  }

  public void clearPageCache()
  {
    this.pagerAdapter.clearViews();
  }

  public View getRootView()
  {
    return this.rootView;
  }

  public void setRefreshing(boolean paramBoolean)
  {
    this.refreshView.setRefreshing(paramBoolean);
  }

  public int getCurrentPage()
  {
    return this.refreshView.getRefreshableView().getCurrentItem();
  }

  public PageIndicator getPageIndicator()
  {
    return this.indicator;
  }

  public void refreshPages()
  {
    this.pagerAdapter.notifyDataSetChanged();
    updateEmptyState();
  }

  public void setCurrentPage(int paramInt)
  {
    // Jumps without the scroll animation.
    this.refreshView.getRefreshableView().setCurrentItem(paramInt, false);
  }

  public void selectPage(int paramInt)
  {
    if (this.currentPage == paramInt)
      return;
    this.currentPage = paramInt;
    this.indicator.setItemCount(paramInt);
    updateEmptyState();
  }

  public void setEmptyCount(int paramInt)
  {
    if (paramInt <= 0) {
      this.hasData = false;
      return;
    }
    this.emptyText.setText(paramInt);
    if ((!this.hasData) && (getItemCount() <= 0))
      this.emptyView.setVisibility(View.VISIBLE);
    this.hasData = true;
  }

  public void setRefreshListener(PageRefreshListener paramPageRefreshListener)
  {
    this.refreshListener = paramPageRefreshListener;
  }

  public void hidePositionLayout()
  {
    this.positionLayout.setVisibility(View.GONE);
  }

  public void updateEmptyState()
  {
    // Visibility values 0, 4 and 8 are VISIBLE, INVISIBLE and GONE.
    if ((this.hasData) && (this.currentPage <= 0))
    {
      this.emptyView.setVisibility(View.VISIBLE);
      this.refreshView.setVisibility(View.INVISIBLE);
    }
    else
    {
      this.emptyView.setVisibility(View.GONE);
      this.refreshView.setVisibility(View.VISIBLE);
    }
  }

  public int getItemCount()
  {
    return this.dataSource.getCount();
  }

  public abstract interface PageDataSource
  {
    public abstract int getCount();

    public abstract View getView(int paramInt, View paramView, ViewGroup paramViewGroup);
  }

  public class GridPagerAdapter extends PagerAdapter
  {
    public int itemCount = 0;

    public int pageCount = 0;
    public SparseArray<PageHolder> holders = new SparseArray();

    public View getItemView(View paramView, int paramInt)
    {
      // Slots after the last item on the final page get no item view.
      if (paramInt >= this.itemCount)
        return null;

      return GridPagerView.this.dataSource.getView(paramInt, paramView, null);
    }

    public void clearViews() {
      this.holders.clear();
    }

    @Override
    public void destroyItem(View paramView, int paramInt, Object paramObject)
    {
      ((ViewPager)paramView).removeView((View)paramObject);
      PageHolder localPageHolder = this.holders.get(paramInt);
      if (localPageHolder != null) {
        // Marking the holder free lets instantiateItem reuse its layout for another position.
        localPageHolder.inUse = false;
        ((ViewPager)paramView).removeView(localPageHolder.pageLayout);
      }
    }

    @Override
    public void finishUpdate(View paramView)
    {
    }

    @Override
    public int getCount()
    {
      // Caches the count that getItemView checks, so the item bounds are only current once the
      // pager has called getCount after a data change.
      this.itemCount = GridPagerView.this.dataSource.getCount();

      // each page holds rowCount rows of 4 items
      if (this.itemCount % (GridPagerView.this.rowCount * 4) == 0)
        this.pageCount = (this.itemCount / (GridPagerView.this.rowCount * 4));
      else {
        // Ceiling division. With 10 items and rowCount 2 (8 per page) this gives 10 / 8 + 1 = 2
        // pages; 0 items gives 0 pages. A rowCount of 0 would throw ArithmeticException here.
        this.pageCount = (this.itemCount / (GridPagerView.this.rowCount * 4) + 1);
      }

      return this.pageCount;
    }

    @Override
    public int getItemPosition(Object paramObject)
    {
      // POSITION_NONE: pages are rebuilt whenever the data changes
      return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View paramView, int paramInt)
    {
      PageHolder localPageHolder = null;
      // reuse a holder whose page is no longer shown
      int i = 0; for (int j = this.holders.size(); i < j; i++) {
        PageHolder localObject = this.holders.valueAt(i);
        if (localObject.inUse)
          continue;

        localPageHolder = localObject;
        this.holders.removeAt(i);
        this.holders.append(paramInt, localPageHolder);
        break;
      }

      // Every holder is still attached, so a new one is created. The holder count therefore grows
      // to the number of pages the pager keeps alive at once.
      if (localPageHolder == null) {
        localPageHolder = new PageHolder();
        this.holders.append(paramInt, localPageHolder);
      }

      return localPageHolder.bindPage(paramView, paramInt);
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject)
    {
      return paramView == paramObject;
    }

    @Override
    public void notifyDataSetChanged()
    {
      // Dropping all holders before notifying means every page is rebuilt from fresh views. This
      // works together with getItemPosition returning POSITION_NONE.
      this.holders.clear();
      super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
    {
    }

    @Override
    public Parcelable saveState()
    {
      return null;
    }

    @Override
    public void startUpdate(View paramView)
    {
    }

    public class PageHolder
    {
      public LinearLayout pageLayout;
      public boolean inUse = false;

      public LinearLayout bindPage(View paramView, int paramInt) {
        this.inUse = true;
        // The first bind builds the grid. Later binds find rows and slots by the
        // "layoutRow"/"itemFrame" tags, so those tag strings must match in both branches.
        if (this.pageLayout == null) {
          this.pageLayout = new LinearLayout(GridPagerView.this.context);
          this.pageLayout.setOrientation(LinearLayout.VERTICAL);
          // Vertical page with centered rows (orientation 1, gravity CENTER).
          this.pageLayout.setGravity(Gravity.CENTER);
          for (int i = 0; i < GridPagerView.this.rowCount; i++) {
            LinearLayout localLinearLayout = new LinearLayout(GridPagerView.this.context);
            localLinearLayout.setTag("layoutRow" + i);
            localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Horizontal row with centered columns.
            localLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            for (int k = 0; k < 4; k++) {
              FrameLayout localFrameLayout = new FrameLayout(GridPagerView.this.context);
              localFrameLayout.setTag("itemFrame" + k);
              // Fixed width (-2 is WRAP_CONTENT for height) keeps all columns aligned across rows.
              FrameLayout.LayoutParams localObject1 = new FrameLayout.LayoutParams(GridPagerView.this.gridItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
              int m;
              if (GridPagerView.this.rowCount == 1) {
                m = GridPagerView.this.columnItemSpaceLarge;
                localObject1.setMargins(m, 0, m, 0);
              } else {
                m = GridPagerView.this.columnItemSpace;
                localObject1.setMargins(m, 0, m, 0);
              }
              localLinearLayout.addView(localFrameLayout, localObject1);
              int n;
              if (GridPagerView.this.rowCount == 1)
                n = R.layout.pull_refresh_fill_layout_card4;
              else
                n = R.layout.pull_refresh_fill_layout_card8;
              View v = GridPagerView.this.layoutInflater.inflate(n, null);
              // Every slot gets a filler card first. The item view, if any, is added later and
              // drawn over it in the same FrameLayout.
              localFrameLayout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

              View o = null;

              // Slot index is page * 4 * rowCount + row * 4 + column. For example, with rowCount
              // 2, page 1, row 1 and column 2 this gives 8 + 4 + 2 = 14.
              int j = paramInt * 4 * GridPagerView.this.rowCount + i * 4 + k;
              if ((o = getItemView(null, j)) != null) {
                // the item view gets a per-column id so it can be found again when the page is reused
                o.setId(R.string.app_name + k);
                localFrameLayout.addView(o, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
              }
            }
            Object localObject1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only row index 1 gets the top gap.
            if (i == 1)
              ((LinearLayout.LayoutParams)localObject1).setMargins(0, GridPagerView.this.rowItemSpace, 0, 0);
            this.pageLayout.addView(localLinearLayout, (ViewGroup.LayoutParams)localObject1);
          }
        } else {
          for (int i = 0; i < GridPagerView.this.rowCount; i++) {
            LinearLayout localObject1 = (LinearLayout)this.pageLayout.findViewWithTag("layoutRow" + i);
            for (int k = 0; k < 4; k++) {
              FrameLayout localObject2 = (FrameLayout)localObject1.findViewWithTag("itemFrame" + k);
              // Finds the item view left from the previous bind by its per-column id and passes it
              // to the data source as the view to reuse.
              View o = localObject2.findViewById(R.string.app_name + k);
              int j = paramInt * 4 * GridPagerView.this.rowCount + i * 4 + k;
              View v = getItemView(o, j);
              // A null return means the slot is past the last item, so the old item view is
              // removed and only the filler card shows.
              if ((v == null) && (o != null)) {
                localObject2.removeView(o);
              }
              // A view already in the slot stays attached, so the data source is expected to
              // rebind it in place. Only an empty slot gets the returned view added.
              if ((o != null) || (v == null))
                continue;

              v.setId(R.string.app_name + k);
              localObject2.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
          }
        }

        ((ViewPager)paramView).addView(this.pageLayout, 0);
        // The page layout itself is returned as the pager's key object, which is why
        // isViewFromObject can compare by identity.
        return this.pageLayout;
      }
    }
  }

  public class PageIndicator
  {
    public ArrayList<ImageView> dots;
    public ImageView currentDot;
    public LinearLayout container;
    public TextView countText;
    public int pageCount = 0;
    public boolean useDots = true;

    public PageIndicator(LinearLayout container)
    {
      this.container = container;
    }

    public void rebuild() {
      this.dots.clear();
      this.container.removeAllViews();
      if (this.pageCount <= 0)
        return;
      // more than 6 pages are shown as "n/total" text instead of dots
      if (this.pageCount > 6)
        this.useDots = false;
      else
        this.useDots = true;

      if (this.useDots) {
        for (int i = 0; i < this.pageCount; i++) {
          ImageView localImageView = new ImageView(GridPagerView.this.context);
          LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          localLayoutParams.setMargins(GridPagerView.this.pageItemSpace, 0, GridPagerView.this.pageItemSpace, 0);
          localImageView.setLayoutParams(localLayoutParams);
          localImageView.setBackgroundResource(R.drawable.horizonal_view_dot);
          this.dots.add(localImageView);
          this.container.addView(localImageView);
        }
      } else {
        this.countText = new TextView(GridPagerView.this.context);
        this.container.addView(this.countText);
      }
      // Highlights the first page after each rebuild.
      selectDot(0);
    }

    public void selectDot(int paramInt) {
      if (this.useDots) {
        if (this.currentDot != null)
          this.currentDot.setBackgroundResource(R.drawable.horizonal_view_dot);

        // With dots shown, the index must be below pageCount or get throws
        // IndexOutOfBoundsException.
        this.currentDot = this.dots.get(paramInt);
        this.currentDot.setBackgroundResource(R.drawable.horizonal_view_dot_cur);
        return;
      }
      // Text mode shows 1-based pages, for example index 0 of 9 pages reads "1/9".
      this.countText.setText(paramInt + 1 + "/" + this.pageCount);
    }

    public void setItemCount(int paramInt)
    {
      if (paramInt % (GridPagerView.this.rowCount * 4) == 0)
        this.pageCount = (paramInt / (GridPagerView.this.rowCount * 4));
      else
        this.pageCount = (paramInt / (GridPagerView.this.rowCount * 4) + 1);

      // dots is only created here, so setItemCount must run before rebuild or selectDot.
      this.dots =  new ArrayList<>();
      rebuild();
    }
  }

  public class PageChangeListener
    implements ViewPager.OnPageChangeListener
  {
    public PageChangeListener()
    {
    }

    @Override
    public void onPageScrollStateChanged(int paramInt)
    {
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
    {
    }

    @Override
    public void onPageSelected(int paramInt)
    {
      GridPagerView.this.indicator.selectDot(paramInt);
    }
  }

  public abstract interface PageRefreshListener
  {
    public abstract void onEnd();
  }
}
