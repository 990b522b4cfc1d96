package com.tortelin.mylibrary.util;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;

/** A screen that starts another for its result, through the headless fragment. */
@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {

    /** The screen is stopped while the other one is open and comes back: its callbacks are not left in the static store. */
    @Test
    public void theCallbacksSavedAtStopAreReleasedWhenTheScreenComesBack() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        ActivityResultUtils.startForResult(screen.get(), new Intent(Intent.ACTION_VIEW), (resultCode, data) -> {
        });
        int key = ActivityResultUtils.getInnerFragment(screen.get()).hashCode();

        screen.pause().stop().saveInstanceState(new Bundle());
        screen.restart().resume();

        assertFalse(ActivityResultUtils.CallbackRepository.repository.containsKey(key));
    }
}
