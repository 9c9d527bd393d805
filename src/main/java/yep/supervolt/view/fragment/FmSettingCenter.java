/*
 * Shows and edits a battery-controller settings page whose values travel as hex command strings
 * over BLE. requestLotData queues two reads, one for the setting block (readCode) and one for the
 * lithium limit block (0x8013). onMessage parses the replies into centerBean and lotBean, then
 * refreshViews draws the rows. A row tap passes through onSettingClick, which may ask VerifyGate
 * first, then handleSettingClick, which opens a dialog. The chosen value is turned into a
 * checksummed write command plus follow-up reads of the setting block, so the page redraws from
 * the device's reply. When CommandSender.enabled is set, edits only change the shown text and
 * nothing is queued.
 */
package yep.supervolt.view.fragment;

import android.view.View;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.KeyValueBean;
import com.ixreno.lib_base.view.widget.CheckDialog;
import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.yep.supervolt.R;

import app.ble.BleController;
import app.ble.CommandSender;
import app.ble.DeviceCache;
import app.ble.DeviceOptions;
import app.ble.VerifyGate;

import app.util.Checksum;
import app.util.Logger;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;
import app.util.ToastUtils;

import dialog.ValueDialog;

import yep.supervolt.bean.LoTReadOnlyBean;
import yep.supervolt.bean.MaxCurrent;
import yep.supervolt.bean.SettingCenterBean;
import yep.supervolt.bean.WriteBean;
import yep.supervolt.view.BaseFm;
import yep.supervolt.view.widget.RealTimeItemView;
import yep.supervolt.view.widget.SettingItemView;

public class FmSettingCenter extends BaseFm {

    @BindView(R.id.id_setting_center_refresh)
    PullRefreshView mCenterRefresh;

    @BindView(R.id.id_setting_center_type)
    SettingItemView mCenterType;
    @BindView(R.id.id_setting_center_item_1)
    SettingItemView mCenterItem1;
    @BindView(R.id.id_setting_center_item_2)
    SettingItemView mCenterItem2;
    @BindView(R.id.id_setting_center_item_3)
    SettingItemView mCenterItem3;
    @BindView(R.id.id_setting_center_item_4)
    SettingItemView mCenterItem4;
    @BindView(R.id.id_setting_center_item_5)
    SettingItemView mCenterItem5;
    @BindView(R.id.id_setting_center_item_6)
    RealTimeItemView mCenterItem6;
    @BindView(R.id.id_setting_center_item_7)
    RealTimeItemView mCenterItem7;

    /**
     * Reply code for the setting-block read; onMessage parses replies with this code into
     * centerBean and redraws the rows.
     */
    public final int readCode = 0x8011;

    /**
     * Reply code given to every setting write; a reply with it only hides the loading view and
     * shows the success toast.
     */
    public final int writeCode = 0x8012;
    /**
     * Parsed setting block; stays null until the first readCode reply, so most handlers below
     * check it before use.
     */
    public SettingCenterBean centerBean;
    /**
     * Parsed lithium limit block from the 0x8013 reply; null until that reply arrives, and read by
     * the lithium dialogs, type change and max-current row.
     */
    public LoTReadOnlyBean lotBean;

    public static FmSettingCenter newInstance() {
        return new FmSettingCenter();
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_setting_center;
    }

