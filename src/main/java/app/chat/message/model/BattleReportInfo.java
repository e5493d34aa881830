package app.chat.message.model;

/**
 * 战报分享数据结构
 * 用于存储战报分享所需的完整参数
 */
public class BattleReportInfo {

    /** 战报类型 */
    public byte shareType;

    /** 战报ID */
    public long battleId;

    /** 战报名称 */
    public String battleName;

    public int count;

}
