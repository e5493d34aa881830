/*
 * Lists image categories, each with the folder its images come from and a persistent flag;
 * FrameAnimation loads its images as frame_anim. Callers read the values through getFolder and
 * isPersistent.
 */
package app.image;

public enum SpriteType {
    alliancetech("alliancetech", true),
    anim("anim", true),
    activities("activities", false),
    army("army", true),
    badget("badget", false),
    battlefield("battlefield", false),
    buff("buff", true),
    building("building", true),
    ui_building("building", false),
    uiarmy("uiarmy", false),
    uitech("uitech", false),
    cimelia("cimelia", true),
    uicimelia("uicimelia", false),
    cityicon("cityicon", false),
    head("head", true),
    intelligence("intelligence", true),
    legionbuilding("legionbuilding", false),
    map("map", false),
    nuclear("nuclear", false),
    officer("officer", true),
    other("other", true),
    payicon("payicon", true),
    rank("rank", true),
    melvetec("melvetec", true),
    tech("tech", true),
    skill("skill", true),
    position("position", true),
    area("area", false),
    maptile("maptile", false),
    bossbuff("bossbuff", true),
    frame_anim("frame_anim", false),
    campaign("campaign", true),
    vip("vip", false),
    camp("camp", false),
    emotion("emotion", false),
    bigmark("mapmark_big", false),
    smallmark("mapmark_small", false);

    /**
     * The folder can differ from the constant's name, as bigmark uses "mapmark_big", and two
     * constants can share one folder, as building and ui_building do.
     */
    public final String folder;
    /**
     * Fixed for each constant; building and ui_building share a folder but differ here.
     */
    public final boolean persistent;

    SpriteType(String folder, boolean persistent) {
        this.folder = folder;
        this.persistent = persistent;
    }

    public String getFolder() {
        return folder;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
