/*
 * Draws a vertical index strip of '#' followed by A–Z, one equal-height row per character, and
 * maps touches on it to a row index. onTouchEvent turns the touch Y into a clamped index,
 * repaints, and calls the listener only when the index differs from the last one reported in the
 * current gesture. onDraw reads the selected index and the touch flags to choose size, colour and
 * background. setSelected lets outside code move the highlight without calling the listener.
 */
package com.pridaria.chart.wubapp.ui.main_page.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义字符索引
 */
public class LetterView extends View {
    //所有索引字母

    public final static String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final int TEXT_SIZE_NORMAL = 22;//普通情况下的字母大小
    public static final int TEXT_SIZE_SELECTED = 25;//选中情况下的字母大小
    public static final int TEXT_COLOR_UNTOUCH = 0xFF6D5F65;
    public static final int TEXT_COLOR_SELECTED = 0xFF3399FF;
    public static final int TEXT_COLOR_NORMAL = 0xFF000000;
    public static final int COLOR_BG = 0x9952474C;
    public static final int COLOR_NO_BG = 0x00000000;

    /**
     * singleHight is the height of one row: view height divided by the 27 characters, using
     * integer division.
     */
    private int width, height, singleHight;
    private Paint paint;
    private float y;
    private boolean isShowBg = false;
    private int selectedIndex = 0;
    private OnLetterChangeListener letterChangeListener;
    private boolean isShowFav = true;
    /**
     * -1 means no row has been reported yet in this gesture, so the first touch always reaches the
     * listener.
     */
    private int lastSelectedIndex = -1;
    private boolean isTouch = false;
    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿 去除锯齿边
        paint.setFakeBoldText(true);//模拟粗体 显示粗体
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowBg) {
            // The background shows only while a finger is down, because onTouchEvent sets isShowBg
            // on ACTION_DOWN and clears it on ACTION_UP or ACTION_CANCEL.
            setBackgroundColor(COLOR_BG);

        } else {
            setBackgroundColor(COLOR_NO_BG);
        }
        // The sizes are read once, on the first draw with a nonzero size, and are not read again
        // after that. For example, a height of 540 gives rows 20 pixels high.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
            singleHight = height / letters.length();
        }
        for (int i = 0; i < letters.length(); i++) {
            if (selectedIndex == i) {
                paint.setTextSize(TEXT_SIZE_SELECTED);
                paint.setColor(TEXT_COLOR_SELECTED);//选中的字母要改变颜色
            } else {
                if (isTouch) {
                    paint.setColor(TEXT_COLOR_NORMAL);//按下后字母呈现统一的色值
                } else {
                    paint.setColor(TEXT_COLOR_UNTOUCH);//没有按下之前字母的颜色
                }
                paint.setTextSize(TEXT_SIZE_NORMAL);
            }
            float x = (width - paint.measureText(letters.charAt(i) + "")) / 2;//x坐标开始渲染的位置
            // The baseline sits at the bottom of the row, lifted by half the glyph width. For
            // example, row 2 with a row height of 20 draws at 60 minus half that width.
            float y = (singleHight * i) + singleHight - paint.measureText(letters.charAt(i) + "") / 2;
            canvas.drawText(letters.charAt(i) + "", x, y, paint);
        }
    }

    //触摸事件的处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取触摸的Y坐标
        y = event.getY();
        // For example, a Y of 45 with rows 20 pixels high gives index 2, which is 'B', since '#'
        // is index 0.
        selectedIndex = (int) (y / singleHight);
        // Clamping means a drag above or below the view still selects the first or last character.
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        if (selectedIndex > (letters.length() - 1)) {
            selectedIndex = (letters.length() - 1);
        }

        // The listener fires once for each row entered, not once for each move event inside the
        // same row.
        if (selectedIndex != lastSelectedIndex) {
            invalidate();//通过重新绘制来改变选中的文字颜色
            //并不是每次触摸都会执行这里
            if (letterChangeListener != null) {
                letterChangeListener.onLetterChange(selectedIndex);
            }
        }
        lastSelectedIndex = selectedIndex;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isShowBg = true;
                isTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isShowBg = false;
                isTouch = false;
                // The reset lets the next gesture report its row even if it is the same row as
                // before.
                lastSelectedIndex = -1;
                break;
        }
        // Every event repaints so that changes to the background and colour flags appear right
        // away.
        invalidate();
        return true;
    }

    //回调的方法
    public interface OnLetterChangeListener {
        public void onLetterChange(int index);
    }

    //设置回调接口
    public void setOnLetterChangeListener(OnLetterChangeListener letterChangeListener) {
        this.letterChangeListener = letterChangeListener;
    }

    //让索引字母变更选中状态
    public void setSelected(int section) {
        // The index is stored without a range check. Values outside 0–26 leave every row drawn in
        // the unselected style.
        selectedIndex = section;
        invalidate();
    }

}
