package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate;

import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.device.CommonMarsDevice;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The stove's side warning cell: an open oven door shows the door-open frame, a closed one hides it, and both leave the lack-water frame
 * as the error code set it.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningStateLSideCellTest {

    @Test
    public void anOpenDoorShowsTheDoorFrameAndKeepsTheWaterWarning() {
        CommonMarsDevice device = new CommonMarsDevice(RuntimeEnvironment.getApplication(), "iot-lside");
        // Error code 3 (bit value 4) is the lack of water.
        device.updateProperties(JsonParser.parseString(
                "{\"ErrorCode\":{\"value\":4},\"LStOvDoorState\":{\"value\":0},\"RStOvDoorState\":{\"value\":0}}")
                .getAsJsonObject());
        WarningStateLSideCell cell = new WarningStateLSideCell(RuntimeEnvironment.getApplication());
        cell.postBindView(device);

        device.updateProperties(JsonParser.parseString("{\"LStOvDoorState\":{\"value\":1}}").getAsJsonObject());

        assertEquals(View.VISIBLE, cell.findViewById(R.id.fl_door_open).getVisibility());
        assertEquals("左腔门未关", ((TextView) cell.findViewById(R.id.tv_door_state)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.fl_lack_water).getVisibility());

        device.updateProperties(JsonParser.parseString("{\"LStOvDoorState\":{\"value\":0}}").getAsJsonObject());

        assertEquals(View.GONE, cell.findViewById(R.id.fl_door_open).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.fl_lack_water).getVisibility());
    }
}
