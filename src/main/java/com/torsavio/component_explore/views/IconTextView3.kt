/*
 * A text view that shows a 16-by-16 left icon next to 12 dp text in hxr_font_color_6, centred
 * vertically. The icon comes from the layout's icon attribute, or a default selector when the
 * attribute is absent. All styling happens once, in init.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.torsavio.component_explore.R
import com.renlano.huofen.util.SizeUtils

/**
 * 带图标的文本
 */
class IconTextView3 : AppCompatTextView {

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private var icon = R.drawable.explore_parise_selector3

    private fun init(context: Context, attrs: AttributeSet?) {
        // A view created without attributes keeps plain text view styling and shows no icon.
        if (attrs == null) return
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.IconTextView)
        // The default argument supplies the fallback icon when the attribute is absent.
        icon = typeArray.getResourceId(R.styleable.IconTextView_icon, R.drawable.explore_parise_selector3)
        typeArray.recycle()
        val drawable = ContextCompat.getDrawable(context, icon)!!
        drawable.setBounds(0, 0, SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))
        setCompoundDrawables(drawable, null, null, null)
        this.compoundDrawablePadding = SizeUtils.dp2px(3f)
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        this.setTextColor(resources.getColor(R.color.hxr_font_color_6))
        this.gravity = Gravity.CENTER_VERTICAL

    }
}
