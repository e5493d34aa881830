/*
 * Plays the win or lose animation for a battle at a map tile; resultType 0 selects the lose images
 * and 1 the win images. A newly constructed effect stays idle until restart rebinds it and starts
 * it. drawResult advances one frame per call and plays the matching sound at frame 95 (lose) or
 * 120 (win). When the animation ends it sets refreshPending once, and refreshGame then asks the
 * world map to request the target tile and schedule a refresh.
 */
package app.battle.map.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.action.SoundManager;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class BattleResultEffect extends BaseEffect {

	public int resultType;
	public long timestamp;
	public boolean animating;
	public boolean notifyOnEnd=false;
	public int targetX;
	public int targetY;
	public boolean refreshPending = false;
	public final int loseFrame = 95;
	public final int winFrame=120;
	
	public BattleResultEffect(int resultType, int x, int y, long timestamp) {
		this.resultType = resultType;
		this.timestamp = timestamp;
		this.animating = false;
		notifyOnEnd=true;
		targetX = x;
		targetY = y;
		String imageName = null;

		if (resultType == 0) {
			imageName = "map_lose";
		} else if (resultType == 1) {
			imageName = "map_win";
		}

		setImage(imageName, "1", true);
	}

	/**
	 * Consumes the flag set by drawResult, so it does nothing before the animation ends and acts
	 * once per play.
	 */
	public void refreshGame() {
		if (refreshPending) {
			refreshPending = false;
			GameActivity gameActivity=GameActivity.instance;
			gameActivity.sceneHolder.getWorldMap().requestTile(targetX, targetY);
			gameActivity.sceneHolder.getWorldMap().scheduleRefresh();
		}
	}

	public void drawResult(Canvas canvas, Paint paint, int offsetX, int offsetY) {
		if (animating) {
			animating = !draw(canvas, paint, offsetX, offsetY);

			if(resultType == 0){
				if(frame == loseFrame){
					SoundManager.getInstance().playSound(R.raw.battle_failure);
				}
			}else if(resultType == 1){
				if(frame == winFrame){
					SoundManager.getInstance().playSound(R.raw.battle_win);
				}
			}

			// notifyOnEnd is cleared here, so one play raises refreshPending only once even if
			// drawResult is called again.
			if (!animating&&notifyOnEnd) {
				notifyOnEnd = false;
				refreshPending = true;
			}
		}
	}

	public void restart(int resultType, int x, int y, long timestamp) {
		this.resultType = resultType;
		this.timestamp = timestamp;
		this.animating = true;
		notifyOnEnd = true;
		targetX = x;
		targetY = y;
		String imageName = null;

		if (resultType == 0) {
			imageName = "map_lose";
		} else if (resultType == 1) {
			imageName = "map_win";
		}

		setImage(imageName, "1", true);
	}
}
