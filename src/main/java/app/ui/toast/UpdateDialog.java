/*
 * Update prompt window that shows HTML release notes and one action button. Depending on
 * serverAddress, the button shows a '###'-prefixed server message or tries to download the APK
 * through UpdateService. If neither works it opens the address in a browser, and as a last resort
 * shows a failure toast. Closing the window exits the game when the update is forced; otherwise it
 * calls DailyPrefs.markChecked and runs the optional callback.
 */
package app.ui.toast;

import app.game.action.DailyPrefs;
import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.service.UpdateService;
import com.belleria.war2victorylib.R;

/* 更新提示窗体 */
public class UpdateDialog extends TabWindow
{
    /**
     * When true, the exit button is hidden and closing the window ends the game.
     */
    public boolean forceUpdate = false;
    public final String content;
    public final String apkPath;
    public final String serverAddress;
    public final ActionCallback callback;

    public UpdateDialog(boolean forceUpdate, String content,
                        String apkPath, String serverAddress)
    {
        this(forceUpdate, content, apkPath, serverAddress, null);
    }

    public UpdateDialog(boolean forceUpdate, String content,
                        String apkPath, String serverAddress,
                        ActionCallback callback)
    {
        super(GameActivity.instance, null);

        this.forceUpdate = forceUpdate;
        this.content = content;
        this.apkPath = apkPath;
        this.serverAddress = serverAddress;
        this.callback = callback;

        setTitleRes(R.string.S09837);
        setExitButtonVisible(!forceUpdate);
    }

    /**
     * Returns false for an empty URL or when starting the view activity throws, for example when
     * no app handles the URI; the button then shows the failure toast.
     */
    public final boolean openInBrowser(String downloadUrl)
    {
        try
        {
            if (TextUtils.isEmpty(downloadUrl))
            {
                return false;
            }

            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            GameActivity.instance.startActivity(intent);

            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Succeeds only for a non-empty URL ending in .apk, with external storage mounted and
     * UpdateService enabled. Any failed check or exception returns false, so the button tries the
     * browser next. The URL reaches the service in the URL extra.
     */
    public final boolean startUpdateService(String downloadUrl)
    {
        try
        {
            if (TextUtils.isEmpty(downloadUrl))
            {
                return false;
            }

            //不是apk文件名
            if (!downloadUrl.endsWith(".apk"))
            {
                return false;
            }

            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return false;
            }

            if (!isUpdateServiceEnabled())
            {
                return false;
            }

            Intent intent = new Intent(activity, UpdateService.class);
            intent.putExtra("URL", downloadUrl);
            activity.startService(intent);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    @Override
    public View createContentView() {
    	View content = View.inflate(activity, R.layout.update_layout, null);
        TextView textView = (TextView)content.findViewById(R.id.text_cotent);
        
        // The update text is parsed as HTML, so its markup is shown as styled text.
        Spanned spanned = Html.fromHtml(this.content);
        textView.setText(spanned);
        return content;
    }
    
    @Override
    public View createBottomView() {
    	ViewGroup bottom = (ViewGroup)View.inflate(activity, R.layout.update_bottom_layout, null);
        Button skip = (Button)bottom.findViewById(R.id.skip);
        skip.setText(R.string.S09839);
        skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				if (isServerUri(serverAddress))
				{
					// Only the leading marker is removed, so "###Server busy" shows "Server busy";
					// the window stays open and the message's button adds no action.
					String msg = serverAddress.replaceFirst("###", "");
					DialogHelper.showMessage(msg,
							new View.OnClickListener() {
								@Override
								public void onClick(View v)
								{
								}
							});
				}
				else 
				{
					// The window closes only once a download or a browser has been started.
					if (startUpdateService(serverAddress))
					{
						UpdateToast
								.show(activity, R.string.nv01s115);
						baseWindow.closeWindow();
					}
					else if (openInBrowser(serverAddress))
					{
						baseWindow.closeWindow();
					}
					else
					{
						MainSceneUi.getInstance().animToast
								.showText(R.string.update_server_fail);
					}
				}
			}
		});
        return bottom;
    }
    
    @Override
    public void onHide() {
    }
    
    @Override
    public void onRemove() {
    	if (forceUpdate)
    	{
    		GameActivity.instance.exitGame();
    	}
    	else
    	{
    		// A non-forced close is recorded before control passes to the callback, if one was
    		// given.
    		DailyPrefs.markChecked(activity);
    		if (callback != null)
    		{
    			callback.onAction();
    		}
    	}
    }
    
    @Override
    public void onDeselected() {
    }
    
    @Override
    public void onSelected() {
    	// Hides any loading indicator still showing when this window becomes selected.
    	GameActivity.instance.hideLoading();
    }
    
    @Override
    public void onRefresh() {
    }
    
    /**
     * Looks the service up in the installed package: an undeclared service throws
     * NameNotFoundException, and a declared one still counts as unavailable if it is disabled.
     */
    public final boolean isUpdateServiceEnabled()
    {
        try
        {
            PackageManager packageManager = GameActivity.instance.getPackageManager();

            ComponentName componentName =
                    new ComponentName(GameActivity.instance, "com.belleria.war2victory.service.UpdateService");

            ServiceInfo serviceInfo = packageManager.getServiceInfo(componentName, 0);

            return serviceInfo != null && serviceInfo.enabled;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /*
     * Entry format: ###<message>. A '###' prefix marks a message to show
     * instead of an update URL.
     * */
    public final boolean isServerUri(String entry) {
        // A null or empty entry is never treated as a message.
        if (TextUtils.isEmpty(entry)) {
            return false;
        }
        return entry.startsWith("###");
    }
}
