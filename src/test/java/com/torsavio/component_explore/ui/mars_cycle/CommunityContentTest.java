/*
 * Robolectric tests of community screens opened by link with a signed-in user: a cooking work with
 * its comments and more works, liking a work, the works of a recipe, a post, and my works. Each
 * test registers replies, opens the link, settles, and checks which requests were sent and with
 * which query parameters. The last test round-trips a post entity through Java serialization.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import android.app.Activity;
import android.widget.CheckBox;

import com.torsavio.component_explore.R;
import com.torsavio.component_explore.entry.MarsCircleItemEntity;

import org.junit.Before;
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

/** The community's content: a cooking work with its comments, who made a recipe, a post, my works. */
@RunWith(RobolectricTestRunner.class)
public class CommunityContentTest {

    @Rule
    public final TestApi api = new TestApi();

    /**
     * Runs before each test, so every screen here opens with a signed-in user.
     */
    @Before
    public void signIn() {
        Open.login();
    }

    @Test
    public void aCookingWorkShowsItsCommentsAndMoreWorksOfTheRecipe() throws Exception {
        api.answer("/api/feed/77", TestApi.ok("{\"id\":77,\"content\":\"第一次做成功\",\"likeCount\":3,\"images\":[]}"));
        api.answer("/api/comment", TestApi.ok(TestApi.page("{\"id\":1,\"content\":\"好看\",\"likeCount\":0}")));
        api.answer("/api/feed", TestApi.ok(TestApi.page("{\"id\":78,\"content\":\"我也做了\"}")));
        // detailId 77 names the work. categoryId 4 and menuId 12 reappear in the comment and
        // more-works requests checked below.
        Activity act = Open.link("huofen://publish/productDetail?menuId=12&detailId=77&categoryId=4&type=1");
        Open.settle();

        assertTrue(act instanceof PeopleMadeCookDetailAct);
        assertNotNull(api.last("/api/feed/77"));
        RecordedRequest comments = api.last("/api/comment");
        assertNotNull(comments);
        // Comments are keyed by resourceCategoryId, taken from the link's categoryId, and by
        // resourceId, taken from its detailId.
        assertEquals("the work's category", "4", comments.getRequestUrl().queryParameter("resourceCategoryId"));
        assertEquals("the work", "77", comments.getRequestUrl().queryParameter("resourceId"));
        assertEquals("1", comments.getRequestUrl().queryParameter("page"));
        RecordedRequest more = api.last("/api/feed");
        // The more-works request filters by the link's menuId.
        assertEquals("12", more.getRequestUrl().queryParameter("menuId"));
    }

    @Test
    public void likingACookingWorkRaisesItsCount() throws Exception {
        // The work starts with likeCount 3, which the like checkbox shows as its text.
        api.answer("/api/feed/77", TestApi.ok("{\"id\":77,\"content\":\"第一次做成功\",\"likeCount\":3,\"images\":[],"
                + "\"user\":{\"id\":5,\"nickname\":\"火粉\",\"avatar\":\"\"}}"));
        // The comment and feed requests still get answers so the screen's loads complete.
        api.answer("/api/comment", TestApi.ok(TestApi.page("")));
        api.answer("/api/feed", TestApi.ok(TestApi.page("")));
        Activity act = Open.link("huofen://publish/productDetail?menuId=12&detailId=77&categoryId=4&type=1");
        Open.settle();
        CheckBox like = act.findViewById(R.id.rb_like);
        assertEquals("3", like.getText().toString());

        // The click must send a request to /api/user/like and raise the shown count by one, from 3
        // to 4.
        like.performClick();
        Open.settle();

        assertNotNull(api.last("/api/user/like"));
        assertEquals("4", like.getText().toString());
    }

    @Test
    public void whoMadeThisRecipeListsTheWorksOfTheRecipe() throws Exception {
        api.answer("/api/feed", TestApi.ok(TestApi.page("{\"id\":78,\"content\":\"我也做了\"}")));
        // The link's menuId 12 goes to /api/feed along with page 1.
        Activity act = Open.link("huofen://publish/peoplemadecook?menuId=12");
        Open.settle();

        assertTrue(act instanceof PeopleMadeCookAct);
        RecordedRequest req = api.last("/api/feed");
        assertNotNull(req);
        assertEquals("12", req.getRequestUrl().queryParameter("menuId"));
        assertEquals("1", req.getRequestUrl().queryParameter("page"));
    }

    @Test
    public void aPostShowsItsContent() throws Exception {
        api.answer("/api/feed/55", TestApi.ok("{\"id\":55,\"title\":\"我的新灶\",\"content\":\"很好用\",\"images\":[],"
                + "\"user\":{\"nickname\":\"火粉\",\"avatar\":\"a.png\"}}"));
        // womId is the same name the community feed used for its detail extra; post 55 is fetched
        // from /api/feed/55.
        Activity act = Open.link("huofen://community/womDetail?womId=55");
        Open.settle();

        assertTrue(act instanceof MarsCycleDetailActivity);
        assertNotNull(api.last("/api/feed/55"));
    }

    @Test
    public void myWorksListsMyPostsPageByPage() throws Exception {
        api.answer("/api/user/feed", TestApi.ok(TestApi.page("{\"id\":9,\"title\":\"t\",\"content\":\"c\",\"images\":[],"
                + "\"state\":1,\"stateString\":\"已发布\",\"createTime\":\"2024-01-01\",\"updateTime\":\"2024-01-01\"}")));
        // type=1 opens the user's works list; only its first-page request is checked.
        Activity act = Open.link("huofen://community/myWom?type=1");
        Open.settle();

        assertTrue(act instanceof MyContibuteListActivity);
        RecordedRequest req = api.last("/api/user/feed");
        assertNotNull(req);
        assertEquals("1", req.getRequestUrl().queryParameter("page"));
    }

    @Test
    public void aCommunityPostWithPicturesCanBeSaved() throws Exception {
        // A post with one picture of 600×800 in imageList.
        MarsCircleItemEntity post = new com.google.gson.Gson().fromJson(
                "{\"id\":55,\"title\":\"我的新灶\",\"imageList\":[{\"url\":\"a.png\",\"width\":600,\"height\":800}]}",
                MarsCircleItemEntity.class);

        // writeObject throws NotSerializableException unless the entity and its image entries are
        // Serializable. The read-back object is a new instance, so assertEquals relies on equals
        // comparing field values.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(post);
        }
        Object back = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(post, back);
    }
}
