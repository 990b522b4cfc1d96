/*
 * Shows the top status card for a single stove burner, with a video-record capsule. Each
 * constructor inflates the layout, binds the child views and their click handlers in initView,
 * then calls the subclass's showControlView. showCellWorkState keeps exactly one of the waiting,
 * working and offline panels visible. showCenterState and showWorkAnimation forward data to the
 * center state view, and the video methods give both record views the same visibility and state.
 * Clicks reach subclasses only through the open hooks clickVideo, gotoIntroduce and gotoOffLine,
 * which do nothing here.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.views.StoveWorkCenterBlackView2
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 头部单灶工作状态
 * 带视频录制动画
 */
abstract class SingleWorkStateWithVideoBlackView : FrameLayout {
    /**
     * These lateinit views are bound in initView; reading any of them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mIvDevice: AppCompatImageView
    private lateinit var mWaitingLayout: ConstraintLayout
    private lateinit var mWorkingLayout: ConstraintLayout
    private lateinit var mOfflineLayout: ConstraintLayout
    private lateinit var mShowStateView: StoveWorkCenterBlackView2
    private lateinit var mTvIntroduce: AppCompatTextView
    private lateinit var mTvOffline: AppCompatTextView
    /**
     * The layout holds two record views, and every method here sends both the same call.
     */
    private lateinit var mVideoRecordView: VideoRecordView
    private lateinit var mVideoRecordView2: VideoRecordView
    /**
     * All four constructors keep the same order: inflate comes before initView so findViewById can
     * find the children, and showControlView comes last so overrides see bound views.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_new_singleboxworkstate_with_video_black, this)
        initView()
        showControlView()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_new_singleboxworkstate_with_video_black, this)
        initView()
        showControlView()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_template_new_singleboxworkstate_with_video_black, this)
        initView()
        showControlView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_template_new_singleboxworkstate_with_video_black, this)
        initView()
        showControlView()
    }
    /**
     * This runs from the base constructor, before the subclass's own property initializers, so
     * overrides must not rely on those fields being set.
     */
    abstract fun showControlView()
    private fun initView(){
        mIvDevice =findViewById(R.id.iv_wait)
        mWorkingLayout =findViewById(R.id.layout_work)
        mWaitingLayout =findViewById(R.id.layout_waiting)
        mOfflineLayout =findViewById(R.id.layout_offline)
        mShowStateView =findViewById(R.id.view_show_state)
        mTvIntroduce =findViewById(R.id.tv_introduce)
        mTvOffline =findViewById(R.id.tv_error_info)
        mVideoRecordView = findViewById(R.id.video_record_view)
        mVideoRecordView2 = findViewById(R.id.video_record_view2)

        // Both capsules share the clickVideo hook; VideoRecordView.setListener attaches the
        // listener to its inner capsule.
        mVideoRecordView.setListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickVideo()
            }
        })

        mVideoRecordView2.setListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickVideo()
            }
        })

        mTvIntroduce.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                gotoIntroduce()
            }
        })

        mTvOffline.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                gotoOffLine()
            }
        })
    }
    /**
     * 点击视频
     */
    open fun clickVideo() {

    }

    /**
     * 查看使用帮助
     */
    open fun gotoIntroduce() {

    }

    /**
     * Tapping the offline error text lands here; it does nothing unless overridden.
     */
    open fun gotoOffLine(){

    }
    /**
     * Each of the three show helpers sets one panel VISIBLE and the other two GONE, so the hidden
     * panels take no layout space.
     */
    private fun showHasWork() {
        mWaitingLayout.visibility = View.GONE
        mOfflineLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.VISIBLE
    }

    private fun showNotWork() {
        mWaitingLayout.visibility = View.VISIBLE
        mOfflineLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.GONE
    }

    private fun showOffLine() {
        mOfflineLayout.visibility = View.VISIBLE
        mWaitingLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.GONE
    }

    /**
     * Offline wins over the other flags. When online, waiting counts the same as working: (true,
     * false, true) shows the working panel, and only (true, false, false) shows the waiting panel.
     */
    fun showCellWorkState(isOnline: Boolean, isWorking: Boolean, isWaiting: Boolean) {
        if (isOnline) {
            if(isWaiting || isWorking){
                showHasWork()
            }else{
                showNotWork()
            }
        } else {
            showOffLine()
        }
    }

    /**
     * 显示中心选中的状态
     */
    fun showCenterState(
        topText: String, centerText: String,
        thirdText: String,
        fourText: String,
        bottomText: String,
        hideStateText: String,
        prop: MultiStageStateProp?,
        modeName: String,
        temp: String,
        time: String
    ) {
        // The first argument is always false here, and the nullable prop is handed on unchanged.
        mShowStateView.showData(
            false,
            topText,
            centerText,
            thirdText,
            fourText,
            bottomText,
            hideStateText,
            prop,
            modeName, temp, time
        )
        // The center view is marked selected every time new data is shown.
        mShowStateView.showSelected()
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so hidden capsules free their space.
     */
    fun showVideoNeedShow(assume: Boolean) {
        if (assume) {
            mVideoRecordView.visibility = View.VISIBLE
            mVideoRecordView2.visibility = View.VISIBLE
        } else {
            mVideoRecordView.visibility = View.GONE
            mVideoRecordView2.visibility = View.GONE
        }
    }

    /**
     * Any value outside 1..4, such as 0 or a negative number, falls through to the recording view.
     */
    fun showVideoState(state: Int) {
        // 1/2: 动画切换展开/收起，3/4: 直接更新为展开/收起，其余为录制中
        when (state) {
            1 -> {
                mVideoRecordView.showExpandView()
                mVideoRecordView2.showExpandView()
            }
            2 -> {
                mVideoRecordView.showCollapseView()
                mVideoRecordView2.showCollapseView()
            }
            3 -> {
                mVideoRecordView.showExpandedView()
                mVideoRecordView2.showExpandedView()
            }
            4 -> {
                mVideoRecordView.showCollapsedView()
                mVideoRecordView2.showCollapsedView()
            }
            else -> {
                mVideoRecordView.showRecordingView()
                mVideoRecordView2.showRecordingView()
            }
        }
    }

    /**
     * The flags pass straight through, and the colour index is not checked here.
     */
    fun showWorkAnimation(hasHeadRun : Boolean, remainderColorIndex : Int, isRun : Boolean) {
        mShowStateView.showRunAnimation(hasHeadRun,remainderColorIndex,isRun)
    }
}
