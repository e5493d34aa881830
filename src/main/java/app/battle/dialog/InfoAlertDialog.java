/*
 * Builds an info alert with a scrollable message and a single button, titled from Alert_Info. The
 * base constructor sets up the view, the button and the title. The other two constructors chain to
 * it and then set the text from a resource id or a string.
 */
package app.battle.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;

import app.ui.alert.AlertButton;
import app.ui.alert.AlertCallback;
import app.ui.alert.AlertContent;

public class InfoAlertDialog extends AlertContent implements AlertCallback
{
    public final Context context;
    public final TextView textView;
    public final AlertButton alertButtons;

    public InfoAlertDialog(Context context)
    {
        // The list is created here because the single button is added to it below.
        this.buttons = new ArrayList<AlertButton>();
        this.context = context;
        contentView = View.inflate(context, R.layout.alert_infoalert_content, null);
        this.textView = (TextView) contentView.findViewById(R.id.infoalert_text);
        // Lets a message longer than the text area scroll inside it.
        this.textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        alertButtons = new AlertButton(context, R.layout.alert_one_button);
        alertButtons.setTextResource(R.string.S10085);
        // Sound 0 and this dialog as callback, so a press reaches onClick.
        alertButtons.setSoundAndCallback(0, this);
        buttons.add(alertButtons);
        this.title = context.getString(R.string.Alert_Info);
    }

    public InfoAlertDialog(Context context, int messageResId)
    {
        this(context);
        setMessageResId(messageResId);
    }

    public InfoAlertDialog(Context context, String message)
    {
        this(context);
        setMessageText(message);
    }

    public View getButtonView()
    {
        return this.alertButtons.getView();
    }

    public void setMessageResId(int resId)
    {
        this.textView.setText(resId);
    }

    public void setMessageText(String message)
    {
        this.textView.setText(message);
    }

    @Override
    public void onClick()
    {

    }
}
