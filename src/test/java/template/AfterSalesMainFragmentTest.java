package template;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertNotNull;

/** The service tab: its two pages ask for their banners and the mall blocks for their products. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesMainFragmentTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void serviceTabLoadsItsBannersAndMallBlocks() throws Exception {
        api.answer("/api/config/banner/11", TestApi.ok("{\"data\":[{\"image\":\"b.png\",\"link\":\"huofen://mall/search\",\"linkType\":1}]}"));
        api.answer("/api/product", TestApi.ok(TestApi.page("{\"id\":1,\"title\":\"洗涤剂\",\"price\":990}")));
        Activity main = Open.mainScreen();

        Open.tab(main, 3);

        assertNotNull("主页 asks for banner position 11", api.last("/api/config/banner/11"));
        assertNotNull("the mall blocks ask for products", api.last("/api/product"));
    }
}
