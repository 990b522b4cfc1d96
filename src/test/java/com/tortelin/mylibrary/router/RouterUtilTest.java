/*
 * Exercises RouterUtil and the ARouter routes as screens call them. An ARouter path opens the
 * video player. An http or https link opens BizWebViewActivity with the whole address in the "url"
 * extra. A fragment link yields a Fragment whose string arguments are the link's query parameters.
 * An unknown huofen page shows a toast, and other schemes start nothing. Started intents are read
 * from the host activity's shadow, or from the application's when no host is given.
 */
package com.tortelin.mylibrary.router;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jalnenex.activity.CommonVideoPlayActivity;
import com.tortelin.mylibrary.bean.VideoBean;
import com.tortelin.mylibrary.web.BizWebViewActivity;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.torsavio.component_explore.ui.exploreitem.ExploreItemFragment;

import com.tortelin.zalbezo.testing.Routes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The router: links to routes, web pages and fragments, as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class RouterUtilTest {

    @org.junit.Before
    public void setUp() {
        Routes.startForThisTest();
    }

    private static Intent nextStarted(Activity from) {
        Application app = RuntimeEnvironment.getApplication();
        // A lambda can capture only effectively final locals, so the intent taken inside the poll
        // is passed out through a one-element array. If nothing starts in time, holder[0] stays
        // null and the caller fails on getComponent.
        Intent[] holder = new Intent[1];
        Idle.until(() -> (holder[0] = from != null ? shadowOf(from).getNextStartedActivity()
                : shadowOf(app).getNextStartedActivity()) != null);
        return holder[0];
    }

    @Test
    public void theVideoRouteOpensThePlayerOnTheGivenVideo() {
        // as the after-sales and explore lists open it
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", new VideoBean("Cleaning the hood", "", "https://media.example/v.mp4", 0, -1, 1));
        // navigation() is called without a context, so ARouter starts from the application and the
        // intent is read from the application's queue.
        ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation();
        Intent intent = nextStarted(null);
        assertEquals(CommonVideoPlayActivity.class.getName(), intent.getComponent().getClassName());

        // the phone's media player knows the clip
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/v.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The media info registered above gives Robolectric's player shadow a 60000 ms clip for
        // this URL, so the player launched here can open it.
        CommonVideoPlayActivity player = Screen.launch(CommonVideoPlayActivity.class, intent);
        // The VideoView is taken as the first child of the content frame, so this relies on the
        // player putting the VideoView there.
        VideoView view = (VideoView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertFalse(player.isFinishing());
        int state = view.getCurrentPlayState();
        // Any state other than idle or error counts as playing, so preparing, prepared or playing
        // all pass.
        assertTrue("the clip is being played, state " + state, state != VideoView.STATE_IDLE && state != VideoView.STATE_ERROR);

        // a list entry without a video source closes at once
        Activity empty = Screen.launch(CommonVideoPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonVideoPlayActivity.class));
        // Launched with no extras at all, the player must finish at once.
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aWebLinkOpensTheWebContainerOnTheWholeAddress() {
        // A plain activity that has been set up serves as the context to start from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtil.excuter("https://h5.example/activity/index.html?id=5", host);
        Intent intent = nextStarted(host);
        assertEquals(BizWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The whole address, query included, must reach the container unchanged.
        assertEquals("https://h5.example/activity/index.html?id=5", intent.getStringExtra("url"));

        // without a screen to start from, the application starts it in a new task
        RouterUtil.excuter("http://h5.example/help");
        Intent fromApp = nextStarted(null);
        assertEquals("http://h5.example/help", fromApp.getStringExtra("url"));
        // Starting an activity from a non-activity context needs the NEW_TASK flag, so the test
        // checks that bit.
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aFragmentRouteGivesTheFragmentWithTheLinksQueryAsArguments() {
        // The query type=3&title=news becomes the string arguments "3" and "news"; the values are
        // not turned into numbers.
        Fragment fragment = RouterUtil.getFragmentByRoute("huofen://explore/fragment/information?type=3&title=news");
        assertEquals(ExploreItemFragment.class, fragment.getClass());
        assertEquals("3", fragment.getArguments().getString("type"));
        assertEquals("news", fragment.getArguments().getString("title"));

        // A route with no registered fragment gives null rather than an exception.
        assertNull(RouterUtil.getFragmentByRoute("huofen://nowhere/fragment"));
    }

    @Test
    public void anUnknownRouteFromAScreenSaysItIsUnderConstructionAndOtherSchemesAreIgnored() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtil.excuter("huofen://nowhere/page", host);
        assertTrue(Idle.until(() -> "建设中...".equals(toastText())));
        // An unknown page route starts nothing from the host after showing the toast.
        assertNull(shadowOf(host).getNextStartedActivity());

        RouterUtil.excuter("ftp://files.example/a", host);
        RouterUtil.excuter("no-scheme-at-all", host);
        // Lets any posted work run before the checks, so a start that comes late would still be
        // caught.
        Idle.settle();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Returns null until a toast exists; a toast built from a custom view has no plain text, so
     * its toast_text view is read instead.
     */
    private static String toastText() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        android.view.View view = ShadowToast.getLatestToast().getView();
        android.widget.TextView label = view == null ? null : view.findViewById(com.tortelin.mylibrary.R.id.toast_text);
        return label == null ? null : label.getText().toString();
    }
}
