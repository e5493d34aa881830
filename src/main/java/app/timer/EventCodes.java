/*
 * Holds the int keys that observers pass to SecondTicker or ThrottledTicker registerObserver. Each
 * key selects one slot: registering again under a used key removes the earlier observer, so two
 * users of one value evict each other. The fields are public and not final, so the value used to
 * unregister must match the one read at registration.
 */
package app.timer;

public class EventCodes {

    /**
     * Every eventCodeN field except eventCode999 has the same value as a named field in the block
     * below, for example 0 as secondTick and 2 as CODE_CITY_BUILDING_1, so both names reach the
     * same slot.
     */
    public static int eventCode0 = 0;

    public static int TASK_ALARM_TICK = 1;

    public static int eventCode2 = 2;

    public static int CITY_RESOURCE_TICK = 6;

    public static int eventCode7 = 7;

    public static int BUILDING_SPEED_TICK = 8;

    public static int eventCode9 = 9;

    public static int INTELLIGENCE_PANEL_TICK = 10;

    public static int eventCode11 = 11;

    public static int TRAINING_QUEUE_TICK = 12;

    public static int OFFICER_PANEL_TICK = 13;

    public static int TECH_QUEUE_TICK = 15;

    public static int TECH_IN_PROGRESS_TICK = 16;

    public static int BOURSE_ORDER_TICK = 18;

    /**
     * Listed out of numeric order; only the value matters to the registries.
     */
    public static int BATTLEFIELD_TICK = 4;

    public static int eventCode19 = 19;

    public static int CHAT_PANEL_TICK = 20;

    /**
     * CountdownView registers its once-a-second update under this code.
     */
    public static int COUNTDOWN_VIEW_TICK = 21;

    public static int eventCode22 = 22;

    public static int MINI_MESSAGE_BAR_TICK = 23;

    public static int CITY_FORM_TICK = 26;

    public static int eventCode27 = 27;

    public static int COOLDOWN_TICK = 28;

    public static int WILDERNESS_TICK = 29;

    public static int LEGION_BUILDING_TICK = 33;

    public static int eventCode34 = 34;

    public static int LEGION_ENERGY_TICK = 36;

    public static int eventCode39 = 39;

    public static int eventCode64 = 64;

    public static int eventCode65 = 65;

    public static int ARMY_QUEUE_TICK = 40;

    public static int RESEARCH_MONITOR_TICK = 41;

    public static int eventCode42 = 42;

    public static int EXPEDITION_INFO_TICK = 43;

    public static int MAP_VIEW_TICK = 44;

    public static int EXPEDITION_TICK = 45;

    public static int ALLY_PAGE_TICK = 46;

    public static int eventCode47 = 47;

    public static int eventCode48 = 48;

    public static int eventCode49 = 49;

    public static int LEGION_BUILDING_ENTER_TICK = 52;

    public static int eventCode53 = 53;

    public static int eventCode54 = 54;

    public static int eventCode56 = 56;

    public static int eventCode58 = 58;

    public static int eventCode59 = 59;

    public static int eventCode60 = 60;

    public static int eventCode61 = 61;

    public static int eventCode999 = 999;

    // Codes callers ask for by name, each a value no other caller uses (the privacy dialog
    // registers under 998 in both of its copies).
    public static int secondTick = 0;

    public static int CODE_CITY_BUILDING_1 = 2;

    public static int CHANNEL_TICK = 7;

    public static int deserterTimer = 9;

    public static int eventRankRefresh = 11;

    public static int RESOURCES_CHANGED = 19;

    public static int PRESENT_TIMER = 22;

    public static int unionWarCountdown = 27;

    public static int CAPITAL_REBUILD_COUNTDOWN = 34;

    public static int creepTileTick = 39;

    public static int mapFieldEnter = 47;

    public static int MARCH_TICK = 48;

    public static int FIELD_TICK = 49;

    public static int mapTileDetail = 53;

    public static int BUFF_INFO = 54;

    public static int PVE_COUNTDOWN = 56;

    public static int LUCKY_WHEEL = 58;

    public static int intelRefresh = 59;

    public static int DIAMOND_ACTIVITY_TICK = 60;

    public static int SHOP_TICK = 61;

    public static int HELP_LIST = 64;

    public static int FIGHT_SHOW_TICK = 65;

    public static int PRIVACY_TICK = 998;

}
