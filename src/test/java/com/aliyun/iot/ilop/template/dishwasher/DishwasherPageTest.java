/*
 * Drives the dishwasher device pages end to end under Robolectric. @Before binds a D75 on a
 * DeviceHost and answers its model and wash history requests. Each test sets the virtual device's
 * properties, opens the page through DevicePageJumpUtil and launches the intent that
 * host.nextStarted returns. Tabs and cells are found by polling with Idle.until because the pages
 * fill their lists asynchronously, and tabs are told apart only by their cell counts. Commands are
 * checked as properties on VirtualCloud and API calls as recorded requests. bindInstead swaps in
 * other models, and the recycling tests compare listener counts before and after a row is rebound.
 */
package com.aliyun.iot.ilop.template.dishwasher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.device.CommonMarsDevice;
import com.aliyun.iot.ilop.device.MarsDevicesManager;
import com.aliyun.iot.ilop.device.properties.BaseProperty;
import com.aliyun.iot.ilop.horizontal_page.washer.HorizonWasherDeviceActivity;
import com.aliyun.iot.ilop.horizontal_page.washer.fragments.HorizonAboutWasherFragment;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.CommonWashHistoryDetailActivity;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.CommonWashHistoryListActivity;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.QuickSoftwareListAdapter;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.WashHistoryCell;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.WashHistoryListAdapter;
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord;
import com.aliyun.iot.ilop.template.dishwasher.workstate.GardenStuffWorkStateTwoCell;
import com.aliyun.iot.ilop.template.page.TemplateDeviceActivity;
import com.aliyun.iot.ilop.template.page.TemplateMultiTabDeviceActivity;
import com.aliyun.iot.ilop.template.page.washer.TemplateWasherSmartSettingDetailActivity;
import com.aliyun.iot.ilop.template.widget.WasherAppointmentDialog;
import com.aliyun.iot.ilop.template.page.fragment.TemplateFunctionFragment;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil;
import com.google.gson.Gson;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A D75 dishwasher, opened as the home list opens it: the multi-tab page shows the washer, fruit washer and
 * disposer tabs of its bundled layout; a quick program picked on the washer tab starts through the device
 * layer, but only once the door is closed, or is booked for later; the washer tab leads to the wash history
 * and the consumables; the AI icon of the title leads to the landscape page. The list cells of the D75 page, and
 * those of the D50, D60 and D80 pages (each bound in the D75's place), listen to the washer once however often the
 * list recycles their rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DishwasherPageTest {
    private static final String PK = DeviceInfoEnum.D75.getProductKey();
    private DeviceHost host;

    @Before
    public void boundDishwasher() throws Exception {
        // Binds a fresh device and its host for each test. bindInstead replaces both, which is why
        // host is not final.
        host = DeviceHost.withBound(PK);
        host.answer("model/bydn", "{\"model\":\"D75\"}");
        // An empty quick list by default. Tests that need wash history answer this same path again
        // with their own body.
        host.answer("getWishHistoryList", "{\"quickList\":[]}");
    }

    @After
    public void stopServer() throws Exception {
        host.stop();
    }

    @Test
    public void aQuickProgramStartsTheWashOnlyWithTheDoorClosed() throws Exception {
        // Door state 1 is the open door that the first half of this test relies on. Door state 0
        // is set further down to close it.
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"DataRunState\":0,\"DataDoorState\":1,\"SysPower\":1,\"ErrorCode\":0}"));

        // Opens the page as the home list does. The page is not started directly: host.nextStarted
        // returns the intent it asked for, and that intent is launched below.
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, PK, "洗碗机");
        Intent next = host.nextStarted();
        assertNotNull("a page was opened", next);
        assertEquals(TemplateMultiTabDeviceActivity.class.getName(), next.getComponent().getClassName());
        TemplateMultiTabDeviceActivity page = Screen.launch(TemplateMultiTabDeviceActivity.class, next);

        // One-element arrays let the polling lambdas store what they find, because locals captured
        // by a lambda must be effectively final. The same pattern is used throughout.
        RecyclerView[] washer = new RecyclerView[1];
        // washerTab matches only a list of exactly 7 cells. The count check also waits until that
        // list's adapter has been filled.
        Idle.until(() -> (washer[0] = washerTab(page)) != null
                && washer[0].getAdapter() != null && washer[0].getAdapter().getItemCount() > 0);
        assertNotNull("the washer tab is shown", washer[0]);
        // d75_70pro.json, washer tab: work state, steps, parts, programs, history, consumables, start
        assertEquals(7, washer[0].getAdapter().getItemCount());

        WashSoftwareHomeCell[] programs = new WashSoftwareHomeCell[1];
        Idle.until(() -> (programs[0] = Views.find(washer[0], WashSoftwareHomeCell.class)) != null);
        View quick = programs[0].findViewById(R.id.qsic1);
        WashStartWithAppointmentCell[] start = new WashStartWithAppointmentCell[1];
        Idle.until(() -> (start[0] = Views.find(washer[0], WashStartWithAppointmentCell.class)) != null);
        View startButton = start[0].findViewById(R.id.tv_right_btn);
        // The start button stays disabled until a program is picked.
        assertFalse("no program picked, no start", startButton.isEnabled());

        // the quick programs come with the wash history: tap the first once they are there
        tapOnceShown(quick);
        Idle.until(startButton::isEnabled);
        assertTrue("a picked program enables the start", startButton.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button takes one tap per half second

        // door open: the washer asks for it to be closed and sends nothing
        startButton.performClick();
        // Fetched right after the click. The test then settles the looper before checking that
        // nothing was sent.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the open door is reported", shown != null && shown.isShowing());
        // Settles first, so that any command the click might send has time to arrive before its
        // absence is asserted.
        Idle.settle();
        assertFalse(VirtualCloud.get().properties(host.device.iotId).has("CmdWashAction"));
        shown.dismiss();

        // Closes the door on the device. The settle below lets the page take in the new door state
        // before the second click.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"DataDoorState\":0}"));
        Idle.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button takes one tap per half second
        startButton.performClick();
        // properties throws the checked CloudException, which a BooleanSupplier cannot pass on, so
        // a failed read counts as not yet sent.
        Idle.until(() -> {
            try {
                return VirtualCloud.get().properties(host.device.iotId).has("CmdWashAction");
            } catch (VirtualCloud.CloudException e) {
                return false;
            }
        });
        JSONObject sent = VirtualCloud.get().properties(host.device.iotId);
        // The start command is expected to carry value 0.
        assertEquals(0, sent.getJSONObject("CmdWashAction").getInt("value"));
        // the first quick program without history is the fast wash
        assertEquals(4, sent.getJSONObject("ParaWashMode").getInt("value"));
    }

    /**
     * Opening path shared by the later tests. It waits only for washerTab, which already requires
     * a filled 7-cell list, and the cells inside are polled for by each caller.
     */
    private RecyclerView openWasherTab() {
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, PK, "洗碗机");
        Intent next = host.nextStarted();
        assertNotNull("a page was opened", next);
        TemplateMultiTabDeviceActivity page = Screen.launch(TemplateMultiTabDeviceActivity.class, next);
        RecyclerView[] washer = new RecyclerView[1];
        Idle.until(() -> (washer[0] = washerTab(page)) != null);
        assertNotNull("the washer tab is shown", washer[0]);
        return washer[0];
    }

    /**
     * Wraps the checked CloudException so that it can be used inside Idle.until. A failed read
     * counts as not reported.
     */
    private boolean reported(String name) {
        try {
            return VirtualCloud.get().properties(host.device.iotId).has(name);
        } catch (VirtualCloud.CloudException e) {
            return false;
        }
    }

    /**
     * One wash history record in the API's JSON form. It always has main mode 4, a wash time of
     * 30, quick 0 and the same time for creation and update. Only id and time vary.
     */
    private static String washRecord(int id, String time) {
        return "{\"id\":" + id + ",\"name\":\"\",\"mainModeCode\":4,\"accessoryModeCode\":0,\"accessoryModeTime\":0,"
                + "\"washTime\":30,\"keep\":0,\"keepMode\":0,\"quick\":0,\"region\":0,\"deviceMac\":\"m\","
                + "\"createTime\":\"" + time + "\",\"updateTime\":\"" + time + "\"}";
    }

    /** The use-record cell shows the newest three washes that the app's API holds, and "more" lists them all. */
    @Test
    public void theWashHistoryShowsTheNewestWashesAndMoreListsThemAll() throws Exception {
        // Four washes with increasing times. The cell is expected to show three of them, and the
        // list page all four.
        host.answer("getWishHistoryList", "{\"quickList\":[],\"wishHistoryRespDTOIPage\":{\"total\":4,\"size\":10,"
                + "\"current\":1,\"pages\":1,\"orders\":[],\"records\":[" + washRecord(1, "2026-12-01 08:00:00") + ","
                + washRecord(2, "2026-12-02 08:00:00") + "," + washRecord(3, "2026-12-03 08:00:00") + ","
                + washRecord(4, "2026-12-04 08:00:00") + "]}}");
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"DataRunState\":0,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        RecyclerView washer = openWasherTab();

        WashHistoryCell[] cell = new WashHistoryCell[1];
        Idle.until(() -> (cell[0] = Views.find(washer, WashHistoryCell.class)) != null);
        assertNotNull("d75_70pro.json has the use record", cell[0]);
        // the cell shows what it got once it is on screen again
        Idle.until(() -> (cell[0] = Views.find(washer, WashHistoryCell.class)) != null
                && ((RecyclerView) cell[0].findViewById(R.id.rv_content)).getAdapter().getItemCount() == 3);
        // Re-read inside the polling above, because the cell is found again once it is back on
        // screen. This line checks the final count.
        assertEquals(3, ((RecyclerView) cell[0].findViewById(R.id.rv_content)).getAdapter().getItemCount());

        // Views.own picks tv_more within this cell, so that a view with the same id in another
        // cell is not clicked.
        Views.own(cell[0], R.id.tv_more).performClick();
        Intent next = host.nextStarted();
        assertNotNull("the history list was asked for", next);
        assertEquals(CommonWashHistoryListActivity.class.getName(), next.getComponent().getClassName());
        CommonWashHistoryListActivity history = Screen.launch(CommonWashHistoryListActivity.class, next);
        RecyclerView all = history.findViewById(R.id.rv_history);
        Idle.until(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 4);
        assertEquals(4, all.getAdapter().getItemCount());
    }

    /**
     * Same record with a different updateTime, so quick programs can be ordered by when they were
     * last changed, separately from when they were created.
     */
    private static String washRecord(int id, String time, String updated) {
        return washRecord(id, time).replace("\"updateTime\":\"" + time + "\"", "\"updateTime\":\"" + updated + "\"");
    }

    /** The history page lists the washes newest first, and of four quick programs it keeps the three changed last. */
    @Test
    public void theHistoryPageListsTheNewestFirst() throws Exception {
        // Quick programs 11 to 14 have update times that increase with their id. Washes 1 to 3
        // have creation times that increase with their id.
        host.answer("getWishHistoryList", "{\"quickList\":[" + washRecord(11, "2026-11-01 08:00:00", "2026-12-01 08:00:00") + ","
                + washRecord(12, "2026-11-02 08:00:00", "2026-12-02 08:00:00") + ","
                + washRecord(13, "2026-11-03 08:00:00", "2026-12-03 08:00:00") + ","
                + washRecord(14, "2026-11-04 08:00:00", "2026-12-04 08:00:00") + "],"
                + "\"wishHistoryRespDTOIPage\":{\"total\":3,\"size\":10,\"current\":1,\"pages\":1,\"orders\":[],\"records\":["
                + washRecord(1, "2026-12-01 08:00:00") + "," + washRecord(2, "2026-12-02 08:00:00") + ","
                + washRecord(3, "2026-12-03 08:00:00") + "]}}");
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"DataRunState\":0,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        RecyclerView washer = openWasherTab();
        WashHistoryCell[] cell = new WashHistoryCell[1];
        Idle.until(() -> (cell[0] = Views.find(washer, WashHistoryCell.class)) != null);
        Views.own(cell[0], R.id.tv_more).performClick();
        // The more click is expected to start the history list. Its intent is launched without
        // checking the class, which the earlier test already covers.
        CommonWashHistoryListActivity history = Screen.launch(CommonWashHistoryListActivity.class, host.nextStarted());

        RecyclerView all = history.findViewById(R.id.rv_history);
        Idle.until(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 3);
        List<WashHistoryRecord> washes = ((WashHistoryListAdapter) all.getAdapter()).getData();
        // Newest first: wash 3, created last, comes first, and wash 1 comes third.
        assertEquals("the newest wash comes first", 3, washes.get(0).getId());
        assertEquals(1, washes.get(2).getId());
        RecyclerView quick = history.findViewById(R.id.rv_quick_software);
        List<WashHistoryRecord> programs = ((QuickSoftwareListAdapter) quick.getAdapter()).getData();
        assertEquals(3, programs.size());
        assertEquals("the quick program changed last comes first", 14, programs.get(0).getId());
        // Kept by latest update: 14, 13, 12. Program 11 was changed first and is dropped, so 12
        // comes third.
        assertEquals("the one changed first is left out", 12, programs.get(2).getId());
    }

    /** A wash switched to a quick program on its detail page and back again is saved both times. */
    @Test
    public void aWashSwitchedToAQuickProgramAndBackIsSavedBothTimes() throws Exception {
        // Any body is accepted. The test checks only what the page sends.
        host.answer("updateWishHistory", "{}");
        WashHistoryRecord wash = new Gson().fromJson(washRecord(1, "2026-12-01 08:00:00"), WashHistoryRecord.class);
        // as the history list opens it
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Started from a plain FragmentActivity as the history list would start it. The intent is
        // collected through host.nextStarted rather than started for real.
        CommonWashHistoryDetailActivity.Companion.startIntent(list, 0, PK, host.device.iotId, wash);
        CommonWashHistoryDetailActivity detail = Screen.launch(CommonWashHistoryDetailActivity.class, host.nextStarted());
        CompoundButton quick = detail.findViewById(R.id.tb_quick_software);

        quick.performClick();
        // The record starts with quick 0, so the first click should send quick 1. requestTo
        // returns the recorded request to that path.
        assertTrue(host.requestTo("updateWishHistory").getBody().readUtf8().contains("\"quick\":1"));
        // Lets the first save finish before the second click, so that the second request can be
        // read separately.
        Idle.settle();
        quick.performClick();
        RecordedRequest back = host.requestTo("updateWishHistory");
        assertNotNull("switching back is saved", back);
        assertTrue(back.getBody().readUtf8().contains("\"quick\":0"));
    }

    /** The fruit washer's card shows its own door, the fruit washer's, also once the washer comes back online. */
    @Test
    public void theFruitWasherCardShowsItsOwnDoorAfterTheWasherComesBackOnline() throws Exception {
        // The dishwasher door is 1 and the fruit washer door is 0. The two differ, so the card's
        // door text shows which of the two doors it reads.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject(
                "{\"DataRunState\":0,\"DataDoorState\":1,\"FruitDataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, PK, "洗碗机");
        TemplateMultiTabDeviceActivity page = Screen.launch(TemplateMultiTabDeviceActivity.class, host.nextStarted());
        GardenStuffWorkStateTwoCell[] card = new GardenStuffWorkStateTwoCell[1];
        Idle.until(() -> (card[0] = fruitCard(page)) != null);
        View door = card[0].findViewById(R.id.tv_door_state);
        // GONE is taken as the closed door here.
        assertEquals("the fruit washer's door is closed", View.GONE, door.getVisibility());

        // Takes the device offline and then back online, settling after each change so the page
        // handles both, before the card is checked again.
        VirtualCloud.get().setStatus(host.device.iotId, VirtualCloud.STATUS_OFFLINE);
        Idle.settle();
        VirtualCloud.get().setStatus(host.device.iotId, VirtualCloud.STATUS_ONLINE);
        Idle.settle();
        assertEquals("still closed, though the dishwasher's door is open", View.GONE, door.getVisibility());
    }

    /**
     * Returns the first fruit work-state card in any laid-out TemplateFunctionFragment, or null
     * while none is shown, so that it can be polled.
     */
    private static GardenStuffWorkStateTwoCell fruitCard(TemplateMultiTabDeviceActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof TemplateFunctionFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.main_view);
                if (list != null && list.getAdapter() != null) {
                    GardenStuffWorkStateTwoCell card = Views.find(list, GardenStuffWorkStateTwoCell.class);
                    if (card != null) {
                        return card;
                    }
                }
            }
        }
        return null;
    }

    /** The parts-state cell, unbound and bound again as the list recycles its row, listens to the washer once. */
    @Test
    public void thePartsStateCellListensOnceAfterItsRowIsRecycled() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"DataRunState\":0,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        RecyclerView washer = openWasherTab();
        DevComponentStateCell[] cell = new DevComponentStateCell[1];
        Idle.until(() -> (cell[0] = Views.find(washer, DevComponentStateCell.class)) != null);
        assertNotNull("d75_70pro.json has the parts state", cell[0]);
        // Uses the D75 list held in the host's device manager. See
        // assertListensOnceAfterRecycling.
        assertListensOnceAfterRecycling(washer, cell[0]);
    }

    /** A D80's wash-step cell, unbound and bound again as the list recycles its row, listens to the washer once. */
    @Test
    public void theD80WashStepCellListensOnceAfterItsRowIsRecycled() throws Exception {
        // Replaces the D75 host, so the code below uses host.productKey rather than PK.
        bindInstead(DeviceInfoEnum.D80);
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"DataRunState\":2,\"ParaWashMode\":1,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, host.productKey, "洗碗机");
        TemplateMultiTabDeviceActivity page = Screen.launch(TemplateMultiTabDeviceActivity.class, host.nextStarted());
        RecyclerView[] washer = new RecyclerView[1];
        // d80.json, washer tab: work state, steps, parts, programs, saving, history, consumables, start
        Idle.until(() -> (washer[0] = tab(page, 8)) != null);
        WashStepCell2[] cell = new WashStepCell2[1];
        Idle.until(() -> (cell[0] = Views.find(washer[0], WashStepCell2.class)) != null);
        assertNotNull("d80.json has the wash steps", cell[0]);
        assertListensOnceAfterRecycling(washer[0], cell[0]);
    }

    /** A D50's appointment cell, unbound and bound again as the list recycles its row, listens to the washer once. */
    @Test
    public void theD50AppointmentCellListensOnceAfterItsRowIsRecycled() throws Exception {
        // The D50 opens a single-list TemplateDeviceActivity, not the multi-tab page.
        RecyclerView list = openD50Page();
        AppointmentCell[] cell = new AppointmentCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, AppointmentCell.class)) != null);
        assertNotNull("d50.json has the appointment", cell[0]);
        assertListensOnceAfterRecycling(list, cell[0]);
    }

    /** A D60's program cell, unbound and bound again as the list recycles its row, listens to the washer once. */
    @Test
    public void theD60ProgramCellListensOnceAfterItsRowIsRecycled() throws Exception {
        RecyclerView list = openD60ProgramsPage();
        WashMainSoftwareCell2[] cell = new WashMainSoftwareCell2[1];
        Idle.until(() -> (cell[0] = Views.find(list, WashMainSoftwareCell2.class)) != null);
        assertNotNull("d60_main.json has the programs", cell[0]);
        assertListensOnceAfterRecycling(list, cell[0]);
    }

    /** A D50's work-state cell, unbound and bound again as the list recycles its row, listens to the washer once. */
    @Test
    public void theD50WorkStateCellListensOnceAfterItsRowIsRecycled() throws Exception {
        RecyclerView list = openD50Page();
        DevWorkStateCell[] cell = new DevWorkStateCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, DevWorkStateCell.class)) != null);
        assertNotNull("d50.json has the work state", cell[0]);
        assertListensOnceAfterRecycling(list, cell[0]);
    }

    /** A D60's after-wash cell, unbound and bound again as the list recycles its row, listens to the washer once. */
    @Test
    public void theD60AfterWashCellListensOnceAfterItsRowIsRecycled() throws Exception {
        RecyclerView list = openD60ProgramsPage();
        AfterWashCell[] cell = new AfterWashCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, AfterWashCell.class)) != null);
        assertNotNull("d60_main.json has the after-wash switch", cell[0]);
        assertListensOnceAfterRecycling(list, cell[0]);
    }

    /** A D50 bound in the D75's place, its device page opened from the home list: the page's list. */
    private RecyclerView openD50Page() throws Exception {
        // Binds the D50BC model in the D75's place.
        bindInstead(DeviceInfoEnum.D50BC);
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"DataRunState\":0,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, host.productKey, "洗碗机");
        Intent next = host.nextStarted();
        // Checks that this model opens the single-page layout before launching it.
        assertEquals(TemplateDeviceActivity.class.getName(), next.getComponent().getClassName());
        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, next);
        // The list may still be empty here. Callers poll for their cell.
        return page.findViewById(R.id.main_view);
    }

    /** A D60 bound in the D75's place, its programs page opened from its device page: the programs' list. */
    private RecyclerView openD60ProgramsPage() throws Exception {
        bindInstead(DeviceInfoEnum.D60);
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"DataRunState\":0,\"ParaWashMode\":1,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, host.productKey, "洗碗机");
        TemplateMultiTabDeviceActivity page = Screen.launch(TemplateMultiTabDeviceActivity.class, host.nextStarted());
        // as the programs cell of the device page opens the programs page
        CommonWashSoftwareActivity.Companion.startIntent(page, host.device.iotId, null);
        // The programs page is started from the device page's context, and its intent is collected
        // from host.nextStarted.
        CommonWashSoftwareActivity programs = Screen.launch(CommonWashSoftwareActivity.class, host.nextStarted());
        return programs.findViewById(R.id.main_view);
    }

    /** The washer of @Before makes way for one of another model, bound to the account in its place. */
    private void bindInstead(DeviceInfoEnum model) throws Exception {
        // Stops the old host before binding the new one, so only one host and its servers run at a
        // time.
        host.stop();
        host = DeviceHost.withBound(model.getProductKey());
        // Answers the model lookup with the new model's product type, as @Before does for the D75.
        host.answer("model/bydn", "{\"model\":\"" + model.getProductType() + "\"}");
        host.answer("getWishHistoryList", "{\"quickList\":[]}");
    }

    /** Recycles the cell's row as the list does (unbind, then bind to the same cell) and counts the listeners on the washer's status and run state. */
    private void assertListensOnceAfterRecycling(RecyclerView list, View cell) {
        // Counts only the listeners on these two properties. A cell that adds a listener elsewhere
        // would not change this sum.
        CommonMarsDevice device = MarsDevicesManager.get().getDeviceByIotId(host.app, host.device.iotId);
        BaseProperty<?> status = device.getDeviceStatusProperty();
        BaseProperty<?> runState = (BaseProperty<?>) device.getParamImpl("DataRunState");
        // Sum before the row is recycled. If the bind adds a listener that the recycle did not
        // remove, the sum grows by at least one and the assert fails.
        int listening = status.getOnChangeListeners().size() + runState.getOnChangeListeners().size();
        RecyclerView.ViewHolder row = list.getChildViewHolder(cell);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Unbinds and then binds the same holder at its own position, as the RecyclerView does
        // when it reuses a row. The raw Adapter type lets onBindViewHolder take the holder without
        // generics.
        adapter.onViewRecycled(row);
        adapter.onBindViewHolder(row, row.getBindingAdapterPosition());
        assertEquals("the row's earlier listeners are gone", listening,
                status.getOnChangeListeners().size() + runState.getOnChangeListeners().size());
    }

    /** The consumables cell shows the salt as the washer reports it; its page sets the salt gear on the washer. */
    @Test
    public void theConsumablesPageSetsTheSaltGearOnTheWasher() throws Exception {
        // Salt gear 3 is the value the slider has to show when the page opens.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject(
                "{\"DataRunState\":0,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0,\"ParaSaltGear\":3}"));
        RecyclerView washer = openWasherTab();
        WashPartsHomeCell[] cell = new WashPartsHomeCell[1];
        Idle.until(() -> (cell[0] = Views.find(washer, WashPartsHomeCell.class)) != null);
        assertNotNull("d75_70pro.json has the consumables", cell[0]);

        cell[0].findViewById(R.id.rl_rsy).performClick();
        Intent next = host.nextStarted();
        assertNotNull("the consumables page was asked for", next);
        assertEquals(TemplateWasherSmartSettingDetailActivity.class.getName(), next.getComponent().getClassName());
        TemplateWasherSmartSettingDetailActivity parts = Screen.launch(TemplateWasherSmartSettingDetailActivity.class, next);
        // The slider sits inside the view with id seekbar, so it is looked up within that view.
        SeekBar salt = parts.findViewById(R.id.seekbar).findViewById(R.id.view_seekbar);
        Idle.until(() -> salt.getProgress() == 3);
        assertEquals("the salt gear as the washer has it", 3, salt.getProgress());

        salt.setProgress(5);
        // setProgress does not call onStopTrackingTouch, so the page's listener is called by hand,
        // as it would be when a drag ends. That call is what sends the new gear.
        shadowOf(salt).getOnSeekBarChangeListener().onStopTrackingTouch(salt);
        Idle.until(() -> {
            try {
                // Catches every Exception, so a missing ParaSaltGear or a failed read counts as
                // not yet set.
                return VirtualCloud.get().properties(host.device.iotId).getJSONObject("ParaSaltGear").getInt("value") == 5;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(5, VirtualCloud.get().properties(host.device.iotId).getJSONObject("ParaSaltGear").getInt("value"));
    }

    /** A washer at the top salt gear (H6) opens the consumables page with the slider at H6. */
    @Test
    public void theConsumablesPageShowsTheTopSaltGear() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject(
                "{\"DataRunState\":0,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0,\"ParaSaltGear\":6}"));
        RecyclerView washer = openWasherTab();
        WashPartsHomeCell[] cell = new WashPartsHomeCell[1];
        Idle.until(() -> (cell[0] = Views.find(washer, WashPartsHomeCell.class)) != null);
        cell[0].findViewById(R.id.rl_rsy).performClick();
        TemplateWasherSmartSettingDetailActivity parts =
                Screen.launch(TemplateWasherSmartSettingDetailActivity.class, host.nextStarted());
        SeekBar salt = parts.findViewById(R.id.seekbar).findViewById(R.id.view_seekbar);
        // Waits for 6, the top gear, which is the slider's range limit in this test.
        Idle.until(() -> salt.getProgress() == 6);
        assertEquals("the top salt gear as the washer has it", 6, salt.getProgress());
    }

    /** A picked program booked from the start cell's appointment dialog starts the washer with the delay. */
    @Test
    public void anAppointmentBooksThePickedProgramWithItsDelay() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"DataRunState\":0,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        RecyclerView washer = openWasherTab();
        WashSoftwareHomeCell[] programs = new WashSoftwareHomeCell[1];
        Idle.until(() -> (programs[0] = Views.find(washer, WashSoftwareHomeCell.class)) != null);
        View quick = programs[0].findViewById(R.id.qsic1);
        WashStartWithAppointmentCell[] start = new WashStartWithAppointmentCell[1];
        Idle.until(() -> (start[0] = Views.find(washer, WashStartWithAppointmentCell.class)) != null);
        View startButton = start[0].findViewById(R.id.tv_right_btn);
        tapOnceShown(quick);
        Idle.until(startButton::isEnabled);
        // Waits one second past the quick program tap, because the start cell takes one tap per
        // half second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // ll_left opens the appointment dialog rather than starting the wash.
        start[0].findViewById(R.id.ll_left).performClick();
        Idle.settle();
        WasherAppointmentDialog dialog = null;
        // Scans the start cell's activity fragments. If several dialogs were present, the last one
        // found would be used.
        for (Fragment f : ((FragmentActivity) start[0].getContext()).getSupportFragmentManager().getFragments()) {
            if (f instanceof WasherAppointmentDialog) {
                dialog = (WasherAppointmentDialog) f;
            }
        }
        assertNotNull("the appointment dialog is shown", dialog);
        // Books with the dialog's default delay, since no time is picked.
        dialog.getView().findViewById(R.id.btn_start_appointment).performClick();

        Idle.until(() -> reported("ParaAppointTime"));
        JSONObject sent = VirtualCloud.get().properties(host.device.iotId);
        assertEquals("two hours, the dialog's default", 120, sent.getJSONObject("ParaAppointTime").getInt("value"));
        // Mode 4 comes from the quick program tapped above, and CmdWashAction 0 is the start.
        assertEquals(4, sent.getJSONObject("ParaWashMode").getInt("value"));
        assertEquals(0, sent.getJSONObject("CmdWashAction").getInt("value"));
    }

    /** On the fruit tab of an idle washer, the start button stays off until a fruit program is picked. */
    @Test
    public void theFruitStartStaysOffUntilAFruitProgramIsPicked() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"DataRunState\":0,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, PK, "洗碗机");
        TemplateMultiTabDeviceActivity page = Screen.launch(TemplateMultiTabDeviceActivity.class, host.nextStarted());
        RecyclerView[] fruit = new RecyclerView[1];
        // d75_70pro.json, fruit tab: work state, programs, start
        Idle.until(() -> (fruit[0] = tab(page, 3)) != null);
        assertNotNull("the fruit tab is shown", fruit[0]);
        GardenStuffStartWithAppointmentCell[] start = new GardenStuffStartWithAppointmentCell[1];
        Idle.until(() -> (start[0] = Views.find(fruit[0], GardenStuffStartWithAppointmentCell.class)) != null);
        View startButton = start[0].findViewById(R.id.tv_right_btn_2);
        // An idle washer shows tv_right_btn_2 in this cell, and it must be visible yet disabled.
        assertEquals("idle: the start without the booking side is shown", View.VISIBLE, startButton.getVisibility());
        assertFalse("no fruit program picked, no start", startButton.isEnabled());

        FruitWashSoftwareHomeCell[] programs = new FruitWashSoftwareHomeCell[1];
        Idle.until(() -> (programs[0] = Views.find(fruit[0], FruitWashSoftwareHomeCell.class)) != null);
        // Lets the tap throttle pass before the program is picked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        programs[0].findViewById(R.id.qsic1).performClick();
        Idle.until(startButton::isEnabled);
        assertTrue("a picked fruit program enables the start", startButton.isEnabled());
    }

    /** On the programs page, the after-wash switch can be used while the washer waits and not once a wash starts. */
    @Test
    public void theAfterWashSwitchIsOffWhileAWashRuns() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject(
                "{\"DataRunState\":0,\"ParaWashMode\":1,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        RecyclerView washer = openWasherTab();
        WashSoftwareHomeCell[] programs = new WashSoftwareHomeCell[1];
        Idle.until(() -> (programs[0] = Views.find(washer, WashSoftwareHomeCell.class)) != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The more link of the programs cell opens the programs page.
        Views.own(programs[0], R.id.tv_more).performClick();
        Intent next = host.nextStarted();
        assertNotNull("the programs page was asked for", next);
        assertEquals(CommonWashSoftwareActivity.class.getName(), next.getComponent().getClassName());
        CommonWashSoftwareActivity all = Screen.launch(CommonWashSoftwareActivity.class, next);
        // The same check is run with the scene page's cell type in the next test.
        assertAfterWashSwitchFollowsTheWash(all.findViewById(R.id.main_view), AfterWashCell.class);
    }

    /** On the programs page of a night-wash scene, the after-wash switch is off once the washer starts a wash. */
    @Test
    public void theSceneAfterWashSwitchIsOffWhileAWashRuns() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject(
                "{\"DataRunState\":0,\"ParaWashMode\":1,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        // Opens the washer tab first, and its list is not used. The scene page is then launched
        // with only the iotId and sceneCode extras.
        openWasherTab();
        // as the night-wash scene opens it
        Intent intent = new Intent(host.app, CommonWashSoftwareViewActivity.class);
        intent.putExtra("iotId", host.device.iotId);
        intent.putExtra("sceneCode", "NIGHT_WASH");
        CommonWashSoftwareViewActivity all = Screen.launch(CommonWashSoftwareViewActivity.class, intent);
        assertAfterWashSwitchFollowsTheWash(all.findViewById(R.id.main_view), AfterWashViewCell.class);
    }

    /**
     * Waits for the after-wash switch to be enabled while the washer is idle, then sets run state
     * 2 and waits for it to be disabled. Both waits poll, so a page that only updates late still
     * passes.
     */
    private void assertAfterWashSwitchFollowsTheWash(RecyclerView list, Class<? extends View> cellClass)
            throws Exception {
        View[] cell = new View[1];
        Idle.until(() -> (cell[0] = Views.find(list, cellClass)) != null);
        assertNotNull("the page has the after-wash cell", cell[0]);
        View afterWash = cell[0].findViewById(R.id.tb_after_wash);
        Idle.until(afterWash::isEnabled);
        assertTrue("idle: the switch can be used", afterWash.isEnabled());

        // Changes only the run state. The other properties keep the values the test set earlier.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"DataRunState\":2}"));
        Idle.until(() -> !afterWash.isEnabled());
        assertFalse("a wash runs: the switch cannot be used", afterWash.isEnabled());
    }

    /** On the fruit tab of a washer running a strong fruit wash, the strong program shows as the one picked. */
    @Test
    public void theFruitProgramsShowTheModeOfTheRunningFruitWash() throws Exception {
        // FruitDataRunState 2: running; FruitParaWashMode 3: strong
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"DataRunState\":0,\"FruitDataRunState\":2,"
                + "\"FruitParaWashMode\":3,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, PK, "洗碗机");
        TemplateMultiTabDeviceActivity page = Screen.launch(TemplateMultiTabDeviceActivity.class, host.nextStarted());
        RecyclerView[] fruit = new RecyclerView[1];
        Idle.until(() -> (fruit[0] = tab(page, 3)) != null);
        assertNotNull("the fruit tab is shown", fruit[0]);
        FruitWashSoftwareHomeCell[] programs = new FruitWashSoftwareHomeCell[1];
        Idle.until(() -> (programs[0] = Views.find(fruit[0], FruitWashSoftwareHomeCell.class)) != null);
        // qsic2 and qsic3 are the program slots the test takes for standard and strong.
        FruitQuickSoftwareItemView standard = programs[0].findViewById(R.id.qsic2);
        FruitQuickSoftwareItemView strong = programs[0].findViewById(R.id.qsic3);
        // Polls the strong slot until it reads as selected.
        Idle.until(strong::getSelect);
        assertTrue("the strong program is picked", strong.getSelect());
        assertFalse("the standard one is not", standard.getSelect());
    }

    /** The disposer tab shows the disposer's state as the washer reports it. */
    @Test
    public void theDisposerTabShowsTheDisposersState() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject(
                "{\"DataRunState\":0,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0,\"ParaTrashCanStatus\":2}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, PK, "洗碗机");
        TemplateMultiTabDeviceActivity page = Screen.launch(TemplateMultiTabDeviceActivity.class, host.nextStarted());
        // Waits for the 7-cell washer tab, so the pager exists before it is turned.
        Idle.until(() -> tab(page, 7) != null);
        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(2);
        Idle.settle();

        RecyclerView[] disposer = new RecyclerView[1];
        // d75_70pro.json, disposer tab: the disposer's state alone
        Idle.until(() -> (disposer[0] = tab(page, 1)) != null);
        assertNotNull("the disposer tab is shown", disposer[0]);
        GarbageDisposerCell[] cell = new GarbageDisposerCell[1];
        Idle.until(() -> (cell[0] = Views.find(disposer[0], GarbageDisposerCell.class)) != null);
        assertNotNull("the disposer cell is shown", cell[0]);
        TextView state = cell[0].findViewById(R.id.tv_garbage_disposer_state);
        assertNotNull("the disposer cell has its layout", state);
        // Polled because the state text is filled in after the cell is bound.
        Idle.until(() -> "运行中".contentEquals(state.getText()));
        assertEquals("ParaTrashCanStatus 2: running", "运行中", state.getText().toString());
    }

    /**
     * Finds the first TemplateFunctionFragment whose list has exactly cells items, or null. Tabs
     * are told apart only by count: 7 for the washer, 3 for the fruit tab and 1 for the disposer
     * on the D75, and 8 for the washer on the D80. Two tabs with the same count could not be told
     * apart this way.
     */
    private static RecyclerView tab(TemplateMultiTabDeviceActivity page, int cells) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof TemplateFunctionFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.main_view);
                if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == cells) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Taps a quick program once the wash history has filled it in, half a second after any earlier tap. */
    private static void tapOnceShown(View quick) {
        TextView mode = quick.findViewById(R.id.tv_mode);
        // An empty mode label means the wash history has not filled the program in yet.
        Idle.until(() -> mode.getText().length() > 0);
        // One second covers the half-second throttle on taps.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        quick.performClick();
        Idle.settle();
    }

    /**
     * Same lookup as tab(page, 7). The D75 washer tab is the only list with 7 cells.
     */
    private static RecyclerView washerTab(TemplateMultiTabDeviceActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof TemplateFunctionFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.main_view);
                if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 7) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The D75's AI title icon opens its landscape page, where the pause button pauses the running wash on the device. */
    @Test
    public void theAiIconOpensTheLandscapePageWherePauseReachesTheDevice() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"DataRunState\":2,\"ParaWashMode\":1,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, PK, "洗碗机");
        TemplateMultiTabDeviceActivity page = Screen.launch(TemplateMultiTabDeviceActivity.class, host.nextStarted());

        // The landscape page is opened through the host from the portrait page.
        HorizonWasherDeviceActivity landscape = host.openLandscape(page, HorizonWasherDeviceActivity.class);

        TextView pause = landscape.findViewById(R.id.tv_start);
        // With run state 2 set above, the button is expected to show the pause label.
        assertEquals("the running wash can be paused", "暂停", pause.getText().toString());
        pause.performClick();
        Idle.until(() -> reported("CmdWashAction"));
        // CmdWashAction 1: pause
        assertEquals(1, VirtualCloud.get().properties(host.device.iotId).getJSONObject("CmdWashAction").getInt("value"));
    }

    /** In the landscape settings, the about page turns the settings pager to the page asked for. */
    @Test
    public void theLandscapeAboutPageSwitchesTheSettingsPage() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId,
                new JSONObject("{\"DataRunState\":0,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, PK, "洗碗机");
        TemplateMultiTabDeviceActivity page = Screen.launch(TemplateMultiTabDeviceActivity.class, host.nextStarted());
        HorizonWasherDeviceActivity landscape = host.openLandscape(page, HorizonWasherDeviceActivity.class);
        // The arguments that the settings destination reads: the device's iotId and the D75's
        // product key.
        Bundle ids = new Bundle();
        ids.putString("iotId", host.device.iotId);
        ids.putString("productKey", PK);
        // Navigates the landscape page's nav host to the settings destination.
        Navigation.findNavController(landscape, R.id.layout_fragment).navigate(R.id.devicesetting, ids);

        HorizonAboutWasherFragment[] about = new HorizonAboutWasherFragment[1];
        Idle.until(() -> (about[0] = aboutPage(landscape.getSupportFragmentManager())) != null);
        // The pager belongs to the about page's parent fragment, not to the about page itself.
        ViewPager pager = about[0].requireParentFragment().requireView().findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        // switchFragment changes the pager at once, so the next line asserts without idling.
        about[0].switchFragment(1);
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Searches depth first through the fragments and their child managers, and returns the first
     * about page that has a view.
     */
    private static HorizonAboutWasherFragment aboutPage(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof HorizonAboutWasherFragment && f.getView() != null) {
                return (HorizonAboutWasherFragment) f;
            }
            HorizonAboutWasherFragment inner = aboutPage(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** On the landscape page, "完成" under a finished fruit wash confirms the fruit washer, not the dishwasher. */
    @Test
    public void theLandscapeCompleteOfAFruitWashConfirmsTheFruitWasher() throws Exception {
        // The fruit washer is running with mode 2, while the dishwasher is idle.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"DataRunState\":0,\"FruitDataRunState\":2,"
                + "\"FruitParaWashMode\":2,\"DataDoorState\":0,\"SysPower\":1,\"ErrorCode\":0}"));
        DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(host.app, host.device.iotId, PK, "洗碗机");
        TemplateMultiTabDeviceActivity page = Screen.launch(TemplateMultiTabDeviceActivity.class, host.nextStarted());
        HorizonWasherDeviceActivity landscape = host.openLandscape(page, HorizonWasherDeviceActivity.class);

        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"FruitDataRunState\":4}")); // 4: complete
        // The label sits inside the view_mode_state view of the landscape page.
        TextView complete = landscape.findViewById(R.id.view_mode_state).findViewById(R.id.tv_appointment);
        Idle.until(() -> "完成".contentEquals(complete.getText()));
        assertEquals("the running fruit mode is selected", "完成", complete.getText().toString());
        complete.performClick();
        // Waits for either command. A command sent to the dishwasher ends the wait at once, and
        // the next assert then fails.
        Idle.until(() -> reported("FruitCmdWashAction") || reported("CmdWashAction"));
        assertFalse("the dishwasher is left alone", reported("CmdWashAction"));
        // FruitCmdWashAction 3: confirm complete
        assertEquals(3, VirtualCloud.get().properties(host.device.iotId).getJSONObject("FruitCmdWashAction").getInt("value"));
    }
}
