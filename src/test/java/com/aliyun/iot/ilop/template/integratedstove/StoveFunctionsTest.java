/*
 * Robolectric tests that drive integrated-stove device pages against a virtual cloud and check
 * what those pages send back. Each test starts from a device bound through DeviceHost and from
 * answers registered for the app's model and device-type requests. It then seeds device
 * properties, launches a page and taps through cells, pickers and dialogs. Last, it asserts on the
 * properties the page reported or on view state. The setup binds the default product and the
 * teardown stops whichever host is current, so a test that needs another product stops the old
 * host and rebinds first.
 */
package com.aliyun.iot.ilop.template.integratedstove;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.device.CommonMarsDevice;
import com.aliyun.iot.ilop.device.MarsDevicesManager;
import com.aliyun.iot.ilop.device.properties.BaseProperty;
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.LeftStoveTimerHalfCell;
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.RightStoveTimerHalfCell;
import com.aliyun.iot.ilop.template.page.TemplateDeviceActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.BoxCookPageActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonDynamicModeActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.FastCookPageActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.MultiCookPageActivity;
import com.aliyun.iot.ilop.template.templatenew.NewTemplateDeviceActivity;
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.CookModeBlackDialog;
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.CookModeDialogBottomBlackView;
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.CookModeListActivity;
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage.ConvenientModeBlackCell;
import com.aliyun.iot.ilop.template.templatenew.integratestove.sterilizer.DisinBlackCell;
import com.aliyun.iot.ilop.template.templatenew.integratestove.stove.StoveStateAndTimingBlackCell;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.jzxiang.pickerview.DoubleColumnPickerDialog;
import com.tmall.wireless.tangram3.eventbus.BusSupport;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.HxrDialog;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The integrated stove's cooking functions on its control page (X8BC01, single steam oven): the right-burner
 * timer set from its cell's picker, and a steam/bake mode started from the oven's mode page, both through the
 * device layer.
 */
@RunWith(RobolectricTestRunner.class)
public class StoveFunctionsTest {
    /**
     * Product key of the default product, bound before every test; the helpers that use it
     * (openPage and the setup) only serve that product, so tests on other products keep their own
     * local key.
     */
    private static final String PK = DeviceInfoEnum.X8BC01.getProductKey();
    /**
     * Reassigned by tests that switch products, so the teardown always stops the host that was
     * bound last.
     */
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        // Binding happens before every test, so a test that switches products first has this host
        // to stop.
        host = DeviceHost.withBound(PK);
        // The flag is cached under the product key plus "-welcome" before any page opens; each
        // test that switches products sets it again for its own key.
        CacheUtils.APP.put(PK + "-welcome", true);
        // The answers are registered before any page launches. This product sends isSupportUnit 0
        // and cabinetType 1, while the new-page tests send isSupportUnit 1, isUnitNew 1 and a
        // panelJsonFront.
        host.answer("model/bydn", "{\"model\":\"X8BC01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"X8BC01\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    /**
     * The intent carries the device's iotId and the default key; the page is launched through
     * Screen.launch and returned for view lookups.
     */
    private TemplateDeviceActivity openPage() {
        Intent pageIntent = new Intent(host.app, TemplateDeviceActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        return Screen.launch(TemplateDeviceActivity.class, pageIntent);
    }

    /**
     * True once the cloud's property object for the bound device has the named key. A
     * CloudException counts as not yet reported, so the check can sit inside Idle.until without
     * throwing.
     */
    private boolean reported(String name) {
        try {
            return VirtualCloud.get().properties(host.device.iotId).has(name);
        } catch (VirtualCloud.CloudException e) {
            return false;
        }
    }

    /** The right burner burning, its timer cell's picker (30 minutes at first) sets the timer to turn it off. */
    @Test
    public void theRightBurnerTimerIsSetFromItsPicker() throws Exception {
        // The right burner is burning with no time left, power on and no error, all seeded before
        // the page opens so the timer cell is bound with them.
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"RStoveStatus\":1,\"RStoveTimingLeft\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        TemplateDeviceActivity page = openPage();
        RecyclerView list = page.findViewById(R.id.main_view);
        // A one-slot array lets the lambda below store the cell it finds, because a lambda cannot
        // assign a local variable.
        RightStoveTimerHalfCell[] cell = new RightStoveTimerHalfCell[1];
        // The lookup runs inside the wait, because the cell only exists once the list has been
        // built and bound.
        Idle.until(() -> (cell[0] = Views.find(list, RightStoveTimerHalfCell.class)) != null);
        assertNotNull("x8bc01.json has the right-burner timer", cell[0]);

        // The switch button opens the picker as a fragment, so it is looked up in the fragment
        // manager and not among the views.
        cell[0].findViewById(R.id.switch_btn).performClick();
        Idle.settle();
        DoubleColumnPickerDialog picker = null;
        // If more than one picker fragment is attached, the loop keeps the last one it sees.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DoubleColumnPickerDialog) {
                picker = (DoubleColumnPickerDialog) f;
            }
        }
        assertNotNull("the timer picker is shown", picker);
        // Confirming without scrolling sends the picker's initial value, which is why 30 is
        // expected below.
        picker.getView().findViewById(R.id.tv_sure).performClick();

        // The properties are read only after the timer set-point has reached the cloud, so the
        // assertions never see a half-written state.
        Idle.until(() -> reported("RStoveTimingSet"));
        JSONObject sent = VirtualCloud.get().properties(host.device.iotId);
        // Each reported property is an object holding a "value" field. The set-point 30 comes from
        // the picker's untouched default, and an operation value of 1 is sent with it.
        assertEquals(30, sent.getJSONObject("RStoveTimingSet").getInt("value"));
        assertEquals(1, sent.getJSONObject("RStoveTimingOpera").getInt("value"));
    }

