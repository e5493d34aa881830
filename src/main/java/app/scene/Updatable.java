package app.scene;

public interface Updatable {
	/**
	 * Runs once per frame, only for the current scene, before updateEveryFrame.
	 */
	void tick();
}
