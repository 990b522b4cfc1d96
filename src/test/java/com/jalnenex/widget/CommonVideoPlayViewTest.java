/*
 * Registers a clip with Robolectric's ShadowMediaPlayer so the player knows its data source. It
 * then makes a CommonVideoPlayView the activity's content, calls setupPlayer and runs the main
 * looper. Finally it finds the VideoView inside the view and a StandardVideoController anywhere in
 * the window, and checks that the player is full screen and in a state other than idle or error.
 */
package com.jalnenex.widget;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.ilop.template.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recipe pages' video view: setting up its full-screen player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonVideoPlayViewTest {

    @Test
    public void setupPlayerShowsThePlayerWithItsControlsAndStartsIt() {
        // the phone's media player knows the clip
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/uploads/2021/11/224219050106945920.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonVideoPlayView view = new CommonVideoPlayView(activity);
        activity.setContentView(view);
        view.setupPlayer();
        // Running the main looper carries out what setupPlayer posted, so the play state below is
        // read after the player has started on the clip.
        shadowOf(getMainLooper()).idle();

        VideoView player = Views.find(view, VideoView.class);
        assertNotNull("the player is in the view", player);
        assertTrue(player.isFullScreen());
        // The controller is searched for across the whole window's decor view, not only inside the
        // player view.
        assertNotNull("its controls are on screen", Views.find(activity.getWindow().getDecorView(), StandardVideoController.class));
        int state = player.getCurrentPlayState();
        assertTrue("the clip is being played, state " + state, state != VideoView.STATE_IDLE && state != VideoView.STATE_ERROR);
    }
}
