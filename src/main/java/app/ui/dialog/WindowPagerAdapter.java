/*
 * Adapts a list of TabWindow objects to a ViewPager, each page being that window's cached content
 * view. instantiateItem returns the view itself as the page key, so isViewFromObject compares by
 * identity. destroyItem detaches that same view, which the window keeps for reuse. The list is
 * held by reference and shared with TabHostWindow.
 */
package app.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class WindowPagerAdapter extends PagerAdapter {

    public ArrayList<TabWindow> windows;

    public WindowPagerAdapter(ArrayList<TabWindow> windows) {
        this.windows = windows;
    }

    @Override
    public int getCount() {
        return windows.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes the view from the pager; the window keeps it cached in its content view
        // field.
        container.removeView(windows.get(position).getContentView());// 删除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view_temp = windows.get(position).getContentView();

        // Android's addView throws if the content view is still attached to another parent.
        container.addView(view_temp, 0);

        return view_temp;
    }
}
