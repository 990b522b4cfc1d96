/*
 * Opens the order list with a state code extra against canned state and order answers. The tabs
 * come from the states answer with the all tab in front. The page of the chosen state asks for its
 * orders, and the tests read the query of the first order request. Settling inside open lets both
 * loads finish before anything is checked.
 */
package com.zalbezo.component_mall.ui.order;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.component_mall.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** My orders: a tab per order state ("全部" first) over the order list of that state. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    /**
     * Two states, so three tabs once the all tab is added.
     */
    private static final String STATES = "[{\"code\":1,\"description\":\"待付款\"},{\"code\":2,\"description\":\"待发货\"}]";
    /**
     * One page holding order 88; both tests get the same orders whatever state is asked for.
     */
    private static final String ORDERS = "{\"page\":1,\"pageSize\":20,\"total\":1,\"data\":[{\"id\":88,\"orderNo\":\"N88\",\"state\":1,"
            + "\"totalFee\":990,\"orderProductList\":[{\"id\":1,\"orderId\":88,\"title\":\"洗涤剂\",\"num\":1,\"price\":990}]}]}";

    @Before
    public void signIn() {
        Open.login();
    }

    /**
     * code picks the starting tab.
     */
    private OrderListActivity open(int code) throws Exception {
        // as the Mine tab's order block opens it, with the state to show
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("code", code);
        OrderListActivity act = (OrderListActivity) Open.start(intent);
        Open.settle();
        return act;
    }

    @Test
    public void showsTheStatesAndTheOrdersOfTheChosenOne() throws Exception {
        api.answer("/api/user/order/state", TestApi.ok(STATES));
        api.answer("/api/user/order", TestApi.ok(ORDERS));
        OrderListActivity act = open(1);

        TabLayout tabs = act.findViewById(R.id.tab_layout);
        assertEquals("全部 and the two states", 3, tabs.getTabCount());
        ViewPager pager = act.findViewById(R.id.order_page);
        // The all tab takes index 0, so state code 1 lands on index 1.
        assertEquals(1, pager.getCurrentItem());
        // the shown page (the pager also makes its neighbours) asks for the first page of its state
        RecordedRequest req = api.requests("/api/user/order").get(0);
        assertNotNull(req);
        // State 1 and page 1, the first page.
        assertEquals("1", req.getRequestUrl().queryParameter("state"));
        assertEquals("1", req.getRequestUrl().queryParameter("page"));
    }

    @Test
    public void theAllTabAsksForEveryState() throws Exception {
        api.answer("/api/user/order/state", TestApi.ok(STATES));
        api.answer("/api/user/order", TestApi.ok(ORDERS));
        open(0);

        RecordedRequest req = api.requests("/api/user/order").get(0);
        // The all tab sends state with an empty value; OkHttp gives an empty string for a present
        // empty parameter and null for an absent one, so the parameter must be there.
        assertEquals("", req.getRequestUrl().queryParameter("state"));
    }
}
