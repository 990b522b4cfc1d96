/*
 * Tests the refund list and refund detail screens opened by route. The list requests
 * /api/user/refund page by page and shows one card per refund. A card opens the detail, which
 * loads /api/user/refund/{id}, and cancelling there sends PUT /api/user/refund/close/{id}. REFUND
 * is a single refund with id 41 and state 1 holding one order product, used both as a list entry
 * and as the detail.
 */
package com.zalbezo.component_mall.ui.aftersale;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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
import static org.junit.Assert.assertNotNull;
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

    private static final String REFUND = "{\"id\":41,\"refundNo\":\"R41\",\"state\":1,\"createTime\":\"2024-05-01\","
            + "\"order\":{\"id\":88,\"orderProductList\":[{\"id\":1,\"orderId\":88,\"title\":\"滤网\",\"num\":1,\"price\":1990,\"skuEntityList\":[]}]}}";

    @Test
    public void listsTheRefunds() throws Exception {
        // TestApi.page wraps the single refund into a page, so the list gets exactly one item.
        api.answer("/api/user/refund", TestApi.ok(TestApi.page(REFUND)));
        Activity act = Open.link("huofen://refund/list");
        Open.settle();

        assertTrue(act instanceof AfterSaleListActivity);
        // The first load asks for page 1.
        assertEquals("1", api.last("/api/user/refund").getRequestUrl().queryParameter("page"));
        RecyclerView list = act.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefundOpensItsDetailWhereItIsCancelled() throws Exception {
        api.answer("/api/user/refund", TestApi.ok(TestApi.page(REFUND)));
        api.answer("/api/user/refund/41", TestApi.ok(REFUND));
        // The close answer is the same refund with state 6, which the detail must treat as closed
        // by showing the delete button.
        api.answer("/api/user/refund/close/41", TestApi.ok(REFUND.replace("\"state\":1", "\"state\":6")));
        Activity list = Open.link("huofen://refund/list");
        Open.settle();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // A RecyclerView creates its rows only when laid out, so it is measured and laid out at a
        // phone width before the first row is clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 4000);
        rows.getChildAt(0).performClick();
        Activity detail = Open.next(list);
        Open.settle();

        assertTrue(detail instanceof RefundDetailActivity);
        assertNotNull("the detail of refund 41", api.last("/api/user/refund/41"));
        // The detail shows the refund number R41 from its own response.
        assertEquals("R41", ((TextView) detail.findViewById(R.id.tv_refound_info_orderno)).getText().toString());
        detail.findViewById(R.id.tv_cancle).performClick();
        Open.settle();

        assertEquals("PUT", api.last("/api/user/refund/close/41").getMethod());
        assertEquals("a closed refund can be deleted", View.VISIBLE, detail.findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void aRefusedLaterPageIsAskedForAgainByTheNextLoadMore() throws Exception {
        api.answer("/api/user/refund", TestApi.ok(TestApi.page(REFUND)));
        AfterSaleListActivity act = (AfterSaleListActivity) Open.link("huofen://refund/list");
        Open.settle();

        // After page 1 loads, page 2 fails with a 500. The next load-more must ask for page 2
        // again, not page 3, so a failed page does not advance the page number.
        api.answer("/api/user/refund", TestApi.fail(500, "busy"));
        act.getPresenter().loadMoreList();
        Open.settle();
        api.answer("/api/user/refund", TestApi.ok(TestApi.page(REFUND)));
        act.getPresenter().loadMoreList();
        Open.settle();

        assertEquals("2", api.last("/api/user/refund").getRequestUrl().queryParameter("page"));
    }
}
