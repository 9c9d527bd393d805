/*
 * Picks the communication channel of a connected BLE battery device. Given the discovered GATT
 * services, it finds one service by a short hex fragment of its UUID, binds the matching protocol
 * parser through BleController.bindProtocol, and returns a UUIDBean holding that service's UUID
 * plus its write and notify characteristic UUIDs. findUuidBean chooses by public static flags that
 * other code sets beforehand, plus three custom UUID fragments that loadUuidConfig reloads from
 * KeyValueStore on every call; findUuidBeanBySuffix chooses by the last two characters of the
 * device name instead. Both walk services in the order the GATT reports them and normally stop at
 * the first service that matches; null means nothing matched. A separate userNewState flag is kept
 * with a logging setter.
 */
package battery.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import yep.supervolt.bean.UUIDBean;

import app.util.KeyValueStore;

import debug.DebugLog;

import logging.AppLog;

import java.util.List;
import java.util.UUID;

/**
 * BLE UUID 识别工具类
 *
 * <p>用于根据已连接的 GATT 服务和特征值，自动识别目标设备的协议 UUID，
 * 并绑定对应的协议解析器；同时依据连接设备名称后缀确定通信协议。</p>
 */
public class BleUuidSelector {
  /**
   * These settings are public static and mutable, so a value written by any caller is seen by
   * every later call in the process. findUuidBean reads the matching flags at the moment it runs,
   * so they must be set before it is called.
   */
  public static boolean featureFlag;
  public static boolean secondaryFeatureFlag;
  public static int maxRetryCount = 5;
  public static long connectTimeoutSeconds = 12;
  public static int delayMs = 300;
  /**
   * Checked right after fff0Enabled, and both claim services whose UUID contains "fff0". With both
   * on, SmtkProtocol is bound for such a service, and this flag then only decides "ffe0" services.
   */
  public static boolean fff0FallbackEnabled=false;


  /**
   * When on, a device whose name contains "XPFP" gets WldlProtocol on an "ff00" service. This is
   * reached only with useGenericMatching off, because the generic check claims every "ff00"
   * service first.
   */
  public static boolean xpfpEnabled = false;

  /**
   * Enables the block that picks between HnyxParser and NewJbdProtocol for "ff00" services. Like
   * the other "ff00" users, it is reached only when useGenericMatching is false.
   */
  public static boolean ff00Enabled=false;
  /**
   * The only matching flag that starts true. With default settings, findUuidBean binds JbdProtocol
   * to the first "ff00" service, otherwise tries the custom UUIDs, and returns null for anything
   * else.
   */
  public static boolean useGenericMatching=true;
  public static boolean ffe0Enabled=false;
  /**
   * Besides opening the "ffe0" block, this makes a characteristic containing "ffe4" the
   * write/notify one and drops the need for exactly two characteristics.
   */
  public static boolean ffe4Enabled=false;
  public static boolean fff0Enabled=false;
  public static boolean nordicUartEnabled=false;
  public static boolean ff7dEnabled=false;
  public static boolean ffe0SecondaryEnabled=false;
  public static boolean fff2AltEnabled=false;
  public static boolean fff2Enabled=false;
  public static boolean nordicServiceEnabled=false;
  public static boolean ffe0ShortEnabled=false;
  public static boolean ffe0AltEnabled = false;
  public static boolean fffaAltEnabled=false;
  public static boolean ffe0ThirdEnabled=false;
  /**
   * Consulted only inside the ff00Enabled block, where it selects HnyxParser for a service with
   * exactly four characteristics.
   */
  public static boolean   fourCharacteristicsEnabled=false;
  public static boolean customNordic = false;
  public static long scanIntervalMs = 300;
  /** Set by SuperPowerProtocol; nothing reads it. */
  public static int configType;

  /**
   * Reloads the three custom fragments on each call of either finder, so a value changed in the
   * store takes effect on the next lookup. A missing key gives "", which the custom branches treat
   * as unset because they require all three fragments to be non-empty.
   */
  public static void loadUuidConfig() {
     customServiceUuid = KeyValueStore.getString("UUID_SERVICE", "");
     customNotifyUuid = KeyValueStore.getString("UUID_NOTIFY", "");
     customWriteUuid = KeyValueStore.getString("UUID_WRITE", "");
  }

