/*
 * Robolectric tests of the explore screens reached by links and intents. Each test registers
 * answers on the api rule, opens a screen with Open.link or Open.start, settles, then reads the
 * recorded requests and the screen's list counts. The DYVideoActivity tests pass the tapped entry
 * as the serializable extra "CurrentChosenItemEntity" and check the query it sends and the pages
 * it builds. The video-list tests also drive paging by calling SmartRefreshLayout's load-more
 * listener directly.
 */
package com.torsavio.component_explore.ui.exploreitem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.torsavio.component_explore.entry.ChosenItemEntity;
import com.torsavio.component_explore.ui.DYVideoActivity;
import com.torsavio.component_explore.ui.search.FoodSearchAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Explore content as its links open it: an article, the swipe video feed, the video list of a category; and the recipe search. */
@RunWith(RobolectricTestRunner.class)
public class ExploreContentTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void anArticleLoadsItsContent() throws Exception {
        // The article reply for id 5. Its path carries the id, so the request assertion shows that
        // the link's id reached the request.
        api.answer("/api/information/5", TestApi.ok("{\"id\":5,\"title\":\"厨房清洁\",\"content\":\"<p>正文</p>\",\"type\":1}"));
        // The link passes the id as the query parameter id=5; Open.link resolves it to the
        // activity asserted below.
        Activity act = Open.link("huofen://info/infoDetail?id=5");
        Open.settle();

