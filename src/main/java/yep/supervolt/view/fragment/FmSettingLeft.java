/*
 * Left settings page showing the device id, a device date and a light time, and exchanging
 * commands with the BLE controller to read and change them. On first view it writes the phone's
 * current time to the device, followed by a read tagged readCode. onMessage then fills the date
 * and light-time rows from the reply, and it refreshes the id when a 0x0207 message arrives.
 * Changing the id or the date first passes VerifyGate, which re-verifies only when the earlier
 * verification has expired.
 */
package yep.supervolt.view.fragment;

import android.os.Handler;
import android.text.InputType;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.yep.supervolt.R;

import app.ble.BleController;
import app.ble.CommandSender;
import app.ble.DeviceOptions;
import app.ble.TimePickerHelper;
import app.ble.VerifyGate;

import app.util.Checksum;
import app.util.DateFormats;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;
import app.util.ToastUtils;

import java.util.Date;

import dialog.InputDialog;

import yep.supervolt.bean.DetailBean;
import yep.supervolt.bean.SettingLeftBean;
import yep.supervolt.bean.WriteBean;
import yep.supervolt.view.BaseFm;
import yep.supervolt.view.widget.SettingItemView;

public class FmSettingLeft extends BaseFm {

    @BindView(R.id.id_setting_left_refresh)
    PullRefreshView mRefresh;
    @BindView(R.id.id_fm_setting_left_id)
    SettingItemView mLeftId;
    @BindView(R.id.id_fm_setting_left_date)
    SettingItemView mLeftDate;
    @BindView(R.id.id_fm_setting_left_time)
    SettingItemView mLeftTime;

    public static FmSettingLeft newInstance() {
        return new FmSettingLeft();
    }

    /**
     * Last known device details. This stays null until BleController.lastDetail or a 0x0207
     * message supplies it, and each reader checks for null.
     */
    public DetailBean detail;

    public SettingLeftBean settingBean;

    /**
     * Both codes tag queued writes. readCode is also a case label in onMessage, so it must stay
     * final with a constant initializer.
     */
    public final int readCode = 0x08001;
    public final int writeDateCode = 0x08002;

    /**
     * When CommandSender.enabled is true, the picked date only updates the row text and nothing is
     * sent. Otherwise the date is formatted in the dash-separated form that buildDateCommand
     * splits and is then sent.
     */
    private void applyPickedDate(Date date) {
        if (CommandSender.enabled) {
            mLeftDate.setLeftText(DateFormats.formatTime(date.getTime(), DateFormats.dateTimePattern));
        } else {
            sendDateCommand(DateFormats.formatTime(date.getTime(), "yyyy-MM-dd-HH-mm-ss"));
        }
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_setting_left;
    }

