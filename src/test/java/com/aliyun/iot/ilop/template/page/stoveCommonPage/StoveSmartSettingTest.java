package com.aliyun.iot.ilop.template.page.stoveCommonPage;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.template.integratedstove.settingcell.CommonSettingLineCell;
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.HoodLightLinkStateCell;
import com.aliyun.iot.ilop.template.page.NewTemplateSettingActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A stove's smart settings, opened from the "smart settings" row of its settings page: the routers keep a product
 * that the server marks as not unit-based on the bundled smart-settings page, whose hood-light link shows the
 * device's setting and switches it through the device layer.
 */
@RunWith(RobolectricTestRunner.class)
public class StoveSmartSettingTest {
    private static final String PK = DeviceInfoEnum.X8GCZ01.getProductKey();
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        host = DeviceHost.withBound(PK);
        CacheUtils.APP.put(PK + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"X8GCZ01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"X8GCZ01\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    @Test
    public void theSmartSettingsRowOpensTheLinksAndTheHoodLightLinkSwitchesOnTheDevice() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"HoodLightLink\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        Intent settingsIntent = new Intent(host.app, NewTemplateSettingActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        NewTemplateSettingActivity settings = Screen.launch(NewTemplateSettingActivity.class, settingsIntent);
        RecyclerView rows = settings.findViewById(R.id.main_view);
        Idle.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);

        CommonSettingLineCell smart = Views.findWithText(rows, CommonSettingLineCell.class, "智能设置");
        assertNotNull("the settings page has the smart-settings row", smart);
        smart.performClick();
        Intent next = host.nextStarted();
        assertNotNull("a page was opened", next);
        assertEquals(StoveTemplateSmartSettingActivity.class.getName(), next.getComponent().getClassName());

        StoveTemplateSmartSettingActivity page = Screen.launch(StoveTemplateSmartSettingActivity.class, next);
        RecyclerView list = page.findViewById(R.id.main_view);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        HoodLightLinkStateCell[] cell = new HoodLightLinkStateCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, HoodLightLinkStateCell.class)) != null);
        assertNotNull("smart_setting_type_x8gcz.json has the hood-light link", cell[0]);
        Switch toggle = cell[0].findViewById(R.id.switch_btn);
        assertFalse("the link shows off as the device has it", toggle.isChecked());

        toggle.performClick();
        Idle.until(() -> {
            try {
                return VirtualCloud.get().properties(host.device.iotId).getJSONObject("HoodLightLink").getInt("value") == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(1, VirtualCloud.get().properties(host.device.iotId).getJSONObject("HoodLightLink").getInt("value"));
        assertTrue("the switch stays on", toggle.isChecked());
    }
}