        assertTrue(act instanceof ExploreArticleActivity);
        assertNotNull(api.last("/api/information/5"));
    }

    @Test
    public void aVideoOfTheFeedOpensTheSwipeFeedOfItsCategory() throws Exception {
        // One video entry, with a file and a cover, as the reply for the swipe feed's category.
        api.answer("/api/information", TestApi.ok(TestApi.page(
                "{\"id\":7,\"type\":2,\"title\":\"爆炒\",\"file\":\"https://cdn.example/v.mp4\",\"videoCover\":\"c.png\"}")));
        // The extra holds only the tapped entry's id, type, title and file. The pages themselves
        // come from the /api/information reply.
        ChosenItemEntity item = new Gson().fromJson("{\"id\":7,\"type\":2,\"title\":\"爆炒\",\"file\":\"https://cdn.example/v.mp4\"}",
                ChosenItemEntity.class);
        // as the curated feed does for a video entry
        Bundle bundle = new Bundle();
        // DYVideoActivity reads the entry under this key. putSerializable compiles here only
        // because ChosenItemEntity is Serializable.
        bundle.putSerializable("CurrentChosenItemEntity", item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DYVideoActivity.class).putExtras(bundle);
        Activity act = Open.start(intent);
        Open.settle();

        RecordedRequest req = api.last("/api/information");
        assertNotNull(req);
        // The extra carries no categoryId, so the 101 asserted here is set by the activity's own
        // request rather than taken from the entry.
        assertEquals("the swipe-video category", "101", req.getRequestUrl().queryParameter("categoryId"));
        // The type parameter 2 restricts the request to videos, matching the entries' type 2.
        assertEquals("videos", "2", req.getRequestUrl().queryParameter("type"));
        androidx.viewpager2.widget.ViewPager2 pages = act.findViewById(com.torsavio.component_explore.R.id.viewPager2);
        // One video in the reply gives 2 pages: the video itself, then a copy of it at the end so
        // that swiping past the last page comes round to the first.
        assertEquals("the video, then the first again to swipe round to", 2, pages.getAdapter().getItemCount());
        assertEquals("it opens on the tapped video", 0, pages.getCurrentItem());
    }

    @Test
    public void aSwipeFeedWithNoVideosOpensEmpty() throws Exception {
        // This reply carries no videos, unlike the one-video reply above.
        api.answer("/api/information", TestApi.ok(TestApi.page("")));
        ChosenItemEntity item = new Gson().fromJson("{\"id\":7,\"type\":2,\"title\":\"爆炒\"}", ChosenItemEntity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CurrentChosenItemEntity", item);
        Activity act = Open.start(new Intent(RuntimeEnvironment.getApplication(), DYVideoActivity.class).putExtras(bundle));
        Open.settle();

        assertNotNull(api.last("/api/information"));
        androidx.viewpager2.widget.ViewPager2 pages = act.findViewById(com.torsavio.component_explore.R.id.viewPager2);
        // 0 pages rather than 1: the copy used for swiping round is only added when a first video
        // exists.
        assertEquals(0, pages.getAdapter().getItemCount());
    }

    @Test
    public void aVideosFindGoodsButtonShowsItsProductAndOpensIt() throws Exception {
        // The video carries drainagePath and drainageId. drainageId 100 is the product id that the
        // sheet later requests as /api/product/100.
        api.answer("/api/information", TestApi.ok(TestApi.page("{\"id\":7,\"type\":2,\"title\":\"爆炒\","
                + "\"file\":\"https://cdn.example/v.mp4\",\"drainagePath\":3,\"drainageId\":100}")));
        // The product reply; only its title is checked, as the sheet's name text.
        api.answer("/api/product/100", TestApi.ok("{\"id\":100,\"title\":\"炒锅\",\"price\":19900,\"thumbnail\":\"p.png\"}"));
        ChosenItemEntity item = new Gson().fromJson("{\"id\":7,\"type\":2,\"title\":\"爆炒\"}", ChosenItemEntity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CurrentChosenItemEntity", item);
        Activity act = Open.start(new Intent(RuntimeEnvironment.getApplication(), DYVideoActivity.class).putExtras(bundle));
        Open.settle();
        // ViewPager2 builds its page views only in layout, so the pager is measured and laid out
        // at exactly 1080×1920 before the button is looked up.
        android.view.View pages = act.findViewById(com.torsavio.component_explore.R.id.viewPager2);
        pages.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1920);

        // Searching from the pager reaches into the current page's view for the button.
        android.widget.TextView button = pages.findViewById(com.torsavio.component_explore.R.id.tv_outside_btn);
        assertEquals("发现好物", button.getText().toString());
        // The click shows a FindGoodsBottomDialog, which requests the product.
        button.performClick();
        Open.settle();

        assertNotNull("the sheet asks the mall for the product", api.last("/api/product/100"));
        com.torsavio.component_explore.ui.FindGoodsBottomDialog sheet = null;
        // The sheet is found among the activity's fragments; if more than one matched, the last
        // one would be kept.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) act).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.torsavio.component_explore.ui.FindGoodsBottomDialog) {
                sheet = (com.torsavio.component_explore.ui.FindGoodsBottomDialog) f;
            }
        }
        assertNotNull(sheet);
        // When the fragment returns no view of its own, the sheet's content is looked up in the
        // decor view of its dialog's window.
        android.view.View content = sheet.getView() != null ? sheet.getView() : sheet.getDialog().getWindow().getDecorView();
        assertEquals("炒锅", ((android.widget.TextView) content.findViewById(com.torsavio.component_explore.R.id.tv_name)).getText().toString());
        // Inside the sheet, the id tv_outside_btn names the sheet's own button. Clicking it must
        // start the mall component's ProductDetailActivity, read back with Open.started().
        content.findViewById(com.torsavio.component_explore.R.id.tv_outside_btn).performClick();
        Intent detail = Open.started();
        assertNotNull(detail);
        assertEquals(com.zalbezo.component_mall.ui.productdetail.ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void theVideoListOfACategoryStartsAtTheLinkedVideoAndFavouritesListTheirOwn() throws Exception {
        // The same page answer serves both the category list and the favourites list, so only the
        // requested path tells them apart.
        String videos = TestApi.ok(TestApi.page("{\"id\":7,\"type\":2,\"title\":\"爆炒\",\"file\":\"https://cdn.example/v.mp4\"}"));
        api.answer("/api/information/video", videos);
        api.answer("/api/user/favourite/information/video", videos);
        // a permission that the system grants at install (the list asks for it before it plays)
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);

        // The link's categoryId and id become query parameters of the first request, together with
        // page 1.
        Activity act = Open.link("huofen://explore/videoDetailList?categoryId=4&id=7");
        Open.settle();
        assertTrue(act instanceof ExploreVideoActivity);
        RecordedRequest req = api.last("/api/information/video");
        assertNotNull(req);
        assertEquals("4", req.getRequestUrl().queryParameter("categoryId"));
        assertEquals("7", req.getRequestUrl().queryParameter("id"));
        assertEquals("1", req.getRequestUrl().queryParameter("page"));
        androidx.recyclerview.widget.RecyclerView list = act.findViewById(com.torsavio.component_explore.R.id.rv_list);
        // One video in the reply gives exactly one row, with no header or extra row.
        assertEquals(1, list.getAdapter().getItemCount());

        // The same link with type=2 switches the source to the user's favourite videos; only that
        // request's path is checked.
        Open.link("huofen://explore/videoDetailList?categoryId=4&id=7&type=2");
        Open.settle();
        assertNotNull("my favourite videos", api.last("/api/user/favourite/information/video"));
    }

    @Test
    public void theNextPageOfACategorysVideosIsAddedUnderTheFirst() throws Exception {
        api.answer("/api/information/video", TestApi.ok(TestApi.page("{\"id\":7,\"type\":2,\"title\":\"爆炒\",\"file\":\"https://cdn.example/v.mp4\"}")));
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        Activity act = Open.link("huofen://explore/videoDetailList?categoryId=4&id=7");
        Open.settle();
        androidx.recyclerview.widget.RecyclerView list = act.findViewById(com.torsavio.component_explore.R.id.rv_list);
        // Each insert is recorded as "start+count", so an appended row can be told from a full
        // reload; notifyDataSetChanged reports onChanged, not onItemRangeInserted.
        java.util.List<String> inserted = new java.util.ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });

        // A different video, id 8, answers the second page so that its row is distinct from the
        // first.
        api.answer("/api/information/video", TestApi.ok(TestApi.page("{\"id\":8,\"type\":2,\"title\":\"清蒸\",\"file\":\"https://cdn.example/w.mp4\"}")));
        com.scwang.smartrefresh.layout.SmartRefreshLayout layout = act.findViewById(com.torsavio.component_explore.R.id.swipe_refresh);
        // The load-more listener is read by reflection from mLoadMoreListener, with setAccessible
        // so the field's access modifier does not block the read. It is then called directly, so
        // no scroll gesture is needed.
        java.lang.reflect.Field listener = com.scwang.smartrefresh.layout.SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
        Open.settle();

        // The load-more request asks for page 2.
        assertEquals("2", api.last("/api/information/video").getRequestUrl().queryParameter("page"));
        assertEquals(2, list.getAdapter().getItemCount());
        // "1+1" means exactly one insert notification, adding one row at position 1 under the
        // first page's row at 0.
        assertEquals("the second page's video is a new row under the first", java.util.Collections.singletonList("1+1"), inserted);
    }

    @Test
    public void recipeSearchShowsTheHotIngredients() throws Exception {
        // The hot ingredients reply is a bare JSON array, not a page object.
        api.answer("/api/config/hot/food", TestApi.ok("[\"鸡蛋\",\"牛肉\"]"));
        // The link opens FoodSearchAct, and its request for the hot list is asserted after
        // settling.
        Activity act = Open.link("huofen://explore/food/search");
        Open.settle();

        assertTrue(act instanceof FoodSearchAct);
        assertNotNull(api.last("/api/config/hot/food"));
    }
}
