// Stands in for the date/time picker library's selection callback (datepicker.listener), which
// Maven Central does not serve.
package datepicker.listener;

import android.view.View;

import java.util.Date;

/**
 * Gets the date and time picked when the user confirms.
 */
public interface TimeSelectCallback {
    void onTimeSelected(Date date, View v);
}
