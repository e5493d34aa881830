/*
 * Plays a one-shot attack animation: start() rewinds it, and each drawAttack call draws one frame
 * until BaseEffect reports it finished, playing the battle-start sound when the frame counter
 * reaches 20.
 */
package app.battle.map.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.action.SoundManager;

import com.belleria.war2victorylib.R;

public class AttackEffect extends BaseEffect{
	public long startTime;
	public boolean active = false;

	public AttackEffect(long timestamp) {
		this.startTime = timestamp;
		setImage("map_attack", "1", true);
	}

	public boolean drawAttack(Canvas canvas, Paint paint, int offsetX, int offsetY){
		if (this.active) {
			this.active = !draw(canvas, paint, offsetX, offsetY);

			if(this.frame == 20){
				SoundManager.getInstance().playSound(R.raw.battle_begin);
			}
		}

		return active;
	}

	public void start(){
		this.active = true;
		reset();
	}
}
