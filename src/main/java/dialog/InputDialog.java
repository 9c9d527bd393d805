/*
 * A one-line text prompt whose content view, buttons and default title are all set in the
 * constructor. create then shows it, and the caller adjusts the text afterwards through setValue
 * or getEditText. Confirm passes the current text to the callback.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.yep.supervolt.R;

/**
 * 输入框：标题、一行输入、取消和确认；确认时把输入的文字交给 Callback
 */
public class InputDialog extends AlertDialog {

    public interface Callback {
        void onInput(String value);
    }

    public EditText editText;
    public Callback callback;

    public InputDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        editText = new EditText(context);
        editText.setSingleLine(true);
        // The padding is 20 dp converted to px; at density 3 that is 60 px on the sides and 30 px
        // on top.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        setView(editText, pad, pad / 2, pad, 0);
        // A title is needed here: the title area is laid out only if it has text when first shown.
        setTitle(context.getString(R.string.str_please_input));
        // A null listener still lets the button dismiss the dialog, without notifying the
        // callback.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, context.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback may be null; confirming then just closes the dialog.
                if (InputDialog.this.callback != null) {
                    // The text is passed on as typed, so it may be empty and is not trimmed.
                    InputDialog.this.callback.onInput(editText.getText().toString());
                }
            }
        });
    }

    /**
     * Builds and shows the dialog; the caller may then change its title, value and input type.
     */
    public static InputDialog create(Context context, Callback callback) {
        InputDialog dialog = new InputDialog(context, callback);
        // It is shown before the caller makes changes, so title, value and input type are applied
        // to a dialog already on screen.
        dialog.show();
        return dialog;
    }

    /**
     * @param value the text to start with
     * @param hint  shown while the input is empty
     */
    public void setValue(String value, String hint) {
        editText.setText(value);
        editText.setHint(hint);
        if (value != null) {
            // Puts the cursor after the text so typing continues at the end; a null value leaves
            // the cursor unchanged.
            editText.setSelection(value.length());
        }
    }

    public EditText getEditText() {
        return editText;
    }
}
