package com.tortelin.mylibrary.util;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shared dialog with a "don't ask again" check line. */
@RunWith(RobolectricTestRunner.class)
public class HxrDialogTest {

    /** A check line that starts checked shows as checked, and the first tap unchecks it. */
    @Test
    public void theCheckLineShowsTheStateItStartsWith() {
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HxrDialog dialog = HxrDialog.builder(screen)
                .setTitle("提示")
                .setCheckHintContent("下次不再提示")
                .setCheck(true)
                .setCheckHintClick(status -> {
                })
                .setRightClick((d, which) -> d.dismiss())
                .show();

        assertTrue(HxrDialog.getCheckHintView(dialog).isSelected());
        HxrDialog.getCheckHintView(dialog).performClick();
        assertFalse(HxrDialog.getCheckHintView(dialog).isSelected());
    }
}
