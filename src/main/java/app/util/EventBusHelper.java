package app.util;

import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.EventMessageList;

import n3.c_2;

public class EventBusHelper {
    public static void postEvent(EventMessageList data) {
        c_2.c().l(data);
    }

    public static void postEvent(EventMessage data) {
        c_2.c().l(data);
    }

    public static void registerSubscriber(Object subscriber) {
        c_2 eventBus = c_2.c();
        // Calls p only when j returns false. unregisterSubscriber calls r only when j returns
        // true.
        if (!eventBus.j(subscriber)) {
            eventBus.p(subscriber);
        }
    }

    public static void unregisterSubscriber(Object subscriber) {
        c_2 eventBus = c_2.c();
        if (eventBus.j(subscriber)) {
            eventBus.r(subscriber);
        }
    }
}
