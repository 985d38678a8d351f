/*
 * Checks that TimeChooseDialog chains a date picker and a time picker. After the date dialog's
 * positive button, the latest dialog is a TimePickerDialog, and confirming it passes all five
 * chosen values to the callback in place of the initial 2020, 0, 1, 8, 0.
 */
package com.dorremex.appcontroller.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Looper;

import com.dorremex.appcontroller.LibTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

public class TimeChooseDialogTest extends LibTestBase {

    @Test
    public void dateThenTimeReportsTheChosenValues() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] chosen = new int[5];
        TimeChooseDialog.yearMonthDayHourMinutesChoose(activity, 2020, 0, 1, 8, 0,
                (year, month, day, hour, minute) -> {
                    chosen[0] = year; chosen[1] = month; chosen[2] = day; chosen[3] = hour; chosen[4] = minute;
                }).show();

        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getDatePicker().updateDate(2021, 4, 20);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs anything posted by the click, so the time dialog is up before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(21, 45);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Month 4 is zero-based as DatePicker reports it, so the chosen date is 20 May.
        assertArrayEquals(new int[]{2021, 4, 20, 21, 45}, chosen);
    }
}
