/*
 * Shows one TabWindow at a time inside a container: a base layout with a title bar, content area,
 * bottom area, and back and exit buttons, inflated once and reused. showWindow either opens a
 * window fresh or puts a child in place of its open parent. attachWindow lays out a window's
 * views, full screen or framed. goBack, popToRoot and closeWindow walk the parentWindow chain,
 * calling onHide and onRemove. These methods share three pieces of state: currentWindow; open,
 * which says whether the frame view is attached; and busy, which says opening hid the main scene
 * view that removal must restore. The short methods at the end forward to these calls.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victorylib.R;

import java.util.Objects;

import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.battle.map.BattleMapView;
import app.game.hud.CountdownView;
import app.ui.mainscene.MainSceneUi;

/**
 * [窗体]
 */
public class WindowFrame implements View.OnClickListener {

    public final int closeSound;
    public final int backSound;

    public FrameLayout contentLayout;// 内容区域
    public LinearLayout bottomLayout;// 底部区域
    public FrameLayout bottomParent;

    public ViewGroup.LayoutParams contentLayoutParams;

    public TabWindow currentWindow;// 当前窗口
    public ViewGroup windowView;
    public BitmapDrawable background;// 背景图片
    public GradientTextView titleView; // 标题文字
    public ViewGroup titleBar; // 标题栏
    public ImageView backButton, exitButton; // 返回和退出按钮
    public FrameLayout container;
    public GameActivity activity;
    /**
     * True from showWindow's fresh-open path until closeWindow removes the window.
     * getCurrentWindow returns null while it is false.
     */
    public boolean open;
    /**
     * Set when showWindow hid a visible main view for a framed window. removeCurrentWindow clears
     * it and shows the main view again.
     */
    public boolean busy;

    public final ViewGroup.LayoutParams contentParams;
    public final ViewGroup.LayoutParams wrapParams;
    public View rootView;

    public boolean interactive = true;
    /**
     * Set by callers before opening a window that should show without animation.
     */
    public boolean animated = true;

    public WindowFrame(GameActivity activity, FrameLayout container, View root) {
        closeSound = R.raw.button_sound_close;
        backSound = R.raw.button_sound_back;
        this.activity = activity;
        this.container = container;
        this.rootView = root;

        contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        open = false;
        busy = false;

        // One background drawable is built here and reused by every framed window in attachWindow.
        background = new BitmapDrawable(ImageLoader.loadResource(R.drawable.bg_window));

        windowView = (ViewGroup) View.inflate(activity, R.layout.game_window_base_layout, null);

        exitButton = (ImageView) windowView.findViewById(R.id.exit_button);
        backButton = (ImageView) windowView.findViewById(R.id.back_button);
        titleView = (GradientTextView) windowView.findViewById(R.id.title);
        contentLayout = (FrameLayout) windowView.findViewById(R.id.game_content_layout);
        bottomLayout = (LinearLayout) windowView.findViewById(R.id.game_bottom_layout);
        bottomParent = (FrameLayout) windowView.findViewById(R.id.game_bottom_layout_parent);

        /**[标题栏区]*/
        titleBar = (ViewGroup) windowView.findViewById(R.id.dialog_title);

        // Kept and changed in place by attachWindow to switch between full-screen and framed
        // sizing.
        contentLayoutParams = contentLayout.getLayoutParams();

        // Exit and back clicks both reach onClick below, which picks the action by view id. The
        // root view also registers this listener.
        rootView.setOnClickListener(this);

        titleView.setColor(2);
        exitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        setContainerVisible(true);
    }

    public void setActivityBackground() {
        windowView.setBackgroundResource(R.drawable.bg_activity_window);
    }

    public void setPlainBackground() {
        windowView.setBackgroundResource(R.drawable.xiaozide);
    }

    public void setUnionWarBackground() {
        windowView.setBackgroundResource(R.drawable.union_war_bg);
    }

    /**
     * 清理顶层区域
     */
    public final void clearContentViews() {
        // Only detaches views. The windows keep their cached content and bottom views, so goBack
        // can attach a parent again.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }

        if (bottomLayout.getChildCount() > 0) {
            bottomLayout.removeAllViews();
        }
    }

