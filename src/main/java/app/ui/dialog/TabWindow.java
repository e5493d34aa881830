/*
 * Base for a page that can be shown on its own in a WindowFrame or as one tab of a TabHostWindow
 * or a TabWindow2 owner. Subclasses build the content and bottom views; getContentView and
 * getBottomView create them on first request and cache them, and getTabView builds the tab header
 * the same way. Windows link into a chain through parentWindow, which WindowFrame walks to go
 * back, hide and remove. A window placed in a tab can't be a parent. The lifecycle hooks
 * onSelected, onDeselected, onHide, onRemove and onRefresh are called by the frame or the tab
 * host.
 */
package app.ui.dialog;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.battle.dialog.TabHostWindow;

public abstract class TabWindow {

    /**
     * The activity's window frame; close() acts on it.
     */
    public final WindowFrame baseWindow;
    public final GameActivity activity;

    public View contentView;// 本Window的内容
    public View bottomView;// 底部区域

    public boolean fullScreen;

    public int index;

    /**
     * Set to true by setHostWindow or setOwner and never reset here. The constructor reads it to
     * reject tab windows as parents.
     */
    public boolean inTab;
    public TabWindow2 owner;
    public String title;
    public TabHostWindow hostWindow;
    public TabWindow parentWindow;// 父窗口

    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;

    public boolean dismissible = true;

    public boolean exitButtonVisible = true;

    public ImageView iconView;
    public ImageView rightIconView;// 最右边的图标
    public View tabView;
    public View tabLayout;// 标签布局
    public View tabItemView;// 标签布局的容器
    public TextView titleText;

    public int focusColor;
    public int normalColor;
    public int disableColor;

    public TabWindow(GameActivity activity) {
        this(activity, null);
    }

    /**
     * Throws IllegalArgumentException when the parent sits in a tab. A null parent makes this a
     * root window, which WindowFrame shows without a back button.
     */
    public TabWindow(GameActivity activity, TabWindow parent) {
        if (parent != null && parent.isInTab()) {
            throw new IllegalArgumentException("Parent window CANNOT BE TAB!");
        }
        parentWindow = parent;

        this.activity = activity;
        this.baseWindow = activity.windowManager;
    }

    public abstract View createContentView();// 创建窗口内容部分

    public abstract View createBottomView();// 创建底部部分

    /**
     * The vertical layout scales tab_layout's size to 80% of its width and 120% of its height,
     * with int truncation: 101 by 50 becomes 80 by 60. The title text comes from the title field,
     * so a title set earlier appears here.
     */
    public View createTabView(boolean vertical) {
        int resId = 0;

        resId = R.layout.tab_item;
        if (vertical) {
            tabItemView = View.inflate(activity, R.layout.tab_item_vertical, null);


            tabLayout = tabItemView.findViewById(R.id.tab_layout);
            ViewGroup.LayoutParams lp = tabLayout.getLayoutParams();
            lp.width = (int) (lp.width * 0.8f);
            lp.height = (int) (lp.height * 1.2f);
            tabLayout.setLayoutParams(lp);
        } else {
            tabItemView = View.inflate(activity, resId, null);
            tabLayout = tabItemView.findViewById(R.id.tab_layout);
        }

        titleText = (TextView) tabItemView.findViewById(R.id.tv_tab_title);

        iconView = (ImageView) tabItemView.findViewById(R.id.iv_tab_icon);
        rightIconView = (ImageView) tabItemView.findViewById(R.id.iv_tab_icon_right);
        titleText.setText(title);

        return tabItemView;
    }// 标签栏上的标签

    public void setHostWindow(TabHostWindow hostWindow) {
        this.inTab = true;
        this.hostWindow = hostWindow;
    }

    public void setOwner(TabWindow2 owner) {
        this.inTab = true;
        this.owner = owner;
    }

    public TabWindow2 getOwner() {
        return owner;
    }

    public boolean isInTab() {
        return inTab;
    }


    public boolean isTransparent() {
        return false;
    }

    /**
     * Colors load only together with the first header creation. The vertical flag matters only on
     * that first call; later calls return the cached view whatever flag they pass.
     */
    public View getTabView(boolean vertical) {
        if (tabView == null) {
            Resources res = activity.getResources();
            focusColor = res.getColor(R.color.window_tab_title_focus);
            normalColor = res.getColor(R.color.window_tab_title_normal);
            disableColor = res.getColor(R.color.window_tab_title_disable);

            tabView = createTabView(vertical);
        }
        return tabView;
    }

    /**
     * Must follow getTabView, which creates tabLayout and titleText and loads the colors used
     * here.
     */
    public void setTabSelected(boolean selected) {
        tabLayout.setBackgroundResource(selected ? R.drawable.tab_focus : R.drawable.tab_normal);
        titleText.setTextColor(selected ? focusColor : normalColor);

    }

    /**
     * Runs createContentView at most once while it returns non-null; a null result is retried on
     * the next call.
     */
    public final View getContentView() {
        if (contentView == null) {
            contentView = createContentView();
        }

        return contentView;
    }

    public final View getBottomView() {
        if (bottomView == null) {
            bottomView = createBottomView();
        }
        return bottomView;
    }

    /**
     * iconView exists only after createTabView, so the icon methods must follow getTabView.
     */
    public boolean isIconVisible() {
        return this.iconView.getVisibility() == View.VISIBLE;
    }

    public void setIconResource(int resId) {
        setIconVisible(true);
        this.iconView.setBackgroundResource(resId);
    }

    /**
     * An empty or null URL, or the string "0", is ignored and leaves the right icon's visibility
     * unchanged.
     */
    public void setRightIconUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.equals("0")) {
            setRightIconVisible(true);
            ImageLoader.showImage(url, SpriteType.activities, rightIconView);
        }
    }

    public void setRightIconVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        rightIconView.setVisibility(visibility);
    }

    public void setIconVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        iconView.setVisibility(visibility);
    }

    public void setIndex(int idx) {
        this.index = idx;
    }

    public int getIndex() {
        return this.index;
    }

    public void setExitButtonVisible(boolean visible) {
        this.exitButtonVisible = visible;
    }

    public boolean isExitButtonVisible() {
        return exitButtonVisible;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    public void setTitleRes(int resId) {
        setTitle(activity.getString(resId));
    }

    /**
     * May run before the header exists. The value is kept and applied when createTabView builds
     * the title text.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public String getTitle() {
        return title;
    }

    public abstract void onSelected();

    public abstract void onDeselected();

    public abstract void onHide();

    public abstract void onRemove();

    /**
     * 窗口主动刷新
     */
    public abstract void onRefresh();

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
    }

    public View.OnClickListener getLeftClickListener() {
        return this.leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
    }

    public View.OnClickListener getRightClickListener() {
        return this.rightClickListener;
    }

    public TabWindow getParentWindow() {
        return parentWindow;
    }

    /**
     * True keeps the window open when the frame is about to close it (e.g. while it asks to
     * confirm unsaved changes).
     */
    public boolean interceptClose() {
        return false;
    }

    // Other names callers use: close the frame this window is shown in, refresh this window.
    public void close() {
        // Closes whatever window the frame currently shows, not necessarily this one. Nothing
        // happens when that window is transparent or its interceptClose returns true.
        baseWindow.closeWindow();
    }

    /**
     * refresh and reload both only call onRefresh.
     */
    public void refresh() {
        onRefresh();
    }

    public void reload() {
        onRefresh();
    }
}
