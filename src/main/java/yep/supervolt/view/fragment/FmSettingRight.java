/*
 * Drives a settings screen for a controller's load working mode over BLE. It reads the model
 * block, shows the controls that fit the current mode and turns user edits into hex write
 * commands. Commands go through sendBeans or BleController.addWrites, which queue the write and
 * then a fixed model read tagged modelWhat. Replies come back as EventMessage codes in onMessage,
 * which stores controllerBean, modelBean or DeviceCache.detailBean and then calls updateViews to
 * redraw. Most edits check CommandSender.enabled: when it is false they send commands, and when it
 * is true they only change widgets or modelBean locally; the open and close time rows send either
 * way.
 */
package yep.supervolt.view.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.KeyValueBean;
import com.ixreno.lib_base.view.widget.CheckDialog;
import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.ixreno.lib_base.view.widget.SwitchView;
import com.yep.supervolt.R;

import app.ble.BleController;
import app.ble.CommandSender;
import app.ble.DeviceCache;
import app.ble.DeviceOptions;
import app.ble.TimePickerHelper;
import app.ble.VerifyGate;
import app.util.Checksum;
import app.util.DateFormats;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dialog.ValueDialog;

import yep.supervolt.bean.DetailBean;
import yep.supervolt.bean.LoTReadOnlyBean;
import yep.supervolt.bean.MTModelBean;
import yep.supervolt.bean.WriteBean;
import yep.supervolt.view.BaseFm;
import yep.supervolt.view.widget.RealTimeItemView;
import yep.supervolt.view.widget.SettingItemView;

/**
 * Screen state lives in modelBean and controllerBean, both null until the first matching
 * EventMessage arrives; updateViews hides or shows most bound views from those two beans.
 */
public class FmSettingRight extends BaseFm {
    @BindView(R.id.id_setting_right_type)
    SettingItemView mRightType;
    @BindView(R.id.id_setting_right_gk_v)
    RealTimeItemView mRightGkV;
    @BindView(R.id.id_setting_right_gk_time)
    RealTimeItemView mRightGkTime;
    @BindView(R.id.id_setting_right_ld_time)
    RealTimeItemView mRightLdTime;

    @BindView(R.id.id_setting_right_type_sd)
    LinearLayout mRightTypeSd;

    @BindView(R.id.id_setting_right_refresh)
    PullRefreshView mRefresh;

    public static FmSettingRight newInstance() {
        return new FmSettingRight();
    }

    @BindView(R.id.id_setting_right_type_sd_def)
    SwitchView mSwitchDef;
    @BindView(R.id.id_setting_right_type_sd_load)
    SwitchView mSwitchLoad;
    @BindView(R.id.id_setting_right_type_sd_te_def)
    TextView mTeDef;
    @BindView(R.id.id_setting_right_type_sd_te_load)
    TextView mTeLoad;
    @BindView(R.id.id_setting_right_type_ds)
    androidx.cardview.widget.CardView mRightTypeDs;

    @BindView(R.id.id_setting_right_type_ds_control_time)
    SwitchView mSwitchTime2;
    @BindView(R.id.id_setting_right_type_ds_open1)
    TextView mTeOpen1;
    @BindView(R.id.id_setting_right_type_ds_open2)
    TextView mTeOpen2;
    @BindView(R.id.id_setting_right_type_ds_close1)
    TextView mTeClose1;
    @BindView(R.id.id_setting_right_type_ds_close2)
    TextView mTeClose2;

    @BindView(R.id.id_setting_right_ds_model_jg_1)
    RealTimeItemView mDsModelImgJg1;
    @BindView(R.id.id_setting_right_ds_model_jg_2)
    RealTimeItemView mDsModelImgJg2;

