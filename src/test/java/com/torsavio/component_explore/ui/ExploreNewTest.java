/*
 * Robolectric tests of the explore tab. Answers are registered on the api rule before a screen
 * opens, and each action is followed by Open.settle() before the assertions read the requests and
 * list counts. Two tests drive the main screen through Open's helpers: the curated feed, and the
 * community feed with its click into a post. The other two build a bare FragmentActivity and
 * exercise ExplorePagerAdapter and ExploreItemListAdapter directly.
 */
package com.torsavio.component_explore.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.torsavio.component_explore.R;
import com.torsavio.component_explore.adapter.ExploreItemListAdapter;
import com.torsavio.component_explore.adapter.ExplorePagerAdapter;
import com.torsavio.component_explore.entry.FileItem;
import com.torsavio.component_explore.entry.InfomationItemEntry;
import com.torsavio.component_explore.ui.mars_cycle.MarsCycleDetailActivity;

import com.tortelin.zalbezo.testing.Idle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import data.Open;
import data.TestApi;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The explore tab: the curated feed (精选) with its banner, and the community feed (火粉圈). */
@RunWith(RobolectricTestRunner.class)
public class ExploreNewTest {

    /**
     * Answers are registered with answer(path, body), and the requests that arrive are read back
     * with last(path) as mockwebserver RecordedRequest objects; JUnit needs a rule field to be
     * public and non-static.
     */
    @Rule
    public final TestApi api = new TestApi();

    /**
     * Gives each test a fresh directory, removed after it, for the picture file the recycling test
     * writes.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void exploreTabShowsTheCuratedFeed() throws Exception {
        // The curated feed also asks for its banner; an empty data array lets the banner load with
        // no entries.
        api.answer("/api/config/banner/13", TestApi.ok("{\"data\":[]}"));
        // Two entries, one of type 1 and one of type 2 with a file, so the feed builds both kinds
        // of row.
        api.answer("/api/information", TestApi.ok(TestApi.page(
                "{\"id\":31,\"title\":\"蒸烤箱怎么清洁\",\"type\":1,\"author\":\"火粉\"},"
                        + "{\"id\":32,\"title\":\"三分钟学会焖饭\",\"type\":2,\"file\":\"v.mp4\"}")));
        Activity main = Open.mainScreen();

        // Tab 0 opens the explore tab; the banner and first-page requests are only checked after
        // this selection.
        Open.tab(main, 0);

        assertNotNull(api.last("/api/config/banner/13"));
        // Paging starts at page 1, not 0.
        assertEquals("1", api.last("/api/information").getRequestUrl().queryParameter("page"));
        RecyclerView feed = main.findViewById(R.id.rv_list_chosen);
        // Using >= 2 allows the header row named in the message as well as the two entries.
        assertTrue("the two entries (and the header)", feed.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void theCommunityTabListsPostsAndAPostOpensItsDetail() throws Exception {
        // Post 55 has userId 3 and post 31 has userId 0; the click below lands on post 55.
        api.answer("/api/information/hifun", TestApi.ok(TestApi.page(
                "{\"id\":55,\"userId\":3,\"title\":\"我的新灶\",\"author\":\"火粉\",\"type\":1},"
                        + "{\"id\":31,\"userId\":0,\"title\":\"蒸烤箱怎么清洁\",\"type\":1}")));
        Activity main = Open.mainScreen();
        Open.tab(main, 0);

        TabLayout tabs = main.findViewById(R.id.view_top_tablayout);
        // Tab 1 of the top tab layout is the community feed, and its request is only checked after
        // this selection.
        tabs.getTabAt(1).select();
        Open.settle();

        RecordedRequest req = api.last("/api/information/hifun");
        assertNotNull(req);
        assertEquals("1", req.getRequestUrl().queryParameter("page"));
        RecyclerView posts = main.findViewById(R.id.rv);
        // The count is 3: one spacer row at position 0, then the two posts, so post 55 sits at
        // adapter position 1.
        assertEquals("the spacer under the header, then the two entries", 3, posts.getAdapter().getItemCount());
        // RecyclerView creates view holders only during layout. The list is measured at exactly
        // 1080 px wide and at most 4000 px tall, then laid out, so
        // findViewHolderForAdapterPosition can return a row.
        posts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        posts.layout(0, 0, 1080, 4000);
        // Clicks the content text of position 1, which holds post 55.
        posts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content).performClick();

        // The shadow records the activity the click starts instead of running it. The intent must
        // name MarsCycleDetailActivity and carry the post id as the string extra "womId".
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("a user's post", MarsCycleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("55", detail.getStringExtra("womId"));
    }

    @Test
    public void aCategoryTabFarFromTheOpenOneOpens() throws Exception {
        // A bare activity hosts only a ViewPager. The pager needs an id, because the
        // FragmentManager attaches its page fragments to that container id.
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(act);
        pager.setId(View.generateViewId());
        act.setContentView(pager);
        ArrayList<FileItem> tabs = new ArrayList<>();
        // Four tabs with distinct routes and titles. Index 3 is the farthest from index 0, where
        // the pager opens.
        for (int i = 0; i < 4; i++) {
            tabs.add(new FileItem("huofen://explore/fragment/none" + i, "tab" + i));
        }
        pager.setAdapter(new ExplorePagerAdapter(act.getSupportFragmentManager(), tabs));
        Open.settle();

        // ViewPager's default offscreen limit of 1 leaves page 3 uncreated while page 0 is shown.
        // The jump must still end with page 3 current.
        pager.setCurrentItem(3);
        Open.settle();

        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void aRecycledCardKeepsTheSizeOfItsNewEntryWhenTheOldPictureArrivesLate() throws Exception {
        // A 100×300 png is three times taller than wide. A ratio taken from it would make the
        // thumbnail's height three times its width, unlike the square second entry.
        File tall = folder.newFile("tall.png");
        ImageIO.write(new BufferedImage(100, 300, BufferedImage.TYPE_INT_RGB), "png", tall);
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(act);
        list.setLayoutManager(new LinearLayoutManager(act));
        act.setContentView(list);
        ArrayList<InfomationItemEntry> entries = new ArrayList<>();
        // an entry without a stored size, whose picture gives the ratio, then one with its size
        entries.add(new Gson().fromJson("{\"id\":1,\"type\":1,\"file\":\"" + tall.getAbsolutePath() + "\"}", InfomationItemEntry.class));
        // Entry 2 stores width and height 100, so its thumbnail must come out square.
        entries.add(new Gson().fromJson("{\"id\":2,\"type\":1,\"width\":100,\"height\":100}", InfomationItemEntry.class));
        ExploreItemListAdapter adapter = new ExploreItemListAdapter(entries);
        list.setAdapter(adapter);
        // One holder of view type 0 is bound to both entries in turn, which is what recycling does
        // to a row.
        BaseViewHolder row = adapter.createViewHolder(list, 0);

        adapter.bindViewHolder(row, 0);
        // the row is recycled for the sized entry before the first picture has loaded
        adapter.bindViewHolder(row, 1);
        // the same picture asked for again: its answer comes with (or after) the first row's
        assertTrue(Idle.untilPictureLoaded(act, tall.getAbsolutePath()));
        // Lets the late picture result for entry 1 reach the row before the size is read.
        Open.settle();
        View thumb = row.getView(R.id.iv_thumb);
        // Equal width and height give the square entry's 1:1 ratio. Applying the tall picture's
        // late answer to the recycled row would make the height three times the width.
        assertEquals("the square entry's ratio", thumb.getLayoutParams().width, thumb.getLayoutParams().height);
    }
}
