/*
 * Builds the day cells of one month for a calendar grid and marks today and the days in a sign-in
 * list. The constructor parses sysTime ("yyyy-MM-dd") in getDate into leading cells from the
 * previous month followed by every day of the current month, then turns sign_days into per-day
 * neighbour flags with getSignDateInfo; addData appends days and rebuilds those flags. getView
 * draws one cell from these lists: previous-month cells only get their own text colour, while
 * current-month cells get the today background and then a connector layout or single-day
 * background from the flags. The year and month that getView passes to getWeekdayInMonth come from
 * the arr field that getDate fills.
 */
package com.pridaria.chart.wubapp.ui.main_page.SignIn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyCalendarAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must split on "-" into at least three parts: getDate reads the year and month, getView reads
     * the day.
     */
    private String sysTime;
    /**
     * Grid cells in display order, built once in the constructor; getCount is its size.
     */
    private List<MyDate> list;
    private String[] arr;
    /**
     * Working list that getDate and setLastMonthDate append to; after construction it is the same
     * object as list.
     */
    List<MyDate> data;
    /**
     * Days of month as strings. Each must parse as an integer, and a cell matches only on equal
     * text, so "5" matches the cell for the 5th but "05" does not.
     */
    private List<String> sign_days;
    private List<SignData> list_signData;

    public MyCalendarAdapter(Context context, String sysTime, List<String> sign_days) {
        this.context = context;
        this.sysTime = sysTime;
        // sysTime is assigned before this call because getDate reads it.
        this.list = getDate();
        this.sign_days = sign_days;
        list_signData = getSignDateInfo(this.sign_days);
    }


    public List<String> getSign_days() {
        return sign_days;
    }

    public void addData(List<String> list) {
        // Appends to the very list given to the constructor, then rebuilds the flags; the grid
        // itself is not redrawn here.
        sign_days.addAll(list);
        list_signData = getSignDateInfo(sign_days);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; cells are reached through list by position only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        MyDate myDate = list.get(position);
        final String day = myDate.getDay();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sign_in_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView_day.setText(day);
        // Clears a background left on a reused view by an earlier cell.
        holder.textView_day.setBackgroundResource(0);
        //今日日期
        if (!myDate.isLastMonth()) {
            // Today is matched on the zero-padded day, so cell "5" becomes "05" to equal the dd of
            // sysTime. Previous-month cells never match. It comes before the sign-in state, which
            // marks a signed single day over it.
            String[] arr = sysTime.split("-");
            LogUtil.i("sss", "天:" + arr[2]);
            String temp = day;
            if (day.length() < 2) {
                temp = "0" + day;
            }
            if (arr[2].equals(temp) && !myDate.isLastMonth()) {
                LogUtil.i("sss", "设置了背景图片");
                holder.textView_day.setBackgroundResource(R.drawable.today_shape);
            }
        }
        //是否为上一个月的日期
        if (myDate.isLastMonth()) {
            holder.textView_day.setTextColor(context.getResources().getColor(R.color.calendar_last_month));
        } else {
            holder.textView_day.setTextColor(context.getResources().getColor(R.color.calendar_this_month));
        }

        // The loop stops at the first entry equal to this cell's day. Each entry before it that
        // does not match hides all three connectors, so an unsigned cell ends with none shown.
        if (!myDate.isLastMonth()) {
            //是否属于签到状态
            for (int i = 0; i < list_signData.size(); i++) {
                SignData signData = list_signData.get(i);
                LogUtil.i("sss", day + "号");
                LogUtil.i("sss", "参加日期 " + signData.day + "号");
                LogUtil.i("sss", "hasNext:" + signData.hasNext);
                LogUtil.i("sss", "hasNext:" + signData.hasLast);
                if (day.equals(signData.day)) {
                    if (signData.hasLast && signData.hasNext) {
                        //前后连续的情况
                        LogUtil.i("sss", "签到前后连续 第" + day + "天");
                        // Uses the field arr from getDate for year and month, since the local arr
                        // declared above is out of scope here. A middle day on a row edge is drawn
                        // like a run start on Sunday (linearLayout_lastDay) and like a run end on
                        // Saturday (linearLayout_nextDay).
                        int weekday = getWeekdayInMonth(Integer.valueOf(arr[0]), Integer.valueOf(arr[1]), Integer.valueOf(day));
                        LogUtil.i("we", "星期:" + weekday);
                        if (weekday == 0) {
                            //星期天
                            holder.linearLayout_lastDay.setVisibility(View.VISIBLE);
                            holder.linearLayout_nextDay.setVisibility(View.GONE);
                            holder.linearLayout_center.setVisibility(View.GONE);
                        } else if (weekday == 6) {
                            //星期六
                            holder.linearLayout_lastDay.setVisibility(View.GONE);
                            holder.linearLayout_nextDay.setVisibility(View.VISIBLE);
                            holder.linearLayout_center.setVisibility(View.GONE);
                        } else {
                            holder.linearLayout_lastDay.setVisibility(View.GONE);
                            holder.linearLayout_nextDay.setVisibility(View.GONE);
                            holder.linearLayout_center.setVisibility(View.VISIBLE);
                        }
                        break;
                    } else if (signData.hasLast && !signData.hasNext) {
                        LogUtil.i("sss", "签到前面连续后面不连续 第" + day + "天");
                        //前面连续，后面不连续的
                        holder.linearLayout_nextDay.setVisibility(View.VISIBLE);
                        holder.linearLayout_lastDay.setVisibility(View.GONE);
                        holder.linearLayout_center.setVisibility(View.GONE);
                        break;
                    } else if (!signData.hasLast && signData.hasNext) {
                        LogUtil.i("sss", "签到后面连续前面不连续 第" + day + "天");
                        //后面连续，前面不连续的
                        holder.linearLayout_lastDay.setVisibility(View.VISIBLE);
                        holder.linearLayout_nextDay.setVisibility(View.GONE);
                        holder.linearLayout_center.setVisibility(View.GONE);
                        break;
                    } else {
                        //都不连续的
                        LogUtil.i("sss", "不连续签到 第" + day + "天");
                        holder.linearLayout_lastDay.setVisibility(View.GONE);
                        holder.linearLayout_nextDay.setVisibility(View.GONE);
                        holder.linearLayout_center.setVisibility(View.GONE);
                        // When a lone signed day is also today, this background replaces the today
                        // background set earlier.
                        holder.textView_day.setBackgroundResource(R.drawable.sign_date_single);
                        break;//只要是参加过的，就跳出循环
                    }
                } else {
                    LogUtil.i("sss", "没有签到");
                    holder.linearLayout_lastDay.setVisibility(View.GONE);
                    holder.linearLayout_nextDay.setVisibility(View.GONE);
                    holder.linearLayout_center.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    private List<MyDate> getDate() {
        data = new ArrayList<>();
        arr = sysTime.split("-");//yyyy-MM-dd
        SpecialCalendar sc = new SpecialCalendar();
        LogUtil.i("sss", "年:" + arr[0]);
        boolean isLeapYear = sc.isLeapYear(Integer.valueOf(arr[0]));               //是否为闰年
        int daysOfMonth = sc.getDaysOfMonth(isLeapYear, Integer.valueOf(arr[1]));      //某月的天数
        // The switch below adds as many previous-month cells as this value for 1 to 6, none for 7,
        // and for any other value adds no cells at all, leaving the grid empty.
        int dayOfWeek = sc.getWeekdayOfMonth(Integer.valueOf(arr[0]), Integer.valueOf(arr[1]));      //某月第一天是星期几
        LogUtil.i("ssss", "第一天是星期: " + dayOfWeek);
        // Passes the month before the current one; January gives 0, which getLastMonthDays treats
        // as December with 31 days. The current year's leap flag fits February here, since
        // February only precedes March of the same year.
        int lastmonthDays = getLastMonthDays(Integer.valueOf(arr[1]) - 1, isLeapYear);
        switch (dayOfWeek) {            //在这里以每周的第一天为星期天为例
            case 1:
                setLastMonthDate(lastmonthDays, 1);
                for (int i = 1; i <= daysOfMonth; i++) {
                    data.add(new MyDate(false, "" + i));
                }
                break;
            case 2:
                setLastMonthDate(lastmonthDays, 2);
                for (int i = 1; i <= daysOfMonth; i++) {
                    data.add(new MyDate(false, "" + i));
                }
                break;
            case 3:
                setLastMonthDate(lastmonthDays, 3);
                for (int i = 1; i <= daysOfMonth; i++) {
                    data.add(new MyDate(false, "" + i));
                }
                break;
            case 4:
                setLastMonthDate(lastmonthDays, 4);
                for (int i = 1; i <= daysOfMonth; i++) {
                    data.add(new MyDate(false, "" + i));
                }
                break;
            case 5:
                setLastMonthDate(lastmonthDays, 5);
                for (int i = 1; i <= daysOfMonth; i++) {
                    data.add(new MyDate(false, "" + i));
                }
                break;
            case 6:
                setLastMonthDate(lastmonthDays, 6);
                for (int i = 1; i <= daysOfMonth; i++) {
                    data.add(new MyDate(false, "" + i));
                }
                break;
            case 7:
                for (int i = 1; i <= daysOfMonth; i++) {
                    data.add(new MyDate(false, "" + i));
                }
                break;
        }
        return data;
    }

    /**
     * Takes month numbers 0 to 11, where 0 stands for December; any other value returns 0.
     */
    private int getLastMonthDays(int currentMonth, boolean isLeapYear) {
        int days = 0;
        switch (currentMonth) {
            case 1:
                days = 31;
                break;
            case 0:
                days = 31;
                break;
            case 2:
                if (isLeapYear) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            case 3:
                days = 31;
                break;
            case 4:
                days = 30;
                break;
            case 5:
                days = 31;
                break;
            case 6:
                days = 30;
                break;
            case 7:
                days = 31;
                break;
            case 8:
                days = 31;
                break;
            case 9:
                days = 30;
                break;
            case 10:
                days = 31;
                break;
            case 11:
                days = 30;
                break;
        }
        return days;
    }

    //设置上个月的倒数日期
    private void setLastMonthDate(int lastmonthDays, int days) {
        // Adds the last days of the previous month in ascending order; e.g. 30 days and 3 leading
        // cells give 28, 29 and 30.
        for (int i = (lastmonthDays - (days) + 1); i <= lastmonthDays; i++) {
            data.add(new MyDate(true, "" + i));
        }
    }

    /**
     * 获取每天的签到信息
     */
    private List<SignData> getSignDateInfo(List<String> sign_days) {
        // Sets hasLast when day-1 is also in the list and hasNext when day+1 is. The first entry's
        // earlier neighbour and the last entry's later neighbour are set to 0, which no day
        // matches, so the result assumes ascending order. For ["3","4","5","9"]: 3 has next only,
        // 4 has both, 5 has last only, 9 has neither.
        List<SignData> list_sign_data = new ArrayList<>();
        for (int i = 0; i < sign_days.size(); i++) {
            //遍历所有参加过的天数。
            SignData signData = new SignData();
            // Integer.valueOf throws NumberFormatException for text that is not a whole number, so
            // one bad entry aborts the whole build.
            int sign_day = Integer.valueOf(sign_days.get(i));
            int last_sign_day, next_sign_day;
            signData.day = sign_days.get(i);
            if (i == 0) {
                last_sign_day = 0;
            } else {
                //前一天
                last_sign_day = (sign_day - 1);
            }
            if (i == sign_days.size() - 1) {
                next_sign_day = 0;
            } else {
                //后一天
                next_sign_day = (sign_day + 1);
            }

            LogUtil.i("aaaaa", "前一天" + last_sign_day);
            LogUtil.i("aaaaa", "后一天" + next_sign_day);
            // The else branch resets the flag on each miss, but break keeps it true after a hit,
            // so the result is whether any entry matches.
            for (int j = 0; j < sign_days.size(); j++) {
                if (last_sign_day == Integer.valueOf(sign_days.get(j))) {
                    signData.hasLast = true;
                    break;
                } else {
                    signData.hasLast = false;
                }
            }
            for (int k = 0; k < sign_days.size(); k++) {
                if (next_sign_day == Integer.valueOf(sign_days.get(k))) {
                    signData.hasNext = true;
                    break;
                } else {
                    signData.hasNext = false;
                }
            }
            list_sign_data.add(signData);
        }
        return list_sign_data;
    }

    /**
     * Sign-in state of one listed day: its text and whether the days before and after it are also
     * listed.
     */
    class SignData {
        String day;
        boolean hasLast;//前面有连续
        boolean hasNext;//后面有连续

        public SignData() {
        }

        public SignData(String day, boolean hasLast, boolean hasNext) {
            this.day = day;
            this.hasLast = hasLast;
            this.hasNext = hasNext;
        }

    }

    /**
     * One grid cell: unpadded day-number text and whether it belongs to the previous month.
     */
    class MyDate {
        private boolean isLastMonth;
        private String day;

        public MyDate(boolean isLastMonth, String day) {
            this.isLastMonth = isLastMonth;
            this.day = day;
        }

        public boolean isLastMonth() {
            return isLastMonth;
        }

        public String getDay() {
            return day;
        }
    }

    //判断某一天是星期几，0为星期天
    private int getWeekdayInMonth(int mYear, int mMonth, int mDay) {
        Calendar cal = Calendar.getInstance();
        cal.set(mYear, mMonth - 1, mDay);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return w;
    }

    /**
     * Stored as the view's tag so a reused cell skips the four findViewById lookups.
     */
    class ViewHolder {
        TextView textView_day;
        LinearLayout linearLayout_lastDay, linearLayout_nextDay, linearLayout_center;

        public ViewHolder(View view) {
            textView_day = (TextView) view.findViewById(R.id.textView_day);
            linearLayout_lastDay = (LinearLayout) view.findViewById(R.id.linearLayout_lastDay);
            linearLayout_nextDay = (LinearLayout) view.findViewById(R.id.linearLayout_nextDay);
            linearLayout_center = (LinearLayout) view.findViewById(R.id.linearLayout_center);
        }
    }
}
