/*
 * A reusable ConstraintLayout that inflates the device-state dialog template and fills in its
 * title, device-state, storage-state, remaining-amount and "more" text views. Each constructor
 * inflates the same layout and caches the child views in nullable fields, so the setters only
 * affect views the layout actually contains. Subclasses react to the "more" label through the open
 * moreClick hook, which the click listener forwards to.
 */
package com.aliyun.iot.ilop.horizontal_page_new.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page_new.model.NfcDialogDevStatusEnum
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 设备弹窗-通用模板View
 */
open class DevStateDialogViewNew : ConstraintLayout {

    /**
     * The null field initializers run after the super call and before this body, so the lookups
     * assigned here are not overwritten.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.view_template_dialog_dev_state, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvDevState = findViewById(R.id.tv_dev_state)
        mTvOilState = findViewById(R.id.tv_oil_state)
        mTvOilStateHint2 = findViewById(R.id.tv_oil_state_hint2)
        mTvMore = findViewById(R.id.tv_more)
        // Clicks pass through OnMultiClickListener and then to moreClick, whose default here does
        // nothing.
        mTvMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                moreClick()
            }
        })
        mTvJiTang = findViewById(R.id.tv_jitang)
        // Unlike the other lookups, the !! makes construction throw if the inflated layout has no
        // tv_dev_state view.
        mTvDevState!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
            }
        })
    }

    /**
     * Same inflation and wiring as the one-argument constructor; this is the form used when the
     * view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.view_template_dialog_dev_state, this)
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
            }
        })
    }

    /**
     * Same setup again, also passing a default style attribute to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ViewGroup.inflate(context, R.layout.view_template_dialog_dev_state, this)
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
            }
        })
    }

    /**
     * The view fields stay null until a constructor body assigns them, which is why the setters
     * use safe calls or pass the nullable view on.
     */
    private var mTvTitle: TextView? = null

    private var mTvDevState: TextView? = null  // 机器状态
    private var mTvOilState: TextView? = null  // 缓存储量状态
    private var mTvOilStateHint2: TextView? = null  // 缓存储量状态提示2
    private var mTvJiTang: TextView? = null  // 缓存余量
    private var mTvMore: TextView? = null

    /**
     * Shows the enum's desc and treats its color field as a color resource id, resolved through
     * this view's resources.
     */
    fun setDevState(result: NfcDialogDevStatusEnum) {
        mTvDevState?.text = result.desc
        mTvDevState?.setTextColor(resources.getColor(result.color))
    }

    // 供子类处理条目点击
    open fun itemClick(index: Int) {
    }

    fun setJiTang(jiTangStr: String?) {
        mTvJiTang?.text = jiTangStr
    }

    /**
     * Only 0 and 1 change anything; any other state leaves the previous text, color and hint
     * visibility in place.
     */
    fun setOilState(state: Int) {
        when (state) {
            // Hides the second hint with GONE, so it also gives up its layout space.
            0 -> {
                mTvOilState?.text = "未满"
                mTvOilState?.setTextColor(resources.getColor(R.color.color_01C44D))
                mTvOilStateHint2?.visibility = View.GONE
            }

            // Shows 已满 in a different color and makes the second hint visible.
            1 -> {
                mTvOilState?.text = "已满"
                mTvOilState?.setTextColor(resources.getColor(R.color.color_F59A41))
                mTvOilStateHint2?.visibility = View.VISIBLE
            }

        }
    }

    // 供子类处理"更多"点击
    open fun moreClick() {
    }

    /**
     * Delegates to UIUtils.setText with the possibly null cached view.
     */
    fun showMoreText(more: String) {
        UIUtils.setText(mTvMore, more)
    }

    fun showTitle(title: String) {
        UIUtils.setText(mTvTitle, title)
    }
}
