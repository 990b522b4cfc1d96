/*
 * A clickable tile that inflates an icon-and-title layout and renders one hood speed entry in a
 * default, invalid or selected state, loading the state's icon from the entry through ImageUtils.
 * A click calls clickHood, which does nothing here and is meant to be overridden, as HoodSpeedCell
 * does.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 描述：抽油烟机风量按钮文件
 */
open class HoodSpeedBtnView : LinearLayoutCompat {
    /**
     * Only the constructor that takes an entity sets this, so showDefault, showInvalid, showSelect
     * and getData need a view built that way; the attribute-set constructors leave it unset and
     * reading it throws.
     */
    private lateinit var hoodListEntity: HxrHoodListEntity
    private val mLlLayout: LinearLayout
    private val mIvIcon: ImageView
    private val mTvTitle: TextView
    private var isDisable = false

    constructor(context: Context, set: AttributeSet?) : super(context, set)
    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i)
    constructor(
        context: Context,
        mHoodListEntity: HxrHoodListEntity
    ) : super(context) {
        this.hoodListEntity = mHoodListEntity
    }

    init {
        inflate(context, R.layout.range_hoodspeed_btn_view, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_title)

        // Clicks go through OnMultiClickListener to the overridable clickHood, so subclasses
        // change the behaviour without touching the listener.
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                this@HoodSpeedBtnView.clickHood()
            }
        })
    }


    fun showDefault() {
        this.isSelected = false
        this.isEnabled = true
        mTvTitle.setText(hoodListEntity.title)
        ImageUtils.showImageWithDefault(context, mIvIcon, hoodListEntity.iconDefault)
    }

    fun showInvalid() {
        this.isSelected = false
        this.isEnabled = false
        mTvTitle.setText(hoodListEntity.title)
        ImageUtils.showImageWithDefault(context, mIvIcon, hoodListEntity.iconInvalid)
    }

    /**
     * The selected tile is also disabled, so the current speed cannot be clicked again until
     * another state is shown.
     */
    fun showSelect() {
        this.isSelected = true
        this.isEnabled = false
        mTvTitle.setText(hoodListEntity.title)
        ImageUtils.showImageWithDefault(context, mIvIcon, hoodListEntity.iconSelect)
    }

    open fun clickHood() {


    }

    fun getData(): HxrHoodListEntity {
        return hoodListEntity
    }

}
