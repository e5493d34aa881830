/*
 * Plays voice chat messages, downloading and caching the audio files when needed, and mirrors
 * playback state into each ChatMessage's voiceType for the chat adapter. playVoice is the entry
 * point. It toggles off the current item and tries a cached file through startPlayer. Otherwise it
 * downloads on BackgroundExecutor and passes the result back through a Handler to startPlayer or
 * showErrorMessage. voiceType is set to 2 during a download, 1 once playback starts, and 0 when
 * stopped, finished or failed. VoiceResources.cachePath must be set before construction.
 */
package app.chat.voice;

import app.game.action.GameUtils;
import app.game.action.Logger;
import app.game.action.SoundManager;
import app.game.hud.CountdownView;
import app.image.BackgroundExecutor;
import app.net.GameData;
import app.net.request.FileDownloadRequest;
import app.sound.SoundPlayer;
import app.ui.chat.ChatAdapter;
import app.ui.chat.ChatMessage;
import app.ui.mainscene.MainSceneUi;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belleria.war2victorylib.R;

import java.io.File;

/**
 * 聊天语音播放器控制器
 * 仅处理语音播放相关功能
 */
public class VoicePlayerController {

    /** 聊天消息适配器 */
    public ChatAdapter adapter;

    /** 播放器 */
    public SoundPlayer player;

    /** 正在播放的消息项 */
    public ChatMessage playingItem;

    /** 语音文件缓存 */
    public VoiceFileCache fileCache;

    /**
     * 构造函数
     * @param adapter 聊天消息适配器
     */
    public VoicePlayerController(ChatAdapter adapter) {
        // cachePath is needed to build the voice directory path, so a null or empty value fails
        // construction at once rather than during a later download.
        if (TextUtils.isEmpty(VoiceResources.cachePath)) {
            throw new NullPointerException("ChatVoiceRecorder Not Initialized!");
        }
        // 清空旧的语音文件
        deleteOldVoiceFiles();
        this.adapter = adapter;
        fileCache = new VoiceFileCache();
    }

    /**
     * 缓存语音文件
     * @param url   语音URL
     * @param path  本地路径
     */
    public void cacheVoiceFile(String url, String path) {
        fileCache.add(url, path);
    }

    /**
     * 删除语音目录下旧的语音文件（amr、zip、aac）
     */
    public final void deleteOldVoiceFiles() {
        try {
            Logger.logDebug("ChatVoicePlayer",  "清空存在的Vocie");
            File voiceDirectory = new File(VoiceResources.cachePath + "/voice/");
            Logger.logDebug("ChatVoicePlayer",  "存在声音路径：" + voiceDirectory.toString());
            // list() returns null when the directory does not exist or cannot be read; in that
            // case nothing is deleted.
            String[] voiceFiles = voiceDirectory.list();
            if (voiceFiles != null) {
                Logger.logDebug("ChatVoicePlayer",  "存在音频文件：" + voiceFiles.length + "个");
                for (String filename : voiceFiles) {
                    Logger.logDebug("ChatVoicePlayer",  "文件：" + filename);
                    // Matching uses contains, so a name holding .amr, .zip or .aac anywhere, not
                    // only as its extension, is deleted.
                    boolean isAmrFile = filename.contains(".amr");
                    boolean isIosPlayable = filename.contains(".zip") || filename.contains(".aac");
                    if (isAmrFile || isIosPlayable) {
                        Logger.logDebug("ChatVoicePlayer",  "文件是音频文件");
                        File fileToDelete = new File(VoiceResources.cachePath + "/voice/" + filename);
                        fileToDelete.delete();
                    }
                }
            }
        } catch (Exception e) {
            // 清理失败时忽略
        }
    }

