/*
 * Covers three parts of the message centre. The first is the category list and its new-message
 * dot. The second is the settings page reached from the title bar, whose switches mirror the
 * server's isClose flags and post the change when clicked. The third is the detail list's paging
 * after a later page fails. Answers are registered per path before each screen opens.
 */
package com.torsavio.component_mine.ui.message;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.component_mine.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message centre: the message categories with their newest message. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Before
    public void signIn() {
        Open.login();
    }

    @Test
    public void listsTheMessageCategories() throws Exception {
        api.answer("/api/user/message/new", TestApi.ok("[{\"moduleTitle\":\"设备消息\",\"content\":\"烹饪完成\","
                + "\"createTime\":\"2024-05-06 12:00\",\"isNew\":1,\"module\":1,\"moduleLink\":\"huofen://message/detailList?module=1\"},"
                + "{\"moduleTitle\":\"活动消息\",\"content\":\"新活动\",\"createTime\":\"2024-05-01 09:00\",\"isNew\":0,\"module\":2}]"));
        Activity act = Open.link("huofen://message/list");
        Open.settle();

        assertTrue(act instanceof MessageListActivity);
        RecyclerView list = act.findViewById(R.id.rv_list);
        // The two categories in the answer give two adapter items.
        assertEquals(2, list.getAdapter().getItemCount());
        // The list is measured and laid out by hand at 1080 by 1920 so that it creates child
        // views; without this step, getChildAt(0) would have no row to inspect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        // The first category has isNew 1, so its dot must be visible.
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_message_dot).getVisibility());
    }

    @Test
    public void theSettingsIconOpensTheSwitchesAndTurningOneOnReachesTheServer() throws Exception {
        api.answer("/api/user/message/new", TestApi.ok("[]"));
        // Only GET on the switch path is answered. Module 1 has isClose 1, meaning unchecked, and
        // module 2 has isClose 0, meaning checked.
        api.answer("GET /api/user/message/switch", TestApi.ok("[{\"isClose\":1,\"module\":1},{\"isClose\":0,\"module\":2}]"));
        Activity list = Open.link("huofen://message/list");
        Open.settle();

        list.findViewById(com.tortelin.mylibrary.R.id.iv_title_bar_right_action).performClick();
        // Open.next gives the screen that the title bar's right icon started.
        Activity settings = Open.next(list);
        Open.settle();

        assertTrue(settings instanceof MessageSettingAct);
        Switch first = settings.findViewById(R.id.switch_btn);
        assertFalse("module 1 is closed", first.isChecked());
        assertTrue("module 2 is open", ((Switch) settings.findViewById(R.id.switch_btn2)).isChecked());
        // Clicking the first switch turns module 1 on, so the request body must be isClose 0 for
        // module 1.
        first.performClick();
        Open.settle();

        assertEquals("{\"isClose\":0,\"module\":1}", api.last("/api/user/message/switch").getBody().readUtf8());
        // The switch is read after the settle, once the request has gone out and its answer has
        // returned.
        assertTrue("on once the server took it", first.isChecked());
    }

    @Test
    public void aRefusedLaterPageIsAskedForAgainByTheNextLoadMore() throws Exception {
        String message = "{\"content\":\"烹饪完成\",\"htmlContent\":\"\",\"createTime\":\"2024-05-06 12:00\",\"image\":\"\",\"isNew\":0,"
                + "\"module\":1,\"moduleIcon\":\"\",\"moduleLink\":\"\",\"moduleTitle\":\"设备消息\",\"reply\":\"\",\"type\":1}";
        // One answer path ending in a slash serves the detail list's page requests, and the first
        // page loads with one message.
        api.answer("/api/user/message/", TestApi.ok(TestApi.page(message)));
        MessageDetailListActivity act = (MessageDetailListActivity) Open.link("huofen://message/detailList?module=1");
        Open.settle();

        // The next page fails with 500. The loadMore after it must ask for page 2 again, not move
        // on to page 3.
        api.answer("/api/user/message/", TestApi.fail(500, "busy"));
        act.getPresenter().loadMore();
        Open.settle();
        api.answer("/api/user/message/", TestApi.ok(TestApi.page(message)));
        act.getPresenter().loadMore();
        Open.settle();

        // The last request asking for page 2 shows that the refused page was not counted as
        // loaded.
        assertEquals("2", api.last("/api/user/message/").getRequestUrl().queryParameter("page"));
    }
}
