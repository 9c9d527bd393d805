/*
 * Opens modal pickers through DateTimePickerBuilder in three layouts: date only within the last 60
 * days, full date and time, or time only. Each method builds a fresh dialog with the same styling,
 * preselects the current moment and forwards the confirmed Date to the caller's
 * DateSelectListener. The only differences between the three are which of the six fields are
 * visible and whether a date range is applied.
 */
package app.ble;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.yep.supervolt.R;

import datepicker.DateTimePickerBuilder;
import datepicker.listener.TimeSelectCallback;

import java.util.Calendar;
import java.util.Date;

public class TimePickerHelper {

    /**
     * Callback for the confirmed choice; each picker passes on the Date it produced without
     * changing it.
     */
    public interface DateSelectListener {
        public void onDateSelected(Date date);
    }

    /**
     * Shows the first three picker fields only. Choices are limited to the span from 60 days back
     * to the current moment.
     */
    public static void showDateRangePicker(Context context, final DateSelectListener listener) {
        // All three Calendars start at the call time, so the upper bound is the moment the dialog
        // was opened and does not advance while it stays open.
        Calendar now = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        // Sixty calendar days before the current moment, keeping the current time of day.
        minDate.add(Calendar.DATE, -60);

        DateTimePickerBuilder dialog = new DateTimePickerBuilder(
                context,
                new TimeSelectCallback() {
                    @Override
                    public void onTimeSelected(Date date, View v) {
                        // A null listener is allowed, and confirming then does nothing.
                        if (listener != null) {
                            listener.onDateSelected(date);
                        }
                    }
                });
        // Only the first three of the six visibility flags are true. setLabels passes six empty
        // strings, one per field, so no unit labels appear. setOutsideCancelable(false) means only
        // the cancel or confirm button closes the dialog.
        dialog
                .setVisibleFields(new boolean[]{true, true, true, false, false, false})
                .setCancelText(context.getString(R.string.cancel))
                .setConfirmText(context.getString(R.string.str_confirm))
                .setCyclic(false)
                .setOutsideCancelable(false)
                .setConfirmColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTitleColor(Color.BLUE)
                .setDividerColor(ContextCompat.getColor(context, R.color.color_line))
                .setBackgroundColor(Color.WHITE)
                .setSelectedDate(now)
                .setDateRange(minDate, maxDate)
                .setLabels("", "", "", "", "", "")
                .setDialogMode(true)
                .build()
                .show();
    }

    /**
     * No setDateRange call is made here, so the selectable span is whatever the builder allows by
     * default, with all six fields visible.
     */
    public static void showDateTimePicker(Context context, final DateSelectListener listener) {
        Calendar now = Calendar.getInstance();
        DateTimePickerBuilder dialog = new DateTimePickerBuilder(
                context,
                new TimeSelectCallback() {
                    @Override
                    public void onTimeSelected(Date date, View v) {
                        if (listener != null) {
                            listener.onDateSelected(date);
                        }
                    }
                });
        // Same styling chain as the date-range picker, but it omits the range limits and
        // preselects the current moment.
        dialog
                .setVisibleFields(new boolean[]{true, true, true, true, true, true})
                .setCancelText(context.getString(R.string.cancel))
                .setConfirmText(context.getString(R.string.str_confirm))
                .setCyclic(false)
                .setOutsideCancelable(false)
                .setConfirmColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTitleColor(Color.BLUE)
                .setDividerColor(ContextCompat.getColor(context, R.color.color_line))
                .setBackgroundColor(Color.WHITE)
                .setSelectedDate(now)
                .setLabels("", "", "", "", "", "")
                .setDialogMode(true)
                .build()
                .show();
    }

    /**
     * Same dialog as showDateTimePicker, but only the last three of the six fields are visible.
     */
    public static void showTimePicker(Context context, final DateSelectListener listener) {
        Calendar now = Calendar.getInstance();
        DateTimePickerBuilder dialog = new DateTimePickerBuilder(
                context,
                new TimeSelectCallback() {
                    @Override
                    public void onTimeSelected(Date date, View v) {
                        if (listener != null) {
                            listener.onDateSelected(date);
                        }
                    }
                });
        // Cyclic scrolling is off, so each field stops at its first and last value instead of
        // wrapping around.
        dialog
                .setVisibleFields(new boolean[]{false, false, false, true, true, true})
                .setCancelText(context.getString(R.string.cancel))
                .setConfirmText(context.getString(R.string.str_confirm))
                .setCyclic(false)
                .setOutsideCancelable(false)
                .setConfirmColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTitleColor(Color.BLUE)
                .setDividerColor(ContextCompat.getColor(context, R.color.color_line))
                .setBackgroundColor(Color.WHITE)
                .setSelectedDate(now)
                .setLabels("", "", "", "", "", "")
                .setDialogMode(true)
                .build()
                .show();
    }
}
