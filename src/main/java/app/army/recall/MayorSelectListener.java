/*
 * Callback that hands the chosen HornInfo to its listener.
 */
package app.army.recall;

import app.net.message.reply.HornInfo;

public interface MayorSelectListener {
    void onMayorSelected(HornInfo horn);
}
