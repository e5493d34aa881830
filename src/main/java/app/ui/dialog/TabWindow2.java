/*
 * Hosts several TabWindow pages behind a strip of tab widgets and a view pager, with side arrows
 * showing whether the strip can scroll further. Pages are registered with addPage, and
 * createContentView then builds one tab widget per page, attaches the pager adapter and selects
 * pendingIndex. A selectTab call before the pager exists only records the index. After that,
 * selectTab moves the selection flags, runs the deselect and select callbacks, moves the pager and
 * swaps the chosen page's bottom view into contentLayout, which is this window's own bottom view.
 * onHide and onRemove are forwarded to every page, while select, deselect and refresh go only to
 * the current page.
 */
package app.ui.dialog;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belleria.framework.view.GameHorizontalScrollView;
import com.belleria.framework.view.GameVerticalScrollView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.window.GameWindowTabViewPager;
import com.belleria.war2victorylib.R;

import app.widget.BaseLayout;
import app.game.action.SoundPlayer;

import java.util.ArrayList;

public abstract class TabWindow2 extends TabWindow {
	public static final int tabSoundId = R.raw.button_sound_tab;

	public GameWindowTabViewPager tabViewPager;
	public boolean vertical;
	/**
	 * -1 means nothing is selected yet; updateTabState and selectTab check it to skip the old
	 * page.
	 */
	public int selectedIndex = -1;
	/**
	 * The index to select once the pager exists. It defaults to 0, so the first page is shown
	 * unless selectTab was called earlier.
	 */
	public int pendingIndex;
	/**
	 * Kept in tab order: a page's list index is both its tab position and its pager position.
	 */
	public final ArrayList<TabWindow> pages;

	public LinearLayout tabWidgetLayout;
	public FrameLayout contentLayout;

	public ImageView tipRight;
	public ImageView tipLeft;

	public Animation sideTipAnimation;

	public View tabHostView;

	public GameHorizontalScrollView horizontalScroll;

	public GameVerticalScrollView verticalScroll;

	public WindowPagerAdapter pagerAdapter;

	public TabWindow2(TabWindow parent) {
		super(GameActivity.instance, parent);
		this.pendingIndex = 0;
		this.pages = new ArrayList<>();
		// Created here so createBottomView has a container to return whether it runs before or
		// after createContentView.
		this.contentLayout = new FrameLayout(this.activity);
	}

	public TabWindow2(TabWindow parent, boolean vertical) {
		this(parent);
		// This must be set before createContentView, because it chooses the layout, the scroll
		// view type and the arrow listener.
		this.vertical = vertical;
	}

