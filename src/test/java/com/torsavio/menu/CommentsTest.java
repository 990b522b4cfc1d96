/*
 * Reaches the comment pages through the Flutter bridge. openComments signs in, opens the recipe
 * page, and sends an openComment method call on the app's channel through the FlutterBoost
 * engine's Dart executor. It then waits until the comment list holds the two comments from its
 * answer. The tests build on that page: posting a comment and seeing the list fetched again,
 * opening a comment's replies, and retrying a refused later page. Open.await is used instead of a
 * single settle because these loads finish asynchronously. Request counts from api.requests mark
 * when each fetch has happened.
 */
package com.torsavio.menu;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torsavio.menu.activity.CommentActivity;
import com.torsavio.menu.activity.ReplyActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A recipe's comments, as the recipe page's bridge opens them (the Flutter recipe page calls the app's channel, which
 * the start registered): the list, a posted comment joining it, and a comment's replies.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Rule
    public final MenuApi api = new MenuApi();

    /**
     * Builds one comment record as JSON with menuId fixed at 11, the recipe opened here. text,
     * nickName and userId are pasted in unescaped, so they must not contain quotes or backslashes.
     */
    private static String comment(int id, String text, String nickName, String userId) {
        return "{\"commentId\":" + id + ",\"commentContent\":\"" + text + "\",\"nickName\":\"" + nickName
                + "\",\"menuId\":11,\"userId\":\"" + userId + "\",\"commentTime\":\"2026-12-0" + id + " 10:00\"}";
    }

    /**
     * FIRST and SECOND are the two comments every opened page starts with. FIRST has commentId 1,
     * which the reply test expects to be sent.
     */
    private static final String FIRST = comment(1, "很好吃，下次还做", "小厨", "2002");
    private static final String SECOND = comment(2, "火候要小一点", "大厨", "2003");

    /** Signed in, the recipe page's comments button opens the comment page, which lists the two comments. */
    private Activity openComments() throws Exception {
        return openComments(2);
    }

    /** As above, the server counting this many comments in all. */
    private Activity openComments(int total) throws Exception {
        // Answers are registered before the main screen and the recipe page open, since the
        // comment page asks for its list as it opens.
        Open.signIn();
        api.answer("/menu-anon/findCommentList", MenuApi.ok("{\"total\":" + total + ",\"dataList\":[" + FIRST + "," + SECOND + "]}"));
        Open.mainScreen();
        Activity recipe = Open.link("huofen://cook/detail?menuId=11");
        assertTrue(String.valueOf(recipe), recipe instanceof BoostFlutterActivity);
        // The recipe page's comments button, as the engine hands the page's call to the app
        MethodChannel.Result reply = new MethodChannel.Result() {
            @Override public void success(Object result) { }
            @Override public void error(String code, String message, Object details) { fail(message); }
            @Override public void notImplemented() { fail("nothing handles the call"); }
        };
        // The call goes to the com.torsavio/channel/action channel as method openComment with
        // menuId 11. The page it starts is then picked up with Open.next.
        FlutterBoost.instance().getEngine().getDartExecutor().handleMessageFromDart("com.torsavio/channel/action",
                new MethodCall("openComment", Collections.singletonMap("menuId", 11)), reply);
        Activity page = Open.next(recipe);
        assertTrue(String.valueOf(page), page instanceof CommentActivity);
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Waits until the adapter exists and holds two items. The dataList has two entries
        // whatever total says, so 2 holds even when total is 25.
        Open.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return page;
    }

    @Test
    public void theBridgeOpensTheCommentsAndAPostedCommentJoinsTheList() throws Exception {
        api.answer("/menu/addComment", MenuApi.ok("null"));
        Activity page = openComments();
        assertEquals("11", api.last("/menu-anon/findCommentList").getRequestUrl().queryParameter("menuId"));
        TextView count = page.findViewById(R.id.comment_num_tv);
        RecyclerView list = page.findViewById(R.id.rv_list);
        // The count text is built from the answer's total, 2 here.
        assertEquals(page.getString(R.string.comment_num, 2), count.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        // The server keeps the new comment: the list asked for again holds it.
        api.answer("/menu-anon/findCommentList", MenuApi.ok("{\"total\":3,\"dataList\":["
                + comment(3, "步骤写得很清楚", "我", "1001") + "," + FIRST + "," + SECOND + "]}"));
        EditText field = page.findViewById(R.id.comment_dialog_et);
        field.setText("步骤写得很清楚");
        page.findViewById(R.id.send_tv).performClick();
        // Two list fetches in all means the post went through and the list was asked for again.
        // Only then are the posted request and the list checked.
        Open.await(() -> api.requests("/menu-anon/findCommentList").size() == 2);

        RecordedRequest add = api.last("/menu/addComment");
        assertNotNull("the comment is posted", add);
        JSONObject body = new JSONObject(add.getBody().readUtf8());
        assertEquals("步骤写得很清楚", body.getString("commentContent"));
        assertEquals(11, body.getInt("menuId"));
        assertEquals("1001", body.getString("userId"));
        // parentId 0 marks a comment on the recipe, not a reply to another comment.
        assertEquals("a comment, no reply", 0, body.getInt("parentId"));

        // The refetched answer has three records and total 3, so both the list and the count text
        // move to 3.
        Open.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(page.getString(R.string.comment_num, 3), count.getText().toString());
        assertEquals("the field is cleared", "", field.getText().toString());
    }

    @Test
    public void aCommentsReplyRowOpensItsRepliesUnderTheComment() throws Exception {
        api.answer("/menu-anon/findCommentRevertList", MenuApi.ok("{\"total\":1,\"dataList\":["
                + comment(4, "谢谢分享", "小白", "2004") + "]}"));
        Activity page = openComments();
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Row 0 is FIRST, so the reply page must show its text and ask for commentId 1.
        list.getChildAt(0).findViewById(R.id.item_reply_rl).performClick();

        Activity replies = Open.next(page);
        assertTrue(String.valueOf(replies), replies instanceof ReplyActivity);
        assertEquals("很好吃，下次还做", ((TextView) replies.findViewById(R.id.item_comment_content_tv)).getText().toString());
        Open.await(() -> api.last("/menu-anon/findCommentRevertList") != null);
        assertEquals("1", api.last("/menu-anon/findCommentRevertList").getRequestUrl().queryParameter("commentId"));
        RecyclerView replyList = replies.findViewById(R.id.rv_list);
        Open.await(() -> replyList.getAdapter() != null && replyList.getAdapter().getItemCount() == 1);
        // The title is built from the reply answer's total, 1.
        assertEquals(replies.getString(R.string.reply_num, 1), ((TextView) replies.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aRefusedLaterCommentPageIsAskedForAgainByTheNextLoadMore() throws Exception {
        // total 25 with only two comments loaded leaves later pages, so load more has something to
        // request.
        Activity page = openComments(25);
        SmartRefreshLayout layout = page.findViewById(R.id.refreshlayout);
        // The list pulled up for more, as the layout calls its load-more listener
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        OnLoadMoreListener more = (OnLoadMoreListener) listener.get(layout);

        api.answer("/menu-anon/findCommentList", MenuApi.fail(500, "busy"));
        more.onLoadMore(layout);
        // Two list requests: the opening one and the refused page.
        Open.await(() -> api.requests("/menu-anon/findCommentList").size() == 2);
        api.answer("/menu-anon/findCommentList", MenuApi.ok("{\"total\":25,\"dataList\":[" + FIRST + "]}"));
        more.onLoadMore(layout);
        Open.await(() -> api.requests("/menu-anon/findCommentList").size() == 3);

        // The request after the failure still asks for page 2, so the refused page is asked for
        // again instead of being skipped.
        assertEquals("2", api.last("/menu-anon/findCommentList").getRequestUrl().queryParameter("page"));
    }
}
