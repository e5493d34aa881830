/*
 * Shows the license agreement in a tab window, loading it as a web page with a progress bar that
 * tracks the load. At page start the bar is reset and shown, the chrome client moves it forward,
 * and at page finish it is hidden, so it is visible only while a page loads. When built with the
 * flag constructor, which gives no parent window, hiding the window can reload the game info.
 */
package app.account.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class EulaWindow extends TabWindow {
	private ProgressBar loadProgress;
	/**
	 * Set only by the parentless constructor, and read by onHide to decide whether to reload the
	 * game info.
	 */
	private boolean reloadOnClose = false;

	public EulaWindow(TabWindow parentWindow) {
		super(GameActivity.instance, parentWindow);
		setTitleRes(R.string.S111);
	}
	
	public EulaWindow(boolean reloadOnClose){
		super(GameActivity.instance, null);
		setTitleRes(R.string.S111);
		this.reloadOnClose = reloadOnClose;
	}

	@Override
	public View createContentView() {
		LinearLayout layout = (LinearLayout) View.inflate(activity,
				R.layout.account_layout_agreement, null);

		// This must be assigned before the clients below are attached, because both the chrome
		// client and the page callbacks write to this bar.
		loadProgress = (ProgressBar) layout.findViewById(R.id.progress);

		WebView webView = (WebView) layout
				.findViewById(R.id.account_content_text);
		webView.setWebViewClient(new EulaWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress runs from 0 to 100, which fits a bar with the default maximum.
				loadProgress.setProgress(newProgress);
			}
		});

		// 加载需要显示的网页
		webView.loadUrl("http://eula.example/about/android_eula_cn.html");
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setSupportZoom(false);
		return layout;
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onHide() {
		if(reloadOnClose){
			activity.gameInfo.reload();
		}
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

	}

	private class EulaWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in this same view and returning true keeps navigation inside the
			// window instead of handing the link to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadProgress.setProgress(0);
			loadProgress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loadProgress.setVisibility(View.GONE);
		}
	}
}
