/*
 * Abstract base for splash-style scenes that keeps the Dismissable host subclasses use to close
 * themselves, fixes the scene type and gives empty or false-returning defaults for pointer, tap
 * and scale gestures.
 */
package game.splash;

import app.scene.Scene;
import app.engine.state.Dismissable;
import app.game.client.input.gesture.ScaleGesture;

public abstract class BaseScreen implements Scene {

    public Dismissable host;

    public BaseScreen(Dismissable host) {
        this.host = host;
    }

    public abstract void init();

    @Override
    public final int getType() {
        // Final, so every subclass reports the same type.
        return 4;
    }

    @Override
    public void onPointerDown(int pointerCount, int pointerId) {
    }
    
    @Override
    public void onScaleEnd(ScaleGesture gesture) {
    }
    
    @Override
    public boolean onScaleBegin(ScaleGesture gesture) {
        return false;
    }
    
    @Override
    public boolean onScale(ScaleGesture gesture) {
        return false;
    }
    
    @Override
    public void onTap(int pointerCount, int pointerId) {
    }
}
