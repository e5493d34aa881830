/*
 * Plays background music through one MediaPlayer and short effects through a SoundPool, using one
 * shared instance. init must be called with a Context before any playback or volume update,
 * because the constructor leaves context null. playMusic builds the player on BackgroundExecutor
 * and keeps it only if no newer music request arrived in the meantime; musicRequest is the token
 * that decides this. Effects are loaded into the pool on first use and cached by resource id, so
 * later calls play right away. The enable flags are cached by loadSettings and are only re-read
 * when loadSettings is called.
 */
package app.game.action;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.belleria.war2victory.activity.GameActivity;

import java.util.HashMap;

import app.account.ui.SettingWindow;
import app.image.BackgroundExecutor;

/**
 * 音频管理类
 *
 */
public class SoundManager
{
	/**
	 * 实例
	 */
	public static SoundManager instance;
	
	/** 声音池，并发播放多个短音频 */
	public SoundPool soundPool;
	
	/** 音频id集合 */
	public HashMap<Integer, Integer> soundIds;
	
	/** 上下文 */
	public Context context;
	
	/** 音量 */
	public float volume = 0;
	
	/** 音效是否开启 */
	public boolean soundEnabled;
	
	/** 音乐是否开启 */
	public boolean musicEnabled;
	
	/** 当前播放的音乐id */
	public int currentMusicId = -1;
	
	/** 音乐播放器 */
	public MediaPlayer musicPlayer;

	/** 最新的音乐请求序号 */
	private int musicRequest;

	/** 正在加载的音效：池中id -> 资源id */
	private final HashMap<Integer, Integer> pendingSounds = new HashMap<Integer, Integer>();

    /**
     * Fetch whether sound effects are enabled
     *
     * @return
     *            - Enabled
     */
    public final boolean isSoundOn()
    {
        return SettingWindow.isSoundEffectEnabled();
    }

    /**
     * Fetch whether music is enabled
     *
     * @return
     *            - Enabled
     */
    public final boolean isMusicOn()
    {
        return SettingWindow.isSoundVolumeEnabled();
    }

	/**
	 * 获取实例，单例模式
	 */
	public static SoundManager getInstance()
	{
		if (instance == null)
        {
            // The lock is a string literal, which Java interns, so every block that synchronizes
            // on the same literal shares this lock.
            synchronized("AudioMgr")
            {
                if (instance == null)
                {
                    instance = new SoundManager();
                }
            }
		}
		return instance;
	}
	
	/**
	 * 构造函数
	 */
	public SoundManager()
	{
		// Allows at most 2 effects to play at the same time.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();
		
		// 加载配置
		loadSettings();
	}
	
	/**
	 * 初始化，传入上下文并更新音量
	 */
	public void init(Context context)
	{
		this.context = context;
		// Needs the context set just above, because updateVolume reads AudioManager through it.
		updateVolume();
	}
	
	/**
	 * Get current BGM and stop it. If no BGM being played, then do nothing.
	 */
	public synchronized void stopMusicIfPlaying()
	{
		// Bumping the token makes any player that is still being created in the background discard
		// itself instead of starting.
		musicRequest++;
		if (musicPlayer != null)
		{
	        releaseMusic();
		}
	}
	
	/**
	 * 暂停音乐
	 */
	public synchronized void pauseMusic()
	{
		if (musicPlayer != null && musicPlayer.isPlaying())
		{	
			musicPlayer.pause();
		}
	}
	
	/**
	 * 继续播放音乐
	 */
	public synchronized void resumeMusic()
	{
        if (!musicEnabled)
        {
            return;
        }

        // While the activity is paused, the player stays stopped, so it does not start in the
        // background.
        if (GameActivity.instance.isPaused())
        {
            return;
        }

        if (musicPlayer != null && !musicPlayer.isPlaying())
        {
            musicPlayer.start();
        }
    }


	public void playCurrentMusic()
	{
		// Ids of 0 or below count as no music; the initial -1 falls here.
		if (currentMusicId > 0)
        {
            playMusic(currentMusicId);
        }
        else
        {
            Logger.logDebug("AudioMgr", "playCurrentMusic failed, no music been played");
        }
	}
	
