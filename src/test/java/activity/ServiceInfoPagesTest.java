/*
 * Robolectric tests that two static info pages open from their deep links as the right activities,
 * with one tab per section. There is no TestApi rule here, so the tab counts are checked without
 * any served data.
 */
package activity;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.torsavio.component_service.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The service promise (服务承诺 / 特色服务) and charge standard (安装 / 保养 / 维修) pages: pictures under tabs. */
@RunWith(RobolectricTestRunner.class)
public class ServiceInfoPagesTest {

    @Test
    public void servicePromiseHasTwoTabs() throws Exception {
        // The page is reached only through its route; the assertion below checks which activity
        // the route maps to.
        Activity act = Open.link("huofen://aftersales/servicepromise");
        Open.settle();

        assertTrue(act instanceof ServicePromiseAct);
        assertEquals(2, ((TabLayout) act.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void chargeStandardHasThreeTabs() throws Exception {
        Activity act = Open.link("huofen://aftersales/payment");
        Open.settle();

        assertTrue(act instanceof ChargeStandardAct);
        assertEquals(3, ((TabLayout) act.findViewById(R.id.tab_layout)).getTabCount());
    }
}
