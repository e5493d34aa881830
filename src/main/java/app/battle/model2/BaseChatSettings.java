package app.battle.model2;

/**
 * Resource and level shortfalls found for one trainable unit; each starts false.
 */
public class BaseChatSettings {
    public boolean needFood;
    public boolean needWood;
    public boolean needStone;
    public boolean needGold;
    public boolean needLevel;
}
