/*
 * Drives the Food tab against a simulated IoT cloud. Each test signs in, opens the main screen,
 * logs the cloud session in and binds stoves through bindStove. It then waits for BindDeviceHelper
 * to list them before switching to the tab. The tab's device name opens a popup list of stoves; a
 * choice is checked through the name shown and the selection cached under selectDeviceNew. The
 * bound list is shared with the @After method, which unbinds the stoves the test made, logs both
 * sessions out and empties the cached choice.
 */
package com.torsavio.menu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.torsavio.menu.activity.foodMainRefactor.FoodFragmentRefactor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Food tab serves one of my integrated stoves: it names the chosen one, switches between them, and enters it. */
@RunWith(RobolectricTestRunner.class)
public class FoodTabStoveTest {

    /** An integrated stove model (its product key). */
    private static final String STOVE = "a1JJavuosYo";

    @Rule
    public final MenuApi api = new MenuApi();

    /**
     * iotIds bound during the current test, filled by bindStove and unbound again in
     * unbindAndSignOut.
     */
    private final List<String> bound = new ArrayList<>();

    @After
    public void unbindAndSignOut() throws Exception {
        // Runs after a failing test as well, so stoves it left bound do not carry into the next
        // test's device list.
        for (String iotId : bound) {
            VirtualCloud.get().unbind(iotId);
        }
        VirtualCloud.get().logout();
        BindDeviceHelper.get().loginOut();
        // Emptying the cached choice keeps a later test from starting on a stove that was unbound
        // here.
        CacheUtils.ACCOUNT.put("selectDeviceNew", "");
    }

    /**
     * A random device name keeps each provisioned stove distinct, so two calls in one test give
     * two devices. Each stove is bound with its own token, given the nickname the tab shows, and
     * recorded for cleanup.
     */
    private VirtualCloud.Device bindStove(String nickName) throws Exception {
        String dn = "stove-" + UUID.randomUUID();
        VirtualCloud.Device d = VirtualCloud.get().provision(STOVE, dn);
        d.productModel = "X5"; // the model that the bound list gives a stove of this product
        VirtualCloud.get().bindByToken(STOVE, dn, d.token);
        VirtualCloud.get().setNickName(d.iotId, nickName);
        bound.add(d.iotId);
        return d;
    }

