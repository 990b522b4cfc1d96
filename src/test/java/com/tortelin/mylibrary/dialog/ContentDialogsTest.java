/*
 * Drives an article's share panel against the local server. Tapping dislike first fetches the
 * reason list by GET; the reasons sheet then opens, and picking a row posts feedback. Tapping
 * report opens its sheet, and picking a row posts feedback as well. The helpers find the shown
 * dialog fragment by polling the fragment manager, lay out its window so the list rows exist, and
 * search the view tree for a row by its text. Each reply is queued before the tap that triggers
 * its request, so the following take returns the request that tap made.
 */
package com.tortelin.mylibrary.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torsavio.component_explore.views.ExploreShareView;
import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.ShareBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The "not interested" and "report" sheets, from an article's share panel: the reason that the user picks is sent
 * as feedback on the article (type 1 a dislike, type 2 a report).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDialogsTest {

    /**
     * Builds an article with id 31 and shows a new panel on the host. The feedback bodies later
     * must carry 31 as a number. Settling lets the panel's views be created before a caller looks
     * one up.
     */
    private static ExploreShareView openSharePanel(FragmentActivity host) {
        ShareBean article = new ShareBean();
        article.setId("31");
        article.setTitle("厨房清洁");
        article.setUrl("https://h5.example/article/31");
        ExploreShareView panel = new ExploreShareView();
        panel.commitShow(host, 1, article);
        Idle.settle();
        return panel;
    }

    /**
     * Polls until a fragment of the given type is added to the host's manager, and the one-slot
     * array carries the match out of the lambda. If the wait ends without a match, found[0] stays
     * null and cast returns null, which the caller's assertNotNull reports.
     */
    private static <T extends Fragment> T shown(FragmentActivity host, Class<T> type) {
        Object[] found = new Object[1];
        Idle.until(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isAdded()) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text. A
     * partial match does not count, and null means no such view is under the root.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The sheet's window, laid out at a phone's size so that its list shows its rows. */
    private static View contentOf(androidx.fragment.app.DialogFragment sheet) {
        // Without a measure and layout pass, the list inside the sheet may have built no rows, and
        // the text search would find nothing. The window is measured at exactly 1080 wide and at
        // most 1920 tall, then laid out at its measured height.
        View decor = sheet.getDialog().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        return decor;
    }

    @Test
    public void thePickedDislikeOrReportReasonIsSentAsFeedbackOnTheArticle() throws Exception {
        Routes.startForThisTest();
        LoginBean user = new LoginBean();
        user.setId("42");
        user.setToken("tok-42");
        UserLocalDataUtil.saveUserInfo(user);
        try (LocalServer local = LocalServer.start()) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

            // The reply holds both a reason list and a feedback list. The row tapped below is the
            // second entry of the reason list.
            local.ok("{\"reason\":[\"内容重复\",\"不感兴趣\"],\"feedback\":[\"标题夸张\"]}");
            openSharePanel(host).findViewById(R.id.layout_dislike).performClick();
            RecordedRequest reasons = local.take();
            assertNotNull(reasons);
            assertEquals("GET /api/config/dislike", reasons.getMethod() + " " + reasons.getPath());
            DislikeDialog dislike = shown(host, DislikeDialog.class);
            assertNotNull("the reasons sheet opens", dislike);
            // Queued before the tap, so the feedback post gets this empty reply.
            local.ok("null");
            withText(contentOf(dislike), "不感兴趣").performClick();
            RecordedRequest sent = local.take();
            assertNotNull(sent);
            assertEquals("POST /api/user/feedback", sent.getMethod() + " " + sent.getPath());
            String body = sent.getBody().readUtf8();
            // Checked by substring rather than by parsing, so field order in the body does not
            // matter. articleId is unquoted, and type 1 marks a dislike.
            assertTrue(body, body.contains("\"articleId\":31") && body.contains("\"content\":\"不感兴趣\"") && body.contains("\"type\":1"));

            // A fresh share panel is opened for the report. The test awaits no request before the
            // report sheet shows, and the row it taps is not in any server reply.
            openSharePanel(host).findViewById(R.id.layout_report).performClick();
            ReportDialog report = shown(host, ReportDialog.class);
            assertNotNull("the report sheet opens", report);
            local.ok("null");
            withText(contentOf(report), "广告信息").performClick();
            sent = local.take();
            assertNotNull(sent);
            body = sent.getBody().readUtf8();
            // Same article id, with type 2 marking a report.
            assertTrue(body, body.contains("\"articleId\":31") && body.contains("\"content\":\"广告信息\"") && body.contains("\"type\":2"));
        }
    }
}
