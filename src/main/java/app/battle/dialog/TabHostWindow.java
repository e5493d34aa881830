/*
 * A large alert with a close button that hosts several TabWindow pages: a vertical strip of tab
 * headers in a scroll view, beside a pager that shows the selected tab's content. addTab links
 * each tab to this host, and initTabs must be called after all tabs are added, because it builds
 * the headers once and hands the same list to the pager adapter. selectTab called before initTabs
 * only records the index, which initTabs applies when it finishes. Two tip images show whether the
 * header strip can still scroll up or down.
 */
package app.battle.dialog;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belleria.framework.view.GameVerticalScrollView;
import com.belleria.war2victory.game.ui.window.GameWindowTabViewPager;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

import app.widget.BaseLayout;
import app.game.action.SoundPlayer;
import app.ui.alert.AlertContent;
import app.ui.dialog.TabWindow;
import app.ui.dialog.WindowPagerAdapter;

public class TabHostWindow extends AlertContent {

    public GameVerticalScrollView scrollView;



    /**
     * -1 means no tab is selected yet; selectTab and updateTabStyles both check for it.
     */
    public int selectedIndex = -1;
    /**
     * Holds a selection requested before the pager exists. initTabs applies it, and the default of
     * 0 opens the first tab.
     */
    public int pendingIndex = 0;

    /**
     * The adapter gets this same list, so pager pages follow the order in which tabs were added.
     */
    public final ArrayList<TabWindow> tabs;

    public LinearLayout tabWidgetLayout;

    public WindowPagerAdapter tabAdapter;

    public GameWindowTabViewPager contentPager;



    public ImageView leftTip;
    public ImageView rightTip;




    public Animation tipAnimation;

    public TabHostWindow() {

        this.size = AlertSize.Large;
        this.titleLeftAligned = true;
        this.hasCloseButton = true;

        setTitle(activity.getResources().getString(R.string.nv01s782));
        this.tabs = new ArrayList<TabWindow>();
    }


    /**
     * Null is ignored. setHostWindow marks the tab as in a tab, which then stops it from being
     * passed as the parent of another TabWindow.
     */
    public void addTab(TabWindow tab) {
        if (tab != null) {
            tab.setHostWindow(this);
            tabs.add(tab);
        }
    }


    public TabWindow getTab(int index) {
        return tabs.get(index);
    }

    public void initTabs() {
        this.contentView = View.inflate(activity, R.layout.chat_tabhost_layout_vertical, null);
        // The adapter wraps the tab list itself, so page N is tab N's content view.
        tabAdapter = new WindowPagerAdapter(tabs);
        scrollView = (GameVerticalScrollView) contentView.findViewById(R.id.tab_scrollview);

        tabWidgetLayout = (LinearLayout) contentView.findViewById(R.id.tab_widget_layout);
        contentPager = (GameWindowTabViewPager) contentView.findViewById(R.id.tab_content);
        contentPager.setAdapter(tabAdapter);

        leftTip = (ImageView) contentView.findViewById(R.id.tab_top_tip_left);
        rightTip = (ImageView) contentView.findViewById(R.id.tab_top_tip_right);
        tipAnimation = AnimationUtils.loadAnimation(activity, R.anim.tab_side_tip);

        // scrollY is the vertical scroll offset. The first tip hides at the top. The second hides once
        // the offset reaches strip height minus visible height: a 600 px strip in a 400 px view
        // hides it from 200 on.
        scrollView.setOnScrollListner(new GameVerticalScrollView.VerticalScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                if (scrollY <= 0) {
                    leftTip.clearAnimation();
                    leftTip.setVisibility(View.INVISIBLE);
                } else {
                    leftTip.startAnimation(tipAnimation);
                    leftTip.setVisibility(View.VISIBLE);
                }

                // Compares the offset with the scroll range, so the lower tip disappears when the
                // strip's end is reached.
                if (scrollY >= tabWidgetLayout.getHeight() - scrollView.getMeasuredHeight()) {
                    rightTip.clearAnimation();
                    rightTip.setVisibility(View.INVISIBLE);
                } else {
                    rightTip.startAnimation(tipAnimation);
                    rightTip.setVisibility(View.VISIBLE);
                }
            }
        });


        // Only tabs present now get a header view; tabs added after this loop get none.
        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            TabWindow tab = this.tabs.get(i);
            // true selects the vertical header layout. Fetching content and bottom here makes each
            // tab create and cache those views before the pager asks for them.
            View tabView = tab.getTabView(true);

            View content = tab.getContentView();
            View bottom = tab.getBottomView();

            tabWidgetLayout.addView(tabView, BaseLayout.FILL_PARAMS);

            // Copied to a final local so each click listener keeps its own loop index.
            final int index = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playSoundById(R.raw.button_sound_tab);
                    selectTab(index);
                }
            });
        }

        // contentPager is set by now, so the recorded index is applied instead of being stored
        // again.
        selectTab(pendingIndex);

        // The tip check runs again after 200 ms because, before layout, the strip and scroll view
        // report a height of 0. Without this delay the tips could start in the wrong state until
        // the first scroll.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (scrollView.getScrollY() <= 0) {
                    leftTip.clearAnimation();
                    leftTip.setVisibility(View.INVISIBLE);
                } else {
                    leftTip.startAnimation(tipAnimation);
                    leftTip.setVisibility(View.VISIBLE);
                }
                if (scrollView.getScrollY() >= tabWidgetLayout.getHeight() - scrollView.getMeasuredHeight()) {
                    rightTip.clearAnimation();
                    rightTip.setVisibility(View.INVISIBLE);
                } else {
                    rightTip.startAnimation(tipAnimation);
                    rightTip.setVisibility(View.VISIBLE);
                }
            }
        }, 200);
    }

    /**
     * Selecting the current tab again does nothing. Otherwise the order is: header styles update,
     * selectedIndex changes, the old tab gets onDeselected, the new tab gets onSelected, and the
     * pager jumps without smooth scrolling. For example, going from 0 to 2 unstyles tab 0, styles
     * tab 2, calls onDeselected on tab 0 and onSelected on tab 2, then shows page 2. An index
     * outside the list throws from ArrayList.get.
     */
    public void selectTab(int index) {
        if (contentPager == null) {
            this.pendingIndex = index;
            return;
        }

        if (index == selectedIndex) return;

        // Must run before selectedIndex is overwritten, because it reads the old index to unstyle
        // that header.
        updateTabStyles(index);

        TabWindow prev = (selectedIndex >= 0) ? getTab(selectedIndex) : null;
        TabWindow next = getTab(index);

        selectedIndex = index;

        if (prev != null) {
            prev.onDeselected();
        }

        next.onSelected();
        contentPager.setCurrentItem(index, false);
    }

    /**
     * Needs the headers built by initTabs, since setTabSelected uses each tab's header views.
     */
    public void updateTabStyles(int index) {
        if (selectedIndex != -1) {
            TabWindow oldTab = tabs.get(selectedIndex);
            oldTab.setTabSelected(false);
        }
        TabWindow newTab = tabs.get(index);
        newTab.setTabSelected(true);
    }
}
