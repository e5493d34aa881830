/*
 * Shows the HTML message from data slot 21012 in a WebView, with a bundled stylesheet placed in
 * front of it. A rotating image covers the page while it loads. PageWebViewClient hides that
 * overlay when a page finishes and shows it again when one starts. onHide clears the cache and
 * destroys the WebView.
 */
package app.pve.expedition;

import game.protocol.village.MessageReply;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.net.GameData;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class WebPageTab extends TabWindow
{

	public WebView webView;

	public View loadingView;

	public ImageView loadingImage;

	public Animation loadingAnimation;

	public WebPageTab(GameActivity activity, TabWindow parent)
	{
		super(activity, parent);
		setTitleRes(R.string.nv01s717);
	}

	@Override
	public View createContentView()
	{
		MessageReply messageReply = (MessageReply) GameData.getInstance().get(21012);

		View view = View.inflate(activity, R.layout.activity_center_custom_layout, null);
		webView = view.findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);

		StringBuilder content = new StringBuilder(messageReply.message);
		// An empty message loads nothing into the WebView.
		if (!TextUtils.isEmpty(content))
		{
			String style = "<link href=\"file:///android_asset/style/style.css\" type=\"text/css\" rel=\"stylesheet\" />";
			// The link is placed in front of the markup so the bundled stylesheet styles the
			// message.
			content.insert(0, style);
			webView.loadDataWithBaseURL(null, content.toString(), "text/html", "utf-8", null);
		}

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，

		// 滚动条那部分的预留位置消失
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.setWebViewClient(new PageWebViewClient());

		webView.setLongClickable(true);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);

		loadingView = view.findViewById(R.id.loading_view);

		loadingImage = view.findViewById(R.id.loading_image_view);
		// Rotates a full turn around the image's own center, once per 1000 ms, restarting without
		// end until onPageFinished clears it.
		loadingAnimation = new RotateAnimation(0f,
				360f,
				Animation.RELATIVE_TO_SELF,
				0.5f,
				Animation.RELATIVE_TO_SELF,
				0.5f);
		loadingAnimation.setDuration(1000);
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		loadingAnimation.setRepeatMode(Animation.RESTART);
		// Started at once so the spinner is already running before the first page callback
		// arrives.
		loadingImage.startAnimation(loadingAnimation);
		return view;
	}
	@Override
	public View createBottomView()
	{
		return null;
	}
	@Override
	public void onRemove()
	{
	}
	@Override
	public void onHide()
	{
		// The cache is cleared first, because a WebView must not be used after destroy.
		webView.clearCache(true);
		webView.destroy();
	}
	@Override
	public void onDeselected()
	{
	}
	@Override
	public void onSelected()
	{
	}
	@Override
	public void onRefresh()
	{
	}

	public class PageWebViewClient extends WebViewClient
	{

		@Override
		public void onPageFinished(WebView view, String url)
		{
			loadingImage.clearAnimation();
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Restarts the spinner for every page, including links followed from within the page.
			loadingImage.startAnimation(loadingAnimation);
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returning true after loadUrl keeps each link inside this WebView instead of handing
			// it to another app.
			webView.loadUrl(url);
			return true;
		}

	}

}
