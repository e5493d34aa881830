/*
 * Keeps a first-in, first-out list of at most five URL-to-local-file pairs and deletes each
 * evicted file from disk. count matches files.size() as long as both are changed only through add.
 */
package app.chat.voice;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 语音文件缓存管理类
 * 用于存放语音的最新缓存数据（最多5个语音文件）
 * 格式为：[{url: "服务器url", name: "本地语音文件路径"}]
 */
public class VoiceFileCache {

    /**
     * 缓存文件数量
     */
    public int count = 0;

    /**
     * 缓存文件列表
     */
    public ArrayList<VoiceFileInfo> files = new ArrayList<>();

    /**
     * 添加文件到缓存
     * 如果缓存超过5个，删除最旧的文件
     *
     * @param url   文件URL
     * @param path  本地文件路径
     */
    public void add(String url, String path) {
        // At the limit the oldest entry goes first: a sixth add deletes the first file, leaving
        // five entries. Each VoiceFileInfo stores the URL in path and the local file in name.
        if (count >= 5) {
            String oldPath = files.get(0).name;
            File oldFile = new File(oldPath);
            oldFile.delete();
            files.remove(0);
            count--;
        }
        VoiceFileInfo f = new VoiceFileInfo();
        f.path = url;
        f.name = path;
        files.add(f);
        count++;
    }

    /**
     * 根据URL查找缓存文件路径
     *
     * @param url 文件URL
     * @return 本地文件路径，未找到返回null
     */
    public String findPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Scans from oldest to newest, and the first equal URL wins, so if one URL was added twice
        // the older file is returned.
        for (int i = 0; i < count; i++) {
            VoiceFileInfo f = files.get(i);
            if (url.equals(f.path)) {
                return f.name;
            }
        }
        return null;
    }
}