    @Override
    public void initView() {

        mRefresh.setPullNoneFooterView();
        // Pull-to-refresh only animates: the spinner stops after one second and no command is
        // sent.
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefresh.stopRefresh();
                    }
                }, 1000);
            }
        });
        // Starts from the last details the controller holds, which may be null before any have
        // arrived.
        detail = BleController.lastDetail;
        updateIdView();
        String currentDate;
        String date;
        Date now = new Date();
        currentDate = DateFormats.formatTime(now.getTime(),
                "yyyy-MM-dd-HH-mm-ss");
        date = DateFormats.formatTime(now.getTime(), DateFormats.dateTimePattern);
        // Sends the phone's current time as soon as the page is built. The row uses a separate
        // display pattern, because the command needs the dash-separated form.
        sendDateCommand(currentDate);
        mLeftDate.setLeftText(date);
        // The light time is only read from the device, so its row has no Set button.
        mLeftTime.centerView.setVisibility(View.GONE);
        mLeftId.setCenterClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VerifyGate.isVerificationExpired(context)) {
                    VerifyGate.verify(context, new VerifyGate.Callback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                showDeviceIdDialog();
                            }
                        }
                    });
                } else {
                    showDeviceIdDialog();
                }
            }
        });

    }

    public final void showDeviceIdDialog() {
        InputDialog dialog = InputDialog.create(context, new InputDialog.Callback() {
            @Override
            public void onInput(String content) {
                // The input goes through a float parse and is then truncated, so "12.7" becomes id
                // 12. Values outside 1 to 254 only raise a toast and send nothing.
                int deviceId = (int) NumberParser.parseFloat(content);
                if (deviceId < 1 || deviceId > 254) {
                    ToastUtils.show(context, getString(R.string.str_device_id) + " 1~254");
                } else {
                    // The id is converted to hex and padded on the left to four characters, and
                    // the checksum is then appended to the whole frame.
                    String value = StringUtil.padLeft(NumberConverter.longToHex(deviceId), 4);
                    String command = Checksum.withChecksum("FE109020000102" + value).toUpperCase();
                    BleController.addWrites(
                            new WriteBean(command, 0x00),
                            new WriteBean("FE043030002bbf1a", 0x0207));
                    showLoading();
                }
            }
        });
        dialog.setTitle(getString(R.string.str_device_id));
        if (detail != null) {
            dialog.setValue(detail.getEquipmentId(), getString(R.string.str_device_id));
        }
        dialog.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onMessage(EventMessage message) {
        super.onMessage(message);
        switch (message.getCode()) {
            case 0x0207:
                detail = (DetailBean) message.getData();
                updateIdView();
                break;
            case readCode:
                String result = (String) message.getData();
                settingBean = SettingLeftBean.get(result);
                // A reply that SettingLeftBean cannot parse gives null and leaves every row as it
                // was.
                if (settingBean != null) {
                    DeviceOptions.rawVoltage = settingBean.getPwd();
                    mLeftDate.setLeftText(settingBean.getDate());
                    mLeftDate.setRightText(settingBean.getDate());
                    // A light time of "0" hides the whole row and any other value shows it; the
                    // text is written in both cases.
                    if ("0".equals(settingBean.getLightTime())) {
                        mLeftTime.setVisibility(View.GONE);
                    } else {
                        mLeftTime.setVisibility(View.VISIBLE);
                    }
                    mLeftTime.setLeftText(settingBean.getLightTime());
                    mLeftTime.setRightText(settingBean.getLightTime());
                }
                break;
        }
    }

    public final void updateIdView() {
        if (detail != null) {
            mLeftId.setValueText(detail.getEquipmentId(), detail.getEquipmentId());
        }
    }

    @OnClick(R.id.id_fm_setting_left_date)
    public void onViewClicked() {
        if (VerifyGate.isVerificationExpired(context)) {
            VerifyGate.verify(context, new VerifyGate.Callback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        showDatePicker();
                    }
                }
            });
        } else {
            showDatePicker();
        }
    }

    public final void showDatePicker() {
        // The picked date goes to applyPickedDate, which decides whether to send it.
        TimePickerHelper.showDateTimePicker(context, FmSettingLeft.this::applyPickedDate);
    }

    public final void sendDateCommand(String currentDate) {
        String command = buildDateCommand(currentDate).toUpperCase();
        // The read tagged readCode is queued right after the date write, so the page rereads the
        // device's values, including the date just set.
        BleController.addWrites(new WriteBean(command, writeDateCode),
                new WriteBean("FE039017000a58c9", readCode));
    }

    public final String buildDateCommand(String date) {
        String[] split = date.split("-");
        // Only the last two digits of the year are sent. For "2024-03-05-14-07-09" the split gives
        // six parts and yearStr is "24". A year part shorter than four characters throws here, and
        // fewer than six parts throws at split[5].
        String yearStr = split[0].substring(2, 4);
        String yearHex = StringUtil.padLeft(NumberConverter.decimalStringToHex(yearStr), 4);
        String monthHex = StringUtil.padLeft(NumberConverter.decimalStringToHex(split[1]), 4);
        String dayHex = StringUtil.padLeft(NumberConverter.decimalStringToHex(split[2]), 4);
        String hourHex = StringUtil.padLeft(NumberConverter.decimalStringToHex(split[3]), 4);
        String minuteHex = StringUtil.padLeft(NumberConverter.decimalStringToHex(split[4]), 4);
        String secondHex = StringUtil.padLeft(NumberConverter.decimalStringToHex(split[5]), 4);
        // Fields go out from seconds up to the two-digit year
        String payload = "FE10901700060C" + secondHex + minuteHex + hourHex + dayHex + monthHex + yearHex;
        return Checksum.withChecksum(payload);
    }
}
