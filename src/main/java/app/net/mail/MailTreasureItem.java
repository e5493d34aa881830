package app.net.mail;

/**
 * One attachment of a mail.
 */
public class MailTreasureItem {
    public String name;
    public int count;
    public String description;
    public int iconId;
}
