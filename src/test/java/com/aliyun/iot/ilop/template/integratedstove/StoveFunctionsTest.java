package com.aliyun.iot.ilop.template.integratedstove;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.RightStoveTimerHalfCell;
import com.aliyun.iot.ilop.template.page.TemplateDeviceActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.BoxCookPageActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.MultiCookPageActivity;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.jzxiang.pickerview.DoubleColumnPickerDialog;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The integrated stove's cooking functions on its control page (X8BC01, single steam oven): the right-burner
 * timer set from its cell's picker, and a steam/bake mode started from the oven's mode page, both through the
 * device layer.
 */
@RunWith(RobolectricTestRunner.class)
public class StoveFunctionsTest {
    private static final String PK = DeviceInfoEnum.X8BC01.getProductKey();
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        host = DeviceHost.withBound(PK);
        CacheUtils.APP.put(PK + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"X8BC01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"X8BC01\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    private TemplateDeviceActivity openPage() {
        Intent pageIntent = new Intent(host.app, TemplateDeviceActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        return Screen.launch(TemplateDeviceActivity.class, pageIntent);
    }

    private boolean reported(String name) {
        try {
            return VirtualCloud.get().properties(host.device.iotId).has(name);
        } catch (VirtualCloud.CloudException e) {
            return false;
        }
    }

    /** The right burner burning, its timer cell's picker (30 minutes at first) sets the timer to turn it off. */
    @Test
    public void theRightBurnerTimerIsSetFromItsPicker() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"RStoveStatus\":1,\"RStoveTimingLeft\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        TemplateDeviceActivity page = openPage();
        RecyclerView list = page.findViewById(R.id.main_view);
        RightStoveTimerHalfCell[] cell = new RightStoveTimerHalfCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, RightStoveTimerHalfCell.class)) != null);
        assertNotNull("x8bc01.json has the right-burner timer", cell[0]);

        cell[0].findViewById(R.id.switch_btn).performClick();
        Idle.settle();
        DoubleColumnPickerDialog picker = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DoubleColumnPickerDialog) {
                picker = (DoubleColumnPickerDialog) f;
            }
        }
        assertNotNull("the timer picker is shown", picker);
        picker.getView().findViewById(R.id.tv_sure).performClick();

        Idle.until(() -> reported("RStoveTimingSet"));
        JSONObject sent = VirtualCloud.get().properties(host.device.iotId);
        assertEquals(30, sent.getJSONObject("RStoveTimingSet").getInt("value"));
        assertEquals(1, sent.getJSONObject("RStoveTimingOpera").getInt("value"));
    }

    private BoxCookPageActivity openModePage() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"LStOvState\":0,\"LStOvDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        TemplateDeviceActivity page = openPage();
        RecyclerView list = page.findViewById(R.id.main_view);
        SingleBoxModeEnterCell[] cell = new SingleBoxModeEnterCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, SingleBoxModeEnterCell.class)) != null);
        assertNotNull("x8bc01.json has the oven's mode entry", cell[0]);

        cell[0].findViewById(R.id.layout_left).performClick();
        Intent next = host.nextStarted();
        assertNotNull("the mode page was asked for", next);
        assertEquals(BoxCookPageActivity.class.getName(), next.getComponent().getClassName());
        BoxCookPageActivity modes = Screen.launch(BoxCookPageActivity.class, next);
        Idle.settle();
        return modes;
    }

    /** The oven's "cooking mode" half opens the mode page, whose start sends the picked mode to the oven. */
    @Test
    public void aSteamBakeModeStartsFromTheOvensModePage() throws Exception {
        BoxCookPageActivity modes = openModePage();

        View start = modes.findViewById(R.id.start_to_cook_ll);
        start.performClick();
        Idle.until(() -> reported("LStOvMode"));
        JSONObject sent = VirtualCloud.get().properties(host.device.iotId);
        assertTrue("a mode was sent", sent.getJSONObject("LStOvMode").getInt("value") > 0);
        assertEquals(0, sent.getJSONObject("LStOvOperation").getInt("value"));
        assertTrue("with its time", sent.getJSONObject("LStOvSetTimer").getInt("value") > 0);
    }

    /**
     * The mode page's multi-stage entry opens the multi-stage page: a stage added from its picker is started on
     * the oven as a multi-stage programme.
     */
    @Test
    public void aStagePickedOnTheMultiStagePageIsStartedAsAProgramme() throws Exception {
        BoxCookPageActivity modes = openModePage();
        modes.findViewById(R.id.multi_step_tv).performClick();
        Intent next = host.nextStarted();
        assertNotNull("the multi-stage page was asked for", next);
        assertEquals(MultiCookPageActivity.class.getName(), next.getComponent().getClassName());
        MultiCookPageActivity stages = Screen.launch(MultiCookPageActivity.class, next);
        Idle.settle();

        halfASecondLater();
        stages.findViewById(R.id.add_step_iv).performClick();
        PopupWindow picker = shadowOf(host.app).getLatestPopupWindow();
        assertNotNull("the stage picker is shown", picker);
        assertTrue(picker.isShowing());
        picker.getContentView().findViewById(R.id.sure).performClick();
        Idle.settle();
        assertTrue("the picked stage is on the page", stages.findViewById(R.id.start_to_cook_ll).isEnabled());

        halfASecondLater();
        stages.findViewById(R.id.start_to_cook_ll).performClick();
        Idle.until(() -> reported("LMultiStageContent"));
        JSONObject sent = VirtualCloud.get().properties(host.device.iotId);
        assertEquals(1, sent.getJSONObject("LMultiStageContent").getJSONArray("value").length());
        assertEquals(0, sent.getJSONObject("LStOvOperation").getInt("value"));
        assertTrue("a multi-stage mode", sent.getJSONObject("LMultiMode").getInt("value") > 0);
    }

    /** The page drops a tap that comes within half a second (of the clock) after the app's last one. */
    private static void halfASecondLater() {
        Idle.settle();
        Idle.settle();
    }
}
