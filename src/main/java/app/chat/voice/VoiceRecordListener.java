package app.chat.voice;

/**
 * 聊天语音录制事件监听器
 * 用于处理录制过程中的各种事件回调
 */
public interface VoiceRecordListener {

    /**
     * 录制开始时回调
     */
    void onStart();

    /**
     * 录制结束时回调
     */
    void onFinish();

    /**
     * 录制错误时回调
     * @param errorCode 错误码
     */
    void onError(int errorCode);

    /**
     * 音量变化时回调
     * @param volume 当前音量级别
     */
    void onVolumeChanged(int volume);

}
