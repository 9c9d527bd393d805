/*
 * Wraps the default EventBus instance: posting delivers the event to subscribers registered for
 * its type, and registration changes are guarded, so the same call made twice in a row does
 * nothing the second time.
 */
package app.util;

import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.EventMessageList;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void postEvent(EventMessageList data) {
        EventBus.getDefault().post(data);
    }

    public static void postEvent(EventMessage data) {
        EventBus.getDefault().post(data);
    }

    public static void registerSubscriber(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        // Registers only when not yet registered. unregisterSubscriber unregisters only when
        // registered.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void unregisterSubscriber(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }
}
