package com.zalbezo.component_mall.ui.aftersale;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.component_mall.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The refund list (Mine tab "售后"): the user's refunds, a card each. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleListActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Before
    public void signIn() {
        Open.login();
    }

    @Test
    public void listsTheRefunds() throws Exception {
        api.answer("/api/user/refund", TestApi.ok(TestApi.page("{\"id\":41,\"refundNo\":\"R41\",\"state\":1,\"createTime\":\"2024-05-01\","
                + "\"order\":{\"id\":88,\"orderProductList\":[{\"id\":1,\"orderId\":88,\"title\":\"滤网\",\"num\":1,\"price\":1990}]}}")));
        Activity act = Open.link("huofen://refund/list");
        Open.settle();

        assertTrue(act instanceof AfterSaleListActivity);
        assertEquals("1", api.last("/api/user/refund").getRequestUrl().queryParameter("page"));
        RecyclerView list = act.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
