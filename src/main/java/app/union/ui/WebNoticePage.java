/*
 * Shows an HTML notice from the nameA field of the cached 5055 message in a WebView, covered by a
 * spinning loading overlay. The WebViewClient shows the overlay when a page starts and hides it
 * when the page finishes. It also keeps link navigation inside the same WebView. onHide clears the
 * WebView's cache and destroys it.
 */
package app.union.ui;

import app.net.GameData;
import app.net.message.data.ChangePacket;
import app.ui.dialog.TabWindow;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class WebNoticePage extends TabWindow {
	public ImageView loadingImageView;
	public Animation loadingAnimation;
	public WebView webView;
	public View loadingView;

	public WebNoticePage(GameActivity activity, TabWindow owner) {
		super(activity, owner);
		setTitleRes(R.string.nv01s719);
	}

	@Override
	public View createContentView() {
		// 页面内容取自5055的数据
		final ChangePacket customCnt = (ChangePacket) GameData
				.getInstance().getMessage(5055);
		View contentView = View.inflate(activity,
				R.layout.activity_center_custom_layout, null);
		webView = (WebView) contentView.findViewById(R.id.webview);
		// A fully transparent colour, so whatever is behind the WebView shows through.
		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		StringBuilder htmlContent = new StringBuilder(customCnt.nameA);
		// An empty notice loads nothing. Otherwise, a link to the app-asset stylesheet is put in
		// front of the HTML before loading.
		if (!TextUtils.isEmpty(htmlContent)) {
			htmlContent
					.insert(0,
							"<link href=\"file:///android_asset/style/style.css\" type=\"text/css\" rel=\"stylesheet\" />");
			webView.loadDataWithBaseURL(null, htmlContent.toString(),
					"text/html", "utf-8", null);
		}
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.setWebViewClient(new WebNoticeClient());

		webView.setLongClickable(true);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		loadingView = (View) contentView.findViewById(R.id.loading_view);
		loadingImageView = (ImageView) contentView
				.findViewById(R.id.loading_image_view);

		// 创建旋转动画
		loadingAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// The image turns once every 1000 ms around its centre and repeats without end until
		// clearAnimation stops it.
		loadingAnimation.setDuration(1000);
		loadingAnimation.setRepeatCount(RotateAnimation.INFINITE);
		loadingAnimation.setRepeatMode(RotateAnimation.RESTART);

		// 开始播放loading动画
		loadingImageView.startAnimation(loadingAnimation);
		return contentView;
	}

	@Override
	public View createBottomView() {
		return null;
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
	public void onHide() {
		// Passing true also clears cached disk files. After destroy, this WebView must not be used
		// again.
		webView.clearCache(true);
		webView.destroy();
	}

	@Override
	public void onRefresh() {
	}

	// 跳转页面监听
	public class WebNoticeClient extends WebViewClient {
		// 如果不需要其他对点击链接事件的处理返回true，否则返回false
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links load in this same WebView; returning true tells the WebView the navigation was
			// handled here.
			webView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 取消旋转动画
			loadingImageView.clearAnimation();
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 开始播放loading动画
			loadingImageView.startAnimation(loadingAnimation);
			// Runs for each navigation, so following a link brings the overlay back until
			// onPageFinished hides it.
			loadingView.setVisibility(View.VISIBLE);
		}
	}
}
