package com.belleria.war2victory;

import app.engine.GameConfig;
import app.engine.core.GameEngine;

import android.app.Application;

/**
 * On process start, attaches a new GameEngine to the application context and records the package
 * name in GameConfig.
 */
public class GameApp extends Application 
{
    public void onCreate() 
    {      
    	super.onCreate();
    	new GameEngine().attachContext(getApplicationContext());
    	GameConfig.packageName = getPackageName();
    }
   
}
