/*
 * Vertical strip of letters from setB. Each letter gets an equal slice of the height. Touch picks
 * the slice under the finger, highlights it in red, tells the listener and shows the letter in an
 * optional TextView. Lifting or cancelling clears the pick and hides that TextView.
 */
package com.pridaria.chart.wubapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条: 触摸字母时回调并在TextView中显示
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The letters drawn; empty draws nothing.
     */
    private String[] b = {};
    /**
     * Index of the highlighted letter; −1 means none.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView textDialog;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        // Text size is in pixels.
        paint.setTextSize(28);
    }

    public void setB(String[] letters) {
        b = letters;
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (b.length == 0) {
            return;
        }
        // Slice height is in whole pixels. For 520px and 26 letters, each slice is 20px.
        int singleHeight = getHeight() / b.length;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
            float x = (getWidth() - paint.measureText(b[i])) / 2;
            // The baseline sits at the bottom of each slice: letter 0 at 20, letter 1 at 40.
            canvas.drawText(b[i], x, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The index comes from the finger's share of the height. y = 105 of 520 with 26 letters
        // gives 5.25, so index 5. With no letters or no height, the index is −1.
        int index = b.length == 0 || getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * b.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose && index >= 0 && index < b.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(b[index]);
            }
            if (textDialog != null) {
                textDialog.setText(b[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Claims every event, so the whole gesture comes here.
        return true;
    }
}
