/*
 * Base for legion scene sprites. draw stores the screen position as the passed origin plus a fixed
 * offset, and hitTest and subclasses use that position with width and height. state is 4 when
 * highlighted and 0 otherwise, and reset clears it.
 */
package app.legion.scene;

import app.game.action.GameUtils;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MapSprite {
	public int state = 0;
	
	public int offsetX;
	public int offsetY;
	
	public int screenX;
	public int screenY;
	public int width;
	public int height;
	
	public void draw(Canvas canvas, Paint paint, int toScrX, int toScrY) {
		// With origin (100, 50) and offset (469, 34), the sprite lands at (569, 84).
		screenX = toScreenX(toScrX);
		screenY = toScreenY(toScrY);
	}
	
	public int toScreenX(int x) {
		return x + offsetX;
	}
	
	public int toScreenY(int y) {
		return y + offsetY;
	}
	
	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}
	
	public boolean hitTest(int x, int y) {
		return GameUtils.isPointInRect(x, y, screenX, screenY, width, height);
	}
	
	public void setHighlighted(boolean highlighted) {
		state = highlighted ? 4 : 0;
	}
	
	public void reset() {
		state = 0;
	}
}
