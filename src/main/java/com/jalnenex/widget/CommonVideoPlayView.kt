/*
 * Compound layout with a thumbnail that offers two ways to play video. playVideo and playWithAnim
 * check connectivity, ask for confirmation on mobile data, then pass the URL to FullScreenActivity
 * through an Intent. setupPlayer instead builds a VideoView inside this layout with a
 * StandardVideoController and its UI components, then starts it in full screen. finishPlay hides
 * the layout and tears down that in-place player, so it must be called only after setupPlayer has
 * assigned mVideoView.
 */
package com.jalnenex.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jalnenex.activity.FullScreenActivity
import com.jalnenex.util.Utils
import com.zalbezo.videorecoder.R
import com.renlano.huofen.util.NetworkUtils
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.L
import xyz.doikki.videoplayer.util.PlayerUtils

class CommonVideoPlayView : ConstraintLayout {

    /**
     * Assigned only in setupPlayer; because it is lateinit, reading it before then throws instead
     * of giving null.
     */
    private lateinit var mVideoView: VideoView
    private lateinit var mController: StandardVideoController
    private var mErrorView: ErrorView? = null
    private var mCompleteView: CompleteView? = null
    private var mTitleView: TitleView? = null
    /**
     * Created in every constructor and added to the controller in setupPlayer.
     */
    private var prepareView: PrepareView

    /**
     * The iv_thumb image from the inflated layout, filled by initPrepare.
     */
    private var mThumb: ImageView

    /**
     * When the play state equals 3, reads getVideoSize() and logs index 0 as the width and index 1
     * as the height.
     */
    private val mOnStateChangeListener: BaseVideoView.OnStateChangeListener =
        object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {

                if (playState == 3) { //播放中，获取视频宽高
                    val videoSize = mVideoView.getVideoSize()
                    L.d("视频宽：" + videoSize[0])
                    L.d("视频高：" + videoSize[1])
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {
            }
        }


    /**
     * All three constructors do the same setup. The layout is inflated into this view first,
     * because findViewById can only find iv_thumb after that.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_common_video_play, this)
        prepareView = PrepareView(context)
        mThumb = this.findViewById(R.id.iv_thumb)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_common_video_play, this)
        prepareView = PrepareView(context)
        mThumb = this.findViewById(R.id.iv_thumb)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_common_video_play, this)
        prepareView = PrepareView(context)
        mThumb = this.findViewById(R.id.iv_thumb)
    }


    /**
     * Needs mVideoView to be set by setupPlayer; after releasing, it leaves full screen if the
     * player is still in it.
     */
    private fun releaseVideoView() {
        mVideoView?.let {
            it.release()
            if (it.isFullScreen) {
                it.stopFullScreen()
            }
        }
    }

    fun onResume() {


    }

    fun onPause() {

    }

    fun onDestroy() {

    }


    /**
     * Playback runs in FullScreenActivity, which reads the address from the "url" extra; this view
     * only starts that activity with its own context.
     */
    private fun startPlay(url: String) {
        val toit = Intent(context, FullScreenActivity::class.java)
        toit.putExtra("url", url)
        context.startActivity(toit)
    }


    /**
     * Creates a new VideoView and controller on each call, with a fixed video address rather than
     * one passed in. The controller is set and the view added before start, so playback begins
     * with its UI attached.
     */
    fun setupPlayer() {

        val videoView = VideoView(context)
        this.mVideoView = videoView;

        //全屏
        videoView.startFullScreen()

        videoView.setUrl("https://cdn.example/uploads/2021/11/224219050106945920.mp4")
        mController = StandardVideoController(context);

        mController.addControlComponent(CompleteView(context));
        mController.addControlComponent(ErrorView(context));
        mController.addControlComponent(prepareView);

        val titleView = TitleView(context);
        // The title bar's back button ends playback through finishPlay.
        val back = titleView.findViewById<View>(R.id.back);
        back.setOnClickListener {
            finishPlay()
        };
        titleView.setTitle(context.resources.getString(R.string.str_fullscreen_directly));
        mController.addControlComponent(titleView);

        val vodControlView = VodControlView(context);
        //隐藏全屏按钮
        vodControlView.findViewById<View>(R.id.fullscreen).visibility = View.GONE
        //总时长右边距
        val rLayoutParams = vodControlView.findViewById<View>(R.id.total_time).layoutParams
        (rLayoutParams as LinearLayout.LayoutParams).rightMargin =
            PlayerUtils.dp2px(context, 16f);
        mController.addControlComponent(vodControlView);

        mController.addControlComponent(GestureView(context));
        videoView.setVideoController(mController)
        addView(videoView)
        videoView.start()
    }


    /**
     * Hides this layout, releases the player, then detaches mVideoView from its parent.
     */
    fun finishPlay() {
        visibility = View.GONE
        releaseVideoView()
        Utils.removeViewFormParent(mVideoView)
    }

    /**
     * Loads preImg into the thumbnail through ImageUtils.
     */
    fun initPrepare(preImg: String) {
        ImageUtils.showImageWithMiddDefault(context, mThumb, preImg);
    }

    /**
     * With no connection, shows a toast and does not play. On mobile data, a dialog appears: the
     * left button only dismisses it, and the right one shows this view and launches playback. On
     * other connections, playback starts at once.
     */
    fun playVideo(url: String) {
        if (NetworkUtils.isConnected(context)) {
            if (NetworkUtils.isMobileData(context)) {
                HxrDialog.builder(context).setTitle("当前非WiFi状态请注意流量消耗")
                    .setLeftClick { dialog, which -> dialog.dismiss() }
                    .setRightClick { dialog, which ->
                        dialog.dismiss()
                        visibility = View.VISIBLE
                        startPlay(url)
                    }.show()
            } else {
                visibility = View.VISIBLE
                startPlay(url)
            }
        } else {
            ToastHelper.toast("请先打开网络")

        }
    }

    /**
     * Uses the same checks as playVideo but never changes visibility. The confirm button gets its
     * own text and the primary colour.
     */
    fun playWithAnim(
        animViewWidth: Int,
        animViewHeight: Int,
        url: String
    ) {

        if (NetworkUtils.isConnected(context)) {
            if (NetworkUtils.isMobileData(context)) {
                HxrDialog.builder(context).setTitle("当前非WiFi状态请注意流量消耗")
                    .setLeftClick { dialog, which -> dialog.dismiss() }
                    .setRightColorRes(resources.getColor(R.color.hxr_color_primary))
                    .setRightText("查看").setRightClick { dialog, which ->
                        dialog.dismiss()
                        startPlay(url)
                    }.show()

            } else {
                startPlay(url)
            }
        } else {
            ToastHelper.toast("请先打开网络")

        }
    }


}