    /** The one-key cooking page, opened and closed: the device outlives the page and keeps none of its listeners. */
    @Test
    public void closingTheOneKeyCookingPageLeavesNoListenerOnTheDevice() {
        // The device layer's object for the bound iotId. Listener counts are read straight from
        // its properties.
        CommonMarsDevice device = MarsDevicesManager.get().getDeviceByIotId(host.app, host.device.iotId);
        BaseProperty<?> recipe = (BaseProperty<?>) device.getParamImpl("ROneKeyRecipeState");
        BaseProperty<?> timerLeft = (BaseProperty<?>) device.getParamImpl("RStoveTimingLeft");
        // A baseline taken before the page opens, so listeners added by other code do not count
        // against the page.
        int before = recipe.getOnChangeListeners().size() + timerLeft.getOnChangeListeners().size();
        Intent intent = new Intent(host.app, FastCookPageActivity.class).putExtra("iotId", host.device.iotId);
        // setup() drives the activity through create, start and resume.
        ActivityController<FastCookPageActivity> page = Robolectric.buildActivity(FastCookPageActivity.class, intent).setup();
        // Only the recipe property is checked for a listener while the page is open; the final
        // comparison covers both properties.
        assertTrue("the open page follows the device", recipe.getOnChangeListeners().size() > 0);

        // Running the full teardown and then matching the baseline means every listener the page
        // added to these two properties was removed again.
        page.pause().stop().destroy();
        assertEquals(before, recipe.getOnChangeListeners().size() + timerLeft.getOnChangeListeners().size());
    }

