/*
 * Renders a clickable card for the range hood with an icon and a title whose look follows a cell
 * state. setData must run before refreshUI is called with SELECTED, because that branch reads the
 * lateinit entity and throws if it was never set. Taps pass through a multi-click listener to
 * clickHood, which subclasses override.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.CellStateEnum
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

/**
 * 油烟机模块
 */
open class HoodSpeedView : ConstraintLayout {

    private val mCardView: CardView
    private val mIvIcon: AppCompatImageView
    private val mTvTitle: AppCompatTextView

    private lateinit var mEntity: HxrHoodListEntity
    private val mLayoutContent: ConstraintLayout

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Runs whichever constructor is used, so every instance inflates the layout and binds its
     * child views before any setter can be called.
     */
    init {
        inflate(context, R.layout.range_hoodspeed_view, this)
        mCardView = findViewById(R.id.cv)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_title)
        mLayoutContent = findViewById(R.id.layout_content)


        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickHood()
            }
        })

    }

    /**
     * Empty by default; subclasses override it to react to taps on the card.
     */
    open fun clickHood(){
    }

    /**
     * SELECTED shows the entity's title and icon. DEFAULT and INVALID show a fixed title with
     * iconDefault, and INVALID also disables the view. Any other state keeps the current text and
     * icon, but still applies both colors.
     */
    fun refreshUI(iconDefault:String,cse: CellStateEnum,textColor: String, bgColor: String) {
        when(cse){
            CellStateEnum.SELECTED->{
                isEnabled=true
                mTvTitle.text = mEntity.title
                ImageUtils.showImageWithDefault(context, mIvIcon, mEntity.iconCell)
            }
            CellStateEnum.DEFAULT->{
                isEnabled=true
                mTvTitle.text = "烟机"
                ImageUtils.showImageWithDefault(context, mIvIcon, iconDefault)
            }
            CellStateEnum.INVALID->{
                isEnabled=false
                mTvTitle.text = "烟机"
                ImageUtils.showImageWithDefault(context, mIvIcon, iconDefault)
            }
            else->{}
        }
        // Color.parseColor throws IllegalArgumentException on a malformed value such as "#GGG".
        mLayoutContent.setBackgroundColor(Color.parseColor(bgColor))
        mTvTitle.setTextColor(Color.parseColor(textColor))
    }


    public fun setConner(i: Int) {
        // A zero or negative value leaves the current radius unchanged; for example, 8 is treated
        // as 8 dp and converted to pixels.
        if (i > 0) {
            mCardView.radius = SizeUtils.dp2px(i.toFloat()).toFloat()
        }
    }

    public fun setData(entity: HxrHoodListEntity) {
        this.mEntity = entity;
    }

}
