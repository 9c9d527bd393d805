/*
 * Bottom-anchored, full-screen dialog whose mode picks one of three inputs: mode 0 asks for one
 * 4-digit number, mode 1 for an old and a new 4-digit number, and mode 2 for a device name filled
 * in from the connected device. The first show triggers onCreate, which sets the layout and calls
 * initViews to set up the fields and buttons for the mode. Confirm checks the inputs for the mode.
 * Only when they pass does it hand the mode and both texts to the listener, then it hides the
 * keyboard and dismisses.
 */
package yep.supervolt.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.yep.supervolt.R;

import app.util.StringUtil;
import app.util.ToastUtils;

import app.ble.BleController;

public class ChangePwdDialog extends AlertDialog {

    public TextView titleView, cancelButton, confirmButton;
    public EditText inputOld, inputNew;
    public Context context;
    /**
     * Expected to be 0, 1 or 2. Any other value leaves the layout as inflated and skips all input
     * checks on confirm.
     */
    public int mode;
    public OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm(int mode, String oldPwd, String newPwd);
    }

    public ChangePwdDialog(@NonNull Context context, int mode, OnConfirmListener listener) {
        super(context,R.style.dialogStyle);
        this.context = context;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Builds and shows the dialog in one step. Nothing is returned, so the caller holds no
     * reference to dismiss it later.
     */
    public static void showDialog(Context context, int mode, OnConfirmListener listener) {
        ChangePwdDialog changeNameDialog = new ChangePwdDialog(context, mode, listener);
        changeNameDialog.show();
    }


    public final void initViews() {
        titleView = findViewById(R.id.id_view_dialog_change_name_title);
        inputOld = findViewById(R.id.id_view_dialog_change_name_ed1);
        inputNew = findViewById(R.id.id_view_dialog_change_name_ed2);
        cancelButton = findViewById(R.id.id_view_dialog_change_name_but1);
        confirmButton = findViewById(R.id.id_view_dialog_change_name_but2);

        switch (mode) {
            //只输入一个四位数字密码
            case 0:
                inputNew.setVisibility(View.GONE);
                inputOld.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The length filter stops typing past 4 digits, and the confirm check rejects
                // fewer, so exactly 4 are needed.
                inputOld.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//解决不能输入法不能输入的问题
                break;
            //修改密码时的内容提醒
            case 1:
                inputOld.setHint(R.string.str_please_input_old_pwd);
                inputNew.setHint(R.string.str_please_input_new_pwd);
                inputOld.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputNew.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputOld.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                inputNew.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                break;
            case 2:
                titleView.setText(R.string.str_change_ble_name);
                inputNew.setVisibility(View.GONE);
                inputOld.setHint(R.string.str_please_input_ble_name);
                // The field is filled only when a device is connected; otherwise it starts empty
                // and shows the hint.
                if (BleController.getConnectedBle() != null) {
                    inputOld.setText(BleController.getConnectedBle().getName());
                }
                break;
        }
        findViewById(R.id.id_view_change_name_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.hideKeyboard(context,inputOld);
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.hideKeyboard(context,inputOld);
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the checks are skipped and the dialog just closes.
                if (listener != null) {
                    String oldName = inputOld.getText().toString();
                    String newName = inputNew.getText().toString();
                    if(mode == 0){
                        // For example, "123" fails the length test: a toast appears, and the
                        // return keeps the dialog open with the text intact.
                        if(TextUtils.isEmpty(oldName)||oldName.length() != 4){
                            ToastUtils.show(context,R.string.str_please_input_pwd);
                            return;
                        }

                    }else if(mode == 1){
                        if(TextUtils.isEmpty(oldName)||oldName.length() != 4){
                            ToastUtils.show(context,R.string.str_please_input_old_pwd);
                            return;
                        }
                        if(TextUtils.isEmpty(newName)||newName.length() != 4){
                            ToastUtils.show(context,R.string.str_please_input_new_pwd);
                            return;
                        }
                    }else if(mode == 2){
                        if(TextUtils.isEmpty(oldName)){
                            ToastUtils.show(context,R.string.str_please_input_ble_name);
                            return;
                        }
                    }

                    // In modes 0 and 2 the second field is hidden, so newPwd is that field's text,
                    // which this dialog never sets.
                    listener.onConfirm(mode,inputOld.getText().toString(),inputNew.getText().toString());
                }
                StringUtil.hideKeyboard(context,inputOld);
                dismiss();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared here before setContentView as well, so the keyboard can open in
        // every mode, including mode 2, where initViews does not clear it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The layout must be set before initViews, because its findViewById calls need it.
        setContentView(R.layout.view_change_name_dialog);
        initViews();
    }

    @Override
    public void show() {
        // The window attributes change after super.show, by which point onCreate has run. They
        // make the dialog fill the screen with no decor padding and apply the slide animation
        // style.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;//显示在底部
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        View view = getWindow().getDecorView();
        view.setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.AnimLeftInRightOut);
    }
}
