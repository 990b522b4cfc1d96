/*
 * Calls the share dialog's model directly, with no screen, to send a dislike and a report for
 * recipe 7 with report type 2. It checks that each call emits one result and that the portal
 * requests carry id and reportType as query parameters.
 */
package com.torsavio.menu;

import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.menu.dialog.UserCookbookDetailShareWithoutPosterModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** "不感兴趣" and "举报" on a shared recipe reach the portal with the recipe and the reason. */
@RunWith(RobolectricTestRunner.class)
public class NotInterestedAndReportTest {

    @Rule
    public final MenuApi api = new MenuApi();

    @Test
    public void notInterestedAndReportCarryTheRecipeAndTheReason() {
        UserCookbookDetailShareWithoutPosterModel model = new UserCookbookDetailShareWithoutPosterModel();
        TestObserver<ResultBean<Object>> dislike = new TestObserver<>();
        TestObserver<ResultBean<Object>> report = new TestObserver<>();
        // No reply is registered for either path, so MenuApi answers both with its default ok
        // reply carrying null data.
        model.dislikeMenu(7).subscribe(dislike);
        model.reportMenu(7, 2).subscribe(report);
        // Gives the replies time to arrive before the observers are checked.
        Open.settle();
        dislike.assertValueCount(1);
        report.assertValueCount(1);
        // The leading /api/ marks these as portal requests; the id arrives as a query string, so 7
        // is compared as "7".
        HttpUrl d = api.last("/api/menu-anon/dislikeMenu").getRequestUrl();
        assertEquals("7", d.queryParameter("id"));
        HttpUrl r = api.last("/api/menu-anon/reportMenu").getRequestUrl();
        assertNotNull(r);
        assertEquals("7", r.queryParameter("id"));
        assertEquals("2", r.queryParameter("reportType"));
    }
}
