/*
 * Exercises the smart-settings screens of several stove models against the VirtualCloud device
 * state, each case setting the device's properties before opening a page. A page is reached
 * through the settings page's row, by launching it directly, or, for the platform page, after the
 * device-type answer is replaced with one that carries a row config. Writes are checked with
 * reported, which waits for the cloud's value of a property, and offline cases flip the device
 * status either through the cloud or on the host's device alone. Cases for another model stop the
 * host built by the setup and bind that model in its place.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.device.CommonMarsDevice;
import com.aliyun.iot.ilop.device.MarsDevicesManager;
import com.aliyun.iot.ilop.device.model.StatusEnum;
import com.aliyun.iot.ilop.device.properties.BaseProperty;
import com.aliyun.iot.ilop.template.integratedstove.settingcell.CommonSettingLineCell;
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.HoodAutoStartCell;
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.HoodLightLinkStateCell;
import com.aliyun.iot.ilop.template.integratedstove.smartsettingcell.OilTempShowStateCell;
import com.aliyun.iot.ilop.template.page.NewTemplateSettingActivity;
import com.aliyun.iot.ilop.template.page.TemplateNFCConfigActivity;
import com.aliyun.iot.ilop.template.page.x50.X50SmartSettingActivity;
import com.aliyun.iot.ilop.template.templatenew.PlatStoveTemplateSmartSettingBlackActivity;
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatHoodAutoStartBlackCell;
import com.aliyun.iot.ilop.template.templatenew.smartsettingcell.PlatStoveFireControlBlackCell;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.zcw.togglebutton.ToggleButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A stove's smart settings, opened from the "smart settings" row of its settings page: the routers keep a product
 * that the server marks as not unit-based on the bundled smart-settings page, whose hood-light link shows the
 * device's setting and switches it through the device layer; an integrated stove's oil temperature row does
 * the same with the oil temperature display, and its hood link shows off again when the device does not take
 * the write. The platform stoves' page builds its rows from the config that the server gives for the product and
 * shows on them what the device has.
 */
