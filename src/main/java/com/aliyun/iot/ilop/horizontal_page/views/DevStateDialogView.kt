/*
 * Fills a device-status dialog panel from integer codes, with overridable hooks for its taps. Each
 * constructor inflates the same layout, finds the text views, sends "more" taps to moreClick and
 * gives the device-state text a click handler that does nothing. setDevState and setOilState each
 * turn one code into text, a color and, for oil, an extra hint. The other setters write given
 * strings straight into the title, "more" and soup fields.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

// 设备状态
open class DevStateDialogView : ConstraintLayout {

    private var mTvDevState: TextView? = null
    private var mTvJiTang: TextView? = null
    private var mTvMore: TextView? = null
    private var mTvOilState: TextView? = null
    /**
     * Second oil hint line; only setOilState changes its visibility, showing it just for the full
     * state.
     */
    private var mTvOilStateHint2: TextView? = null
    private var mTvTitle: TextView? = null

    /**
     * Inflates and binds views; the three constructors differ only in the order of the two lines
     * for the soup and "more" views, which does not change the result.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.view_template_dialog_dev_state, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvDevState = findViewById(R.id.tv_dev_state)
        mTvOilState = findViewById(R.id.tv_oil_state)
        mTvOilStateHint2 = findViewById(R.id.tv_oil_state_hint2)
        mTvMore = findViewById(R.id.tv_more)
        mTvJiTang = findViewById(R.id.tv_jitang)
        // OnMultiClickListener is the library's click wrapper; the tap ends in the overridable
        // moreClick.
        mTvMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                moreClick()
            }
        })
        // The non-null assertion makes construction throw a NullPointerException if the layout
        // lacks tv_dev_state.
        mTvDevState!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // 点击暂无操作
            }
        })
    }


    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_template_dialog_dev_state, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvDevState = findViewById(R.id.tv_dev_state)
        mTvOilState = findViewById(R.id.tv_oil_state)
        mTvOilStateHint2 = findViewById(R.id.tv_oil_state_hint2)
        mTvMore = findViewById(R.id.tv_more)
        mTvMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                moreClick()
            }
        })
        mTvJiTang = findViewById(R.id.tv_jitang)
        mTvDevState!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // 点击暂无操作
            }
        })
    }


    /**
     * Same setup again, for callers passing a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.view_template_dialog_dev_state, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvDevState = findViewById(R.id.tv_dev_state)
        mTvOilState = findViewById(R.id.tv_oil_state)
        mTvOilStateHint2 = findViewById(R.id.tv_oil_state_hint2)
        mTvMore = findViewById(R.id.tv_more)
        mTvMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                moreClick()
            }
        })
        mTvJiTang = findViewById(R.id.tv_jitang)
        mTvDevState!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // 点击暂无操作
            }
        })
    }

    /**
     * Empty hook for subclasses, reached from the "more" text's click handler.
     */
    open fun moreClick() {
    }

    /**
     * Empty hook; nothing in this file calls it.
     */
    open fun itemClick(position: Int) {
    }

    /**
     * Three cases: -2 shows "--", 0 shows the normal text, and every other value, for example 1 or
     * -1, shows the alarm text in color_E64340.
     */
    fun setDevState(state: Int) {
        when (state) {
            -2 -> {
                mTvDevState?.text = "--"
                mTvDevState?.setTextColor(resources.getColor(R.color.color_01C44D))
            }
            0 -> {
                mTvDevState?.text = "设备一切正常"
                mTvDevState?.setTextColor(resources.getColor(R.color.color_01C44D))
            }
            else -> {
                // Any state that is neither -2 nor 0 lands here.
                mTvDevState?.text = "设备有异常告警"
                mTvDevState?.setTextColor(resources.getColor(R.color.color_E64340))
            }
        }
    }

    fun setJiTang(jitang: String?) {
        mTvJiTang?.text = jitang
    }

    /**
     * -2 shows "--" and 0 shows "未满", both in color_01C44D with the hint hidden; any other value,
     * for example 1, shows "已满" in color_F59A41 and shows the hint.
     */
    fun setOilState(state: Int) {
        when (state) {
            -2 -> {
                mTvOilState?.text = "--"
                mTvOilState?.setTextColor(resources.getColor(R.color.color_01C44D))
                mTvOilStateHint2?.visibility = View.GONE
            }
            0 -> {
                mTvOilState?.text = "未满"
                mTvOilState?.setTextColor(resources.getColor(R.color.color_01C44D))
                mTvOilStateHint2?.visibility = View.GONE
            }
            else -> {
                mTvOilState?.text = "已满"
                mTvOilState?.setTextColor(resources.getColor(R.color.color_F59A41))
                mTvOilStateHint2?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Text goes through UIUtils.setText, the same helper showTitle uses.
     */
    fun showMoreText(more: String) {
        UIUtils.setText(mTvMore, more)
    }

    fun showTitle(title: String) {
        UIUtils.setText(mTvTitle, title)
    }


}
