/*
 * Robolectric tests of explore search results. A single link opens ExploreSearchResultActivity,
 * whose two tabs send the word under different query names: title for /api/information and search
 * for /api/information/hifun. IExploreService's search is also called without a screen, and the
 * curated presenter's page number is checked after a failed page.
 */
package com.torsavio.component_explore.ui.search;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torsavio.component_explore.entry.service.IExploreService;
import com.torsavio.component_explore.ui.mars_cycle.ChoiceSearchResultFrag;
import com.torsavio.component_explore.ui.mars_cycle.ChoiceSearchResultPresenter;
import com.tortelin.mylibrary.net.ServiceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Explore search results: the word searched among the curated articles (精选) and the community posts (火粉圈). */
@RunWith(RobolectricTestRunner.class)
public class ExploreSearchResultActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void searchesTheWordInBothTabs() throws Exception {
        api.answer("/api/information", TestApi.ok(TestApi.page("{\"id\":31,\"title\":\"灶具清洁\",\"type\":1}")));
        api.answer("/api/information/hifun", TestApi.ok(TestApi.page("")));
        Activity act = Open.link("huofen://explore/searchresult?key=灶具");
        Open.settle();

        assertTrue(act instanceof ExploreSearchResultActivity);
        // requests(path) returns every request recorded for the path; the first is the one sent on
        // opening.
        List<RecordedRequest> curated = api.requests("/api/information");
        assertFalse(curated.isEmpty());
        assertEquals("灶具", curated.get(0).getRequestUrl().queryParameter("title"));
        List<RecordedRequest> posts = api.requests("/api/information/hifun");
        assertFalse(posts.isEmpty());
        assertEquals("灶具", posts.get(0).getRequestUrl().queryParameter("search"));
    }

    @Test
    public void theExploreServiceSearchesTheCommunityPosts() throws Exception {
        api.answer("/api/information/search", TestApi.ok(TestApi.page("{\"id\":31,\"title\":\"灶具清洁\"}")));
        HashMap<String, Object> query = new HashMap<>();
        query.put("search", "灶具");
        // blockingFirst waits for the first emission of the call. The inner data list's size is
        // the number of posts on the page, here 1.
        int found = ServiceManager.createNew(IExploreService.class).marsCycleSearch(query).blockingFirst().getData().getData().size();

        assertEquals(1, found);
        // The service must send a GET with the word as the search query parameter.
        assertEquals("GET", api.last("/api/information/search").getMethod());
        assertEquals("灶具", api.last("/api/information/search").getRequestUrl().queryParameter("search"));
    }

    @Test
    public void aCuratedPageThatFailedToLoadIsAskedForAgain() throws Exception {
        api.answer("/api/information", TestApi.ok(TestApi.page("{\"id\":31,\"title\":\"灶具清洁\",\"type\":1}")));
        api.answer("/api/information/hifun", TestApi.ok(TestApi.page("")));
        Activity act = Open.link("huofen://explore/searchresult?key=灶具");
        Open.settle();
        // The curated tab's presenter is taken from its fragment so that loadMore can be called
        // directly.
        ChoiceSearchResultPresenter curated = null;
        for (Fragment f : ((FragmentActivity) act).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChoiceSearchResultFrag) {
                curated = ((ChoiceSearchResultFrag) f).getPresenter();
            }
        }

        // Answers the next curated request with HTTP 500, so the page-2 request fails.
        api.answer("/api/information", TestApi.fail(500, "busy"));
        curated.loadMore();
        Open.settle();
        api.answer("/api/information", TestApi.ok(TestApi.page("")));
        // The second loadMore runs after a successful answer has been registered again.
        curated.loadMore();
        Open.settle();

        // A failed page must not advance the page number, so both loadMore calls ask for page 2.
        assertEquals("page 2 again, not page 3", "2", api.last("/api/information").getRequestUrl().queryParameter("page"));
    }
}
