package com.aliyun.iot.ilop.template.page;

import android.content.Intent;
import android.os.Bundle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.device.CommonMarsDevice;
import com.aliyun.iot.ilop.device.MarsDevicesManager;
import com.aliyun.iot.ilop.device.properties.BaseProperty;
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp;
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp;
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum;
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum;
import com.aliyun.iot.ilop.device.model.integratedstove.T70BC01ModeParamEnum;
import com.aliyun.iot.ilop.horizontal_page.activity.HorizonSingleBoxDeviceActivity;
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity;
import com.aliyun.iot.ilop.horizontal_page_new.dialog.DeviceStartDialogActNew;
import com.aliyun.iot.ilop.horizontal_page_new.fragment.CookHistoryFragment;
import com.aliyun.iot.ilop.template.SpaceViewCell;
import com.aliyun.iot.ilop.template.common.GrayLineViewCell;
import com.aliyun.iot.ilop.template.common.topstatecell.TopStateTwoCell;
import com.aliyun.iot.ilop.template.integratedstove.LightSwitchCell;
import com.aliyun.iot.ilop.template.integratedstove.rangehood.RangeHoodFiveCell;
import com.aliyun.iot.ilop.template.integratedstove.rangehood.RangeHoodThreeCell;
import com.aliyun.iot.ilop.template.templatenew.NewTemplateDeviceActivity;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil;
import com.google.gson.Gson;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A device's control page, opened as the home list opens it (DevicePageJumpUtil): the routers send an
 * integrated stove whose product the server marks as not unit-based to the old template page, which
 * lays out the cells of its bundled layout; a unit-based product goes to the new page instead.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDevicePagesTest {
    private static final String PK = DeviceInfoEnum.X8BC01.getProductKey();
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        host = DeviceHost.withBound(PK);
        // the first-visit introduction has been seen (it has its own test)
        CacheUtils.APP.put(PK + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"X8BC01\"}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    private Intent open() {
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, PK, "集成灶");
        return host.nextStarted();
    }

    @Test
    public void aProductWithoutUnitsOpensTheOldPageWithItsBundledCells() {
        host.answer("device/deviceType", "{\"deviceType\":\"X8BC01\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":0,\"cabinetType\":1}");

        Intent next = open();
        assertNotNull("a page was opened", next);
        assertEquals(TemplateDeviceActivity.class.getName(), next.getComponent().getClassName());

        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, next);
        RecyclerView list = page.findViewById(R.id.main_view);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // x8bc01.json: 11 cells in three containers
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void aUnitBasedProductIsSentToTheNewPage() throws Exception {
        // another product than the other tests: the routers keep each product's config for the process
        String pk = DeviceInfoEnum.E70BCZ01.getProductKey();
        host.stop();
        host = DeviceHost.withBound(pk);
        host.answer("model/bydn", "{\"model\":\"E70BCZ01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"E70BCZ01\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":1,\"cabinetType\":1,"
                + "\"panelJsonFront\":\"[]\"}");

        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, pk, "集成灶");
        Intent next = host.nextStarted();
        assertNotNull("a page was opened", next);
        assertEquals(NewTemplateDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras() != null && host.device.iotId.equals(next.getExtras().getString("iotId")));
    }

    /**
     * The new page, open for one stove, is handed another bound stove of another model (a new intent): it lays out
     * the panel that the app's API gives the second model, not the first one's.
     */
    @Test
    public void theNewPageHandedAnotherModelShowsThatModelsPanel() throws Exception {
        String pk = DeviceInfoEnum.F59BCZ01.getProductKey();
        String otherPk = DeviceInfoEnum.X5BCZ03.getProductKey();
        host.stop();
        host = DeviceHost.withBound(pk);
        host.answer("deviceType=F59BCZ01", "{\"deviceType\":\"F59BCZ01\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":1,\"cabinetType\":1,"
                + "\"panelJsonFront\":" + JSONObject.quote("[{\"type\":\"container-oneColumn\",\"items\":[{\"type\":\"line\"}]}]") + "}");
        host.answer("deviceType=X5BCZ03", "{\"deviceType\":\"X5BCZ03\",\"productKey\":\"" + otherPk + "\",\"isSupportUnit\":1,\"cabinetType\":1,"
                + "\"panelJsonFront\":" + JSONObject.quote("[{\"type\":\"container-oneColumn\",\"items\":[{\"type\":\"spaceView\"}]}]") + "}");
        VirtualCloud.Device other = VirtualCloud.get().provision(otherPk, "dev-" + UUID.randomUUID());
        VirtualCloud.get().bindByToken(otherPk, other.deviceName, other.token);
        BindDeviceHelper.get().refreshDevices();
        Idle.settle();

        ActivityController<NewTemplateDeviceActivity> page = Robolectric.buildActivity(NewTemplateDeviceActivity.class,
                new Intent(host.app, NewTemplateDeviceActivity.class).putExtra("iotId", host.device.iotId).putExtra("productKey", pk)).setup();
        RecyclerView list = page.get().findViewById(R.id.main_view);
        Idle.until(() -> Views.find(list, GrayLineViewCell.class) != null);
        assertNotNull("the first stove's panel", Views.find(list, GrayLineViewCell.class));

        page.newIntent(new Intent(host.app, NewTemplateDeviceActivity.class).putExtra("iotId", other.iotId).putExtra("productKey", otherPk));
        Idle.until(() -> Views.find(list, SpaceViewCell.class) != null);
        assertNotNull("the second stove's panel", Views.find(list, SpaceViewCell.class));
        assertNull(Views.find(list, GrayLineViewCell.class));
    }

    /**
     * The light cell shows the light as the device reports it, and a tap sends the switch through the device
     * layer: turning the light on powers the stove on with it, and the cell follows once the device took it.
     */
    @Test
    public void theLightCellShowsTheDevicesLightAndATapSwitchesItOnWithThePower() throws Exception {
        host.answer("device/deviceType", "{\"deviceType\":\"X8BC01\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"HoodLight\":0,\"SysPower\":0,\"ErrorCode\":0}"));

        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, open());
        RecyclerView list = page.findViewById(R.id.main_view);
        LightSwitchCell[] cell = new LightSwitchCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, LightSwitchCell.class)) != null);
        assertNotNull("the bundled layout's light cell is on the page", cell[0]);
        View state = cell[0].findViewById(R.id.iv_state);
        assertFalse(state.isSelected());

        cell[0].findViewById(R.id.layout_light).performClick();
        Idle.until(state::isSelected);

        JSONObject reported = VirtualCloud.get().properties(host.device.iotId);
        assertEquals(1, reported.getJSONObject("HoodLight").getInt("value"));
        assertEquals(1, reported.getJSONObject("SysPower").getInt("value"));
        assertTrue("the cell shows the light on", state.isSelected());
    }

    /**
     * A stove that takes spoken orders has an AI icon in the page's title: it opens the landscape AI page, whose
     * light button switches the hood light through the device layer.
     */
    @Test
    public void theAiIconOpensTheLandscapePageWhoseLightReachesTheDevice() throws Exception {
        HorizonSingleBoxDeviceActivity landscape = openAiPage(DeviceInfoEnum.T70BC01);

        landscape.findViewById(R.id.iv_light).performClick();
        Idle.until(() -> reported("HoodLight") == 1);
        assertEquals(1, reported("HoodLight"));
    }

    /**
     * The landscape page's cook-mode panel is built once the device is ready: a mode chosen from its tabs and started
     * with its run button reaches the device as the left oven's mode and start.
     */
    @Test
    public void theLandscapeCookModePanelStartsTheChosenMode() throws Exception {
        HorizonSingleBoxDeviceActivity landscape = openAiPage(DeviceInfoEnum.T70BC01);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) landscape.findViewById(R.id.tablayout_mode)).getChildAt(0);
        tabs.getChildAt(2).performClick(); // the third of the T70BC01's modes
        landscape.findViewById(R.id.tv_run).performClick();
        Idle.until(() -> reported("LStOvOperation") != -1);

        assertEquals(StOvOperationEnum.START.getValue(), reported("LStOvOperation"));
        assertEquals(T70BC01ModeParamEnum.MODE_HOTWIND_BBQ.getMode(), reported("LStOvMode"));
    }

    /** The two-oven landscape page adds its mode panel when it resumes with its device ready. */
    @Test
    public void theTwoOvenLandscapePageShowsItsModePanelAfterItResumes() throws Exception {
        HorizonSingleBoxDeviceActivity landscape = openAiPage(DeviceInfoEnum.T70BCZ01);
        host.landscape.pause().resume();
        Idle.settle();

        ViewGroup tabs = (ViewGroup) ((ViewGroup) landscape.findViewById(R.id.tablayout_mode)).getChildAt(0);
        assertTrue("the mode panel shows its modes", tabs.isShown() && tabs.getChildCount() > 0);
    }

    /** The two-oven landscape page shows its mode panel as soon as its device is ready, with no pause first. */
    @Test
    public void theTwoOvenLandscapePageShowsItsModePanelOnceItsDeviceIsReady() throws Exception {
        HorizonSingleBoxDeviceActivity landscape = openAiPage(DeviceInfoEnum.T70BCZ01);

        View strip = landscape.findViewById(R.id.tablayout_mode);
        assertNotNull("the mode panel is on the page", strip);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) strip).getChildAt(0);
        assertTrue("the mode panel shows its modes", tabs.isShown() && tabs.getChildCount() > 0);
    }

    /** A spoken order to move to low heat for 150 seconds sends those 150 seconds to the device. */
    @Test
    public void aSpokenMoveToLowHeatSendsItsDuration() throws Exception {
        HorizonSingleBoxDeviceActivity landscape = openAiPage(DeviceInfoEnum.T70BC01);

        landscape.handleAsrAnalyze(new Gson().fromJson("{\"code\":0,\"message\":\"好的\",\"intent\":\"OPEN_DEVICE\","
                + "\"key\":\"RMovePotLowHeatSwitch\",\"value\":\"150\",\"session_id\":\"s1\"}", SpeechAnalyzeResultEntity.class));
        Idle.until(() -> reported("RMovePotLowHeatOffTime") != -1);

        assertEquals(150, reported("RMovePotLowHeatOffTime"));
    }

    /** A spoken recipe whose step has no remind text still starts the recipe on the device. */
    @Test
    public void aSpokenRecipeWhoseStepHasNoRemindTextStarts() throws Exception {
        HorizonSingleBoxDeviceActivity landscape = openAiPage(DeviceInfoEnum.T70BC01);

        landscape.handleAsrAnalyze(new Gson().fromJson("{\"code\":0,\"message\":\"好的\",\"intent\":\"MENU\",\"key\":\"清蒸鱼\","
                + "\"value\":\"\",\"session_id\":\"s1\",\"menuParameterRespDTO\":{\"menuId\":2490,\"deviceTypeToParamsDTOS\":["
                + "{\"productModel\":\"T70BC01\",\"publicMenuParameterDeviceDTOS\":[{\"cookbookParamDevices\":["
                + "{\"Valid\":1,\"Paused\":1,\"Mode\":1,\"Temp\":100,\"Timer\":60,\"SteamTime\":0,\"FanTime\":0,\"WaterTime\":0}]}]}]}}",
                SpeechAnalyzeResultEntity.class));
        Idle.until(() -> reported("LCookbookID") != -1);

        assertEquals(2490, reported("LCookbookID"));
        assertEquals(StOvOperationEnum.START.getValue(), reported("LStOvOperation"));
    }

    /** A recipe of the cook history booked on the start dialog to start in 1 h 30 min reaches the device with that delay. */
    @Test
    public void aRecipeBookedOnTheStartDialogStartsAfterItsDelay() throws Exception {
        openAiPage(DeviceInfoEnum.T70BC01);
        DeviceStartDialogActNew dialog = Screen.launch(DeviceStartDialogActNew.class, host.nextStarted());
        Idle.until(() -> dialog.getPresenter().getMDeviceHandle() != null);
        dialog.startcook(bookedRecipe(), 0, 90, bookedSteps());
        Idle.until(() -> reported("LStOvOperation") != -1);
        assertEquals(90, reported("LStOvOrderTimer"));
    }

    /** The same booking on the landscape page's cook-history page reaches the device with its delay too. */
    @Test
    public void aRecipeBookedOnTheCookHistoryPageStartsAfterItsDelay() throws Exception {
        HorizonSingleBoxDeviceActivity landscape = openAiPage(DeviceInfoEnum.T70BC01);
        Bundle args = new Bundle();
        args.putString("iotId", host.device.iotId);
        args.putString("productKey", host.productKey);
        // the main page leaves the stack: the page's return after the start does not bring it back here
        Navigation.findNavController(landscape, R.id.layout_fragment).navigate(R.id.cookHistoryFragment, args,
                new NavOptions.Builder().setPopUpTo(R.id.horizonMainFragment, true).build());
        Idle.settle();
        NavHostFragment pages = (NavHostFragment) landscape.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        CookHistoryFragment history = (CookHistoryFragment) pages.getChildFragmentManager().getPrimaryNavigationFragment();
        Idle.until(() -> history.getPresenter().getMDeviceHandle() != null);
        history.startcook(bookedRecipe(), 0, 90, bookedSteps());
        Idle.until(() -> reported("LStOvOperation") != -1);
        assertEquals(90, reported("LStOvOrderTimer"));
    }

    private static CookHistoryProp bookedRecipe() {
        CookHistoryProp recipe = new CookHistoryProp();
        recipe.setId(1);
        recipe.setDishName("清蒸鱼");
        recipe.setRecipeid(2490);
        recipe.setRecipeType(RecipeTypeEnum.SEA_FOOD.getValue());
        return recipe;
    }

    private static ArrayList<CookStepsProp> bookedSteps() {
        CookStepsProp step = new CookStepsProp();
        step.setMode(1);
        step.setTemp(100);
        step.setTime(20);
        return new ArrayList<>(Collections.singletonList(step));
    }

    /** On the one-oven landscape page, an oven whose preheating is paused shows its state in the pause red. */
    @Test
    public void theLandscapeCookModePanelShowsAPausedPreheatInThePauseColour() throws Exception {
        HorizonSingleBoxDeviceActivity landscape = openAiPage(DeviceInfoEnum.T70BC01);

        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"LStOvState\":7}")); // 7: preheating paused
        TextView state = landscape.findViewById(R.id.tv_run_state);
        int pauseRed = landscape.getResources().getColor(R.color.hxr_font_color_E64340);
        Idle.until(() -> state.getCurrentTextColor() == pauseRed);
        assertEquals(pauseRed, state.getCurrentTextColor());
    }

    /** On the two-oven landscape page, an oven whose preheating is paused shows its state in the pause red. */
    @Test
    public void theTwoOvenLandscapePageShowsAPausedPreheatInThePauseColour() throws Exception {
        HorizonSingleBoxDeviceActivity landscape = openAiPage(DeviceInfoEnum.T70BCZ01);
        host.landscape.pause().resume();
        Idle.settle();

        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"LStOvState\":7}")); // 7: preheating paused
        TextView state = landscape.findViewById(R.id.view_work_control).findViewById(R.id.tv_run_state);
        int pauseRed = landscape.getResources().getColor(R.color.hxr_font_color_E64340);
        Idle.until(() -> state.getCurrentTextColor() == pauseRed);
        assertEquals("预热暂停", state.getText().toString());
        assertEquals(pauseRed, state.getCurrentTextColor());
    }

    /** A stove that went offline while its right burner last reported a dry-fire alarm still offers the offline help. */
    @Test
    public void anOfflineStoveWithAnOldDryFireAlarmOffersTheOfflineHelp() throws Exception {
        String pk = DeviceInfoEnum.E70BC01.getProductKey();
        host.stop();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put(pk + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"E70BC01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"E70BC01\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"SysPower\":1,\"ErrorCode\":0,\"RDryFireSwitch\":1,\"RDryFireState\":1}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, pk, "集成灶");
        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, host.nextStarted());
        RecyclerView list = page.findViewById(R.id.main_view);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        TopStateTwoCell[] top = new TopStateTwoCell[1];
        Idle.until(() -> (top[0] = Views.find(list, TopStateTwoCell.class)) != null);
        assertNotNull("E70BC01.json has the top state bar", top[0]);

        VirtualCloud.get().setStatus(host.device.iotId, VirtualCloud.STATUS_OFFLINE);
        TextView more = top[0].findViewById(R.id.tv_more);
        Idle.until(() -> "查看帮助".contentEquals(more.getText()) && more.getVisibility() == View.VISIBLE);
        assertEquals("offline: the bar links to the offline help", "查看帮助", more.getText().toString());
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    /** The list is refreshed, so the ET70BC's hood speed cell is unbound and bound again: the hood speed keeps one listener of it, not two. */
    @Test
    public void aRefreshedHoodSpeedCellLeavesOneListenerOnTheHoodSpeed() throws Exception {
        String pk = DeviceInfoEnum.ET70BC.getProductKey();
        host.stop();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put(pk + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"ET70BC\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"ET70BC\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, pk, "集成灶");
        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, host.nextStarted());
        RecyclerView list = page.findViewById(R.id.main_view);
        Idle.until(() -> list.getAdapter() != null && Views.find(list, RangeHoodFiveCell.class) != null);
        assertNotNull("ET70BC.json has the hood speed cell", Views.find(list, RangeHoodFiveCell.class));
        BaseProperty<?> speed = (BaseProperty<?>) MarsDevicesManager.get().getDeviceByIotId(host.app, host.device.iotId)
                .getParamImpl("HoodSpeed");
        int bound = speed.getOnChangeListeners().size();

        list.getAdapter().notifyDataSetChanged();
        assertNotNull("the cell is bound again", Views.find(list, RangeHoodFiveCell.class));
        assertEquals(bound, speed.getOnChangeListeners().size());
    }

    /** The same for the X8GCZ01's hood cell, whose impl listens on its own on the smart smoke switch and the delay time. */
    @Test
    public void aRefreshedX8gcz01HoodCellLeavesOneListenerOnTheSmartSwitchAndDelay() throws Exception {
        String pk = DeviceInfoEnum.X8GCZ01.getProductKey();
        host.stop();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put(pk + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"X8GCZ01\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"X8GCZ01\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, pk, "集成灶");
        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, host.nextStarted());
        RecyclerView list = page.findViewById(R.id.main_view);
        Idle.until(() -> list.getAdapter() != null && Views.find(list, RangeHoodThreeCell.class) != null);
        assertNotNull("X8GCZ01.json has the hood cell", Views.find(list, RangeHoodThreeCell.class));
        CommonMarsDevice device = MarsDevicesManager.get().getDeviceByIotId(host.app, host.device.iotId);
        BaseProperty<?> smart = (BaseProperty<?>) device.getParamImpl("SmartSmokeSwitch");
        BaseProperty<?> delay = (BaseProperty<?>) device.getParamImpl("HoodOffLeftTime");
        int smartBound = smart.getOnChangeListeners().size(), delayBound = delay.getOnChangeListeners().size();

        list.getAdapter().notifyDataSetChanged();
        assertNotNull("the cell is bound again", Views.find(list, RangeHoodThreeCell.class));
        assertEquals(smartBound, smart.getOnChangeListeners().size());
        assertEquals(delayBound, delay.getOnChangeListeners().size());
    }

    /** The landscape AI page of a bound, powered stove of this model, opened from its device page's AI icon. */
    private HorizonSingleBoxDeviceActivity openAiPage(DeviceInfoEnum model) throws Exception {
        String pk = model.getProductKey();
        host.stop();
        host = DeviceHost.withBound(pk);
        CacheUtils.APP.put(pk + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"" + model.name() + "\"}");
        host.answer("device/deviceType", "{\"deviceType\":\"" + model.name() + "\",\"productKey\":\"" + pk + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"HoodLight\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, pk, "集成灶");
        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, host.nextStarted());
        return host.openLandscape(page, HorizonSingleBoxDeviceActivity.class);
    }

    /** The value that the IoT stand-in's device holds for a property, or -1 while it has none. */
    private int reported(String property) {
        try {
            return VirtualCloud.get().properties(host.device.iotId).getJSONObject(property).getInt("value");
        } catch (Exception e) {
            return -1;
        }
    }
}
