package app.officer.skill.request;

/**
 * A skill change the skill list confirms: the skill and the officer it is for (cost).
 */
public class SkillLearnRequest {
    public int skillId;
    public long cost;
}
