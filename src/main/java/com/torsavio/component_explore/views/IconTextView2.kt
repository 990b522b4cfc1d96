/*
 * A text view with a 24-by-24 left compound drawable, 3 dp padding and 12 dp black centred text.
 * init reads the optional icon attribute from the layout and applies the styling. setImage applies
 * it again with a new drawable, but an icon set in the layout takes precedence.
 */
package com.torsavio.component_explore.views

import android.content.Context
import android.content.res.TypedArray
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
class IconTextView2 : AppCompatTextView {

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private lateinit var typeArray: TypedArray
    private var layoutIcon = 0
    /**
     * Read and written only by init and setImage; assigning it directly does not change the
     * drawable that is shown.
     */
    var icon = R.drawable.explore_parise_selector2

    private fun init(context: Context, attrs: AttributeSet?) {
        // Without attributes, nothing is styled and no drawable is set until setImage is called.
        if (attrs == null) return
        // The layout icon is kept in a field because setImage reads it again later.
        typeArray = context.obtainStyledAttributes(attrs, R.styleable.IconTextView)
        // 0 means the attribute is absent.
        layoutIcon = typeArray.getResourceId(R.styleable.IconTextView_icon, 0)
        typeArray.recycle()
        icon = if (layoutIcon != 0) layoutIcon else R.drawable.explore_parise_selector2
        // Throws if the resource cannot be loaded as a drawable.
        val drawable = ContextCompat.getDrawable(context, icon)!!
        drawable.setBounds(0, 0, SizeUtils.dp2px(24f), SizeUtils.dp2px(24f))
        setCompoundDrawables(drawable, null, null, null)
        this.compoundDrawablePadding = SizeUtils.dp2px(3f)
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        this.setTextColor(resources.getColor(R.color.black))
        this.gravity = Gravity.CENTER
    }

    /**
     * An icon set in the layout wins, and resId is used only when that attribute is absent.
     */
    fun setImage(resId: Int) {
        // Example: if the layout sets an icon, setImage with any id still shows the layout icon.
        // If it does not, resId is shown and stored in icon.
        icon = if (layoutIcon != 0) layoutIcon else resId
        val drawable = ContextCompat.getDrawable(context, icon)!!
        drawable.setBounds(0, 0, SizeUtils.dp2px(24f), SizeUtils.dp2px(24f))
        setCompoundDrawables(drawable, null, null, null)
        this.compoundDrawablePadding = SizeUtils.dp2px(3f)
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        this.setTextColor(resources.getColor(R.color.black))
        this.gravity = Gravity.CENTER
    }
}
