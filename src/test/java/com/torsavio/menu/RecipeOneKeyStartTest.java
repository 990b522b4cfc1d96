/*
 * Checks that a recipe's detail page and its cook preview send the recipe to a bound stove. Each
 * test binds an idle stove in VirtualCloud. It then queues on the MenuApi rule the recipe detail,
 * plus the device list and the two-step parameters from answerMyStoveAndTwoSteps. Next it opens
 * recipe 11 by its huofen link, waits for the device list request, taps start and confirms the
 * dialog. Only after LCookbookParam appears among the stove's properties does it read them. The
 * @After hook unbinds the stove and signs out, since each bind waits for exactly one device in the
 * app's list.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.torsavio.menu.activity.cookbookdetail.CookPreviewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One-key start from a recipe's page: the recipe's steps for my bound stove are sent to the stove. */
@RunWith(RobolectricTestRunner.class)
public class RecipeOneKeyStartTest {

    /** An integrated stove with a steam oven (its model and product key). */
    private static final String MODEL = "X8BC01";
    /**
     * Used for binding; MODEL is what the recipe's device list and the parameter request must
     * name.
     */
    private static final String STOVE = DeviceInfoEnum.X8BC01.getProductKey();

    /**
     * Serves queued answers by path and records each request for the asserts.
     */
    @Rule
    public final MenuApi api = new MenuApi();

    private VirtualCloud.Device stove;

    @After
    public void unbindAndSignOut() throws Exception {
        Open.unbindAndSignOut(stove);
    }

    /** My stove's model can cook recipe 11 in two steps: steam 100 °C for 10 minutes, then 5 more. */
    private void answerMyStoveAndTwoSteps() {
        // The recipe's device list names only MODEL, with bind 1, so MODEL is the model the
        // parameter request is expected to carry.
        api.answer("/menu-anon/getMenuDevices", MenuApi.ok("[{\"productModel\":\"" + MODEL + "\",\"deviceType\":\"" + MODEL
                + "\",\"supportIntellect\":1,\"supportMenu\":1,\"bind\":1}]"));
        // Two steps for MODEL, each Mode 1 at Temp 100, with Timer 10 and 5; the stove's
        // LCookbookParam must then hold two entries.
        api.answer("/menu-parameter/getMenuParameters", MenuApi.ok("{\"menuId\":11,\"specificationsType\":0,"
                + "\"deviceTypeToParamsDTOS\":[{\"productModel\":\"" + MODEL + "\",\"publicMenuParameterDeviceDTOS\":[{\"remind\":0,"
                + "\"cookbookParamDeviceAgileList\":["
                + "{\"Valid\":1,\"Paused\":0,\"Mode\":1,\"Temp\":100,\"Timer\":10},"
                + "{\"Valid\":1,\"Paused\":0,\"Mode\":1,\"Temp\":100,\"Timer\":5}]}]}]}"));
    }

    @Test
    public void theRecipesStepsAreStartedOnMyStove() throws Exception {
        // Waits until the app lists this one stove, so the page can find a bound device.
        stove = Open.boundIdleStove(STOVE, MODEL);

        // The name and id here are the ones expected back as LCookbookName and LCookbookID.
        api.answer("/menu-anon/getMenuDetail", MenuApi.ok("{\"id\":11,\"name\":\"清蒸鲈鱼\",\"forKitchenElectric\":\"集成灶\",\"isSubscribe\":false,\"isLike\":false,\"likeCount\":0,\"subscribePoints\":0,\"menuCountInFoodBasket\":0,\"deg\":\"3\",\"tm\":25,\"copies\":2}"));
        answerMyStoveAndTwoSteps();

        Activity detail = Open.link("huofen://menu/detail?id=11");
        // The device list is asked for after the page opens; the start is tapped only once that
        // request was made.
        Open.await(() -> api.last("/menu-anon/getMenuDevices") != null);

        // The start tap asks for the parameters, then shows the confirmation.
        detail.findViewById(R.id.layout_start_cook).performClick();
        Open.await(() -> api.last("/menu-parameter/getMenuParameters") != null);
        HttpUrl asked = api.last("/menu-parameter/getMenuParameters").getRequestUrl();
        assertEquals("11", asked.queryParameter("menuId"));
        // Asked for by the model of the bound stove, matching the one device the list marked
        // bound.
        assertEquals("the parameters of my bound stove's model", MODEL, asked.queryParameter("deviceTypes"));

        // several steps: the confirmation, then the start
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("the one-key start is confirmed first", confirm);
        assertTrue(confirm.isShowing());
        // The right button confirms; the parameters are then written to the stove on another
        // thread.
        confirm.findViewById(R.id.tv_right).performClick();
        // Open.sent returns false until the property exists, and on a cloud error, so the wait
        // retries.
        Open.await(() -> Open.sent(stove.iotId, "LCookbookParam"));

        JSONObject state = VirtualCloud.get().properties(stove.iotId);
        assertEquals("清蒸鲈鱼", state.getJSONObject("LCookbookName").getString("value"));
        assertEquals(11, state.getJSONObject("LCookbookID").getInt("value"));
        assertEquals("both steps", 2, state.getJSONObject("LCookbookParam").getJSONArray("value").length());
        // The start itself is a separate property from the steps written above.
        assertTrue("the oven is told to start", state.has("LStOvOperation"));
    }

