package com.aliyun.iot.ilop.template.page;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.template.integratedstove.settingcell.BindStateCell;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A stove's settings, opened from the title bar of its control page: the routers keep a product that the
 * server marks as not unit-based on the bundled settings page, and its unbind row, once confirmed, takes the
 * device off the account in the IoT cloud and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDeviceSettingTest {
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

    @Test
    public void theSettingsRowsOpenFromTheTitleBarAndUnbindingTakesTheDeviceOffTheAccount() throws Exception {
        Intent pageIntent = new Intent(host.app, TemplateDeviceActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, pageIntent);

        page.findViewById(R.id.iv_title_bar_right_action).performClick();
        Intent next = host.nextStarted();
        assertNotNull("the settings page was asked for", next);
        assertEquals(NewTemplateSettingActivity.class.getName(), next.getComponent().getClassName());

        NewTemplateSettingActivity settings = Screen.launch(NewTemplateSettingActivity.class, next);
        RecyclerView list = settings.findViewById(R.id.main_view);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // device_setting_x8bc01.json: name, share, firmware, three link rows, unbind, and the lines between
        assertEquals(13, list.getAdapter().getItemCount());

        BindStateCell[] unbind = new BindStateCell[1];
        Idle.until(() -> (unbind[0] = Views.find(list, BindStateCell.class)) != null);
        assertNotNull("the unbind row is on the page", unbind[0]);
        unbind[0].findViewById(R.id.btn_bind).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the unbind asks first", confirm != null && confirm.isShowing());
        confirm.findViewById(R.id.tv_right).performClick();

        Idle.until(() -> VirtualCloud.get().find(host.device.iotId).owner == null && settings.isFinishing());
        assertTrue("the device left the account", VirtualCloud.get().boundDevices().stream()
                .noneMatch(d -> d.iotId.equals(host.device.iotId)));
        assertTrue("the settings page closed", settings.isFinishing());
    }
}
