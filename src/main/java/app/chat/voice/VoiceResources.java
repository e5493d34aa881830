package app.chat.voice;

import com.belleria.war2victorylib.R;

/**
 * 语音功能共用资源类
 * 用于存放语音录制和播放器共用的资源
 */
public class VoiceResources {

    /** 语音缓存路径 */
    public static String cachePath;

    /** 音量显示图标资源数组 */
    public static final int[] volumeIcons = new int[]{
            R.drawable.voice_volume1,
            R.drawable.voice_volume2,
            R.drawable.voice_volume3,
            R.drawable.voice_volume4,
            R.drawable.voice_volume5,
            R.drawable.voice_volume6,
            R.drawable.voice_volume7
    };
}
