package app.game.action;

import com.belleria.war2victorylib.R;

/**
 * Play standard button sound
 *
 */
public class SoundPlayer
{
    /**
     * Play standard button sound
     * @param soundIndex
     *            - Sound index; 1 plays the circle sound, any other value the default sound
     */
    public static void playButtonSound(byte soundIndex)
    {
        // Only 1 selects the circle sound; every other byte, including 0 and negatives, plays the
        // default.
        switch (soundIndex)
        {
            case 1:
                SoundManager.getInstance().playSound(
                        R.raw.button_sound_circle);
                break;

            default:
                SoundManager.getInstance().playSound(
                        R.raw.button_sound_default);
                break;
        }
    }

    public static void play(byte soundIndex)
    {
        playButtonSound(soundIndex);
    }

    /**
     * Play sound
     * @param soundId
     *             - Sound resource ID
     */
    public static void playSoundById (int soundId) {
        // Goes through the shared SoundManager, so nothing plays while sound effects are off.
        SoundManager.getInstance().playSound(soundId);
    }
}