    @BindView(R.id.id_setting_right_ds_model_group)
    LinearLayout mDsModelGroup;
    @BindView(R.id.id_setting_right_ds_model_1_1)
    ImageView mDsModelImg1;
    @BindView(R.id.id_setting_right_ds_model_2_2)
    ImageView mDsModelImg2;
    @BindView(R.id.id_setting_right_ds_model_3_3)
    ImageView mDsModelImg3;
    /**
     * Tag put on every write request; onMessage treats a message with this code as a write reply
     * and only queues a battery request for it.
     */
    public final int writeWhat = 0x8014;
    /**
     * Tag on the model read queued after each write; a message with this code carries the string
     * parsed into modelBean.
     */
    public final int modelWhat = 0x8020;
    /**
     * Null until the first modelWhat reply; most branches of handleSettingClick and
     * showModelDialog read it directly, so a tap before that reply has no model to use.
     */
    public MTModelBean modelBean;
    /**
     * Parsed from a message with code 0x8013; supplies the mode list, the series check and the
     * power-reduction limits.
     */
    public LoTReadOnlyBean controllerBean;

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_setting_right;
    }

    /**
     * Sets up pull-to-refresh and the mode picker, then queues the first model read; replies reach
     * onMessage later.
     */
    @Override
    public void initView() {
        mRefresh.setPullNoneFooterView();
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean b) {
                super.onRefresh(b);
                // With no model yet, only the model read is queued, and onMessage stops the
                // refresh indicator when that reply arrives. Once a model is held, a pull does not
                // read again and just stops the indicator after one second.
                if (modelBean == null) {
                    sendBeans(null);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefresh.stopRefresh();
                        }
                    }, 1000);
                }
            }
        });
        // Changing the mode needs an unexpired verification; if verification fails, the dialog is
        // not shown.
        mRightType.setCenterClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VerifyGate.isVerificationExpired(context)) {
                    VerifyGate.verify(context, new VerifyGate.Callback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (isSuccess) {
                                showModelDialog();
                            }
                        }
                    });
                } else {
                    showModelDialog();
                }
            }
        });
        // First model read with no write, so no loading indicator is shown.
        sendBeans(null);
    }

    @Override
    public void onMessage(EventMessage message) {
        super.onMessage(message);
        // Only these three codes lead to a redraw. Every other code returns early, and a write
        // reply also queues a battery request first.
        if (message.getCode() == 0x8013) {
            controllerBean = LoTReadOnlyBean.get((String) message.getData());
        } else if (message.getCode() == modelWhat) {
            // Closes the indicator that sendBeans showed for the write queued before this read.
            dismissLoading();
            modelBean = MTModelBean.get((String) message.getData());
            mRefresh.stopRefresh();
        } else if (message.getCode() == 519) {
            // Kept in a static cache so updateViews and the load switch branch can read the load
            // state later.
            DeviceCache.detailBean = (DetailBean) message.getData();
        } else {
            if (message.getCode() == writeWhat) {
                BleController.addBatteryRequest();
            }
            return;
        }
        updateViews();
    }

    /**
     * Does nothing until controllerBean is known. When CommandSender.enabled is false, picking a
     * mode sends the entry's value as a raw command and leaves modelBean to the model reads that
     * sendRawCommand queues. Otherwise it sets the mode code on modelBean locally and redraws.
     */
    public final void showModelDialog() {
        if (controllerBean != null) {
            List<KeyValueBean> list = controllerBean.getControllerType3().getList();
            CheckDialog.showWithListener(context, list, new CheckDialog.SelectListener() {
                @Override
                public void onBeanSelected(KeyValueBean bean) {
                    if (!CommandSender.enabled) {
                        sendRawCommand(bean.getValue());
                        return;
                    }
                    // A key other than these six leaves modelBean unchanged, though updateViews
                    // still runs.
                    switch (bean.getKeyId()) {
                        case R.string.str_model_manual:
                            modelBean.setModel(NumberConverter.decimalStringToHex("10"));
                            break;
                        case R.string.str_model_tot:
                            modelBean.setModel(NumberConverter.decimalStringToHex("11"));
                            break;
                        case R.string.str_model_timing_control:
                            modelBean.setModel(NumberConverter.decimalStringToHex("12"));
                            break;
                        case R.string.str_model_d2d:
                            modelBean.setModel(NumberConverter.decimalStringToHex("1"));
                            break;
                        case R.string.str_model_24h:
                            modelBean.setModel(NumberConverter.decimalStringToHex("0"));
                            break;
                        case R.string.str_model_fixed_hour:
                            modelBean.setModel(NumberConverter.decimalStringToHex("2"));
                            break;
                    }
                    updateViews();
                }
            });
        }
    }

    // value times 100, as 4-digit hex
    public final String toHexValue(String txt) {
        // The cast truncates toward zero, so "12.5" gives 1250 but "12.345" gives 1234 before the
        // hex step.
        return StringUtil.padLeft(NumberConverter.longToHex((int) (NumberParser.parseFloat(txt) * 100)), 4);
    }

    @OnClick({R.id.id_setting_right_type_ds_close1, R.id.id_setting_right_type_ds_close2, R.id.id_setting_right_type_ds_open1,
            R.id.id_setting_right_type_ds_open2, R.id.id_setting_right_gk_time, R.id.id_setting_right_gk_v, R.id.id_setting_right_ld_time,
            R.id.id_setting_right_type_ds_control_time,
            R.id.id_setting_right_ds_model_jg_1, R.id.id_setting_right_ds_model_jg_2,
            R.id.id_setting_right_ds_model_1, R.id.id_setting_right_ds_model_2, R.id.id_setting_right_ds_model_3,
            R.id.id_setting_right_type_sd_def, R.id.id_setting_right_type_sd_load
    })
    public void onViewClicked(View view) {
        // Turns the clicked view id into a string key, so handleSettingClick can be called again
        // with the same key from the verification callback; ids outside this list are ignored.
        String id;
        switch (view.getId()) {
            case R.id.id_setting_right_ds_model_1:
                id = "R.id.id_setting_right_ds_model_1";
                break;
            case R.id.id_setting_right_ds_model_2:
                id = "R.id.id_setting_right_ds_model_2";
                break;
            case R.id.id_setting_right_ds_model_3:
                id = "R.id.id_setting_right_ds_model_3";
                break;
            case R.id.id_setting_right_ds_model_jg_1:
                id = "R.id.id_setting_right_ds_model_jg_1";
                break;
            case R.id.id_setting_right_ds_model_jg_2:
                id = "R.id.id_setting_right_ds_model_jg_2";
                break;
            case R.id.id_setting_right_gk_time:
                id = "R.id.id_setting_right_gk_time";
                break;
            case R.id.id_setting_right_gk_v:
                id = "R.id.id_setting_right_gk_v";
                break;
            case R.id.id_setting_right_ld_time:
                id = "R.id.id_setting_right_ld_time";
                break;
            case R.id.id_setting_right_type_ds_close1:
                id = "R.id.id_setting_right_type_ds_close1";
                break;
            case R.id.id_setting_right_type_ds_close2:
                id = "R.id.id_setting_right_type_ds_close2";
                break;
            case R.id.id_setting_right_type_ds_control_time:
                id = "R.id.id_setting_right_type_ds_control_time";
                break;
            case R.id.id_setting_right_type_ds_open1:
                id = "R.id.id_setting_right_type_ds_open1";
                break;
            case R.id.id_setting_right_type_ds_open2:
                id = "R.id.id_setting_right_type_ds_open2";
                break;
            case R.id.id_setting_right_type_sd_def:
                id = "R.id.id_setting_right_type_sd_def";
                break;
            case R.id.id_setting_right_type_sd_load:
                id = "R.id.id_setting_right_type_sd_load";
                break;
            default:
                return;
        }
        handleSettingClick(id);
    }

    /**
     * Each key maps to one write, dialog or local widget change. When verification has expired, it
     * verifies first and calls itself again with the same key on success, so the action runs only
     * after verification succeeds.
     */
    public void handleSettingClick(String id) {
        if (VerifyGate.isVerificationExpired(context)) {
            VerifyGate.verify(context, new VerifyGate.Callback() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess) {
                        handleSettingClick(id);
                    }
                }
            });
        } else {
            // Default value only; each time case sets its own register before calling
            // sendTimeSetting.
            String timeRegister = "902f";
            switch (id) {
                case "R.id.id_setting_right_type_ds_close1":
                    timeRegister = "9032";
                    sendTimeSetting(timeRegister);
                    break;
                case "R.id.id_setting_right_type_ds_open1":
                    timeRegister = "902f";
                    sendTimeSetting(timeRegister);
                    break;
                case "R.id.id_setting_right_type_ds_open2":
                    timeRegister = "9035";
                    sendTimeSetting(timeRegister);
                    break;
                case "R.id.id_setting_right_type_ds_close2":
                    timeRegister = "9038";
                    sendTimeSetting(timeRegister);
                    break;
                case "R.id.id_setting_right_type_ds_control_time":
                    // The last field is 0000 when the current flag is "1" and 0001 otherwise, so
                    // each tap asks for the opposite of the shown state; the switch is redrawn
                    // from the model read queued with the write.
                    if (!CommandSender.enabled) {
                        if ("1".equals(modelBean.getControlTimeCheck()))
                            sendBeans(new WriteBean(Checksum.withChecksum("FE10903B0001020000"), writeWhat));
                        else
                            sendBeans(new WriteBean(Checksum.withChecksum("FE10903B0001020001"), writeWhat));
                    }
                    break;
                case "R.id.id_setting_right_gk_time":
                    // The point dialog passes default, current, maximum and minimum from
                    // controllerBean in that order. Read the same way, this dialog runs from 0 to
                    // 30 minutes and starts at the stored light time.
                    ValueDialog.Param delayParam = DeviceOptions.createParam(getString(R.string.str_d_n_time), 0,
                            modelBean.getLightTime(), 30, 0, "M");
                    delayParam.editable = true;
                    ValueDialog.show(context, delayParam, new ValueDialog.ValueCallback() {
                        @Override
                        public void onValueSet(String val) {
                            if (!CommandSender.enabled) {
                                // The minutes value, for example "30", is converted from decimal
                                // to hex and padded to four characters before the 903D payload is
                                // checksummed.
                                String txt = StringUtil.padLeft(NumberConverter.decimalStringToHex(val), 4);
                                sendBeans(new WriteBean(Checksum.withChecksum("FE10903D000102" + txt), writeWhat));
                            } else {
                                mRightGkTime.setValue(val);
                            }
                        }
                    });
                    break;
                case "R.id.id_setting_right_gk_v":
                    // Read in the same argument order, the limits are 10 and 3, and the dialog
                    // starts from the stored light voltage.
                    ValueDialog.Param voltageParam = DeviceOptions.createScaledParam(getString(R.string.str_d_n_v), 8, modelBean.getLightV(), 10, 3, "V");
                    ValueDialog.show(context, voltageParam, new ValueDialog.ValueCallback() {
                        @Override
                        public void onValueSet(String val) {
                            // Undoes the per-cell scaling that updateViews applies for display, so
                            // both the sent value and the locally shown value are per-cell;
                            // toHexValue then multiplies by 100.
                            String cellValue = DeviceOptions.divideByCells(val);
                            if (!CommandSender.enabled) {
                                sendBeans(new WriteBean(Checksum.withChecksum("FE10903C000102" + toHexValue(cellValue)), writeWhat));
                            } else {
                                mRightGkV.setValue(cellValue);
                            }
                        }
                    });
                    break;
                case "R.id.id_setting_right_ld_time":
                    // Parsing and printing again drops leading zeros, so a model value "05" starts
                    // the dialog at "5"; the range here is 2 to 9 hours.
                    ValueDialog.Param lightTimeParam = DeviceOptions.createParam(getString(R.string.str_light_time), 0, "" +
                            Integer.parseInt(modelBean.getModelValue()), 9, 2, "h");
                    lightTimeParam.editable = true;
                    ValueDialog.show(context, lightTimeParam, new ValueDialog.ValueCallback() {
                        @Override
                        public void onValueSet(String val) {
                            if (!CommandSender.enabled) {
                                // Same decimal-to-hex padding as the light time, placed after the
                                // FE10902B000102 prefix.
                                String txt = StringUtil.padLeft(NumberConverter.decimalStringToHex(val), 4);
                                sendBeans(new WriteBean(Checksum.withChecksum("FE10902B000102" + txt), writeWhat));
                            } else {
                                mRightLdTime.setValue(val);
                            }
                        }
                    });
                    break;
                case "R.id.id_setting_right_ds_model_jg_1":
                    // Both power reduction rows start from the load model, so they wait for it.
                    if (modelBean == null) break;
                    // Default, maximum and minimum come from controllerBean, so this row also
                    // needs controllerBean set before a tap.
                    ValueDialog.Param pointParam = DeviceOptions.createParam(getString(R.string.str_power_reduction_points), NumberParser.parseFloat(controllerBean.getDownPowerDef()),
                            modelBean.getDcDownPower(), NumberParser.parseFloat(controllerBean.getDownPowerMax()), NumberParser.parseFloat(controllerBean.getDownPowerMin()), "V");
                    ValueDialog.show(context, pointParam, new ValueDialog.ValueCallback() {
                        @Override
                        public void onValueSet(String val) {
                            if (!CommandSender.enabled) {
                                // Fractional volts go through toHexValue, so "12.5" becomes 1250
                                // before the hex conversion.
                                String txt = toHexValue(val);
                                sendBeans(new WriteBean(Checksum.withChecksum("FE10904C000102" + txt), writeWhat));
                            } else {
                                mDsModelImgJg1.setValue(val);
                            }
                        }
                    });
                    break;
                case "R.id.id_setting_right_ds_model_jg_2":
                    if (modelBean == null) break;
                    // In the same argument order, the ratio dialog runs from 1 to 20 percent.
                    ValueDialog.Param ratioParam = DeviceOptions.createParam(getString(R.string.str_power_reduction_ratio), 0, modelBean.getDcDownPowerProportion(), 20, 1, "%");
                    ratioParam.editable = true;
                    ValueDialog.show(context, ratioParam, new ValueDialog.ValueCallback() {
                        @Override
                        public void onValueSet(String val) {
                            if (!CommandSender.enabled) {
                                String txt = StringUtil.padLeft(NumberConverter.decimalStringToHex(val), 4);
                                sendBeans(new WriteBean(Checksum.withChecksum("FE10904D000102" + txt), writeWhat));
                            } else {
                                mDsModelImgJg2.setValue(val);
                            }
                        }
                    });
                    break;
                case "R.id.id_setting_right_ds_model_1":
                    if (!CommandSender.enabled) {
                        // This goes straight to addWrites rather than sendBeans, so no loading
                        // indicator is shown. The mode is written where the model block holds it
                        // (0x904B, read back by getDcAutoDown), and the model read that follows
                        // redraws the check images.
                        BleController.addWrites(new WriteBean(Checksum.withChecksum("FE10904B0001020000"), writeWhat), new WriteBean("FE03902B003C18D3", modelWhat));
                    } else {
                        // With commands enabled, only the check images change; updateViews sets
                        // them again from modelBean on its next run.
                        mDsModelImg1.setImageResource(R.mipmap.img_check_on);
                        mDsModelImg2.setImageResource(R.mipmap.img_check_off);
                        mDsModelImg3.setImageResource(R.mipmap.img_check_off);
                    }
                    break;
                case "R.id.id_setting_right_ds_model_2":
                    if (!CommandSender.enabled) {
                        // Same write and read as the first option, with 0001 in the last field.
                        BleController.addWrites(new WriteBean(Checksum.withChecksum("FE10904B0001020001"), writeWhat), new WriteBean("FE03902B003C18D3", modelWhat));
                    } else {
                        mDsModelImg1.setImageResource(R.mipmap.img_check_off);
                        mDsModelImg2.setImageResource(R.mipmap.img_check_on);
                        mDsModelImg3.setImageResource(R.mipmap.img_check_off);
                    }
                    break;
                case "R.id.id_setting_right_ds_model_3":
                    if (!CommandSender.enabled) {
                        // Same write and read as the first option, with 0002 in the last field.
                        BleController.addWrites(new WriteBean(Checksum.withChecksum("FE10904B0001020002"), writeWhat), new WriteBean("FE03902B003C18D3", modelWhat));
                    } else {
                        mDsModelImg1.setImageResource(R.mipmap.img_check_off);
                        mDsModelImg2.setImageResource(R.mipmap.img_check_off);
                        mDsModelImg3.setImageResource(R.mipmap.img_check_on);
                    }
                    break;
                case "R.id.id_setting_right_type_sd_def":
                    if (!CommandSender.enabled) {
                        // Unlike most writes here, these two literals already carry their trailing
                        // bytes and are sent as they are, without Checksum. Each tap sends the
                        // opposite of isManualSwitch.
                        if (modelBean.isManualSwitch())
                            sendBeans(new WriteBean("FE10902C0001020001F035", writeWhat));
                        else
                            sendBeans(new WriteBean("FE10902C000102000031F5", writeWhat));
                    }
                    break;
                case "R.id.id_setting_right_type_sd_load":
                    if (!CommandSender.enabled) {
                        // Nothing is sent until a detail reply has filled DeviceCache.detailBean.
                        // The chosen literal depends on isDisCharge, and a battery request is
                        // queued after it.
                        if (DeviceCache.detailBean != null) {
                            if (DeviceCache.detailBean.getLoadState().isDisCharge())
                                sendBeans(new WriteBean("FE0500000000CDCA", writeWhat));
                            else
                                sendBeans(new WriteBean("FE050000FF008C3A", writeWhat));
                            BleController.addBatteryRequest();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Serves both open and close times; the caller chooses the register. Commands are sent
     * whatever value CommandSender.enabled holds.
     */
    public final void sendTimeSetting(final String register) {
        TimePickerHelper.showTimePicker(context, new TimePickerHelper.DateSelectListener() {
            @Override
            public void onDateSelected(Date date) {
                String time = DateFormats.formatTime(date.getTime(), DateFormats.timePattern);
                // Expects DateFormats.timePattern to give three colon-separated fields. A picked
                // 07:30:00 gives 07, 30 and 00, each converted from decimal to hex and padded to
                // four characters.
                String[] split = time.split(":");
                String hourHex = StringUtil.padLeft(NumberConverter.decimalStringToHex(split[0]), 4);
                String minuteHex = StringUtil.padLeft(NumberConverter.decimalStringToHex(split[1]), 4);
                String secondHex = StringUtil.padLeft(NumberConverter.decimalStringToHex(split[2]), 4);

                // the three time fields are written in reverse order
                String txt = "FE10" + register + "000306" + secondHex + minuteHex + hourHex;
                // The checksum is appended to the whole string, from FE10 through the hour field.
                String command = Checksum.withChecksum(txt);
                sendBeans(new WriteBean(command, writeWhat));
            }
        });
    }

    // shows the settings of the current model
    public final void updateViews() {
        // The three power-reduction check images are only handled for the series at
        // seriesLabels[1]. They are all reset to off, then one is set on when getDcAutoDown is
        // "1", "2" or "3"; any other value leaves all three off.
        if (controllerBean != null && DeviceOptions.seriesLabels[1] == controllerBean.getControllerType1().getControllerSeries()) {
            mDsModelGroup.setVisibility(View.VISIBLE);
            mDsModelImg1.setImageResource(R.mipmap.img_check_off);
            mDsModelImg2.setImageResource(R.mipmap.img_check_off);
            mDsModelImg3.setImageResource(R.mipmap.img_check_off);
            if (modelBean != null) {
                if ("1".equals(modelBean.getDcAutoDown()))
                    mDsModelImg1.setImageResource(R.mipmap.img_check_on);
                else if ("2".equals(modelBean.getDcAutoDown()))
                    mDsModelImg2.setImageResource(R.mipmap.img_check_on);
                else if ("3".equals(modelBean.getDcAutoDown()))
                    mDsModelImg3.setImageResource(R.mipmap.img_check_on);
            }
        }
        MTModelBean bean = modelBean;
        // Without a model nothing else can be drawn, so the mode label and groups keep their
        // previous state.
        if (bean == null) return;

        mRightType.setValueText(bean.getModel(context));
        // Hiding every group first stops the previous mode's rows from staying visible after the
        // mode changes. A mode not matched below, such as the 24h mode, leaves them all hidden.
        hideAllGroups();
        // Modes are matched against the localized label that getModel returns, so the chosen
        // branch depends on the R.string texts.
        if (getString(R.string.str_model_manual).equals(bean.getModel(context))) {
            mRightTypeSd.setVisibility(View.VISIBLE);
            mSwitchDef.setChecked(bean.isManualSwitch());
            mTeDef.setText(getString(bean.isManualSwitch() ? R.string.str_manual_def_open : R.string.str_manual_def_close));
            // The load switch only changes once a detail reply has been cached; until then it
            // keeps its previous state.
            if (DeviceCache.detailBean != null) {
                mSwitchLoad.setChecked(DeviceCache.detailBean.getLoadState().isDisCharge());
                mTeLoad.setText(getString(DeviceCache.detailBean.getLoadState().isDisCharge() ? R.string.str_model_load_on : R.string.str_model_load_off));
            }
        } else if (getString(R.string.str_model_d2d).equals(bean.getModel(context))) {
            mRightGkV.setVisibility(View.VISIBLE);
            mRightGkTime.setVisibility(View.VISIBLE);
            // multiplyByCells scales the stored per-cell voltage for display; the voltage dialog
            // divides it back before writing.
            mRightGkV.setValue(DeviceOptions.multiplyByCells(bean.getLightV()) + "V");
            mRightGkTime.setValue(bean.getLightTime() + "M");
        } else if (getString(R.string.str_model_tot).equals(bean.getModel(context))) {
            mRightGkV.setVisibility(View.VISIBLE);
            mRightGkTime.setVisibility(View.VISIBLE);
            mRightLdTime.setVisibility(View.VISIBLE);
            mRightGkV.setValue(DeviceOptions.multiplyByCells(bean.getLightV()) + "V");
            mRightGkTime.setValue(bean.getLightTime() + "M");
            // The fixed-hour branch below shows the same three rows with the same values.
            mRightLdTime.setValue(bean.getModelValue() + "H");
        } else if (getString(R.string.str_model_timing_control).equals(bean.getModel(context))) {
            mRightTypeDs.setVisibility(View.VISIBLE);
            mSwitchTime2.setChecked("1".equals(bean.getControlTimeCheck()));
            mTeOpen1.setText(bean.getOpen1());
            mTeOpen2.setText(bean.getOpen2());
            mTeClose1.setText(bean.getClose1());
            mTeClose2.setText(bean.getClose2());
        } else if (getString(R.string.str_model_fixed_hour).equals(bean.getModel(context))) {
            mRightGkV.setVisibility(View.VISIBLE);
            mRightLdTime.setVisibility(View.VISIBLE);
            mRightGkTime.setVisibility(View.VISIBLE);
            mRightGkV.setValue(DeviceOptions.multiplyByCells(bean.getLightV()) + "V");
            mRightGkTime.setValue(bean.getLightTime() + "M");
            mRightLdTime.setValue(bean.getModelValue() + "H");
        }
        // Same series check as at the top of the method, so the power-reduction values show only
        // for that series and only once a model exists.
        if (controllerBean != null && DeviceOptions.seriesLabels[1] ==controllerBean.getControllerType1().getControllerSeries()) {
            mDsModelImgJg1.setValue(bean.getDcDownPower() + "V");
            mDsModelImgJg2.setValue(bean.getDcDownPowerProportion() + "%");
        }
    }

    public final void hideAllGroups() {
        // mDsModelGroup is not touched here; only the series check in updateViews shows it.
        mRightTypeSd.setVisibility(View.GONE);
        mRightGkV.setVisibility(View.GONE);
        mRightGkTime.setVisibility(View.GONE);
        mRightLdTime.setVisibility(View.GONE);
        mRightTypeDs.setVisibility(View.GONE);
    }

    // the command is written twice
    public final void sendRawCommand(String command) {
        // Each call builds its own write-then-read list and shows the loading indicator.
        sendBeans(new WriteBean(Checksum.withChecksum(command), writeWhat));
        sendBeans(new WriteBean(Checksum.withChecksum(command), writeWhat));
    }

    /**
     * With a write, it shows loading and puts the write before the model read in one list, so
     * handling the modelWhat reply in onMessage closes the indicator and redraws. With null, only
     * the read is queued and no indicator is shown.
     */
    public final void sendBeans(WriteBean writeBean) {
        List<WriteBean> list = new ArrayList<>();
        if (writeBean != null) {
            showLoading("");
            list.add(writeBean);
        }
        // The model read is a complete literal and is not passed through Checksum.
        list.add(new WriteBean("FE03902B003C18D3", modelWhat));
        BleController.addWriteList(list);
    }
}
