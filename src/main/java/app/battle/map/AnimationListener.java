/*
 * Receives start and stop notifications, each carrying an integer animation id.
 */
package app.battle.map;

public interface AnimationListener {

   void onStart(int animId);

   void onStop(int animId);
}
