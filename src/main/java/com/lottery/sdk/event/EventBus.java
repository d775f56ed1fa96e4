/*
 * Delivers events by reflection. Subscribers are kept in a copy-on-write list, and post scans each
 * subscriber's public methods for an onEvent with one parameter that accepts the event.
 */
package com.lottery.sdk.event;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus: post hands the event, on the posting thread, to each registered
 * subscriber's public onEvent(T) methods whose parameter type accepts it.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final CopyOnWriteArrayList<Object> mSubscribers = new CopyOnWriteArrayList<Object>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        // Registering the same object twice is ignored, so it is called once per matching method.
        mSubscribers.addIfAbsent(subscriber);
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(Object event) {
        // Iterates a snapshot of the list, so registering or unregistering during delivery does
        // not disturb the post in progress.
        for (Object subscriber : mSubscribers) {
            for (Method m : subscriber.getClass().getMethods()) {
                // A subscriber with both onEvent(Object) and onEvent(String) receives a String
                // event in both methods.
                if (m.getName().equals("onEvent") && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(subscriber, event);
                    } catch (Exception e) {
                        // A failing handler aborts the post, so later subscribers do not receive
                        // this event.
                        throw new RuntimeException("onEvent of " + subscriber + " failed", e);
                    }
                }
            }
        }
    }
}
