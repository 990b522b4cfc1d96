package com.aliyun.iot.ilop.template.templatenew.integratestove.video;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.template.templatenew.NewTemplateDeviceActivity;
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.SingleWorkStateWithVideoBlackCell;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The oven camera of a stove on the new page (its panel from the app's API): the oven's work-state cell shows the
 * video entry to the stove's owner, which opens the camera page for the stove.
 */
@RunWith(RobolectricTestRunner.class)
public class OvenCameraTest {
    // a product that no other test opens: the page keeps each product's panel for the process
    private static final String PK = DeviceInfoEnum.T70BC02.getProductKey();
    private static final String PANEL = "[{\\\"type\\\":\\\"container-oneColumn\\\",\\\"items\\\":[{\\\"type\\\":"
            + "\\\"HXR_WORKSTATE_BALL_SINGLE_WITH_VIDEO\\\",\\\"params\\\":{\\\"workStateKey\\\":\\\"LStOvState\\\","
            + "\\\"isVideoRecordSupport\\\":true}}]}]";
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        host = DeviceHost.withBound(PK);
        CacheUtils.APP.put(PK + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"T70BC02\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"T70BC02\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":1,"
                + "\"isUnitNew\":1,\"cabinetType\":1,\"panelJsonFront\":\"" + PANEL + "\"}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    @Test
    public void theOvensVideoEntryOpensTheCameraPageForTheStove() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"LStOvState\":0,\"StOvVideoSwitch\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        Intent pageIntent = new Intent(host.app, NewTemplateDeviceActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        NewTemplateDeviceActivity page = Screen.launch(NewTemplateDeviceActivity.class, pageIntent);
        RecyclerView list = page.findViewById(R.id.main_view);
        SingleWorkStateWithVideoBlackCell[] cell = new SingleWorkStateWithVideoBlackCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, SingleWorkStateWithVideoBlackCell.class)) != null);
        assertNotNull("the panel's oven cell is on the page", cell[0]);
        View entry = cell[0].findViewById(R.id.video_record_view);
        Idle.until(() -> entry.getVisibility() == View.VISIBLE);
        assertEquals("the owner sees the video entry", View.VISIBLE, entry.getVisibility());

        entry.findViewById(R.id.record_view).performClick();
        Intent next = host.nextStarted();
        assertNotNull("the camera page was asked for", next);
        assertEquals(VideoRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("for this stove", host.device.iotId, next.getExtras().getString("iotId"));
    }
}
