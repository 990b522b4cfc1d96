/*
 * Drives the add-device pages end to end against a `DeviceLayer` started per test. Flows start
 * through ARouter paths on the application, and `next` finds each started intent on the page's or
 * the application's shadow. Robolectric then builds the target activity from that intent, held in
 * `screen` so `leave` can tear it down. The smart-config tests check whether a device is bound to
 * the signed-in identity in the virtual cloud and which page opens next. Other tests check pages
 * that must open without a product key, the guide's confirm row, and the water purifier's
 * animation.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.mimemex.page.YunMiWaterPurifierGuideActivity;
import com.aliyun.iot.ilop.page.devadd.activity.view.X7BLEGuideView;
import com.aliyun.iot.ilop.template.testing.Views;
import com.aliyun.iot.ilop.testing.DeviceLayer;
import com.aliyun.iot.ilop.view.ChooseProductTypeItemView;
import com.tortelin.mylibrary.view.RealHightFlowLayout;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a device: a product picked from the server's product list leads on to its Wi-Fi page; Wi-Fi
 * smart-config, opened by its route as the Wi-Fi page opens it: once the user confirms, the device gets
 * the Wi-Fi name and password, joins the network, is bound to the account and the bind page opens; a
 * device that can't join sends the user to the failure page; leaving the AP page while it waits to check the
 * network binds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigFlowTest {
    private static final String PK = "a1n3oZED0Y8";
    private DeviceLayer layer;
    /**
     * The activity under test, kept so `leave` can destroy it. A test that tears it down itself
     * sets it to null first.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void signedIn() throws Exception {
        layer = DeviceLayer.start();
    }

    @After
    public void leave() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        layer.close();
    }

    private Activity openSmartConfig(String wifiName) {
        Bundle bundle = new Bundle();
        bundle.putString("productKey", PK);
        bundle.putString("WIFINAME", wifiName);
        bundle.putString("WIFIPW", "secret");
        // Routing with the application as context puts the started intent on the application's
        // shadow, which is where `next(null)` looks.
        ARouter.getInstance().build("/dev/smartconfig").with(bundle).navigation(layer.app);
        Intent start = next(null);
        assertNotNull(start);
        // The activity is built from the routed intent, so it gets the extras exactly as ARouter
        // packed them.
        screen = Robolectric.buildActivity(SmartConfigActivity.class, start).setup();
        Activity page = screen.get();
        // The confirmation is tapped before next, the order the page's flow expects before it
        // starts sending Wi-Fi details.
        page.findViewById(R.id.ensure_15_tv).performClick();
        page.findViewById(R.id.next_tv).performClick();
        return page;
    }

    /**
     * Waits until an intent has been started, checking the given page first and then the
     * application. It returns null if `Idle.until` gives up, so callers assert on the result.
     */
    private Intent next(Activity from) {
        Intent[] found = new Intent[1];
        Idle.until(() -> {
            // `getNextStartedActivity` removes the intent it returns, so each call to `next` sees
            // only intents not yet taken.
            found[0] = from == null ? null : shadowOf(from).getNextStartedActivity();
            if (found[0] == null) {
                found[0] = shadowOf(layer.app).getNextStartedActivity();
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theDeviceJoinsIsBoundAndTheBindPageOpens() {
        Activity page = openSmartConfig("home-wifi");

        Intent bindPage = next(page);
        assertNotNull("the bind page opens", bindPage);
        assertEquals(BindDeviceActivity.class.getName(), bindPage.getComponent().getClassName());
        // The bind page's `iotId` extra must name a device in the virtual cloud; its owner
        // matching the current identity shows it was bound to this account.
        VirtualCloud.Device device = VirtualCloud.get().find(bindPage.getStringExtra("iotId"));
        assertNotNull(device);
        assertEquals(PK, device.productKey);
        assertEquals(VirtualCloud.get().getIdentity(), device.owner);
    }

    @Test
    public void withoutAWifiNameTheFailurePageOpens() {
        // An empty Wi-Fi name means the device cannot join, so the flow must end on the failure
        // page rather than the bind page.
        Activity page = openSmartConfig("");

        Intent failed = next(page);
        assertNotNull(failed);
        assertEquals(SmartConfigFailedActivity.class.getName(), failed.getComponent().getClassName());
    }

    @Test
    public void leavingTheApPageWhileItWaitsForTheNetworkBindsNothing() {
        Bundle bundle = new Bundle();
        bundle.putString("productKey", PK);
        bundle.putString("WIFINAME", "home-wifi");
        bundle.putString("WIFIPW", "secret");
        ARouter.getInstance().build("/dev/apconfig").with(bundle).navigation(layer.app);
        screen = Robolectric.buildActivity(APConfigActivity.class, next(null)).setup();
        Activity page = screen.get();
        page.findViewById(R.id.ensure_15_tv).performClick();
        page.findViewById(R.id.next_tv).performClick();
        // the device joins; the page checks the network two seconds later, but the user goes back first
        shadowOf(getMainLooper()).idle();
        page.onBackPressed();
        // The controller is moved aside and `screen` cleared before destroying it, so `leave` does
        // not destroy the same activity twice.
        ActivityController<? extends Activity> left = screen;
        screen = null;
        left.pause().stop().destroy();

        // Three seconds passes the point where the two-second check would have run on a still-live
        // page.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Idle.settle();
        assertTrue("nothing is bound", VirtualCloud.get().boundDevices().isEmpty());
    }

    @Test
    public void aProductPickedFromTheServersListLeadsToItsWifiPage() {
        // The server's product list is answered with one category holding one device whose type is
        // X8GCZ01.
        layer.answer("device/bySeries", "[{\"code\":\"stove\",\"title\":\"集成灶\",\"deviceList\":["
                + "{\"deviceType\":\"X8GCZ01\",\"productKey\":\"a1h3msfxU9d\",\"icon\":\"\"}]}]");
        ARouter.getInstance().build("/iot/prodList").navigation(layer.app);
        screen = Robolectric.buildActivity(ChooseProductTypeNewActivity.class, next(null)).setup();
        Activity page = screen.get();
        RealHightFlowLayout products = page.findViewById(R.id.flow_device);
        // The list arrives asynchronously; the page has loaded once the flow layout has at least
        // one child.
        assertTrue(Idle.until(() -> products.getChildCount() > 0));
        // the spacer below the last category takes its height 200 ms later, and the list is laid out again
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(page.isFinishing());

        Views.find(products, ChooseProductTypeItemView.class).performClick();
        Intent wifi = next(page);
        assertEquals(SetWifiActivity.class.getName(), wifi.getComponent().getClassName());
        // The Wi-Fi page's `productKey` extra carries the picked device's type string, not the
        // server's `productKey` field.
        assertEquals("X8GCZ01", wifi.getStringExtra("productKey"));

        // before a password is typed, its field fills the row and says what goes in
        screen.pause().stop().destroy();
        // The Wi-Fi page is built from the intent the product page started, so it gets exactly
        // those extras.
        screen = Robolectric.buildActivity(SetWifiActivity.class, wifi).setup();
        Activity wifiPage = screen.get();
        EditText password = wifiPage.findViewById(R.id.pw_et);
        // The password field must be showing and wider than half the window's decor view.
        assertTrue(password.isShown() && password.getWidth() > wifiPage.getWindow().getDecorView().getWidth() / 2);
        assertEquals("", password.getText().toString());
        assertEquals("请输入Wi-Fi密码", String.valueOf(password.getHint()));
    }

    @Test
    public void theWifiPageOpensWithoutAProductKey() {
        Bundle bundle = new Bundle();
        // Only `method` is given and `productKey` is left out, so the page must cope with its
        // absence.
        bundle.putInt("method", 0);
        screen = Robolectric.buildActivity(SetWifiActivity.class,
                new Intent(layer.app, SetWifiActivity.class).putExtras(bundle)).setup();
        // Still not finishing after setup means the missing key did not make the page close
        // itself.
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void tappingTheConfirmRowOfTheGuideEnablesNext() {
        screen = Robolectric.buildActivity(Activity.class).setup();
        X7BLEGuideView guide = new X7BLEGuideView(screen.get());
        // Next starts disabled and is enabled only by tapping the confirm row.
        assertFalse(guide.findViewById(R.id.next_15_tv).isEnabled());

        guide.findViewById(R.id.ll_checkbox).performClick();
        assertTrue(guide.findViewById(R.id.next_15_tv).isEnabled());
    }

    @Test
    public void theWaterPurifierGuidePlaysTheAnimationOfItsModel() {
        screen = Robolectric.buildActivity(YunMiWaterPurifierGuideActivity.class,
                new Intent(layer.app, YunMiWaterPurifierGuideActivity.class)
                        .putExtra("productType", DeviceInfoEnum.YUNMI_S30.getProductType())).setup();
        LottieAnimationView guide = screen.get().findViewById(R.id.lottie_guide);
        assertTrue(Idle.until(() -> guide.getComposition() != null));
        // The S30 type must load the composition from `S30_data.json`. The two are compared by
        // `toString`, taken from a synchronous load of that same asset.
        assertEquals(LottieCompositionFactory.fromAssetSync(layer.app, "S30_data.json").getValue().toString(),
                guide.getComposition().toString());
    }

    @Test
    public void theSharePageOpensAndGoesOnWithoutAProductKey() {
        Bundle bundle = new Bundle();
        bundle.putString("iotId", "dev-1");
        screen = Robolectric.buildActivity(QuickDevShareActivity.class,
                new Intent(layer.app, QuickDevShareActivity.class).putExtras(bundle)).setup();
        // With only `iotId` given, tapping next and running the looper must not throw; the test
        // has no other assert.
        screen.get().findViewById(R.id.next_tv).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
