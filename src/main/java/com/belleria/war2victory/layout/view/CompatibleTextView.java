/*
 * A TextView that, on API level 11 and above, renders on a software layer from either constructor,
 * so its drawing does not use hardware acceleration. Below level 11 it behaves as a plain
 * TextView.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CompatibleTextView extends TextView {

    public CompatibleTextView(Context context, AttributeSet attr) {
        super(context, attr);
        if (Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public CompatibleTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        if (Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
