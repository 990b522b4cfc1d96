/*
 * Opens the joined-activities screen by route and checks two requests. One is the first page of
 * the user's joined activities. The other is the referrals tab's form post to the index.php
 * endpoint, which must carry a token field and page=1.
 */
package com.torsavio.component_mine.ui.action;

import android.app.Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My activities and referrals (我的活动 / 转介绍, from the Mine tab's tools): the activities the user joined, and the referrals tab. */
@RunWith(RobolectricTestRunner.class)
public class MyActionActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Before
    public void signIn() {
        Open.login();
    }

    @Test
    public void listsTheJoinedActivitiesAndTheReferrals() throws Exception {
        // TestApi.page wraps the single activity into a page answer. Only the activity endpoint is
        // answered; the referrals request is checked without any answer registered for it.
        api.answer("/api/user/activity", TestApi.ok(TestApi.page("{\"id\":6,\"title\":\"烘焙课\",\"type\":1,\"buttonType\":1,"
                + "\"leftTimestamp\":0,\"timeState\":2,\"timeStateString\":\"进行中\",\"link\":\"https://club.example/a/6\"}")));
        Activity act = Open.link("huofen://mine/myJoinAction");
        Open.settle();

        assertTrue(act instanceof MyActionActivity);
        assertNotNull("the joined activities, not all of them", api.last("/api/user/activity"));
        assertEquals("1", api.last("/api/user/activity").getRequestUrl().queryParameter("page"));
        okhttp3.mockwebserver.RecordedRequest referrals = api.last("/api/index.php/users/my_referrals");
        assertNotNull("the referrals tab asks the old API for the first page", referrals);
        // The form is read as text and passed as the assertion message, so a failure prints
        // exactly what was sent.
        String form = referrals.getBody().readUtf8();
        assertTrue(form, form.contains("token=token-9") && form.contains("page=1"));
    }
}
