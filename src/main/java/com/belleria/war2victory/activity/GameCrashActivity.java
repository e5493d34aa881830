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

			String str1 = localBundle.getString("time");
			String str2 = localBundle.getString("crashMessage");
			String str3 = localBundle.getString("crashThread");
			String str4 = localBundle.getString("crashProgress");
			String str5 = localBundle.getString("stackTrace");
			String str6 = localBundle.getString("packageName");
			String str7 = localBundle.getString("versionCode");
			String str8 = localBundle.getString("versionName");
			String str9 = localBundle.getString("manufacturer");
			String str10 = localBundle.getString("modelNumber");
			String str11 = localBundle.getString("androidVersion");
			String str12 = localBundle.getString("apIVersion");
			String str13 = localBundle.getString("networkType");
			String str14 = localBundle.getString("resolution");
			String str15 = localBundle.getString("gameServerID");
			String str16 = localBundle.getString("userID");
			String str17 = localBundle.getString("playerID");
			String str18 = localBundle.getString("url");

			// Argument order differs from the read order: crashThread (str3) is passed before
			// crashMessage (str2). Absent keys arrive here as null.
			VoiceConfig localRequest = new VoiceConfig(str1, str3, str2, str4, str5, str6, str7, str8, str9, str10, str11, str12, str13, str14, str15, str16, str17, str18);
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
