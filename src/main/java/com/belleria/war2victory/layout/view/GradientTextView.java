/*
 * A TextView that paints its text twice: first in its normal colour with a black drop shadow, then
 * without a shadow using a vertical gradient shader. The gradient's colours come from paired
 * entries in startColors and endColors, selected by colorIndex; setColor switches the pair and
 * rebuilds the shader.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {

    /**
     * Entry i pairs with entry i of endColors; both arrays need the same length, since setColor
     * checks only startColors.
     */
    public final static int[] startColors = new int[] { 0xFFFFCC00, 0xFFE28622, 0xFFFFFFFF, 0xFFD9FF28 };
    public final static int[] endColors = new int[] { 0xFFFF9C00, 0xFFFF1700, 0xFFB2B2B2, 0xFF457A00 };
    public int colorIndex;
    public Shader shader;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateShader();
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateShader();
    }

    public final void updateShader() {
        // The gradient runs from y 0 to 40 and CLAMP holds the end colour below that, so taller
        // text is solid from 40 down.
        shader = new LinearGradient(0.0F, 0.0F, 0.0F, 40.0F, startColors[colorIndex], endColors[colorIndex], Shader.TileMode.CLAMP);
    }

    @Override
    public boolean isFocused() {
        // Reporting focus unconditionally makes focus-dependent TextView behaviour, such as
        // marquee scrolling, act as if the view were always focused.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setShadowLayer(2.0F, 2.0F, 2.0F, 0xFF000000);
        // The first pass needs no shader, so the shadow comes from the plain text colour; the
        // second pass lays the shadowless gradient text on top.
        this.getPaint().setShader(null);
        super.onDraw(canvas);
        this.getPaint().clearShadowLayer();
        paint.setShader(shader);
        super.onDraw(canvas);
    }

    public void setColor(int index) {
        // Out-of-range indexes are ignored, and so is the current index, which saves rebuilding
        // the shader; the view is not invalidated here.
        if (index >= 0 && index < startColors.length && colorIndex != index) {
            colorIndex = index;
            updateShader();
        }
    }

}
