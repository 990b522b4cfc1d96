/*
 * Shows a paged list of video entries and plays one entry at a time in a single player view that
 * moves between rows. The presenter fills mVideos through loadViews, and playVideo inserts
 * mVideoView into the tapped row's container and registers it with VideoViewManager under "list".
 * mCurPos holds the row that has the player and mLastPos the row that had it before it went idle,
 * with -1 meaning none. Pausing, releasing, resuming and unregistering follow onPause, onStop,
 * onResume and onDestroy.
 */
package com.torsavio.component_explore.ui.exploreitem

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.zalbezo.library_thirdpart.share.view.CommonShareView
import com.tortelin.mylibrary.bean.ShareBean
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.zalbezo.videorecoder.player.MarsVideoPlayView
import com.zalbezo.videorecoder.player.controller.StandardVideoController
import com.zalbezo.videorecoder.player.controller.component.CompleteView
import com.zalbezo.videorecoder.player.controller.component.ErrorView
import com.zalbezo.videorecoder.player.controller.component.GestureView
import com.zalbezo.videorecoder.player.controller.component.VodControlView
import com.torsavio.component_explore.R
import com.torsavio.component_explore.adapter.ExploreVideoRecyclerViewAdapter
import com.torsavio.component_explore.adapter.listener.OnItemChildClickListener
import com.torsavio.component_explore.entry.InfomationItemEntry
import com.torsavio.component_explore.utils.Utils
import com.renlano.huofen.util.NetworkUtils
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

