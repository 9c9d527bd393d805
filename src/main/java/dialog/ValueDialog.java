/*
 * Shows an AlertDialog for setting one number and reports the confirmed text through
 * ValueCallback. The title shows the allowed range downValue~defaultValue to one decimal, followed
 * by the unit. When editable, a numeric EditText starts with the current value, and its text is
 * passed on only when it is non-empty and inside the range. Otherwise a NumberPicker offers every
 * tenth between the bounds and passes the chosen label. Cancel just closes the dialog.
 */
package dialog;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.yep.supervolt.R;

import app.util.NumberConverter;
import app.util.NumberParser;

/**
 * 数值设置框：可编辑时输入数字，否则在 [downValue, defaultValue] 间按 0.1 选择
 */
public class ValueDialog {

    public interface ValueCallback {
        void onValueSet(String value);
    }

    /**
     * title 标题，value 建议值，range 当前值，unit 单位，defaultValue 上限，downValue 下限
     */
    public static class Param {
        public String title;
        public String value;
        public String unit;
        public String range;
        public float defaultValue;
        public float downValue;
        public boolean editable;
    }

    public static AlertDialog show(Context context, final Param param, final ValueCallback callback) {
        // A non-empty range is the current value and wins over value as the starting text.
        String current = param.range != null && !param.range.isEmpty() ? param.range : param.value;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(param.title + " (" + NumberConverter.formatDecimal(param.downValue, 1) + "~"
                        + NumberConverter.formatDecimal(param.defaultValue, 1) + param.unit + ")")
                .setNegativeButton(R.string.cancel, null);
        if (param.editable) {
            final EditText editText = new EditText(context);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setText(current);
            builder.setView(editText).setPositiveButton(R.string.str_confirm, (dialog, which) -> {
                String text = editText.getText().toString().trim();
                float v = NumberParser.parseFloat(text);
                // Empty or out-of-range input closes the dialog without a callback, so nothing is
                // set and no message is shown; the callback gets the trimmed text, not the parsed
                // float.
                if (!text.isEmpty() && v >= param.downValue && v <= param.defaultValue) {
                    callback.onValueSet(text);
                }
            });
        } else {
            // Bounds become whole tenths: downValue 1.2 and defaultValue 2.0 give min 12 and 20 -
            // 12 + 1 = 9 labels, 1.2 to 2.0.
            final int min = Math.round(param.downValue * 10);
            // Math.max keeps at least one entry when defaultValue is below downValue, so
            // setMaxValue never gets a negative number.
            final String[] values = new String[Math.max(1, Math.round(param.defaultValue * 10) - min + 1)];
            for (int i = 0; i < values.length; i++) {
                values[i] = NumberConverter.formatDecimal((min + i) / 10f, 1);
            }
            final NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            // Without wrapping, scrolling past either end stops instead of jumping to the other
            // end.
            picker.setWrapSelectorWheel(false);
            // The current value is mapped to its tenth and clamped: with the bounds above, 2.5
            // gives index 25 - 12 = 13, clamped to 8, which is 2.0.
            int index = Math.round(NumberParser.parseFloat(current) * 10) - min;
            picker.setValue(Math.max(0, Math.min(values.length - 1, index)));
            builder.setView(picker).setPositiveButton(R.string.str_confirm,
                    (dialog, which) -> callback.onValueSet(values[picker.getValue()]));
        }
        return builder.show();
    }
}
