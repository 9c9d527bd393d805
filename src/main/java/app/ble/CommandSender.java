/*
 * Feeds fixed hex payloads into the app's event bus as if they had come from the device, wrapping
 * each one in an EventMessage tagged with a numeric event id. The static enabled flag gates all
 * three senders. It starts false, so nothing is posted until a caller sets it. sendDetailBean
 * parses and posts at once, while the other two senders schedule their posts 500 ms later on a
 * Handler. alternateFormat only changes two of the payloads that sendStatusCommands posts.
 */
package app.ble;

import android.os.Handler;

import app.util.EventBusHelper;

import com.ixreno.lib_base.bean.EventMessage;

import yep.supervolt.bean.BatteryVListBean;
import yep.supervolt.bean.DaysBean;
import yep.supervolt.bean.DetailBean;

public class CommandSender {

    /**
     * Every sender checks this first. While it is false, each method returns without parsing,
     * caching or scheduling anything.
     */
    public static boolean enabled;
    /**
     * Read when the delayed runnable runs, not when it is scheduled, so a change made during the
     * 500 ms delay still decides which payloads go out.
     */
    public static boolean alternateFormat;

    public static void sendDetailBean() {
        if (!enabled) {
            return;
        }

        String raw = "0104560001000004b000000020000008fc09c40000000000000000000000000000000000000000000000000000004b051d000000000000000000000000000000c8000000000000000000000000000000000000000000000000d1f1";
        DetailBean bean = DetailBean.get(raw);

        // A null parse result stops the method before the shared field or the event bus is
        // touched, so listeners never receive a null detail from here.
        if (bean == null) {
            return;
        }

        // Stored before posting, so code that reads BleController.lastDetail while handling event
        // 519 already sees this bean.
        BleController.lastDetail = bean;
        EventMessage<DetailBean> message = new EventMessage<>(519, bean);
        EventBusHelper.postEvent(message);
    }

    public static void sendDaysAndBatteryInfo() {
        if (!enabled) {
            return;
        }

        // The no-argument Handler binds to the calling thread's Looper. Callers must therefore be
        // on a thread that has one, and the runnable later runs on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String oneDay = "01047a00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000004355";
                // Whatever DaysBean.get returns, null included, goes straight into the message.
                // Unlike sendDetailBean, nothing is checked or cached here.
                EventMessage<DaysBean> dayMessage = new EventMessage<>(36872, DaysBean.get(oneDay));
                EventBusHelper.postEvent(dayMessage);

                String thirtyDays = "01047a00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000004355";
                EventMessage<DaysBean> daysMessage = new EventMessage<>(36873, DaysBean.get(thirtyDays));
                EventBusHelper.postEvent(daysMessage);

                String batteryInfo = "0104f00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000003e5e";
                // Three messages with ids 36872, 36873 and 36880 are posted in this order within a
                // single run of the runnable.
                EventMessage<BatteryVListBean> batteryMessage = new EventMessage<>(36880, BatteryVListBean.get(batteryInfo));
                EventBusHelper.postEvent(batteryMessage);
            }
        }, 500L);
    }

    public static void sendStatusCommands() {
        if (!enabled) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The status and parameter payloads are posted as raw strings, not parsed beans,
                // and they are the same whichever format is selected.
                String status = "0103140007002900000001000100120001000000000001da56";
                EventMessage<String> statusMessage = new EventMessage<>(32769, status);
                EventBusHelper.postEvent(statusMessage);

                String parametersPayload = "01033400030438047405b405b4055a000004ba04a600010003000002000200001600360001002000380001001b00370001002400390001eab1";
                EventMessage<String> parametersMessage = new EventMessage<>(32785, parametersPayload);
                EventBusHelper.postEvent(parametersMessage);

                // alternateFormat picks one of two sensor payloads; the event id 32787 stays the
                // same either way.
                String sensorPayload = alternateFormat
                        ? "01033a00103ff700140000038405dc042403c0064004b003e806a405a0039806900578012c03e801f40000022000000000000004b000960014003c0014e595"
                        : "01033a11023ff7001f0000038405dc042403c0064004b003e806a405a0039806900578012c03e801f40000000000000000000004b000960014003c0014e595";
                EventMessage<String> sensorMessage = new EventMessage<>(32787, sensorPayload);
                EventBusHelper.postEvent(sensorMessage);

                String extraPayload = alternateFormat
                        ? "010378000b000002000200001600360001002000380001001b003700010024003900010001028000140000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000029f1"
                        : "0103780003000002000200001600360001002000380001001b003700010024003900010001028000140000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000029f1";
                // Posted last, so listeners receive the four messages in the order 32769, 32785,
                // 32787, 32800.
                EventMessage<String> extraMessage = new EventMessage<>(32800, extraPayload);
                EventBusHelper.postEvent(extraMessage);
            }
        }, 500L);
    }
}
