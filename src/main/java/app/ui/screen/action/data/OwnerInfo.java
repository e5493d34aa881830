/*
 * Window position and name that OwnerCommand uses to look up an owner.
 */
package app.ui.screen.action.data;

import app.ui.dialog.TabWindow;

public class OwnerInfo {
    public TabWindow position;
    public String name;
}
