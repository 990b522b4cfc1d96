package com.torsavio.component_explore.ui;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.component_explore.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The explore tab: the curated feed (精选) with its banner. */
@RunWith(RobolectricTestRunner.class)
public class ExploreNewTest {

    @Rule
    public final TestApi api = new TestApi();

    @Test
    public void exploreTabShowsTheCuratedFeed() throws Exception {
        api.answer("/api/config/banner/13", TestApi.ok("{\"data\":[]}"));
        api.answer("/api/information", TestApi.ok(TestApi.page(
                "{\"id\":31,\"title\":\"蒸烤箱怎么清洁\",\"type\":1,\"author\":\"火粉\"},"
                        + "{\"id\":32,\"title\":\"三分钟学会焖饭\",\"type\":2,\"file\":\"v.mp4\"}")));
        Activity main = Open.mainScreen();

        Open.tab(main, 0);

        assertNotNull(api.last("/api/config/banner/13"));
        assertEquals("1", api.last("/api/information").getRequestUrl().queryParameter("page"));
        RecyclerView feed = main.findViewById(R.id.rv_list_chosen);
        assertTrue("the two entries (and the header)", feed.getAdapter().getItemCount() >= 2);
    }
}
