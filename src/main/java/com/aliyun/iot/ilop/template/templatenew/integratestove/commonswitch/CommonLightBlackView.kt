/*
 * Abstract tile base that inflates the switch layout, holds its icon, name and state views, and
 * leaves the switch logic to a subclass. A tap on the icon calls toggleSwitch. The subclass drives
 * the display through showIcon, showIconSelect, showTvName and switchEnable.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.commonswitch

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils

/**
 * 灯光的控制
 */
abstract class CommonLightBlackView : ConstraintLayout {
    /**
     * 主要内容布局
     */
    private val mLayoutContent: ConstraintLayout
    /**
     * 图标
     */
    private val mIcon: AppCompatImageView
    /**
     * 灯光名字
     */
    private val mTvName: AppCompatTextView
    /**
     * 灯光状态
     */
    private val mTvState: AppCompatTextView

    /**
     * With no primary constructor, each secondary constructor must assign all four val views
     * itself, so any change to the view binding has to be made in all four.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_new_common_switch_black, this)
        mLayoutContent = findViewById(R.id.layout_content)
        mIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_state)
        mIcon.setOnClickListener {
            toggleSwitch()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_new_common_switch_black, this)
        mLayoutContent = findViewById(R.id.layout_content)
        mIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_state)
        mIcon.setOnClickListener {
            toggleSwitch()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_template_new_common_switch_black, this)
        mLayoutContent = findViewById(R.id.layout_content)
        mIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_state)
        mIcon.setOnClickListener {
            toggleSwitch()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_template_new_common_switch_black, this)
        mLayoutContent = findViewById(R.id.layout_content)
        mIcon = findViewById(R.id.iv_icon)
        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_state)
        mIcon.setOnClickListener {
            toggleSwitch()
        }
    }

    /**
     * Called on each icon tap; the subclass decides which value to send and which checks run
     * first.
     */
    abstract fun toggleSwitch()

    /**
     * 设置背景颜色，目前为空实现
     */
    fun setBgColor(color: String) {
    }

    /**
     * Only the name text is colored. Color.parseColor throws IllegalArgumentException for a string
     * it cannot parse, such as one without a leading #.
     */
    fun setTextColor(color: String) {
        mTvName.setTextColor(Color.parseColor(color))
    }

    fun showIcon(resId: Int) {
        mIcon.setImageResource(resId)
    }

    /**
     * The selected flag is set on both the icon and the state text so they change appearance
     * together, and the text switches between the opened and closed labels.
     */
    fun showIconSelect(selected: Boolean) {
        mIcon.isSelected = selected
        mTvState.isSelected = selected
        if(selected){
            mTvState.text = "已开启"
        }else{
            mTvState.text = "已关闭"
        }
    }

    fun showTvName(name: String) {
        UIUtils.setText(mTvName, name)
    }

    /**
     * Disabling also clears clickable, so taps no longer reach toggleSwitch.
     */
    fun switchEnable(enabled: Boolean) {
        mIcon.isEnabled = enabled
        mIcon.isClickable = enabled
    }
}
