package com.aliyun.iot.ilop.template.integratedstove.cookhistory;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp;
import com.aliyun.iot.ilop.template.page.TemplateDeviceActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonCookHistoryDetailBlackActivity;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonCookHistoryListActivity;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.page.x50.HistoryShowData;
import com.aliyun.iot.ilop.template.testing.Views;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A stove's cook history on its control page: the history cell shows the newest three records that the app's
 * cookbook API holds for the device, and "more" opens the history list with all of them.
 */
@RunWith(RobolectricTestRunner.class)
public class CookHistoryTest {
    /**
     * Product key of the X8GCZ01, used both to bind the host's device and in the page intents and
     * canned answers.
     */
    private static final String PK = DeviceInfoEnum.X8GCZ01.getProductKey();
    private DeviceHost host;

    @Before
    public void boundStove() throws Exception {
        // Runs before every test, so each test gets its own newly bound device and its own
        // answers.
        host = DeviceHost.withBound(PK);
        // Stores the product's welcome flag in the app cache before any page opens.
        CacheUtils.APP.put(PK + "-welcome", true);
        host.answer("model/bydn", "{\"model\":\"X8GCZ01\"}");
        // Marks the product as not unit-based (isSupportUnit 0).
        host.answer("device/deviceType", "{\"deviceType\":\"X8GCZ01\",\"productKey\":\"" + PK + "\",\"isSupportUnit\":0,\"cabinetType\":1}");
    }

    @After
    public void stopServer() throws Exception {
        // Stops the host built in setup, so the next test's host starts fresh.
        host.stop();
    }

    private static String record(int id, String name) {
        // Builds one history record as JSON with a single cooking step. All records share the same
        // startTime, so only the id and name differ between them.
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"menuId\":0,\"isCollect\":0,\"cavity\":0,\"number\":1,"
                + "\"recipeType\":0,\"startTime\":1700000000000,\"cookModelDTOList\":[{\"model\":1,\"temp\":100,\"time\":20,\"index\":1}]}";
    }

