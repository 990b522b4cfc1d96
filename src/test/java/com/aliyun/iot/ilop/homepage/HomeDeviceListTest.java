/*
 * Drives the main screen, a device control page and the scene list under Robolectric, against the
 * virtual cloud and mock server that DeviceLayer starts. The card test waits for the bound
 * device's card and lays the list out by hand so a view holder exists. It then clears the
 * activities the main screen started on its own, taps, and checks the started intent. The card
 * view's decorations are checked on their own. The scene tests answer the scene endpoint with
 * canned JSON, then either switch an automatic scene and read the request and the device's
 * property, or refresh the list. The teardown destroys whichever activities a test built, then
 * closes the layer.
 */
package com.aliyun.iot.ilop.homepage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity;
import com.aliyun.iot.ilop.homepage.view.HaveDeviceView;
import com.aliyun.iot.ilop.page.devop.e5z.activity.E5ZDevMainActivity;
import com.aliyun.iot.ilop.testing.DeviceLayer;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's device list: a device bound to the account shows as a card, and a tap on it opens the
 * control page that its product key picks, for that device. My scenes there lead to the full list, where an
 * automatic scene is switched on at the server and on its device.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceListTest {
    private static final String E5 = "a1wJ5yI6O37";

    private DeviceLayer layer;
    private ActivityController<MainActivityRefactor> main;
    private ActivityController<E5ZDevMainActivity> devicePage;
    private ActivityController<MySmartSceneListActivity> scenes;

    @Before
    public void signedInWithTheDeviceLayerStarted() throws Exception {
        CacheUtils.APP.put("hasShowWelcome", "true");
        layer = DeviceLayer.start();
    }

    @After
    public void leave() throws Exception {
        if (scenes != null) {
            scenes.pause().stop().destroy();
        }
        if (devicePage != null) {
            devicePage.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        layer.close();
    }

    @Test
    public void aBoundDeviceShowsAsACardThatOpensItsControlPage() throws Exception {
        VirtualCloud.Device device = layer.bind(E5);

        main = Robolectric.buildActivity(MainActivityRefactor.class,
                new Intent(layer.app, MainActivityRefactor.class)).setup();
        MainActivityRefactor home = main.get();
        RecyclerView[] found = new RecyclerView[1];
        // Polls for up to ten seconds. Each round settles pending work and advances the main
        // looper by 100 ms. The list is accepted only once its container is visible and its
        // adapter holds exactly the one bound card.
        long end = System.currentTimeMillis() + 10_000;
        while (found[0] == null && System.currentTimeMillis() < end) {
            Idle.settle();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            View list = home.findViewById(R.id.smart_device_has_view);
            RecyclerView rv = list == null ? null : list.findViewById(R.id.smart_device_rv);
            if (list != null && list.getVisibility() == View.VISIBLE && rv.getAdapter() != null
                    && rv.getAdapter().getItemCount() == 1) {
                found[0] = rv;
            }
        }
        RecyclerView cards = found[0];
        assertNotNull("the bound device shows as a card", cards);
        // No layout pass runs in the test, so the list is measured at 1080 wide and laid out by
        // hand. Without this, findViewHolderForAdapterPosition finds no holder.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        cards.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(0);
        assertNotNull(card);

        // Drains every intent already recorded by the activity and the application, so the next
        // one read can only come from the tap.
        while (shadowOf(home).getNextStartedActivity() != null
                || shadowOf(layer.app).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        card.itemView.performClick();
        Intent opened = null;
        // Up to 40 settle rounds, checking the activity and then the application, since the start
        // may go through either context.
        for (int i = 0; i < 40 && opened == null; i++) {
            Idle.settle();
            opened = shadowOf(home).getNextStartedActivity();
            if (opened == null) {
                opened = shadowOf(layer.app).getNextStartedActivity();
            }
        }
        assertNotNull("a tap opens the device's page", opened);
        assertEquals(E5ZDevMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(device.iotId, opened.getStringExtra("iotId"));
        // The page is started from the same intent, so it gets the tapped device's iotId. It must
        // not finish itself during setup.
        devicePage = Robolectric.buildActivity(E5ZDevMainActivity.class, opened).setup();
        Idle.settle();
        Activity page = devicePage.get();
        assertFalse("the control page stays open", page.isFinishing());
    }

    @Test
    public void aSingleDeviceLeftAfterSeveralShowsWithoutTheTwoColumnGaps() {
        HaveDeviceView cards = new HaveDeviceView(Robolectric.buildActivity(Activity.class).setup().get());
        // Two cards with the same product key, differing only in their device name.
        BindDeviceRunStateInfoEntity one = new BindDeviceRunStateInfoEntity(E5, "dev-1", "烟机", "", "", true, true, "", "", "E5", null);
        BindDeviceRunStateInfoEntity two = new BindDeviceRunStateInfoEntity(E5, "dev-2", "烟机", "", "", true, true, "", "", "E5", null);
        cards.setData(Arrays.asList(one, two));
        // Going from two cards to one must remove the decorations the two-card layout added,
        // leaving none.
        cards.setData(Collections.singletonList(one));
        assertEquals(0, ((RecyclerView) cards.findViewById(R.id.smart_device_rv)).getItemDecorationCount());
    }

    @Test
    public void myScenesListSwitchesAnAutomaticSceneOnForItsHood() throws Exception {
        VirtualCloud.Device device = layer.bind(DeviceInfoEnum.X8BC01.getProductKey());
        // A single closed hood-delay scene whose config holds the open value 3. Switching it on is
        // expected to set the hood's timer to that 3.
        String scene = "{\"code\":\"HOOD_CLOSE\",\"id\":9,\"title\":\"烟机延时关闭\",\"tip\":\"关灶后烟机延时关闭\","
                + "\"type\":1,\"sceneUser\":{\"deviceId\":\"" + device.iotId + "\",\"sceneId\":9,\"isOpen\":0,"
                + "\"configJson\":\"{\\\"orderOpenVal\\\":3,\\\"orderCloseVal\\\":0}\"}}";
        // The same scene is served both as the device's automatic list and as its full list.
        layer.answer("device/scene/device/", "[{\"deviceTitle\":\"集成灶\",\"autoSceneList\":[" + scene + "],"
                + "\"oneSceneList\":[],\"sceneList\":[" + scene + "]}]");
        main = Robolectric.buildActivity(MainActivityRefactor.class,
                new Intent(layer.app, MainActivityRefactor.class)).setup();
        MainActivityRefactor home = main.get();
        MySmartSceneViewRefactor[] mine = new MySmartSceneViewRefactor[1];
        // Each poll stores the found view in the array, so the later steps can use it.
        assertTrue("my scenes show on the home tab", Idle.until(() -> (mine[0] = home.findViewById(R.id.smart_scene_new_view)) != null
                && ((RecyclerView) mine[0].findViewById(R.id.rv_list)).getAdapter().getItemCount() == 1));
        // the view's own "more", beside its list (whose scene items hold views of that id too)
        ViewGroup box = (ViewGroup) mine[0].getChildAt(0);
        View more = null;
        // Scans only the box's direct children and keeps the last one with the more id, so the
        // same ids inside the list's items are never picked.
        for (int i = 0; i < box.getChildCount(); i++) {
            more = box.getChildAt(i).getId() == R.id.tv_more ? box.getChildAt(i) : more;
        }
        while (shadowOf(home).getNextStartedActivity() != null || shadowOf(layer.app).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        more.performClick();
        Intent[] next = new Intent[1];
        // Here only the application's started activities are read.
        Idle.until(() -> (next[0] = shadowOf(layer.app).getNextStartedActivity()) != null);
        Intent opened = next[0];
        assertNotNull("more opens my scenes", opened);
        assertEquals(MySmartSceneListActivity.class.getName(), opened.getComponent().getClassName());
        scenes = Robolectric.buildActivity(MySmartSceneListActivity.class, opened).setup();
        RecyclerView auto = scenes.get().findViewById(R.id.rv_zdzx);
        assertTrue("the automatic scene is listed", Idle.until(() -> auto.getAdapter().getItemCount() == 1));
        // The same hand layout as for the cards, so the first item's switch can be clicked.
        auto.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        auto.layout(0, 0, 1080, 1920);
        // Takes every already-queued request without waiting, so the search below starts from the
        // switch's request.
        while (layer.server.server.takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS) != null) {
            // the requests of the pages' start
        }
        auto.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_action_switch).performClick();
        RecordedRequest request = layer.server.take();
        // Skips other requests until the switch path. A null from take ends the loop and fails the
        // next assertion.
        while (request != null && !request.getPath().contains("device/scene/switch")) {
            request = layer.server.take();
        }
        assertNotNull("the switch reaches the server", request);
        // The body must be exactly this JSON, with isOpen before sceneId.
        assertEquals("{\"isOpen\":1,\"sceneId\":9}", request.getBody().readUtf8());
        // the hood's report changes the bound list while the page is open: the page hears it on the main thread
        assertTrue("the hood gets the scene's delay", Idle.until(() -> {
            // Any exception, such as the property not being reported yet, counts as not yet and
            // keeps the wait going.
            try {
                return VirtualCloud.get().properties(device.iotId).getJSONObject("HoodOffTimer").getInt("value") == 3;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /**
     * Builds the same closed hood-delay scene as the switch test, for the given iotId. The id is
     * used both as the scene's id and as the user's sceneId.
     */
    private static String hoodDelayScene(String iotId, int id) {
        return "{\"code\":\"HOOD_CLOSE\",\"id\":" + id + ",\"title\":\"烟机延时关闭\",\"type\":1,"
                + "\"sceneUser\":{\"deviceId\":\"" + iotId + "\",\"sceneId\":" + id + ",\"isOpen\":0,"
                + "\"configJson\":\"{\\\"orderOpenVal\\\":3,\\\"orderCloseVal\\\":0}\"}}";
    }

    @Test
    public void myScenesListShowsTheScenesThatARefreshBrings() throws Exception {
        VirtualCloud.Device device = layer.bind(DeviceInfoEnum.X8BC01.getProductKey());
        String one = hoodDelayScene(device.iotId, 9);
        layer.answer("device/scene/device/", "[{\"deviceTitle\":\"集成灶\",\"autoSceneList\":[" + one + "],"
                + "\"oneSceneList\":[],\"sceneList\":[" + one + "]}]");
        scenes = Robolectric.buildActivity(MySmartSceneListActivity.class,
                new Intent(layer.app, MySmartSceneListActivity.class)).setup();
        RecyclerView auto = scenes.get().findViewById(R.id.rv_zdzx);
        assertTrue("the automatic scene is listed", Idle.until(() -> auto.getAdapter().getItemCount() == 1));

        // The second answer lists scenes 9 and 10. autoRefresh must fetch again, growing the
        // adapter from 1 to 2.
        String two = one + "," + hoodDelayScene(device.iotId, 10);
        layer.answer("device/scene/device/", "[{\"deviceTitle\":\"集成灶\",\"autoSceneList\":[" + two + "],"
                + "\"oneSceneList\":[],\"sceneList\":[" + two + "]}]");
        ((SmartRefreshLayout) scenes.get().findViewById(R.id.smart_refresh)).autoRefresh();
        assertTrue("a refresh lists the scene added since", Idle.until(() -> auto.getAdapter().getItemCount() == 2));
    }
}
