/*
 * Robolectric tests that open older screens through their router links while a LocalServer answers
 * the legacy API with standing JSON replies. Each test checks what the screen shows and what the
 * request bodies carry. The @Before step resets routing for this test's application, prepares the
 * cache, saves a signed-in user and starts the server. The @After step closes the server, which
 * also answers requests still in flight, and then clears the user data. The helpers turn a link
 * into the launched activity, lay lists out so their rows exist, and search view trees for text.
 */
package com.tortelin.zalbezo.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.entry.AppServiceConfigEntry;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.coupon.CouponAct;
import com.tortelin.zalbezo.ui.introduce.NewUserAct;
import com.tortelin.zalbezo.ui.market.MarketOrderDetailAct;
import com.tortelin.zalbezo.ui.market.MyOrderAct;
import com.tortelin.zalbezo.ui.mine.ComplainAct;
import com.tortelin.zalbezo.ui.mine.MyDeviceDemoListAct;
import com.tortelin.zalbezo.ui.mine.NewMyIntergralAct;
import com.tortelin.zalbezo.ui.reputation.choosevideo.VideoChooseActivity;
import com.tortelin.zalbezo.ui.service.AppointmentAct;
import com.tortelin.zalbezo.ui.service.ServiceOrderDetailAct;
import com.tortelin.zalbezo.widge.NoEquipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older screens that only a link (server, push or QR) opens: each opens from its route and shows what the legacy
 * API sends.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {
    /**
     * A new server is made for each test by signedIn and closed by signOut.
     */
    private LocalServer local;

    /**
     * Routes must come first, so that links opened later start from this test's application and
     * not from an earlier one.
     */
    @Before
    public void signedIn() throws Exception {
        Routes.startForThisTest();
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        // The saved user's token is the value that the later body checks look for as token=tok-1.
        UserLocalDataUtil.saveUserInfo(user);
        local = LocalServer.start();
    }

    @After
    public void signOut() throws Exception {
        // The server is closed while the user data still exists, so requests set off by the test
        // are answered before clearUserData runs.
        local.close();
        CacheUtils.clearUserData();
    }

    /** Opens a link as a server link would and starts the screen that it leads to. */
    private static Activity open(String link) throws Exception {
        // The started intent can arrive only after the main looper runs. The assignment inside the
        // lambda keeps it, because getNextStartedActivity hands each intent out once. If nothing
        // starts within five seconds, the assertion fails with the link as its message.
        RouterUtil.excuter(link);
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(link, next[0]);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return Screen.launch(cls, next[0]);
    }

    /** Lays a list out on a screen-sized area, so that its rows exist as views. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates row views only during layout, so without this getChildAt(0)
        // returns null even when the adapter holds items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View view, int id) {
        // The id must belong to a TextView, or the cast throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myPointsShowTheBalanceAndTheRules() throws Exception {
        // Both replies are standing answers matched by path part, so the order in which the screen
        // sends the two requests does not matter. With othersNotFound, any other request fails at
        // once instead of waiting for a queued reply.
        local.answer("/api/index.php/users/score_rules", "{\"content\":\"<p>每日签到得10分</p>\"}")
                .answer("/api/index.php/users/info", "{\"id\":\"7\",\"token\":\"tok-1\",\"jifen\":\"120\","
                        + "\"realname\":\"小厨娘\",\"balances\":\"500\"}")
                .othersNotFound();
        Activity points = open("huofen://home/myScore");
        assertEquals(NewMyIntergralAct.class, points.getClass());
        // Each check waits, because replies come back on the main looper only after passing
        // through IO threads.
        assertTrue(Idle.until(() -> text(points, R.id.tv_intergral_detail).contains("每日签到得10分")));
        assertTrue(Idle.until(() -> "120".equals(text(points, R.id.tv_score))));
        // The name is read without waiting, once the score from the same info reply has appeared.
        assertEquals("小厨娘", text(points, R.id.tv_name));
    }

    @Test
    public void maintenanceCouponsListTheUsersCoupons() throws Exception {
        local.answer("/api/index.php/users/my_coupons", "{\"total\":1,\"res\":[{\"id\":\"5\",\"title\":\"油烟机清洗券\","
                + "\"coupon_name\":\"清洗券\",\"s_time\":\"2026-01-01\",\"e_time\":\"2026-12-31\",\"status\":\"1\"}]}")
                .othersNotFound();
        Activity coupons = open("huofen://home/maintenanceCoupon?status=1");
        assertEquals(CouponAct.class, coupons.getClass());
        RecyclerView list = coupons.findViewById(R.id.rv_coupon);
        // The list of seen requests is the failure message, so a failure shows which calls reached
        // the server.
        assertTrue(local.seen.toString(), Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertEquals("油烟机清洗券", text(laidOut(list).getChildAt(0), R.id.tv_coupon_title));
        // The body is cloned because readUtf8 consumes the buffer; the recorded request stays
        // readable for later checks.
        assertTrue(local.seen.stream().anyMatch(r -> r.getPath().startsWith("/api/index.php/users/my_coupons")
                && r.getBody().clone().readUtf8().contains("token=tok-1")));
    }

    @Test
    public void turningTheCouponsScreenStillShowsOneList() throws Exception {
        local.answer("/api/index.php/users/my_coupons", "{\"total\":1,\"res\":[{\"id\":\"5\",\"title\":\"油烟机清洗券\","
                + "\"coupon_name\":\"清洗券\",\"s_time\":\"2026-01-01\",\"e_time\":\"2026-12-31\",\"status\":\"1\"}]}")
                .othersNotFound();
        // The screen is built directly with the status extra the link would carry, so the
        // controller can recreate it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponAct.class).putExtra("status", "1");
        org.robolectric.android.controller.ActivityController<CouponAct> coupons =
                org.robolectric.Robolectric.buildActivity(CouponAct.class, intent).setup();
        // After re-creation and one idle pass, the container must hold one child; two would mean
        // content from both creations sits side by side.
        coupons.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup container = coupons.get().findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void aCouponsRulesShowAsWritten() throws Exception {
        // The percent sign and the non-ASCII text must reach the web page unchanged.
        String rules = "<p>满100元可用，最多抵扣订单金额的50%</p>";
        local.answer("/api/index.php/users/my_coupons", "{\"total\":1,\"res\":[{\"id\":\"5\",\"title\":\"油烟机清洗券\","
                + "\"coupon_name\":\"清洗券\",\"s_time\":\"2026-01-01\",\"e_time\":\"2026-12-31\",\"status\":\"1\","
                + "\"coupon_rules\":\"" + rules + "\"}]}")
                .othersNotFound();
        Activity coupons = open("huofen://home/maintenanceCoupon?status=1");
        RecyclerView list = coupons.findViewById(R.id.rv_coupon);
        assertTrue(local.seen.toString(), Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // The rules area sits inside the first row, so the list must be laid out before it can be
        // tapped.
        laidOut(list).getChildAt(0).findViewById(R.id.ll_top_rules).performClick();
        Intent next = shadowOf(coupons).getNextStartedActivity();
        assertNotNull(next);
        // The web activity is started from the intent the coupon screen sent, and its system
        // WebView is found through JsBridgeTest's helper.
        Activity page = Screen.launch(com.tortelin.mylibrary.web.LoadDataWebActivity.class, next);
        android.webkit.WebView web = com.tortelin.mylibrary.web.JsBridgeTest.systemWebView(page.getWindow().getDecorView());
        // the rules reach the page as text, not as a data URL that reads '%' as an escape
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertNotNull(loaded);
        assertEquals(rules, loaded.data);
        assertEquals("utf-8", loaded.encoding);
    }

    @Test
    public void myOrdersListTheUsersOrdersAndOpenOne() throws Exception {
        // The reply gives the order an id of 9 and a separate order_number, and later the test
        // checks which of the two the detail link carries.
        local.answer("/api/index.php/order/my_list", "{\"total\":1,\"result\":[{\"id\":\"9\",\"order_number\":\"NO2026\","
                + "\"all_jifen\":\"300\",\"pro_number\":1,\"state\":\"1\",\"pro_list\":[{\"id\":\"1\",\"proname\":\"不粘锅\","
                + "\"shuliang\":\"1\",\"jifen\":\"300\"}]}]}")
                .othersNotFound();
        Activity orders = open("huofen://mine/orderList");
        assertEquals(MyOrderAct.class, orders.getClass());
        RecyclerView list = orders.findViewById(R.id.rv_order);
        assertTrue(local.seen.toString(), Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // The count text must reflect the reply's single product.
        assertEquals("共1件商品", text(laidOut(list).getChildAt(0), R.id.tv_total_count));
        assertTrue(local.seen.stream().anyMatch(r -> r.getPath().startsWith("/api/index.php/order/my_list")
                && r.getBody().clone().readUtf8().contains("token=tok-1")));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(MarketOrderDetailAct.class.getName(), next.getComponent().getClassName());
        // The extra named orderId carries order_number, not the id field of the reply.
        assertEquals("NO2026", next.getStringExtra("orderId"));
    }

    @Test
    public void aFinishedServiceOrderShowsItsDetailAndTakesARating() throws Exception {
        // The detail has an empty evaluate, and a standing reply answers the rating call that
        // comes later.
        local.answer("/api/index.php/resorder/detail", "{\"id\":\"31\",\"status\":\"2\",\"ptype\":\"集成灶\","
                + "\"pmodel\":\"X5\",\"contact\":\"王女士\",\"evaluate\":\"\"}")
                .answer("/api/index.php/resorder/eva_resorder", "{\"id\":\"31\",\"status\":\"2\",\"evaluate\":\"4\"}")
                .othersNotFound();
        Activity detail = open("huofen://service/serviceOrderDetail?id=31");
        assertEquals(ServiceOrderDetailAct.class, detail.getClass());
        // The expected text joins ptype and pmodel with no separator.
        assertTrue(Idle.until(() -> "集成灶X5".equals(text(detail, R.id.tv_equipment_type))));
        assertEquals("王女士", text(detail, R.id.tv_user_name));

        ViewGroup stars = detail.findViewById(R.id.rating_bar);
        // Child index 3 is the fourth star, and the body check expects score=4, so the score is
        // the index plus one.
        stars.getChildAt(3).performClick();
        ((TextView) detail.findViewById(R.id.tv_evaluation)).setText("师傅很专业");
        detail.findViewById(R.id.btn_evaluate).performClick();
        assertTrue(local.saw("/api/index.php/resorder/eva_resorder"));
        // The saw call has already proved that a matching request exists, so get does not fail
        // here.
        String body = local.seen.stream().filter(r -> r.getPath().startsWith("/api/index.php/resorder/eva_resorder"))
                .findFirst().get().getBody().clone().readUtf8();
        assertTrue(body, body.contains("id=31"));
        assertTrue(body, body.contains("score=4"));
        // Uri.encode percent-encodes UTF-8, as form encoding does for this text. The match holds
        // only for text without spaces, which form encoding writes as '+'.
        assertTrue(body, body.contains("service_comment=" + Uri.encode("师傅很专业")));
    }

    @Test
    public void aComplaintIsSentAndThePageCloses() throws Exception {
        // Empty data is enough here; the envelope's msg supplies the toast text that the test
        // checks at the end.
        local.answer("/api/index.php/helpcenter/add_complain", "{}").othersNotFound();
        Activity complain = open("huofen://mine/complaints");
        assertEquals(ComplainAct.class, complain.getClass());
        ((TextView) complain.findViewById(R.id.et_content)).setText("安装师傅迟到");
        complain.findViewById(R.id.acb_next).performClick();
        assertTrue(local.saw("/api/index.php/helpcenter/add_complain"));
        String body = local.seen.stream().filter(r -> r.getPath().startsWith("/api/index.php/helpcenter/add_complain"))
                .findFirst().get().getBody().clone().readUtf8();
        assertTrue(body, body.contains("token=tok-1"));
        assertTrue(body, body.contains("content=" + Uri.encode("安装师傅迟到")));
        // The toast shows the msg field of LocalServer's standing envelope, ok, so the screen
        // shows the server's message.
        assertTrue(Idle.until(complain::isFinishing));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
    }

    /** The first view under {@code root} that shows exactly this text, or null. */
    private static View withText(View root, String text) {
        // contentEquals compares character content, so a text held as a non-String CharSequence
        // still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth-first in child order, and the first match found is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aReferredUserIsSentWithTheRegionPicked() throws Exception {
        // The address reply has one province holding one city holding one district, so the picker
        // has a single choice at every level.
        local.answer("/api/index.php/referral/referral_rules", "{\"content\":\"<p>推荐有礼</p>\"}")
                .answer("/api/index.php/regist/get_address", "[{\"id\":\"1\",\"name\":\"浙江省\",\"city\":[{\"name\":\"杭州市\","
                        + "\"area\":[\"西湖区\"]}]}]")
                .answer("/api/index.php/referral/add_referral", "{}")
                .othersNotFound();
        Activity referral = open("huofen://home/newUser");
        assertEquals(NewUserAct.class, referral.getClass());
        // Waiting for the rules request means the screen has finished starting before the fields
        // are filled in.
        assertTrue(local.saw("/api/index.php/referral/referral_rules"));
        ((TextView) referral.findViewById(R.id.name)).setText("李雷");
        ((TextView) referral.findViewById(R.id.et_pwd_twice)).setText("13800000000");
        // This tap opens the region picker. The wait holds until the latest dialog shows and holds
        // a confirm view, which the lambda keeps.
        referral.findViewById(R.id.rl_buy).performClick();
        View[] confirm = new View[1];
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (confirm[0] = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")) != null));
        confirm[0].performClick();
        // With one entry at each level, confirming gives province, city and district joined with
        // no separator.
        assertEquals("浙江省杭州市西湖区", text(referral, R.id.edit_buy));

        referral.findViewById(R.id.acb_next).performClick();
        assertTrue(local.saw("/api/index.php/referral/add_referral"));
        String body = local.seen.stream().filter(r -> r.getPath().startsWith("/api/index.php/referral/add_referral"))
                .findFirst().get().getBody().clone().readUtf8();
        assertTrue(body, body.contains("token=tok-1"));
        assertTrue(body, body.contains("phone=13800000000"));
        assertTrue(body, body.contains("realname=" + Uri.encode("李雷")));
        // Only province and area are checked, and both must be URL-encoded as form fields are.
        assertTrue(body, body.contains("province=" + Uri.encode("浙江省")));
        assertTrue(body, body.contains("area=" + Uri.encode("西湖区")));
    }

    @Test
    public void aReferralSentAfterSigningInFromThePromptCarriesTheToken() throws Exception {
        local.answer("/api/index.php/referral/referral_rules", "{\"content\":\"<p>推荐有礼</p>\"}")
                .answer("/api/index.php/regist/get_address", "[{\"id\":\"1\",\"name\":\"浙江省\",\"city\":[{\"name\":\"杭州市\","
                        + "\"area\":[\"西湖区\"]}]}]")
                .answer("/api/index.php/referral/add_referral", "{}")
                .othersNotFound();
        // The user is kept and then removed, so the first submit finds no one signed in.
        LoginBean user = UserLocalDataUtil.getUserInfo();
        UserLocalDataUtil.saveUserInfo(null);
        Activity referral = open("huofen://home/newUser");
        referral.findViewById(R.id.acb_next).performClick();
        // The sign-in prompt must be the latest dialog; dismissing it and saving the user again
        // stands for signing in from it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(withText(prompt.getWindow().getDecorView(), "请登录后进行此操作"));
        prompt.dismiss();
        UserLocalDataUtil.saveUserInfo(user);
        ((TextView) referral.findViewById(R.id.name)).setText("李雷");
        ((TextView) referral.findViewById(R.id.et_pwd_twice)).setText("13800000000");
        referral.findViewById(R.id.rl_buy).performClick();
        View[] confirm = new View[1];
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (confirm[0] = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")) != null));
        confirm[0].performClick();
        // The button drops a tap within 500 ms of the last one, on the wall clock.
        Thread.sleep(600);

        referral.findViewById(R.id.acb_next).performClick();
        assertTrue(local.saw("/api/index.php/referral/add_referral"));
        String body = local.seen.stream().filter(r -> r.getPath().startsWith("/api/index.php/referral/add_referral"))
                .findFirst().get().getBody().clone().readUtf8();
        // The token must be read when the form is sent, since no user was saved when the screen
        // opened.
        assertTrue(body, body.contains("token=tok-1"));
    }

    @Test
    public void theDeviceDemoListShowsTheSupportedProducts() throws Exception {
        // LocalServer wraps this whole object as the envelope's data, so the reply nests a second
        // code and data pair inside.
        String products = "{\"code\":200,\"data\":[{\"code\":\"1\",\"title\":\"集成灶\",\"deviceList\":[{\"id\":1,"
                + "\"deviceType\":\"JCZ-X5\",\"productKey\":\"pk-x5\",\"icon\":\"\"}]}]}";
        // The trailing '$' matches only the path /device before any query, not longer paths that
        // begin with it.
        local.answer("/device$", products).othersNotFound();
        Activity demos = open("huofen://mine/myDeviceDemoList");
        assertEquals(MyDeviceDemoListAct.class, demos.getClass());
        View empty = demos.findViewById(R.id.device_empty_tv);
        RecyclerView list = demos.findViewById(R.id.product_rv);
        // Both must hold: the request reached the server and the empty-state view was hidden after
        // the reply.
        assertTrue(local.seen.toString(), Idle.until(() -> local.seen.stream().anyMatch(r -> r.getPath().equals("/device"))
                && empty.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void theServiceBookingShowsItsFormAndItsVideoSlotOffersTheAlbum() throws Exception {
        local.answer("/api/index.php/resorder/detail", "{\"id\":\"31\",\"status\":\"1\",\"ptype\":\"集成灶\","
                + "\"pmodel\":\"X5\",\"contact\":\"王女士\",\"contact_num\":\"13800000000\"}")
                .othersNotFound();
        CacheUtils.initWithFile(); // as the splash page does once the privacy terms are agreed
        signInWithStatus("1"); // a member, with the config that the home page caches allowing the booking
        // A reserve state of 2 is cached under appconfig. The branch-page test, which leaves this
        // out, ends at a hint dialog instead.
        AppServiceConfigEntry config = new AppServiceConfigEntry();
        config.setReserveState(2);
        CacheUtils.APP.put("appconfig", new Gson().toJson(config));
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted in advance, so the tap on a media slot does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the booking's route, as the branch page's link and a server link open it
        Activity booking = open("huofen://home/serviceReservation?serviceId=31");
        assertEquals(AppointmentAct.class, booking.getClass());
        assertEquals("服务预约", text(booking, R.id.title));
        // The contact name comes from the detail reply of the booking named by serviceId.
        assertTrue(Idle.until(() -> "王女士".equals(text(booking, R.id.tv_input_name))));
        assertEquals("集成灶X5", text(booking, R.id.tv_bind_equ));

        // the last slot of the media row adds a video
        RecyclerView media = laidOut(booking.findViewById(R.id.rv_add_img));
        media.getChildAt(media.getChildCount() - 1).findViewById(R.id.iv_photo).performClick();
        // The tap opens a popup window, whose content is reached through the shadow application.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ListView rows = popup.findViewById(R.id.lv);
        // The list needs a height bound of AT_MOST and a layout before its two rows exist as child
        // views.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        assertEquals(2, rows.getChildCount());
        assertEquals("拍摄", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("相册", ((TextView) rows.getChildAt(1)).getText().toString());

        // Position 1 is the second row, and the test expects it to start the video chooser for a
        // result.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        Intent chooser = shadowOf(booking).getNextStartedActivityForResult().intent;
        assertEquals(VideoChooseActivity.class.getName(), chooser.getComponent().getClassName());
        // Launching the chooser from that intent must leave it open and not finishing.
        assertFalse(Screen.launch(VideoChooseActivity.class, chooser).isFinishing());
    }

    @Test
    public void editingABookingWithTwoPhotosLetsThePickerAddOnlyTheThird() throws Exception {
        // The reply already lists two pictures for the booking.
        local.answer("/api/index.php/resorder/detail", "{\"id\":\"31\",\"status\":\"1\",\"ptype\":\"集成灶\","
                + "\"pmodel\":\"X5\",\"contact\":\"王女士\",\"pic_url_arr\":[{\"id\":\"p1\",\"url\":\"http://img.example/1.jpg\"},"
                + "{\"id\":\"p2\",\"url\":\"http://img.example/2.jpg\"}]}")
                .othersNotFound();
        CacheUtils.initWithFile();
        signInWithStatus("1");
        AppServiceConfigEntry config = new AppServiceConfigEntry();
        config.setReserveState(2);
        CacheUtils.APP.put("appconfig", new Gson().toJson(config));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        Activity booking = open("huofen://home/serviceReservation?serviceId=31");
        assertTrue(Idle.until(() -> "王女士".equals(text(booking, R.id.tv_input_name))));

        // the two photos, then the add-image slot, then the add-video slot
        RecyclerView media = laidOut(booking.findViewById(R.id.rv_add_img));
        // With two photos, index 2 is the add-image slot.
        assertEquals(4, media.getChildCount());
        media.getChildAt(2).findViewById(R.id.iv_photo).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(com.zhihu.matisse.ui.MatisseActivity.class.getName(),
                shadowOf(booking).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // With two photos attached, the picker allows one more selection, which makes three in
        // all.
        assertEquals(1, com.zhihu.matisse.internal.entity.SelectionSpec.getInstance().maxSelectable);
    }

    @Test
    public void theBranchPagesRepairButtonStopsAtADialogForANonMemberAndWhenTheServerConfigForbidsTheBooking()
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signInWithStatus("0");
        tapRepairOnTheBranchPage();
        // A status of 0 ends at NoEquipDialog, and no screen starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoEquipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        signInWithStatus("1"); // a member, but no config cached from the server
        tapRepairOnTheBranchPage();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // The hint dialog is recognised by its title text.
        assertEquals("温馨提示", text(hint.getWindow().getDecorView(), R.id.tv_title));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void signInWithStatus(String status) {
        // This changes the user that signedIn saved, so it relies on a saved user existing.
        LoginBean user = UserLocalDataUtil.getUserInfo();
        user.setStatus(status);
        UserLocalDataUtil.saveUserInfo(user);
    }

    /** Opens the branch page from its link and taps 报修, which opens the booking's link from the page. */
    private static void tapRepairOnTheBranchPage() throws Exception {
        Activity branch = open("huofen://home/dotManage");
        branch.findViewById(R.id.tv_online_baoxiu).performClick();
        // The idle pass runs whatever the tap posted to the main looper before the caller checks
        // dialogs and started screens.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
