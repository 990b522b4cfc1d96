package com.torsavio.menu;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.torsavio.menu.activity.CommentActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
 * the start registered): the list, and a posted comment joining it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Rule
    public final MenuApi api = new MenuApi();

    private static String comment(int id, String text, String nickName, String userId) {
        return "{\"commentId\":" + id + ",\"commentContent\":\"" + text + "\",\"nickName\":\"" + nickName
                + "\",\"menuId\":11,\"userId\":\"" + userId + "\",\"commentTime\":\"2026-12-0" + id + " 10:00\"}";
    }

    @Test
    public void theBridgeOpensTheCommentsAndAPostedCommentJoinsTheList() throws Exception {
        Open.signIn();
        String first = comment(1, "很好吃，下次还做", "小厨", "2002");
        String second = comment(2, "火候要小一点", "大厨", "2003");
        api.answer("/menu-anon/findCommentList", MenuApi.ok("{\"total\":2,\"dataList\":[" + first + "," + second + "]}"));
        api.answer("/menu/addComment", MenuApi.ok("null"));

        Open.mainScreen();
        Activity recipe = Open.link("huofen://cook/detail?menuId=11");
        assertTrue(String.valueOf(recipe), recipe instanceof BoostFlutterActivity);
        // The recipe page's comments button, as the engine hands the page's call to the app
        MethodChannel.Result reply = new MethodChannel.Result() {
            @Override public void success(Object result) { }
            @Override public void error(String code, String message, Object details) { fail(message); }
            @Override public void notImplemented() { fail("nothing handles the call"); }
        };
        FlutterBoost.instance().getEngine().getDartExecutor().handleMessageFromDart("com.torsavio/channel/action",
                new MethodCall("openComment", Collections.singletonMap("menuId", 11)), reply);
        Activity page = Open.next(recipe);
        assertTrue(String.valueOf(page), page instanceof CommentActivity);
        Open.await(() -> api.last("/menu-anon/findCommentList") != null);
        assertEquals("11", api.last("/menu-anon/findCommentList").getRequestUrl().queryParameter("menuId"));
        TextView count = page.findViewById(R.id.comment_num_tv);
        RecyclerView list = page.findViewById(R.id.rv_list);
        Open.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(page.getString(R.string.comment_num, 2), count.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        // The server keeps the new comment: the list asked for again holds it.
        api.answer("/menu-anon/findCommentList", MenuApi.ok("{\"total\":3,\"dataList\":["
                + comment(3, "步骤写得很清楚", "我", "1001") + "," + first + "," + second + "]}"));
        EditText field = page.findViewById(R.id.comment_dialog_et);
        field.setText("步骤写得很清楚");
        page.findViewById(R.id.send_tv).performClick();
        Open.await(() -> api.requests("/menu-anon/findCommentList").size() == 2);

        RecordedRequest add = api.last("/menu/addComment");
        assertNotNull("the comment is posted", add);
        JSONObject body = new JSONObject(add.getBody().readUtf8());
        assertEquals("步骤写得很清楚", body.getString("commentContent"));
        assertEquals(11, body.getInt("menuId"));
        assertEquals("1001", body.getString("userId"));
        assertEquals("a comment, no reply", 0, body.getInt("parentId"));

        Open.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(page.getString(R.string.comment_num, 3), count.getText().toString());
        assertEquals("the field is cleared", "", field.getText().toString());
    }
}