    @Override
    public void initView() {

        mCenterRefresh.setPullNoneFooterView();
        // A pull-down re-sends both reads; the refresh spinner is stopped only when the
        // setting-block reply arrives in onMessage.
        mCenterRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                requestLotData();
            }
        });
        Logger.logError("FmSettingCenter--->init");
        requestLotData();

        initClickListeners();
    }

    /**
     * Queues the setting-block read and then the limit-block read; it is called from initView and
     * from each pull-down refresh.
     */
    public final void requestLotData() {
        BleController.addWrites(new WriteBean("FE039021001AB90B", readCode),
                new WriteBean("FE038FF0001DAF24", 0x8013));
    }

    /**
     * 点击监听
     */
    public final void initClickListeners() {
        mCenterType.setCenterClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showTypeDialog reads lotBean limits when switching to type "0000", so the type
                // row waits until the limit block has arrived.
                if (lotBean == null) return;
                onSettingClick(0);
            }
        });

        mCenterItem1.setCenterClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingClick(1);
            }
        });
        mCenterItem2.setCenterClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingClick(2);
            }
        });
        mCenterItem3.setCenterClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingClick(3);
            }
        });
        mCenterItem4.setCenterClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingClick(4);
            }
        });
        mCenterItem5.setCenterClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingClick(5);
            }
        });
        mCenterItem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the setting block has arrived, and for type "0" (auto recognition), this
                // row cannot be edited.
                if (centerBean == null || "0".equals(centerBean.getType())) {
                    return;
                }
                onSettingClick(6);
            }
        });
        mCenterItem7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingClick(7);
            }
        });
    }

    @Override
    public void onMessage(EventMessage msg) {
        super.onMessage(msg);

        int code = msg.getCode();
        // Setting-block reply: replaces centerBean, ends the pull refresh and falls through to
        // refreshViews.
        if (code == readCode) {//setting data
            String data = (String) msg.getData();
            dismissLoading();
            centerBean = SettingCenterBean.get(data);
            mCenterRefresh.stopRefresh();
        } else if (code == 0x8013) {//loT data
            lotBean = LoTReadOnlyBean.get((String) msg.getData());
            return;
        } else if (code == writeCode) {
            dismissLoading();
            ToastUtils.show(context, R.string.str_write_success);
            return;
        } else if (code == 0x9023) {
            dismissLoading();
            DeviceCache.onBeanReceived(code, (String) msg.getData());
        } else {
            return;
        }
        refreshViews();
    }

    /**
     * 校验通过点击
     */
    public final void onSettingClick(int position) {
        // Every row but the maximum current shows the setting block, so it waits for its first
        // reply.
        if (centerBean == null && position != 7) return;
        // If verification has lapsed, the action waits for the asynchronous VerifyGate result and
        // runs only when it reports success; a failed check drops the tap silently.
        if (VerifyGate.isVerificationExpired(context)) {
            VerifyGate.verify(context, new VerifyGate.Callback() {
                @Override
                public void onResult(boolean ok) {
                    if (ok) {
                        handleSettingClick(position);
                    }

                }
            });
            return;
        }
        handleSettingClick(position);

    }

    /**
     * Rows 1 to 5 open different dialogs by battery type: type "0" gets the lithium LVD/LVR,
     * CVT/CVR and zero-charge editors, any other type gets the cell-scaled LVD/LVR, boost,
     * equalize and float editors.
     */
    public final void handleSettingClick(int position) {
        if (position == 0) {
            showTypeDialog();
        } else if (position == 1) {

            if ("0".equals(centerBean.getType())) {
                showLowVLimitDialog(true);

            } else {
                showLowVDialog(true);
            }
        } else if (position == 2) {
            if ("0".equals(centerBean.getType())) {
                showLowVLimitDialog(false);

            } else {
                showLowVDialog(false);
            }
        } else if (position == 3) {
            if ("0".equals(centerBean.getType())) {
                showOverchargeDialog(true);
            } else {
                showBoostDialog();
            }

        } else if (position == 4) {
            if ("0".equals(centerBean.getType())) {
                showOverchargeDialog(false);
            } else {
                showEqualVDialog();
            }
        } else if (position == 5) {
            if ("0".equals(centerBean.getType())) {
                showZeroChargeDialog();
            } else {
                showFloatVDialog();
            }
        } else if (position == 6) {
            showVoltageLevelDialog();
        } else if (position == 7) {
            showMaxCurrentDialog();
        }
    }

    /**
     * 展示
     */
    public final void showVoltageLevelDialog() {
        // The choices span the controller's minimum to maximum voltage level from the limit block;
        // the chosen item goes to applySystemRatedVoltage.
        if (lotBean==null)return;
        CheckDialog.showWithListener(context,
                DeviceOptions.getVoltageOptions(context,
                        lotBean.getControllerType1().getMinVoltageLevel(),
                        lotBean.getControllerType1().getMaxVoltageLevel()), this::applySystemRatedVoltage);

    }

    /**
     * 系统电压设置
     */
    private void applySystemRatedVoltage(KeyValueBean keyValueBean) {
        // In this mode only the local bean changes and the rows redraw; no command is built.
        if (CommandSender.enabled) {
            centerBean.setSystemRatedV(NumberParser.parseInt(keyValueBean.getValue()) + "");
            refreshViews();
            return;
        }
        showLoading("");
        String cmd = "FE109027000102";
        cmd += keyValueBean.getValue();
        cmd = withChecksum(cmd);
        WriteBean bean = new WriteBean(cmd, writeCode);
        WriteBean readBean = new WriteBean("FE039021001AB90B", readCode);
        WriteBean lotRead = new WriteBean("FE038FF0001DAF24", 0x8013);
        // The queue is cleared first, then the write, two setting reads and a limit read are
        // queued, so the rated-voltage reply refreshes both blocks.
        BleController.clearWriteQueue();
        BleController.addWrites(bean, readBean, readBean, lotRead);
    }

    /**
     * 显示电池类型
     */
    public final void showTypeDialog() {
        CheckDialog.showWithListener(context, DeviceOptions.getBatteryTypeOptions(), new CheckDialog.SelectListener() {
            @Override
            public void onBeanSelected(KeyValueBean bean) {
                // centerBean stores the type as a decimal string while the option value is hex, so
                // the value is converted before comparing; picking the current type does nothing.
                if (centerBean.getType().equals(NumberConverter.hexToDecimal(bean.getValue()))) return;
                if (CommandSender.enabled) {
                    centerBean.setType(NumberConverter.hexToDecimal(bean.getValue()));
                    refreshViews();
                    return;
                }
                showLoading("");
                // Switching to type "0000" also writes LVD and LVR in hundredths of a volt, taken
                // from the limit block's lithium LVD minimum.
                if ("0000".equals(bean.getValue())) {
                    int lvd = (int) (NumberParser.parseFloat(lotBean.getLiLvdMin()) * 100);
                    // LVR is placed 60 hundredths above LVD: for a minimum of "2.8", lvd is 280
                    // and lvr is 340, each written as a left-padded four-digit hex field.
                    int lvr = (int) (NumberParser.parseFloat(lotBean.getLiLvdMin()) * 100 + 60);
                    String cmd = "FE1090210003060000" + StringUtil.padLeft(NumberConverter.decimalStringToHex(lvd+""),4)
                            + StringUtil.padLeft(NumberConverter.decimalStringToHex(lvr+""),4);
                    cmd = withChecksum(cmd);
                    WriteBean writeBean = new WriteBean(cmd, writeCode);
                    WriteBean readBean = new WriteBean("FE039021001AB90B", readCode);
                    BleController.clearWriteQueue();
                    BleController.addWrites(writeBean, readBean, readBean);
                } else {
                    // Other types write the chosen type followed by a fixed pair of four-digit
                    // fields instead of limit-derived values.
                    String cmd = "FE109021000306";
                    cmd += bean.getValue();
                    cmd += "04380474";
                    cmd = withChecksum(cmd);
                    WriteBean writeBean = new WriteBean(cmd, writeCode);
                    WriteBean readBean = new WriteBean("FE039021001AB90B", readCode);
                    BleController.clearWriteQueue();
                    BleController.addWrites(writeBean, readBean, readBean);
                }

            }
        });
    }

    /**
     * 显示LVD LVR
     */
    public final void showLowVDialog(boolean isLvd) {
        ValueDialog.Param options;
        // Bounds scale with the cell count; for 2 cells, minLvd is 22.4, maxLvd 23.6, minLvr 24.0,
        // maxLvr 25.6, lvdDownScale 21.6 and lvrDownScale 22.8.
        float cells = NumberParser.parseInt(DeviceOptions.cellCount);
        float minLvd = cells * 11.2f, maxLvd = cells * 11.8f,
                minLvr = cells * 12.0f, maxLvr = cells * 12.8f,
                lvdDownScale = cells * 10.8f, lvrDownScale = cells * 11.4f;
        if (isLvd) {
            // Stored LVD/LVR are per-cell values, so the current value is multiplied by the cell
            // count for the dialog, the reverse of divideByCells below.
            options = DeviceOptions.createParam(getString(R.string.str_lvd), minLvd,
                    DeviceOptions.multiplyByCells(centerBean.getLowVProtect()),
                    maxLvd, lvdDownScale, "V");
        } else {
            options = DeviceOptions.createParam(getString(R.string.str_lvr), minLvr,
                    DeviceOptions.multiplyByCells(centerBean.getLowVRestore()),
                    maxLvr, lvrDownScale, "V");
        }

        ValueDialog.show(context, options, new ValueDialog.ValueCallback() {
            @Override
            public void onValueSet(String result) {
                // The dialog result is a total for all cells; dividing gives the per-cell value
                // that is written.
                String v = DeviceOptions.divideByCells(result);

                float lvd;
                float lvr;
                if (isLvd) {
                    float maxv = DeviceOptions.scaleForDisplay(maxLvr);
                    float minv = DeviceOptions.scaleForDisplay(lvrDownScale);
                    lvd = NumberParser.parseFloat(v);
                    lvr = NumberParser.parseFloat(centerBean.getLowVRestore());
                    Logger.logError("showLowV-->1-->" + lvd + "  " + lvr);
                    // Keeps LVR at least 0.6 above the new LVD: LVD 11.5 with a stored LVR of 11.8
                    // raises LVR to 12.1, before the clamp to the display-scaled LVR bounds.
                    if (lvr < lvd + 0.6) {
                        lvr = lvd + 0.6f;
                    }
                    Logger.logError("showLowV-->11-->" + lvd + "  " + lvr);
                    if (lvr > maxv) lvr = maxv;
                    if (lvr < minv) lvr = minv;
                } else {
                    float maxv = DeviceOptions.scaleForDisplay(maxLvd);
                    float minv = DeviceOptions.scaleForDisplay(lvdDownScale);
                    lvd = NumberParser.parseFloat(centerBean.getLowVProtect());
                    lvr = NumberParser.parseFloat(v);
                    Logger.logError("showLowV-->2-->" + lvd + "  " + lvr);
                    // Editing LVR moves LVD down when the gap is under 0.6: LVR 12.0 with a stored
                    // LVD of 11.6 lowers LVD to 11.4, then it is clamped.
                    if (lvr < lvd + 0.6) {
                        lvd = lvr - 0.6f;
                    }

                    if (lvd > maxv) lvd = maxv;
                    if (lvd < minv) lvd = minv;
                    Logger.logError("showLowV-->22-->" + lvd + "  " + lvr);
                }
                if (CommandSender.enabled) {
                    mCenterItem1.setLeftText(NumberConverter.formatDecimal(lvd,1));
                    mCenterItem2.setLeftText(NumberConverter.formatDecimal(lvr,1));
                    return;
                }
                Logger.logError("showLowV-->" + lvd + "  " + lvr);
                // LVD and LVR are always written together in one command, LVD first, so the value
                // not edited is re-sent as well.
                String cmd = "FE109022000204";
                cmd += floatToHex(lvd);
                cmd += floatToHex(lvr);
                sendCommand(withChecksum(cmd));
            }
        });


    }

    /**
     * 显示LVD LVR
     */
    public final void showLowVLimitDialog(boolean isLvd) {
        // The lithium bounds and defaults come from lotBean, so the dialog cannot open before the
        // limit block has arrived.
        if (lotBean == null) return;
        ValueDialog.Param options;
        float maxLvd = NumberParser.parseFloat(lotBean.getLiLvdMax()),
                minLvd = NumberParser.parseFloat(lotBean.getLiLvdMin()),
                maxLvr = NumberParser.parseFloat(lotBean.getLiLvrMax()),
                minLvr = NumberParser.parseFloat(lotBean.getLiLvrMin());
        if (isLvd) {
            options = DeviceOptions.createParam(getString(R.string.str_lvd),
                    NumberParser.parseFloat(lotBean.getLiLvdDef()),
                    centerBean.getLowVProtect(), maxLvd, minLvd, "V");
        } else {
            options = DeviceOptions.createParam(getString(R.string.str_lvr),
                    NumberParser.parseFloat(lotBean.getLiLvrDef()),
                    centerBean.getLowVRestore(), maxLvr, minLvr, "V");
        }

        ValueDialog.show(context, options, new ValueDialog.ValueCallback() {
            @Override
            public void onValueSet(String result) {
                if (isLvd) {
                    // The raw result is passed on; setLowVProtect and setLowVRestore check it
                    // against the other three thresholds before writing.
                    setLowVProtect(NumberParser.parseFloat(result));
                } else setLowVRestore(NumberParser.parseFloat(result));
            }
        });


    }

    /**
     * 设置LowVProtect
     */
    public final void setLowVProtect(float value) {
        float highLvd = NumberParser.parseFloat(centerBean.getLithiumOverchargeProtect()),
                highLvr = NumberParser.parseFloat(centerBean.getLithiumOverchargeRestore()),
                maxCvt = NumberParser.parseFloat(lotBean.getLiCvtMax()),
                minCvt = NumberParser.parseFloat(lotBean.getLiCvtMin()),
                maxCvr = NumberParser.parseFloat(lotBean.getLiCvrMax()),
                minCvr = NumberParser.parseFloat(lotBean.getLiCvrMin()),
                maxScale = NumberParser.parseFloat(lotBean.getLiLvdMax()),
                minScale = NumberParser.parseFloat(lotBean.getLiLvdMin()),
                maxRscale = NumberParser.parseFloat(lotBean.getLiLvrMax()),
                minRscale = NumberParser.parseFloat(lotBean.getLiLvrMin()),
                lowLvd = NumberParser.parseFloat(centerBean.getLowVProtect()),
                lowLvr = NumberParser.parseFloat(centerBean.getLowVRestore());
        // Only a raised LVD is validated: it must stay within the limit-block maximum and at least
        // 0.2 under CVR, and the stored LVR must stay 0.2 under CVT, or "ERR" is shown and nothing
        // is sent. A lowered LVD is sent as is.
        if (value > lowLvd) {
            if (!(value <= maxScale && lowLvr <= highLvd - 0.2f && value <= highLvr - 0.2f)) {
                ToastUtils.show(context, "ERR");
                return;
            }
            // 恢复值需比保护值至少高0.6
            if (lowLvr < 0.6f + value) {
                // A raised LVD that crowds LVR pushes LVR to 1.1 times LVD, capped at the LVR
                // maximum: LVD 3.0 with LVR 3.2 and a maximum of 3.4 gives LVR 3.3.
                float a = 1.1f * value;
                if (a > maxRscale)
                lowLvr = maxRscale;
                else lowLvr = a;
            }
        }
        if (CommandSender.enabled) {
            mCenterItem1.setLeftText(NumberConverter.formatDecimal(value,1));
            mCenterItem2.setLeftText(NumberConverter.formatDecimal(lowLvr,1));
            return;
        }

        Logger.logError("showLowV-->"+value+"  " + lowLvr);

        String cmd = "FE109022000204";
        cmd += floatToHex(value);
        cmd += floatToHex(lowLvr);
        sendCommand(withChecksum(cmd));
    }

    /**
     * 设置 LVR
     */
    public final void setLowVRestore(float value) {
        float highLvd = NumberParser.parseFloat(centerBean.getLithiumOverchargeProtect()),
                highLvr = NumberParser.parseFloat(centerBean.getLithiumOverchargeRestore()),
                maxCvt = NumberParser.parseFloat(lotBean.getLiCvtMax()),
                minCvt = NumberParser.parseFloat(lotBean.getLiCvtMin()),
                maxCvr = NumberParser.parseFloat(lotBean.getLiCvrMax()),
                minCvr = NumberParser.parseFloat(lotBean.getLiCvrMin()),
                maxScale = NumberParser.parseFloat(lotBean.getLiLvdMax()),
                minScale = NumberParser.parseFloat(lotBean.getLiLvdMin()),
                maxRscale = NumberParser.parseFloat(lotBean.getLiLvrMax()),
                minRscale = NumberParser.parseFloat(lotBean.getLiLvrMin()),
                lowLvd = NumberParser.parseFloat(centerBean.getLowVProtect()),
                lowLvr = NumberParser.parseFloat(centerBean.getLowVRestore());
        // A raised LVR must stay within the LVR maximum and at least 0.2 under CVT, or "ERR" is
        // shown and nothing is sent.
        if (value > lowLvr) {
            if (!(value <= maxRscale && value <= highLvd - 0.2f)) {
                ToastUtils.show(context, "ERR");
                return;
            }
        } else if (value >= minRscale && lowLvd >= value - 0.6f) {
            // When a lowered LVR, still at or above its minimum, comes within 0.6 of LVD, LVD is
            // reset to LVR divided by 1.1 and clamped to the LVD range: LVR 3.3 with LVD 3.0 gives
            // LVD 3.0.
            float a = value / 1.1f;
            if (a > maxScale) a = maxScale;
            if (a < minScale) a = minScale;
            lowLvd = a;
        }

        if (CommandSender.enabled) {
            mCenterItem1.setLeftText(NumberConverter.formatDecimal(lowLvd,1));
            mCenterItem2.setLeftText(NumberConverter.formatDecimal(value,1));
            return;
        }
        Logger.logError("showLowV-->"+lowLvd+"  " + value);

        String cmd = "FE109022000204";
        cmd += floatToHex(lowLvd);
        cmd += floatToHex(value);
        sendCommand(withChecksum(cmd));
    }

    /**
     * Rounds to one decimal before scaling, so 11.06 is written as the hex form of 1110.
     */
    public final String floatToHex(float value) {
        return toHexVoltage(NumberConverter.formatDecimal(value, 1));
    }

    /**
     * 显示CVT CVR
     */
    public final void showOverchargeDialog(boolean isCvt) {
        // The lithium limits and defaults come from the limit block, as for LVD and LVR.
        if (lotBean == null) return;
        ValueDialog.Param options;
        String title, defo, cur, max, min, unit = "V";
        if (isCvt) {
            title = getString(R.string.str_cvt);
            defo = lotBean.getLiCvtDef();
            cur = centerBean.getLithiumOverchargeProtect();
            max = lotBean.getLiCvtMax();
            min = lotBean.getLiCvtMin();
        } else {
            title = getString(R.string.str_cvr);
            defo = lotBean.getLiCvrDef();
            cur = centerBean.getLithiumOverchargeRestore();
            max = lotBean.getLiCvrMax();
            min = lotBean.getLiCvrMin();
        }
        options = DeviceOptions.createParam(title, NumberParser.parseFloat(defo),
                cur, NumberParser.parseFloat(max), NumberParser.parseFloat(min), unit);


        ValueDialog.show(context, options, new ValueDialog.ValueCallback() {
            @Override
            public void onValueSet(String result) {
                if (isCvt) {
                    applyCvtValue(NumberParser.parseFloat(result));
                } else {
                    applyCvrValue(NumberParser.parseFloat(result));
                }
            }
        });
    }

    /**
     * 应用CVT的值
     */
    public final void applyCvtValue(float charge) {
        float highLvd = NumberParser.parseFloat(centerBean.getLithiumOverchargeProtect()),
                highLvr = NumberParser.parseFloat(centerBean.getLithiumOverchargeRestore()),
                maxCvt = NumberParser.parseFloat(lotBean.getLiCvtMax()),
                minCvt = NumberParser.parseFloat(lotBean.getLiCvtMin()),
                maxCvr = NumberParser.parseFloat(lotBean.getLiCvrMax()),
                minCvr = NumberParser.parseFloat(lotBean.getLiCvrMin()),
                lowLvd = NumberParser.parseFloat(centerBean.getLowVProtect()),
                lowLvr = NumberParser.parseFloat(centerBean.getLowVRestore());
        // Raising CVT may drag CVR up with it; the 0.976 ratio between the two is used here and in
        // applyCvrValue.
        if (highLvd < charge) {//更改过高压保护
            float limitLvr = 1.5f + highLvr;
            // Within range, CVR follows only when CVT passes CVR plus 1.5: CVR 3.4 and a new CVT
            // of 5.0 give CVR 4.88, capped at the CVR maximum.
            if (charge <= maxCvt) {//正常合法范围内
                if (limitLvr < charge) {
                    highLvr = charge * 0.976f;
                    if (highLvr > maxCvr) highLvr = maxCvr;
                }
            } else {//非法的，超出限定范围
                if (limitLvr < maxCvt) {
                    highLvr = maxCvt * 0.976f;
                    if (highLvr > maxCvr) highLvr = maxCvr;
                }
                charge = maxCvt;
            }
        } else if (charge >= minCvt && charge >= lowLvd + 0.2f) {
            float minLvr = lowLvr + 0.2f;
            // Lowering CVT to 3.5 with CVR 3.4 and LVR 3.0 sets CVR to 3.416; the floor is LVR
            // plus 0.2, and "ERR" appears when CVT is under 0.2 above that floor.
            if (highLvr >= minLvr && highLvr + 0.2f > charge) {
                highLvr = 0.976f * charge;
                if (highLvr < minLvr) {
                    if (charge - minLvr < 0.2f) {
                        ToastUtils.show(context, "ERR");
                        return;
                    }
                    highLvr = minLvr;
                }
                if (highLvr < minCvr) highLvr = minCvr;
            }
        }

        if (CommandSender.enabled) {
            mCenterItem3.setLeftText(NumberConverter.formatDecimal(charge,1));
            mCenterItem4.setLeftText(NumberConverter.formatDecimal(highLvr,1));
            return;
        }

        Logger.logError("showLowV-->"+charge+"  " + highLvr);

        String cmd = "FE109028000204";
        cmd += floatToHex(charge);
        cmd += floatToHex(highLvr);
        sendCommand(withChecksum(cmd));
    }

    /**
     * Parses the text, scales by 100 and truncates to an int: "12.5" becomes 1250, whose hex form
     * (4E2) is left-padded to four characters. The max-current write uses it too, so amperes are
     * scaled the same way.
     */
    public final String toHexVoltage(String voltageStr) {
        int decimalValue = (int) (NumberParser.parseFloat(voltageStr) * 100);
        String hex = NumberConverter.longToHex(decimalValue);
        return StringUtil.padLeft(hex, 4);
    }

    /**
     * Every outgoing command other than the fixed read strings passes through here before it is
     * queued.
     */
    public final String withChecksum(String cmd) {
        return Checksum.withChecksum(cmd);
    }

    public final void applyCvrValue(float recharge) {//修改充电恢复
        float highLvd = NumberParser.parseFloat(centerBean.getLithiumOverchargeProtect()),
                highLvr = NumberParser.parseFloat(centerBean.getLithiumOverchargeRestore()),
                maxCvt = NumberParser.parseFloat(lotBean.getLiCvtMax()),
                minCvt = NumberParser.parseFloat(lotBean.getLiCvtMin()),
                maxCvr = NumberParser.parseFloat(lotBean.getLiCvrMax()),
                minCvr = NumberParser.parseFloat(lotBean.getLiCvrMin()),
                lowLvd = NumberParser.parseFloat(centerBean.getLowVProtect()),
                lowLvr = NumberParser.parseFloat(centerBean.getLowVRestore());
        if (highLvr < recharge) {//更改过充恢复值
            if (recharge < maxCvr) {//高恢复位于正规值及范围内
                // Raising CVR to within 0.2 of CVT lifts CVT to CVR / 0.976, capped at the CVT
                // maximum: CVT 3.6 and a new CVR of 3.5 give a CVT of about 3.586.
                if (recharge > highLvd - 0.2f) {
                    highLvd = recharge / 0.976f;
                    if (highLvd > maxCvt) highLvd = maxCvt;
                }
            } else {//准备修改充电恢复值>最大恢复
                // A CVR above the maximum is clamped to it, and CVT is lifted from that maximum
                // when it lies within 0.2 of CVT.
                if (maxCvr > highLvd - 0.2f) {//最大恢复>保护值
                    highLvd = maxCvr / 0.976f;
                    if (highLvd > maxCvt) highLvd = maxCvt;
                }
                recharge = maxCvr;
            }
        } else if (recharge >= minCvt && highLvd >= lowLvd + 0.2f && recharge >= lowLvr + 0.2f
                && recharge < highLvd - 1.5f) {
            // A lowered CVR that still clears the minimums and is more than 1.5 below CVT pulls
            // CVT down to CVR / 0.976; any other lowered value is sent unchanged.
            highLvd = recharge / 0.976f;
            if (highLvd > maxCvt) highLvd = maxCvt;
            if (recharge < minCvr) recharge = minCvr;
        }
        if (CommandSender.enabled) {
            mCenterItem3.setLeftText(NumberConverter.formatDecimal(highLvd,1));
            mCenterItem4.setLeftText(NumberConverter.formatDecimal(recharge,1));
            return;
        }

        Logger.logError("showLowV-->"+highLvd+"  " + recharge);

        String cmd = "FE109028000204";
        cmd += floatToHex(highLvd);
        cmd += floatToHex(recharge);
        sendCommand(withChecksum(cmd));
    }

    /**
     * 0充电
     */
    public final void showZeroChargeDialog() {
        CheckDialog.showWithListener(context,
                DeviceOptions.getChargeStateOptions(context),
                new CheckDialog.SelectListener() {
                    @Override
                    public void onBeanSelected(KeyValueBean bean) {
                        if (CommandSender.enabled) {
                            mCenterItem5.setLeftText(bean.getKey());
                            return;
                        }
                        // Picking the state already shown sends nothing; in CommandSender mode
                        // this check is skipped.
                        if (centerBean.getLithiumChargeOnZeroName(context).equals(bean.getKey()))
                            return;
                        // Each option's value is used as the whole command body, only gaining its
                        // checksum here.
                        sendCommand(withChecksum(bean.getValue()));
                    }
                });
    }

    /**
     * 强充电压
     */
    public final void showBoostDialog() {
        // Boost voltage uses the scaled dialog with fixed per-cell figures in the order default
        // 14.5, maximum 14.8, minimum 14.0; the result is divided back to a per-cell value before
        // encoding.
        ValueDialog.Param options = DeviceOptions.createScaledParam(getString(R.string.str_boost_v),
                14.5f, centerBean.getStrongChargeV(), 14.8f, 14.0f, "V");
        ValueDialog.show(context, options, new ValueDialog.ValueCallback() {
            @Override
            public void onValueSet(String result) {
                String v = DeviceOptions.divideByCells(result);
                if (CommandSender.enabled) {
                    mCenterItem3.setLeftText(v);
                    return;
                }
                String cmd = "FE109024000102";
                cmd += toHexVoltage(v);
                sendCommand(withChecksum(cmd));
            }
        });
    }

    /**
     * 均衡电压
     */
    public final void showEqualVDialog() {
        // Equalize voltage follows the same per-cell scaling, with fixed figures 14.8 default,
        // 15.0 maximum and 14.0 minimum.
        ValueDialog.Param options = DeviceOptions.createScaledParam(getString(R.string.str_equal_v),
                14.8f, centerBean.getEquilibriumChargeV(), 15.0f, 14.0f, "V");
        ValueDialog.show(context, options, new ValueDialog.ValueCallback() {
            @Override
            public void onValueSet(String result) {
                String v = DeviceOptions.divideByCells(result);
                String cmd = "FE109025000102";
                cmd += toHexVoltage(v);
                if (CommandSender.enabled) {
                    mCenterItem4.setLeftText(v);
                } else {
                    sendCommand(withChecksum(cmd));
                }
            }
        });
    }

    /**
     * 浮充电压
     */
    public final void showFloatVDialog() {
        // Float voltage follows the same pattern, with 13.7 default, 14.5 maximum and 13.0
        // minimum.
        ValueDialog.Param options = DeviceOptions.createScaledParam(getString(R.string.str_float_v),
                13.7f, centerBean.getFloatingChargeV(), 14.5f, 13.0f, "V");

        ValueDialog.show(context, options, new ValueDialog.ValueCallback() {
            @Override
            public void onValueSet(String result) {
                String v = DeviceOptions.divideByCells(result);
                if (CommandSender.enabled) {
                    mCenterItem5.setLeftText(v);
                    return;
                }
                String cmd = "FE109026000102";
                cmd += toHexVoltage(v);
                sendCommand(withChecksum(cmd));
            }
        });
    }

    /**
     * Queues the write twice and then two setting-block reads without clearing the queue; the
     * loading view stays up until a readCode or writeCode reply hides it.
     */
    public final void sendCommand(String writeData) {
        showLoading("");
        WriteBean bean = new WriteBean(writeData, writeCode);
        WriteBean readBean = new WriteBean("FE039021001AB90B", readCode);
        BleController.addWrites(bean, bean, readBean, readBean);
    }

    /**
     * 更新值
     */
    public final void refreshViews() {
        // The max-current row shows only when the limit block marks the controller as able to set
        // it; its value comes from DeviceCache rather than from centerBean.
        if (lotBean != null) {
            if (lotBean.getControllerType3().isCanSetMaxCurrent()) {
                mCenterItem7.setVisibility(View.VISIBLE);
                MaxCurrent maxCurrent = DeviceCache.maxCurrent;
                if (maxCurrent != null) {
                    mCenterItem7.setValue(maxCurrent.getMaxCurrent());
                }
            } else {
                mCenterItem7.setVisibility(View.GONE);
            }
        }
        // Without a setting block, only the max-current row can be drawn.
        if (centerBean == null) return;
        mCenterType.setValueText(centerBean.getTypeName(context));
        mCenterItem1.setValueText(centerBean.getLowVProtect());
        mCenterItem2.setValueText(centerBean.getLowVRestore());

        // Type "0" shows the lithium thresholds as stored and the auto-recognition text on row 6,
        // which the row 6 click handler refuses to edit.
        if (centerBean.getType().equals("0")) {//锂电池
            mCenterItem3.setTitle(getString(R.string.str_cvt));
            mCenterItem3.setValueText(centerBean.getLithiumOverchargeProtect());
            mCenterItem4.setTitle(getString(R.string.str_cvr));
            mCenterItem4.setValueText(centerBean.getLithiumOverchargeRestore());
            mCenterItem5.setTitle(getString(R.string.str_0_charge));
            mCenterItem5.setValueText(centerBean.getLithiumChargeOnZeroName(context), "");
            mCenterItem6.setValue(getString(R.string.str_state_auto_recognition));
        } else {//铅酸
            // Other types store per-cell values, so rows 1 to 5 show them multiplied by the cell
            // count, replacing the raw LVD/LVR text set just above.
            mCenterItem1.setValueText(DeviceOptions.multiplyByCells(centerBean.getLowVProtect()));
            mCenterItem2.setValueText(DeviceOptions.multiplyByCells(centerBean.getLowVRestore()));
            mCenterItem3.setTitle(getString(R.string.str_boost_v));
            mCenterItem3.setValueText(DeviceOptions.multiplyByCells(centerBean.getStrongChargeV()));
            mCenterItem4.setTitle(getString(R.string.str_equal_v));
            mCenterItem4.setValueText(DeviceOptions.multiplyByCells(centerBean.getEquilibriumChargeV()));
            mCenterItem5.setTitle(getString(R.string.str_float_v));
            mCenterItem5.setValueText(DeviceOptions.multiplyByCells(centerBean.getFloatingChargeV()));
            mCenterItem6.setValue(centerBean.getSystemRatedVName(context));
        }
    }

    /**
     * 显示最大充电电流
     */
    public final void showMaxCurrentDialog() {
        // Both rated parameters and the current max current must be cached, since they give the
        // dialog's upper bound and its current value.
        if (DeviceCache.ratedParameters == null || DeviceCache.maxCurrent == null) return;
        float min = 0;
        // The upper bound is the battery current from the rated parameters, and zero is passed as
        // both default and minimum.
        float max = NumberParser.parseFloat(DeviceCache.ratedParameters.getBatteryA());
        ValueDialog.Param options = DeviceOptions.createParam(getString(R.string.str_max_charge_current), min,
                DeviceCache.maxCurrent.getMaxCurrent(), max, 0, "A");
        ValueDialog.show(context, options, new ValueDialog.ValueCallback() {
            @Override
            public void onValueSet(String result) {
                showLoading();
                // The current goes through toHexVoltage, so 20 A is written as the hex form of
                // 2000, and its reply code is 0x9024 rather than writeCode.
                String writeCmd = withChecksum("FE109069000102" + toHexVoltage(result));
                BleController.addWrites(new WriteBean(writeCmd, 0x9024));
                // Asks MaxCurrent to re-read the value; the redraw happens when a 0x9023 reply
                // updates DeviceCache.
                MaxCurrent.refresh();
            }
        });
    }
}
