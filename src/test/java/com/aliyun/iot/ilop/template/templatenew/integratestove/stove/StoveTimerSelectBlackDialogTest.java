/*
 * Shows the dark stove timer dialog on a fresh FragmentActivity under Robolectric, checks that the
 * fragment manager holds it under its tag, then recreates the activity and checks that the tag no
 * longer resolves to a fragment.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.stove;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The dark stove timer picker that the integrated stove's timer cells open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoveTimerSelectBlackDialogTest {

    @Test
    public void aTimerPickerOpenWhenTheScreenIsRecreatedIsClosed() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new StoveTimerSelectBlackDialog().showStoveDialog(screen.get(), new ArrayList<>(Arrays.asList("0", "1", "2")),
                new ArrayList<>(Arrays.asList("0", "30")), false, true, 1, 1, "左灶");
        // A fragment transaction's commit is posted to the main looper, so the looper must run
        // before the tag lookup or the dialog would not be found yet.
        shadowOf(getMainLooper()).idle();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("StoveTimerSelectBlackDialog"));

        screen.recreate();
        // Idling again lets the recreated activity finish restoring its fragments, so the null
        // check sees the settled state.
        shadowOf(getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("StoveTimerSelectBlackDialog"));
    }
}
