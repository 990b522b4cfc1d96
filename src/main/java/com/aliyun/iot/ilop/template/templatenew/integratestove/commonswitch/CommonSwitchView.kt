/*
 * Base layout for a switch tile: it inflates a card holding an icon, a name and a Switch, and
 * exposes setters that the subclass calls to render device state. A tap on the Switch becomes
 * openSwitch or closeSwitch, and the subclass sends the command to the device.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.commonswitch

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Switch
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.renlano.huofen.util.SizeUtils

abstract class CommonSwitchView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Resolved on first use, which comes after init has inflated the layout into this view.
     */
    private val mCardView: CardView by lazy { findViewById(R.id.card_view) }
    private val mLayoutContent: ConstraintLayout by lazy { findViewById(R.id.layout_content) }
    private val mIcon: AppCompatImageView by lazy { findViewById(R.id.iv_icon) }
    private val mTvName: AppCompatTextView by lazy { findViewById(R.id.tv_name) }
    private val mSwitch: Switch by lazy { findViewById(R.id.view_switch) }

    init {
        // the layout must be inflated before any of the views above is looked up
        ViewGroup.inflate(getContext(), R.layout.view_template_new_common_switch, this)
        // The Switch has already toggled when this runs, so isChecked holds the requested state. A
        // request to turn on is shown as off again until the device state comes back through
        // showSwitch, while a request to turn off stays unchecked.
        mSwitch.setOnClickListener {
            if (mSwitch.isChecked) {
                mSwitch.isChecked = false
                openSwitch()
            } else {
                closeSwitch()
            }
        }
    }

    abstract fun openSwitch()

    abstract fun closeSwitch()

    /**
     * color must be a string that Color.parseColor accepts, such as #RRGGBB, or it throws
     * IllegalArgumentException.
     */
    fun setBgColor(color: String) {
        mLayoutContent.setBackgroundColor(Color.parseColor(color))
    }

    /**
     * Values of zero or below leave the card's radius unchanged; positive values are treated as dp
     * and converted to pixels.
     */
    fun setConner(cornerRadiusNum: Int) {
        if (cornerRadiusNum > 0) {
            mCardView.radius = SizeUtils.dp2px(cornerRadiusNum.toFloat()).toFloat()
        }
    }

    fun setTextColor(color: String) {
        mTvName.setTextColor(Color.parseColor(color))
    }

    fun showIcon(image: String) {
        ImageUtils.showImageWithMiddDefault(context, mIcon, image)
    }

    /**
     * Setting isChecked in code does not fire the click listener, so rendering never sends a
     * command.
     */
    fun showSwitch(isSwitchOn: Boolean) {
        mSwitch.isChecked = isSwitchOn
    }

    fun showTvName(name: String) {
        UIUtils.setText(mTvName, name)
    }

    fun switchEnable(enable: Boolean) {
        mSwitch.isEnabled = enable
    }

}
