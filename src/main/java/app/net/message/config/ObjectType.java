package app.net.message.config;

/**
 * 地图对象类型枚举
 * Map object type enumeration
 */
public enum ObjectType {
    /**
     * Declaration order is the wire value, so reordering shifts every decoded type.
     */
    SPACE,
    PLAYER,
    NPC_D,
    CHAONENGYUAN_D,
    CAPITIAL,
    FIELDD,
    CREEP,
    SPCREEP,
    TSPCREEP,
    NULL_TYPE,
    STRONGHOLD
}
