/*
 * Shows the privacy policy in a tab window through a web view that loads one fixed page, and
 * drives a progress bar from the page-load callbacks. createContentView stores the progress bar in
 * a field that the web and chrome client callbacks then read, so it must run before the page
 * starts loading. When the page is built with the required flag, hiding the window reports the
 * close to the game info.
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

public class PrivacyPolicyPage extends TabWindow {
    public ProgressBar progressBar;
    /**
     * Only the boolean constructor sets this; when true, onHide reports the close to the game
     * info.
     */
    public boolean acceptRequired = false;

    public PrivacyPolicyPage(TabWindow parent) {
        super(GameActivity.instance, parent);
        setTitleRes(R.string.nv01s905);
    }

    /**
     * Opens as a window with no parent tab; required decides whether closing is reported.
     */
    public PrivacyPolicyPage(boolean required) {
        super(GameActivity.instance, null);
        setTitleRes(R.string.nv01s905);
        acceptRequired = required;
    }

    /**
     * Resets and shows the progress bar when each page starts loading and hides it when the page
     * finishes, so the bar appears again for every link that is followed.
     */
    private class AgreementWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            PrivacyPolicyPage.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            PrivacyPolicyPage.this.progressBar.setProgress(0);
            PrivacyPolicyPage.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView that the host handled the URL, and the host does so
            // by loading it in this same view, so links stay inside this page.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public View createContentView() {
        LinearLayout view = (LinearLayout) View.inflate(activity, R.layout.account_layout_agreement, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        WebView webView = (WebView) view.findViewById(R.id.account_content_text);
        webView.setWebViewClient(new AgreementWebClient());
        // Fills the bar between the start and finish callbacks, with values from 0 to 100 as the
        // WebView reports them.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                PrivacyPolicyPage.this.progressBar.setProgress(newProgress);
            }
        });
        webView.loadUrl("http://www.game.example/about/privacy_policy.html");
        // A transparent background lets the window's own background show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setSupportZoom(false);
        return view;
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onHide() {
        // Pages opened from a parent tab leave this false, so only the required variant notifies
        // the game info.
        if (acceptRequired) {
            activity.gameInfo.onPrivacyPolicyClosed();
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
}
