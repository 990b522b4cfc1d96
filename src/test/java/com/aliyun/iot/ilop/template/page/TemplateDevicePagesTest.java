package com.aliyun.iot.ilop.template.page;

import android.content.Intent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.horizontal_page.activity.HorizonSingleBoxDeviceActivity;
import com.aliyun.iot.ilop.template.integratedstove.LightSwitchCell;
import com.aliyun.iot.ilop.template.templatenew.NewTemplateDeviceActivity;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A device's control page, opened as the home list opens it (DevicePageJumpUtil): the routers send an
 * integrated stove whose product the server marks as not unit-based to the old template page, which
 * lays out the cells of its bundled layout; a unit-based product goes to the new page instead.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDevicePagesTest {
    private static final String PK = DeviceInfoEnum.X8BC01.getProductKey();
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        host = DeviceHost.withBound(PK);
        // the first-visit introduction has been seen (it has its own test)
        CacheUtils.APP.put(PK + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"X8BC01\"}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    private Intent open() {
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, PK, "集成灶");
        return host.nextStarted();
    }

    @Test
    public void aProductWithoutUnitsOpensTheOldPageWithItsBundledCells() {
        host.answer("device/deviceType", "{\"deviceType\":\"X8BC01\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":0,\"cabinetType\":1}");

        Intent next = open();
        assertNotNull("a page was opened", next);
        assertEquals(TemplateDeviceActivity.class.getName(), next.getComponent().getClassName());

        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, next);
        RecyclerView list = page.findViewById(R.id.main_view);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // x8bc01.json: 11 cells in three containers
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void aUnitBasedProductIsSentToTheNewPage() throws Exception {
        // another product than the other tests: the routers keep each product's config for the process
        String pk = DeviceInfoEnum.E70BCZ01.getProductKey();
        host.stop();
        host = DeviceHost.withBound(pk);
        host.answer("model/bydn", "{\"model\":\"E70BCZ01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"E70BCZ01\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":1,\"cabinetType\":1,"
                + "\"panelJsonFront\":\"[]\"}");

        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, pk, "集成灶");
        Intent next = host.nextStarted();
        assertNotNull("a page was opened", next);
        assertEquals(NewTemplateDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras() != null && host.device.iotId.equals(next.getExtras().getString("iotId")));
    }

    /**
     * The light cell shows the light as the device reports it, and a tap sends the switch through the device
     * layer: turning the light on powers the stove on with it, and the cell follows once the device took it.
     */
    @Test
    public void theLightCellShowsTheDevicesLightAndATapSwitchesItOnWithThePower() throws Exception {
        host.answer("device/deviceType", "{\"deviceType\":\"X8BC01\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"HoodLight\":0,\"SysPower\":0,\"ErrorCode\":0}"));

        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, open());
        RecyclerView list = page.findViewById(R.id.main_view);
        LightSwitchCell[] cell = new LightSwitchCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, LightSwitchCell.class)) != null);
        assertNotNull("the bundled layout's light cell is on the page", cell[0]);
        View state = cell[0].findViewById(R.id.iv_state);
        assertFalse(state.isSelected());

        cell[0].findViewById(R.id.layout_light).performClick();
        Idle.until(state::isSelected);

        JSONObject reported = VirtualCloud.get().properties(host.device.iotId);
        assertEquals(1, reported.getJSONObject("HoodLight").getInt("value"));
        assertEquals(1, reported.getJSONObject("SysPower").getInt("value"));
        assertTrue("the cell shows the light on", state.isSelected());
    }

    /**
     * A stove that takes spoken orders has an AI icon in the page's title: it opens the landscape AI page, whose
     * light button switches the hood light through the device layer.
     */
    @Test
    public void theAiIconOpensTheLandscapePageWhoseLightReachesTheDevice() throws Exception {
        String pk = DeviceInfoEnum.T70BC01.getProductKey();
        host.stop();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put(pk + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"T70BC01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"T70BC01\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"HoodLight\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, pk, "集成灶");
        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, host.nextStarted());

        HorizonSingleBoxDeviceActivity landscape = host.openLandscape(page, HorizonSingleBoxDeviceActivity.class);

        landscape.findViewById(R.id.iv_light).performClick();
        Idle.until(() -> {
            try {
                return VirtualCloud.get().properties(host.device.iotId).getJSONObject("HoodLight").getInt("value") == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(1, VirtualCloud.get().properties(host.device.iotId).getJSONObject("HoodLight").getInt("value"));
    }
}
