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
}
