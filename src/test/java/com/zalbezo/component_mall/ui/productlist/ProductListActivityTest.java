/*
 * Opens a category's product list by its link and checks the query it sends and the rows it shows.
 */
package com.zalbezo.component_mall.ui.productlist;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.component_mall.R;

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

/** A category's products, opened by a server link with the category. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void listsTheProductsOfTheCategory() throws Exception {
        // TestApi.page wraps the two products as one page, giving two rows.
        api.answer("/api/product", TestApi.ok(TestApi.page(
                "{\"id\":100,\"title\":\"油烟机滤网\",\"price\":1990},{\"id\":101,\"title\":\"洗涤剂\",\"price\":2990}")));
        // The cart count is answered with 0 so that call gets an answer too.
        api.answer("/api/user/cart/goodsTotal", TestApi.ok("0"));
        Activity act = Open.link("huofen://mall/good/list?categoryId=5&categoryName=配件");
        Open.settle();

        assertTrue(act instanceof ProductListActivity);
        RecordedRequest req = api.last("/api/product");
        assertNotNull(req);
        // categoryId 5 comes from the link, and page 1 is the first page.
        assertEquals("5", req.getRequestUrl().queryParameter("categoryId"));
        assertEquals("1", req.getRequestUrl().queryParameter("page"));
        RecyclerView goods = act.findViewById(R.id.rv_goods);
        // Two products in the page, two rows.
        assertEquals(2, goods.getAdapter().getItemCount());
    }
}
