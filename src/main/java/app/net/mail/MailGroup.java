package app.net.mail;

import java.util.ArrayList;

/**
 * A named group of chat phrases. title and subItems are the same name and list under the names
 * the battle chat reads.
 */
public class MailGroup {
    public String name;
    public ArrayList<MailItem> mails = new ArrayList<MailItem>();
    public String title;
    public ArrayList<MailItem> subItems = mails;
}
