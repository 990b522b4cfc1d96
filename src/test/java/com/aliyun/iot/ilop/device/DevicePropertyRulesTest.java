/*
 * Builds a CommonMarsDevice directly, feeds it JSON reports through updateProperties, and checks
 * how the attach-mode property keeps what is shown apart from what was reported. After a local
 * choice, getShowState keeps that choice while reports only change getState. A report with a
 * different run state clears the choice.
 */
package com.aliyun.iot.ilop.device;

import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * What a device object shows while the user's choice is on its way: a setting the user just made
 * stays shown over the device's reports until the device's run state changes, which clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePropertyRulesTest {
    private CommonMarsDevice device;
    private ParaAttachModeImpl attach;

    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    @Before
    public void aDeviceThatReportedItsState() {
        device = new CommonMarsDevice(RuntimeEnvironment.getApplication(), "iot-rules");
        // The first report sets run state 0 and attach mode 1. The local choice 4 is then made
        // against that run state.
        device.updateProperties(json("{\"DataRunState\":{\"value\":0},\"ParaAttachMode\":{\"value\":1}}"));
        attach = (ParaAttachModeImpl) device.getParamImpl("ParaAttachMode");
        attach.setLocalState(4);
    }

    @Test
    public void theUsersChoiceStaysShownOverReportsWhileTheRunStateHolds() {
        device.updateProperties(json("{\"ParaAttachMode\":{\"value\":2}}"));
        // Run state 0 again is no change, so the shown value stays the local 4 while the reported
        // value is 2.
        device.updateProperties(json("{\"DataRunState\":{\"value\":0}}"));

        assertEquals(Integer.valueOf(4), attach.getShowState());
        assertEquals(Integer.valueOf(2), attach.getState());
    }

    @Test
    public void aRunStateChangeDropsTheChoiceAndShowsTheDevicesValue() {
        device.updateProperties(json("{\"ParaAttachMode\":{\"value\":2}}"));
        // The run state moves from 0 to 2, which drops the local 4, so the shown value becomes the
        // device's 2.
        device.updateProperties(json("{\"DataRunState\":{\"value\":2}}"));

        assertEquals(Integer.valueOf(2), attach.getShowState());
    }
}