    private static String record(int id, String name, int collect) {
        // Changes the collect flag of the base record. For example, record(1, "清蒸鱼", 1) is record
        // 1 with "isCollect":1.
        return record(id, name).replace("\"isCollect\":0", "\"isCollect\":" + collect);
    }

    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        // Reads the items straight from the adapter. An item that is neither a CookHistoryProp nor
        // a HistoryShowData fails the cast.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(item instanceof CookHistoryProp ? ((CookHistoryProp) item).getId() : ((HistoryShowData) item).getId());
        }
        return ids;
    }

    /** The server lists the records oldest first: the cell and the history list put the collected one first, then the newest. */
    @Test
    public void theCollectedRecordComesFirstThenTheNewest() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"WifiMac\":\"AA:BB:CC:00:11:22\",\"SysPower\":1,\"ErrorCode\":0}"));
        host.answer("getCookHistoryList", "{\"current\":1,\"pages\":1,\"total\":5,\"records\":["
                + record(1, "清蒸鱼", 1) + "," + record(2, "烤鸡翅") + "," + record(3, "蒸蛋") + ","
                + record(4, "馒头") + "," + record(5, "烤红薯") + "]}");

        Intent pageIntent = new Intent(host.app, TemplateDeviceActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, pageIntent);
        RecyclerView list = page.findViewById(R.id.main_view);
        // A one-element array lets the wait lambda store the cell it finds, which a local variable
        // could not do.
        CookHistoryCell[] cell = new CookHistoryCell[1];
        // Waits for three rows, not just for the cell, so the id check below sees loaded data.
        Idle.until(() -> (cell[0] = Views.find(list, CookHistoryCell.class)) != null
                && ((RecyclerView) cell[0].findViewById(R.id.rv_content)).getAdapter().getItemCount() == 3);
        // Records arrive with ids 1 to 5, and only id 1 is collected. The cell shows the collected
        // one, then the two highest ids: 1, 5, 4.
        assertEquals(Arrays.asList(1, 5, 4), ids(cell[0].findViewById(R.id.rv_content)));

        Views.own(cell[0], R.id.tv_more).performClick();
        // The click does not start the activity by itself, so the test launches the intent the
        // host caught.
        CommonCookHistoryListActivity history = Screen.launch(CommonCookHistoryListActivity.class, host.nextStarted());
        RecyclerView all = history.findViewById(R.id.rv_content);
        Idle.until(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 5);
        // The full list keeps the same rule for all five records: the collected id 1, then 5, 4,
        // 3, 2.
        assertEquals(Arrays.asList(1, 5, 4, 3, 2), ids(all));
    }

    @Test
    public void theCellShowsTheNewestRecordsAndMoreListsThemAll() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"WifiMac\":\"AA:BB:CC:00:11:22\",\"SysPower\":1,\"ErrorCode\":0}"));
        // Four records, none of them collected, so the cell's three rows and the list's four can
        // be told apart.
        host.answer("getCookHistoryList", "{\"current\":1,\"pages\":1,\"total\":4,\"records\":["
                + record(1, "清蒸鱼") + "," + record(2, "烤鸡翅") + "," + record(3, "蒸蛋") + "," + record(4, "馒头") + "]}");

        Intent pageIntent = new Intent(host.app, TemplateDeviceActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("productKey", PK);
        TemplateDeviceActivity page = Screen.launch(TemplateDeviceActivity.class, pageIntent);
        RecyclerView list = page.findViewById(R.id.main_view);
        CookHistoryCell[] cell = new CookHistoryCell[1];
        // The first wait only needs the cell. The row count is awaited separately below.
        Idle.until(() -> (cell[0] = Views.find(list, CookHistoryCell.class)) != null);
        assertNotNull("X8GCZ01.json has the cook-history cell", cell[0]);
        // the cell shows what it got once it is on screen again
        Idle.until(() -> (cell[0] = Views.find(list, CookHistoryCell.class)) != null
                && ((RecyclerView) cell[0].findViewById(R.id.rv_content)).getAdapter().getItemCount() == 3);
        // Three of the four records: the cell holds at most three.
        assertEquals(3, ((RecyclerView) cell[0].findViewById(R.id.rv_content)).getAdapter().getItemCount());

        Views.own(cell[0], R.id.tv_more).performClick();
        Intent next = host.nextStarted();
        assertNotNull("the history list was asked for", next);
        // Checks where the intent points before launching it, so a wrong target fails here with a
        // clear message.
        assertEquals(CommonCookHistoryListActivity.class.getName(), next.getComponent().getClassName());
        CommonCookHistoryListActivity history = Screen.launch(CommonCookHistoryListActivity.class, next);
        RecyclerView all = history.findViewById(R.id.rv_content);
        Idle.until(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 4);
        assertEquals(4, all.getAdapter().getItemCount());
    }

    /** A record whose steps the server lists empty: "start" on its detail page sends the start and closes the page. */
    @Test
    public void aRecordWithoutStepsStartsFromItsDetailPage() throws Exception {
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"SysPower\":1,\"ErrorCode\":0}"));
        CookHistoryProp prop = new CookHistoryProp();
        prop.setId(1);
        prop.setDishName("清蒸鱼");
        // An empty JSON array: the record has no cooking steps.
        prop.setCookSteps("[]");
        // The record travels in the intent as an extra under the key "CookHistoryProp". No list
        // page is involved.
        Intent intent = new Intent(host.app, CommonCookHistoryDetailBlackActivity.class)
                .putExtra("iotId", host.device.iotId).putExtra("CookHistoryProp", prop);
        CommonCookHistoryDetailBlackActivity detail = Screen.launch(CommonCookHistoryDetailBlackActivity.class, intent);

        detail.findViewById(R.id.start_to_cook_tv).performClick();
        // The page closing is the signal that the start was handled.
        Idle.until(detail::isFinishing);
        assertTrue("the start went out and the page closed", detail.isFinishing());
    }
}
