/*
 * Robolectric tests of the service tab, reached the way a user reaches it: the TestApi rule
 * answers the banner and product paths each test registers, Open.mainScreen goes through the
 * splash screen to the main screen, and Open.tab shows tab 3. The tests then check which requests
 * reached the server and what the page shows or starts. One test skips the main screen and builds
 * the pager adapter on a bare FragmentActivity, to check the fragments it hands out when pages are
 * asked for out of order. Paths that are not registered get a success envelope whose data is null.
 */
package template;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torsavio.component_service.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;
import template.fragment.AfterSalesMainPageFragment;
import template.fragment.ExquisiteLifeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service tab: its two pages ask for their banners and the mall blocks for their products; a product opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesMainFragmentTest {

    /**
     * The rule starts a new MockWebServer for each test and points the development host at it, so
     * no test sees another's requests or answers.
     */
    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void serviceTabLoadsItsBannersAndMallBlocks() throws Exception {
        // Registered without a method, so a request of any method to this path gets this reply;
        // the query string is dropped before matching.
        api.answer("/api/config/banner/11", TestApi.ok("{\"data\":[{\"image\":\"b.png\",\"link\":\"huofen://mall/search\",\"linkType\":1}]}"));
        // page() wraps the one item in the list shape (page 1, total 1), and ok() wraps that in
        // the envelope.
        api.answer("/api/product", TestApi.ok(TestApi.page("{\"id\":1,\"title\":\"洗涤剂\",\"price\":990}")));
        Activity main = Open.mainScreen();

        // In Open.tab's order, 3 is the service tab; it is shown without a smooth scroll and then
        // given 500 ms of main-looper time.
        Open.tab(main, 3);

        // last() returns null only when no request came to this path, so this checks that at least
        // one was made.
        assertNotNull("主页 asks for banner position 11", api.last("/api/config/banner/11"));
        assertNotNull("the mall blocks ask for products", api.last("/api/product"));
    }

    @Test
    public void theExquisiteLifePageShowsItsBannerAndProductsAndAProductOpensItsDetail() throws Exception {
        api.answer("/api/config/banner/12", TestApi.ok("{\"data\":[{\"image\":\"b.png\",\"link\":\"huofen://mall/search\",\"linkType\":1}]}"));
        api.answer("/api/product", TestApi.ok(TestApi.page("{\"id\":7,\"title\":\"香薰\",\"price\":5900}")));
        Activity main = Open.mainScreen();
        Open.tab(main, 3);

        TabLayout tabs = main.findViewById(R.id.view_top_tablayout);
        tabs.getTabAt(1).select();
        Open.settle();

        // The product requests of both pages go into one recorded list, so the loop below passes
        // if any request carries categoryId 1001, not only the last one.
        assertNotNull("精致生活 asks for banner position 12", api.last("/api/config/banner/12"));
        boolean exquisite = false;
        for (RecordedRequest r : api.requests("/api/product")) {
            exquisite |= "1001".equals(r.getRequestUrl().queryParameter("categoryId"));
        }
        assertTrue("its block asks for the 精致生活 products", exquisite);
        ViewGroup block = main.findViewById(R.id.replace_fl);
        // The grid's id comes from the mall component's layout, found inside the page's replace_fl
        // block.
        RecyclerView grid = block.findViewById(com.zalbezo.component_mall.R.id.rv_list);
        // One item, because the registered page holds exactly one entry.
        assertEquals(1, grid.getAdapter().getItemCount());
        // Measuring to 1080 wide and at most 4000 high, then laying out, makes the grid create its
        // child views; without this, getChildAt(0) would have nothing to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 4000);
        // Drains the starts made so far, so Open.started() below returns only what the tap opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        grid.getChildAt(0).performClick();

        // started() idles the main looper and polls up to 40 times, 50 ms apart, because a route
        // can continue on another thread first.
        Intent detail = Open.started();
        assertNotNull("a tap opens the product", detail);
        assertEquals("com.zalbezo.component_mall.ui.productdetail.ProductDetailActivity", detail.getComponent().getClassName());
    }

    @Test
    public void theServicePagesOpenWhenTheSecondPageIsMadeFirst() {
        // A pager restored on 精致生活 makes that page before 主页.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The progress listener does nothing; the test only checks which fragments come back.
        AfterSalesPagerAdapter adapter = new AfterSalesPagerAdapter(host.getSupportFragmentManager(), progress -> {
        });

        Fragment exquisite = adapter.getItem(1);
        Fragment main = adapter.getItem(0);

        assertTrue(exquisite instanceof ExquisiteLifeFragment);
        assertTrue(main instanceof AfterSalesMainPageFragment);
        // getFragmentItem must return the same instances that getItem made, whichever position was
        // asked for first.
        assertSame(exquisite, adapter.getFragmentItem(1));
        assertSame(main, adapter.getFragmentItem(0));
    }

    @Test
    public void aProductWithoutAStarYetStillShowsOnTheExquisiteLifePage() throws Exception {
        // The review has a count of 0 and an empty star string; the test passes only if the item
        // still binds into a visible row.
        api.answer("/api/product", TestApi.ok(TestApi.page(
                "{\"id\":7,\"title\":\"香薰\",\"price\":5900,\"productReview\":{\"count\":0,\"star\":\"\"}}")));
        Activity main = Open.mainScreen();
        Open.tab(main, 3);

        TabLayout tabs = main.findViewById(R.id.view_top_tablayout);
        tabs.getTabAt(1).select();
        Open.settle();

        ViewGroup block = main.findViewById(R.id.replace_fl);
        RecyclerView grid = block.findViewById(com.zalbezo.component_mall.R.id.rv_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 4000);
        // One child after layout means the single product row was bound and laid out.
        assertEquals(1, grid.getChildCount());
    }
}
