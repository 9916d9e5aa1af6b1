/*
 * A dialog that wraps a Gregorian/lunar calendar picker, with an indicator that switches between
 * the two modes and a confirm button that reports the chosen date. onCreate inflates the layout,
 * sizes the window, and registers this dialog as the listener for both the indicator and the
 * button, so the view fields stay null until the dialog has been created. On confirm, the picked
 * Calendar is split into year, month and day, passed to the listener if one was given, and the
 * dialog dismisses itself.
 */
package com.belnelia.news.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.valnovia.library.gregorianLunarCalendar.GregorianLunarCalendarView;
import com.valnovia.library.gregorianLunarCalendar.IndicatorView;
import com.belnelia.news.R;

import java.util.Calendar;

public class CalendarDialog extends Dialog implements View.OnClickListener, IndicatorView.OnIndicatorChangedListener {
    private Context context;
    private GregorianLunarCalendarView calendarView;
    private OnDateSelectedListener listener;
    private IndicatorView indicatorView;
    private Button confirmButton;

    public CalendarDialog(Context context, OnDateSelectedListener listener) {
        super(context, R.style.CalendarDialogTheme);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 before the int cast so the result
     * is rounded: 480 dp at density 2.75 gives 1320.5, which becomes 1320.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 设置Window宽高与位置
     */
    private void setupWindow() {
        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 90% of the screen width, capped at 480 dp: a 1080 px screen at density 3 gets
        // 972 px, while a 2560 px screen at density 2 gets 960 px.
        lp.width = (int) (getScreenWidth(getContext()) * 0.9);
        if (lp.width > dpToPx(getContext(), 480)) {
            lp.width = dpToPx(getContext(), 480);
        }
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void toGregorianMode() {
        this.calendarView.toGregorianMode();
    }

    private void toLunarMode() {
        this.calendarView.toLunarMode();
    }


    @Override
    public void onIndicatorChanged(int oldIndex, int position) {
        // Position 0 shows Gregorian dates and 1 lunar dates. Other positions are ignored.
        if (position == 0) {
            toGregorianMode();
        } else if (position == 1) {
            toLunarMode();
        }
    }

    /**
     * Forwards to the calendar view, which is only assigned in onCreate, so the dialog must have
     * been created before this is called.
     */
    public void setDate(Calendar date) {
        this.calendarView.setDate(date);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.calendar_submit_btn) {
            // Calendar.MONTH is zero-based, so January reaches the listener as 0; the day is
            // DAY_OF_MONTH, which starts at 1.
            Calendar date = calendarView.getCalendarData().getCalendar();
            if (listener != null) {
                //获取日历的年，月，日数据并传入OnDateSelectedListener.onDateSelected()方法当中
                listener.onDateSelected(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_dialog_layout);
        setupWindow();
        calendarView = findViewById(R.id.calendar_view);
        indicatorView = findViewById(R.id.indicator);
        indicatorView.setOnIndicatorChangedListener(this);
        confirmButton = findViewById(R.id.calendar_submit_btn);
        confirmButton.setOnClickListener(this);
    }


    public interface OnDateSelectedListener {
        /**
         * Triggered when the date has been selected
         */
        void onDateSelected(int year, int month, int day);
    }
}