  /**
   * Null until loadUuidConfig first runs. Matched as a lowercased substring of the full UUID
   * string; for example, a stored "FFF0" becomes "fff0" and matches
   * "0000fff0-0000-1000-8000-00805f9b34fb".
   */
  public static String customServiceUuid;
  public static String customNotifyUuid;
  public static String customWriteUuid;

  /**
   * 预置 UUID 列表
   * **/
  public static UUID[] serviceUuidsFffa = new UUID[]{
          UUID.fromString("0000fffa-0000-1000-8000-00805f9b34fb"),
  };

  public static UUID[] serviceUuidsFf00 = new UUID[]{
          UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"),
  };
  public static UUID[] serviceUuidsFf00Alt = new UUID[]{
          UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"),
  };


  /**
   * 根据 GATT 服务与特征 UUID 列表自动识别设备通信 UUID。
   *
   * <p>实现逻辑：</p>
   * <ol>
   * <li>按已启用的开关依次比对服务 UUID，命中后写入服务、写、通知特征 UUID 并绑定协议；</li>
   * <li>若配置了自定义 UUID，也按自定义 UUID 比对；</li>
   * <li>若完全未匹配，返回 null；</li>
   * </ol>
   *
   * @param gatt    已完成服务发现的 {@link BluetoothGatt}
   * @param deviceName 远程设备名称
   * @return 解析完成的 {@link UUIDBean}
   */
  public static UUIDBean findUuidBean(BluetoothGatt gatt, String deviceName) {
    // Refreshing here, before the loop, lets every custom-UUID branch below see the current stored
    // values.
    loadUuidConfig();
    // One bean serves the whole scan. Each branch fills it and returns it, so fields written
    // during one pass stay set if the loop goes on.
    UUIDBean  temUuidBean=new UUIDBean();
    // Services are tried in the order the GATT reports them, and each service runs through the
    // flag blocks top to bottom. The first service that hits an enabled block wins, so a later
    // service that would match an earlier block is never examined. Example: with
    // useGenericMatching off, ff00Enabled and fff0Enabled on, and services listed fff0 then ff00,
    // SmtkProtocol is bound for the fff0 service.
    for (BluetoothGattService service : gatt.getServices()) {
      // 自动匹配模式
      if (useGenericMatching) { // 自动匹配预留在最上面
        // Matching is a substring test on the full 36-character UUID string, so any service whose
        // UUID text contains "ff00" anywhere qualifies. java.util.UUID.toString already yields
        // lowercase hex, so toLowerCase leaves these comparisons unchanged.
        if (service.getUuid().toString().toLowerCase().contains("ff00")) { // 经典JBD协议的FF00
          // The protocol is bound before the characteristics are searched. It therefore stays
          // bound even when no write or notify characteristic is found and those bean fields are
          // never assigned.
          BleController.bindProtocol(new JbdProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();
          List<BluetoothGattCharacteristic> listCharacteristic = service.getCharacteristics();
          // Because of the else-if, a characteristic taken as write is not also tested for notify.
          // If several characteristics match the same fragment, the last one in the list wins.
          for (BluetoothGattCharacteristic characteristic : listCharacteristic) {
            if (characteristic.getUuid().toString().toLowerCase().contains("ff02")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
            } else if (characteristic.getUuid().toString().contains("ff01")) {
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        }else   if (!TextUtils.isEmpty(customServiceUuid) &&
                !TextUtils.isEmpty(customNotifyUuid) &&
                !TextUtils.isEmpty(customWriteUuid)) {
          // Reached only for services without "ff00", and only when all three custom fragments are
          // non-empty. Otherwise the service falls through to the flag blocks below.
          if (service.getUuid().toString().toLowerCase().contains(customServiceUuid.toLowerCase())) {
            // The custom UUIDs also bind JbdProtocol here. A custom service that matches neither
            // characteristic fragment is still returned, with only serviceUUID filled.
            BleController.bindProtocol(new JbdProtocol());
            temUuidBean.serviceUUID = service.getUuid().toString();
            List<BluetoothGattCharacteristic> listCharcteristic = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : listCharcteristic) {
              if (characteristic.getUuid().toString().toLowerCase().contains(customWriteUuid.toLowerCase())) {
                temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              } else if (characteristic.getUuid().toString().contains(customNotifyUuid.toLowerCase())) {
                temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
              }
            }
            return temUuidBean;
          }
        }
      } // if (useGenericMatching)
      if (xpfpEnabled) {
        // deviceName is tested here and must be non-null whenever xpfpEnabled is
        // true. The test ignores case, e.g. "bms-xpfp-1" matches.
        if (deviceName.toUpperCase().contains("XPFP")) {
          // Only the "ff00" service of such a device binds WldlProtocol; its other services fall
          // through to the later blocks.
          if (service.getUuid().toString().toLowerCase().contains("ff00")) {
            List<BluetoothGattCharacteristic> listCharcteristic = service.getCharacteristics();
            BleController.bindProtocol(new WldlProtocol());
            temUuidBean.serviceUUID = service.getUuid().toString();
            for (BluetoothGattCharacteristic characteristic : listCharcteristic) {
              if (characteristic.getUuid().toString().toLowerCase().contains("ff02")) {
                temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              } else if (characteristic.getUuid().toString().contains("ff01")) {
                temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
              }
            }
            return temUuidBean;
          }
        }
      }
      if (ff00Enabled ) {
        if(service.getUuid().toString().toLowerCase().contains("ff00")) {
          List<BluetoothGattCharacteristic> listCharcteristic = service.getCharacteristics();

          // Example: with fourCharacteristicsEnabled on, an "ff00" service with four
          // characteristics gets HnyxParser. With three or five characteristics, or with the flag
          // off, it gets NewJbdProtocol. Both cases then look up "ff02" for write and "ff01" for
          // notify.
          if (fourCharacteristicsEnabled && listCharcteristic.size() == 4) {
            // 含 4 个特征值的设备
            BleController.bindProtocol(new HnyxParser());
            temUuidBean.serviceUUID = service.getUuid().toString();
            for (BluetoothGattCharacteristic characteristic : listCharcteristic) {
              if (characteristic.getUuid().toString().toLowerCase().contains("ff02")) {
                temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              } else if (characteristic.getUuid().toString().contains("ff01")) {
                temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
              }
            }
            return temUuidBean;
          } else {
            BleController.bindProtocol(new NewJbdProtocol());
            temUuidBean.serviceUUID = service.getUuid().toString();
            for (BluetoothGattCharacteristic characteristic : listCharcteristic) {
              if (characteristic.getUuid().toString().toLowerCase().contains("ff02")) {
                temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              } else if (characteristic.getUuid().toString().contains("ff01")) {
                temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
              }
            }
            return temUuidBean;

          }
        } else if (!TextUtils.isEmpty(customServiceUuid) &&
                !TextUtils.isEmpty(customNotifyUuid) &&
                !TextUtils.isEmpty(customWriteUuid)) {
          // Under ff00Enabled, a non-"ff00" service can still match the custom fragments, and this
          // again binds JbdProtocol.
          if(service.getUuid().toString().toLowerCase().contains(customServiceUuid.toLowerCase())) {
            BleController.bindProtocol(new JbdProtocol());
            temUuidBean.serviceUUID = service.getUuid().toString();
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
              if (characteristic.getUuid().toString().toLowerCase().contains(customWriteUuid.toLowerCase())) {
                temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              } else if (characteristic.getUuid().toString().contains(customNotifyUuid.toLowerCase())) {
                temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
              }
            }
            return temUuidBean;
          }
        }
      }
      // Either flag enters this block, but the bound protocol depends on both. ffe0Enabled with
      // exactly two characteristics gives AxProtocol; otherwise ffe4Enabled gives TbProtocol. With
      // ffe0Enabled alone and a count other than two, the service is left to the later checks.
      if (ffe0Enabled||ffe4Enabled) {
        if (service.getUuid().toString().toLowerCase().contains("ffe0") && (ffe4Enabled || service.getCharacteristics().size() == 2)) {
          temUuidBean.serviceUUID = service.getUuid().toString();
          List<BluetoothGattCharacteristic> listCharcteristic = service.getCharacteristics();
          if (ffe0Enabled && listCharcteristic.size() == 2) {
            BleController.bindProtocol(new AxProtocol());
          } else {
            BleController.bindProtocol(new TbProtocol());
          }
          for (BluetoothGattCharacteristic characteristic : listCharcteristic) {
            // One characteristic carries both directions. With both flags on, characteristics
            // containing "ffe1" and "ffe4" both qualify, and the later one in the list ends up in
            // both fields. With ffe4Enabled alone, an "ffe1" characteristic is ignored.
            if ((ffe0Enabled && characteristic.getUuid().toString().toLowerCase().contains("ffe1")) || (ffe4Enabled && characteristic.getUuid().toString().toLowerCase().contains("ffe4"))) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        }
      }

      // Example: a "0000fff0-..." service with characteristics fff1 through fff6 gives write fff6
      // and notify fff4 under SmtkProtocol.
      if (fff0Enabled) {
        if (service.getUuid().toString().toLowerCase().contains("fff0")) {
          BleController.bindProtocol(new SmtkProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();
          List<BluetoothGattCharacteristic> listCharcteristic = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : listCharcteristic) {
            if (characteristic.getUuid().toString().toLowerCase().contains("fff6")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
            } else if (characteristic.getUuid().toString().contains("fff4")) {
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        }
      }
      if (fff0FallbackEnabled) {

        // FmtProtocol covers two service shapes. One is "fff0", with separate notify ("fff1") and
        // write ("fff2") characteristics. The other is "ffe0", with one "ffe1" characteristic for
        // both.
        if (service.getUuid().toString().toLowerCase().contains("fff0")) {
          BleController.bindProtocol(new FmtProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();
          List<BluetoothGattCharacteristic> characteristicListall = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : characteristicListall) {
            if (characteristic.getUuid().toString().toLowerCase().contains("fff1")) {
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            } else if (characteristic.getUuid().toString().contains("fff2")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        } else if (service.getUuid().toString().toLowerCase().contains("ffe0")) {
          BleController.bindProtocol(new FmtProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();
          List<BluetoothGattCharacteristic> characteristicListall = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : characteristicListall) {
            if (characteristic.getUuid().toString().toLowerCase().contains("ffe1")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        }
      }
      // An "ffe0" service reaches this only when the ffe0/ffe4 block and fff0FallbackEnabled did
      // not claim it. Several later flags also test "ffe0", and the first enabled one in file
      // order decides the protocol.
      if (ffe0SecondaryEnabled) {
        if (service.getUuid().toString().toLowerCase().contains("ffe0")) {
          BleController.bindProtocol(new BatteryDataParser());

          temUuidBean.serviceUUID = service.getUuid().toString();
          List<BluetoothGattCharacteristic> characteristicListall = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : characteristicListall) {
            if (characteristic.getUuid().toString().toLowerCase().contains("ffe1")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        }
      }

      // Covers several service shapes under one MultiServiceProtocol. The else-if order matters
      // only for a UUID string containing more than one fragment, since each service is tested on
      // its own. The "ff00" case here is reached only when useGenericMatching and ff00Enabled are
      // off, because both return for every "ff00" service.
      if (ff7dEnabled) {

        if (service.getUuid().toString().toLowerCase().contains("ff00")) { //经典JBD协议的FF00
          BleController.bindProtocol(new MultiServiceProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();

          List<BluetoothGattCharacteristic> listCharcteristic = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : listCharcteristic) {
            if (characteristic.getUuid().toString().toLowerCase().contains("ff02")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
            } else if (characteristic.getUuid().toString().contains("ff01")) {
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        } else if (service.getUuid().toString().toLowerCase().contains("ffe0")) {
          BleController.bindProtocol(new MultiServiceProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();

          List<BluetoothGattCharacteristic> listCharcteristic = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : listCharcteristic) {
            if (characteristic.getUuid().toString().toLowerCase().contains("ffe1")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }

          // Logs the bean only for the "ffe0" shape; the other shapes of this block return without
          // logging.
          DebugLog.log("UUIDBean11===>"+temUuidBean.toString());
          return temUuidBean;
        } else if (service.getUuid().toString().toLowerCase().contains("ff12")) {
          BleController.bindProtocol(new MultiServiceProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();
          List<BluetoothGattCharacteristic> listCharcteristic = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : listCharcteristic) {
            if (characteristic.getUuid().toString().toLowerCase().contains("ff02")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
            } else if (characteristic.getUuid().toString().contains("ff01")) {
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        } else if (service.getUuid().toString().toLowerCase().contains("ff7d")) {
          BleController.bindProtocol(new MultiServiceProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();

          List<BluetoothGattCharacteristic> listCharcteristic = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : listCharcteristic) {
            if (characteristic.getUuid().toString().toLowerCase().contains("8841")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
            } else if (characteristic.getUuid().toString().contains("1e4d")) {
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        } else if (service.getUuid().toString().toLowerCase().contains("00001000")) {
          BleController.bindProtocol(new MultiServiceProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();

          List<BluetoothGattCharacteristic> listCharcteristic = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : listCharcteristic) {
            if (characteristic.getUuid().toString().toLowerCase().contains("00001001")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
            } else if (characteristic.getUuid().toString().contains("00001002")) {
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        }else if (!TextUtils.isEmpty(customServiceUuid) &&
                !TextUtils.isEmpty(customNotifyUuid) &&
                !TextUtils.isEmpty(customWriteUuid)) {
          // A service that matched none of the fixed fragments gets this last chance under
          // MultiServiceProtocol, but only when all three custom fragments are set.
          if (service.getUuid().toString().toLowerCase().contains(customServiceUuid.toLowerCase())) {
            BleController.bindProtocol(new MultiServiceProtocol());
            temUuidBean.serviceUUID = service.getUuid().toString();
            List<BluetoothGattCharacteristic> listCharcteristic = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : listCharcteristic) {
              if (characteristic.getUuid().toString().toLowerCase().contains(customWriteUuid.toLowerCase())) {
                temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              } else if (characteristic.getUuid().toString().contains(customNotifyUuid.toLowerCase())) {
                temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
              }
            }
            // This is the one branch that returns only when UUIDBean.isEmpty reports the bean
            // non-empty. Otherwise the loop continues with MultiServiceProtocol already bound and
            // the just-written fields still in the shared bean. A later match then calls
            // bindProtocol again and overwrites the fields it assigns; if nothing else matches,
            // null is returned.
            if(!temUuidBean.isEmpty()) {
              return temUuidBean;
            }

          }
        }
      }


      // Checked before nordicServiceEnabled, so with both on, a "6e400001" service gets
      // JhProtocol.
      if(nordicUartEnabled){
        if (service.getUuid().toString().toLowerCase().contains("6e400001")) {
          BleController.bindProtocol(new JhProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();
          List<BluetoothGattCharacteristic> characteristicListall = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : characteristicListall) {
            if (characteristic.getUuid().toString().toLowerCase().contains("6e400002")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
            } else if (characteristic.getUuid().toString().contains("6e400003")) {
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            } else if (characteristic.getUuid().toString().contains("6e400004")) {
              temUuidBean.changeNameWriteCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        }
      }

      // Either flag gives the same DlProtocol handling. A "fff0" service reaches it only when
      // fff0Enabled and fff0FallbackEnabled are off, since both return for "fff0".
      if(fff2AltEnabled||fff2Enabled){
          if (service.getUuid().toString().toLowerCase().contains("fff0")) {

            BleController.bindProtocol(new DlProtocol());
            temUuidBean.serviceUUID = service.getUuid().toString();
            List<BluetoothGattCharacteristic> characteristicListall = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristicListall) {
              if (characteristic.getUuid().toString().toLowerCase().contains("fff2")) {
                temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              } else if (characteristic.getUuid().toString().contains("fff1")) {
                temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
              }
            }
            return temUuidBean;
          }
      }

      if(nordicServiceEnabled){
        if (service.getUuid().toString().toLowerCase().contains("6e400001")) {
          BleController.bindProtocol(new TbProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();
          List<BluetoothGattCharacteristic> characteristicListall = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : characteristicListall) {
            if (characteristic.getUuid().toString().toLowerCase().contains("6e400002")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
            } else if (characteristic.getUuid().toString().contains("6e400003")) {
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        }else  if (service.getUuid().toString().toLowerCase().contains("ff00")) {
          BleController.bindProtocol(new TbProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();
          List<BluetoothGattCharacteristic> characteristicListall = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : characteristicListall) {
            if (characteristic.getUuid().toString().toLowerCase().contains("ff01")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          return temUuidBean;
        }
      }
      if(ffe0ShortEnabled){

        if (service.getUuid().toString().toLowerCase().contains("ffe0")) {
          BleController.bindProtocol(new LbProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();
          // 遍历特征值集合
          List<BluetoothGattCharacteristic> characteristicListall = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : characteristicListall) {
            if (characteristic.getUuid().toString().toLowerCase().contains("ffe1")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          // UUID 不完整时重置连接
          if(TextUtils.isEmpty(temUuidBean.getServiceUUID())||TextUtils.isEmpty(temUuidBean.getNotifyCharaUUID())||TextUtils.isEmpty(temUuidBean.getWriteCharaUUID())){
            // The reset is requested, but the incomplete bean is still returned below, so the
            // caller receives it after the reset is triggered. Example: an "ffe0" service without
            // an "ffe1" characteristic yields a serviceUUID but no write or notify UUID.
            BleController.resetConnection();
          }
          DebugLog.log("UUIDBean11===>"+temUuidBean.toString());
          return temUuidBean;
        }
      }

      // Same "ffe0"/"ffe1" shape as ffe0ShortEnabled, but bound to BatteryProtocolParser.
      // ffe0ShortEnabled is tested first and returns for every "ffe0" service, so this is reached
      // only with that flag off.
      if(ffe0AltEnabled){//这个地方同一类型UUID不同的协议

        if (service.getUuid().toString().toLowerCase().contains("ffe0") ) {

          BleController.bindProtocol(new BatteryProtocolParser());
          temUuidBean.serviceUUID = service.getUuid().toString();
          // 遍历特征值集合
          List<BluetoothGattCharacteristic> characteristicListall = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : characteristicListall) {

           if (characteristic.getUuid().toString().toLowerCase().contains("ffe1")) {
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
            }
          }

          // As above, a missing characteristic triggers resetConnection, yet the bean is still
          // returned.
          if(TextUtils.isEmpty(temUuidBean.getServiceUUID())||TextUtils.isEmpty(temUuidBean.getNotifyCharaUUID())||TextUtils.isEmpty(temUuidBean.getWriteCharaUUID())){
            BleController.resetConnection();
          }
          DebugLog.log("UUIDBean11===>"+temUuidBean.toString());
          return temUuidBean;
        }
      }
      if(fffaAltEnabled){
        if (service.getUuid().toString().toLowerCase().contains("fffa")) {
          BleController.bindProtocol(new BlueCatParser());
          temUuidBean.serviceUUID = service.getUuid().toString();
          // 遍历特征值集合
          List<BluetoothGattCharacteristic> characteristicListall = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : characteristicListall) {
            if (characteristic.getUuid().toString().toLowerCase().contains("fffb")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
            } else if(characteristic.getUuid().toString().contains("fffc")){
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          // serviceUUID is always set by this point, so this test in effect checks that both
          // "fffb" and "fffc" were found.
          if(TextUtils.isEmpty(temUuidBean.getServiceUUID())||TextUtils.isEmpty(temUuidBean.getNotifyCharaUUID())||TextUtils.isEmpty(temUuidBean.getWriteCharaUUID())){
            BleController.resetConnection();
          }
          DebugLog.log("UUIDBean11===>"+temUuidBean.toString());
          return temUuidBean;
        }
      }

      // The last "ffe0" user; it runs only when every earlier "ffe0" block passed the service
      // over.
      if(ffe0ThirdEnabled){

        if (service.getUuid().toString().toLowerCase().contains("ffe0")) {
          BleController.bindProtocol(new MyBatteryProtocol());
          temUuidBean.serviceUUID = service.getUuid().toString();
          // 遍历特征值集合
          List<BluetoothGattCharacteristic> characteristicListall = service.getCharacteristics();
          for (BluetoothGattCharacteristic characteristic : characteristicListall) {
            if (characteristic.getUuid().toString().toLowerCase().contains("ffe1")) {
              temUuidBean.writeCharaUUID = characteristic.getUuid().toString();
              temUuidBean.notifyCharaUUID = characteristic.getUuid().toString();
            }
          }
          if(TextUtils.isEmpty(temUuidBean.getServiceUUID())||TextUtils.isEmpty(temUuidBean.getNotifyCharaUUID())||TextUtils.isEmpty(temUuidBean.getWriteCharaUUID())){
            BleController.resetConnection();
          }
          return temUuidBean;
        }

      }


    }
    // Reached when no service matched. This includes a GATT reporting no services,
    // useGenericMatching false with every flag off, or the ff7d custom branch leaving an empty
    // bean with nothing else matching.
    return null;
  }
  /**
   * Binds a protocol by device-name suffix. The trimmed name's last two characters pick the
   * branch, and the first reported service whose UUID contains that branch's fragment is used. The
   * name must be non-null, since trim is called on it. Example: "BMS-03 " trims to "BMS-03" and
   * takes the ffe0/BatteryDataParser branch, while "BMS-05" falls to the last branch, which
   * accepts only "ff00". The flags of this class are not consulted.
   */
  public static UUIDBean findUuidBeanBySuffix(String currentBluetoothName, BluetoothGatt currentGatt) {

    loadUuidConfig();

    // A fresh bean per call; every branch returns right after filling it.
    UUIDBean u = new UUIDBean();

    for (BluetoothGattService service : currentGatt.getServices()) {

      // ================= 名称后缀 01 =================
      if (currentBluetoothName.trim().endsWith("01")) {
        DebugLog.log("GOLD -- 青禾 --> " + currentBluetoothName);

        if (service.getUuid().toString().toLowerCase().contains("fff0")) {

          BleController.bindProtocol(new Gold01Protocol());

          u.serviceUUID = service.getUuid().toString();

          for (BluetoothGattCharacteristic c : service.getCharacteristics()) {

            if (c.getUuid().toString().toLowerCase().contains("fff2")) {
              u.writeCharaUUID = c.getUuid().toString();
            } else if (c.getUuid().toString().contains("fff1")) {
              u.notifyCharaUUID = c.getUuid().toString();
            }
          }

          return u;

        } else if (service.getUuid().toString().toLowerCase().contains("400001")) {

          BleController.bindProtocol(new Gold01Protocol());

          u.serviceUUID = service.getUuid().toString();

          for (BluetoothGattCharacteristic c : service.getCharacteristics()) {

            if (c.getUuid().toString().toLowerCase().contains("400002")) {
              u.writeCharaUUID = c.getUuid().toString();
            } else if (c.getUuid().toString().contains("400003")) {
              u.notifyCharaUUID = c.getUuid().toString();
            }
          }

          return u;
        }
      }

      // ================= 名称后缀 02 =================
      else if (currentBluetoothName.trim().endsWith("02")) {

        DebugLog.log("GOLD -- 蓝岸 --> " + currentBluetoothName);

        // Suffix 02 accepts only "fff0". Other services are skipped, and if none remain, null is
        // returned.
        if (service.getUuid().toString().toLowerCase().contains("fff0")) {

          BleController.bindProtocol(new DlProtocol());

          u.serviceUUID = service.getUuid().toString();

          for (BluetoothGattCharacteristic c : service.getCharacteristics()) {

            if (c.getUuid().toString().toLowerCase().contains("fff2")) {
              u.writeCharaUUID = c.getUuid().toString();
            } else if (c.getUuid().toString().contains("fff1")) {
              u.notifyCharaUUID = c.getUuid().toString();
            }
          }

          return u;
        }

      }
      else if (currentBluetoothName.trim().endsWith("03")) {

        DebugLog.log("GOLD -- 云帆 -0-> " + currentBluetoothName
                + " -- " + service.getUuid().toString()
                + " -ffe0- " + service.getUuid().toString().toLowerCase().contains("ffe0"));

        // Each tested service and characteristic is logged, and the resulting bean is logged
        // before the return.
        if (service.getUuid().toString().toLowerCase().contains("ffe0")) {

          BleController.bindProtocol(new BatteryDataParser());

          u.serviceUUID = service.getUuid().toString();

          for (BluetoothGattCharacteristic c : service.getCharacteristics()) {

            DebugLog.log("GOLD -- 云帆 -1-> " + c.getUuid().toString()
                    + " -ffe1- " + c.getUuid().toString().toLowerCase().contains("ffe1"));

            if (c.getUuid().toString().toLowerCase().contains("ffe1")) {
              u.writeCharaUUID = c.getUuid().toString();
              u.notifyCharaUUID = c.getUuid().toString();
            }
          }

          DebugLog.log("GOLD -- 云帆 --> uuidBean --> " + u.toString());

          return u;
        }
      }
      else if (currentBluetoothName.trim().endsWith("04")) {

        DebugLog.log("GOLD -- 远川 --> " + currentBluetoothName);

        // The fragments are tried in the order ffe0, ff00, ff7d, ff12, 00001000. Since the loop is
        // over services, the first listed service matching any of them is used.
        if (service.getUuid().toString().toLowerCase().contains("ffe0")) {

          BleController.bindProtocol(new MultiServiceProtocol());

          u.serviceUUID = service.getUuid().toString();

          for (BluetoothGattCharacteristic c : service.getCharacteristics()) {

            if (c.getUuid().toString().toLowerCase().contains("ffe1")) {
              u.writeCharaUUID = c.getUuid().toString();
              u.notifyCharaUUID = c.getUuid().toString();
            }
          }

          return u;
        }
        else if (service.getUuid().toString().toLowerCase().contains("ff00")) {

          BleController.bindProtocol(new MultiServiceProtocol());

          u.serviceUUID = service.getUuid().toString();

          for (BluetoothGattCharacteristic c : service.getCharacteristics()) {

            if (c.getUuid().toString().toLowerCase().contains("ff02")) {
              u.writeCharaUUID = c.getUuid().toString();
            } else if (c.getUuid().toString().contains("ff01")) {
              u.notifyCharaUUID = c.getUuid().toString();
            }
          }

          return u;
        }
        else if (service.getUuid().toString().toLowerCase().contains("ff7d")) {

          BleController.bindProtocol(new MultiServiceProtocol());

          u.serviceUUID = service.getUuid().toString();

          for (BluetoothGattCharacteristic c : service.getCharacteristics()) {

            if (c.getUuid().toString().toLowerCase().contains("8841")) {
              u.writeCharaUUID = c.getUuid().toString();
            } else if (c.getUuid().toString().contains("1e4d")) {
              u.notifyCharaUUID = c.getUuid().toString();
            }
          }

          return u;
        }
        else if (service.getUuid().toString().toLowerCase().contains("ff12")) {

          BleController.bindProtocol(new MultiServiceProtocol());

          u.serviceUUID = service.getUuid().toString();

          for (BluetoothGattCharacteristic c : service.getCharacteristics()) {

            if (c.getUuid().toString().toLowerCase().contains("ff02")) {
              u.writeCharaUUID = c.getUuid().toString();
            } else if (c.getUuid().toString().contains("ff01")) {
              u.notifyCharaUUID = c.getUuid().toString();
            }
          }

          return u;
        }
        else if (service.getUuid().toString().toLowerCase().contains("00001000")) {

          BleController.bindProtocol(new MultiServiceProtocol());

          u.serviceUUID = service.getUuid().toString();

          for (BluetoothGattCharacteristic c : service.getCharacteristics()) {

            // The characteristic fragments here are "1001" and "1002", shorter than the
            // "00001001"/"00001002" used in findUuidBean, so more characteristic UUIDs qualify.
            if (c.getUuid().toString().toLowerCase().contains("1001")) {
              u.writeCharaUUID = c.getUuid().toString();
            } else if (c.getUuid().toString().contains("1002")) {
              u.notifyCharaUUID = c.getUuid().toString();
            }
          }

          return u;
        }

      }
      else {

        // Any name not ending in 01 to 04, such as one ending in "05" or with no digits, lands
        // here.
        DebugLog.log("GOLD -- 明桥 --> " + currentBluetoothName);

        if (service.getUuid().toString().toLowerCase().contains("ff00")) {

          BleController.bindProtocol(new NewJbdProtocol());

          u.serviceUUID = service.getUuid().toString();

          for (BluetoothGattCharacteristic c : service.getCharacteristics()) {

            if (c.getUuid().toString().toLowerCase().contains("ff02")) {
              u.writeCharaUUID = c.getUuid().toString();
            } else if (c.getUuid().toString().contains("ff01")) {
              u.notifyCharaUUID = c.getUuid().toString();
            }
          }

          return u;
        }
      }

    }

    // Null when no service matched the branch chosen by the name.
    return null;
  }


  /**
   * Process-wide state with no other effect in this class; setUserNewState logs each change.
   */
  public static boolean userNewState = false;

  public static boolean getUserNewState() {
    return userNewState;
  }

  /**
   * 设置是否使用新模式。
   *
   * @param userNewState 新的状态值
   */
  public static void setUserNewState(boolean userNewState) {
    AppLog.log("OTA-->设置模式==>setUserNewState  ==> " + userNewState);

    // Class-qualified because the parameter shadows the static field; without it, the assignment
    // would only change the parameter.
    BleUuidSelector.userNewState = userNewState;
  }

}