	/**
	 * 播放音乐
	 */
	public synchronized void playMusic(final int musicId)
	{
		// Asking again for the track that already has a live player does nothing, so repeated
		// calls do not restart it.
		if (musicId == currentMusicId && musicPlayer != null)
        {
            return;
        }

        // Records the track even when music is disabled, so playCurrentMusic can start it later.
        currentMusicId = musicId;
        if (!musicEnabled)
        {
            return;
        }

		// Captures this request's token; a later playMusic or stopMusicIfPlaying call raises
		// musicRequest and makes this task drop its player.
		final int request = ++musicRequest;
		BackgroundExecutor.getInstance().execute(new Runnable()
        {
            @Override
			public void run()
			{
				// Creates the player outside the lock, so a slow load does not block the
				// synchronized methods on the main thread.
				MediaPlayer player = MediaPlayer.create(context, musicId);
				synchronized (SoundManager.this)
				{
					// A stale request, or music switched off during the load, releases the new
					// player instead of replacing the current one.
					if (request != musicRequest || !musicEnabled)
					{
						player.release();
						return;
					}
					// 释放之前播放的音乐
					releaseMusic();
					musicPlayer = player;
					musicPlayer.setLooping(true);  
					musicPlayer.setVolume(volume, volume); //设置播放器音量 
					// If the activity is paused, the player is prepared but not started, and
					// resumeMusic starts it later.
					if (!GameActivity.instance.isPaused())
					{
						musicPlayer.start();
					}
					currentMusicId = musicId;
				}
			}
		});
	}
	
	public void playSound(final int soundId)
	{
        if (!soundEnabled)
        {
            return;
        }

		BackgroundExecutor.getInstance().execute(new Runnable()
		{	
			@Override
			public void run()
			{
				// Plays the cached pool id right away when the effect has been loaded before.
				if (soundIds.containsKey(soundId))
				{
					int id = soundIds.get(soundId);
					soundPool.play(id, volume, volume, 1, 0, 1f);
				}
				else
				{
					// Loading and recording the id under one lock means the completion callback,
					// which removes the id under the same lock, cannot miss it even if loading
					// finishes at once.
					synchronized (pendingSounds)
					{
						int loadedId = soundPool.load(context, soundId, 1);
						pendingSounds.put(loadedId, soundId);
					}
					// The pool keeps one listener, so each new load replaces it; every listener
					// instance finds the resource id through pendingSounds, so the latest one
					// handles any sample.
					soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() 
					{
						@Override
						public void onLoadComplete(SoundPool soundPool, int sampleId, int status) 
						{
					          Integer requested;
					          synchronized (pendingSounds)
					          {
					              requested = pendingSounds.remove(sampleId);
					          }
					          // Plays the just-loaded sample at the current volume with priority
					          // 1, no loop and normal rate.
					          soundPool.play(sampleId, volume, volume, 1, 0, 1f);
					          if (requested != null)
					          {
					              soundIds.put(requested, sampleId);
					          }
					     }
					});
				}
			}
		});
	}

	/**
	 * 根据系统音量更新音量
	 */
	public synchronized void updateVolume()
	{
		AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float volumeCurrent = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float volumeMax = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// For example, a stream volume of 7 out of 15 gives about 0.47, which is used for both
		// channels.
		float newVolume = volumeCurrent / volumeMax;
		volume = newVolume;
		if (musicPlayer != null)
		{
			musicPlayer.setVolume(volume, volume);
		}
	}
	
	/**
	 * 释放播放器资源
	 */
	public synchronized void releaseMusic()
	{
		if (musicPlayer == null)
		{
			return;
		}
		if (musicPlayer.isPlaying())
		{
			musicPlayer.stop();
		}
		// The player is reset before it is released, and the field is cleared so later calls see
		// that no player exists.
		musicPlayer.reset();
		musicPlayer.release();
		musicPlayer = null;
	}
	
	/**
	 * 加载音效和音乐配置
	 */
	public void loadSettings()
	{
		// Caches the settings; later changes in SettingWindow take effect only when this method is
		// called again.
		soundEnabled = isSoundOn();
		musicEnabled = isMusicOn();
	}
}
