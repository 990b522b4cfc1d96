/*
 * Tests server-configured page blocks built with TemplateManager's Tangram engine, plus the
 * credit-task item view. Each block test builds an engine for a plain FragmentActivity and binds
 * it to a RecyclerView. It then feeds JSON cards, idles the main looper and lays the list out at
 * 1080 by 1920, so the first child view exists to inspect. Banner blocks load their entries from a
 * LocalServer. The sign-in tests check that TaskItemView posts to the server for a saved user but
 * starts LoginAct for a guest. laidOut bundles the engine steps for the later tests.
 */
package com.tortelin.zalbezo.template;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tmall.wireless.tangram3.TangramEngine;
import com.torsavio.component_account.activity.login.LoginAct;
import com.torsavio.library_template.TemplateManager;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.template.data.IntergralTaskEntity;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.ui.home.CommonImageView;
import com.tortelin.zalbezo.ui.home.TemplateBannerView;
import com.renlano.huofen.util.SizeUtils;
import com.youth.banner.Banner;

import com.alibaba.fastjson.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server-configured page blocks: the cells that the app's start registers, and the daily sign-in of the credit-task block. */
@RunWith(RobolectricTestRunner.class)
public class TemplateBlocksTest {

    private static FragmentActivity host() {
        // setup runs create, start and resume, giving each block a resumed activity as its
        // context.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aServerBlockOfARegisteredTypeBecomesItsView() throws Exception {
        FragmentActivity activity = host();
        TangramEngine engine = TemplateManager.getInstance().createEngine(activity);
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        // The list is made the window's content and bound to the engine before data is set, the
        // order every block test here follows.
        engine.bindView(list);
        // One container card with one imageView item. The cell becomes a CommonImageView only if
        // the app's start registered that type.
        engine.setData(JSONArray.parseArray("[{\"type\":\"container-oneColumn\",\"id\":\"c1\",\"items\":["
                + "{\"type\":\"imageView\",\"imgUrl\":\"https://img.example/a.png\",\"link\":\"huofen://mine/complaints\"}]}]"));
        // Runs the work the engine posted to the main looper before the list is measured.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The layout pass makes the RecyclerView create the child views that getChildAt reads.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // One card holding one item gives one adapter item.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(list.getChildAt(0) instanceof CommonImageView);
    }

    private static IntergralTaskEntity signInTask() {
        // Both sign-in tests use this same task and differ only in whether a user is saved.
        return new IntergralTaskEntity("签到", "每日签到", 1, "0/1", 0, "每日签到", "", 4);
    }

