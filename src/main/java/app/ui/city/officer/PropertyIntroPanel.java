/*
 * Shows a fixed scrolling introduction text inflated from a layout, titled with S10095 and opened
 * under a parent tab window. It has no bottom bar, and each refresh scrolls the text back to the
 * top.
 */
package app.ui.city.officer;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.ui.dialog.TabWindow;

public class PropertyIntroPanel extends TabWindow {
    
    public ScrollView scrollView;
    
    public PropertyIntroPanel(Context context, TabWindow parent) {
        super(GameActivity.instance, parent);
        setTitleRes(R.string.S10095);
    }

    @Override
    public View createContentView() {
        scrollView = (ScrollView) View.inflate(activity, R.layout.property_introduce_layout, null);
        
        return scrollView;
    }

    @Override
    public View createBottomView() {
        // Returning null leaves the window without a bottom bar.
        return null;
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
    }

    @Override
    public void onRefresh() {
        // Each refresh returns the reader to the start of the text.
        scrollView.scrollTo(0, 0);
    }

}