	public TabWindow getCurrentPage() {
		return getPage(this.selectedIndex);
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	/**
	 * There is no bounds check; an index outside pages throws IndexOutOfBoundsException.
	 */
	public TabWindow getPage(int index) {
		return this.pages.get(index);
	}

	public void onTabChanged(int tabIndex) {
	}

	public void selectTab(int index) {
		// Before createContentView the pager is null, so the request is only remembered and
		// applied there.
		if (this.tabViewPager == null) {
			this.pendingIndex = index;
			return;
		}

		// Reselecting the current tab is a no-op, so no callbacks repeat.
		if (index == this.selectedIndex)
			return;

		// updateTabState reads selectedIndex to find the old page, so it must run before
		// selectedIndex is overwritten.
		updateTabState(index);

		TabWindow oldWindow = null;
		int oldIndex = this.selectedIndex;
		if (oldIndex >= 0) {
			oldWindow = getPage(oldIndex);
		}
		TabWindow newWindow = getPage(index);

		// The hook runs while selectedIndex still holds the old value, so an override can read
		// both the old and the new index.
		onTabChanged(index);
		this.selectedIndex = index;
		// Clearing first keeps at most one page's bottom view in the container.
		this.contentLayout.removeAllViews();

		if (oldWindow != null) {
			oldWindow.onDeselected();
		}

		newWindow.onSelected();

		// Passing false jumps straight to the page without a scroll animation.
		this.tabViewPager.setCurrentItem(index, false);

		View bottomView = newWindow.getBottomView();
		// A page with no bottom view leaves the container empty.
		if (bottomView != null) {
			this.contentLayout.addView(bottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void updateTabState(int index) {
		int oldIndex = this.selectedIndex;
		if (oldIndex != -1) {
			TabWindow page = this.pages.get(oldIndex);
			page.setTabSelected(false);
		}

		TabWindow newPage = this.pages.get(index);
		newPage.setTabSelected(true);
	}

	@Override
	public View createContentView() {
		this.pagerAdapter = new WindowPagerAdapter(this.pages);

		if (this.vertical) {
			this.tabHostView = View.inflate(this.activity, R.layout.game_window_tabhost_layout_vertical, null);

			this.verticalScroll = (GameVerticalScrollView) this.tabHostView.findViewById(R.id.tab_scrollview);
			this.tipLeft = (ImageView) this.tabHostView.findViewById(R.id.tab_top_tip_left);
			this.tipRight = (ImageView) this.tabHostView.findViewById(R.id.tab_top_tip_right);

			this.sideTipAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.tab_side_tip);

			// 根据滚动位置显示或隐藏两侧提示箭头
			this.verticalScroll.setOnScrollListner(new GameVerticalScrollView.VerticalScrollListener() {
				@Override
				public void onScrolled(int y) {
					// The start arrow hides at the top (y <= 0). The end arrow hides once y
					// reaches the maximum scroll, which is the strip height minus the viewport
					// height: with 600 and 400 the maximum is 200, so y = 100 shows both arrows
					// and y = 200 hides the end one.
					if (Integer.valueOf(y).intValue() <= 0) {
						TabWindow2.this.tipLeft.clearAnimation();
						TabWindow2.this.tipLeft.setVisibility(View.INVISIBLE);
					} else {
						TabWindow2.this.tipLeft.startAnimation(TabWindow2.this.sideTipAnimation);
						TabWindow2.this.tipLeft.setVisibility(View.VISIBLE);
					}

					if (Integer.valueOf(y).intValue() >= TabWindow2.this.tabWidgetLayout.getHeight() - TabWindow2.this.verticalScroll.getMeasuredHeight()) {
						TabWindow2.this.tipRight.clearAnimation();
						TabWindow2.this.tipRight.setVisibility(View.INVISIBLE);
					} else {
						TabWindow2.this.tipRight.startAnimation(TabWindow2.this.sideTipAnimation);
						TabWindow2.this.tipRight.setVisibility(View.VISIBLE);
					}
				}
			});
		} else {
			this.tabHostView = View.inflate(this.activity, R.layout.game_window_tabhost_layout, null);
			this.horizontalScroll = (GameHorizontalScrollView) this.tabHostView.findViewById(R.id.tab_scrollview);
			this.tipLeft = (ImageView) this.tabHostView.findViewById(R.id.tab_top_tip_left);
			this.tipRight = (ImageView) this.tabHostView.findViewById(R.id.tab_top_tip_right);

			this.sideTipAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.tab_side_tip);

			this.horizontalScroll.setOnScrollListner(new GameHorizontalScrollView.HorizontalScrollListener() {
				@Override
				public void onScrolled(int x) {
					// This is the same rule as the vertical case, using widths: strip width 900
					// with viewport 600 hides the end arrow from x = 300.
					if (Integer.valueOf(x).intValue() <= 0) {
						TabWindow2.this.tipLeft.clearAnimation();
						TabWindow2.this.tipLeft.setVisibility(View.INVISIBLE);
					} else {
						TabWindow2.this.tipLeft.startAnimation(TabWindow2.this.sideTipAnimation);
						TabWindow2.this.tipLeft.setVisibility(View.VISIBLE);
					}

					if (Integer.valueOf(x).intValue() >= TabWindow2.this.tabWidgetLayout.getWidth() - TabWindow2.this.horizontalScroll.getMeasuredWidth()) {
						TabWindow2.this.tipRight.clearAnimation();
						TabWindow2.this.tipRight.setVisibility(View.INVISIBLE);
					} else {
						TabWindow2.this.tipRight.startAnimation(TabWindow2.this.sideTipAnimation);
						TabWindow2.this.tipRight.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		// The listeners above read tabWidgetLayout only when scrolled, so assigning it after
		// registering them is fine.
		this.tabWidgetLayout = ((LinearLayout) this.tabHostView.findViewById(R.id.tab_widget_layout));
		this.tabViewPager = ((GameWindowTabViewPager) this.tabHostView.findViewById(R.id.tab_content));
		this.tabViewPager.setAdapter(this.pagerAdapter);
		int count = this.pages.size();
		for (int i = 0; i < count; i++) {
			// The loop variable changes on each pass, so each click listener captures this
			// per-iteration copy as its own tab position.
			int index = i;
			TabWindow tabWindow = this.pages.get(i);
			View tabWidget = tabWindow.getTabView(this.vertical);
			// The returned views are discarded here; the calls are made for every page before any
			// tab is selected.
			tabWindow.getContentView();
			tabWindow.getBottomView();
			this.tabWidgetLayout.addView(tabWidget, BaseLayout.FILL_PARAMS);
			tabWidget.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SoundPlayer.playSoundById(TabWindow2.tabSoundId);
					TabWindow2.this.selectTab(index);
				}
			});
		}
		// This applies the deferred or default index. At least one page must have been added,
		// otherwise getPage throws.
		selectTab(this.pendingIndex);

		// The scroll listeners fire only on scrolling, so the initial arrow state is set here 200
		// ms later, after layout has given the views measured sizes. The Handler posts to the
		// looper of the thread that builds the view.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 延时后根据初始滚动位置刷新两侧提示箭头
				if (TabWindow2.this.vertical) {
					if (TabWindow2.this.verticalScroll.getScrollY() <= 0) {
						TabWindow2.this.tipLeft.clearAnimation();
						TabWindow2.this.tipLeft.setVisibility(View.INVISIBLE);
					} else {
						TabWindow2.this.tipLeft.startAnimation(TabWindow2.this.sideTipAnimation);
						TabWindow2.this.tipLeft.setVisibility(View.VISIBLE);
					}

					if (TabWindow2.this.verticalScroll.getScrollY() >= TabWindow2.this.tabWidgetLayout.getHeight() - TabWindow2.this.verticalScroll.getMeasuredHeight()) {
						TabWindow2.this.tipRight.clearAnimation();
						TabWindow2.this.tipRight.setVisibility(View.INVISIBLE);
					} else {
						TabWindow2.this.tipRight.startAnimation(TabWindow2.this.sideTipAnimation);
						TabWindow2.this.tipRight.setVisibility(View.VISIBLE);
					}
					System.out.println("TAB_WIDTH = " + TabWindow2.this.verticalScroll.getWidth());
				} else {
					if (TabWindow2.this.horizontalScroll.getScrollX() <= 0) {
						TabWindow2.this.tipLeft.clearAnimation();
						TabWindow2.this.tipLeft.setVisibility(View.INVISIBLE);
					} else {
						TabWindow2.this.tipLeft.startAnimation(TabWindow2.this.sideTipAnimation);
						TabWindow2.this.tipLeft.setVisibility(View.VISIBLE);
					}

					if (TabWindow2.this.horizontalScroll.getScrollX() >= TabWindow2.this.tabWidgetLayout.getWidth() - TabWindow2.this.horizontalScroll.getMeasuredWidth()) {
						TabWindow2.this.tipRight.clearAnimation();
						TabWindow2.this.tipRight.setVisibility(View.INVISIBLE);
					} else {
						TabWindow2.this.tipRight.startAnimation(TabWindow2.this.sideTipAnimation);
						TabWindow2.this.tipRight.setVisibility(View.VISIBLE);
					}
				}
			}

		}, 200L);

		return this.tabHostView;
	}

	@Override
	public View createBottomView() {
		// The container that selectTab fills with the selected page's bottom view.
		return this.contentLayout;
	}

	@Override
	public void onHide() {
		// Every page is hidden, not just the selected one.
		if ((this.pages != null) && (this.pages.size() > 0)) {
			int count = this.pages.size();
			for (int i = 0; i < count; i++) {
				TabWindow tabWindow = this.pages.get(i);
				tabWindow.onHide();
			}
		}
	}

	@Override
	public void onRemove() {
		if ((this.pages != null) && (this.pages.size() > 0)) {
			int count = this.pages.size();
			for (int i = 0; i < count; i++) {
				TabWindow tabWindow = this.pages.get(i);
				tabWindow.onRemove();
			}
		}
	}

	@Override
	public void onDeselected() {
		// Only the selected page is notified; unselected pages get no callback.
		TabWindow page = getCurrentPage();
		if (page != null) {
			page.onDeselected();
		}
	}

	@Override
	public void onSelected() {
		TabWindow page = getCurrentPage();
		if (page != null) {
			page.onSelected();
		}
	}

	@Override
	public void onRefresh() {
		TabWindow page = getCurrentPage();
		if (page != null) {
			page.onRefresh();
		}
	}

	/**
	 * A null page is ignored. Pages must be added before createContentView, since only that method
	 * builds tab widgets from the list.
	 */
	public void addPage(TabWindow tabWindow) {
		if (tabWindow == null) {
			return;
		}

		tabWindow.setOwner(this);
		this.pages.add(tabWindow);
	}
}
