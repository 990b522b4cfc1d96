/*
 * Shows a list of strings as a flow of small rounded labels with 10dp gaps in both directions. The
 * labels are rebuilt from scratch on each setTags call, and the view is hidden when the list is
 * empty.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.tortelin.mylibrary.view.FlowLayout
import com.torsavio.menu.R
import com.renlano.huofen.util.SizeUtils
import java.util.ArrayList

class CookBookTagsView : FlowLayout {
    constructor(context: Context?) : super(context) {
        setHorizontalSpacing(
            SizeUtils.dp2px(10f)
        )
        setVerticalSpacing(
            SizeUtils.dp2px(10f)
        )
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setHorizontalSpacing(
            SizeUtils.dp2px(10f)
        )
        setVerticalSpacing(
            SizeUtils.dp2px(10f)
        )
    }

    /**
     * Height is fixed at 23dp while width wraps the text. Text size uses dip rather than sp, so it
     * does not follow the system font scale.
     */
    fun createTag(tag: String): TextView {
        val tv = TextView(getContext())
        tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(23f)
        )
        tv.gravity = Gravity.CENTER
        tv.text = tag;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        tv.setTextColor(context.resources.getColor(R.color.hxr_font_color_white))
        tv.background = context.getDrawable(R.drawable.hxr_bg_cycle_radius_00_alpha_60)
        tv.setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0);
        return tv;
    }


    fun setTags(tags: ArrayList<String>) {
        // Old tags are removed first, so repeated calls replace the tags rather than append to
        // them; an empty list leaves the view empty and GONE.
        this.removeAllViews()
        for (tag in tags) {
            this.addView(createTag(tag))
        }
        visibility = if (tags.isEmpty()) GONE else VISIBLE
    }


}
