/*
 * Wraps one lazily created MediaPlayer that plays music from a file path. load clears the flags
 * and prepares the file synchronously; on success it sets state 3 and prepared, and play then
 * applies volume and the looping flag before starting. pause keeps the state so play can resume,
 * while stop returns the state to 0, so play fails until the next load.
 */
package app.sound;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class SoundPlayer {

    public MediaPlayer player;
    
    public float volume;
    
    public boolean looping;
    public boolean playing;
    public boolean prepared;
    public byte state;
  
    public final void ensurePlayer() {
        if (null == player) {
            this.player = new MediaPlayer();
            this.volume = 7f;
        }
    }
    
    /**
     * Returns false on an I/O or illegal-state error, leaving prepared false and state 0. Because
     * resetState runs here, setLooping must be called after load, not before.
     */
    public final boolean load(String path) {
        ensurePlayer();
        resetState();
        try {
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            player.reset();
            player.setDataSource(fis.getFD());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            fis.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
        state = 3;
        prepared = true;
        return true;
    }


    public final boolean pause() {
        if (null != player && playing) {
            player.pause();
            playing = false;
            return true;
        }
        return false;
    }
    
    public final boolean play() {
        // States 2 and 3 apply volume and looping first, state 1 starts without them, and any
        // other state returns false.
        if (2 == state || 3 == state) {
            if (!prepared) {
                return false;
            }
            player.setVolume(volume, volume);
            player.setLooping(looping);
        } else if (1 == state) {
            if (!prepared) {
                return false;
            }
        } else {
            return false;
        }
        player.start();
        playing = true;
        return true;
    }
    
    public final void resetState() {
        prepared = false;
        looping = false;
        playing = false;
        state = 0;
    }
    
    public void setLooping(boolean looping) {
        this.looping = looping;
    }
    /**
     * player must already exist, so call this after load or ensurePlayer.
     */
    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }
    public final void stop() {
        if (null != player) {
            player.stop();
            resetState();
        }
    }
}