    @Test
    public void signingInTellsTheServerAndTheBlock() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // The sign-in request is answered with a JSON null body.
            local.ok("null");
            LoginBean user = new LoginBean();
            user.setId("7");
            user.setToken("tok-1");
            UserLocalDataUtil.saveUserInfo(user);
            TaskItemView item = new TaskItemView(host());
            item.setData(signInTask());
            AtomicInteger changes = new AtomicInteger();
            // Counts calls to the item's listener; exactly one is expected once the server has
            // answered.
            item.setListener(changes::incrementAndGet);
            item.findViewById(R.id.tv_btn).performClick();
            // The click itself must reach the server, and only then is the listener call waited
            // for.
            RecordedRequest request = local.take();
            assertNotNull(request);
            assertEquals("POST", request.getMethod());
            assertEquals("/api/user/sign", request.getPath());
            assertTrue(Idle.until(() -> changes.get() == 1));
        }
    }

    @Test
    public void aGuestIsSentToLogInInsteadOfSigningIn() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            FragmentActivity activity = host();
            TaskItemView item = new TaskItemView(activity);
            item.setData(signInTask());
            item.findViewById(R.id.tv_btn).performClick();
            // The guest's click starts LoginAct from the activity the item was built with, so that
            // activity's queue is read.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
            // Lets pending work finish before the request count is read, so a request sent late
            // would still be counted.
            Idle.settle();
            assertEquals(0, local.server.getRequestCount());
        }
    }

    @Test
    public void aBannerBlockShowsTheServersBanners() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // Only the banner config path is answered, and any other path gets not-found, so the
            // banner can fill only from this one entry.
            local.answer("/config/banner/1", "{\"data\":[{\"image\":\"https://img.example/b.png\","
                    + "\"link\":\"huofen://mine/complaints\",\"linkType\":1}]}").othersNotFound();
            FragmentActivity activity = host();
            TangramEngine engine = TemplateManager.getInstance().createEngine(activity);
            RecyclerView list = new RecyclerView(activity);
            activity.setContentView(list);
            engine.bindView(list);
            engine.setData(JSONArray.parseArray("[{\"type\":\"container-oneColumn\",\"id\":\"c2\",\"style\":{"
                    + "\"margin\":[0,15,0,15],\"cornerRadius\":8},\"items\":[{\"type\":\"banner\",\"bannerType\":1,"
                    + "\"style\":{\"ratio\":2.5}}]}]"));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            assertTrue(list.getChildAt(0) instanceof TemplateBannerView);
            Banner<?, ?> banner = list.getChildAt(0).findViewById(R.id.xbanner);
            // The requests the server saw form the failure message, showing what was asked if the
            // banner never reaches one entry.
            assertTrue(local.seen.toString(), Idle.until(() -> banner.getRealCount() == 1));
        }
    }

    @Test
    public void aOneColumnNavigatorBlockShowsItsItems() throws Exception {
        // The card's one Navigator item sets columnCount to 1 and holds one entry, so the fl_pic
        // group must hold exactly one child.
        RecyclerView list = laidOut(host(), "{\"margin\":[0,15,0,15]},\"items\":[{\"type\":\"Navigator\","
                + "\"title\":\"分类\",\"columnCount\":\"1\",\"navigator\":[{\"title\":\"早餐\","
                + "\"imgUrl\":\"https://img.example/n.png\",\"link\":\"huofen://mine/complaints\"}]}]");
        assertTrue(list.getChildAt(0) instanceof NavigatorTemplateView);
        ViewGroup items = list.getChildAt(0).findViewById(R.id.fl_pic);
        assertEquals(1, items.getChildCount());
    }

    @Test
    public void aBannerBlockIsSizedToTheWidthLeftBetweenBothMargins() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.answer("/config/banner/1", "{\"data\":[{\"image\":\"https://img.example/b.png\","
                    + "\"link\":\"huofen://mine/complaints\",\"linkType\":1}]}").othersNotFound();
            FragmentActivity activity = host();
            RecyclerView list = laidOut(activity, "{\"margin\":[0,15,0,15],\"cornerRadius\":8},"
                    + "\"items\":[{\"type\":\"banner\",\"bannerType\":1,\"style\":{\"ratio\":2.5}}]");
            Banner<?, ?> banner = list.getChildAt(0).findViewById(R.id.xbanner);
            // Expected height, worked for a 1080 px wide display at density 3: 1080 - 45 - 45 =
            // 990, and 990 / 2.5 = 396. The int cast drops any fraction.
            int width = PhoneUtils.displayWidth(activity) - SizeUtils.dp2px(15) - SizeUtils.dp2px(15);
            assertEquals((int) (width / 2.5f), banner.getLayoutParams().height);
        }
    }

    /** One one-column card with the given style and items, bound by the template engine and laid out. */
    private static RecyclerView laidOut(FragmentActivity activity, String styleAndItems) {
        TangramEngine engine = TemplateManager.getInstance().createEngine(activity);
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        engine.bindView(list);
        // Wraps the text in one container card with id c3. styleAndItems must open with the style
        // object and continue with the items, as the callers pass it.
        engine.setData(JSONArray.parseArray("[{\"type\":\"container-oneColumn\",\"id\":\"c3\",\"style\":"
                + styleAndItems + "}]"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
