/*
 * Opens a product by its link and checks that the product named by the id is fetched and its title
 * shown.
 */
package com.zalbezo.component_mall.ui.productdetail;

import android.app.Activity;
import android.widget.TextView;

import com.zalbezo.component_mall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Product detail: the product a link names, with its title and price. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void showsTheProductOfTheLink() throws Exception {
        // Product 100 with one valid SKU 200, whose key 1:11 pairs property 1 with its value 11.
        api.answer("/api/product/100", TestApi.ok("{\"id\":100,\"type\":1,\"title\":\"燃气灶清洁剂\",\"price\":2990,\"marketPrice\":3990,"
                + "\"showAddCartButton\":true,\"productSkuList\":[{\"id\":200,\"productId\":100,\"price\":2990,\"stock\":5,"
                + "\"skuKey\":\"1:11\",\"valid\":1}],\"propertyList\":[{\"id\":1,\"name\":\"规格\",\"propertyValueList\":[{\"id\":11,\"name\":\"500ml\"}]}]}"));
        // id=100 in the link becomes the /api/product/100 fetch.
        Activity act = Open.link("huofen://mall/good/detail?id=100");
        Open.settle();

        assertTrue(act instanceof ProductDetailActivity);
        assertNotNull(api.last("/api/product/100"));
        // The title from the answer fills tv_title.
        assertEquals("燃气灶清洁剂", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
    }
}
