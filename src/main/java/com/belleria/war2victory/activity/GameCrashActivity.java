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

/**
 * Reports a crash described by the launch intent's extras, then shows a dialog; closing that
 * dialog finishes the activity.
 */
public class GameCrashActivity extends Activity implements ResponseCallback
{
	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		// A blank view fills the window, so the dialog is the only visible content.
		setContentView(new View(this));

		try
		{
			// The report is sent before the dialog. Each step catches its own exceptions, so a
			// failed report still lets the dialog show.
			sendCrashReport();
			showCrashDialog();
		}
		catch (Exception localException)
		{
		}
	}

	public final void sendCrashReport()
	{
		try
		{
			Intent localIntent = getIntent();
			// With no intent or no extras, no request is sent, but the dialog is still shown.
			if (localIntent == null)
				return;

			Bundle localBundle = localIntent.getExtras();
			if (localBundle == null)
				return;

			String time = localBundle.getString("time");
			String crashMessage = localBundle.getString("crashMessage");
			String crashThread = localBundle.getString("crashThread");
			String crashProgress = localBundle.getString("crashProgress");
			String stackTrace = localBundle.getString("stackTrace");
			String packageName = localBundle.getString("packageName");
			String versionCode = localBundle.getString("versionCode");
			String versionName = localBundle.getString("versionName");
			String manufacturer = localBundle.getString("manufacturer");
			String modelNumber = localBundle.getString("modelNumber");
			String androidVersion = localBundle.getString("androidVersion");
			String apiVersion = localBundle.getString("apIVersion");
			String networkType = localBundle.getString("networkType");
			String resolution = localBundle.getString("resolution");
			String gameServerID = localBundle.getString("gameServerID");
			String userID = localBundle.getString("userID");
			String playerID = localBundle.getString("playerID");
			String url = localBundle.getString("url");

			// Argument order differs from the read order: crashThread is passed before
			// crashMessage. Absent keys arrive here as null.
			VoiceConfig localRequest = new VoiceConfig(time, crashThread, crashMessage, crashProgress, stackTrace, packageName, versionCode, versionName, manufacturer, modelNumber, androidVersion, apiVersion, networkType, resolution, gameServerID, userID, playerID, url);
			// The server reply comes back through onResult, which ignores it.
			RequestExecutor.execute(localRequest, this);
		}
		catch (Exception e)
		{
		}
	}

	public final void showCrashDialog()
	{
		try
		{
			final Dialog localDialog = new Dialog(this);
			View localView = View.inflate(this, R.layout.dialog_crash, null);
			((Button) localView.findViewById(R.id.dialog_button)).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View paramView)
				{
					localDialog.dismiss();
				}
			});
			localDialog.setContentView(localView);
			// Both dismiss and cancel end the activity, so the dialog button and the back key each
			// close it.
			localDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				public void onDismiss(DialogInterface paramDialogInterface)
				{
					finish();
				}
			});
			localDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface paramDialogInterface)
				{
					finish();
				}
			});

			localDialog.show();
		}
		catch (Exception localException)
		{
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
