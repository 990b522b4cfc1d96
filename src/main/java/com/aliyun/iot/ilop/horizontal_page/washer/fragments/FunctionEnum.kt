/*
 * Lists the selectable functions, each pairing a title, drawable icon, FunctionActionEnum action,
 * tip and dot flags, and left and right icon tips. Only SETTING sets showDot; every entry leaves
 * showTip false and both icon tips empty. The companion returns either a fixed ordered subset for
 * a product key or every constant.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.fragments

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum

/**
 * 功能选项枚举
 */
enum class FunctionEnum(
    val title: String,
    val icon: Int,
    val action: FunctionActionEnum,
    val showTip: Boolean,
    val showDot: Boolean,
    val leftIconTips: String,
    val rightIconTips: String
) {
    /**
     * 预约
     */
    APPOINT(
        "预约",
        R.drawable.device_icon_horizon_control_appointment,
        FunctionActionEnum.APPOINT_LEFT,
        false,
        false,
        "",
        ""
    ),

    /**
     * 弹窗
     */
    QUICK_DIALOG(
        "弹窗",
        R.drawable.device_icon_horizon_control_quick_dialog,
        FunctionActionEnum.QUICK_DIALOG,
        false,
        false,
        "",
        ""
    ),

    /**
     * 使用记录
     */
    COOK_HISTORY(
        "使用记录",
        R.drawable.device_icon_horizon_control_cook_history,
        FunctionActionEnum.COOK_HISTORY,
        false,
        false,
        "",
        ""
    ),


    /**
     * 说明书
     */
    DEVICE_INTRO(
        "说明书",
        R.drawable.device_icon_horizon_control_introduce,
        FunctionActionEnum.DEVICE_INTRO,
        false,
        false,
        "",
        ""
    ),

    /**
     * 智能客服
     */
    SMART_KF(
        "智能客服",
        R.drawable.device_icon_horizon_control_kefu,
        FunctionActionEnum.SMART_KF,
        false,
        false,
        "",
        ""
    ),

    /**
     * 设置
     */
    SETTING(
        "设置",
        R.drawable.device_icon_horizon_control_setting,
        FunctionActionEnum.SETTING,
        false,
        true,
        "",
        ""
    ),


    /**
     * 语音演示
     */
    SPEECH(
        "语音演示",
        R.drawable.device_icon_horizon_control_speech,
        FunctionActionEnum.SPEECH,
        false,
        false,
        "",
        ""
    );

    companion object {

        /**
         * 判断使用哪组列表数据
         */
        fun getFunctionsByProductKey(productKey: String): Array<FunctionEnum> {
            return if (productKey == DeviceInfoEnum.D75.productKey) {
                // For the D75 product key the result is APPOINT, COOK_HISTORY, QUICK_DIALOG,
                // DEVICE_INTRO, SETTING, SMART_KF in that order, leaving out SPEECH.
                arrayOf(
                    APPOINT, COOK_HISTORY, QUICK_DIALOG, DEVICE_INTRO, SETTING, SMART_KF
                )
            } else {
                // Any other key gets the same six entries in the same order, so the result does
                // not depend on the key; each call builds a new array.
                arrayOf(
                    APPOINT, COOK_HISTORY, QUICK_DIALOG, DEVICE_INTRO, SETTING, SMART_KF
                )
            }
        }

        /**
         * 获取所有的功能枚举
         */
        fun getAllFunctions(): Array<FunctionEnum> {
            // values() gives a new array of all seven constants in declaration order, which puts
            // QUICK_DIALOG before COOK_HISTORY and SMART_KF before SETTING, unlike
            // getFunctionsByProductKey, and includes SPEECH.
            return values()
        }
    }
}
