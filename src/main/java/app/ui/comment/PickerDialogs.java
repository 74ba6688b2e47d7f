/*
 * Shows three bottom pickers: a date-time wheel limited to times from a given date on, one limited
 * to times before it, and a full-screen popup wheel of arbitrary options. The time pickers check
 * each selection in the select callback. A rejected date shows a toast and leaves the picker open;
 * an accepted one is formatted with SimpleDateFormat and passed as a string to TimeFormatListener,
 * and then the picker closes. The option popup reports the wheel's current index to
 * OptionSelectListener.
 */
package app.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lvfq.pickerview.TimePickerView;
import com.lvfq.pickerview.adapter.ArrayWheelAdapter;
import com.lvfq.pickerview.lib.WheelView;
import com.lanrinor.mnaapp.R;

import app.util.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PickerDialogs {
    /**
     * 显示指定时间之后的时间选择框，当天的时间也可选
     *
     * @param context    context
     * @param type       时间类型窗口
     * @param start_date 指定时间
     * @param format     时间格式化
     * @param listener   格式化时间监听器
     */
    public static void showFutureTimePicker(final Context context, TimePickerView.Type type, final Date start_date, String format, final TimeFormatListener listener) {
        // Non-cyclic wheels stop at their ends, and the wheel opens on start_date.
        final TimePickerView pvTime = new TimePickerView(context, type);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setTime(start_date);

        // 时间选择后回调
        pvTime.setOnTimeSelectListener((date) -> {
            // A date before start_date is still accepted when it falls on the current day, because
            // DateUtils.isToday compares with the device clock, not with start_date. Example: with
            // start_date tomorrow, a time earlier today passes, while yesterday is rejected.
            if (!DateUtils.isToday(date.getTime()) && date.before(start_date)) {
                DialogHelper.getInstance().showToastRes(context, R.string.appoint_time_hint);
            } else {
                // A new formatter is built for each selection with the default locale; an invalid
                // pattern throws here.
                String time = new SimpleDateFormat(format).format(date);
                listener.onTimeFormatted(time);
                pvTime.dismiss();
            }
        });
        pvTime.setTextSize(16.0F);
        pvTime.show();
    }
    /**
     * 显示指定时间之前的时间选择框，不包括指定时间
     *
     * @param context    context
     * @param type       时间类型窗口
     * @param start_date 指定时间
     * @param format     时间格式化
     * @param listener   格式化时间监听器
     */
    public static void showPastTimePicker(final Context context, TimePickerView.Type type, final Date start_date, String format, final TimeFormatListener listener) {
        final TimePickerView pvTime = new TimePickerView(context, type);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // The wheel opens one day before start_date, since start_date itself is not allowed.
        pvTime.setTime(new Date(start_date.getTime() - DateUtils.DAY_IN_MILLIS));

        // 时间选择后回调
        pvTime.setOnTimeSelectListener((date) -> {
            // Rejects start_date itself and anything later. Date.equals compares exact millisecond
            // times, so only the same instant counts as equal.
            if (date.after(start_date) || date.equals(start_date))
                DialogHelper.getInstance().showToastRes(context, R.string.appoint_time_hint);
            else {
                String time = new SimpleDateFormat(format).format(date);
                listener.onTimeFormatted(time);
                pvTime.dismiss();
            }
        });
        pvTime.setTextSize(16.0F);
        pvTime.show();
    }
    /**
     * 显示底部选项滚轮
     *
     * @param context  activity
     * @param options  选项列表
     * @param listener 选项选择监听器
     */
    public static void showOptionPicker(final Context context, final ArrayList<?> options, final OptionSelectListener listener) {
        // The popup fills the screen, and its root view catches touches so that a tap above the
        // wheel's container closes it.
        final PopupWindow popupWindow = new PopupWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_bottom_wheel_option, null);
        TextView btnSubmit = view.findViewById(R.id.btnSubmit);
        final WheelView wheelView = view.findViewById(R.id.wv_option);
        wheelView.setAdapter(new ArrayWheelAdapter<>(options));
        wheelView.setCyclic(false);
        wheelView.setTextSize(25);
        wheelView.setCurrentItem(0);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Dismisses first, then reports the wheel's selected index.
                listener.onOptionSelected(v, wheelView.getCurrentItem());
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(view1 -> popupWindow.dismiss());
        view.setOnTouchListener((view12, motionEvent) -> {
            // The touch is measured in the root view's coordinates. An ACTION_UP above the top of
            // ll_container closes the popup, and returning true consumes every touch so it does
            // not pass through.
            int height = view12.findViewById(R.id.ll_container).getTop();
            int y = (int) motionEvent.getY();
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (y < height) {
                    popupWindow.dismiss();
                }
            }
            return true;
        });

        // 设置弹出窗口的View
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // context must be an Activity, because it is cast to find the content root the popup
        // anchors to; any other Context throws ClassCastException.
        popupWindow.showAtLocation(((ViewGroup) ((Activity) context)
                .findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
    }

    /**
     * 选项选择监听器
     */
    public interface OptionSelectListener {
        /**
         * position is the 0-based index into the options list.
         */
        void onOptionSelected(View view, int position);
    }

    /**
     * @description 时间格式化监听器
     */
    public interface TimeFormatListener {
        /**
         * Receives the selected time already formatted with the caller's pattern.
         */
        public void onTimeFormatted(String time);
    }
}
