/*
 * Builds a modal loading dialog from a fixed layout on a transparent window, showing a spinner and
 * an optional message line. Settings are applied in the constructor, and setMessage can change the
 * text later, hiding the line when the message is null or empty.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yep.supervolt.R;

/**
 * 加载框：转圈和一行文字，文字为空时只显示转圈
 */
public class LoadingDialog extends Dialog {
    public TextView messageView;

    /**
     * @param cancelable             the back key closes it
     * @param canceledOnTouchOutside a touch outside closes it
     */
    public LoadingDialog(Activity activity, String message, boolean cancelable, boolean canceledOnTouchOutside) {
        super(activity, R.style.MyDialogStyle);
        // The views exist from here on, so setMessage works before the first show.
        setContentView(R.layout.view_loading_dialog);
        // Clears the window's default background so only the layout itself is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        messageView = findViewById(R.id.id_loading_dialog_te);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // GONE rather than INVISIBLE, so an empty message takes no space and the spinner stands
        // alone.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
