/*
 * Routes events over one greenrobot EventBus per event class. register creates the bus for a class
 * on demand and subscribes the observer to it. unregister and post only look buses up, so an event
 * whose class nobody registered for is logged and dropped. post first checks that the event's
 * direct parent is named BaseEvent, then hands delivery to the main thread after a short delay.
 * The router is one lazily created instance, and release drops it together with its map.
 */
package com.draletro.core.bus;

import android.os.Handler;
import android.os.Looper;

import com.draletro.core.log.LightLogger;
import com.draletro.core.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EventBusManager implements EventRouter {
    public static String TAG = "l";

    private static EventRouter instance;

    /**
     * Keyed by exact event class, so subclasses of a keyed class are not routed to that class's
     * bus.
     */
    Map<Class<?>, EventBus> busMap = new HashMap<>();

    public static EventRouter getInstance() {
        if (instance == null) {
            instance = new EventBusManager();
            LightLogger.log(9, TAG, "API-> createInstance");
        }
        return instance;
    }

    /**
     * Subscribers are not unregistered here; the next getInstance starts with an empty map, so
     * every observer must register again.
     */
    public static void release() {
        if (instance != null) {
            LightLogger.log(9, TAG, "API-> releaseInstance");
            instance = null;
        }
    }

    EventBus getOrCreateBus(Class<?> targetClass) {
        if (!busMap.containsKey(targetClass)) {
            busMap.put(targetClass, new EventBus());
        }
        return busMap.get(targetClass);
    }

    @Override
    public void unregister(final Class<?> cls, final Object subscriber) {
        EventBus bus = findBus(cls);
        if (bus != null) {
            try {
                bus.unregister(subscriber);
                LightLogger.log(9, TAG, "API-> unregister event " + cls.getSimpleName() + " by " + DeviceInfo.describe(subscriber));
            } catch (Exception e) {
                LightLogger.log(6, TAG, "API-> unregister event " + cls.getSimpleName() + " by " + DeviceInfo.describe(subscriber) + ",exception:" + e.getMessage());
            }
        }
    }

    @Override
    public void post(final Object event) {
        // A null event throws NullPointerException inside the validity check.
        if (!isValidEvent(event)) {
            LightLogger.log(6, TAG, "the event posting is not valid event:" + event.getClass().getName());
            return;
        }
        // 延迟了5ms
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bus is looked up at delivery time, so an observer registered during the
                // delay still receives this event.
                EventBus bus = findBus(event.getClass());
                if (bus != null) {
                    if (((BaseEvent) event).logEnabled) {
                        LightLogger.log(9, TAG, "API-> post event " + event.getClass().getSimpleName());
                    }
                    try {
                        bus.post(event);
                    } catch (Exception e) {
                        LightLogger.log(6, TAG, "API-> post event " + event.getClass().getSimpleName() + ",exception:" + e.getMessage());
                    }
                } else {
                    LightLogger.log(6, TAG, "API-> post event " + event.getClass().getSimpleName() + ", but no subscriber!!!");
                }
            }
        }, 5);
    }

    EventBus findBus(Class<?> targetClass) {
        if (busMap.containsKey(targetClass)) {
            return busMap.get(targetClass);
        }
        return null;
    }

    @Override
    public void register(Class<?> cls, Object observer) {
        try {
            EventBus instance = getOrCreateBus(cls);
            // greenrobot EventBus rejects registering the same observer twice, so this check makes
            // repeat registrations silent no-ops.
            if (!instance.isRegistered(observer)) {
                instance.register(observer);
                LightLogger.log(9, TAG, "API-> register event " + cls.getSimpleName() + " by " + DeviceInfo.describe(observer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LightLogger.log(6, TAG, "API-> register event " + cls.getSimpleName() + " by " + DeviceInfo.describe(observer) + ",exception:" + e.getMessage());
        }
    }

    boolean isValidEvent(Object event) {
        Class<?> superClass = event.getClass().getSuperclass();
        // Compares simple names only, so only direct subclasses pass. BaseEvent itself, whose
        // parent is Object, and grandchild classes are rejected.
        return (superClass != null) && (superClass.getSimpleName().equals(BaseEvent.class.getSimpleName()));
    }
}
