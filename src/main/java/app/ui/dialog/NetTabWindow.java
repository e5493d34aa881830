/*
 * A tab page whose data arrives over the network. Its content view is a frame plus a spinning
 * loading indicator. The first onSelected shows the loading state and calls the subclass's
 * loadData once. The subclass then puts its view in the frame with setContent and calls
 * showLoaded. enableAutoLoad lets the next selection load again. createContentView is final, so
 * subclasses add their views through setContent rather than building the whole content.
 */
package app.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.widget.BaseLayout;
import app.net.ProtocolListener;

// 网络相关的标签窗口
public abstract class NetTabWindow extends TabWindow implements ProtocolListener {

    public boolean autoLoad = true;// 是否自动加载
    public boolean loading = false;// 是否正在加载

    public ImageView loadingImage;
    public Animation animation;
    public View loadingView;

    public View currentContent;
    public ViewGroup contentFrame;

    public NetTabWindow() {
        // Always binds to the shared GameActivity instance, so subclasses pass no activity.
        super(GameActivity.instance);
    }

    @Override
    public final View createContentView() {
        // 数据内容部分
        View content = View.inflate(activity, R.layout.net_window_tab_content_layout, null);
        loadingView = content.findViewById(R.id.loading_view);// 加载框

        loadingImage = (ImageView) content.findViewById(R.id.loading_image_view);// 加载界面

        // Spins the image a full 0 to 360 degrees around its own centre, 0.5 of its width and
        // height.
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(1000);// 1s转一圈
        animation.setRepeatCount(RotateAnimation.INFINITE);
        animation.setRepeatMode(RotateAnimation.RESTART);
        loadingImage.startAnimation(animation);

        contentFrame = (ViewGroup) content.findViewById(R.id.content_view);
        return content;
    }

    public abstract void loadData();

    @Override
    public void onSelected() {
        // autoLoad is cleared before loadData runs, so selecting the tab again later does not
        // reload. The loading check also blocks a second request while one is in progress.
        if (autoLoad && !loading) {
            showLoading();

            autoLoad = false;
            this.loadData();
        }
    }

    /**
     * Passing the current view again is a no-op. A different view is added next to any earlier
     * child of contentFrame; earlier children are not removed here.
     */
    public void setContent(View view) {
        if (this.currentContent == view) {
            return;
        }

        contentFrame.addView(view, BaseLayout.FILL_PARAMS);

        currentContent = view;
    }

    public void showLoaded() {
        loading = false;
        loadingImage.clearAnimation();

        loadingView.setVisibility(View.GONE);
        // getBottomView creates the bottom view on first use. It is null when the subclass builds
        // none, hence the check.
        if (super.getBottomView() != null) {
            super.getBottomView().setVisibility(View.VISIBLE);
        }
        contentFrame.setVisibility(View.VISIBLE);
    }

    public void enableAutoLoad() {
        autoLoad = true;
    }

    public void showLoading() {
        loading = true;
        loadingImage.startAnimation(animation);

        // The bottom view and content become INVISIBLE, which keeps their space, so the layout
        // does not jump when showLoaded restores them.
        if (super.getBottomView() != null) {
            super.getBottomView().setVisibility(View.INVISIBLE);
        }
        contentFrame.setVisibility(View.INVISIBLE);

        loadingView.setVisibility(View.VISIBLE);
    }
}
