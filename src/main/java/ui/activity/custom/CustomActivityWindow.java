/*
 * Shows one custom activity as a tab whose body is server-supplied HTML in a WebView, with an
 * optional bottom button that leads elsewhere in the game. loadData fills the 22002 request with
 * the activity id and kind and registers for its reply. onProtocolFinished then calls loadContent,
 * which stores activityInfo and builds the page, and then bindGotoButton, which needs that
 * activityInfo and the view from createBottomView. getTabView and setTabSelected share the red-dot
 * rule: a dot is shown and counted in the callback until the tab is selected, when a per-rank
 * marker is stored so later tab views skip the dot. onRemove clears and destroys the WebView.
 */
package ui.activity.custom;

import app.battle.panel.ActionListPanel;
import app.battle.panel.ActivityRedDotPrefs;
import app.engine.state.ModelHolder;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ServerConfig;
import app.net.protocol.detail.ItemInfo;
import app.net.protocol.detail.MapReply;
import app.ui.dialog.NetTabWindow;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CustomActivityWindow extends NetTabWindow
{
    /**
     * Activity entry from the list: rank, id, value and desc drive the red dot and the right icon,
     * and kind goes into the 22002 request.
     */
    public ItemInfo activityData;
    public WebView webView;
    /**
     * Copied from info.id in the constructor and used to key both the request and the reply
     * lookup.
     */
    public int activityId;
    
    public View pageLoadingView;
    public ImageView pageLoadingImage;
    public Animation loadingAnimation;
    public View customBottomView;
    
    /**
     * Reply entry for activityId, set by loadContent; it is null until the 22002 reply has been
     * handled.
     */
    public MapReply.Entry activityInfo;
    
    /**
     * Panel whose pending count goes up with each red dot shown here and down when the dot is
     * cleared.
     */
    public ActionListPanel callback;
    
	public CustomActivityWindow(ItemInfo info, ActionListPanel callback)
	{
		activityId = info.id;
		
		this.setTitle(info.name);
		this.activityData = info;
		this.callback = callback;
	}
    
	/**
	 * Must run after createBottomView, which sets customBottomView, and after loadContent, which sets
	 * activityInfo. Both are dereferenced here.
	 */
	public void bindGotoButton()
	{
		Button btn = (Button) this.customBottomView.findViewById(R.id.goto_btn);
		
		// This does not return. A kind other than 2 hides the bottom view, but the button is still
		// labelled and wired below.
		if (this.activityInfo.kind != 2)
		{
			this.customBottomView.setVisibility(View.GONE);
		}
		
		OnClickListener listener = null;
		
		// Only types -21 and -22 get a button; any other type hides the bottom view and returns
		// before a listener is set.
		switch (this.activityInfo.type)
		{
		case -21:
		{
			btn.setText(R.string.go_to_shop);
			
			listener = new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					SoundPlayer.playButtonSound((byte) 0);
					
					ModelHolder.getInstance().getBattleModel().startWith(
							CustomActivityWindow.this.getOwner().getOwner());
				}
			};
			
			break;
		}
		case -22:
		{
			// The resource manager must report itself available; otherwise the bottom view is
			// hidden and no listener is set.
			if (!GameActivity.instance.resourceManager.isAvailable())
			{
				this.customBottomView.setVisibility(View.GONE);
				
				return;
			}
			
			btn.setText(R.string.go_to_shop);
			
			listener = new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					SoundPlayer.playButtonSound((byte) 0);
					
					GameActivity.instance.resourceManager.open();
				}
			};
			
			break;
		}
		default:
		{
			this.customBottomView.setVisibility(View.GONE);
			
			return;
		}
		}
		
		btn.setOnClickListener(listener);
	}
	
	public void syncState()
	{
		// The entry's desc supplies the right-hand icon URL; this runs again on every getTabView.
		this.setRightIconUrl(this.activityData.desc);
	}
	
	@Override
	public View getTabView(boolean isSelected)
	{
		// Red-dot check. Ranks 1 and 2 ask the prefs and rank 0 checks itemCounts. Any other rank
		// leaves marked true, so no dot appears. Each dot shown adds one pending to the callback,
		// and setTabSelected removes it.
		View view = super.getTabView(isSelected);
		
		this.syncState();
		
		int rank = this.activityData.rank;
		
		boolean marked = true;
		
		if (rank == 1)
		{
			marked = ActivityRedDotPrefs.isTypeOneMarked(this.activity, this.activityData.id);
		}
		else if (rank == 2)
		{
			marked = ActivityRedDotPrefs.isTypeTwoMarked(this.activity, this.activityData.id, this.activityData.value);
		}
		else if (rank == 0)
		{
			// Rank 0 keys off itemCounts: with no entry the lookup returns -1, so the first view
			// shows the dot; setTabSelected then stores 1 for this id, so later views find 1 and
			// skip the dot.
			int count = ServerConfig.itemCounts.get(this.activityData.id, -1);
			
			marked = (count != -1);
		}
		
		if (!marked)
		{
			this.setIconVisible(true);
			this.callback.addPending();
		}
		
		return view;
	}
	
	@Override
	public View createBottomView()
	{
		this.customBottomView = View.inflate(this.activity,
				R.layout.activity_center_custom_bottom, null);
		
		return this.customBottomView;
	}
	
	@Override
	public void onHide()
	{	
	}
	
	@Override
	public void onRemove()
	{
		// Runs when the tab is removed and expects loadContent to have run, since webView is only
		// assigned there.
		this.webView.clearCache(true);
		this.webView.destroy();
	}
	
	@Override
	public void onDeselected()
	{
	}
	
	@Override
	public void onRefresh()
	{
	}
	
	@Override
	public void onProtocolFinished(Protocol protocol)
	{
		switch (protocol.protocolId)
		{
		case 22002:
		{
			this.showLoaded();
			
			this.loadContent();
			this.bindGotoButton();
			
			break;
		}
		}
	}
	
	@Override
	public void setTabSelected(boolean selected)
	{
		super.setTabSelected(selected);
		
		// Clearing runs only while the dot is visible, so it pairs with the addPending from
		// getTabView; each rank writes the same marker that getTabView reads, and ranks other than
		// 0 to 2 are left as they are.
		if (selected && this.isIconVisible())
		{
			int rank = this.activityData.rank;
			
			if (rank == 2) 
			{
				this.setIconVisible(false);
				this.callback.removePending();
				
				ActivityRedDotPrefs.markTypeTwo(this.activity,
						this.activityData.id, this.activityData.value);
			}
			else if (rank == 1)
			{
				this.setIconVisible(false);
				this.callback.removePending();
				
				ActivityRedDotPrefs.markTypeOne(this.activity, this.activityData.id);
			}
			else if (rank == 0)
			{
				this.setIconVisible(false);
				this.callback.removePending();
				
				ServerConfig.itemCounts.put(this.activityData.id, 1);
			}
		}
	}
	
	@Override
	public void loadData()
	{
		MapReply protocol = (MapReply) GameData.getInstance()
				.getProtocol(22002);
		
		// The request is keyed by activity id and by the entry's kind; the reply arrives later
		// through onProtocolFinished.
		protocol.setValues(this.activityId, this.activityData.kind);
		
		GameData.getInstance().registerListener(this,
				22002);
	}
	
	public void loadContent()
	{
		MapReply protocol = (MapReply) GameData.getInstance()
				.getProtocol(22002);
		
		this.activityInfo = protocol.getEntry(this.activityId);
		
		View contentView = View.inflate(this.activity,
				R.layout.activity_center_custom_layout, null);
		
		this.webView = (WebView) contentView.findViewById(R.id.webview);
		this.webView.setBackgroundColor(Color.TRANSPARENT);
		
		// When the text is empty nothing is loaded into the WebView; otherwise a link to the asset
		// stylesheet style/style.css is put in front of the HTML.
		final StringBuilder html = new StringBuilder(this.activityInfo.text);
		
		if (!TextUtils.isEmpty(html))
		{
			html.insert(0, "<link href=\"file:///android_asset/style/style.css\"" +
					" type=\"text/css\" rel=\"stylesheet\" />");
			
			this.webView.loadDataWithBaseURL(null, html.toString(),
					"text/html", "utf-8", null);
		}
		
		this.webView.setScrollBarStyle(0);
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		this.webView.setWebViewClient(new PageWebViewClient());
		
		this.webView.setLongClickable(true);
		this.webView.setFocusable(true);
		this.webView.setFocusableInTouchMode(true);
		
		this.pageLoadingView = contentView.findViewById(R.id.loading_view);
		this.pageLoadingImage = (ImageView) contentView.findViewById(R.id.loading_image_view);
		
		// The spinner turns a full 360 degrees about its own centre every 1000 ms and restarts
		// forever; it starts here, and PageWebViewClient stops it or starts it again as pages
		// finish or begin.
		this.loadingAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		this.loadingAnimation.setDuration(1000);
		this.loadingAnimation.setRepeatCount(Animation.INFINITE);
		this.loadingAnimation.setRepeatMode(Animation.RESTART);
		this.pageLoadingImage.startAnimation(this.loadingAnimation);
		
		setContent(contentView);
	}
	
	public class PageWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Every navigation is loaded into this same WebView and reported as handled by
			// returning true, so links stay inside the tab.
			webView.loadUrl(url);
			
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			pageLoadingImage.clearAnimation();
			pageLoadingView.setVisibility(View.GONE);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			pageLoadingImage.startAnimation(loadingAnimation);
			pageLoadingView.setVisibility(View.VISIBLE);
		}
	}
}
