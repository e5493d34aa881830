package app.scene;

import app.client.game.view.base.SceneListener;

import android.view.MotionEvent;

public interface Scene extends Renderable, Updatable, SceneListener {
	int getType();
	/**
	 * Runs each frame for every scene SceneView holds, current or not.
	 */
	void updateEveryFrame();
	void onPause();
	void onResume();
	
	void onEnter();
	void onExit();
	boolean onTouchEvent(MotionEvent event);
}
