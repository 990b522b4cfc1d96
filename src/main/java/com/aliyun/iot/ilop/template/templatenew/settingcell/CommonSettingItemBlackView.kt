/*
 * Settings row with a label, a value, a dot indicator and a divider, inflated from one layout. All
 * three constructors run the same inflation, view lookup and click setup. Callers fill the row
 * through setTitle, setContent, setLineShow and setNeedOTA. Taps on the row go through
 * OnMultiClickListener to the listener passed to setListener.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.libra.Color

class CommonSettingItemBlackView : ConstraintLayout {
    constructor(context: Context)  : super(context) {
        inflate(getContext(), R.layout.base_view_common_line_black,this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mArrow = findViewById(R.id.iv_arrow)
        mIvPoint = findViewById(R.id.iv_point)
        mLineView = findViewById(R.id.line_view)

        // A click before setListener has been called is ignored, since mListener is lateinit.
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (::mListener.isInitialized) mListener.onclick()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.base_view_common_line_black,this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mArrow = findViewById(R.id.iv_arrow)
        mIvPoint = findViewById(R.id.iv_point)
        mLineView = findViewById(R.id.line_view)

        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (::mListener.isInitialized) mListener.onclick()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.base_view_common_line_black,this)
        mLabelView = findViewById(R.id.tv_label)
        mValueView = findViewById(R.id.tv_value)
        mArrow = findViewById(R.id.iv_arrow)
        mIvPoint = findViewById(R.id.iv_point)
        mLineView = findViewById(R.id.line_view)

        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (::mListener.isInitialized) mListener.onclick()
            }
        })
    }

    /**
     * These null initializers run before any constructor body, so the views found in the
     * constructors are not reset to null.
     */
    private var mLabelView: TextView? = null
    private var mValueView: TextView? = null
    private var mArrow: ImageView? = null
    private var mIvPoint: ImageView? = null
    private var mLineView: View? = null
    /**
     * Set only through setListener; the click handlers check isInitialized before they call
     * onclick().
     */
    lateinit var mListener: onClickListener

    fun setTitle(title: String) {
        // The value comes from UIUtils.setText, and a missing label view is passed through to it
        // unchanged.
        UIUtils.setText(mLabelView, title)
    }

    fun setContent(content: String) {
        UIUtils.setText(mValueView, content)
    }

    /**
     * GONE takes the divider out of the layout, so the row gets shorter; it does not just hide it.
     */
    fun setLineShow(show: Boolean){
        if (show){
            mLineView?.visibility = View.VISIBLE
        }else{
            mLineView?.visibility = View.GONE
        }
    }

    fun setListener(listener: onClickListener){
        mListener = listener
    }

    /**
     * This overwrites the value text and color set by setContent. true shows the dot with the
     * update-available text, and false hides the dot with the up-to-date text in the other color.
     */
    fun setNeedOTA(need: Boolean){
        if (need) {
            mIvPoint?.visibility = View.VISIBLE
            mValueView?.text = "有新版本"
            mValueView?.setTextColor(Color.parseColor("#FF4397FD"))
        }else{
            mIvPoint?.visibility = View.GONE
            mValueView?.text = "已是最新版本"
            mValueView?.setTextColor(Color.parseColor("#FFA5A5A5"))
        }
    }
}
