package app.widget.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belleria.war2victorylib.R;

public class InfoToast {
    /**
     * Returns the toast unshown, so the caller must call show().
     */
    public static Toast makeToast(Context context, CharSequence text) {
        Toast toast = new Toast(context);
        // Inflates info_toast_layout, which must contain info_text_view.
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.info_toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.info_text_view);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_LONG);
        return toast;
    }

}
