/*
 * Reads crash details from the launching intent's extras and sends them as one request through
 * RequestExecutor, then shows a one-button dialog. Closing that dialog by button, back press or
 * outside touch finishes the activity. The activity's own window holds only a blank view, so the
 * dialog is the only visible content. Each stage swallows its own exceptions, so a failed send
 * still lets the dialog appear. The server's reply reaches onResult, which ignores it.
 */
package com.belleria.war2victory.activity;

import app.net.request.RequestExecutor;
import app.net.callback.ResponseCallback;
import app.engine.core.net.request.data.VoiceConfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belleria.war2victorylib.R;

public class GameCrashActivity extends Activity implements ResponseCallback
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A plain empty view gives the activity a window behind the dialog without needing a
		// layout resource.
		setContentView(new View(this));

		try
		{
			// sendCrashReport catches its own exceptions, so showCrashDialog still runs when
			// sending fails.
			sendCrashReport();
			showCrashDialog();
		}
		catch (Exception e)
		{
		}
	}

	public final void sendCrashReport()
	{
		try
		{
			Intent intent = getIntent();
			// Without an intent or extras nothing is sent, but onCreate still shows the dialog.
			if (intent == null)
				return;

			Bundle extras = intent.getExtras();
			if (extras == null)
				return;

			String time = extras.getString("time");
			String crashMessage = extras.getString("crashMessage");
			String crashThread = extras.getString("crashThread");
			String crashProgress = extras.getString("crashProgress");
			String stackTrace = extras.getString("stackTrace");
			String packageName = extras.getString("packageName");
			String versionCode = extras.getString("versionCode");
			String versionName = extras.getString("versionName");
			String manufacturer = extras.getString("manufacturer");
			String modelNumber = extras.getString("modelNumber");
			String androidVersion = extras.getString("androidVersion");
			// The key is read with exactly this casing; any other spelling returns null for this
			// field.
			String apiVersion = extras.getString("apIVersion");
			String networkType = extras.getString("networkType");
			String resolution = extras.getString("resolution");
			String gameServerID = extras.getString("gameServerID");
			String userID = extras.getString("userID");
			String playerID = extras.getString("playerID");
			String url = extras.getString("url");

			// Argument order differs from the read order: crashThread is passed before
			// crashMessage. Absent keys arrive here as null.
			VoiceConfig request = new VoiceConfig(time, crashThread, crashMessage, crashProgress, stackTrace, packageName, versionCode, versionName, manufacturer, modelNumber, androidVersion, apiVersion, networkType, resolution, gameServerID, userID, playerID, url);
			// Passing this as the callback routes the response to onResult, which does nothing
			// with it.
			RequestExecutor.execute(request, this);
		}
		catch (Exception e)
		{
		}
	}

	public final void showCrashDialog()
	{
		try
		{
			final Dialog dialog = new Dialog(this);
			View view = View.inflate(this, R.layout.dialog_crash, null);
			((Button) view.findViewById(R.id.dialog_button)).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Dismissing fires the OnDismissListener below, which finishes the activity.
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				public void onDismiss(DialogInterface dialogInterface)
				{
					finish();
				}
			});
			// Cancel covers back press and outside touch, which also close the activity, so no
			// path leaves a blank screen open.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialogInterface)
				{
					finish();
				}
			});

			dialog.show();
		}
		catch (Exception e)
		{
			// If the dialog cannot be built, the activity stays open showing only the blank view.
			return;
		}
	}

	@Override
	public void onResult(int actionId, String data)
	{
	}

	@Override
	public void finish()
	{
		super.finish();
	}
}
