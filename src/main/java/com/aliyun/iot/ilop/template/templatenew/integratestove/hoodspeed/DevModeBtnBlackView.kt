/*
 * A compound button that inflates one layout showing a mode's image and name, and sends every
 * click through OnMultiClickListener's doClick to the overridable clickMode hook. Only the
 * constructor that takes an HxrCookModeEntity stores the entity. getData, showDefault and
 * showSelect read it, so they need a view built by that constructor. The two show methods switch
 * between an enabled, unselected look and a selected, disabled look.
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
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.bumptech.glide.Glide

open class DevModeBtnBlackView : LinearLayoutCompat {
    private val mLlLayout: LinearLayout
    private val mIvIcon: ImageView
    private val mTvTitle: TextView


    /**
     * Builds a button for one cook mode. The entity is assigned after the click listener is set,
     * which is harmless because the listener reads nothing until a click.
     */
    constructor(context: Context, mHoodListEntity: HxrCookModeEntity) : super(context) {
        inflate(context, R.layout.range_hoodspeed_btn_black_view, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_title)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickMode()
            }
        })
        this.mHxrCookModeEntity = mHoodListEntity
    }

    /**
     * Being lateinit, reading this from a view built by an attrs constructor throws because those
     * constructors never assign it.
     */
    private lateinit var mHxrCookModeEntity: HxrCookModeEntity

    fun getData(): HxrCookModeEntity {
        return mHxrCookModeEntity
    }

    /**
     * Unselected look: the view stays enabled so it can be tapped. Title and image are reloaded
     * from the entity on each call.
     */
    fun showDefault() {
        isSelected = false
        isEnabled = true
        mTvTitle.text = mHxrCookModeEntity.modeName
        Glide.with(context).load(mHxrCookModeEntity.modeImg).into(mIvIcon)
    }

    /**
     * Selected look: the view is disabled, so a disabled Android view does not fire its click
     * listener, and tapping the chosen mode again does not call clickMode.
     */
    fun showSelect() {
        isSelected = true
        isEnabled = false
        mTvTitle.text = mHxrCookModeEntity.modeName
        Glide.with(context).load(mHxrCookModeEntity.modeImg).into(mIvIcon)
    }

    /**
     * Inflates and wires clicks like the entity constructor but leaves the entity unset.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.range_hoodspeed_btn_black_view, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_title)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickMode()
            }

        })
    }

    /**
     * Empty by default. Subclasses override it to react to a tap.
     */
    open fun clickMode() {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(context, R.layout.range_hoodspeed_btn_black_view, this)
        mLlLayout = findViewById(R.id.ll_layout)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_title)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickMode()
            }

        })
    }
}
