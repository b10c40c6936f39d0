/*
 * AlertDialog that wraps a spinner-style DatePicker, optionally with the day column hidden. It
 * passes the picked date to the listener when OK is pressed.
 */
package com.pridaria.chart.wubapp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 选择日期的对话框(不显示日时只选年月)
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * The month is 0-based, as DatePicker gives it.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth);
    }

    private final DatePicker datePicker;
    private final OnDateSetListener listener;

    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear,
                                  int dayOfMonth, boolean isDayVisible) {
        super(context, theme);
        this.listener = listener;
        datePicker = new DatePicker(context);
        // Hides the calendar view, so only the spinners show.
        datePicker.setCalendarViewShown(false);
        // No change listener: the values are read once, when OK is pressed.
        datePicker.init(year, monthOfYear, dayOfMonth, null);
        if (!isDayVisible) {
            // Looks up the platform's "day" view id inside the picker. Where the layout has no
            // such view, the day column stays visible.
            View day = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
        setView(datePicker);
        setButton(BUTTON_POSITIVE, "确定", this);
        // Cancel only closes the dialog, because onClick acts on BUTTON_POSITIVE alone.
        setButton(BUTTON_NEGATIVE, "取消", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            // Clearing focus commits a value still being typed into a spinner before the fields
            // are read.
            datePicker.clearFocus();
            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }
}
