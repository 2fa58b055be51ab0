package com.weldemex.kuozhi.core;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ESEventBusIndexTest {
    @Test
    public void everyIndexedClassRegistersOnTheAppsDefaultBus() throws Exception {
        Field index = ESEventBusIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
        index.setAccessible(true);
        // Without the index none of these classes has a subscriber method, so register would throw.
        for (Class<?> type : ((Map<Class<?>, ?>) index.get(null)).keySet()) {
            Object subscriber = type.getDeclaredConstructor().newInstance();
            EventBus.getDefault().register(subscriber);
            assertTrue(EventBus.getDefault().isRegistered(subscriber));
        }
    }
}
