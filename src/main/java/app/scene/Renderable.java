package app.scene;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * SceneView passes its single reused Paint on every draw call.
 */
public interface Renderable {
	void draw(Canvas canvas, Paint paint);
}
