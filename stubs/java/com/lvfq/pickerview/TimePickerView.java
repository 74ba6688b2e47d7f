// Small replacement of the lvfq pickerview library's TimePickerView (com.lvfq.pickerview, not
// served): a bottom panel over the activity's content with one wheel per field of the type (year,
// month, day, hour, minute), a cancel and a submit button. Submit hands the picked time to the
// listener; the listener closes the picker with dismiss() once it accepts the time (the app's
// listeners keep it open after rejecting one, so it can be picked again).
package com.lvfq.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lvfq.pickerview.adapter.NumericWheelAdapter;
import com.lvfq.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final FrameLayout rootView;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMins;
    private boolean cancelable;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#f5f5f5"));
        TextView btnCancel = new TextView(context);
        btnCancel.setText("取消");
        btnCancel.setTag("cancel");
        btnCancel.setPadding(pad, pad, pad, pad);
        btnCancel.setOnClickListener(v -> dismiss());
        TextView btnSubmit = new TextView(context);
        btnSubmit.setText("确定");
        btnSubmit.setTag("submit");
        btnSubmit.setTextColor(Color.parseColor("#057dff"));
        btnSubmit.setPadding(pad, pad, pad, pad);
        // This stays open after calling the listener; the library's picker dismisses itself after
        // handing over the time.
        btnSubmit.setOnClickListener(v -> {
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(getTime());
            }
        });
        bar.addView(btnCancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(btnSubmit);
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wvYear = wheel(new NumericWheelAdapter(START_YEAR, END_YEAR), "年");
        wvMonth = wheel(new NumericWheelAdapter(1, 12), "月");
        wvDay = wheel(new NumericWheelAdapter(1, 31), "日");
        wvHours = wheel(new NumericWheelAdapter(0, 23), "时");
        wvMins = wheel(new NumericWheelAdapter(0, 59), "分");
        wvYear.setOnItemSelectedListener(index -> updateDays());
        wvMonth.setOnItemSelectedListener(index -> updateDays());

        boolean year = type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH;
        boolean monthDay = type != Type.HOURS_MINS;
        boolean day = monthDay && type != Type.YEAR_MONTH;
        boolean time = type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN;
        if (year) add(wheels, wvYear);
        if (monthDay) add(wheels, wvMonth);
        if (day) add(wheels, wvDay);
        if (time) {
            add(wheels, wvHours);
            add(wheels, wvMins);
        }
        setTime(null);
    }

    private WheelView wheel(NumericWheelAdapter adapter, String label) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(adapter);
        wheel.setLabel(label);
        return wheel;
    }

    private static void add(LinearLayout wheels, WheelView wheel) {
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Shows date on the wheels (now when null).
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        updateDays();
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvHours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMins.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    /** Keeps the day wheel to the days of the picked month. */
    private void updateDays() {
        int days = monthStart().getActualMaximum(Calendar.DAY_OF_MONTH);
        if (wvDay.getAdapter().getItemsCount() != days) {
            wvDay.setAdapter(new NumericWheelAdapter(1, days));
        }
        if (wvDay.getCurrentItem() >= days) {
            wvDay.setCurrentItem(days - 1);
        }
    }

    private Calendar monthStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        return calendar;
    }

    private Date getTime() {
        Calendar calendar = monthStart();
        int day = Math.min(wvDay.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, wvHours.getCurrentItem());
        calendar.set(Calendar.MINUTE, wvMins.getCurrentItem());
        return calendar.getTime();
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : new WheelView[]{wvYear, wvMonth, wvDay, wvHours, wvMins}) {
            wheel.setCyclic(cyclic);
        }
    }

    /**
     * Whether a tap outside the panel closes the picker.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTextSize(float textSize) {
        for (WheelView wheel : new WheelView[]{wvYear, wvMonth, wvDay, wvHours, wvMins}) {
            wheel.setTextSize(textSize);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Shows the picker over the content of the activity it was made with.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.addView(rootView);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
