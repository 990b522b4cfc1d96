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
 * 带图标的文本: a count with a like icon (app:icon, default the like selector) that shows the
 * selected state.
 */
class IconTextView : AppCompatTextView {

    var icon = R.drawable.explore_parise_selector2

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typeArray = context.obtainStyledAttributes(attrs, R.styleable.IconTextView)
            icon = typeArray.getResourceId(R.styleable.IconTextView_icon, R.drawable.explore_parise_selector2)
            typeArray.recycle()
        }
        val drawable = ContextCompat.getDrawable(context, icon)!!
        drawable.setBounds(0, 0, SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))
        setCompoundDrawables(drawable, null, null, null)
        compoundDrawablePadding = SizeUtils.dp2px(3f)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        setTextColor(resources.getColor(R.color.hxr_font_color_6))
        gravity = Gravity.CENTER_VERTICAL
    }
}
