/*
 * Shows items from a PageDataSource as a horizontally swiped grid inside a pull-to-refresh
 * ViewPager, four items per row and rowCount rows per page, with a page indicator below. The
 * constructor reads spacing sizes, inflates the root layout and wires the adapter and page-change
 * listener. GridPagerAdapter asks the data source for its count and builds or reuses a PageHolder
 * layout for each page. PageIndicator keeps its own page count, set through setItemCount, and
 * follows swipes through PageChangeListener. After the data changes, callers are expected to call
 * setItemCount and refreshPages; a pull gesture is passed on to PageRefreshListener.onEnd.
 */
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

/**
 * The caller gets the inflated layout from getRootView and must add it to its own view hierarchy.
 */
public class GridPagerView
  implements PullToRefreshBase.OnRefreshListener<ViewPager>
{
  public int columnItemSpace;
  public int columnItemSpaceLarge;
  public Context context;
  /**
   * Last value given to setItemCount; it drives the indicator and updateEmptyState and can differ
   * from getItemCount, which asks the data source each time.
   */
  public int itemCount;
  public PageDataSource dataSource;
  public View emptyView;
  public TextView emptyText;
  /**
   * Set true only by setEmptyTextResId with a positive id; the empty view is never shown while
   * this is false.
   */
  public boolean hasEmptyInfo = false;
  public PageIndicator indicator;
  public LayoutInflater layoutInflater;
  public LinearLayout positionLayout;
  public ViewGroup rootView;
  public PullToRefreshViewPager refreshView;
  /**
   * Number of rows per page; 1 picks the large item width, large column margin and the card4
   * filler, and any other value picks the small variants.
   */
  public int rowCount = 1;
  public int rowItemSpace;
  public int pageItemSpace;
  public PageRefreshListener refreshListener;
  public Resources resources;
  public GridPagerView.GridPagerAdapter pagerAdapter;
  public int gridItemWidth;

  public GridPagerView(Context context, PageDataSource pageDataSource)
  {
    this(context, 1, pageDataSource);
  }

  public GridPagerView(Context context, int rownum, PageDataSource pageDataSource) {
    this.context = context;
    this.dataSource = pageDataSource;
    this.rowCount = rownum;
    // Resources and the item inflater come from GameActivity.instance, so that field must be set
    // before this constructor runs, while the root layout uses the passed context.
    this.resources = GameActivity.instance.getResources();

    this.layoutInflater = LayoutInflater.from(GameActivity.instance);
    this.pageItemSpace = ((int)this.resources.getDimension(R.dimen.game_horizental_scroll_page_item_space));
    this.columnItemSpace = ((int)this.resources.getDimension(R.dimen.game_horizental_scroll_colume_item_space));
    this.columnItemSpaceLarge = ((int)this.resources.getDimension(R.dimen.game_horizental_scroll_colume_item_space_large));
    this.rowItemSpace = ((int)this.resources.getDimension(R.dimen.game_horizental_scroll_row_item_space));
    // A single row gets wider cells; multi-row pages use the small width so more rows fit.
    if (rownum == 1)
      this.gridItemWidth = ((int)this.resources.getDimension(R.dimen.game_gird_item_width));
    else
      this.gridItemWidth = ((int)this.resources.getDimension(R.dimen.game_gird_item_width_small));
    // Inflated with no parent, so the root's layout params apply only once the caller attaches it.
    this.rootView = ((ViewGroup)LayoutInflater.from(context).inflate(R.layout.horiontal_scroll_layout, null));
    this.emptyView = this.rootView.findViewById(R.id.empty_info_view);
    this.emptyText = ((TextView)this.rootView.findViewById(R.id.empty_info_text));
    this.refreshView = ((PullToRefreshViewPager)this.rootView.findViewById(R.id.viewpager));
    this.refreshView.setOnRefreshListener(this);
    ViewPager viewPager = this.refreshView.getRefreshableView();
    this.pagerAdapter = new GridPagerAdapter();
    viewPager.setAdapter(this.pagerAdapter);
    viewPager.setOnPageChangeListener(new PageChangeListener());
    this.positionLayout = ((LinearLayout)this.rootView.findViewById(R.id.position_layout));
    this.indicator = new PageIndicator(this.positionLayout);
    // hasEmptyInfo is still false here, so this hides the empty view and shows the pager.
    updateEmptyState();
  }

  @Override
  public void onRefresh(PullToRefreshBase<ViewPager> pullView)
  {
    // With no listener set, a pull gesture has no further effect here.
    if (this.refreshListener != null)
      this.refreshListener.onEnd();
  }

  public void clearPageCache()
  {
    // Dropping the holders makes later instantiateItem calls build fresh page layouts; no redraw
    // is requested here.
    this.pagerAdapter.clearViews();
  }

  public View getRootView()
  {
    return this.rootView;
  }

  public void setRefreshing(boolean refreshing)
  {
    this.refreshView.setRefreshing(refreshing);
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
    // The adapter clears its holders and, since getItemPosition returns POSITION_NONE, the pager
    // destroys and rebuilds every page from the data source.
    this.pagerAdapter.notifyDataSetChanged();
    updateEmptyState();
  }

  public void setCurrentPage(int page)
  {
    // Passing false jumps straight to the page with no smooth scroll.
    this.refreshView.getRefreshableView().setCurrentItem(page, false);
  }

  public void setItemCount(int count)
  {
    // Returning early for an unchanged count keeps the indicator from being rebuilt, which would
    // reset the selection to the first page.
    if (this.itemCount == count)
      return;
    this.itemCount = count;
    this.indicator.setItemCount(count);
    updateEmptyState();
  }

  public void setEmptyTextResId(int textId)
  {
    // A zero or negative id only clears the flag; an already visible empty view stays until the
    // next updateEmptyState.
    if (textId <= 0) {
      this.hasEmptyInfo = false;
      return;
    }
    this.emptyText.setText(textId);
    // Checked against the data source's live count; the view is shown only when the flag turns on,
    // and the pager's visibility is left as it is.
    if ((!this.hasEmptyInfo) && (getItemCount() <= 0))
      this.emptyView.setVisibility(View.VISIBLE);
    this.hasEmptyInfo = true;
  }

  public void setRefreshListener(PageRefreshListener listener)
  {
    this.refreshListener = listener;
  }

  public void hidePositionLayout()
  {
    this.positionLayout.setVisibility(View.GONE);
  }

  public void updateEmptyState()
  {
    // Example: empty text set and itemCount 0 gives a visible empty view and an INVISIBLE pager,
    // which keeps its space in the layout.
    if ((this.hasEmptyInfo) && (this.itemCount <= 0))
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

    /**
     * The adapter passes null as parent, and passes the slot's current view as convertView when it
     * refills a reused page.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);
  }

  public class GridPagerAdapter extends PagerAdapter
  {
    public int itemCount = 0;

    public int pageCount = 0;
    /**
     * Page holders keyed by page position; an entry with inUse false is free for any page.
     */
    public SparseArray<PageHolder> holders = new SparseArray();

    public View getItemView(View convertView, int position)
    {
      // itemCount is the value cached by the last getCount, so slots past the end get null and
      // keep only the filler view.
      if (position >= this.itemCount)
        return null;

      return GridPagerView.this.dataSource.getView(position, convertView, null);
    }

    public void clearViews() {
      this.holders.clear();
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
      ((ViewPager)container).removeView((View)object);
      // Marking the holder free lets instantiateItem give its layout to another page.
      PageHolder holder = this.holders.get(position);
      if (holder != null) {
        holder.inUse = false;
        ((ViewPager)container).removeView(holder.pageLayout);
      }
    }

    @Override
    public void finishUpdate(View container)
    {
    }

    @Override
    public int getCount()
    {
      // Ceiling division: with rowCount 2 a page holds 8, so 17 items give 2 rem 1, that is 3
      // pages; 16 give 2 and 0 give 0.
      this.itemCount = GridPagerView.this.dataSource.getCount();

      // each page holds rowCount rows of 4 items
      if (this.itemCount % (GridPagerView.this.rowCount * 4) == 0)
        this.pageCount = (this.itemCount / (GridPagerView.this.rowCount * 4));
      else {
        this.pageCount = (this.itemCount / (GridPagerView.this.rowCount * 4) + 1);
      }

      return this.pageCount;
    }

    @Override
    public int getItemPosition(Object object)
    {
      // POSITION_NONE: pages are rebuilt whenever the data changes
      return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
      PageHolder holder = null;
      // reuse a holder whose page is no longer shown
      int i = 0; for (int j = this.holders.size(); i < j; i++) {
        PageHolder candidate = this.holders.valueAt(i);
        if (candidate.inUse)
          continue;

        holder = candidate;
        this.holders.removeAt(i);
        this.holders.append(position, holder);
        break;
      }

      if (holder == null) {
        holder = new PageHolder();
        this.holders.append(position, holder);
      }

      // bindPage adds the layout to the pager and returns it, and isViewFromObject compares views
      // with that same object.
      return holder.bindPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
      return view == object;
    }

    @Override
    public void notifyDataSetChanged()
    {
      // Clearing before super makes every page rebuilt after the change start with new layouts.
      this.holders.clear();
      super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    @Override
    public Parcelable saveState()
    {
      return null;
    }

    @Override
    public void startUpdate(View container)
    {
    }

    public class PageHolder
    {
      public LinearLayout pageLayout;
      public boolean inUse = false;

      /**
       * The first call builds rows and cells and fills them; later calls find the same cells by
       * tag and only refresh item views. Either way, the layout is then added to the pager at
       * index 0.
       */
      public LinearLayout bindPage(View container, int page) {
        this.inUse = true;
        if (this.pageLayout == null) {
          this.pageLayout = new LinearLayout(GridPagerView.this.context);
          this.pageLayout.setOrientation(LinearLayout.VERTICAL);
          this.pageLayout.setGravity(Gravity.CENTER);
          for (int i = 0; i < GridPagerView.this.rowCount; i++) {
            LinearLayout rowLayout = new LinearLayout(GridPagerView.this.context);
            // Row and cell tags are what the reuse branch searches for, so both branches must use
            // the same names.
            rowLayout.setTag("layoutRow" + i);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            for (int k = 0; k < 4; k++) {
              FrameLayout itemFrame = new FrameLayout(GridPagerView.this.context);
              itemFrame.setTag("itemFrame" + k);
              FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(GridPagerView.this.gridItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
              int margin;
              if (GridPagerView.this.rowCount == 1) {
                margin = GridPagerView.this.columnItemSpaceLarge;
                frameParams.setMargins(margin, 0, margin, 0);
              } else {
                margin = GridPagerView.this.columnItemSpace;
                frameParams.setMargins(margin, 0, margin, 0);
              }
              rowLayout.addView(itemFrame, frameParams);
              int fillerLayout;
              if (GridPagerView.this.rowCount == 1)
                fillerLayout = R.layout.pull_refresh_fill_layout_card4;
              else
                fillerLayout = R.layout.pull_refresh_fill_layout_card8;
              // A filler view sits under each slot, so empty slots past the end still take up a
              // cell.
              View v = GridPagerView.this.layoutInflater.inflate(fillerLayout, null);
              itemFrame.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

              View itemView = null;

              // Item index for page, row i and column k: page 1, rowCount 2, row 1, column 3 gives
              // 1*8 + 1*4 + 3 = 15.
              int j = page * 4 * GridPagerView.this.rowCount + i * 4 + k;
              if ((itemView = getItemView(null, j)) != null) {
                // the item view gets a per-column id so it can be found again when the page is reused
                itemView.setId(R.string.app_name + k);
                itemFrame.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
              }
            }
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the second row gets a top margin; a one-row page has no gap.
            if (i == 1)
              rowParams.setMargins(0, GridPagerView.this.rowItemSpace, 0, 0);
            this.pageLayout.addView(rowLayout, rowParams);
          }
        } else {
          for (int i = 0; i < GridPagerView.this.rowCount; i++) {
            LinearLayout rowLayout = (LinearLayout)this.pageLayout.findViewWithTag("layoutRow" + i);
            for (int k = 0; k < 4; k++) {
              FrameLayout itemFrame = (FrameLayout)rowLayout.findViewWithTag("itemFrame" + k);
              // When an old view exists, the result of getItemView is not attached again, so the
              // data source is expected to update convertView in place.
              View oldView = itemFrame.findViewById(R.string.app_name + k);
              int j = page * 4 * GridPagerView.this.rowCount + i * 4 + k;
              View v = getItemView(oldView, j);
              // A slot that now falls past the end loses its old view and shows only the filler.
              if ((v == null) && (oldView != null)) {
                itemFrame.removeView(oldView);
              }
              if ((oldView != null) || (v == null))
                continue;

              v.setId(R.string.app_name + k);
              itemFrame.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
          }
        }

        ((ViewPager)container).addView(this.pageLayout, 0);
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
    /**
     * Pages counted from the last setItemCount value, with the same ceiling rule as the adapter.
     */
    public int pageCount = 0;
    public boolean useDots = true;

    public PageIndicator(LinearLayout container)
    {
      this.container = container;
    }

    /**
     * dots is created in setItemCount, so rebuild runs only after it; a count of 0 leaves the
     * container empty.
     */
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

      // Above 6 pages text replaces dots: 7 pages show "1/7".
      if (this.useDots) {
        for (int i = 0; i < this.pageCount; i++) {
          ImageView dot = new ImageView(GridPagerView.this.context);
          LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          dotParams.setMargins(GridPagerView.this.pageItemSpace, 0, GridPagerView.this.pageItemSpace, 0);
          dot.setLayoutParams(dotParams);
          dot.setBackgroundResource(R.drawable.horizonal_view_dot);
          this.dots.add(dot);
          this.container.addView(dot);
        }
      } else {
        this.countText = new TextView(GridPagerView.this.context);
        this.container.addView(this.countText);
      }
      // Starts on the first page after each rebuild.
      selectDot(0);
    }

    /**
     * index must be below pageCount when dots are used, since it reads the dots list.
     */
    public void selectDot(int index) {
      if (this.useDots) {
        if (this.currentDot != null)
          this.currentDot.setBackgroundResource(R.drawable.horizonal_view_dot);

        // The previous dot is reset first so only one dot shows the current drawable.
        this.currentDot = this.dots.get(index);
        this.currentDot.setBackgroundResource(R.drawable.horizonal_view_dot_cur);
        return;
      }
      // Text mode shows a 1-based page: index 2 of 9 pages gives "3/9".
      this.countText.setText(index + 1 + "/" + this.pageCount);
    }

    public void setItemCount(int count)
    {
      // Uses the passed count, not the data source: 9 items with rowCount 1 give 2 rem 1, that is
      // 3 pages.
      if (count % (GridPagerView.this.rowCount * 4) == 0)
        this.pageCount = (count / (GridPagerView.this.rowCount * 4));
      else
        this.pageCount = (count / (GridPagerView.this.rowCount * 4) + 1);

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
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
      // Keeps the indicator in step with the pager, both for user swipes and for setCurrentPage.
      GridPagerView.this.indicator.selectDot(position);
    }
  }

  public abstract interface PageRefreshListener
  {
    /**
     * Called from onRefresh each time the user completes a pull gesture.
     */
    public abstract void onEnd();
  }
}