@Route(path = "/explore/videoDetailList")
class ExploreVideoActivity : BizViewExtraActivity<ExploreVideoPresenter>(), ExploreVideoContract.View,
    OnItemChildClickListener {
    /**
     * Same list instance is handed to the adapter, and playVideo and updateItem index it by
     * adapter position.
     */
    private val mVideos = ArrayList<InfomationItemEntry>()
    private lateinit var mLinearLayoutManager: LinearLayoutManager

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    lateinit var mVideoView: MarsVideoPlayView
    private lateinit var mAdapter: ExploreVideoRecyclerViewAdapter
    /**
     * Row that currently holds the player, or -1 when the player is released or detached.
     */
    private var mCurPos = -1
    /**
     * Row that held the player before it went idle, or -1; resumePlayback uses it to restart
     * playback.
     */
    private var mLastPos = -1
    private lateinit var mErrorView: ErrorView
    private lateinit var mCompleteView: CompleteView
    private lateinit var mController: StandardVideoController

    override fun getContentLayoutId(): Int {
        return R.layout.activity_videoexplore
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle()
        // Created before the list is wired so the detach listener and the autoplay in loadViews
        // always find mVideoView initialised.
        initVideoView()
        mRefreshLayout = findViewById(R.id.swipe_refresh)
        mRvList = findViewById(R.id.rv_list)
        mLinearLayoutManager = LinearLayoutManager(this)
        mRvList.layoutManager = mLinearLayoutManager
        val decoration = DividerItemWidthDecoration(this, 1, SizeUtils.dp2px(10f), R.color.transparent)
        mRvList.addItemDecoration(decoration)
        mAdapter = ExploreVideoRecyclerViewAdapter(mVideos)
        mAdapter.setOnItemChildClickListener(this)
        // Pull-to-refresh is off; more entries arrive only by loading further pages, which
        // loadViews or loadFail finish.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.setOnLoadMoreListener { presenter.loadMore() }
        mRvList.adapter = mAdapter

        initListener()
        showInitLoading()
        presenter.requestInfo()
    }

    private fun initListener() {
        mRvList.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {

            override fun onChildViewAttachedToWindow(view: View) {}

            override fun onChildViewDetachedFromWindow(view: View) {
                // Each row has a video_view container, and playVideo puts the player at child
                // index 0, so only that child is checked.
                val videoView = view.findViewById<FrameLayout>(R.id.video_view)
                val child = videoView.getChildAt(0)
                // release the player when its item scrolls out of the list, unless it is full screen
                if (child != null && child === mVideoView && !mVideoView.isFullScreen()) {
                    releaseVideoView()
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    fun initVideoView() {
        mVideoView = MarsVideoPlayView(this)
        // When the player returns to idle, it is taken out of its row and the current row is kept
        // as the last row, so resumePlayback can replay it.
        mVideoView.setOnStateChangeListener(object : VideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                if (playState == VideoView.STATE_IDLE) {
                    Utils.removeViewFormParent(mVideoView)
                    setLastPos(getCurPos())
                    setCurPos(-1)
                }
            }
        })
        // One controller is built once and reused for every row; playVideo only adds each row's
        // prepare view to it.
        mController = StandardVideoController(this)
        mErrorView = ErrorView(this)
        mController.addControlComponent(mErrorView)
        mCompleteView = CompleteView(this)
        mController.addControlComponent(mCompleteView)
        mController.addControlComponent(VodControlView(this))
        mController.addControlComponent(GestureView(this))
        mController.setEnableOrientation(true)
        mVideoView.setVideoController(mController)
    }

    fun getCurPos(): Int {
        return mCurPos
    }

    fun getLastPos(): Int {
        return mLastPos
    }

    override fun loadFail() {
        mRefreshLayout.finishLoadMore()
    }

    override fun loadViews(videos: MutableList<InfomationItemEntry>) {
        mRefreshLayout.finishLoadMore()
        // An empty page is treated as the end of the data and turns off further loading for this
        // screen.
        if (videos.isEmpty()) {
            mRefreshLayout.setEnableLoadMore(false)
            return
        }
        // New rows are added first so the posted autoplay below can find a laid-out view for
        // position 0.
        mAdapter.addData(videos)
        RxPermissions(this).request(Manifest.permission.ACCESS_NETWORK_STATE).subscribe(object : Observer<Boolean> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(granted: Boolean) {
                if (granted) {
                    // Autoplay of item 0 needs the permission and a Wi-Fi connection. It is posted
                    // so the RecyclerView has laid out the new rows first, because playVideo needs
                    // the item view. This runs after each non-empty page while no item holds the player.
                    mRvList.post {
                        if (mCurPos == -1 && NetworkUtils.isWifiConnected(this@ExploreVideoActivity)) {
                            playVideo(0)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    fun getVideoView(): MarsVideoPlayView {
        return mVideoView
    }

    fun getVideos(): ArrayList<InfomationItemEntry> {
        return mVideos
    }

    fun getVideoViewManager(): VideoViewManager {
        return VideoViewManager.instance()
    }

    override fun onClickComment(entry: InfomationItemEntry?) {
        presenter.clickComment(entry)
    }

    override fun onClickFavourite(item: InfomationItemEntry) {
        presenter.clickCollect(item.isFavourite, item.id)
    }

    override fun onClickLike(item: InfomationItemEntry) {
        presenter.clickLike(item.isLike, item.id)
    }

    override fun onClickShare(entry: InfomationItemEntry?) {
        presenter.share(entry)
    }

    override fun onItemChildClick(position: Int) {
        playVideo(position)
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        resumePlayback()
    }

    override fun onStop() {
        super.onStop()
        releaseVideoView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // VideoViewManager is a shared instance, so the "list" entry is removed only while it
        // still points at this screen's player.
        if (getVideoViewManager().get("list") === mVideoView) {
            getVideoViewManager().remove("list")
        }
    }

    private fun pauseVideo() {
        mVideoView.pause()
    }

    private fun releaseVideoView() {
        // After the player is released it leaves full screen if needed, and mCurPos is set to -1
        // so a later playVideo on the same row is not skipped.
        mVideoView.release()
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen()
        }
        mCurPos = -1
    }

    fun pausePlayback() {
        pauseVideo()
    }

    override fun createPresenter(): ExploreVideoPresenter {
        return ExploreVideoPresenter(this)
    }

    fun resumePlayback() {
        // Three cases: nothing has played, so it does nothing. The player was released (for
        // example by onStop), so the last row is played again; if mLastPos is 3 and mCurPos is -1,
        // playVideo(3) runs. Otherwise the paused player resumes in place.
        if (mCurPos == -1 && mLastPos == -1) return
        if (mCurPos == -1) {
            playVideo(mLastPos)
            return
        }
        mVideoView.resume()
    }

    fun setCurPos(curPos: Int) {
        mCurPos = curPos
    }

    fun setLastPos(lastPos: Int) {
        mLastPos = lastPos
    }

    override fun showShareView(entry: InfomationItemEntry?) {
        val shareView = CommonShareView()
        val shareBean = ShareBean()
        // A null entry leaves the text fields, link and cover null.
        shareBean.title = entry?.title
        shareBean.description = entry?.content
        shareBean.url = entry?.shareLink
        shareBean.photo = entry?.videoCover
        shareBean.id = entry?.id.toString()
        shareBean.ctype = "1"
        shareView.commitShow(this, shareBean)
    }

    fun setVideoView(videoView: MarsVideoPlayView) {
        mVideoView = videoView
    }


    fun playVideo(position: Int) {
        // Tapping the row that already plays does nothing; any other playing row is released first
        // so the single player can move.
        if (mCurPos == position) return
        if (mCurPos != -1) {
            releaseVideoView()
        }
        val entry = mVideos[position]
        // The entry is reported to the presenter and the URL is set before the row view is looked
        // up.
        presenter.scanVideo(entry)
        mVideoView.setUrl(entry.file)
        // If the row has no view (not laid out or scrolled away), this returns with the URL set
        // but nothing started and mCurPos unchanged.
        val itemView: View = mLinearLayoutManager.findViewByPosition(position) ?: return
        // The adapter must store its VideoHolder in the row view's tag; any other tag makes this
        // cast throw.
        val holder = itemView.tag as ExploreVideoRecyclerViewAdapter.VideoHolder
        mController.addControlComponent(holder.mPrepareView, true)
        // The player is detached from any earlier parent, because a view can have only one parent,
        // then put at index 0 so the detach listener finds it there.
        Utils.removeViewFormParent(mVideoView)
        holder.mPlayerContainer.addView(mVideoView, 0)
        getVideoViewManager().add(mVideoView, "list")
        mVideoView.start()
        // mCurPos is set only after start, so the early return above leaves the previous state
        // untouched.
        mCurPos = position
    }

    override fun updateItem(item: InfomationItemEntry) {
        var i = 0
        // Scans every entry and keeps the last index whose id equals item.id, then replaces that
        // entry and refreshes only that row.
        mVideos.forEachIndexed { position, it ->
            if (item.id == it.id) {
                i = position
            }
        }
        mVideos[i] = item
        mAdapter.notifyItemChanged(i)
    }
}
