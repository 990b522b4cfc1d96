/*
 * A single recipe item that shows the entity's head image and title and reports taps to one
 * registered listener. Every constructor inflates the same layout, finds the thumbnail and name
 * views and installs an identical OnMultiClickListener on the whole item. setData stores the
 * entity that a tap later hands out, and setClickListener supplies its receiver. The two setters
 * may be called in either order, because the click handler reads both fields only when a tap
 * happens.
 */
package com.torsavio.menu.aiscreen.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.MenuEntity

/**
 * 他们的爱作食谱列表项布局（新版）
 */
class PeopleMadeCookListItemViewNew : ConstraintLayout {

    private var iv_thumb: ImageView? = null
    private var tv_name: TextView? = null

    /**
     * Written by setData; nothing in this class reads it.
     */
    private var mPosition = 0
    private var mEntity: MenuEntity? = null
    /**
     * Stays null until setClickListener is called, and taps before then do nothing.
     */
    private var mOnClickListener: OnItemClickListener? = null

    /**
     * The receiver gets the entity last passed to setData.
     */
    interface OnItemClickListener {
        fun onClick(entity: MenuEntity)
    }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_item_people_made_cook_new, this)
        iv_thumb = findViewById(R.id.iv_thumb_pic)
        tv_name = findViewById(R.id.tv_file_name)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (mOnClickListener != null) {
                    // If setData has not run yet, a new empty MenuEntity() is passed instead of
                    // null, so the listener always receives a non-null entity.
                    mOnClickListener?.onClick(mEntity ?: MenuEntity())
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_item_people_made_cook_new, this)
        iv_thumb = findViewById(R.id.iv_thumb_pic)
        tv_name = findViewById(R.id.tv_file_name)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (mOnClickListener != null) {
                    mOnClickListener?.onClick(mEntity ?: MenuEntity())
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_item_people_made_cook_new, this)
        iv_thumb = findViewById(R.id.iv_thumb_pic)
        tv_name = findViewById(R.id.tv_file_name)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (mOnClickListener != null) {
                    mOnClickListener?.onClick(mEntity ?: MenuEntity())
                }
            }
        })
    }

    fun setClickListener(listener: OnItemClickListener) {
        mOnClickListener = listener
    }

    /**
     * The parameter shadows the field of the same name, which is why the assignment needs
     * this.mPosition. Calling setData again simply replaces the entity that later taps report.
     */
    fun setData(entity: MenuEntity, mPosition: Int) {
        mEntity = entity
        this.mPosition = mPosition
        ImageUtils.showImageWithPlaceholder(context, iv_thumb, entity.headImg, R.drawable.hxr_img_placeholder_common_midd)
        UIUtils.setText(tv_name, entity.title)
    }
}
