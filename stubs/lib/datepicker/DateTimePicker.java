// Stands in for the date/time picker library's picker view (built by datepicker.DateTimePickerBuilder),
// which Maven Central does not serve. Uses Android's DatePickerDialog and TimePickerDialog.
package datepicker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.Calendar;

/**
 * Asks for the date when any of year/month/day is shown, then for the time when any of
 * hour/minute/second is shown (seconds keep the selected date's value), and passes the result,
 * kept within the date range, to the callback on the last confirm.
 */
public class DateTimePicker {
    private final DateTimePickerBuilder options;

    DateTimePicker(DateTimePickerBuilder options) {
        this.options = options;
    }

    public void show() {
        Calendar picked = (Calendar) (options.selectedDate == null ? Calendar.getInstance() : options.selectedDate.clone());
        picked.set(Calendar.MILLISECOND, 0);
        if (shown(0, 3)) {
            showDate(picked);
        } else if (shown(3, 6)) {
            showTime(picked);
        } else {
            deliver(picked, null);
        }
    }

    private boolean shown(int from, int to) {
        for (int i = from; i < to && i < options.visibleFields.length; i++) {
            if (options.visibleFields[i]) {
                return true;
            }
        }
        return false;
    }

    private void showDate(final Calendar picked) {
        DatePickerDialog dialog = new DatePickerDialog(options.context, (view, year, month, day) -> {
            picked.set(year, month, day);
            if (shown(3, 6)) {
                showTime(picked);
            } else {
                deliver(picked, view);
            }
        }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        if (options.startDate != null) {
            dialog.getDatePicker().setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            dialog.getDatePicker().setMaxDate(options.endDate.getTimeInMillis());
        }
        open(dialog, dialog);
    }

    private void showTime(final Calendar picked) {
        TimePickerDialog dialog = new TimePickerDialog(options.context, (view, hour, minute) -> {
            picked.set(Calendar.HOUR_OF_DAY, hour);
            picked.set(Calendar.MINUTE, minute);
            deliver(picked, view);
        }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true);
        open(dialog, dialog);
    }

    /** Sets the button texts (the dialog's own click handling stays), shows it and colours them. */
    private void open(AlertDialog dialog, DialogInterface.OnClickListener buttons) {
        if (options.confirmText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, options.confirmText, buttons);
        }
        if (options.cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, options.cancelText, buttons);
        }
        dialog.setCanceledOnTouchOutside(options.outsideCancelable);
        dialog.show();
        if (options.confirmColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.confirmColor);
        }
        if (options.cancelColor != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.cancelColor);
        }
    }

    private void deliver(Calendar picked, View view) {
        if (options.startDate != null && picked.before(options.startDate)) {
            picked.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && picked.after(options.endDate)) {
            picked.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        if (options.callback != null) {
            options.callback.onTimeSelected(picked.getTime(), view);
        }
    }
}
