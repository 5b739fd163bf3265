// Stand-in for AndroidPicker 1.5's DatePicker (cn.qqtheme.framework, no served artifact): year,
// month and day wheels kept inside the range; confirm hands "yyyy", "MM", "dd" to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private int[] start = {1970, 1, 1};
    private int[] end = {2100, 12, 31};
    private int[] selected;
    private OnYearMonthDayPickListener onDatePickListener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        yearWheel = makeWheel();
        monthWheel = makeWheel();
        dayWheel = makeWheel();
        layout.addView(yearWheel);
        layout.addView(monthWheel);
        layout.addView(dayWheel);
        int[] at = selected != null ? selected : start;
        limit(yearWheel, start[0], end[0], at[0]);
        limit(monthWheel, 1, 12, at[1]);
        limit(dayWheel, 1, 31, at[2]);
        bound();
        NumberPicker.OnValueChangeListener refresh = (picker, oldValue, newValue) -> bound();
        yearWheel.setOnValueChangedListener(refresh);
        monthWheel.setOnValueChangedListener(refresh);
        return layout;
    }

    /** Limits the month and day wheels to the range and to the days of the chosen month. */
    private void bound() {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        limit(monthWheel, year == start[0] ? start[1] : 1, year == end[0] ? end[1] : 12, month);
        month = monthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        limit(dayWheel, year == start[0] && month == start[1] ? start[2] : 1,
                year == end[0] && month == end[1] ? Math.min(end[2], days) : days, dayWheel.getValue());
    }

    /** Sets the wheel's bounds, then the value kept inside them (NumberPicker would wrap it). */
    private void limit(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(Math.max(min, max));
        wheel.setValue(Math.max(min, Math.min(value, max)));
        wheel.setWrapSelectorWheel(!cycleDisable);
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(String.valueOf(yearWheel.getValue()),
                    String.format(Locale.US, "%02d", monthWheel.getValue()),
                    String.format(Locale.US, "%02d", dayWheel.getValue()));
        }
    }
}
