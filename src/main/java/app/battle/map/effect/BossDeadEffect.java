/*
 * Plays a one-shot boss death animation on a map cell, picking a land or sea sprite from the
 * terrain code. The constructor prepares the sprite but leaves it inactive; start re-targets it to
 * a cell and activates it. Each call to draw2 renders one step until the base draw reports
 * completion. When the inherited frame counter equals totalFrames it plays a bomb sound and, for
 * result type 1, hides the HP bar effect at that cell.
 */
package app.battle.map.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.action.SoundManager;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class BossDeadEffect extends BaseEffect {
	public boolean active = false;
	public int terrain;
	public int col;
	public int row;
	public int resultType;
	
	public final int totalFrames = 75;
	
	public BossDeadEffect(int terrainType, int x, int y, int resultType) {
		super();
		
		this.terrain = terrainType;
		this.resultType = resultType;
		this.col = x;
		this.row = y;
		active = false;
		
		// Terrain codes 0 and 1 share the land sprite, 2 uses the sea sprite, and any other code
		// passes a null key.
		switch (terrain) {
		case 0:
		case 1: {
			setImage("map_boss_dead_land", "1", true);
			break;
		}
		case 2: {
			setImage("map_boss_dead_sea", "1", true);
			break;
		}
		default: {
			setImage(null, "1", true);
			break;
		}
		}
	}

	public void draw2(Canvas canvas, Paint paint, int toScrX, int toScrY) {
		if (!active) {
			return;
		}
		
		// A true result from the base draw ends the effect, so later calls return at the active
		// check.
		active = !this.draw(canvas, paint, toScrX, toScrY);
		// This is an equality check, so the sound and hide run on the tick where frame is exactly
		// 75.
		if (frame == totalFrames) {
			SoundManager.getInstance().playSound(R.raw.creep_dead_bomb);
			if (resultType == 1) {
				HpBarEffect hp = GameActivity.instance.sceneHolder.getMapView().getArmyView(col, row);
				if (hp != null) {
					hp.hide();
				}
			}
		}
	}
	
	public void start(int terrain, int x, int y, int resultType) {
		this.terrain = terrain;
		this.resultType = resultType;
		this.col = x;
		this.row = y;
		active = true;
		
		switch (terrain) {
		case 0:
		case 1: {
			setImage("map_boss_dead_land", "1", true);
			break;
		}
		case 2: {
			setImage("map_boss_dead_sea", "1", true);
			break;
		}
		default: {
			setImage(null, "1", true);
			break;
		}
		}
	}
}
