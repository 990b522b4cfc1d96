/*
 * Checks the firmware page in two ways: reached through the settings page's firmware row with
 * nothing newer released, and opened directly against a cloud holding a newer firmware. The setup
 * binds one X8BC01 stove through DeviceHost and answers its model and device-type requests on the
 * host's server. It also stores true under the product's "-welcome" key, the value that the
 * introduction leaves once it has been walked through. Each case polls the main looper until the
 * version text changes, because the page's requests are spaced out in time.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.template.integratedstove.settingcell.OTASettingCell;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A stove's firmware, from the firmware row of its settings page: the firmware page asks the IoT cloud for each
 * module's firmware and, with every module on its newest version, says that the stove is up to date; with a newer
 * version released for a module, it offers that upgrade with its notes and starts it once the owner confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private static final String PK = DeviceInfoEnum.X8BC01.getProductKey();
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        // The host must exist before the cache write and the server answers below, since they use
        // its device and server.
        host = DeviceHost.withBound(PK);
        // True here means the product counts as already introduced, so pages open without the
        // introduction in front of them.
        CacheUtils.APP.put(PK + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"X8BC01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"X8BC01\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    @Test
    public void theFirmwareRowOpensTheFirmwarePageWhichFindsTheStoveUpToDate() {
        Intent settingsIntent = new Intent(host.app, NewTemplateSettingActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        NewTemplateSettingActivity settings = Screen.launch(NewTemplateSettingActivity.class, settingsIntent);
        RecyclerView rows = settings.findViewById(R.id.main_view);
        // A one-slot array lets the polling lambda store the row it finds; a local variable
        // captured by a lambda cannot be reassigned.
        OTASettingCell[] row = new OTASettingCell[1];
        // The rows are filled in asynchronously, so the search is repeated until the OTA cell
        // appears among the recycler's children.
        Idle.until(() -> (row[0] = Views.find(rows, OTASettingCell.class)) != null);
        assertNotNull("device_setting_x8bc01.json has the firmware row", row[0]);

        row[0].performClick();
        // nextStarted hands back the intent that the row asked the system to start; nothing has
        // been launched yet, so the test checks the target class and launches it itself.
        Intent next = host.nextStarted();
        assertNotNull("the firmware page was asked for", next);
        assertEquals(CommonOTAManageActivity.class.getName(), next.getComponent().getClassName());
        CommonOTAManageActivity firmware = Screen.launch(CommonOTAManageActivity.class, next);
        TextView latest = firmware.findViewById(R.id.tv_latest_version);
        // the modules are asked for one after another, a quarter second apart
        Idle.until(() -> {
            // Each poll advances the main looper by 300 ms, more than the 250 ms spacing between
            // module requests, so at least one queued request runs per round.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            return "当前已是最新版本".contentEquals(latest.getText());
        });
        assertEquals("当前已是最新版本", latest.getText().toString());
        assertEquals(View.VISIBLE, firmware.findViewById(R.id.ota_info_ll).getVisibility());
    }

    @Test
    public void aReleasedUpgradeIsOfferedWithItsNotesAndStartsOnceConfirmed() throws Exception {
        // The "default" module gets a Firmware entry whose note text is the one the log view is
        // later checked for, which makes the page see a newer version.
        VirtualCloud.get().find(host.device.iotId).firmware.put("default",
                new VirtualCloud.Firmware("1.0.0", "1.1.0", "修复已知问题"));
        // an upgrade starts only with the stove switched off
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"SysPower\":0,\"ErrorCode\":0}"));
        // This case skips the settings page and opens the firmware page directly, passing the
        // iotId and the isGetOtaInfoSuccess flag.
        Intent intent = new Intent(host.app, CommonOTAManageActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("isGetOtaInfoSuccess", true);
        // The page is built through an ActivityController, which lets the finally block take it
        // through pause, stop and destroy even when an assertion fails.
        ActivityController<CommonOTAManageActivity> page = Robolectric.buildActivity(CommonOTAManageActivity.class, intent).setup();
        try {
            CommonOTAManageActivity firmware = page.get();
            TextView latest = firmware.findViewById(R.id.tv_latest_version);
            Idle.until(() -> {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
                return "检测到新版本".contentEquals(latest.getText());
            });
            assertEquals("检测到新版本", latest.getText().toString());
            assertTrue(((TextView) firmware.findViewById(R.id.tv_log)).getText().toString().contains("修复已知问题"));

            firmware.findViewById(R.id.update_tv).performClick();
            // The update button opens a dialog instead of starting the upgrade; tv_right is the
            // button that confirms it.
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertNotNull("the upgrade is confirmed first", confirm);
            confirm.findViewById(R.id.tv_right).performClick();
            Idle.until(() -> firmware.findViewById(R.id.ota_updating_ll).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, firmware.findViewById(R.id.ota_updating_ll).getVisibility());
            // The confirmed upgrade reaches the cloud as the OtaCmdPushType property with the
            // value 1.
            assertEquals(1, VirtualCloud.get().properties(host.device.iotId).getJSONObject("OtaCmdPushType").getInt("value"));
            assertTrue("the device installs it", VirtualCloud.get().find(host.device.iotId).firmware.get("default").confirmed);
        } finally {
            // leaving the page stops its progress polling
            page.pause().stop().destroy();
        }
    }
}
