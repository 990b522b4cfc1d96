/*
 * Plays one video whose URL, title and thumbnail URI arrive as Intent extras. Callers build the
 * Intent with getIntent, and initView reads the same three keys back to set up the player view and
 * its thumbnail. A back press is first offered to the video player, and pausing the screen
 * releases all videos. The lifecycle overrides wrap each super call in LaunchManager and
 * PageManger tracing calls, with the begin call before super and the end call after it.
 */
package com.tortelin.zalbezo.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.base.BaseActivity;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class Player extends BaseActivity {

    /**
     * These extra keys are shared by getIntent and initView, so renaming one side alone leaves
     * that value null on the other.
     */
    private static final String VIDEO_URL = "video_url";
    private static final String VIDEO_TITLE = "video_title";
    private static final String VIDEO_IMAGE = "video_image";

    public static Intent getIntent(Context context, String url,String title,String image) {
        Intent intent = new Intent(context, Player.class);
        intent.putExtra(VIDEO_URL, url);
        intent.putExtra(VIDEO_TITLE, title);
        intent.putExtra(VIDEO_IMAGE, image);
        return intent;
    }

    @Override
    public void initView() {
        super.initView();
        String videoUrl = getIntent().getStringExtra(VIDEO_URL);
        String videoTitle = getIntent().getStringExtra(VIDEO_TITLE);
        String videoImage = getIntent().getStringExtra(VIDEO_IMAGE);

        JCVideoPlayerStandard jcVideoPlayerStandard = findViewById(R.id.videoplayer);
        jcVideoPlayerStandard.setUp(videoUrl, 0, videoTitle);
        // Uri.parse throws on a null string, so callers must pass a non-null image.
        jcVideoPlayerStandard.thumbImageView.setImageURI(Uri.parse(videoImage));
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the press itself, and then the activity
        // stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        // Runs after super.onPause, so playback stops and player resources are freed whenever the
        // screen goes to the background.
        JCVideoPlayer.releaseAllVideos();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void onCreate(Bundle bundle) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