    /**
     * 解压 iOS 端发送的 zip 音频
     * @param voicePath 音频路径
     * @param voiceName 音频文件名
     * @return 解压后的文件名，失败返回null
     */
    public final String decompressIosVoice(String voicePath, String voiceName) {
        // Only the name changes, e.g. abc.zip becomes abc.aac in the same voicePath directory.
        // voicePath must end with a separator because paths are joined by plain concatenation.
        String filename = voiceName.replace(".zip", ".aac");
        Logger.logDebug("ChatVoicePlayer",  "处理IOS音频： 新文件名 " + filename);
        try {
            Logger.logDebug("ChatVoicePlayer",  "处理IOS音频： 解压 " +
                    voicePath + voiceName + " 为 " + voicePath + filename);
            if (!FileUnzipper.unzip(voicePath, voiceName, filename)) {
                return null;
            }
            Logger.logDebug("ChatVoicePlayer",  "处理IOS音频： 解压成功，删除zip文件");
            // The zip is removed only after unzip reports success; on failure or an exception it
            // stays on disk and null is returned.
            new File(voicePath + voiceName).delete();
            Logger.logDebug("ChatVoicePlayer",  "处理IOS音频： 删除zip文件成功");
            return filename;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 播放语音
     * 如果当前在播放，则先停止
     * @param msg 消息项
     */
    public void playVoice(final ChatMessage msg) {
        Logger.logDebug("ChatVoicePlayer",  "播放语音");
        final String voiceUrl = msg.voiceUrl;
        // A non-zero voiceType means an item is downloading or playing, so its state is reset
        // first. A second call with the same voiceUrl reference then just stops playback, acting
        // as a toggle.
        if (playingItem != null && playingItem.voiceType != 0) {
            Logger.logDebug("ChatVoicePlayer",  "当前有正在播放的音频");
            playingItem.voiceType = 0;
            adapter.notifyDataSetChanged();
            if (playingItem.voiceUrl == voiceUrl) {
                stopPlayer();
                return;
            }
        }
        playingItem = msg;
        String path = fileCache.findPath(voiceUrl);
        // A cache hit that fails to load is not final: control falls through and the file is
        // downloaded again under a new name.
        if (!TextUtils.isEmpty(path)) {
            Logger.logDebug("ChatVoicePlayer",  "音频" + path + "已存在");
            if (startPlayer(path)) {
                Logger.logDebug("ChatVoicePlayer",  "音频播放成功");
                return;
            }
        }
        // Created on the calling thread, so playVoice must run on a thread with a Looper, and the
        // worker's messages are handled there. what 0 shows the error toast; what 1 carries the
        // local path to play.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        showErrorMessage(R.string.voice_error);
                        return;

                    case 1:
                        String newPath = (String) msg.obj;
                        if (startPlayer(newPath)) {
                            return;
                        } else {
                            showErrorMessage(R.string.voice_error);
                            return;
                        }
                }
            }
        };
        playingItem.voiceType = 2;
        adapter.notifyDataSetChanged();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileDownloadRequest vr = (FileDownloadRequest)
                        GameData.getInstance().createRequest(6001);
                long time = CountdownView.getServerTime();
                String path = VoiceResources.cachePath + "/voice/";
                Logger.logDebug("ChatVoicePlayer",  "准备下载音频到:" + path);
                String newFileName;
                // The local name is the compact-formatted server time, with .zip if the URL
                // contains .zip and .amr otherwise. The file is saved into cachePath/voice/.
                if (voiceUrl.contains(".zip")) {
                    newFileName = GameUtils.formatDateCompact(time) + ".zip";
                } else {
                    newFileName = GameUtils.formatDateCompact(time) + ".amr";
                }
                Logger.logDebug("ChatVoicePlayer",  "音频文件名:" + newFileName);
                Logger.logDebug("ChatVoicePlayer",
                       "音频文件下载链接:" + vr.baseUrl + voiceUrl);
                if (VoiceHttpUtil.downloadFile(vr.baseUrl + voiceUrl, path, newFileName)) {
                    Logger.logDebug("ChatVoicePlayer",  "音频下载成功");
                    if (newFileName.contains(".zip")) {
                        Logger.logDebug("ChatVoicePlayer",  "音频为IOS音频，准备解压");
                        // A zip download is replaced by its extracted .aac name, so the cache and
                        // the player get the playable file.
                        newFileName = decompressIosVoice(path, newFileName);
                        if (TextUtils.isEmpty(newFileName)) {
                            Logger.logDebug("ChatVoicePlayer",  "音频解压失败");
                            handler.sendEmptyMessage(0);
                            return;
                        }
                    }
                    // The file is cached before playback is tried, so a later play of the same URL
                    // finds it even if this attempt fails.
                    cacheVoiceFile(voiceUrl, path + newFileName);
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = path + newFileName;
                    handler.sendMessage(message);
                } else {
                    Logger.logDebug("ChatVoicePlayer",  "音频下载失败");
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 开始播放语音
     * @param path  语音文件路径
     * @return      是否播放成功
     */
    public final boolean startPlayer(String path) {
        // One SoundPlayer is reused across calls and stopped before each load, so starting a new
        // message cuts off the previous one.
        if (player == null) {
            player = new SoundPlayer();
        }
        player.stop();
        try {
            if (!player.load(path)) {
                return false;
            }
            // Background music is paused only after a successful load. It is resumed on
            // completion, on stop, or on an exception.
            SoundManager.getInstance().pauseMusic();
            player.setLooping(false);
            player.play();
            player.setCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    SoundManager.getInstance().resumeMusic();
                    Logger.logDebug("ChatVoicePlayer",  "播放结束");
                    // Reads playingItem when playback ends, i.e. whichever item is current at that
                    // moment.
                    playingItem.voiceType = 0;
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            SoundManager.getInstance().resumeMusic();
            // Dropping the player makes the next call build a fresh SoundPlayer.
            player = null;
            return false;
        }
        playingItem.voiceType = 1;
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * 显示错误消息
     * @param resId 资源ID
     */
    public final void showErrorMessage(int resId) {
        playingItem.voiceType = 0;
        adapter.notifyDataSetChanged();
        MainSceneUi.getInstance().animToast.show(resId);
    }

    /**
     * 停止播放
     */
    public void stopPlayer() {
        // With no player, music is not resumed and voiceType is not reset.
        if (player != null) {
            SoundManager.getInstance().resumeMusic();
            player.pause();
            player.stop();
            playingItem.voiceType = 0;
            adapter.notifyDataSetChanged();
        }
    }

}
