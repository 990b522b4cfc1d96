/*
 * Robolectric tests for the sheets an article's outside button opens, with a TestApi rule
 * answering the app's API paths. The article helper serves an information detail whose
 * drainagePath picks the sheet and whose drainageId is passed along. It then opens the article
 * through its deep link. Each test clicks the article's button, finds the sheet among the
 * activity's support fragments, and clicks the sheet's own button. It then waits for the activity
 * the router starts. The first test opens the booking page and checks its form for a signed-in
 * user. The second checks that the hot product is fetched and that the buy page opens.
 */
package com.torsavio.component_explore.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torsavio.component_explore.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sheets that an article's button opens: book a store visit, find the device. */
@RunWith(RobolectricTestRunner.class)
public class ContentSheetsTest {

    /**
     * The rule holds the path-to-answer table for each test. last() later shows which requests
     * reached a path.
     */
    @Rule
    public final TestApi api = new TestApi();

    /**
     * Serves article 5 with the given drainagePath and drainageId spliced into its JSON, opens it
     * by deep link, and waits until loading has settled.
     */
    private Activity article(int drainagePath, int drainageId) throws Exception {
        api.answer("/api/information/5", TestApi.ok("{\"id\":5,\"title\":\"厨房清洁\",\"content\":\"<p>正文</p>\",\"type\":1,"
                + "\"drainagePath\":" + drainagePath + ",\"drainageId\":" + drainageId + "}"));
        Activity act = Open.link("huofen://info/infoDetail?id=5");
        Open.settle();
        return act;
    }

    /**
     * Returns the first support fragment of the given type, so it fails with a readable message,
     * not a null, when the sheet never appeared.
     */
    private static <T extends Fragment> T sheet(Activity act, Class<T> type) {
        for (Fragment f : ((FragmentActivity) act).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static View content(androidx.fragment.app.DialogFragment sheet) {
        // Uses the fragment's own view when it has one and otherwise the dialog window's decor
        // view, so findViewById works for both kinds of sheet.
        return sheet.getView() != null ? sheet.getView() : sheet.getDialog().getWindow().getDecorView();
    }

    /** The router runs its interceptors on its own thread before it starts a page, so wait for the page. */
    private static Intent nextStarted() throws InterruptedException {
        // Polls for up to 5 seconds, settling the main looper and sleeping 20 ms between checks.
        // It returns null if no activity was started in time.
        long end = System.currentTimeMillis() + 5000;
        Intent started = null;
        while (started == null && System.currentTimeMillis() < end) {
            Open.settle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(20);
            }
        }
        return started;
    }

    @Test
    public void aStoreVisitArticleOpensTheBookingSheetAndItsButtonTheBookingPage() throws Exception {
        // Logs in a user with a real phone before the article opens. The booking page is expected
        // to prefill that phone and hide the guest consent row.
        com.tortelin.mylibrary.bean.LoginBean user = new com.tortelin.mylibrary.bean.LoginBean();
        user.setId("9");
        user.setToken("token-9");
        user.setRealPhone("13800000009");
        com.tortelin.mylibrary.util.UserLocalDataUtil.saveUserInfo(user);
        // drainagePath 1 gives the store-visit button. Its id 0 is not used by this sheet.
        Activity act = article(1, 0);
        TextView button = act.findViewById(R.id.tv_outside_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("到店预约", button.getText().toString());
        button.performClick();
        Open.settle();

        StoreAppointBottomDialog sheet = sheet(act, StoreAppointBottomDialog.class);
        // Drains activities started earlier, so nextStarted() sees only the one that comes from
        // the sheet's button.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        content(sheet).findViewById(R.id.tv_outside_btn).performClick();

        Intent booking = nextStarted();
        assertNotNull("the booking page opens", booking);
        assertEquals(com.aliyun.iot.ilop.homepage.productcenter.StoreAppointmentAct.class.getName(),
                booking.getComponent().getClassName());
        // The booking page reads the store from the "mSelectStore" extra. Only the key's presence
        // is checked.
        assertTrue("the store goes under the name the booking page reads", booking.getExtras().containsKey("mSelectStore"));

        // the booking page shows its form, filled in for the signed-in user: the phone, the store to pick, the button
        Activity page = Open.start(booking);
        // Wider than half the window rules out a field that is present but squeezed to nothing by
        // the layout.
        int half = page.getWindow().getDecorView().getWidth() / 2;
        TextView phone = page.findViewById(R.id.et_phone);
        assertTrue(phone.isShown() && phone.getWidth() > half);
        assertEquals("13800000009", phone.getText().toString());
        TextView store = page.findViewById(R.id.et_store);
        assertTrue(store.isShown() && store.getWidth() > half);
        assertEquals("请选择门店", String.valueOf(store.getHint()));
        assertEquals("the consent row is for guests", View.GONE, page.findViewById(R.id.ll_checkbox).getVisibility());
        TextView book = page.findViewById(R.id.tv_appointment);
        assertTrue(book.isShown() && book.isEnabled());
    }

    @Test
    public void aFindDeviceArticleShowsTheHotProductAndOpensItsBuyPage() throws Exception {
        // The article's drainageId 30 becomes the path of the hot-product request. The product in
        // the answer has the different id 31.
        api.answer("/api/hotProduct/30", TestApi.ok("{\"id\":31,\"deviceType\":\"X8\",\"cabinetType\":0}"));
        Activity act = article(2, 30);
        TextView button = act.findViewById(R.id.tv_outside_btn);
        assertEquals("发现好物", button.getText().toString());
        button.performClick();
        Open.settle();

        // The sheet has to load its product itself. A missing request means it showed without
        // asking.
        assertNotNull("the sheet asks for the article's hot product", api.last("/api/hotProduct/30"));
        FindDeviceBottomDialog sheet = sheet(act, FindDeviceBottomDialog.class);
        View content = content(sheet);
        // The shown name ends with the deviceType from the answer, so the product data reached the
        // sheet.
        assertEquals("集成灶 X8", ((TextView) content.findViewById(R.id.tv_name)).getText().toString());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        content.findViewById(R.id.tv_outside_btn).performClick();

        Intent web = nextStarted();
        assertNotNull("the buy page opens", web);
        assertEquals(com.tortelin.mylibrary.web.BizWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The buy link ends with the product's own id 31, not the article's drainageId 30. The URL
        // is the failure message.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("web/pages/product/productDetail.html?productId=31"));
    }
}
