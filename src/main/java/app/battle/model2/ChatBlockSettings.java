package app.battle.model2;

import java.util.ArrayList;

/**
 * All three flag lists are null until assigned, so readers must check for null.
 */
public class ChatBlockSettings extends BaseChatSettings {
    public ArrayList<Boolean> filterFlags = null;
    public ArrayList<Boolean> mutedFlags = null;
    public ArrayList<Boolean> hiddenFlags = null;
}
