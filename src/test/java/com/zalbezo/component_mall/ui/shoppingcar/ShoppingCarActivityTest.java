/*
 * Opens the cart by its link with a canned cart answer and works its rows: the list, the plus
 * button, the SKU dialog, checkout and a long press. Tests that touch a row measure and lay out
 * the RecyclerView first so it has child views. They then pick the PUT out of the cart path's
 * recorded requests, which also hold the GET. CART is the shared answer, and its valid row (id 5,
 * sku 200) is what the request bodies are checked against.
 */
package com.zalbezo.component_mall.ui.shoppingcar;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.component_mall.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shopping cart: its rows, and a quantity change of a row. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCarActivityTest {

    /**
     * A new instance per test, so the answers registered in one test do not reach the next.
     */
    @Rule
    public final TestApi api = new TestApi();

    /**
     * One selected row (id 5, sku 200, two at 2990 with 9 in stock, total 5980) and one invalid
     * row (id 6).
     */
    private static final String CART = "{\"totalFee\":5980,\"cartProductList\":[{\"id\":5,\"productId\":100,\"skuId\":200,"
            + "\"title\":\"洗涤剂\",\"price\":2990,\"num\":2,\"stock\":9,\"isSelected\":1}],"
            + "\"inValidCartList\":[{\"id\":6,\"productId\":101,\"skuId\":201,\"title\":\"旧滤网\",\"inValidReason\":\"已下架\"}]}";

    @Before
    public void signIn() {
        // Signs in before each test so the cart can load.
        Open.login();
    }

    @Test
    public void showsTheProductsThatCanAndCannotBeBought() throws Exception {
        api.answer("GET /api/user/cart", TestApi.ok(CART));
        Activity cart = Open.link("huofen://mall/cart/list");
        Open.settle();

        assertTrue(cart instanceof ShoppingCarActivity);
        RecyclerView rows = cart.findViewById(R.id.rv_goods);
        // the product, the title of the products that can't be bought, and that product
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void plusSendsTheNewQuantityOfTheRowsSku() throws Exception {
        api.answer("GET /api/user/cart", TestApi.ok(CART));
        // The PUT is answered with the unchanged cart; only the request is checked.
        api.answer("PUT /api/user/cart", TestApi.ok(CART));
        Activity cart = Open.link("huofen://mall/cart/list");
        Open.settle();

        RecyclerView rows = cart.findViewById(R.id.rv_goods);
        // Measuring and laying out at 1080 wide makes the rows' views exist; without that
        // getChildAt(0) is null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        // Plus on the row holding two raises it to 2 + 1 = 3, still within the stock of 9.
        rows.getChildAt(0).findViewById(R.id.iv_plus).performClick();
        Open.settle();

        // The cart path records both the GET and the PUT; the loop keeps the last PUT.
        RecordedRequest put = null;
        for (RecordedRequest r : api.requests("/api/user/cart")) {
            if ("PUT".equals(r.getMethod())) {
                put = r;
            }
        }
        assertNotNull(put);
        String body = put.getBody().readUtf8();
        // num 3 with the row's sku 200, its cart id 5, and its selection 1 sent under the name
        // isSelect.
        assertTrue(body, body.contains("\"num\":3"));
        assertTrue(body, body.contains("\"skuId\":200"));
        assertTrue(body, body.contains("\"id\":5"));
        assertTrue(body, body.contains("\"isSelect\":1"));
    }

    @Test
    public void changingTheSkuSendsTheChosenSkuAndQuantity() throws Exception {
        api.answer("GET /api/user/cart", TestApi.ok(CART));
        api.answer("PUT /api/user/cart", TestApi.ok(CART));
        // Product 100 offers one SKU, 201, whose key 1:12 pairs property 1 with value 12, so it is
        // the only one the dialog can choose.
        api.answer("/api/product/100", TestApi.ok("{\"id\":100,\"type\":1,\"title\":\"洗涤剂\",\"price\":2990,"
                + "\"productSkuList\":[{\"id\":201,\"productId\":100,\"price\":2990,\"stock\":5,\"skuKey\":\"1:12\",\"valid\":1}],"
                + "\"propertyList\":[{\"id\":1,\"name\":\"规格\",\"propertyValueList\":[{\"id\":12,\"name\":\"1L\"}]}]}"));
        Activity cart = Open.link("huofen://mall/cart/list");
        Open.settle();
        RecyclerView rows = cart.findViewById(R.id.rv_goods);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);

        // The tap is expected to fetch product 100 and show the SKU dialog.
        rows.getChildAt(0).findViewById(R.id.iv_change_sku).performClick();
        Open.settle();
        androidx.fragment.app.DialogFragment dialog = null;
        // The dialog is found among the cart's support fragments; the last DialogFragment found is
        // kept.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) cart).getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) {
                dialog = (androidx.fragment.app.DialogFragment) f;
            }
        }
        assertNotNull("the SKU dialog", dialog);
        // getView is null when the fragment builds its content as a dialog, so the dialog window's
        // decor view is searched instead.
        View sheet = dialog.getView() != null ? dialog.getView() : dialog.getDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.tv_ensure).performClick();
        Open.settle();

        RecordedRequest put = null;
        for (RecordedRequest r : api.requests("/api/user/cart")) {
            if ("PUT".equals(r.getMethod())) {
                put = r;
            }
        }
        assertNotNull(put);
        String body = put.getBody().readUtf8();
        // Sku 201 from the dialog, quantity 1 rather than the row's 2, and the same cart row id 5.
        assertTrue(body, body.contains("\"skuId\":201"));
        assertTrue(body, body.contains("\"num\":1"));
        assertTrue(body, body.contains("\"id\":5"));
    }

    @Test
    public void checkoutConfirmsTheSelectedProducts() throws Exception {
        api.answer("GET /api/user/cart", TestApi.ok(CART));
        // The confirm answer lets the cart go on to the confirm page.
        api.answer("PUT /api/user/order/confirm", TestApi.ok("{\"amount\":5980,\"type\":1,\"totalFee\":5980,\"paidFee\":5980,"
                + "\"orderProductList\":[{\"title\":\"洗涤剂\",\"num\":2,\"price\":2990,\"productId\":100,\"skuId\":200}],"
                + "\"orderFeeList\":[{\"title\":\"商品总价\",\"fee\":\"5980\"}],"
                + "\"payMethodList\":[{\"id\":1,\"name\":\"微信支付\",\"select\":true}]}"));
        Activity cart = Open.link("huofen://mall/cart/list");
        Open.settle();

        // Submit sends the selected row to the confirm call.
        cart.findViewById(R.id.tv_submit).performClick();
        Open.settle();

        RecordedRequest confirm = api.last("/api/user/order/confirm");
        assertNotNull(confirm);
        String body = confirm.getBody().readUtf8();
        // The selected row's product 100, sku 200 and quantity 2.
        assertTrue(body, body.contains("\"productId\":100"));
        assertTrue(body, body.contains("\"skuId\":200"));
        assertTrue(body, body.contains("\"num\":2"));
        // The cart is expected to start the confirm page once the confirm call answers.
        Activity next = Open.next(cart);
        assertTrue(next instanceof com.zalbezo.component_mall.ui.confirmorder.ConfirmOrderActivity);
    }

    @Test
    public void aLongPressOnARowAsksToRemoveItAndDoesNotOpenTheProduct() throws Exception {
        api.answer("GET /api/user/cart", TestApi.ok(CART));
        Activity cart = Open.link("huofen://mall/cart/list");
        Open.settle();
        RecyclerView rows = cart.findViewById(R.id.rv_goods);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);

        View row = rows.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // Touch down at (500, 20), inside the top of the first row.
        row.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, 20, 0));
        // Holding for one second passes the platform's long-press timeout, so the long press fires
        // before the touch is released.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event keeps the same down time, so it ends the same gesture.
        row.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 500, 20, 0));
        Open.settle();

        assertTrue("the remove dialog", ShadowDialog.getLatestDialog().isShowing());
        // No activity was started, so the product page did not open.
        assertNull("no product page", Open.started());
    }
}
