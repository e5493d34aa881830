package app.chat.message.model;

import android.widget.EditText;

/**
 * 语音消息数据结构
 * 用于存储语音消息所需的完整参数
 */
public class VoiceMessageInfo {

    /** 输入框，协议返回后清空 */
    public EditText inputField;

    /** 消息ID */
    public long messageId;

    /** 语音文件路径 */
    public String filePath;

    /** 操作类型：0、1、2，为 0 时要求世界频道可见 */
    public byte actionType = -1;

    /** 是否作为文字消息发送 */
    public boolean sendAsText = false;

    /** 是否作为媒体消息发送 */
    public boolean sendAsMedia = false;

    /** 文字内容（当sendAsText为true时使用） */
    public String textContent = "";

    /** 目标ID（当sendAsMedia为true时使用） */
    public long targetId = -1L;

    /** 发送者名称 */
    public String senderName;

    /** 语音时长 */
    public long duration;

}
