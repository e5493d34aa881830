/*
 * Specializes GameActivity for the Xiaomi game center SDK. Its init hooks install the concrete
 * message factory, panel prototype, resource manager, game data and launcher. When the root view
 * is set, it either stores the navigation bar height in ScreenScale or pads the root view by the
 * system bar height. Exit goes through the SDK's exit dialog, and user consent is reported to the
 * SDK before the game starts. Exiting sends request 1002 and kills the process one second later.
 */
package com.belleria.war2victory;

import app.engine.SplashView;
import app.engine.state.PrototypeFactory;
import app.engine.state.ProviderSlot;
import app.game.action.ScreenScale;
import app.message.MessageFactory;
import app.net.GameData;
import app.ui.building.levelup.MissingResourcesPanel;
import app.ui.page.LoginPage;
import app.ui.page.NetMessageHandler;

import java.lang.reflect.Method;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.belleria.war2victory.activity.GameActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

public class GameActivityMI extends GameActivity
{
	/**
	 * Finds the bar height as real display height minus usable height, e.g. 2340 real and 2210
	 * usable gives 130 pixels; if reflection fails it returns 0.
	 */
	public static int getNavigationBarHeight(Context context) {
	    int navigationBarHeight = 0;
	    WindowManager windowManager = (WindowManager) context
	            .getSystemService(Context.WINDOW_SERVICE);
	    Display display = windowManager.getDefaultDisplay();
	    DisplayMetrics metrics = new DisplayMetrics();
	    @SuppressWarnings("rawtypes")
		Class c;
	    try {
	        // getRealMetrics is looked up reflectively, so a missing method lands in the catch and
	        // leaves the height at 0.
	        c = Class.forName("android.view.Display");
	        @SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
	        method.invoke(display, metrics);
	        navigationBarHeight = metrics.heightPixels - display.getHeight();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	    return navigationBarHeight;

	}
	
	@Override
	public void initServices() {
		// 初始化消息管理器
		ProviderSlot.getInstance().setProvider(new MessageFactory());
		// the level-up window's missing-resources panel
		PrototypeFactory.getInstance().prototype = new MissingResourcesPanel();
		// The provider and prototype are assigned before delegating, so they are already in place
		// while the superclass initialization runs.
		super.initServices();

	}

	@Override
	public void initResourceManager() {
		resourceManager = new NetMessageHandler();
	}

	@Override
	public void initGameData() {

		// 定义游戏信息

		gameInfo = new LoginPage();

	}

	@Override
	public void initLauncher() 
	{
		launcher = new SplashView(this);
	}
	@Override
	public void setRootView(View rootView)
	{
		super.setRootView(rootView);
		if(hasXiaomiNavBar(this))
		{
			// On this branch no padding is applied; only the measured height is stored in
			// ScreenScale.
			ScreenScale.cellHeight = getNavigationBarHeight(GameActivity.instance);
		}
		else
		{
			// getIdentifier returns 0 when the resource is absent. Both presence and the flag's
			// value are checked here.
			int id = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
			if(id!=0 && getResources().getBoolean(id))
			{ 
				int resourceId = getResources().getIdentifier("navigation_bar_height","dimen", "android"); 
				// Only the right edge is padded, by the system's navigation bar height.
				rootView.setPadding(0, 0, getResources().getDimensionPixelSize(resourceId), 0); 
				// The navigation bar colour setter needs API 21, so older devices keep only the
				// padding.
				if (Build.VERSION.SDK_INT >= 21) { 
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
					getWindow().setNavigationBarColor(Color.BLACK);
				} 
			}
		}
	}
	/** 退出对话框 */
	@Override
	public void showExitDialog() 
	{
		MiCommplatform.getInstance().miAppExit(this,new OnExitListner() {
			
			@Override
			public void onExit(int errorcode)
			{
				// Only error code 10001 ends the game; any other code closes the dialog and leaves
				// it running.
				if(errorcode == 10001){
					GameActivityMI.this.exitGame();
                }
			}
		});
	}

	@Override
	public void tick()
	{
		// Replaces the inherited tick without calling super, so each tick only updates gameInfo.
		gameInfo.update();

	}
	@Override
	public void startGame()
	{
		// Consent is reported to the SDK before the inherited start sequence runs.
		MiCommplatform.getInstance().onUserAgreed(this);
		super.startGame();
	}
	
	/** 游戏退出 */
	@Override
	public void exitGame() {
		
		// Set first, before the posted tasks run, so the flag is already true while the request
		// and shutdown are pending.
		exiting = true;
		(new Handler(getMainLooper())).post(new Runnable() {
			
			@Override
			public void run() {
				GameData.getInstance().sendRequest(true, battleScreen,1002);
			}
		});
		// The connection writes the 1002 on its own thread, so the process is killed a second
		// later, as GameActivity.exitGame does.
		(new Handler(getMainLooper())).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
				// The process is killed right after finish, so no later lifecycle work is relied
				// on.
				Process.killProcess(Process.myPid());
			}
		}, 1000L);
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
}
