package app.net.mail;

import java.util.ArrayList;

/**
 * One mailbox (0 inbox, 1 system, 2 sent): the page shown and its mails.
 */
public class MailTab {
    public int currentPage;
    public int pageAmount;
    public ArrayList<MailItem> items = new ArrayList<MailItem>();

    /**
     * Null when the page holds no mail with that id.
     */
    public MailItem getMailItem(long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                return items.get(i);
            }
        }
        return null;
    }
}
