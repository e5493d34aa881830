package app.net.protocol.detail;

/**
 * One activity group (a tab of the activity centre, or a title group): its id and name.
 */
public class ActivityGroup {
    public int id;
    public String name;
}
