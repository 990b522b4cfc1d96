package com.aliyun.iot.ilop.template.watercleaner;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.template.templatenew.WaterTemplateDeviceActivity;
import com.aliyun.iot.ilop.template.testing.DeviceHost;
import com.aliyun.iot.ilop.template.testing.Views;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The water purifier's own page, opened by the route that the device jump takes for a custom water page: its
 * bundled panel shows the filters' remaining life as the purifier reports it, and a tap on another water level
 * sends it to the purifier.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterPurifierPageTest {
    private static final String PK = DeviceInfoEnum.WATER_PURIFIER.getProductKey();
    private DeviceHost host;

    @Before
    public void boundPurifier() throws Exception {
        host = DeviceHost.withBound(PK);
        CacheUtils.APP.put(PK + "-welcome", true);
    }

    @After
    public void stopServer() throws Exception {
        // landscape is never set in these tests, so stop skips the page teardown and goes straight
        // to settling, unbinding, signing out and closing the server.
        host.stop();
    }

    @Test
    public void thePanelShowsTheFiltersAndSetsTheWaterLevel() throws Exception {
        // The properties are written before the page opens, so the page's first read sees filter
        // lives 80, 60, 40 and 20 and WaterLevel 1.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject(
                "{\"WaterLevel\":1,\"FirstFilterLife\":80,\"SecondFilterLife\":60,\"ThirdFilterLife\":40,\"FourthFilterLife\":20}"));
        // The route runs against the application rather than an activity, so
        // DeviceHost.nextStarted reads the started intent from the application's shadow.
        RouterUtil.excuter("huofen://iot/template/deviceWater?iotId=" + host.device.iotId + "&productKey=" + PK
                + "&deviceName=净水器", host.app);
        Intent next = host.nextStarted();
        assertNotNull("a page was opened", next);
        assertEquals(WaterTemplateDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The page is built from the intent that the route produced, so the extras it reads are
        // the ones the route put in.
        WaterTemplateDeviceActivity page = Screen.launch(WaterTemplateDeviceActivity.class, next);
        RecyclerView list = page.findViewById(R.id.main_view);

        WaterCleanerFilterElementStateCell[] filters = new WaterCleanerFilterElementStateCell[1];
        // Views.find moves one list position at a time and lays the list out at 1080×1920 until a
        // cell of the class is bound; Idle.until repeats that until it returns one.
        Idle.until(() -> (filters[0] = Views.find(list, WaterCleanerFilterElementStateCell.class)) != null);
        assertNotNull("waterclean.json has the filters", filters[0]);
        // Every filter row holds a view with the id tv_percent, so the lookup first goes into each
        // filter_element container; 80% and 20% are FirstFilterLife and FourthFilterLife from
        // above.
        TextView first = filters[0].findViewById(R.id.filter_element_1).findViewById(R.id.tv_percent);
        TextView fourth = filters[0].findViewById(R.id.filter_element_4).findViewById(R.id.tv_percent);
        assertEquals("80%", first.getText().toString());
        assertEquals("20%", fourth.getText().toString());

        WaterCleanerGearsCell[] gears = new WaterCleanerGearsCell[1];
        Idle.until(() -> (gears[0] = Views.find(list, WaterCleanerGearsCell.class)) != null);
        RecyclerView levels = gears[0].findViewById(R.id.rv_list);
        // The tap waits for all three level rows to be bound; the test expects a tap on row index
        // 2, the last of the three, to reach the cloud as WaterLevel 2.
        Idle.until(() -> levels.getChildCount() == 3);
        levels.getChildAt(2).performClick(); // the high level
        Idle.until(() -> {
            try {
                // The cloud keeps each property as an object with a value field; any lookup
                // failure before the write arrives counts as not there yet.
                return VirtualCloud.get().properties(host.device.iotId).getJSONObject("WaterLevel").getInt("value") == 2;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(2, VirtualCloud.get().properties(host.device.iotId).getJSONObject("WaterLevel").getInt("value"));
    }

    /** The keep-warm label follows a temperature that the purifier reports after the page is shown. */
    @Test
    public void theKeepWarmLabelFollowsTheTemperatureThePurifierReports() throws Exception {
        // TempGear 80 is set before launch, so the cell's first bind shows 80℃.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"TempGear\":80}"));
        // The page opens from an explicit intent carrying iotId and productKey rather than through
        // the route, so only the page's own handling of those extras is exercised.
        WaterTemplateDeviceActivity page = Screen.launch(WaterTemplateDeviceActivity.class, new Intent(host.app,
                WaterTemplateDeviceActivity.class).putExtra("iotId", host.device.iotId).putExtra("productKey", PK));
        RecyclerView list = page.findViewById(R.id.main_view);
        WaterCleanerTempratureCell[] cell = new WaterCleanerTempratureCell[1];
        Idle.until(() -> (cell[0] = Views.find(list, WaterCleanerTempratureCell.class)) != null);
        assertNotNull("waterclean.json has the keep-warm cell", cell[0]);
        TextView label = cell[0].findViewById(R.id.tv_temperature);
        assertEquals("80℃", label.getText().toString());

        // This change comes after the cell is already shown, so the label only turns to 90℃ if the
        // open page picks up property changes, not just its first read.
        VirtualCloud.get().setProperties(host.device.iotId, new JSONObject("{\"TempGear\":90}"));
        Idle.until(() -> "90℃".equals(label.getText().toString()));
        assertEquals("90℃", label.getText().toString());
    }
}
