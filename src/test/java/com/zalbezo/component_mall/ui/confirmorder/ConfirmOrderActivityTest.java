/*
 * Walks the checkout from the cart's submit button to the pay result against canned server
 * answers. confirmPage registers the cart and order-confirm answers, opens the cart by its link,
 * taps submit and returns the confirm page the cart started. Each test first registers the
 * order-creation and trade-payment answers, because submitting the confirm page sends both. It
 * then checks the recorded request bodies and the intent that opens the pay result. The ids chain
 * through the answers: the trade id from order creation names the pay path, and the order id
 * reaches the result as an extra.
 */
package com.zalbezo.component_mall.ui.confirmorder;

import android.app.Activity;
import android.content.Intent;

import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.ui.payresult.PayResultActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming the cart's order: the order is created, its trade paid, and the pay result opens. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    /**
     * JUnit builds a new test instance for each test, so each test starts with its own answers;
     * answers are keyed by method and path, and received requests are read back through last.
     */
    @Rule
    public final TestApi api = new TestApi();

    @Before
    public void signIn() {
        // Signs in before each test so the cart and order pages can load.
        Open.login();
    }

    /** The cart's checkout, as the cart screen opens the confirm page. */
    private Activity confirmPage() throws Exception {
        // One selected row with sku 200, two at 2990, so totalFee is 2 × 2990 = 5980.
        api.answer("GET /api/user/cart", TestApi.ok("{\"totalFee\":5980,\"cartProductList\":[{\"id\":5,\"productId\":100,"
                + "\"skuId\":200,\"title\":\"洗涤剂\",\"price\":2990,\"num\":2,\"stock\":9,\"isSelected\":1}]}"));
        // Address id 12 and the selected pay method id 1 are the values the order body must carry
        // later.
        api.answer("PUT /api/user/order/confirm", TestApi.ok("{\"amount\":5980,\"type\":1,\"totalFee\":5980,\"paidFee\":5980,"
                + "\"address\":{\"id\":12,\"name\":\"张三\",\"mobile\":\"13800000000\",\"provinceName\":\"浙江\",\"cityName\":\"杭州\"},"
                + "\"orderProductList\":[{\"title\":\"洗涤剂\",\"num\":2,\"price\":2990,\"productId\":100,\"skuId\":200}],"
                + "\"orderFeeList\":[{\"title\":\"商品总价\",\"fee\":\"5980\"}],"
                + "\"payMethodList\":[{\"id\":1,\"name\":\"微信支付\",\"select\":true}]}"));
        Activity cart = Open.link("huofen://mall/cart/list");
        // Lets the cart's load finish before its submit is tapped.
        Open.settle();
        cart.findViewById(R.id.tv_submit).performClick();
        Open.settle();
        Activity confirm = Open.next(cart);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        return confirm;
    }

    @Test
    public void anOrderThatNeedsNoPaymentOpensTheSuccessfulResult() throws Exception {
        // Trade id 77 from this answer builds the pay path registered next, and order id 9 must
        // reach the result page.
        api.answer("POST /api/user/order", TestApi.ok("{\"tradeId\":77,\"orderId\":9,\"orderNo\":\"N9\"}"));
        // needPay false skips the payment app step, so the result is expected as paid.
        api.answer("POST /api/user/trade/77/pay", TestApi.ok("{\"needPay\":false}"));
        Activity confirm = confirmPage();

        confirm.findViewById(R.id.tv_submit).performClick();
        Open.settle();

        RecordedRequest order = api.last("/api/user/order");
        assertNotNull(order);
        String body = order.getBody().readUtf8();
        // 12 comes from the confirm answer's address, 1 from its selected pay method and 200 from
        // the cart row.
        assertTrue(body, body.contains("\"addressId\":12"));
        assertTrue(body, body.contains("\"payMethodId\":1"));
        assertTrue(body, body.contains("\"skuId\":200"));
        RecordedRequest pay = api.last("/api/user/trade/77/pay");
        assertNotNull("the order's trade is paid", pay);
        assertTrue(pay.getBody().readUtf8().contains("\"payMethodId\":1"));
        Intent result = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("9", result.getStringExtra("orderId"));
        // Status 1 is the paid case; the default 0 would mean the extra was never set.
        assertEquals("paid", 1, result.getIntExtra("status", 0));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void withoutWeChatThePaymentFailsToItsResult() throws Exception {
        api.answer("POST /api/user/order", TestApi.ok("{\"tradeId\":78,\"orderId\":10,\"orderNo\":\"N10\"}"));
        // needPay true sends this payload on to the payment app step; the test expects that step
        // to end in a result with status 3 instead of 1.
        api.answer("POST /api/user/trade/78/pay", TestApi.ok("{\"needPay\":true,\"payload\":{\"partnerid\":\"p\","
                + "\"prepayid\":\"w1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}"));
        Activity confirm = confirmPage();

        confirm.findViewById(R.id.tv_submit).performClick();
        Open.settle();

        Intent result = shadowOf(confirm).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("not paid", 3, result.getIntExtra("status", 0));
    }
}
