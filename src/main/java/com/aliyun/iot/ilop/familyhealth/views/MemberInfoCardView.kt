/*
 * Inflates a member health card, binds its text views and BMI level view once in init, and refills
 * them from a UserDietaryPlanEntity on each showMemberInfo call. The change-member button only
 * forwards to changeListener. showMemberInfo writes the profile fields, then picks one of four BMI
 * bands to color the value and label, and passes the same BMI to the level view.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryPlanEntity
import com.aliyun.iot.ilop.utils.SpanStringUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class MemberInfoCardView : FrameLayout {

    private val mTvName: AppCompatTextView
    private val mTvDays: AppCompatTextView
    private val mTvGender: AppCompatTextView
    private val mTvAge: AppCompatTextView
    private val mTvHeight: AppCompatTextView
    private val mTvWeight: AppCompatTextView

    private val mTvBMIValue: AppCompatTextView
    private val mTvBMIType: AppCompatTextView
    private val mBMILevelView: BMILevelView

    var changeListener: OnMemberInfoChangeListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Each constructor calls super directly, so this block runs in every constructor path and all
     * the private views are bound before any call to showMemberInfo.
     */
    init {
        inflate(context, R.layout.view_member_info_health, this)
        mTvName = findViewById(R.id.tv_name)
        mTvDays = findViewById(R.id.tv_day)
        mTvGender = findViewById(R.id.tv_gender)
        mTvAge = findViewById(R.id.tv_age)
        mTvHeight = findViewById(R.id.tv_height)
        mTvWeight = findViewById(R.id.tv_weight)

        mTvBMIValue = findViewById(R.id.tv_bmi)
        mTvBMIType = findViewById(R.id.tv_bmi_type)
        mBMILevelView = findViewById(R.id.bmi_level)

        // changeListener is read when the click happens, so it can be set after the view is
        // inflated; while it is null a tap does nothing.
        findViewById<View>(R.id.tv_change_member_info).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View?) {
                changeListener?.onChange()
            }
        })
    }

    fun showMemberInfo(planInfo: UserDietaryPlanEntity) {
        UIUtils.setText(mTvName, planInfo.userRole)
        UIUtils.setText(mTvAge, "${planInfo.age}岁")
        // Only 0 maps to 男; every other value, including an unexpected code, shows 女.
        val gender = if (planInfo.sex == 0) "男" else "女"
        UIUtils.setText(mTvGender, gender)
        // Weight and height both go through camelString with the same 12 and 17 arguments, so the
        // number and its unit are styled alike in both fields.
        UIUtils.setText(
            mTvWeight,
            SpanStringUtil.camelString(planInfo.weight.toString(), "kg", 12, 17)
        )
        UIUtils.setText(
            mTvHeight,
            SpanStringUtil.camelString(planInfo.height.toString(), "cm", 12, 17)
        )
        UIUtils.setText(mTvDays, "已加入计划${planInfo.createDay}天")

        // The BMI is shown with plain toString and no rounding, so a value of 22.5 shows as
        // "22.5".
        UIUtils.setText(mTvBMIValue, planInfo.bmi.toString())


        // Bands are checked in order: below 18.5, 18.5 to below 24, 24 to below 28, and 28 or more. Each
        // band gives the value, the label text and the label background the same color.
        if (planInfo.bmi < 18.5) {
            mTvBMIValue.setTextColor(Color.parseColor("#3FB3B7"))
            mTvBMIType.text = "偏瘦"
            mTvBMIType.setTextColor(Color.parseColor("#3FB3B7"))
            mTvBMIType.setBackgroundResource(R.drawable.base_bg_gradient_solid_3fb3b7_alpha_20_radius_2)
        } else if (planInfo.bmi >= 18.5 && planInfo.bmi < 24) {
            mTvBMIValue.setTextColor(Color.parseColor("#34C759"))
            mTvBMIType.text = "理想"
            mTvBMIType.setTextColor(Color.parseColor("#34C759"))
            mTvBMIType.setBackgroundResource(R.drawable.base_bg_gradient_solid_34c759_alpha_20_radius_2)
        } else if (planInfo.bmi >= 24 && planInfo.bmi < 28) {
            mTvBMIValue.setTextColor(Color.parseColor("#FF9500"))
            mTvBMIType.text = "偏胖"
            mTvBMIType.setTextColor(Color.parseColor("#FF9500"))
            mTvBMIType.setBackgroundResource(R.drawable.base_bg_gradient_solid_ff9500_alpha_20_radius_2)
        } else if (planInfo.bmi >= 28) {
            mTvBMIValue.setTextColor(Color.parseColor("#FF4D4D"))
            mTvBMIType.text = "肥胖"
            mTvBMIType.setTextColor(Color.parseColor("#FF4D4D"))
            mTvBMIType.setBackgroundResource(R.drawable.base_bg_gradient_solid_ff4d4d_alpha_20_radius_2)
        }
        // The level view gets the same bmi value as the label, so the band text and the level
        // display come from one number.
        mBMILevelView.showBmiLevel(planInfo.bmi)
    }

    /**
     * Its single method is triggered only by the change-member button.
     */
    interface OnMemberInfoChangeListener {
        fun onChange()
    }
}
