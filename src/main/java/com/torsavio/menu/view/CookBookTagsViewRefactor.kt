/*
 * Shows a list of strings as tag chips in a FlowLayout, with spacing from SizeUtils.dp2px(10f) set
 * by both constructors; setTags rebuilds every child through createTag.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tortelin.mylibrary.view.FlowLayout
import com.torsavio.menu.R
import com.renlano.huofen.util.SizeUtils

class CookBookTagsViewRefactor : FlowLayout {

    constructor(context: Context?) : super(context) {
        horizontalSpacing = SizeUtils.dp2px(10f)
        verticalSpacing = SizeUtils.dp2px(10f)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        horizontalSpacing = SizeUtils.dp2px(10f)
        verticalSpacing = SizeUtils.dp2px(10f)
    }

    fun createTag(tagText: String): TextView {
        return TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                SizeUtils.dp2px(23f)
            )
            gravity = Gravity.CENTER
            text = tagText
            // The unit is dip rather than sp, so this 12 size does not follow the system font
            // scale.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(context.getResources().getColor(R.color.hxr_font_color_white))
            background = context.getDrawable(R.drawable.hxr_bg_cycle_radius_caaa95)
            // Padding is horizontal only because the height is fixed by the layout params and
            // gravity centres the text vertically.
            setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
        }
    }

    fun setTags(data: ArrayList<String>) {
        // Clearing first makes each call replace the tags rather than append to them, so three
        // strings always leave exactly three chips.
        removeAllViews()
        data.forEach { tagText ->
            addView(createTag(tagText))
        }
        // An empty list gives GONE, so the view takes no space at all.
        visibility = if (data.size == 0) View.GONE else View.VISIBLE
    }

}
