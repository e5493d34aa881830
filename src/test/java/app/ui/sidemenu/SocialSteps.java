package app.ui.sidemenu;

import com.belleria.war2victory.GameHarness;

/**
 * Steps the social job tests share: picking a side menu entry as the player does.
 */
public final class SocialSteps {

    /** Opens the side menu and clicks the entry of that class. */
    public static void select(GameHarness game, Class<? extends MenuItem> entry) throws Exception {
        MenuManager menu = MenuManager.getInstance();
        game.click(menu.getMenuButton());
        for (int i = 0; ; i++) {
            MenuItem item = (MenuItem) menu.getItem(i);
            if (entry.isInstance(item)) {
                game.click(item.itemView);
                return;
            }
        }
    }

    /**
     * Reply lines of one chat record (ChatPacket.read): type, channel, sender id, time, not
     * system, the content, colour, level, sender name; the rest empty.
     */
    public static String[] chatRecord(int type, long senderId, String sender, String content) {
        return new String[] {"byte " + type, "byte " + type, "long " + senderId, "long 1700000000000",
                "byte 0", "string " + content, "string ", "int 1", "string " + sender, "long " + senderId,
                "long 0", "byte 0", "byte 0", "string ", "long 0", "string ", "string ", "string ", "int 0",
                "string ", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0"};
    }

    /** The parts' lines in order. */
    public static String[] lines(String[]... parts) {
        java.util.List<String> all = new java.util.ArrayList<String>();
        for (String[] part : parts) {
            all.addAll(java.util.Arrays.asList(part));
        }
        return all.toArray(new String[0]);
    }

    /** Reply lines of 9001: the inbox holds one mail (id, title, sender, reward state). */
    public static String[] inbox(long id, String title, String sender, int reward) {
        return new String[] {"state 1", "byte 3", "byte 0", "int 1", "int 1", "int 1", "long " + id,
                "string " + title, "string " + sender, "long 1700000000000", "byte 0", "byte " + reward,
                "byte 1", "int 1", "int 1", "int 0", "byte 2", "int 1", "int 1", "int 0"};
    }

    /** Opens the mailbox (rb11) and the inbox's first mail. */
    public static void openMail(GameHarness game) throws Exception {
        select(game, TroopMenuItem.class);
        app.mail.window.MailWindow mail = (app.mail.window.MailWindow) game.activity.windowManager.getCurrentWindow();
        game.click(firstRow(mail.listPage.listPanel.listView));
    }

    /** The first row of a list that an adapter made (the pull headers hold no tag). */
    public static android.view.View firstRow(android.widget.ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the profile (the commander head: 8005, 1015, 2001, 1005, 1017) on its info page. */
    public static app.ui.playerinfo.PlayerInfoPanel openProfile(GameHarness game) throws Exception {
        game.click(game.view(com.belleria.war2victorylib.R.id.commander_head_view));
        return ((app.ui.playerinfo.PlayerInfoPanel2) game.activity.windowManager.getCurrentWindow()).infoView;
    }

    /** The first view under a view that handles clicks and shows that text. */
    public static android.view.View clickable(android.view.View view, String text) {
        if (view.hasOnClickListeners() && GameHarness.visibleTexts(view).contains(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = clickable(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row under a view that shows that text. */
    public static android.view.View rowOf(android.view.View view, String text) {
        if (view instanceof android.widget.AdapterView) {
            android.view.ViewGroup list = (android.view.ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (GameHarness.visibleTexts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (view instanceof android.view.ViewGroup && view.getVisibility() == android.view.View.VISIBLE) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = rowOf(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
