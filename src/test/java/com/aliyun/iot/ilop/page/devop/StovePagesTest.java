package com.aliyun.iot.ilop.page.devop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UnBindDeviceEvent;
import com.aliyun.iot.ilop.page.devop.e5z.activity.E5ZDevMainActivity;
import com.aliyun.iot.ilop.page.devop.e5z.activity.E5ZSteamActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevMainActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.diycook.Q6DIYCookModifyActivity;
import com.aliyun.iot.ilop.page.devop.x5.activity.X5CookActivity;
import com.aliyun.iot.ilop.page.devop.x5.activity.X5DevMainActivity;
import com.aliyun.iot.ilop.page.devop.x5.activity.setting.X5CustomedConfigActivity;
import com.aliyun.iot.ilop.page.devop.x6.activity.X6DevMainActivity;
import com.aliyun.iot.ilop.page.devop.x7.activity.X7DevMainActivity;
import com.aliyun.iot.ilop.page.devop.x7.activity.setting.X7CustomedConfigActivity;
import com.aliyun.iot.ilop.page.devop.x7.activity.setting.X7DeviceSettingActivity;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.testing.DeviceLayer;
import com.aliyun.iot.ilop.utils.Utils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.wheel.WheelView;
import com.tortelin.mylibrary.dev.CollectCbParams;
import com.tortelin.zalbezo.testing.Idle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dedicated X5, X6, X7 and Q6 stove pages, each opened by its route for a device bound to the account (as the
 * home card and the running-state card open them): the page comes up with its controls (their layouts hold
 * the view types that the pages cast to), reads the device's state as it opens, and a tap on the hood light
 * switches the device's light on. The E5Z page's light button shows the lit look once its tap has switched the light
 * on, and a Q6 DIY step opened for editing and saved unchanged comes back with its time and temperature. The E5Z
 * steam page shows the door state that the oven reports on its own, the X5 cook page's temperature wheel shows the
 * default of each dish picked, and the X6 page keeps the steam pause blocked while the door is open. The E5Z steam
 * page started again with its booking turned off after a failed start cooks now, and the E5Z page is not told its
 * device is unbound when another device is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class StovePagesTest {
    private DeviceLayer layer;
    private ActivityController<? extends Activity> page;

    @Before
    public void signedIn() throws Exception {
        layer = DeviceLayer.start();
    }

    @After
    public void leave() throws Exception {
        if (page != null) {
            page.pause().stop().destroy();
        }
        layer.close();
    }

    private void opensForABoundDevice(String productKey, String route, Class<? extends Activity> pageClass)
            throws Exception {
        VirtualCloud.Device device = layer.bind(productKey);
        opensByRoute(device, route, pageClass);
        Activity screen = page.get();
        assertFalse("the page stays open", screen.isFinishing());
        assertNotNull("the hood's controls show", screen.findViewById(R.id.hood_mode_fast_tv));

        // a tap after the page's double-tap guard (half a second)
        Thread.sleep(600);
        screen.findViewById(R.id.dev_light_tv).performClick();
        assertTrue("the hood light is switched on", Idle.until(() -> hoodLight(device.iotId) == 1));
    }

    private static int hoodLight(String iotId) {
        try {
            return VirtualCloud.get().properties(iotId).getJSONObject("HoodLight").getInt("value");
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void x5() throws Exception {
        opensForABoundDevice("a1n3oZED0Y8", "/dev/x5/main", X5DevMainActivity.class);
    }

    @Test
    public void x6() throws Exception {
        opensForABoundDevice("a1q40KxDOZm", "/dev/x6/main", X6DevMainActivity.class);
    }

    @Test
    public void x7() throws Exception {
        opensForABoundDevice("a1JJavuosYo", "/dev/x7/main", X7DevMainActivity.class);
    }

    @Test
    public void q6() throws Exception {
        opensForABoundDevice("a17JZbZVctc", "/dev/q6/main", Q6DevMainActivity.class);
    }

    /** Opens a page by its route for a bound device once the device has reported its state: powered, hood light off. */
    private void opensByRoute(VirtualCloud.Device device, String route, Class<? extends Activity> pageClass)
            throws Exception {
        VirtualCloud.get().setProperties(device.iotId, new JSONObject().put("SysPower", 1).put("HoodLight", 0));
        Idle.settle();
        Bundle data = new Bundle();
        data.putString("iotId", device.iotId);
        data.putString("title", "Stove");
        ARouter.getInstance().build(route).with(data).navigation(layer.app);
        Intent[] start = new Intent[1];
        assertTrue(Idle.until(() -> (start[0] = shadowOf(layer.app).getNextStartedActivity()) != null));
        assertEquals(pageClass.getName(), start[0].getComponent().getClassName());
        page = Robolectric.buildActivity(pageClass, start[0]).setup();
        Idle.settle();
    }

    /** Opens an X7 page by its route for a bound X7 that has reported its state. */
    private VirtualCloud.Device opensAnX7Page(String route, Class<? extends Activity> pageClass) throws Exception {
        VirtualCloud.Device device = layer.bind("a1JJavuosYo");
        opensByRoute(device, route, pageClass);
        return device;
    }

    @Test
    public void x5CookTemperatureShowsTheDefaultOfEachDishPicked() throws Exception {
        opensByRoute(layer.bind("a1n3oZED0Y8"), "/dev/x5/cook", X5CookActivity.class);
        WheelView mode = page.get().findViewById(R.id.mode_wv);
        WheelView temp = page.get().findViewById(R.id.temp_wv);

        // the fifth classic steam dish has one fixed temperature (100); the first has 40 to 100, 100 by default
        mode.setCurrentItem(4);
        mode.setCurrentItem(0);
        assertTrue("the first dish shows 100",
                temp.getViewAdapter().getItemText(temp.getCurrentItem()).toString().startsWith("100"));
    }

    @Test
    public void x7LightTapAfterAFailedOneStillSwitchesTheLightOn() throws Exception {
        VirtualCloud.Device device = opensAnX7Page("/dev/x7/main", X7DevMainActivity.class);
        Activity screen = page.get();
        Thread.sleep(600);
        // the device drops off before the page hears of it: the command fails
        VirtualCloud.get().find(device.iotId).status = VirtualCloud.STATUS_OFFLINE;
        screen.findViewById(R.id.dev_light_tv).performClick();
        Idle.settle();
        VirtualCloud.get().find(device.iotId).status = VirtualCloud.STATUS_ONLINE;
        Thread.sleep(600);
        screen.findViewById(R.id.dev_light_tv).performClick();
        assertTrue("the hood light is switched on", Idle.until(() -> hoodLight(device.iotId) == 1));
    }

    @Test
    public void x7UnbindThatTheCloudRefusesKeepsTheSettingsOpen() throws Exception {
        VirtualCloud.Device device = opensAnX7Page("/dev/x7/devicesetting", X7DeviceSettingActivity.class);
        Activity screen = page.get();
        // the device is no longer this account's (unbound from another phone): the cloud refuses the unbind
        VirtualCloud.get().unbind(device.iotId);
        Idle.settle();
        Thread.sleep(600);
        screen.findViewById(R.id.device_unbind_tv).performClick();
        shadowOf(layer.app).getLatestPopupWindow().getContentView().findViewById(R.id.sure).performClick();
        Idle.settle();
        assertFalse("the settings stay open", screen.isFinishing());
        assertNotEquals(RouterUtil.FinishResultCode, shadowOf(screen).getResultCode());
    }

    @Test
    public void x7AutoOffPickerOpenWhileTheScreenTurnsDoesNotCrash() throws Exception {
        opensAnX7Page("/dev/x7/customed_config", X7CustomedConfigActivity.class);
        Activity screen = page.get();
        screen.findViewById(R.id.dev_hood_auto_off_tv).performClick();
        Idle.settle();
        assertNotNull("the picker shows", screen.getFragmentManager().findFragmentByTag("hood_auto_off"));
        // the screen turns: its state is saved before it is destroyed
        ActivityController<? extends Activity> turned = page;
        page = null;
        turned.pause().saveInstanceState(new Bundle()).stop().destroy();
    }

    @Test
    public void e5zLightButtonShowsLitOnceTheLightIsOn() throws Exception {
        VirtualCloud.Device device = layer.bind("a1wJ5yI6O37");
        opensByRoute(device, "/dev/e5z/main", E5ZDevMainActivity.class);
        Activity screen = page.get();
        Thread.sleep(600);
        TextView light = screen.findViewById(R.id.e5z_light_tv);
        light.performClick();
        assertTrue("the hood light is switched on", Idle.until(() -> hoodLight(device.iotId) == 1));
        Idle.settle();
        assertEquals("the button shows the lit look", screen.getResources().getColor(R.color.colorBlueDark),
                light.getCurrentTextColor());
    }

    @Test
    public void e5zSteamPageShowsTheDoorTheOvenReportsAlone() throws Exception {
        VirtualCloud.Device device = layer.bind("a1wJ5yI6O37");
        opensByRoute(device, "/dev/e5z/steam", E5ZSteamActivity.class);
        TextView door = page.get().findViewById(R.id.steam_door_state_tv);

        // the door is shut on the oven: the oven reports that one value
        VirtualCloud.get().setProperties(device.iotId, new JSONObject().put("DoorState", 0));
        assertTrue("the page shows it",
                Idle.until(() -> page.get().getString(R.string.closed).equals(door.getText().toString())));
        assertFalse("the page stays open", page.get().isFinishing());
    }

    @Test
    public void e5zSteamStartedAgainWithTheBookingTurnedOffCooksNow() throws Exception {
        VirtualCloud.Device device = layer.bind("a1wJ5yI6O37");
        // the steamer is on and idle, its door shut, its last cooking time 20 minutes, nothing booked
        VirtualCloud.get().setProperties(device.iotId, new JSONObject().put("StreamPower", 5).put("StreamStatus", 0)
                .put("DoorState", 0).put("LasttimeSet1", 20).put("SteamerMode", 1).put("SteameTemperatureSet", 100)
                .put("SteamerTimeSetMinute", 0).put("SteamerTimeRemainingMinute", 0).put("AppointmentTime", 0)
                .put("AppointmentRemainingTime", 0));
        opensByRoute(device, "/dev/e5z/steam", E5ZSteamActivity.class);
        E5ZSteamActivity steam = (E5ZSteamActivity) page.get();
        steam.findViewById(R.id.steam_mode_boil_tv).performClick();
        steam.findViewById(R.id.appointment_ll).performClick();
        steam.getFragmentManager().executePendingTransactions();
        TimePickerDialog booking = (TimePickerDialog) steam.getFragmentManager().findFragmentByTag("BookTime");
        steam.onDateSet(booking, 30);

        // the start fails: the steamer has dropped off before the page heard of it
        VirtualCloud.get().find(device.iotId).status = VirtualCloud.STATUS_OFFLINE;
        steam.findViewById(R.id.start_to_cook_tv).performClick();
        Idle.settle();
        VirtualCloud.get().find(device.iotId).status = VirtualCloud.STATUS_ONLINE;
        // the booking is turned off, and the steamer started again
        steam.onDateSet(booking, 0);
        steam.findViewById(R.id.start_to_cook_tv).performClick();

        assertTrue("the steamer starts", Idle.until(steam::isFinishing));
        assertEquals("it cooks now, with no booking", 0,
                VirtualCloud.get().properties(device.iotId).getJSONObject("AppointmentTime").getInt("value"));
    }

    @Test
    public void e5zPageIsNotToldItsDeviceIsUnboundWhenAnotherDeviceIsBound() throws Exception {
        VirtualCloud.Device device = layer.bind("a1wJ5yI6O37");
        opensByRoute(device, "/dev/e5z/main", E5ZDevMainActivity.class);
        UnbindHeard heard = new UnbindHeard();
        EventBus.getDefault().register(heard);
        try {
            layer.bind("a1n3oZED0Y8");
            Idle.settle();
            assertEquals("no unbind is reported", 0, heard.count);
            VirtualCloud.get().unbind(device.iotId);
            Idle.settle();
            assertEquals("its own unbind is", 1, heard.count);
        } finally {
            EventBus.getDefault().unregister(heard);
        }
    }

    /** Counts the unbinds that the device layer reports for the open page's device. */
    public static class UnbindHeard {
        int count;

        @Subscribe
        public void onUnbind(UnBindDeviceEvent<?> event) {
            count++;
        }
    }

    @Test
    public void x6SteamStaysBlockedWhileTheDoorIsOpenThroughAReportWithoutIt() throws Exception {
        VirtualCloud.Device device = layer.bind("a1q40KxDOZm");
        opensByRoute(device, "/dev/x6/main", X6DevMainActivity.class);
        // the oven cooks with its door open, then reports only its temperature
        VirtualCloud.get().setProperties(device.iotId, new JSONObject().put("MultiMode", 0).put("StOvState", 3)
                .put("StOvDoorState", 1));
        Idle.settle();
        VirtualCloud.get().setProperties(device.iotId, new JSONObject().put("StOvRealTemp", 90));
        Idle.settle();

        Thread.sleep(600);
        page.get().findViewById(R.id.start_immediately_tv).performClick();
        Idle.settle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_tv);
        assertEquals("the pause is refused", page.get().getString(R.string.hint_steam_operate_failed),
                toast == null ? null : toast.getText().toString());
    }

    @Test
    public void q6StepKeepsItsTimeAndTemperatureWhenSavedUnchanged() throws Exception {
        VirtualCloud.Device device = layer.bind("a17JZbZVctc");
        // a stored step of the longest time its mode allows (3 hours) at 80 degrees, opened for editing as the DIY
        // menu page opens it
        CollectCbParams step = new CollectCbParams();
        step.setMode(71);
        step.setTemp(80);
        step.setTimer(180);
        Bundle data = new Bundle();
        data.putString("iotId", device.iotId);
        data.putInt("position", 0);
        data.putBoolean("isStepAdded", false);
        data.putSerializable("CollectCbParams", step);
        ARouter.getInstance().build("/dev/diycook/modify").with(data).navigation(layer.app);
        Intent[] start = new Intent[1];
        assertTrue(Idle.until(() -> (start[0] = shadowOf(layer.app).getNextStartedActivity()) != null));
        assertEquals(Q6DIYCookModifyActivity.class.getName(), start[0].getComponent().getClassName());

        page = Robolectric.buildActivity(Q6DIYCookModifyActivity.class, start[0]).setup();
        Idle.settle();
        Activity screen = page.get();
        Thread.sleep(600);
        screen.findViewById(R.id.next_tv).performClick();

        assertTrue("the step is handed back", screen.isFinishing());
        CollectCbParams saved = (CollectCbParams) shadowOf(screen).getResultIntent().getSerializableExtra("CollectCbParams");
        assertEquals("the time stays 3:00", 180, saved.getTimer());
        assertEquals("the temperature stays 80", 80, saved.getTemp());
    }

    @Test
    public void x5SettingsShowTheAutoOffTheHoodReports() throws Exception {
        VirtualCloud.Device device = layer.bind("a1n3oZED0Y8");
        // the hood has reported its settings: default level 1, light link off, auto-off after 3 minutes
        VirtualCloud.get().setProperties(device.iotId, new JSONObject()
                .put("LvlStove", 1).put("LightDefault", 0).put("DvlStove", 3));
        opensByRoute(device, "/dev/x5/customed_config", X5CustomedConfigActivity.class);
        TextView autoOff = page.get().findViewById(R.id.dev_hood_auto_off_tv);
        assertTrue("the stored auto-off shows",
                Idle.until(() -> Utils.getIntMinsToString3(3).equals(autoOff.getText().toString())));

        // the auto-off is changed on the hood itself: the hood reports that one value
        VirtualCloud.get().setProperties(device.iotId, new JSONObject().put("DvlStove", 8));
        assertTrue("the page follows it",
                Idle.until(() -> Utils.getIntMinsToString3(8).equals(autoOff.getText().toString())));
    }
}
