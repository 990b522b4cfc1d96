package com.aliyun.iot.ilop.template.dishwasher;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.template.page.TemplateMultiTabDeviceActivity;
import com.aliyun.iot.ilop.template.page.fragment.TemplateFunctionFragment;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A D75 dishwasher, opened as the home list opens it: the multi-tab page shows the washer, fruit washer and
 * disposer tabs of its bundled layout; a quick program picked on the washer tab starts through the device
 * layer, but only once the door is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class DishwasherPageTest {
    private static final String PK = DeviceInfoEnum.D75.getProductKey();
    private DeviceHost host;

    @Before
    public void boundDishwasher() throws Exception {
        host = DeviceHost.withBound(PK);
        host.answer("model/bydn", "{\"model\":\"D75\"}");
        host.answer("getWishHistoryList", "{\"quickList\":[]}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    @Test
    public void aQuickProgramStartsTheWashOnlyWithTheDoorClosed() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"DataRunState\":0,\"DataDoorState\":1,\"SysPower\":1,\"ErrorCode\":0}"));

        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, PK, "洗碗机");
        Intent next = host.nextStarted();
        assertNotNull("a page was opened", next);
        assertEquals(TemplateMultiTabDeviceActivity.class.getName(), next.getComponent().getClassName());
        TemplateMultiTabDeviceActivity page = Screen.launch(TemplateMultiTabDeviceActivity.class, next);

        RecyclerView[] washer = new RecyclerView[1];
        Idle.until(() -> (washer[0] = washerTab(page)) != null
                && washer[0].getAdapter() != null && washer[0].getAdapter().getItemCount() > 0);
        assertNotNull("the washer tab is shown", washer[0]);
        // d75_70pro.json, washer tab: work state, steps, parts, programs, history, consumables, start
        assertEquals(7, washer[0].getAdapter().getItemCount());

        WashSoftwareHomeCell[] programs = new WashSoftwareHomeCell[1];
        Idle.until(() -> (programs[0] = Views.find(washer[0], WashSoftwareHomeCell.class)) != null);
        View quick = programs[0].findViewById(R.id.qsic1);
        WashStartWithAppointmentCell[] start = new WashStartWithAppointmentCell[1];
        Idle.until(() -> (start[0] = Views.find(washer[0], WashStartWithAppointmentCell.class)) != null);
        View startButton = start[0].findViewById(R.id.tv_right_btn);
        assertFalse("no program picked, no start", startButton.isEnabled());

        // the quick programs come with the wash history: tap the first once they are there
        Idle.until(() -> {
            quick.performClick();
            return startButton.isEnabled();
        });
        assertTrue("a picked program enables the start", startButton.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button takes one tap per half second

        // door open: the washer asks for it to be closed and sends nothing
        startButton.performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the open door is reported", shown != null && shown.isShowing());
        Idle.settle();
        assertFalse(VirtualCloud.get().properties(host.device.iotId).has("CmdWashAction"));
        shown.dismiss();

        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"DataDoorState\":0}"));
        Idle.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button takes one tap per half second
        startButton.performClick();
        Idle.until(() -> {
            try {
                return VirtualCloud.get().properties(host.device.iotId).has("CmdWashAction");
            } catch (VirtualCloud.CloudException e) {
                return false;
            }
        });
        JSONObject sent = VirtualCloud.get().properties(host.device.iotId);
        assertEquals(0, sent.getJSONObject("CmdWashAction").getInt("value"));
        // the first quick program without history is the fast wash
        assertEquals(4, sent.getJSONObject("ParaWashMode").getInt("value"));
    }

    private static RecyclerView washerTab(TemplateMultiTabDeviceActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof TemplateFunctionFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.main_view);
                if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 7) {
                    return list;
                }
            }
        }
        return null;
    }
}
