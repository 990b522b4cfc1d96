/*
 * Plays the url extra in a VideoView built in code, switched to full-screen before playback
 * starts, with a standard controller that shows no title. With no url it closes at once, before
 * any player exists, so each lifecycle call allows a null player. Back goes to the player first.
 */
package com.jalnenex.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.VideoView

/**
 * Plays the video of the "url" extra across the whole screen; back leaves it.
 */
class FullScreenActivity : AppCompatActivity() {

    private var mVideoView: VideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val videoView = VideoView(this)
        mVideoView = videoView
        setContentView(videoView)
        val controller = StandardVideoController(this)
        controller.addDefaultControlComponent("", false)
        videoView.setVideoController(controller)
        videoView.setUrl(url)
        // Full-screen mode is entered before start(), so playback opens already in it.
        videoView.startFullScreen()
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
        if (videoView == null || !videoView.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
