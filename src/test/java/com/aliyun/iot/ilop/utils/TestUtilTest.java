/*
 * Adds TestUtil's two listeners to the BindDeviceHelper singleton and removes them again. It then
 * reads the helper's private devicesChangeListener list by reflection to check that neither
 * listener is still in it.
 */
package com.aliyun.iot.ilop.utils;

import android.app.Application;

import com.aliyun.iot.ilop.helper.BindDeviceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertFalse;

/** The bind-device stress helper's listener steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestUtilTest {

    @Test
    public void removelistenerTakesTheSharedListenersOff() throws Exception {
        TestUtil.Companion.addlistener();
        TestUtil.Companion.removelistener();
        // The list is private, so it is reached by reflection; the test breaks if the field is
        // renamed or stops being a List.
        Field field = BindDeviceHelper.class.getDeclaredField("devicesChangeListener");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(BindDeviceHelper.get());
        assertFalse(listeners.contains(TestUtil.Companion.getListener1()));
        assertFalse(listeners.contains(TestUtil.Companion.getListener2()));
    }
}