@RunWith(RobolectricTestRunner.class)
public class StoveSmartSettingTest {
    /**
     * The X8GCZ01 key is the product the setup binds; cases that use another model read
     * host.productKey after binding it.
     */
    private static final String PK = DeviceInfoEnum.X8GCZ01.getProductKey();
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        bound(DeviceInfoEnum.X8GCZ01);
    }

    /**
     * Binds a product and gives the server the model and device-type answers for its product type;
     * isSupportUnit 0 marks it as not unit-based. Only one host runs at a time, so a caller
     * replacing the setup's host stops it first.
     */
    private void bound(DeviceInfoEnum product) throws Exception {
        String pk = product.getProductKey();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put(pk + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"" + product.getProductType() + "\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"" + product.getProductType() + "\",\"productKey\":\"" + pk
                + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    @Test
    public void theSmartSettingsRowOpensTheLinksAndTheHoodLightLinkSwitchesOnTheDevice() throws Exception {
        // The properties are set before the page opens, so the state that the toggle starts from
        // is the one given here (link off).
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"HoodLightLink\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        RecyclerView list = openSmartSettings(PK);
        HoodLightLinkStateCell[] cell = new HoodLightLinkStateCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, HoodLightLinkStateCell.class)) != null);
        assertNotNull("smart_setting_type_x8gcz.json has the hood-light link", cell[0]);
        Switch toggle = cell[0].findViewById(R.id.switch_btn);
        assertFalse("the link shows off as the device has it", toggle.isChecked());

        toggle.performClick();
        // reported waits until the cloud holds 1 for HoodLightLink, so this passes only once the
        // tap's write has gone through the device layer.
        assertEquals(1, reported("HoodLightLink", 1));
        assertTrue("the switch stays on", toggle.isChecked());
    }

    @Test
    public void theOilTemperatureRowShowsTheDevicesValueAndATapSetsIt() throws Exception {
        // Stops the X8GCZ01 host from the setup so that bound can start a T70BC01 one.
        host.stop();
        bound(DeviceInfoEnum.T70BC01);
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"ROilTempSwitch\":1,\"RAuxiliarySwitch\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        RecyclerView list = openSmartSettings(host.productKey);
        OilTempShowStateCell[] cell = new OilTempShowStateCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, OilTempShowStateCell.class)) != null);
        assertNotNull("smart_setting_type_t70bc01.json has the oil temperature row", cell[0]);
        Switch toggle = cell[0].findViewById(R.id.switch_btn);
        // The toggle starts on because ROilTempSwitch is 1; the tap below must write 0.
        assertTrue("the row shows the display on as the device has it", toggle.isChecked());

        toggle.performClick();
        assertEquals(0, reported("ROilTempSwitch", 0));
        assertFalse("the switch stays off", toggle.isChecked());
    }

    /** The stove goes offline: a tap on the hood link toggle sends nothing, and the toggle keeps showing the link off. */
    @Test
    public void offlineTheHoodLinkToggleKeepsTheDevicesSetting() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"HoodStoveLink\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        // This page is launched directly instead of from the settings list; its hood link is a
        // ToggleButton, not a Switch.
        Intent intent = new Intent(host.app, CommonStoveSmartSettingActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        CommonStoveSmartSettingActivity page = Screen.launch(CommonStoveSmartSettingActivity.class, intent);
        ToggleButton toggle = page.findViewById(R.id.dev_setting_hood_default_level_tb);
        assertFalse("the link shows off as the device has it", toggle.isToggleOn());

        // The status goes offline through the cloud, and the wait below holds until the device
        // layer reports OFFLINE, so the page knows of it before the tap.
        VirtualCloud.get().setStatus(host.device.iotId, VirtualCloud.STATUS_OFFLINE);
        Idle.until(() -> MarsDevicesManager.get().getDeviceByIotId(host.app, host.device.iotId)
                .getDeviceStatusProperty().getState() == StatusEnum.OFFLINE);
        toggle.performClick();
        assertFalse("the toggle still shows the link off", toggle.isToggleOn());
    }

    @Test
    public void thePlatLowFireRowShowsAnOffTimeOfTenMinutesAsTenMinutes() throws Exception {
        // The off time is given in seconds: 630 is 10 minutes and 30 seconds, which the row must
        // show as "10:30".
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject(
                "{\"RMovePotLowHeatSwitch\":1,\"RMovePotLowHeatOffTime\":630,\"SysPower\":1,\"ErrorCode\":0}"));
        RecyclerView list = openPlatSmartSettings();
        PlatStoveFireControlBlackCell[] cell = new PlatStoveFireControlBlackCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, PlatStoveFireControlBlackCell.class)) != null);
        assertNotNull("the config has the low-fire row", cell[0]);
        TextView time = cell[0].findViewById(R.id.tv_control_time);
        Idle.until(() -> time.getText().length() > 0);
        assertEquals("10:30", time.getText().toString());
    }

    @Test
    public void thePlatHoodAutoStartRowWithoutADefaultSpeedShowsTheDevicesLink() throws Exception {
        // HoodStoveLink 2 is a non-zero link value, and the row's params carry attachHoodSpeeds
        // but no default speed, so the switch can only come on from the device's value.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"HoodStoveLink\":2,\"SysPower\":1,\"ErrorCode\":0}"));
        RecyclerView list = openPlatSmartSettings();
        PlatHoodAutoStartBlackCell[] cell = new PlatHoodAutoStartBlackCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, PlatHoodAutoStartBlackCell.class)) != null);
        assertNotNull("the config has the hood auto-start row", cell[0]);
        Switch toggle = cell[0].findViewById(R.id.switch_btn);
        Idle.until(toggle::isChecked);
        assertTrue("the link shows on as the device has it", toggle.isChecked());
    }

    /**
     * The platform stoves' smart settings, built from the rows of the server's config for the product (the page keeps
     * that config for the product once it has it, so every case gets the same one).
     */
    private RecyclerView openPlatSmartSettings() {
        // One container with two rows: the low-fire row, which names the switch and off-time
        // properties and allows 1 to 15 minutes with a default of 3:00, and the hood auto-start
        // row offering speeds 1 and 2.
        String config = "[{\"type\":\"container-oneColumn\",\"items\":["
                + "{\"type\":\"HXR_SMARTSETTING_LOW_FIRE\",\"params\":{\"title\":\"移锅小火\","
                + "\"movePotLowHeatSwitchKey\":\"RMovePotLowHeatSwitch\",\"movePotLowHeatOffTimeKey\":\"RMovePotLowHeatOffTime\","
                + "\"minMinute\":1,\"maxMinute\":15,\"defaultMinute\":3,\"defaultSecond\":0}},"
                + "{\"type\":\"HXR_SMARTSETTING_HOOD_AUTO\",\"params\":{\"title\":\"烟灶联动\",\"attachHoodSpeeds\":[1,2]}}]}]";
        // Replaces the device-type answer from bound with one that adds a hood list whose codes 1
        // and 2 match attachHoodSpeeds, and that carries the row config as a string field;
        // JSONObject.quote escapes the array into that string.
        host.answer("device/deviceType", "{\"deviceType\":\"" + DeviceInfoEnum.X8GCZ01.getProductType() + "\",\"productKey\":\"" + PK
                + "\",\"isSupportUnit\":0,\"cabinetType\":1,\"hoodList\":[{\"code\":1,\"title\":\"1档\"},{\"code\":2,\"title\":\"2档\"}],"
                + "\"smartConfigJsonFront\":" + JSONObject.quote(config) + "}");
        Intent intent = new Intent(host.app, PlatStoveTemplateSmartSettingBlackActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        PlatStoveTemplateSmartSettingBlackActivity page = Screen.launch(PlatStoveTemplateSmartSettingBlackActivity.class, intent);
        RecyclerView list = page.findViewById(R.id.main_view);
        // The page builds its rows after the device-type answer arrives, so the list is returned
        // only once the adapter holds at least one item.
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void aHoodLinkThatTheDeviceDoesNotTakeShowsOffAgain() throws Exception {
        host.stop();
        // Rebinds as E70BCZ01, whose smart settings hold a HoodAutoStartCell.
        bound(DeviceInfoEnum.E70BCZ01);
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"HoodStoveLink\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        RecyclerView list = openSmartSettings(host.productKey);
        HoodAutoStartCell[] cell = new HoodAutoStartCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, HoodAutoStartCell.class)) != null);
        assertNotNull("smart_setting_type_1.json has the hood link", cell[0]);
        Switch toggle = cell[0].findViewById(R.id.switch_btn);
        assertFalse("the link shows off as the device has it", toggle.isChecked());

        // the device drops off the network before the page hears of it, so the write fails
        host.device.status = VirtualCloud.STATUS_OFFLINE;
        toggle.performClick();
        // Idle.until returns whether its condition came true, so the assertion fails if the switch
        // never flips back.
        assertTrue("the switch shows off again", Idle.until(() -> !toggle.isChecked()));
        // With the link off again, the hood speed row under the switch is hidden.
        assertEquals(View.GONE, cell[0].findViewById(R.id.hood_speed_ll).getVisibility());
    }

    /** The NFC page (the smart settings' NFC row): "smart recipes" switched on, "device control" goes off as the stove takes it. */
    @Test
    public void switchingTheNfcRecipesOnSwitchesDeviceControlOff() throws Exception {
        // NfcStatus 1 is what shows device control on; turning recipes on must write 0.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"NfcStatus\":1,\"SysPower\":1,\"ErrorCode\":0}"));
        Intent intent = new Intent(host.app, TemplateNFCConfigActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        TemplateNFCConfigActivity page = Screen.launch(TemplateNFCConfigActivity.class, intent);
        ToggleButton control = page.findViewById(R.id.dev_device_control_tb);
        ToggleButton recipes = page.findViewById(R.id.dev_cookbook_tb);
        Idle.until(control::isToggleOn);
        assertTrue("device control shows on as the device has it", control.isToggleOn());

        recipes.performClick();
        assertEquals(0, reported("NfcStatus", 0));
        // Device control turns off only after the write, so the wait follows the reported check.
        Idle.until(() -> !control.isToggleOn());
        assertFalse("device control is switched off", control.isToggleOn());
        assertTrue(recipes.isToggleOn());
    }

    /** The X50's smart settings, opened and closed: the device outlives the page and keeps none of its listeners. */
    @Test
    public void closingTheX50SmartSettingsLeavesNoListenerOnTheDevice() throws Exception {
        host.stop();
        bound(DeviceInfoEnum.X50BCZ);
        // The device and its three properties are taken from the manager before the page opens, so
        // the same objects are counted before and after.
        CommonMarsDevice device = MarsDevicesManager.get().getDeviceByIotId(host.app, host.device.iotId);
        BaseProperty<?> link = (BaseProperty<?>) device.getParamImpl("HoodStoveLink");
        BaseProperty<?> offTimer = (BaseProperty<?>) device.getParamImpl("HoodOffTimer");
        BaseProperty<?> light = (BaseProperty<?>) device.getParamImpl("HoodLightLink");
        // The sum over all three properties is the baseline; other holders may already have
        // listeners, so the check compares with it instead of zero.
        int before = link.getOnChangeListeners().size() + offTimer.getOnChangeListeners().size() + light.getOnChangeListeners().size();
        Intent intent = new Intent(host.app, X50SmartSettingActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", host.productKey);
        // setup runs the page through create, start and resume, the point by which it has
        // registered its listeners.
        ActivityController<X50SmartSettingActivity> page = Robolectric.buildActivity(X50SmartSettingActivity.class, intent).setup();
        assertTrue("the open page follows the device", link.getOnChangeListeners().size() > 0);

        // After destroy, the summed count must be back at the baseline: a listener left on any of
        // the three properties would raise it.
        page.pause().stop().destroy();
        assertEquals(before, link.getOnChangeListeners().size() + offTimer.getOnChangeListeners().size()
                + light.getOnChangeListeners().size());
    }

    /** The value that the device reports for a property, once the device layer has set it (or after five seconds). */
    private int reported(String property, int expected) throws Exception {
        // A missing property makes getJSONObject throw; the exception counts as not yet matching
        // instead of ending the wait.
        Idle.until(() -> {
            try {
                return VirtualCloud.get().properties(host.device.iotId).getJSONObject(property).getInt("value") == expected;
            } catch (Exception e) {
                return false;
            }
        });
        // The value is read again after the wait, so a write that never arrived fails the caller's
        // assertEquals with the value the cloud actually holds.
        return VirtualCloud.get().properties(host.device.iotId).getJSONObject(property).getInt("value");
    }

    /** The stove's smart settings, opened from the "smart settings" row of its settings page. */
    private RecyclerView openSmartSettings(String pk) {
        // The same route as a user's: the settings page for the given product key, whose rows
        // arrive asynchronously.
        Intent settingsIntent = new Intent(host.app, NewTemplateSettingActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", pk);
        NewTemplateSettingActivity settings = Screen.launch(NewTemplateSettingActivity.class, settingsIntent);
        RecyclerView rows = settings.findViewById(R.id.main_view);
        Idle.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);

        // The row is found by its title text, since other rows use the same CommonSettingLineCell
        // class.
        CommonSettingLineCell smart = Views.findWithText(rows, CommonSettingLineCell.class, "智能设置");
        assertNotNull("the settings page has the smart-settings row", smart);
        smart.performClick();
        // The tap only asks for the next page; its intent is checked for the smart-settings class
        // and then launched here, and the list is returned once it holds rows.
        Intent next = host.nextStarted();
        assertNotNull("a page was opened", next);
        assertEquals(StoveTemplateSmartSettingActivity.class.getName(), next.getComponent().getClassName());

        StoveTemplateSmartSettingActivity page = Screen.launch(StoveTemplateSmartSettingActivity.class, next);
        RecyclerView list = page.findViewById(R.id.main_view);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }
}
