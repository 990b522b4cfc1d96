/*
 * Builds a VideoView in code as the whole content from the VideoBean extra, gives its standard
 * controller the video's title, and starts playback at once. A missing extra or an empty url
 * closes the activity before any player exists, so each lifecycle method allows a null player.
 * Pause, resume and release follow the activity's own lifecycle, and back goes to the player
 * first.
 */
package com.jalnenex.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.bean.VideoBean
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.VideoView

/**
 * Plays a video (VideoBean in the "video" extra) with the standard controller and its title;
 * route /jalnenex/common, opened from the after-sales and explore video lists.
 */
@Route(path = "/jalnenex/common")
class CommonVideoPlayActivity : AppCompatActivity() {

    private var mVideoView: VideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video = intent.getSerializableExtra("video") as? VideoBean
        val url = video?.url
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val videoView = VideoView(this)
        mVideoView = videoView
        setContentView(videoView)
        val controller = StandardVideoController(this)
        // video cannot be null here, since a null video gives a null url and returns above; a
        // missing title shows as an empty string.
        controller.addDefaultControlComponent(video.title ?: "", false)
        videoView.setVideoController(controller)
        videoView.setUrl(url)
        videoView.start()
    }

    override fun onPause() {
        super.onPause()
        mVideoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mVideoView?.release()
    }

    override fun onBackPressed() {
        val videoView = mVideoView
        // The player gets the back press first; the activity closes only when the player does not
        // take it, or when there is no player.
        if (videoView == null || !videoView.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
