/*
 * Checks EventBus wiring under Robolectric. Each class in ESEventBusIndex's SUBSCRIBER_INDEX map
 * must be constructible and register on the default bus. DiscussDetailActivity must receive a
 * sticky MessageEvent that was posted before it registered.
 */
package com.weldemex.kuozhi.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import com.weldemex.kuozhi.core.bean.event.MessageEvent;
import com.weldemex.kuozhi.core.ui.study.thread.DiscussDetailActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ESEventBusIndexTest {
    @Test
    public void everyIndexedClassRegistersOnTheAppsDefaultBus() throws Exception {
        Field index = ESEventBusIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
        // The field is private, so reflection needs setAccessible before get(null) reads the
        // static map.
        index.setAccessible(true);
        // Without the index none of these classes has a subscriber method, so register would throw.
        for (Class<?> type : ((Map<Class<?>, ?>) index.get(null)).keySet()) {
            // Each indexed class needs a no-argument constructor; otherwise this throws and the
            // test fails.
            Object subscriber = type.getDeclaredConstructor().newInstance();
            EventBus.getDefault().register(subscriber);
            assertTrue(EventBus.getDefault().isRegistered(subscriber));
        }
    }

    @Test
    public void discussDetailGetsTheMessagePostedBeforeItOpens() {
        MessageEvent event = new MessageEvent(0, "thread");
        // A one-element array, because the anonymous subclass can only capture effectively final
        // locals.
        MessageEvent[] received = new MessageEvent[1];
        // Posting before register is the point: the assertion reads received right after register,
        // so it relies on the sticky event being delivered during the register call.
        EventBus.getDefault().postSticky(event);
        EventBus.getDefault().register(new DiscussDetailActivity() {
            @Override
            public void onReceiveStickyMessage(MessageEvent message) {
                received[0] = message;
            }
        });
        // Removing the sticky event keeps it from reaching subscribers registered later on the
        // shared default bus.
        EventBus.getDefault().removeStickyEvent(event);
        assertSame(event, received[0]);
    }
}
