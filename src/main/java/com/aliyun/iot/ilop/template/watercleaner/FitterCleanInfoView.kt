/*
 * Builds a detail card for one filter element by inflating view_fitterclean_info into itself and
 * caching its child views. setData then fills the name, count, function, suggested life and days
 * left. It also drives a CircularProgressView, setting both its progress and its colour from the
 * entity's useProgress. Each of the three constructors repeats the same inflate-then-find
 * sequence, so any change to the setup has to be made in all three.
 */
package com.aliyun.iot.ilop.template.watercleaner

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.watercleaner.entity.FitterElementEntity
import com.aliyun.iot.ilop.template.watercleaner.views.CircularProgressView
import com.tortelin.mylibrary.util.UIUtils

class FitterCleanInfoView : ConstraintLayout {

    val mTvName: AppCompatTextView
    val mTvCount: AppCompatTextView
    val mTvFunction: AppCompatTextView
    val mTvTime: AppCompatTextView
    val mTvLeftTime: AppCompatTextView
    val mTvProgress: AppCompatTextView
    val mViewProgress: CircularProgressView

    constructor(context: Context) : super(context) {

        // The layout must be inflated before the findViewById calls below, or those lookups would
        // not find the children.
        inflate(getContext(), R.layout.view_fitterclean_info, this)
        // Makes the card fill its parent in both width and height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        mTvName = findViewById(R.id.tv_fitterclean_name)
        mTvCount = findViewById(R.id.tv_fitterclean_count)
        mTvFunction = findViewById(R.id.tv_fitterclean_function)
        mTvTime = findViewById(R.id.tv_fitterclean_time)
        mTvLeftTime = findViewById(R.id.tv_left_time)
        mTvProgress = findViewById(R.id.tv_progress)
        mViewProgress = findViewById(R.id.view_progress)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_fitterclean_info, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        mTvName = findViewById(R.id.tv_fitterclean_name)
        mTvCount = findViewById(R.id.tv_fitterclean_count)
        mTvFunction = findViewById(R.id.tv_fitterclean_function)
        mTvTime = findViewById(R.id.tv_fitterclean_time)
        mTvLeftTime = findViewById(R.id.tv_left_time)
        mTvProgress = findViewById(R.id.tv_progress)
        mViewProgress = findViewById(R.id.view_progress)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_fitterclean_info, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        mTvName = findViewById(R.id.tv_fitterclean_name)
        mTvCount = findViewById(R.id.tv_fitterclean_count)
        mTvFunction = findViewById(R.id.tv_fitterclean_function)
        mTvTime = findViewById(R.id.tv_fitterclean_time)
        mTvLeftTime = findViewById(R.id.tv_left_time)
        mTvProgress = findViewById(R.id.tv_progress)
        mViewProgress = findViewById(R.id.view_progress)
    }


    /**
     * Copies one FitterElementEntity into the cached views. Static fields come from the nested
     * fitterElement, and the usage figures come from the entity itself.
     */
    fun setData(data: FitterElementEntity) {

        UIUtils.setText(mTvName, data.fitterElement.elmentname)
        UIUtils.setText(mTvCount, data.fitterElement.count)
        UIUtils.setText(mTvFunction, data.fitterElement.function)
        // Wraps life in a Chinese sentence meaning the suggested usage period is that value.
        UIUtils.setText(mTvTime, "建议使用周期为${data.fitterElement.life}")

        // leftTime is put into a sentence saying the filter can be used for about that many days
        // more.
        UIUtils.setText(mTvLeftTime, "剩余滤芯大约可用${data.leftTime}天")
        UIUtils.setText(mTvProgress, "${data.useProgress}%")
        val progress = data.useProgress
        // A progress of 0 draws a full ring while the text still reads 0%. For example,
        // useProgress 0 gives "0%" and ring progress 100, while 40 gives "40%" and 40.
        mViewProgress.setProgress(if (progress == 0) 100 else progress)


        // The range bounds overlap, and a when statement takes its first matching branch. So 75
        // gets hxr_color_fcb37, 10 gets hxr_color_ff9a2d, and only 0..9 reach hxr_color_ff1616. A
        // value outside 0..100 matches no branch and leaves the ring's previous colour in place.
        when (data.useProgress) {
            //75-100
            in 75..100 -> {
                mViewProgress.setProgColor(R.color.hxr_color_fcb37)
            }
            //10-75
            in 10..75 -> {
                mViewProgress.setProgColor(R.color.hxr_color_ff9a2d)
            }
            //0-10
            in 0..10 -> {
                mViewProgress.setProgColor(R.color.hxr_color_ff1616)
            }
        }
    }


}
