/*
 * Checks the order of steps when changing the phone number. The guide asks the validation endpoint
 * first and starts SetNewPhoneActivity only when that call succeeds. A 400 refusal leaves the
 * guide with no started activity.
 */
package com.torsavio.component_mine.ui.personal_center;

import android.app.Activity;

import com.torsavio.component_mine.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.Open;
import data.TestApi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the phone number: the server first says whether it may change; only then the new-number page opens. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneGuideActivityTest {

    @Rule
    public final TestApi api = new TestApi();

    @Before
    public void signIn() {
        Open.login();
    }

    @Test
    public void anAllowedChangeOpensTheNewNumberPage() throws Exception {
        // A success with null data is the allowed case.
        api.answer("/api/user/me/phone/validation", TestApi.ok("null"));
        Activity guide = Open.link("huofen://mine/changePhoneGuide");
        Open.settle();

        // The button click triggers the validation request, and the following settle lets its
        // answer arrive before the next screen is checked.
        guide.findViewById(R.id.bt_changephone).performClick();
        Open.settle();

        assertNotNull(api.last("/api/user/me/phone/validation"));
        assertTrue(Open.next(guide) instanceof SetNewPhoneActivity);
    }

    @Test
    public void aRefusedChangeStaysOnTheGuide() throws Exception {
        // A 400 with a message is the refused case. The message text itself is not asserted.
        api.answer("/api/user/me/phone/validation", TestApi.fail(400, "30天内只能修改一次"));
        Activity guide = Open.link("huofen://mine/changePhoneGuide");
        Open.settle();

        guide.findViewById(R.id.bt_changephone).performClick();
        Open.settle();

        // A null next-started intent means the guide stayed where it was.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
