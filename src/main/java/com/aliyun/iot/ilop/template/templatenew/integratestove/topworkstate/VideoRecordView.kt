/*
 * Wraps one RecordingCapsuleView and maps each show call onto it. showExpandView, showCollapseView
 * and showRecordingView go through switchToState, while showExpandedView and showCollapsedView go
 * through updateToState. Collapse maps to the CIRCLE state, and RECORDING is reached only through
 * switchToState.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.aliyun.iot.ilop.R

/**
 * 录制胶囊视图，切换展开、收起、录制状态
 */
class VideoRecordView : RelativeLayout {
    /**
     * Set once in initView after inflate; every other method assumes it is bound.
     */
    private lateinit var mRecordingCapsuleView : RecordingCapsuleView
    constructor(context: Context) :  super(context) {
        inflate(getContext(), R.layout.view_video_record, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_video_record, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_video_record, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_video_record, this)
        initView()
    }


    private fun initView(){
         mRecordingCapsuleView = findViewById(R.id.record_view)
    }
    /**
     * The listener goes on the inner capsule, not on this layout, so taps outside the capsule are
     * not delivered to it.
     */
    fun setListener(listener: View.OnClickListener){
        mRecordingCapsuleView.setOnClickListener(listener)
    }
    fun showCollapseView(){
        mRecordingCapsuleView.switchToState(RecordingCapsuleView.State.CIRCLE)
    }
    /**
     * Targets the same CIRCLE state as showCollapseView, but through updateToState.
     */
    fun showCollapsedView(){
        mRecordingCapsuleView.updateToState(RecordingCapsuleView.State.CIRCLE)
    }
    fun showExpandView(){
        mRecordingCapsuleView.switchToState(RecordingCapsuleView.State.EXPANDED)

    }
    fun showExpandedView(){
        mRecordingCapsuleView.updateToState(RecordingCapsuleView.State.EXPANDED)
    }
    fun showRecordingView(){
        mRecordingCapsuleView.switchToState(RecordingCapsuleView.State.RECORDING)
    }
}