    /**
     * Counts HxrDialog instances in Robolectric's shown-dialog list that are still showing.
     * Dismissed notices and other dialog types are ignored.
     */
    private static int shownNotices() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof HxrDialog && d.isShowing()) {
                n++;
            }
        }
        return n;
    }

    /** The left burner's timer ends, restarts and ends again while its first notice is still open: one notice stays, not two stacked. */
    @Test
    public void aSecondLeftTimerEndKeepsOneNotice() throws Exception {
        // The left burner is burning with its timer running (state 1), seeded before the page
        // opens.
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"LStoveStatus\":1,\"LStoveTimingState\":1,\"SysPower\":1,\"ErrorCode\":0}"));
        TemplateDeviceActivity page = openPage();
        RecyclerView list = page.findViewById(R.id.main_view);
        LeftStoveTimerHalfCell[] cell = new LeftStoveTimerHalfCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, LeftStoveTimerHalfCell.class)) != null);
        assertNotNull("x8bc01.json has the left-burner timer", cell[0]);

        // Timing state 3 is the change this test treats as the timer ending. The wait is for the
        // first notice to appear.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"LStoveTimingState\":3}"));
        Idle.until(() -> shownNotices() == 1);
        assertEquals(1, shownNotices());
        // The state goes back to 1, and the page settles so it takes in the restart before the
        // second end arrives.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"LStoveTimingState\":1}"));
        Idle.settle();
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"LStoveTimingState\":3}"));
        // The wait gives a second notice time to appear. As with the other waits here, a check
        // follows it, and the assertion requires that the count is still one.
        Idle.until(() -> shownNotices() > 1);
        assertEquals(1, shownNotices());
    }

    /**
     * The left oven is idle with its door closed, so its mode entry should lead to the mode page.
     * The returned page has already settled.
     */
    private BoxCookPageActivity openModePage() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"LStOvState\":0,\"LStOvDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        TemplateDeviceActivity page = openPage();
        RecyclerView list = page.findViewById(R.id.main_view);
        SingleBoxModeEnterCell[] cell = new SingleBoxModeEnterCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, SingleBoxModeEnterCell.class)) != null);
        assertNotNull("x8bc01.json has the oven's mode entry", cell[0]);

        // The left half of the mode-entry cell asks for the mode page.
        cell[0].findViewById(R.id.layout_left).performClick();
        // The click only records a start request, so the test checks the target class and then
        // launches that intent itself.
        Intent next = host.nextStarted();
        assertNotNull("the mode page was asked for", next);
        assertEquals(BoxCookPageActivity.class.getName(), next.getComponent().getClassName());
        BoxCookPageActivity modes = Screen.launch(BoxCookPageActivity.class, next);
        Idle.settle();
        return modes;
    }

    /** The oven's "cooking mode" half opens the mode page, whose start sends the picked mode to the oven. */
    @Test
    public void aSteamBakeModeStartsFromTheOvensModePage() throws Exception {
        BoxCookPageActivity modes = openModePage();

        View start = modes.findViewById(R.id.start_to_cook_ll);
        // Start is tapped with whatever mode and settings the page preselects.
        start.performClick();
        Idle.until(() -> reported("LStOvMode"));
        JSONObject sent = VirtualCloud.get().properties(host.device.iotId);
        // The test pins no particular mode. It only checks that some mode, operation 0 and a
        // positive timer were sent together.
        assertTrue("a mode was sent", sent.getJSONObject("LStOvMode").getInt("value") > 0);
        assertEquals(0, sent.getJSONObject("LStOvOperation").getInt("value"));
        assertTrue("with its time", sent.getJSONObject("LStOvSetTimer").getInt("value") > 0);
    }

    /**
     * The mode page's multi-stage entry opens the multi-stage page: a stage added from its picker is started on
     * the oven as a multi-stage programme.
     */
    @Test
    public void aStagePickedOnTheMultiStagePageIsStartedAsAProgramme() throws Exception {
        BoxCookPageActivity modes = openModePage();
        // The multi-stage entry on the mode page; the same start-request check follows.
        modes.findViewById(R.id.multi_step_tv).performClick();
        Intent next = host.nextStarted();
        assertNotNull("the multi-stage page was asked for", next);
        assertEquals(MultiCookPageActivity.class.getName(), next.getComponent().getClassName());
        MultiCookPageActivity stages = Screen.launch(MultiCookPageActivity.class, next);
        Idle.settle();

        // Each tap that must be accepted comes after halfASecondLater, because the page drops a
        // tap that follows the previous one too closely.
        halfASecondLater();
        stages.findViewById(R.id.add_step_iv).performClick();
        // The stage picker is a PopupWindow, not a fragment, so it is read from the application's
        // shadow.
        PopupWindow picker = shadowOf(host.app).getLatestPopupWindow();
        assertNotNull("the stage picker is shown", picker);
        assertTrue(picker.isShowing());
        // Confirming without changes adds a stage with the picker's defaults.
        picker.getContentView().findViewById(R.id.sure).performClick();
        Idle.settle();
        // The start button is enabled only once a stage is on the page, so its state is used as
        // proof that the stage was added.
        assertTrue("the picked stage is on the page", stages.findViewById(R.id.start_to_cook_ll).isEnabled());

        halfASecondLater();
        stages.findViewById(R.id.start_to_cook_ll).performClick();
        Idle.until(() -> reported("LMultiStageContent"));
        JSONObject sent = VirtualCloud.get().properties(host.device.iotId);
        // The multi-stage content is an array with one entry per stage; the single stage added
        // gives length 1.
        assertEquals(1, sent.getJSONObject("LMultiStageContent").getJSONArray("value").length());
        assertEquals(0, sent.getJSONObject("LStOvOperation").getInt("value"));
        assertTrue("a multi-stage mode", sent.getJSONObject("LMultiMode").getInt("value") > 0);
    }

    /**
     * On the new page (a unit-based stove, its panel from the app's API), the idle oven's mode cell opens the oven's
     * mode list; the oven started meanwhile (on the stove), a mode picked there shows the dialog's running row.
     */
    @Test
    public void aModePickedWhileTheOvenRunsShowsTheDialogsRunningRow() throws Exception {
        // another product: the device layer keeps each product's config for the process
        String pk = DeviceInfoEnum.F59BC01.getProductKey();
        // The default host is stopped before the device is rebound under the new product.
        host.stop();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put(pk + "-welcome", true);
        // One one-column container holding a single convenient-mode item. Its params name
        // LStOvState as the work-state key and accept only mode 1.
        String panel = "[{\"type\":\"container-oneColumn\",\"items\":[{\"type\":\"HXR_CONVENIENT_MODE\","
                + "\"params\":{\"LWorkStateKey\":\"LStOvState\",\"LAcceptModes\":[1]}}]}]";
        // One mode, number 1, which matches the panel's accepted modes. Its temperature runs 40 to
        // 100 with default 100, and its time runs 1 to 60 with default 20.
        String modes = "[{\"mode\":1,\"modeName\":\"纯蒸\",\"stoveType\":1,\"minTemp\":40,\"maxTemp\":100,"
                + "\"defaultTemp\":100,\"minTime\":1,\"maxTime\":60,\"defaultTime\":20}]";
        host.answer("model/bydn", "{\"model\":\"F59BC01\"}");
        // JSONObject.quote embeds the panel and the mode list as escaped JSON strings inside the
        // device-type answer, not as nested arrays.
        host.answer("device/deviceType", "{\"deviceType\":\"F59BC01\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":1,"
                + "\"isUnitNew\":1,\"cabinetType\":1,\"panelJsonFront\":" + JSONObject.quote(panel)
                + ",\"modeJson\":" + JSONObject.quote(modes) + "}");
        // The oven is idle when the page opens, so tapping the mode cell opens the mode list.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"LStOvState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        NewTemplateDeviceActivity page = Screen.launch(NewTemplateDeviceActivity.class, new Intent(host.app,
                NewTemplateDeviceActivity.class).putExtra("iotId", host.device.iotId).putExtra("productKey", pk));
        RecyclerView list = page.findViewById(R.id.main_view);
        ConvenientModeBlackCell[] cell = new ConvenientModeBlackCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, ConvenientModeBlackCell.class)) != null);
        assertNotNull("the panel's mode cell is on the page", cell[0]);

        // The cell's layout asks for the mode list; the test verifies the class and launches the
        // list from the recorded intent.
        cell[0].findViewById(R.id.cl_layout).performClick();
        Intent next = host.nextStarted();
        assertEquals(CookModeListActivity.class.getName(), next.getComponent().getClassName());
        CookModeListActivity modeList = Screen.launch(CookModeListActivity.class, next);
        // The oven is switched to state 3 after the list opens but before a row is picked, so the
        // mode's dialog is built with the oven running.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"LStOvState\":3}"));
        RecyclerView rows = modeList.findViewById(R.id.rv_cookmode);
        // Rows appear only after the list is filled, so the first row is tapped only once at least
        // one child exists.
        Idle.until(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Idle.settle();

        CookModeDialogBottomBlackView bottom = null;
        // The dialog is a fragment whose views live in its own window. Its bottom view is found
        // from that window's decor view, not from the activity.
        for (Fragment f : modeList.getSupportFragmentManager().getFragments()) {
            if (f instanceof CookModeBlackDialog) {
                bottom = Views.find(((CookModeBlackDialog) f).getDialog().getWindow().getDecorView(),
                        CookModeDialogBottomBlackView.class);
            }
        }
        assertNotNull("the mode's dialog is shown", bottom);
        // The running row is shown and the normal row is hidden, with the exact running text
        // checked.
        assertEquals("the running row", View.VISIBLE, bottom.findViewById(R.id.ll_bottom_running).getVisibility());
        assertEquals(View.GONE, bottom.findViewById(R.id.ll_bottom_normal).getVisibility());
        assertEquals("蒸烤箱运行中，请取消后再操作", ((TextView) bottom.findViewById(R.id.tv_running)).getText().toString());
    }

    /** On the new page, the left burner's running countdown is no longer shown once the stove goes offline. */
    @Test
    public void theLeftCountdownGoesWhenTheStoveGoesOffline() throws Exception {
        // another product: the device layer keeps each product's config for the process
        String pk = DeviceInfoEnum.E70BC01.getProductKey();
        host.stop();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put(pk + "-welcome", true);
        // One stove-timing item whose params map each burner's status, timing state and time left
        // to property names. Only the left burner is marked as supporting timing.
        String panel = "[{\"type\":\"container-oneColumn\",\"items\":[{\"type\":\"HXR_STOVE_TIMING\",\"params\":{"
                + "\"LStoveStatusKey\":\"LStoveStatus\",\"LStoveTimingStateKey\":\"LStoveTimingState\","
                + "\"LStoveTimingLeftKey\":\"LStoveTimingLeft\",\"LIsSupportTiming\":true,\"RStoveStatusKey\":\"RStoveStatus\","
                + "\"RStoveTimingStateKey\":\"RStoveTimingState\",\"RStoveTimingLeftKey\":\"RStoveTimingLeft\"}}]}]";
        host.answer("model/bydn", "{\"model\":\"E70BC01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"E70BC01\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":1,"
                + "\"isUnitNew\":1,\"cabinetType\":1,\"panelJsonFront\":" + JSONObject.quote(panel) + "}");
        // The left burner is burning with its timer running and 5 left; the right burner is off.
        // The page opens with this state.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject(
                "{\"LStoveStatus\":1,\"LStoveTimingState\":1,\"LStoveTimingLeft\":5,\"RStoveStatus\":0,\"RStoveTimingState\":0,"
                + "\"RStoveTimingLeft\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        NewTemplateDeviceActivity page = Screen.launch(NewTemplateDeviceActivity.class, new Intent(host.app,
                NewTemplateDeviceActivity.class).putExtra("iotId", host.device.iotId).putExtra("productKey", pk));
        RecyclerView list = page.findViewById(R.id.main_view);
        StoveStateAndTimingBlackCell[] cell = new StoveStateAndTimingBlackCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, StoveStateAndTimingBlackCell.class)) != null);
        assertNotNull("the panel's stove timing cell is on the page", cell[0]);
        // The view this test checks as the left countdown. The wait below lets it become visible
        // after binding.
        View timer = cell[0].findViewById(R.id.rl_timer1);
        Idle.until(() -> timer.getVisibility() == View.VISIBLE);
        assertEquals("the countdown is shown", View.VISIBLE, timer.getVisibility());

        // The device's status is changed to 3 on the cloud side. The cell turning disabled is the
        // signal that the page took the change in, and the test then checks that the countdown is
        // gone.
        VirtualCloud.get().setStatus(host.device.iotId, 3);
        Idle.until(() -> !cell[0].isEnabled());
        assertEquals(View.GONE, timer.getVisibility());
    }

    /** On the new page, a box switch that the page posts slides the sterilizer's card in from the picked box's side. */
    @Test
    public void theSterilizerCardSlidesInWhenThePageSwitchesTheBox() throws Exception {
        // another product than the other tests: the device layer keeps each product's config for the process
        String pk = DeviceInfoEnum.X5BD02.getProductKey();
        host.stop();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put(pk + "-welcome", true);
        // A single sterilizer item with no params. Only the device-type request is answered for
        // this product; the model request is left without an answer.
        String panel = "[{\"type\":\"container-oneColumn\",\"items\":[{\"type\":\"HXR_DISIN\"}]}]";
        host.answer("device/deviceType", "{\"deviceType\":\"X5BD02\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":1,"
                + "\"isUnitNew\":1,\"cabinetType\":1,\"panelJsonFront\":" + JSONObject.quote(panel) + "}");
        NewTemplateDeviceActivity page = Screen.launch(NewTemplateDeviceActivity.class, new Intent(host.app,
                NewTemplateDeviceActivity.class).putExtra("iotId", host.device.iotId).putExtra("productKey", pk));
        RecyclerView list = page.findViewById(R.id.main_view);
        DisinBlackCell[] cell = new DisinBlackCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, DisinBlackCell.class)) != null);
        assertNotNull("the panel's sterilizer cell is on the page", cell[0]);
        View card = cell[0].findViewById(R.id.rl_layout);

        // The event's arguments: the box being switched to, given as the string "2".
        ArrayMap<String, String> box = new ArrayMap<>();
        box.put("currentSelectBox", "2");
        // The event is posted through the page's own engine bus as an onBoxTabChange event from
        // templateActivity, the same path the page uses for its box tabs.
        page.engine.getService(BusSupport.class).post(BusSupport.obtainEvent("onBoxTabChange", "templateActivity", box, null));
        // An animation set on the card is taken as the slide having started.
        Idle.until(() -> card.getAnimation() != null);
        assertNotNull("the card slides in", card.getAnimation());
    }

    /**
     * On the new page's mode dialog, the multi-stage list of a picked mode takes a stage added from its stage editor:
     * back on the list, it shows both stages.
     */
    @Test
    public void aStageAddedOnTheNewPagesMultiStageListIsShown() throws Exception {
        // another product than the other tests: the device layer keeps each product's config for the process
        String pk = DeviceInfoEnum.X5BW03.getProductKey();
        host.stop();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put(pk + "-welcome", true);
        String panel = "[{\"type\":\"container-oneColumn\",\"items\":[{\"type\":\"HXR_CONVENIENT_MODE\","
                + "\"params\":{\"LWorkStateKey\":\"LStOvState\",\"LAcceptModes\":[1]}}]}]";
        // isMultEnable 1 on the mode is what this test needs for the dialog to offer the
        // multi-stage entry.
        String modes = "[{\"mode\":1,\"modeName\":\"纯蒸\",\"stoveType\":1,\"minTemp\":40,\"maxTemp\":100,\"isMultEnable\":1,"
                + "\"defaultTemp\":100,\"minTime\":1,\"maxTime\":60,\"defaultTime\":20}]";
        host.answer("device/deviceType", "{\"deviceType\":\"X5BW03\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":1,"
                + "\"isUnitNew\":1,\"cabinetType\":1,\"panelJsonFront\":" + JSONObject.quote(panel)
                + ",\"modeJson\":" + JSONObject.quote(modes) + "}");
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"LStOvState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        NewTemplateDeviceActivity page = Screen.launch(NewTemplateDeviceActivity.class, new Intent(host.app,
                NewTemplateDeviceActivity.class).putExtra("iotId", host.device.iotId).putExtra("productKey", pk));
        RecyclerView list = page.findViewById(R.id.main_view);
        ConvenientModeBlackCell[] cell = new ConvenientModeBlackCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, ConvenientModeBlackCell.class)) != null);
        cell[0].findViewById(R.id.cl_layout).performClick();
        // Launched straight from the recorded start request, without the class check the earlier
        // test makes.
        CookModeListActivity modeList = Screen.launch(CookModeListActivity.class, host.nextStarted());
        RecyclerView rows = modeList.findViewById(R.id.rv_cookmode);
        Idle.until(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Idle.settle();
        // The whole decor view is kept, because the later taps find their views across the
        // dialog's changing content.
        View dialog = null;
        for (Fragment f : modeList.getSupportFragmentManager().getFragments()) {
            if (f instanceof CookModeBlackDialog) {
                dialog = ((CookModeBlackDialog) f).getDialog().getWindow().getDecorView();
            }
        }
        assertNotNull("the mode's dialog is shown", dialog);

        // Three taps in a row open the multi-stage list, open its stage editor and confirm it,
        // each one spaced by halfASecondLater.
        halfASecondLater();
        dialog.findViewById(R.id.ll_multi_mode).performClick();
        Idle.settle();
        halfASecondLater();
        dialog.findViewById(R.id.ll_add_mode).performClick();
        Idle.settle();
        halfASecondLater();
        dialog.findViewById(R.id.tv_ensure).performClick();
        Idle.settle();

        ListView stages = dialog.findViewById(R.id.multi_step_lv);
        // The add button's text is checked as it reads after the stage is added, and the list must
        // hold two child rows.
        assertEquals("新增阶段（2/3）", ((TextView) dialog.findViewById(R.id.add_step_tv)).getText().toString());
        assertEquals("the list shows both stages", 2, stages.getChildCount());
    }

    /** A double-oven stove's frozen-food page, opened from the "more modes" half of its device page's oven cell. */
    private CommonDynamicModeActivity openFrozenFoodPage() throws Exception {
        // Rebinds under a double-oven product (cabinetType 2) with isSupportUnit 0, so the page is
        // the older template page.
        String pk = DeviceInfoEnum.E70BCZ01.getProductKey();
        host.stop();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put(pk + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"E70BCZ01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"E70BCZ01\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":0,\"cabinetType\":2}");
        // Both doors are closed, both ovens idle and every error field 0 when the page opens.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"LStOvDoorState\":0,\"RStOvDoorState\":0,"
                + "\"LStOvState\":0,\"RStOvState\":0,\"SysPower\":1,\"ErrorCode\":0,\"ErrorCodeShow\":0}"));
        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, new Intent(host.app, TemplateDeviceActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", pk));
        RecyclerView list = page.findViewById(R.id.main_view);
        SingleBoxModeEnterCell[] cell = new SingleBoxModeEnterCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, SingleBoxModeEnterCell.class)) != null);
        assertNotNull("e70bcz01.json has the oven's mode entry", cell[0]);
        // The right half of the mode-entry cell asks for the frozen-food page, whose class is
        // checked before it is launched and settled.
        cell[0].findViewById(R.id.layout_right).performClick();
        Intent next = host.nextStarted();
        assertEquals(CommonDynamicModeActivity.class.getName(), next.getComponent().getClassName());
        CommonDynamicModeActivity frozen = Screen.launch(CommonDynamicModeActivity.class, next);
        Idle.settle();
        return frozen;
    }

    /** The stove's oven door opened while its frozen-food page is open: the page shows the door open. */
    @Test
    public void theFrozenFoodPageShowsTheOvenDoorOpening() throws Exception {
        CommonDynamicModeActivity page = openFrozenFoodPage();
        // The left door is opened only after the page is up, so the page must react to a live
        // change.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"LStOvDoorState\":1}"));
        TextView door = page.findViewById(R.id.steam_door_state_tv);
        // contentEquals compares the view's CharSequence directly, so the wait needs no string
        // conversion at each check.
        Idle.until(() -> "已开启".contentEquals(door.getText()));
        assertEquals("已开启", door.getText().toString());
    }

    /** A fault of the left cavity alone (E1, its temperature sensor) does not stop a steamed frozen program in the right one. */
    @Test
    public void aLeftCavityFaultLetsTheRightCavityStartAFrozenProgram() throws Exception {
        CommonDynamicModeActivity page = openFrozenFoodPage();
        // ErrorCode and ErrorCodeShow are both set to 1 after the page has opened and picked its
        // first program.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"ErrorCode\":1,\"ErrorCodeShow\":1}"));
        // the first program (速冻饺子, high-temperature steam) is picked as the page opens
        halfASecondLater();
        page.findViewById(R.id.start_to_cook_ll).performClick();
        // The wait is on the right cavity's cookbook parameters, since the right cavity is the one
        // that must start.
        Idle.until(() -> reported("RCookbookParam"));
        JSONObject sent = VirtualCloud.get().properties(host.device.iotId);
        assertEquals("速冻饺子", sent.getJSONObject("RCookbookName").getString("value"));
        // The program name must match the first program exactly, and its parameter array must hold
        // one entry.
        assertEquals(1, sent.getJSONObject("RCookbookParam").getJSONArray("value").length());
    }

    /** The page drops a tap that comes within half a second (of the clock) after the app's last one. */
    private static void halfASecondLater() {
        // Called before each tap that the page must accept; it runs Idle.settle twice in a row.
        Idle.settle();
        Idle.settle();
    }
}
