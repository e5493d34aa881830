/*
 * Gives DeleteMailDialog a list's selected ids, select mode and mail type.
 */
package app.mail.window;

import java.util.ArrayList;

public interface MailListHost {

    ArrayList<Long> getSelectedMailIds();

    void setSelectMode(boolean selectMode);

    byte getMailType();
}
