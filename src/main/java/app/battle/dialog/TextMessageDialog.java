/*
 * A MessageDialog whose message is given as a string at construction.
 */
package app.battle.dialog;

import android.content.Context;

/**
 * 消息对话框提示框中只能显示信息
 */
public class TextMessageDialog extends MessageDialog {


    public TextMessageDialog(Context context, String message) {
        super(context, message);
    }

}