    @Test
    public void theTabNamesTheStoveAndSwitchesToAnotherOne() throws Exception {
        Open.signIn();
        // No equipment on the account, so the popup later lists only the two smart stoves.
        api.answer("/api/user/equipment/getEquipmentsByUserId", MenuApi.ok("[]"));
        api.answer("/menu-anon/findRecommendList", MenuApi.ok("{\"current\":1,\"pages\":1,\"total\":0,\"records\":[]}"));
        FragmentActivity main = (FragmentActivity) Open.mainScreen();
        // The IoT session of the signed-in account, with two stoves bound to it.
        VirtualCloud.get().login("auth-code");
        bindStove("厨房集成灶");
        VirtualCloud.Device balcony = bindStove("阳台集成灶");
        BindDeviceHelper.get().refreshDevices();
        // Waiting for both stoves keeps the tab from opening on a partial device list.
        Open.await(() -> BindDeviceHelper.get().getDevices().size() == 2);
        assertEquals("my bound stoves", 2, BindDeviceHelper.get().getDevices().size());

        main.findViewById(R.id.ll_food).performClick();
        Open.settle();
        View tab = null;
        // A fragment whose view is null has not been created and is skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FoodFragmentRefactor && f.getView() != null) {
                tab = f.getView();
            }
        }
        assertNotNull(tab);
        TextView name = tab.findViewById(R.id.tv_device_name);
        // The name fills in only after the device list reaches the tab, so the test waits for a
        // stove nickname rather than reading the text at once.
        Open.await(() -> name.getText().toString().endsWith("集成灶"));
        assertEquals("the first stove is served", "厨房集成灶", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());

        // The name opens the list of my stoves; choosing the other one serves it.
        name.performClick();
        Open.settle();
        // The stove list lives in a PopupWindow, outside the activity's views, so it is reached
        // through the application shadow's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView stoves = popup.findViewById(R.id.rv_list);
        stoves.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        stoves.layout(0, 0, 1080, 2000);
        assertEquals(2, stoves.getAdapter().getItemCount());
        // Row 1 is the second stove, 阳台集成灶, as the name check below confirms.
        stoves.getLayoutManager().findViewByPosition(1).performClick();
        Open.settle();
        assertEquals("阳台集成灶", name.getText().toString());
        // Checked with contains, so only the iotId has to appear in the cached value.
        assertTrue("the choice is kept", CacheUtils.ACCOUNT.get("selectDeviceNew").contains(balcony.iotId));

        // The state line enters the chosen stove's control page.
        tab.findViewById(R.id.tv_device_state).performClick();
        // Only the iotId extra is checked; it ties the control page to the stove chosen above and
        // not to the first one.
        Intent page = Open.nextIntent(main);
        assertEquals(balcony.iotId, page.getStringExtra("iotId"));
    }

    @Test
    public void choosingAnEquipmentStoveThatIsNotSmartKeepsTheTabWorking() throws Exception {
        Open.signIn();
        // One piece of equipment, serial SN2024, bound to this user; the popup lists it after the
        // smart stove.
        api.answer("/api/user/equipment/getEquipmentsByUserId", MenuApi.ok("[{\"id\":3,\"equipmentSerialNumber\":\"SN2024\","
                + "\"productTypeName\":\"集成灶\",\"productModelName\":\"J7\",\"maintenanceTime\":\"2030-01-01\","
                + "\"alreadyBound\":true,\"currentUserBound\":true}]"));
        api.answer("/menu-anon/findRecommendList", MenuApi.ok("{\"current\":1,\"pages\":1,\"total\":0,\"records\":[]}"));
        FragmentActivity main = (FragmentActivity) Open.mainScreen();
        VirtualCloud.get().login("auth-code");
        bindStove("厨房集成灶");
        BindDeviceHelper.get().refreshDevices();
        Open.await(() -> BindDeviceHelper.get().getDevices().size() == 1);

        main.findViewById(R.id.ll_food).performClick();
        Open.settle();
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FoodFragmentRefactor && f.getView() != null) {
                tab = f.getView();
            }
        }
        assertNotNull(tab);
        TextView name = tab.findViewById(R.id.tv_device_name);
        Open.await(() -> name.getText().toString().endsWith("集成灶"));

        // The list of my stoves holds the smart stove and, after it, the equipment; choose the equipment.
        name.performClick();
        Open.settle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView stoves = popup.findViewById(R.id.rv_list);
        stoves.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        stoves.layout(0, 0, 1080, 2000);
        // One smart stove plus one equipment entry gives two rows; row 1 is the equipment.
        assertEquals(2, stoves.getAdapter().getItemCount());
        stoves.getLayoutManager().findViewByPosition(1).performClick();
        Open.settle();
        // The equipment choice is found in the cache by its serial number, since it has no iotId.
        assertTrue("the choice is kept", CacheUtils.ACCOUNT.get("selectDeviceNew").contains("SN2024"));

        // The device list refreshes, and the tab serves the equipment.
        BindDeviceHelper.get().refreshDevices();
        // The condition never becomes true; the call is used only to let pending work run before
        // the drain below.
        Open.await(() -> false);
        // Empties both queues of started intents, so the null checks after the tap see only what
        // the tap itself starts.
        while (shadowOf(main).getNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what opened before this point
        }

        // The state line has no smart device to enter: it opens nothing, and the tab stays.
        tab.findViewById(R.id.tv_device_state).performClick();
        Open.await(() -> false);
        // Both the activity's and the application's queues are checked, since a start can be
        // recorded on either.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A still-visible name shows the tab kept working after a tap with no smart device to
        // enter.
        assertEquals(View.VISIBLE, name.getVisibility());
    }
}
