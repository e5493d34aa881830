/*
 * Shows a long toast with a custom layout. The layout is inflated once, with the context of the
 * first call, and every later toast reuses it with only the text changed.
 */
package app.ui.toast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belleria.war2victorylib.R;

public class UpdateToast
{
    public static View view;
    public static TextView textView;

    public static void show(Context context, int res)
    {
        if (view == null)
        {
            view = View.inflate(context, R.layout.update_version_toast, null);
            textView = (TextView)view.findViewById(R.id.info_text);
        }
        textView.setText(res);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
