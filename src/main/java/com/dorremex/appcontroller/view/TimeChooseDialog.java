/*
 * Builds one of six pick flows from the platform date and time dialogs and reports the chosen
 * values through the listener for that flow. A static factory picks a private constructor. The
 * constructor stores the starting values in the sour fields, sets style, and creates the dialogs
 * that flow needs through lazy getters, which also seed the working m fields. show() opens the
 * first dialog for the style. In styles 1 and 6 that dialog's positive button opens the time
 * dialog, whose positive button then reports date and time together from the shared m fields.
 * Listeners are read only when a button is clicked, so setters called after construction still
 * take effect.
 */
package com.dorremex.appcontroller.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimeChooseDialog {

    /**
     * Each dialog field is created at most once by its getter and reused on later show() calls, so
     * a reopened dialog keeps the user's last selection.
     */
    private MyTimePickerDialog timePickerDialog;
    private DatePickerDialog datePickerDialog;
    private YearDialog yearDialog;
    private MonthDayDialog monthDayDialog;

    /**
     * There is one listener field per style, and a confirm click calls only the one that matches
     * style; when that listener is null the click reports nothing.
     */
    private OnDateAndTimeConfirmListener dateAndTimeConfirmListener;
    private OnYearConfirmListener yearConfirmListener;
    private OnDateConfirmListener dateConfirmListener;
    private OnTimeConfirmListener timeConfirmListener;
    private OnMonthAndDayConfirmListener monthAndDayConfirmListener;
    private OnMonthDayHourAndMinuteConfirmListener monthDayHourAndMinuteConfirmListener;
    private Context context;

    //1-dateAndTime,2-date,3-time,4-year,5-month&day, 6-month&day&hour&minute
    private int style = 1;
    /**
     * Starting values given to the factory; a getter copies them into the m fields when it first
     * builds its dialog. Month follows the zero-based convention of Calendar.MONTH and DatePicker,
     * so the first month is 0.
     */
    private int sourYear;
    private int sourMonth;
    private int sourDay;
    private int sourHour = 0;
    private int sourMinute = 0;

    /**
     * Working values, filled from the pickers on each positive click and, for hour and minute, on
     * every spinner change, then passed to the listener. In styles 1 and 6 they carry the date
     * part from the first dialog's click to the time dialog's click.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour = 0;
    private int mMinute = 0;

    /**
     * Style 2, date only: the date listener gets year, month and day on confirm.
     */
    public static TimeChooseDialog yearMonthDayChoose(Context context, int year, int month,
                                                      int day, OnDateConfirmListener dateConfirmListener) {
        return new TimeChooseDialog(context, year, month, day, dateConfirmListener);
    }

    /**
     * Style 4, year only, shown through YearDialog.
     */
    public static TimeChooseDialog yearChoose(Context context, int year,
                                              OnYearConfirmListener yearConfirmListener) {
        return new TimeChooseDialog(context, year, yearConfirmListener);
    }

    /**
     * Style 5, month and day only, shown through MonthDayDialog.
     */
    public static TimeChooseDialog monthAndDayChoose(Context context, int month,
                                                     int day, OnMonthAndDayConfirmListener dateConfirmListener) {
        return new TimeChooseDialog(context, month, day, dateConfirmListener);
    }

    /**
     * Style 3, time only, in 24-hour view.
     */
    public static TimeChooseDialog hourAndMinutesChooseDialog(Context context,
                                                              int hour, int minute, OnTimeConfirmListener timeConfirmListener) {
        return new TimeChooseDialog(context, hour, minute, timeConfirmListener);
    }

    /**
     * Style 6: month and day in one dialog, then hour and minute in a second.
     */
    public static TimeChooseDialog monthDayHourMinutesChoose(Context context, int month, int day, int hour,
                                                             int minute, OnMonthDayHourAndMinuteConfirmListener monthDayHourAndMinuteConfirmListener) {
        return new TimeChooseDialog(context, month, day, hour, minute, monthDayHourAndMinuteConfirmListener);
    }

    /**
     * Unpacks the Calendar's fields, with HOUR_OF_DAY giving 0 to 23, and delegates to the int
     * overload for style 1.
     */
    public static TimeChooseDialog yearMonthDayHourMinutesChoose(Context context,
                                                                 Calendar calendar, OnDateAndTimeConfirmListener dateAndTimeConfirmListener) {
        return yearMonthDayHourMinutesChoose(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), dateAndTimeConfirmListener);
    }

    /**
     * Style 1: full date in one dialog, then time in a second.
     */
    public static TimeChooseDialog yearMonthDayHourMinutesChoose(Context context, int year,
                                                                 int month, int day, int hour, int minute,
                                                                 OnDateAndTimeConfirmListener dateAndTimeConfirmListener) {
        return new TimeChooseDialog(context, year, month, day, hour, minute, dateAndTimeConfirmListener);
    }

    /**
     * Both dialogs are built here, so the time dialog's hour and minute are seeded before show().
     * Assigning the listener after them still works, because clicks read the field later.
     */
    private TimeChooseDialog(Context context, int year, int month, int day, int hour, int minute,
                             OnDateAndTimeConfirmListener dateAndTimeConfirmListener) {
        this.context = context;
        this.sourYear = year;
        this.sourMonth = month;
        this.sourDay = day;
        this.sourHour = hour;
        this.sourMinute = minute;
        this.style = 1;
        this.datePickerDialog = getDatePickerDialog();
        this.timePickerDialog = getTimePickerDialog();
        this.dateAndTimeConfirmListener = dateAndTimeConfirmListener;
    }

    /**
     * Style 6 takes no year, and its callback receives only month, day, hour and minute.
     */
    private TimeChooseDialog(Context context, int month, int day, int hour,
                             int minute, OnMonthDayHourAndMinuteConfirmListener monthDayHourAndMinuteConfirmListener) {
        this.context = context;
        this.sourMonth = month;
        this.sourDay = day;
        this.sourHour = hour;
        this.sourMinute = minute;
        this.style = 6;
        this.monthDayHourAndMinuteConfirmListener = monthDayHourAndMinuteConfirmListener;
        this.monthDayDialog = getMonthDayDialog();
        this.timePickerDialog = getTimePickerDialog();
    }

    private TimeChooseDialog(Context context, int year, int month, int day, OnDateConfirmListener dateConfirmListener) {
        this.context = context;
        this.sourYear = year;
        this.sourMonth = month;
        this.sourDay = day;
        this.style = 2;
        this.datePickerDialog = getDatePickerDialog();
        this.dateConfirmListener = dateConfirmListener;
    }

    private TimeChooseDialog(Context context, int month, int day, OnMonthAndDayConfirmListener monthAndDayConfirmListener) {
        this.context = context;
        this.sourMonth = month;
        this.sourDay = day;
        this.style = 5;
        this.monthAndDayConfirmListener = monthAndDayConfirmListener;
        this.monthDayDialog = getMonthDayDialog();
    }

    private TimeChooseDialog(Context context, int hour, int minute, OnTimeConfirmListener timeConfirmListener) {
        this.context = context;
        this.sourHour = hour;
        this.sourMinute = minute;
        this.style = 3;
        this.timePickerDialog = getTimePickerDialog();
        this.timeConfirmListener = timeConfirmListener;
    }

    private TimeChooseDialog(Context context, int year, OnYearConfirmListener yearConfirmListener) {
        this.context = context;
        this.sourYear = year;
        this.yearConfirmListener = yearConfirmListener;
        this.style = 4;
        this.yearDialog = getYearDialog();
    }

    public TimeChooseDialog.OnDateAndTimeConfirmListener getDateAndTimeConfirmListener() {
        return dateAndTimeConfirmListener;
    }

    public void setDateAndTimeConfirmListener(TimeChooseDialog.OnDateAndTimeConfirmListener dateAndTimeConfirmListener) {
        this.dateAndTimeConfirmListener = dateAndTimeConfirmListener;
    }

    public TimeChooseDialog.OnDateConfirmListener getDateConfirmListener() {
        return dateConfirmListener;
    }

    public void setDateConfirmListener(TimeChooseDialog.OnDateConfirmListener dateConfirmListener) {
        this.dateConfirmListener = dateConfirmListener;
    }

    public TimeChooseDialog.OnTimeConfirmListener getTimeConfirmListener() {
        return timeConfirmListener;
    }

    public void setTimeConfirmListener(TimeChooseDialog.OnTimeConfirmListener timeConfirmListener) {
        this.timeConfirmListener = timeConfirmListener;
    }

    public TimeChooseDialog.OnYearConfirmListener getYearConfirmListener() {
        return yearConfirmListener;
    }

    public void setYearConfirmListener(TimeChooseDialog.OnYearConfirmListener yearConfirmListener) {
        this.yearConfirmListener = yearConfirmListener;
    }

    public TimeChooseDialog.OnMonthAndDayConfirmListener getMonthAndDayConfirmListener() {
        return monthAndDayConfirmListener;
    }

    public void setMonthAndDayConfirmListener(
            TimeChooseDialog.OnMonthAndDayConfirmListener monthAndDayConfirmListener) {
        this.monthAndDayConfirmListener = monthAndDayConfirmListener;
    }

    /**
     * Opens only the first dialog of the flow; styles 1 and 6 reach the time dialog from that
     * dialog's positive button. A style outside 1 to 6 shows nothing.
     */
    public void show() {
        switch (style) {
            case 1:
                getDatePickerDialog().show();
                break;
            case 2:
                getDatePickerDialog().show();
                break;
            case 3:
                getTimePickerDialog().show();
                break;
            case 4:
                getYearDialog().show();
                break;
            case 5:
                getMonthDayDialog().show();
                break;
            case 6:
                getMonthDayDialog().show();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the date dialog once, seeding mYear, mMonth and mDay from the starting values; later
     * calls return the same instance without reseeding. The date-set callback is null because the
     * custom positive button reads results from the picker itself.
     */
    private DatePickerDialog getDatePickerDialog() {
        if (datePickerDialog == null) {
            mYear = sourYear;
            mMonth = sourMonth;
            mDay = sourDay;
            datePickerDialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog, null, mYear,
                    mMonth, mDay);
            // Replaces the default positive button, and the label is shown exactly as given.
            datePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    "完成", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the picker directly, so the values match what is on screen at
                            // the moment of the click.
                            DatePicker datepicker = datePickerDialog.getDatePicker();
                            mYear = datepicker.getYear();
                            mMonth = datepicker.getMonth();
                            mDay = datepicker.getDayOfMonth();
                            // Style 1 chains to the time dialog and reports nothing yet; style 2
                            // reports the date at once. For example, with the third month and
                            // fifth day selected, style 2 calls onDateConfirmClick with month 2
                            // and day 5.
                            if (style == 1) {
                                getTimePickerDialog().show();
                            } else if (style == 2) {
                                if (dateConfirmListener != null) {
                                    dateConfirmListener.onDateConfirmClick(mYear, mMonth, mDay);
                                }
                                dialog.dismiss();
                            }
                        }
                    });
        }
        return datePickerDialog;
    }

    /**
     * Built once in 24-hour mode, with hour and minute seeded from the starting values. The
     * OnTimeSetListener writes each spinner change into mHour and mMinute, because
     * MyTimePickerDialog forwards every change to it, not just the final one.
     */
    private MyTimePickerDialog getTimePickerDialog() {
        if (timePickerDialog == null) {
            mHour = sourHour;
            mMinute = sourMinute;
            timePickerDialog = new MyTimePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            mHour = hourOfDay;
                            mMinute = minute;
                        }
                    }, mHour, mMinute, true);

            // The positive click reports from the m fields. In style 1 it adds the time to the
            // date saved by the date dialog's click; in style 6 it adds the time to the month and
            // day saved by the month-day dialog's click.
            timePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, "完成",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (style == 1) {
                                if (dateAndTimeConfirmListener != null) {
                                    dateAndTimeConfirmListener.onDateAndTimeConfirmClick(mYear,
                                            mMonth, mDay, mHour, mMinute);
                                }
                            } else if (style == 3) {
                                if (timeConfirmListener != null) {
                                    timeConfirmListener.onTimeConfirmClick(mHour, mMinute);
                                }
                            }else if(style == 6){
                                if(monthDayHourAndMinuteConfirmListener != null){
                                    monthDayHourAndMinuteConfirmListener.onMonthDayHourAndMinuteConfirmClick(
                                            mMonth, mDay, mHour, mMinute);
                                }
                            }
                            // Runs in every style, whether or not a listener was called.
                            dialog.dismiss();
                        }
                    });
        }
        return timePickerDialog;
    }

    /**
     * Seeds mYear and builds the year dialog with month and day arguments of 1; only the year is
     * read back on confirm.
     */
    private YearDialog getYearDialog() {
        if (yearDialog == null) {
            mYear = sourYear;
            yearDialog = new YearDialog(context, android.R.style.Theme_Holo_Light_Dialog, null, mYear, 1, 1);
            yearDialog.setButton(AlertDialog.BUTTON_POSITIVE, "完成",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker datepicker = yearDialog.getDatePicker();
                            mYear = datepicker.getYear();
                            if (yearConfirmListener != null) {
                                yearConfirmListener.onYearConfirmClick(mYear);
                                dialog.dismiss();
                            }
                        }
                    });
        }
        return yearDialog;
    }

    /**
     * Builds with a fixed year of 2000 and the starting month and day; only month and day are read
     * back on confirm, so that year never reaches a listener.
     */
    private MonthDayDialog getMonthDayDialog() {
        if (monthDayDialog == null) {
            mMonth = sourMonth;
            mDay = sourDay;
            monthDayDialog = new MonthDayDialog(context, android.R.style.Theme_Holo_Light_Dialog, null, 2000, mMonth, mDay);
            monthDayDialog.setButton(AlertDialog.BUTTON_POSITIVE, "完成",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker datepicker = monthDayDialog.getDatePicker();
                            mMonth = datepicker.getMonth();
                            mDay = datepicker.getDayOfMonth();

                            // Style 5 reports month and day and ends. Style 6 keeps them in mMonth
                            // and mDay and opens the time dialog, whose confirm reports all four
                            // values.
                            if (style == 5) {
                                if (monthAndDayConfirmListener != null) {
                                    monthAndDayConfirmListener
                                            .onMonthAndDayConfirmClick(mMonth, mDay);
                                    dialog.dismiss();
                                }
                            }else if(style == 6){
                                getTimePickerDialog().show();
                            }
                        }
                    });
        }
        return monthDayDialog;
    }

    /**
     * Month arguments in these callbacks are zero-based, coming from DatePicker.getMonth or the
     * starting value; hourOfDay runs from 0 to 23.
     */
    public interface OnDateAndTimeConfirmListener {
        public void onDateAndTimeConfirmClick(int year, int month, int day, int hourOfDay,
                                              int minute);
    }

    public interface OnDateConfirmListener {
        public void onDateConfirmClick(int year, int month, int day);
    }

    public interface OnTimeConfirmListener {
        public void onTimeConfirmClick(int hourOfDay, int minute);
    }

    public interface OnYearConfirmListener {
        public void onYearConfirmClick(int year);
    }

    public interface OnMonthAndDayConfirmListener {
        public void onMonthAndDayConfirmClick(int month, int day);
    }

    public interface OnMonthDayHourAndMinuteConfirmListener{
        public void onMonthDayHourAndMinuteConfirmClick(int month, int day,int hour,int minute);
    }

    /**
     * TimePickerDialog subclass that reports every spinner change to its callback. It also passes
     * positive-button clicks that reach onClick on to the listener set through setButton, so the
     * owner's handler runs either way.
     */
    private static class MyTimePickerDialog extends TimePickerDialog {

        /**
         * Kept here so onTimeChanged can call it directly.
         */
        private TimePickerDialog.OnTimeSetListener onTimeSetListener;

        public MyTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener callBack,
                                  int hourOfDay, int minute, boolean is24HourView) {
            // Theme 0 leaves the choice of dialog theme to the platform default.
            this(context, 0, callBack, hourOfDay, minute, is24HourView);
        }

        MyTimePickerDialog(Context context, int themeResId, TimePickerDialog.OnTimeSetListener callBack,
                           int hourOfDay, int minute, boolean is24HourView) {
            super(context, themeResId, callBack, hourOfDay, minute, is24HourView);
            onTimeSetListener=callBack;
        }

        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // Calls the callback on each spinner change rather than only on confirm, so the
            // owner's mHour and mMinute follow the spinners.
            if (onTimeSetListener != null) {
                onTimeSetListener.onTimeSet(view, hourOfDay, minute);
            }
        }

        private DialogInterface.OnClickListener positive;

        @Override
        public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
            super.setButton(whichButton, text, listener);
            // Only the positive button's listener is captured. The check against this stops the
            // dialog itself from being stored, which would make onClick call back into itself.
            if (whichButton == BUTTON_POSITIVE && listener != this) positive = listener;
        }

        // From API 26 show() sends the positive button here instead of to setButton's listener
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // super runs first, so the base class handles the click before the owner's handler
            // sees it.
            super.onClick(dialog, which);
            if (which == BUTTON_POSITIVE && positive != null) positive.onClick(dialog, which);
        }

    }

    /**
     * Shows the chosen year in the title and hides two children of the picker's nested layout by
     * walking it with casts. This depends on the picker's view structure under the given theme,
     * and it throws if those children are missing or are not ViewGroups.
     */
    private static class YearDialog extends DatePickerDialog {

        YearDialog(Context context, int theme, OnDateSetListener listener, int year,
                   int monthOfYear, int dayOfMonth) {
            super(context, theme, listener, year, monthOfYear, dayOfMonth);
            setTitle(year + "年");
            ((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2)
                    .setVisibility(View.GONE);
            ((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(1)
                    .setVisibility(View.GONE);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // Sets the title again on each change so it shows the year now selected.
            setTitle(year + "年");
        }
    }

    /**
     * Uses the same layout walk as YearDialog, but hides only the first child of the nested group.
     */
    private static class MonthDayDialog extends DatePickerDialog {

        MonthDayDialog(Context context, int theme,OnDateSetListener listener, int year, int monthOfYear,
                       int dayOfMonth) {
            super(context, theme, listener, year, monthOfYear, dayOfMonth);
            // monthOfYear is zero-based, so 1 is added; month + 1 is an int sum because it is
            // evaluated before any string is joined. For example, monthOfYear 2 and dayOfMonth 5
            // give 3月5日.
            setTitle(monthOfYear + 1 + "月" + dayOfMonth + "日");
            ((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(0)
                    .setVisibility(View.GONE);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // Applies the same title rule on each change.
            setTitle(month + 1 + "月" + day + "日");
        }

    }
}
