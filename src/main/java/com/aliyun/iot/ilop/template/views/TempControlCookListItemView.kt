/*
 * Renders one cooking-preset entry as a card with a thumbnail, a name and a temperature, and
 * reports taps on it back to its owner. setData fills the views from an entity and stores that
 * entity, and setItemSelected switches between a highlighted look and a plain look. A tap on the
 * inner container hands the stored entity to whatever listener was registered through
 * setClickListener.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class TempControlCookListItemView : ConstraintLayout {

    /**
     * Stays null until setData runs, so a tap before that passes null to the listener.
     */
    private var mEntity: TempControlCookListEntity? = null
    private var mPosition = 0
    private var mOnClickListener: OnItemClickListener? = null
    private var cardview: CardView? = null
    private var cl_layout: ConstraintLayout? = null
    private var iv_thumb: RatioImageView? = null
    private var tv_name: TextView? = null
    private var tv_temp: TextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    interface OnItemClickListener {
        fun onClick(entity: TempControlCookListEntity?)
    }

    fun setClickListener(listener: OnItemClickListener) {
        mOnClickListener = listener
    }

    /**
     * Stores the entity for later clicks, then loads the image from its url and writes its name
     * and temperature into the text views.
     */
    fun setData(entity: TempControlCookListEntity, position: Int) {
        mEntity = entity
        mPosition = position
        ImageUtils.showImageWithMiddDefault(context, iv_thumb, entity.url)
        tv_name?.text = entity.name
        // Appends the Celsius sign to the raw value; a temp of 180 shows as "180℃".
        tv_temp?.text = "${entity.temp}℃"
    }

    /**
     * Sets both text colours and the background on every call, so passing false fully undoes an
     * earlier true and a reused item does not keep an old highlight.
     */
    fun setItemSelected(isSelected: Boolean) {
        if (isSelected) {
            tv_name?.setTextColor(Color.WHITE)
            tv_temp?.setTextColor(Color.WHITE)
            cl_layout?.setBackgroundColor(resources.getColor(R.color.color_4178F5))
        } else {
            tv_name?.setTextColor(resources.getColor(R.color.color_333333))
            tv_temp?.setTextColor(resources.getColor(R.color.color_333333))
            cl_layout?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * The init block runs after whichever constructor's super call, so all three constructors
     * inflate the layout and look up the child views.
     */
    init {
        inflate(context, R.layout.view_item_temp_control_cooklist_item, this)
        cardview = findViewById<CardView>(R.id.cardview)
        cl_layout = findViewById<ConstraintLayout>(R.id.layout_container)
        iv_thumb = findViewById<RatioImageView>(R.id.iv_thumb_pic)
        tv_name = findViewById<TextView>(R.id.tv_name)
        tv_temp = findViewById<TextView>(R.id.tv_temp)

        // Only the inner container takes taps, not the card or the whole view.
        cl_layout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // With no listener registered, the tap is dropped.
                if (mOnClickListener != null) {
                    mOnClickListener?.onClick(mEntity)
                }
            }
        })

    }
}
