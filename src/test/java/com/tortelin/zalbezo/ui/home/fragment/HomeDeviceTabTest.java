/*
 * Runs the main screen's home tab under Robolectric in six scenarios: a bound device's card, the
 * diet entry, the product centre and its pager, a one-tap scene that changes a device property,
 * the recipes for an integrated stove, and the scenes tab. The tests that need a device bind one
 * through DeviceHost and VirtualCloud, and the others answer through a LocalServer. Setup and
 * teardown both clear the process-wide device state by reflection, so no test sees the devices or
 * listeners of another. Each test starts the screen with homeTab and drains earlier activity
 * starts with forgetStarts before tapping, then reads the next started intent.
 */
package com.tortelin.zalbezo.ui.home.fragment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.device.MarsDevicesManager;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.helper.OnDeviceUpdateListener;
import com.aliyun.iot.ilop.homepage.productcenter.ProductCenterPageAct;
import com.aliyun.iot.ilop.familyhealth.activity.DietGuideActivity;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.page.smartscene.TemplateAutoRunActivity;
import com.google.android.material.tabs.TabLayout;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.home.HomeFragmentRefactor;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;
import com.tortelin.zalbezo.util.apkupdate.IAppVersionUpdateManager;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's device page of a signed-in user: the bound devices, the diet-plan and product-centre entries; its scene page. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceTabTest {
    /**
     * Set only by the tests that bind a device; JUnit makes a new instance for each test, so the
     * field stays null in the others and signOut skips stopping it.
     */
    private DeviceHost host;

    @Before
    public void consented() {
        Routes.startForThisTest();
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
        // This runs in setup as well as in teardown, so this class starts empty even after tests
        // of other classes that left devices behind.
        forgetEarlierDevices();
    }

    /**
     * The device objects are kept per iotId for the whole process (MarsDevicesManager), and the bound list and its
     * listeners too (BindDeviceHelper). Devices that earlier tests opened, and that the IoT cloud stand-in of this
     * test does not hold, would be refreshed when this test's device channel connects; and the screens of earlier
     * tests stay alive (nothing destroys them, so they never unregister): this test's device would reach them too.
     * A process holds only its user's devices and the listeners of its live screens.
     */
    private static void forgetEarlierDevices() {
        try {
            // Reads the private devices map by reflection and removes each key through
            // removeDevice.
            Field field = MarsDevicesManager.class.getDeclaredField("devices");
            field.setAccessible(true);
            Map<?, ?> devices = (Map<?, ?>) field.get(MarsDevicesManager.get());
            // The keys are copied first because removeDevice changes the map whose key set would
            // otherwise be walked during removal.
            for (Object iotId : new ArrayList<>(devices.keySet())) {
                MarsDevicesManager.get().removeDevice((String) iotId);
            }
            field = BindDeviceHelper.class.getDeclaredField("devicesChangeListener");
            field.setAccessible(true);
            List<?> listeners = (List<?>) field.get(BindDeviceHelper.get());
            // The listener list is copied for the same reason before each listener is
            // unregistered.
            for (Object listener : new ArrayList<>(listeners)) {
                BindDeviceHelper.get().removeOnDevicesChangeListener((OnDeviceUpdateListener) listener);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once rather than leaving the old state
            // in place.
            throw new AssertionError(e);
        }
        BindDeviceHelper.get().loginOut();
    }

    @After
    public void signOut() throws Exception {
        // Unbinds every device bound in VirtualCloud during the test and logs its session out,
        // then stops the device host if one was set.
        for (VirtualCloud.Device d : VirtualCloud.get().boundDevices()) {
            VirtualCloud.get().unbind(d.iotId);
        }
        VirtualCloud.get().logout();
        if (host != null) {
            host.stop();
        }
        forgetEarlierDevices();
        CacheUtils.clearUserData();
        IAppVersionUpdateManager.getInstance().clean();
    }

    /**
     * Each call launches a new MainActivityRefactor through Screen.
     */
    private static MainActivityRefactor homeTab() {
        return Screen.launch(MainActivityRefactor.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityRefactor.class));
    }

    /**
     * Empties Robolectric's started-activity queue, so the next getNextStartedActivity returns
     * only what a following tap starts.
     */
    private static void forgetStarts() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen opened on its own start is not the tap's
        }
    }

    @Test
    public void aBoundDeviceShowsAsACardThatOpensItsControlPage() throws Exception {
        String pk = DeviceInfoEnum.X8BC01.getProductKey();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put("hasShowWelcome", "true");
        // The per-product welcome key for this product key is stored as true before the launch,
        // along with the app-wide welcome key.
        CacheUtils.APP.put(pk + "-welcome", true);
        VirtualCloud.get().setNickName(host.device.iotId, "厨房的灶");
        // getYunMiList answers an empty list, and model/bydn and device/deviceType both name model
        // X8BC01 with this product key and cabinet type 1.
        host.answer("getYunMiList", "[]")
                .answer("model/bydn", "{\"model\":\"X8BC01\"}")
                .answer("device/deviceType", "{\"deviceType\":\"X8BC01\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
        MainActivityRefactor main = homeTab();
        RecyclerView cards = main.findViewById(R.id.smart_device_rv);
        // Waits for both the adapter's one item and one laid-out child, because the child view is
        // what gets clicked.
        assertTrue(Idle.until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1
                && cards.getChildCount() == 1));

        forgetStarts();
        cards.getChildAt(0).performClick();
        Intent next = host.nextStarted();
        assertNotNull(next);
        assertEquals(com.aliyun.iot.ilop.template.page.TemplateDeviceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theDietEntryOpensTheUsersPlan() throws Exception {
        // This test saves user 7 itself, since setup saves no user.
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
        try (LocalServer local = LocalServer.start()) {
            // The config reply turns isShowDietary on with parameter value 1, and userDietaryList
            // returns one plan record.
            local.answer("/api/config$", "{\"parameterDtoMap\":{\"isShowDietary\":{\"parameterValue\":\"1\"}}}")
                    .answer("menu/userDietaryList", "[{\"age\":30,\"bigUrl\":\"\",\"birthday\":\"1996-01-01\",\"bmi\":21,"
                            + "\"createDay\":3}]")
                    .othersNotFound();
            MainActivityRefactor main = homeTab();
            View diet = main.findViewById(R.id.layout_menu_health);
            assertTrue(Idle.until(() -> diet.getVisibility() == View.VISIBLE));

            forgetStarts();
            diet.performClick();
            Application app = RuntimeEnvironment.getApplication();
            Intent[] next = new Intent[1];
            Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertNotNull(next[0]);
            assertEquals(DietGuideActivity.class.getName(), next[0].getComponent().getClassName());
            // The plan request must carry userId=7, the id of the user saved above.
            assertTrue(local.seen.stream().anyMatch(r -> r.getPath().contains("menu/userDietaryList")
                    && r.getPath().contains("userId=7")));
        }
    }

    @Test
    public void theProductCentreEntryOpensThePagesOfTheHotProducts() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // Two hot products, ids 1 and 2, with device types X8BC01 and E70BC01; the example and
            // pick paths answer empty.
            local.answer("hotProduct?", "{\"page\":1,\"pageSize\":10,\"total\":2,\"data\":[{\"id\":1,"
                    + "\"deviceType\":\"X8BC01\"},{\"id\":2,\"deviceType\":\"E70BC01\"}]}")
                    .answer("hotProduct/example", "[]")
                    .answer("hotProduct/pick", "{\"page\":1,\"pageSize\":10,\"total\":0,\"data\":[]}")
                    .othersNotFound();
            MainActivityRefactor main = homeTab();
            forgetStarts();
            main.findViewById(R.id.fl_new_product).performClick();
            Application app = RuntimeEnvironment.getApplication();
            Intent[] next = new Intent[1];
            Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertNotNull(next[0]);
            assertEquals(ProductCenterPageAct.class.getName(), next[0].getComponent().getClassName());

            // The tap only queued the intent, so it is launched here as its own screen.
            ProductCenterPageAct centre = Screen.launch(ProductCenterPageAct.class, next[0]);
            // the product view's own tab strip and pager (each tab's layout holds views of the same ids)
            ViewGroup products = (ViewGroup) ((ViewGroup) centre.findViewById(R.id.productcentervpview)).getChildAt(0);
            TabLayout tabs = products.findViewById(R.id.tablayout);
            // Picks the ViewPager among the product view's direct children; if there were several,
            // the last one found would win.
            ViewPager pages = null;
            for (int i = 0; i < products.getChildCount(); i++) {
                if (products.getChildAt(i) instanceof ViewPager) {
                    pages = (ViewPager) products.getChildAt(i);
                }
            }
            // Copied into a variable that is assigned once, because pages is reassigned in the
            // loop and cannot be captured by the lambda.
            ViewPager pager = pages;
            // The adapter count must reach 2, the number of hot products in the reply.
            assertTrue(Idle.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
            tabs.getTabAt(1).select();
            // Checked right after select with no idling, so selecting the tab must move the pager
            // at once.
            assertEquals(1, pager.getCurrentItem());
        }
    }

    @Test
    public void aOneTapSceneOnTheHomeTabRunsOnItsDevice() throws Exception {
        String pk = DeviceInfoEnum.X8BC01.getProductKey();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put("hasShowWelcome", "true");
        // SysPower starts at 1 on the bound device, so the scene's change to 0 can be observed.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"SysPower\":1}"));
        // The scene is tied to the bound device through sceneUser.deviceId and has isOpen 1; the
        // same JSON goes into both oneSceneList and sceneList.
        String scene = "{\"code\":\"OUT_WORK\",\"icon\":\"\",\"id\":5,\"image\":\"\",\"isCooker\":1,\"isDefault\":1,"
                + "\"isWasher\":0,\"tip\":\"出门一键关火\",\"title\":\"外出模式\",\"type\":0,\"iconNew\":\"\",\"imageNew\":\"\","
                + "\"sceneUrl\":\"\",\"sceneUser\":{\"deviceId\":\"" + host.device.iotId + "\",\"deviceTypeName\":\"集成灶\","
                + "\"sceneId\":5,\"isOpen\":1}}";
        host.answer("getYunMiList", "[]")
                .answer("device/scene/device/", "[{\"deviceTitle\":\"集成灶\",\"autoSceneList\":[],\"oneSceneList\":[" + scene + "],"
                        + "\"sceneList\":[" + scene + "]}]");
        MainActivityRefactor main = homeTab();
        View[] run = new View[1];
        // Waits until the scene title appears in the screen description and its run button exists
        // and is shown, and keeps the button in the array.
        assertTrue(Idle.until(() -> Screen.describe(main).contains("外出模式")
                && (run[0] = main.findViewById(R.id.tv_execute)) != null && run[0].isShown()));
        run[0].performClick();
        // Polls the device property by reading the value field of SysPower; any exception, while
        // the field is missing or shaped differently, counts as not yet.
        assertTrue(Idle.until(() -> {
            try {
                return VirtualCloud.get().properties(host.device.iotId).getJSONObject("SysPower").getInt("value") == 0;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void anIntegratedStoveBringsItsRecommendedRecipes() throws Exception {
        String pk = DeviceInfoEnum.X8BC01.getProductKey();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put("hasShowWelcome", "true");
        // the product list that an earlier start kept: this model is an integrated stove (category 2)
        CacheUtils.APP.put("all_product_info", "{\"code\":200,\"data\":[{\"code\":\"2\",\"title\":\"集成灶\",\"deviceList\":[{"
                + "\"categoryId\":2,\"deviceType\":\"X8BC01\",\"productKey\":\"" + pk + "\",\"cabinetType\":1}]}]}");
        // model/bydn names X8BC01 again, and findRecommendList returns one recipe record whose
        // title the screen must show.
        host.answer("getYunMiList", "[]")
                .answer("model/bydn", "{\"model\":\"X8BC01\"}")
                .answer("findRecommendList", "{\"current\":1,\"pages\":1,\"size\":10,\"records\":[{\"menuId\":11,"
                        + "\"title\":\"红烧肉\",\"menuCategory\":1}]}");
        MainActivityRefactor main = homeTab();
        assertTrue(Idle.until(() -> Screen.describe(main).contains("红烧肉")));
    }

    @Test
    public void theScenesTabListsTheScenesAndOpensOnesSettings() throws Exception {
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
        // the scene pages' routes want the IoT session that a signed-in user's start kept
        VirtualCloud.get().login("auth-code");
        try (LocalServer local = LocalServer.start()) {
            // One automatic scene with id 9 and no one-tap scenes.
            local.answer("device/scene/common", "{\"oneList\":[],\"autoList\":[{\"id\":9,\"code\":\"HOOD_CLOSE\","
                    + "\"title\":\"烟机延时关闭\",\"tip\":\"关火后烟机延时关闭\",\"userCount\":3}]}").othersNotFound();
            MainActivityRefactor main = homeTab();
            // the home tab's own tab strip (other tabs' pages hold views of the same id)
            View home = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof HomeFragmentRefactor).findFirst().get().getView();
            ((TabLayout) home.findViewById(R.id.view_top_tablayout)).getTabAt(1).select();
            View[] list = new View[1];
            assertTrue(Idle.until(() -> (list[0] = home.findViewById(R.id.smart_scene_list_cell)) != null
                    && Screen.describe(main).contains("烟机延时关闭")));
            // rv_zdzx is looked up inside the scene list cell, so a view with that id on another
            // page is not picked.
            RecyclerView auto = list[0].findViewById(R.id.rv_zdzx);

            forgetStarts();
            // The first child is the only automatic scene in the reply.
            auto.getChildAt(0).performClick();
            Intent[] next = new Intent[1];
            Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertNotNull(next[0]);
            assertEquals(TemplateAutoRunActivity.class.getName(), next[0].getComponent().getClassName());
            // The started intent must carry sceneId 9, the id in the reply; 0 is the default
            // returned when the extra is missing.
            assertEquals(9, next[0].getIntExtra("sceneId", 0));
        }
    }
}
