/*
 * Contract for class-keyed event registration, removal and posting, implemented by
 * EventBusManager.
 */
package com.draletro.core.bus;

public interface EventRouter {
    void register(Class<?> cls, Object observer);

    void unregister(Class<?> cls, Object observer);

    void post(Object object);
}
