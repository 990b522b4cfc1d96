/*
 * Renders one ventilation card row from integer codes: a title, a colored description, an optional
 * mode image, an optional remaining-time label and a right arrow. Every constructor inflates the
 * same layout into this ConstraintLayout and binds five child views, so the non-null fields rely
 * on that layout containing all five ids. setMode writes the title and image, while
 * setRunningState or setRunningStateAndLeftTime write the description, arrow and image visibility.
 * Because these methods touch overlapping views, whichever runs last decides the shared ones. A
 * tap reaches the overridable goToSmartVentilationConfigPage hook only while the arrow is visible.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenStatusEnum
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

open class SmartVentilationBlackView : ConstraintLayout {

    /**
     * These are non-null vals assigned right after inflation, so each constructor must set all
     * five before it returns.
     */
    private val mTvName: AppCompatTextView
    private val mTvDescription: AppCompatTextView
    private val mIvRightArrow: AppCompatImageView
    private val mIvImg: AppCompatImageView
    private val mTvLeftTime: AppCompatTextView

    /**
     * All four constructors repeat the same inflate, lookup and click wiring, so a change to one
     * must be copied to the other three.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_smart_air_change_cell, this)
        mTvName = findViewById(R.id.tv_name)
        mTvDescription = findViewById(R.id.tv_description)
        mIvRightArrow = findViewById(R.id.iv_right_arrow)
        mIvImg = findViewById(R.id.iv_img)
        mTvLeftTime = findViewById(R.id.tv_left_time)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // Taps are ignored while the arrow is hidden, so the arrow's visibility also acts
                // as the flag for whether the card can be opened.
                if (mIvRightArrow.visibility == View.VISIBLE) {
                    goToSmartVentilationConfigPage()
                }
            }
        })
    }

    /**
     * Empty hook that the click handler calls; subclasses put their navigation here.
     */
    open fun goToSmartVentilationConfigPage() {
    }

    /**
     * Title used in the invalid and off branches of setMode and setRunningStateAndLeftTime; a
     * subclass can override it.
     */
    open fun defaultTitle(): String {
        return "智能换气"
    }

    /**
     * 设置模式
     */
    fun setMode(mode: Int) {
        // Invalid and off share one branch: the title falls back to defaultTitle, the description
        // is grey, the arrow shows and the image is hidden. The other modes change only the title
        // and image, and leave the description and visibilities to the status setters.
        if (mode == SmartVenModeEnum.STATUS_NULL.value//无效值
            || mode == SmartVenModeEnum.STATUS_OFF.value//关闭
        ) {
            mTvName.text = defaultTitle()
            mTvDescription.text = "已关闭"
            mTvDescription.setTextColor(context.resources.getColor(R.color.color_A5A5A5))
            mIvRightArrow.visibility = View.VISIBLE
            mIvImg.visibility = View.GONE
        } else if (mode == SmartVenModeEnum.STATUS_SMART_VENTILATION.value) {//智感换气
            //name
            mTvName.text = "智感换气"
            mIvImg.setImageResource(R.mipmap.img_light_zghq)
        } else if (mode == SmartVenModeEnum.STATUS_FORMALDEHYDE_CLEANING_VENTILATION.value) {//除醛换气
            mTvName.text = "除醛换气"
            mIvImg.setImageResource(R.mipmap.img_light_cqhq)
        } else if (mode == SmartVenModeEnum.STATUS_MUTE_VENTILATION.value) {//静音换气
            mTvName.text = "静音换气"
            mIvImg.setImageResource(R.mipmap.img_light_jyhq)
        } else if (mode == SmartVenModeEnum.STATUS_DAILY_VENTILATION.value) {//日常换气
            mTvName.text = "日常换气"
            mIvImg.setImageResource(R.drawable.img_rchq_cell_state)
        }
    }

    /**
     * 设置运行状态
     */
    fun setRunningState(state: Int) {
        // Off changes nothing here, because the closed text comes from setMode, so an off card
        // needs both calls. The set and running states differ only in the image: it is hidden once
        // configured and shown while running. An unmatched state changes nothing.
        if (state == SmartVenStatusEnum.STATUS_OFF.value) {
            //关闭
            //name上面已经设置   在这里无需设置
        } else if (state == SmartVenStatusEnum.STATUS_SETTED.value) {
            //已设置
            mTvDescription.text = "已设置"
            mTvDescription.setTextColor(context.resources.getColor(R.color.color_4397FD))
            //右箭头显示
            mIvRightArrow.visibility = View.VISIBLE
            mIvImg.visibility = View.GONE
        } else if (state == SmartVenStatusEnum.STATUS_RUNNING.value) {
            //运行中  可配置 可以点击箭头
            mTvDescription.text = "运行中"
            mTvDescription.setTextColor(context.resources.getColor(R.color.color_4397FD))
            //右箭头显示
            mIvRightArrow.visibility = View.VISIBLE
            mIvImg.visibility = View.VISIBLE
        }

    }

    /**
     * 设置运行状态和剩余时间
     */
    fun setRunningStateAndLeftTime(state: Int, leftTime: Int) {
        // Unlike setRunningState, the off branch resets the title and description itself and hides
        // the time label, so it does not depend on setMode having run.
        if (state == SmartVenStatusEnum.STATUS_OFF.value) {
            //关闭
            mTvLeftTime.visibility = View.GONE
            mTvName.text = defaultTitle()
            mTvDescription.text = "已关闭"
            mTvDescription.setTextColor(context.resources.getColor(R.color.color_A5A5A5))
            //右箭头显示
            mIvRightArrow.visibility = View.VISIBLE
            mIvImg.visibility = View.GONE
        } else if (state == SmartVenStatusEnum.STATUS_SETTED.value) {
            //已设置
            mTvDescription.text = "已设置"
            mTvDescription.setTextColor(context.resources.getColor(R.color.color_4397FD))
            //右箭头显示
            mIvRightArrow.visibility = View.VISIBLE
            mIvImg.visibility = View.GONE
            mTvLeftTime.visibility = View.GONE
        } else if (state == SmartVenStatusEnum.STATUS_RUNNING.value) {
            //运行中  可配置 可以点击箭头
            mTvDescription.text = "运行中"
            mTvDescription.setTextColor(context.resources.getColor(R.color.color_4397FD))
            //右箭头显示
            mIvRightArrow.visibility = View.VISIBLE
            mIvImg.visibility = View.VISIBLE
            // A positive count such as 15 shows "15" followed by the minutes suffix; zero or a
            // negative count hides the label.
            if (leftTime > 0) {
                mTvLeftTime.visibility = View.VISIBLE
                UIUtils.setText(mTvLeftTime, leftTime.toString() + "分钟")
            } else {
                mTvLeftTime.visibility = View.GONE
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_smart_air_change_cell, this)
        mTvName = findViewById(R.id.tv_name)
        mTvDescription = findViewById(R.id.tv_description)
        mIvRightArrow = findViewById(R.id.iv_right_arrow)
        mIvImg = findViewById(R.id.iv_img)
        mTvLeftTime = findViewById(R.id.tv_left_time)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (mIvRightArrow.visibility == View.VISIBLE) {
                    goToSmartVentilationConfigPage()
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_template_smart_air_change_cell, this)
        mTvName = findViewById(R.id.tv_name)
        mTvDescription = findViewById(R.id.tv_description)
        mIvRightArrow = findViewById(R.id.iv_right_arrow)
        mIvImg = findViewById(R.id.iv_img)
        mTvLeftTime = findViewById(R.id.tv_left_time)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (mIvRightArrow.visibility == View.VISIBLE) {
                    goToSmartVentilationConfigPage()
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_template_smart_air_change_cell, this)
        mTvName = findViewById(R.id.tv_name)
        mTvDescription = findViewById(R.id.tv_description)
        mIvRightArrow = findViewById(R.id.iv_right_arrow)
        mIvImg = findViewById(R.id.iv_img)
        mTvLeftTime = findViewById(R.id.tv_left_time)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (mIvRightArrow.visibility == View.VISIBLE) {
                    goToSmartVentilationConfigPage()
                }
            }
        })
    }
}
