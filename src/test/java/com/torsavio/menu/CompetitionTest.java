/*
 * Opens the competition page through its deep link against canned replies for the activity detail,
 * its entry list and the like call. It then lays out the entry list and taps the first entry's
 * like box. The test checks two things: the POST body sent to the like path carries the entry's id
 * and type, and the adapter's own like count for that entry rises by one.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.menu.activity.CookBookCompetitionActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The cooking competition that a link to an activity opens: its entries, and liking one. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {

    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void anActivityLinkOpensTheCompetitionAndAnEntryCanBeLiked() throws Exception {
        Open.signIn();
        // Detail of activity 3, the id in the link's query; a recorded request to this path shows
        // that the page fetched it.
        api.answer("/api/activity/3", MenuApi.ok("{\"id\":3,\"title\":\"春季美食大赛\",\"content\":\"<p>比赛</p>\",\"timeState\":1}"));
        // One entry, id 21, with two likes and not yet liked, so the tap below should lift its
        // count to three.
        api.answer("/api/activity/menu", MenuApi.ok("{\"page\":1,\"pageSize\":20,\"total\":1,\"data\":["
                + "{\"id\":21,\"name\":\"番茄炒蛋\",\"nickname\":\"小厨\",\"likeCount\":2,\"isLike\":false}]}"));
        // Same as MenuApi's default reply for an unregistered path, but registered so the expected
        // like call is explicit.
        api.answer("/api/user/like", MenuApi.ok("null"));
        // A server, push or web link to an activity is routed to the competition page.
        Activity page = Open.link("huofen://info/activityDetail?id=3");
        assertTrue(String.valueOf(page), page instanceof CookBookCompetitionActivity);
        assertNotNull("the competition's detail", api.last("/api/activity/3"));
        RecyclerView list = page.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());

        // Measuring and laying out the list by hand makes the RecyclerView create its row views,
        // so position 0 has a view to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        CheckBox like = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.rb_like);
        like.performClick();
        Open.settle();
        RecordedRequest request = api.last("/api/user/like");
        assertNotNull("the like goes to the portal", request);
        assertEquals("POST", request.getMethod());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // 21 is the entry's id from the list reply, so the like is tied to the tapped row.
        assertEquals(21, body.getInt("resourceId"));
        assertEquals("a user recipe", 3, body.getInt("type"));
        // 2 likes in the reply plus this one gives 3, read from the adapter's data rather than
        // from the row's text.
        assertEquals(3, ((com.torsavio.menu.data.UserMadeMenuItemEntity) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                list.getAdapter()).getData().get(0)).getLikeCount());
    }
}