    /** A step that comes without its timer is still confirmed and started, as a step of 0 minutes. */
    @Test
    public void aStepWithoutATimerIsStartedToo() throws Exception {
        // A fresh stove per test, since the previous one was unbound in the @After hook.
        stove = Open.boundIdleStove(STOVE, MODEL);
        api.answer("/menu-anon/getMenuDetail", MenuApi.ok("{\"id\":11,\"name\":\"清蒸鲈鱼\",\"forKitchenElectric\":\"集成灶\",\"isSubscribe\":false,\"isLike\":false,\"likeCount\":0,\"subscribePoints\":0,\"menuCountInFoodBasket\":0}"));
        answerMyStoveAndTwoSteps();
        // The parameter answer is given again with the second step's Timer left out.
        api.answer("/menu-parameter/getMenuParameters", MenuApi.ok("{\"menuId\":11,\"specificationsType\":0,"
                + "\"deviceTypeToParamsDTOS\":[{\"productModel\":\"" + MODEL + "\",\"publicMenuParameterDeviceDTOS\":[{\"remind\":0,"
                + "\"cookbookParamDeviceAgileList\":["
                + "{\"Valid\":1,\"Paused\":0,\"Mode\":1,\"Temp\":100,\"Timer\":10},"
                + "{\"Valid\":1,\"Paused\":0,\"Mode\":1,\"Temp\":100}]}]}]}"));

        Activity detail = Open.link("huofen://menu/detail?id=11");
        Open.await(() -> api.last("/menu-anon/getMenuDevices") != null);
        detail.findViewById(R.id.layout_start_cook).performClick();
        // No wait on the parameter request comes first here, so the wait is on the dialog being
        // shown.
        Open.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("the one-key start is confirmed first", confirm);
        confirm.findViewById(R.id.tv_right).performClick();
        Open.await(() -> Open.sent(stove.iotId, "LCookbookParam"));

        JSONObject state = VirtualCloud.get().properties(stove.iotId);
        // Still two entries: the step without a timer is sent too.
        assertEquals("both steps", 2, state.getJSONObject("LCookbookParam").getJSONArray("value").length());
    }

    /** The recipe's cook preview starts the recipe on my stove, and its bar then shows the stove running. */
    @Test
    public void theCookPreviewShowsMyStoveRunningOnceItStartedTheRecipe() throws Exception {
        // Same bound, idle stove as the other tests.
        stove = Open.boundIdleStove(STOVE, MODEL);
        // One cook step, so the page's steps section is filled and offers the preview link.
        api.answer("/menu-anon/getMenuDetail", MenuApi.ok("{\"id\":11,\"name\":\"清蒸鲈鱼\",\"forKitchenElectric\":\"集成灶\",\"isSubscribe\":false,"
                + "\"isLike\":false,\"likeCount\":0,\"subscribePoints\":0,\"menuCountInFoodBasket\":0,"
                + "\"cookSteps\":[{\"id\":1,\"step\":\"1\",\"description\":\"蒸\",\"stepUrl\":\"http://img.example/1.jpg\"}]}"));
        answerMyStoveAndTwoSteps();
        Activity detail = Open.link("huofen://menu/detail?id=11");
        Open.await(() -> api.last("/menu-anon/getMenuDevices") != null);

        // The preview link sits inside the steps section's view.
        detail.findViewById(R.id.view_cookSteps).findViewById(R.id.tv_cook_pre).performClick();
        Activity preview = Open.next(detail);
        assertEquals(CookPreviewActivity.class, preview.getClass());
        TextView state = preview.findViewById(R.id.tv_run_state);
        // The bar shows its idle label only after the preview has checked the stove, hence the
        // wait before tapping.
        Open.await(() -> "启动蒸烤箱".contentEquals(state.getText()));
        // Tapping the bar shows the same confirmation dialog as the detail page's start.
        preview.findViewById(R.id.bottom_layout).performClick();
        Open.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        // The label switches once the stove runs the recipe.
        Open.await(() -> "设备运行中，前往查看".contentEquals(state.getText()));

        assertTrue("the recipe is sent to my stove", Open.sent(stove.iotId, "LCookbookParam"));
        assertEquals("设备运行中，前往查看", state.getText().toString());
        // Index 0 is the left drawable of the TextView.
        assertNotNull("with the running animation", state.getCompoundDrawables()[0]);
    }
}
