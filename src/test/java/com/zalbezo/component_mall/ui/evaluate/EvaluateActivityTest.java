/*
 * Starts the review page with an order's products and checks what its submit posts to the order's
 * review path. The first test types a review in the only row and reads the posted body. The second
 * refuses the first post and accepts the second, then checks that the next tap posts again and
 * that the page closes after the accepted post.
 */
package com.zalbezo.component_mall.ui.evaluate;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderListProductEntry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Reviewing the products of an order (the order list's review button). */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Before
    public void signIn() {
        Open.login();
    }

    @Test
    public void sendsTheReviewOfEachProductForTheOrder() throws Exception {
        // A JSON null body is the success answer for the review post.
        api.answer("POST /api/user/order/review/9", TestApi.ok("null"));
        // The list the page receives: order product id 31 of order 9, which the body and the path
        // ending in /9 are checked against.
        ArrayList<OrderListProductEntry> products = new Gson().fromJson(
                "[{\"id\":31,\"orderId\":9,\"productId\":100,\"skuId\":200,\"title\":\"油烟机滤网\",\"num\":1,\"price\":1990}]",
                new TypeToken<ArrayList<OrderListProductEntry>>() { }.getType());
        // getIntent packs the list into the intent the page is started with.
        Activity act = Open.start(EvaluateActivity.getIntent(RuntimeEnvironment.getApplication(), products));
        Open.settle();

        RecyclerView rows = act.findViewById(R.id.rv_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Measuring and laying out the list gives it row views; without that getChildAt(0) is
        // null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_evaluate)).setText("很好用");
        act.findViewById(R.id.tv_submit).performClick();
        Open.settle();

        RecordedRequest req = api.last("/api/user/order/review/9");
        assertNotNull(req);
        String body = req.getBody().readUtf8();
        assertTrue(body, body.contains("\"review\":\"很好用\""));
        // Star 5 is sent though no star was tapped, so it is the starting rating.
        assertTrue(body, body.contains("\"star\":5"));
        assertTrue(body, body.contains("\"orderProductId\":31"));
    }

    @Test
    public void aReviewRefusedOnceIsSentAgainByTheNextTap() throws Exception {
        // The first post is refused with a 500.
        api.answer("POST /api/user/order/review/9", TestApi.fail(500, "busy"));
        ArrayList<OrderListProductEntry> products = new Gson().fromJson(
                "[{\"id\":31,\"orderId\":9,\"productId\":100,\"skuId\":200,\"title\":\"油烟机滤网\",\"num\":1,\"price\":1990}]",
                new TypeToken<ArrayList<OrderListProductEntry>>() { }.getType());
        Activity act = Open.start(EvaluateActivity.getIntent(RuntimeEnvironment.getApplication(), products));
        Open.settle();
        act.findViewById(R.id.tv_submit).performClick();
        Open.settle();

        // Re-registering the path swaps the answer; the next tap must post again rather than stay
        // stuck on the failure.
        api.answer("POST /api/user/order/review/9", TestApi.ok("null"));
        act.findViewById(R.id.tv_submit).performClick();
        Open.settle();

        // Two posts: the refused one and the accepted one.
        assertEquals(2, api.requests("/api/user/order/review/9").size());
        assertTrue("the page closes once the review is taken", act.isFinishing());
    }
}
