/*
 * Opens the picture viewer through its companion's enterBigPicShow from a bare host activity,
 * captures the intent it starts, and launches the viewer with that intent. With three pictures and
 * index 1, the pager starts on the second item, and the counter reads the 1-based position over
 * the count. With an empty list, the viewer finishes at once.
 */
package com.tortelin.mylibrary.page;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.page.adapter.BigpicEntity;
import com.tortelin.zalbezo.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen picture viewer, opened as the instruction and equipment pages open it. */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

    /**
     * The viewer does not start here. The intent it would start is taken from the host's record
     * and returned for Screen.launch.
     */
    private static Intent enter(ArrayList<BigpicEntity> pictures, int index) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBigPicActivity.Companion.enterBigPicShow(host, pictures, index);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theViewerOpensOnTheTappedPictureAndCountsAsItPages() {
        ArrayList<BigpicEntity> pictures = new ArrayList<>(Arrays.asList(
                new BigpicEntity("front", "https://img.example/1.png", ""),
                new BigpicEntity("side", "https://img.example/2.png", ""),
                new BigpicEntity("back", "https://img.example/3.png", "")));
        CommonBigPicActivity viewer = Screen.launch(CommonBigPicActivity.class, enter(pictures, 1));
        ViewPager pager = viewer.findViewById(R.id.vp_photo);
        TextView count = viewer.findViewById(R.id.tv_num);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter shows the 1-based position: item 1 of 3 reads 2/3.
        assertEquals("2/3", count.getText().toString());

        pager.setCurrentItem(2);
        // A page change made in code also updates the counter, moving from item 2 to 3/3.
        assertEquals("3/3", count.getText().toString());
    }

    @Test
    public void withNoPicturesTheViewerCloses() {
        CommonBigPicActivity viewer = Screen.launch(CommonBigPicActivity.class, enter(new ArrayList<>(), 0));
        // An empty list with index 0 leaves nothing to show, so the screen finishes during launch.
        assertTrue(viewer.isFinishing());
    }
}
