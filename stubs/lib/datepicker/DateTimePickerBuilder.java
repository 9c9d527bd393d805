// Stands in for the date/time picker library's builder (datepicker.DateTimePickerBuilder), which
// Maven Central does not serve. Only the members the app calls; the picker is Android's own
// date and time dialogs.
package datepicker;

import android.content.Context;

import datepicker.listener.TimeSelectCallback;

import java.util.Calendar;

/**
 * Collects the picker settings; build() gives a DateTimePicker to show. The styling setters
 * (cyclic, title and divider colour, background, labels, dialog mode) have no counterpart in
 * Android's dialogs and change nothing.
 */
public class DateTimePickerBuilder {
    final Context context;
    final TimeSelectCallback callback;
    boolean[] visibleFields = {true, true, true, true, true, true};
    String confirmText;
    String cancelText;
    Integer confirmColor;
    Integer cancelColor;
    boolean outsideCancelable = true;
    Calendar selectedDate;
    Calendar startDate;
    Calendar endDate;

    public DateTimePickerBuilder(Context context, TimeSelectCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param visibleFields year, month, day, hour, minute, second; hidden fields keep the
     *                      selected date's values
     */
    public DateTimePickerBuilder setVisibleFields(boolean[] visibleFields) {
        this.visibleFields = visibleFields;
        return this;
    }

    public DateTimePickerBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public DateTimePickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DateTimePickerBuilder setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
        return this;
    }

    public DateTimePickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    /** Whether a touch outside the dialog closes it. */
    public DateTimePickerBuilder setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    /** The date the picker starts at; the current moment when not set. */
    public DateTimePickerBuilder setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
        return this;
    }

    /** The earliest and latest dates that can be picked; either may be null. */
    public DateTimePickerBuilder setDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public DateTimePickerBuilder setCyclic(boolean cyclic) {
        return this;
    }

    public DateTimePickerBuilder setTitleColor(int titleColor) {
        return this;
    }

    public DateTimePickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    public DateTimePickerBuilder setBackgroundColor(int backgroundColor) {
        return this;
    }

    public DateTimePickerBuilder setLabels(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public DateTimePickerBuilder setDialogMode(boolean dialogMode) {
        return this;
    }

    public DateTimePicker build() {
        return new DateTimePicker(this);
    }
}
