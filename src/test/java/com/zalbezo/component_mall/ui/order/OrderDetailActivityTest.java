/*
 * Opens an order's detail by its link and checks that the order named by the link's id is fetched
 * and that one product row is added per ordered product.
 */
package com.zalbezo.component_mall.ui.order;

import android.app.Activity;
import android.view.ViewGroup;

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

/** Order detail: the order of the link with a row per product. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Before
    public void signIn() {
        Open.login();
    }

    @Test
    public void showsTheProductsOfTheOrder() throws Exception {
        // Order 88 with two products, so two rows are expected.
        api.answer("/api/user/order/88", TestApi.ok("{\"id\":88,\"orderNo\":\"N88\",\"state\":2,\"type\":1,\"totalFee\":3980,"
                + "\"orderProductList\":[{\"id\":1,\"orderId\":88,\"title\":\"滤网\",\"num\":1,\"price\":1990},"
                + "{\"id\":2,\"orderId\":88,\"title\":\"清洁剂\",\"num\":1,\"price\":1990}],"
                + "\"orderAddress\":{\"id\":5,\"name\":\"张三\",\"mobile\":\"13800000000\",\"provinceName\":\"浙江\",\"cityName\":\"杭州\","
                + "\"districtName\":\"西湖\",\"address\":\"文三路\"}}"));
        // The link's id 88 names the order path that is fetched.
        Activity act = Open.link("huofen://mall/order/detail?id=88");
        Open.settle();

        assertTrue(act instanceof OrderDetailActivity);
        assertNotNull(api.last("/api/user/order/88"));
        ViewGroup products = act.findViewById(R.id.products_layout);
        // products_layout gets one child per product: 2.
        assertEquals(2, products.getChildCount());
    }
}