    /**
     * Every caller clears the areas first, because Android's addView throws when the view already
     * has a parent. A full-screen window fills the frame with no background, title or bottom area.
     * A framed window wraps its content height, shows the back button only when it has a parent,
     * and keeps the exit button's space with INVISIBLE when that button is off.
     */
    public final void attachWindow(TabWindow window) {
        View content = window.getContentView();
        Objects.requireNonNull(content, "Window's conent view CANNOT BE NULL!");
        contentLayout.addView(content, contentParams);

        // 全屏窗口
        if (window.isFullScreen()) {
            contentLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            contentLayoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
            contentLayout.setLayoutParams(contentLayoutParams);

            windowView.setBackgroundResource(0);
            titleBar.setVisibility(View.GONE);
            bottomParent.setVisibility(View.GONE);
        }
        // 非全屏窗口
        else {
            contentLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentLayout.setLayoutParams(contentLayoutParams);
            windowView.setBackgroundDrawable(background);

            backButton.setVisibility((window.getParentWindow() != null) ? View.VISIBLE : View.GONE);
            titleView.setText(window.getTitle());
            exitButton.setVisibility(window.isExitButtonVisible() ? View.VISIBLE : View.INVISIBLE);

            View bottom = window.getBottomView();
            if (bottom != null) {
                bottomLayout.addView(bottom, wrapParams);
            }

            titleBar.setVisibility(View.VISIBLE);
            bottomParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭当前窗口
     */
    public void closeWindow() {
        if (currentWindow != null) {
            if (currentWindow.isTransparent()) {
                return;
            }
            if (currentWindow.interceptClose()) {
                return;
            }

            // Every window in the chain gets onHide before any gets onRemove in
            // removeCurrentWindow.
            hideWindowChain(currentWindow);

            windowView.clearAnimation();
            open = false;

            removeCurrentWindow();
        }

        hideKeyboard();

        if (activity.getCurrentScene().getType() == 0
                || activity.getCurrentScene().getType() == 1) {
            // The cast expects the scenes of types 0 and 1 to be BattleMapView instances. Its
            // cache is marked dirty once the window is gone.
            BattleMapView bmap = (BattleMapView) activity.getCurrentScene();
            bmap.markCacheDirty();
        }
    }


    /**
     * Recurses from the given window up to the root. For a chain C with parent B with parent A, it
     * calls onHide on C, then B, then A.
     */
    public final void hideWindowChain(TabWindow window) {
        window.onHide();

        TabWindow laster = window.getParentWindow();
        if (laster != null) {
            hideWindowChain(laster);
        }
    }

    /**
     * Expects currentWindow to be non-null, since releaseWindowChain calls onRemove on it;
     * closeWindow only calls this in that case. The main view is restored and the views are
     * detached before the chain gets onRemove.
     */
    public final void removeCurrentWindow() {
        if (busy) {
            busy = false;
            MainSceneUi.getInstance().showMainView();
        }

        clearContentViews();
        container.removeAllViews();
        rootView.setVisibility(View.GONE);

        releaseWindowChain(currentWindow);
        currentWindow = null;
    }

    /**
     * 释放窗口链
     */
    public final void releaseWindowChain(TabWindow window) {
        window.onRemove();

        TabWindow laster = window.getParentWindow();
        if (laster != null) {
            releaseWindowChain(laster);
        }
    }

    public ImageView getExitButton() {
        return exitButton;
    }

    public TabWindow getCurrentWindow() {
        return open ? currentWindow : null;
    }

    /**
     * 隐藏底部线
     */
    public void hideBottomLine() {
        View bottomLine = bottomParent.findViewById(R.id.game_bottom_layout_image_line);
        bottomLine.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏遮罩层手机键盘
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the container's window token, so it also works when no text field in the frame has
        // focus.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(container.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 清理掉标题栏上的背景
     */
    public void clearTitleBackground() {
        titleBar.setBackgroundResource(0);
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        View.OnClickListener listener = null;

        if (id == exitButton.getId()) {
            if (currentWindow != null && currentWindow.getLeftClickListener() != null) {
                listener = currentWindow.getLeftClickListener();
            } else {
                SoundPlayer.playSoundById(closeSound);
                closeWindow();
                return;
            }
        } else if (id == backButton.getId()) {
            if (currentWindow != null && currentWindow.getRightClickListener() != null) {
                listener = currentWindow.getRightClickListener();
            } else {
                SoundPlayer.playSoundById(backSound);
                goBack();
                return;
            }
        } else {
            return;
        }
        listener.onClick(v);
    }

    public boolean isInteractive() {
        return this.interactive;
    }

    /**
     * For C shown with parent B, C gets onHide and onRemove, its views are detached, and B is
     * attached again and gets onSelected. A root window is closed instead.
     */
    public void goBack() {
        if (currentWindow == null) {
            return;
        }

        TabWindow parent = currentWindow.getParentWindow();
        if (parent != null) {
            currentWindow.onHide();
            currentWindow.onRemove();
            clearContentViews();
            currentWindow = parent;
            attachWindow(parent);
            parent.onSelected();
        } else {
            closeWindow();
        }

        hideKeyboard();
    }

    /**
     * Keeps the root and drops every window in between. For D over C over B over A, C and B get
     * onHide and onRemove, then A is attached and selected. D itself gets neither callback here,
     * and nothing happens when the current window has no parent.
     */
    public void popToRoot() {
        if (currentWindow == null) return;
        TabWindow parent = currentWindow.getParentWindow();
        if (parent == null)
            return;
        while (parent.getParentWindow() != null) {
            TabWindow grandparent = parent.getParentWindow();
            parent.onHide();
            parent.onRemove();
            parent = grandparent;
        }
        clearContentViews();
        currentWindow = parent;
        attachWindow(parent);
        parent.onSelected();

        hideKeyboard();
    }


    public void setContainerVisible(boolean visible) {
        this.container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * 显示底部线
     */
    public void showBottomLine() {
        View bottomLine = bottomParent.findViewById(R.id.game_bottom_layout_image_line);
        bottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题栏背景
     */
    public void setTitleBarImage() {
        titleBar.setBackgroundResource(R.drawable.bg_window_title);
    }

    /**
     * A child of the open window replaces it in place and the frame stays up. The parent gets
     * onDeselected but stays in the chain for goBack. Any other window closes the open chain first
     * and re-adds the frame; when the open window refuses to close, the new one is not shown.
     */
    public void showWindow(TabWindow window) {
        if (window == currentWindow) {
            return;// 避免重复打开窗口
        }

        // Taken only when the new window's parent is the open window, for example showing C whose
        // parent is the open B. B stays in the chain so goBack can return to it.
        if (open && (currentWindow == window.getParentWindow())) {
            currentWindow.onDeselected();
            clearContentViews();
            currentWindow = window;
            attachWindow(window);
        } else {
            if (open) {
                closeWindow();
                // A transparent or close-intercepting window kept itself open, and the frame view
                // is still attached: the new window is not shown over it.
                if (open) {
                    return;
                }
            }

            open = true;

            // The scene holder is told only on a fresh open, not when a child replaces its parent.
            activity.getSceneHolder().onWindowOpen();

            currentWindow = window;
            rootView.setVisibility(View.VISIBLE);
            container.addView(windowView, contentParams);
            attachWindow(window);

            // Only a framed window hides a visible main view. busy records this so that
            // removeCurrentWindow shows the view again.
            if (MainSceneUi.getInstance().getMainViewVisibility() == View.VISIBLE) {
                if (!window.isFullScreen()) {
                    MainSceneUi.getInstance().hideMainView();

                    CountdownView serverTime = MainSceneUi.getInstance().getSeverTimeView();
                    if (serverTime != null && serverTime.isShown()) {
                        serverTime.setShown(false);
                    }
                    busy = true;
                }
            }

            window = currentWindow;
        }

        // Runs on both paths, after the window's views are attached.
        window.onSelected();
    }

    /**
     * 替换当前打开的界面
     */
    public void replaceWindow(TabWindow window) {
        // Opens the window as usual, then hides the root view; the frame view stays in the
        // container.
        showWindow(window);
        rootView.setVisibility(View.GONE);
    }

    /**
     * 刷新窗口
     */
    public void refreshWindow() {
        if (currentWindow != null) {
            currentWindow.onRefresh();
        }
    }

    // Other names callers use for the calls above.
    public void show(TabWindow window) { showWindow(window); }
    /**
     * The open and show aliases all follow showWindow, including the in-place child path.
     */
    public void push(TabWindow window) { showWindow(window); }
    public void open(TabWindow window) { showWindow(window); }
    public void openWindow(TabWindow window) { showWindow(window); }
    public void addWindow(TabWindow window) { showWindow(window); }

    public void close() { closeWindow(); }
    public void closeAll() { closeWindow(); }
    public void closeAll(boolean animate) { closeWindow(); }
    public void closeAllWindows() { closeWindow(); }
    /**
     * These remove only the top window, through goBack. dismissTop further down closes the whole
     * chain through closeWindow.
     */
    public void closeCurrent() { goBack(); }
    public void closeCurrentWindow() { goBack(); }
    public void closeTop() { goBack(); }
    public void dismiss() { closeWindow(); }
    public void dismissAll() { closeWindow(); }
    public void dismissTop() { closeWindow(); }
    public void clearAll() { closeWindow(); }
    public void clearStack() { closeWindow(); }
    public void clearWindows() { closeWindow(); }
    public void hideWindow() { closeWindow(); }
    public void reset() { closeWindow(); }

    public void pop() { goBack(); }
    public void popPage() { goBack(); }
    public void popWindow() { goBack(); }
    public void closeTopWindow() { goBack(); }

    public void refresh() { refreshWindow(); }
    public void refreshAll() { refreshWindow(); }
    public void refreshWindows() { refreshWindow(); }

    /**
     * These report the open flag, not whether currentWindow is set.
     */
    public boolean hasOpenWindow() { return open; }
    public boolean hasWindow() { return open; }
    public boolean isShowing() { return open; }

    public TabWindow getTopWindow() { return getCurrentWindow(); }
    public TabWindow getHost() { return getCurrentWindow(); }

    /**
     * Back closes the top window unless it was made not dismissible.
     */
    public boolean isTopClosable() {
        return currentWindow != null && currentWindow.dismissible;
    }

    /**
     * Only makes the container visible; it opens no window.
     */
    public void show() { setContainerVisible(true); }
    public void hideMainView() { MainSceneUi.getInstance().hideMainView(); }

    // Input lock (isInteractive); pages also set it as they start and stop.
    public void lockInput() { setInteractive(false); }
    /**
     * These only set the interactive flag that isInteractive reports.
     */
    public void start() { setInteractive(true); }
    public void resume() { setInteractive(true); }
    public void pause() { setInteractive(false); }
    public void stop() { setInteractive(false); }

    public void setAnimated(boolean animated) { this.animated = animated; }
}
