/*
 * Adds three lists of Boolean flags to the base chat settings; each starts null.
 */
package app.battle.model2;

import java.util.ArrayList;

public class ChatBlockSettings extends BaseChatSettings {
    public ArrayList<Boolean> buildingFlags = null;
    public ArrayList<Boolean> resourceFlags = null;
    public ArrayList<Boolean> generalFlags = null;
}
