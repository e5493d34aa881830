package app.scene;

public interface Updatable {
	/**
	 * Runs once per frame, only for the current scene, before update2.
	 */
	void tick();
}
