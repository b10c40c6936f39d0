/*
 * Puts a drawable on the left side of a TextView at the drawable's own size.
 */
package com.pridaria.chart.wubapp.utils.display;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 文字旁的图片
 */
public class DrawableUtil {

    public static void drawableLeft(Context context, TextView textView, int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // setCompoundDrawables uses the drawable's bounds as they are. Without explicit bounds it
        // has no size to draw at.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
