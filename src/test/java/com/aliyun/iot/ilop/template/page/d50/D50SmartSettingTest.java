package com.aliyun.iot.ilop.template.page.d50;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.device.MarsDevicesManager;
import com.aliyun.iot.ilop.template.page.TemplateDeviceSettingActivity;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.tortelin.mylibrary.router.RouterUtil;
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

/**
 * A D50 dishwasher's smart settings, reached as the program reaches them: the device page's title bar opens the
 * settings page by its link, and the settings page's smart-setting row opens the consumables page of
 * DeviceSettingInfoEnum.D50, which shows its title bar and the salt gear that the washer reports.
 */
@RunWith(RobolectricTestRunner.class)
public class D50SmartSettingTest {
    private static final String PK = DeviceInfoEnum.D50BC.getProductKey();
    private DeviceHost host;

    @Before
    public void boundDishwasher() throws Exception {
        host = DeviceHost.withBound(PK);
        host.answer("model/bydn", "{\"model\":\"D50\"}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    @Test
    public void theSmartSettingRowOpensTheConsumablesWithTheirTitleAndTheSaltGear() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"ParaSaltGear\":4}"));
        // the link that the device page's title bar opens for a product without a settings path of its own
        RouterUtil.excuter("huofen://dev/d50/devicesetting?iotId=" + host.device.iotId + "&productKey=" + PK);
        Intent next = host.nextStarted();
        assertEquals(TemplateDeviceSettingActivity.class.getName(), next.getComponent().getClassName());
        TemplateDeviceSettingActivity settings = Screen.launch(TemplateDeviceSettingActivity.class, next);
        // the device layer has the washer's gear before the user goes on
        assertTrue(Idle.until(() -> Integer.valueOf(4).equals(MarsDevicesManager.get()
                .getDeviceByIotId(settings, host.device.iotId).getParamImpl("ParaSaltGear").getState())));

        Thread.sleep(600);
        settings.findViewById(R.id.dev_smart_setting_rl).performClick();
        next = host.nextStarted();
        assertNotNull("the smart settings were asked for", next);
        assertEquals(D50SmartSettingActivity.class.getName(), next.getComponent().getClassName());
        D50SmartSettingActivity smart = Screen.launch(D50SmartSettingActivity.class, next);

        Toolbar toolbar = smart.findViewById(R.id.toolbar);
        assertNotNull("the page has its title bar", toolbar);
        assertEquals("耗材档位", ((TextView) toolbar.findViewById(R.id.title)).getText().toString());
        assertEquals("the salt gear as the washer has it", "H4",
                ((TextView) smart.findViewById(R.id.tv_salt_level)).getText().toString());
    }
}
