/*
 * Shows one selectable hood speed button whose title and icon come from a HxrHoodListEntity. The
 * entity is given only through the two-argument constructor. After that, showDefault, showInvalid
 * and showSelect each set the selection and enabled flags, show the entity title and load the
 * matching icon URL. Taps are sent to the overridable clickHood hook.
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

open class HoodSpeedBtnBlackView : LinearLayoutCompat {

    private var isDisable = false
    private val mLlLayout: LinearLayout
    private val mIvIcon: ImageView
    private val mTvTitle: TextView

    fun getData(): HxrHoodListEntity {
        return hoodListEntity
    }

    /**
     * Assigned only in the entity constructor. getData and all three show methods read it, so on a
     * view built by an XML constructor those calls throw UninitializedPropertyAccessException.
     */
    private lateinit var hoodListEntity: HxrHoodListEntity

    fun showDefault() {
        isSelected = false
        isEnabled = true
        mTvTitle.text = hoodListEntity.title
        ImageUtils.showImageWithNoDefault(context, mIvIcon, hoodListEntity.iconDefault)
    }

    fun showInvalid() {
        isSelected = false
        isEnabled = false
        mTvTitle.text = hoodListEntity.title
        ImageUtils.showImageWithNoDefault(context, mIvIcon, hoodListEntity.iconInvalid)

    }

    /**
     * Selecting also disables the button, so Android delivers no tap on the chosen speed to
     * clickHood until showDefault enables it again.
     */
    fun showSelect() {
        isSelected = true
        isEnabled = false
        mTvTitle.text = hoodListEntity.title
        ImageUtils.showImageWithNoDefault(context, mIvIcon, hoodListEntity.iconSelect)

    }


    /**
     * This is the only constructor that sets hoodListEntity, so use it for any view whose getData
     * or show methods will be called.
     */
    constructor(context: Context,mHoodListEntity:HxrHoodListEntity) : super(context) {
        inflate(context, R.layout.range_hoodspeed_btn_black_view, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_title)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickHood()
            }
        })
        hoodListEntity = mHoodListEntity
    }


    /**
     * Empty hook for each tap the listener passes on; a subclass can call getData to find which
     * speed entity was tapped.
     */
    open fun clickHood() {

    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {

        inflate(context, R.layout.range_hoodspeed_btn_black_view, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_title)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickHood()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.range_hoodspeed_btn_black_view, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_title)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickHood()
            }
        })
    }

}
