/*
 * Shows one selectable cooking-mode card made of a background card, an icon and a title. setType
 * stores the mode entity and sets the title, and refreshUI then picks the background colour, text
 * colour and icon URL from that entity for the given cell state. Because mData is lateinit,
 * refreshUI throws if setType has not been called first. Taps go through OnMultiClickListener to
 * clickMode, which does nothing here and is open for subclasses to override.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.CellStateEnum
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

/**
 * 模式view
 */
open class CookModeView : ConstraintLayout {
    /**
     * 外层view
     */
    private val mCardView: CardView
    /**
     * icon
     */
    private val mIvIcon : ImageView
    /**
     * 标题
     */
    private val mTvTitle : TextView
    /**
     * 数据
     * */
    private lateinit var mData:CookModeTypeEntity


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        ViewGroup.inflate(context, R.layout.range_steam_mode_view, this)
        mCardView = findViewById(R.id.cv)
        mIvIcon = findViewById(R.id.iv_icon)
        mTvTitle = findViewById(R.id.tv_title)
        // Clicks reach clickMode only through doClick, so any filtering OnMultiClickListener
        // applies also applies to clickMode.
        setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View?) {
                clickMode()
            }
        })
    }

    /**
     * 点击获取模式
     */
    open fun clickMode(){

    }

    /**
     * 刷新ui
     */
    fun refreshUI(enum: CellStateEnum){
        // DEFAULT shows the unselected icon, SELECTED shows the selected icon, and INVALID shows
        // the disabled icon. Any other state leaves colours, icon and enabled flag as they were.
        when(enum){
            CellStateEnum.DEFAULT->{
                isEnabled = true
                mCardView.setBackgroundColor(resources.getColor(R.color.white))
                mTvTitle.setTextColor(resources.getColor(R.color.color_3E3E3E))
                ImageUtils.showImageWithDefault(context,mIvIcon,mData.unSelectIcon)
            }
            CellStateEnum.SELECTED->{
                isEnabled = true
                mCardView.setBackgroundColor(resources.getColor(R.color.color_4178F5))
                mTvTitle.setTextColor(resources.getColor(R.color.white))
                ImageUtils.showImageWithDefault(context,mIvIcon,mData.selectIcon)
            }
            CellStateEnum.INVALID->{
                // A disabled view does not fire its click listener, so clickMode is not reached
                // while the card is INVALID.
                isEnabled = false
                mCardView.setBackgroundColor(resources.getColor(R.color.color_C4D6FD))
                mTvTitle.setTextColor(resources.getColor(R.color.color_849ACC))

                ImageUtils.showImageWithDefault(context,mIvIcon,mData.unableIcon)
            }
            else -> {}

        }
    }

    /**
     * 设置圆角
     */
    fun setConner(radius : Int){
        // The radius is given in dp and converted to pixels. Zero or a negative value keeps the
        // card's current radius.
        if(radius > 0){
            mCardView.radius = SizeUtils.dp2px(radius.toFloat()).toFloat()
        }
    }

    /**
     * 设置数据
     */
    fun setType(data: CookModeTypeEntity){
        // Only the title is updated here, so call refreshUI afterwards to apply the colours and
        // icon for the new entity.
        mData = data
        mTvTitle.text = data.title
    }

}
