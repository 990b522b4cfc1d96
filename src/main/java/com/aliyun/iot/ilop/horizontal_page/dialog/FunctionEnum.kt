/*
 * Lists the entries of the horizontal device control page as constants carrying a title, a
 * drawable, the FunctionActionEnum to trigger, tip and dot display flags, and optional left and
 * right icon labels. getFunctionsByProductKey decides which entries appear, and in what order,
 * from the product key. T70BC01 and T70BCZ01 get SINGLE_RIGHT_STOVE with no side label, X5BCZ03
 * and X5BC03 get both the left and right stove timers, and every other key gets RIGHT_STOVE alone.
 * All three lists open with APPOINT and end with the same run from QUICK_DIALOG to SPEECH, and
 * getAllFunctions returns every constant in declaration order.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum

/**
 * 横向设备控制页面功能枚举
 */
enum class FunctionEnum(val title:String,
                        val icon: Int,
                        val action: FunctionActionEnum,
                        val showTip:Boolean,
                        val showDot: Boolean,
                        val leftIconTips:String,
                        val rightIconTips:String) {


    /**
     * title: 预约
     * icon: 图标
     * action: 跳转
     * showTip: 是否显示提示
     * showDot: 是否显示小点
     * leftIconTips: 左边显示
     * rightIconTips: 右边显示
     */
    APPOINT("预约", R.drawable.device_icon_horizon_control_appointment, FunctionActionEnum.APPOINT_LEFT, false, false,"",""),

    /**
     * 左灶预约
     */
    LEFT_STOVE("左灶定时", R.drawable.device_icon_horizon_control_order_time, FunctionActionEnum.LEFT_STOVE_ORDER, false, false,"左","") ,


    /**
     * 右灶预约
     */
    RIGHT_STOVE("右灶定时", R.drawable.device_icon_horizon_control_order_time, FunctionActionEnum.RIGHT_STOVE_ORDER, false, false,"","右") ,

    /**
     * 右灶预约
     */
    SINGLE_RIGHT_STOVE("右灶定时", R.drawable.device_icon_horizon_control_order_time, FunctionActionEnum.RIGHT_STOVE_ORDER, false, false,"",""),
    /**
     * 弹窗
     */
    QUICK_DIALOG("弹窗", R.drawable.device_icon_horizon_control_quick_dialog, FunctionActionEnum.QUICK_DIALOG, false, false,"",""),
    /**
     * 菜谱
     */
    QUICK_MENU("便捷菜谱", R.drawable.device_icon_horizon_control_quick_menu, FunctionActionEnum.QUICK_MENU, true, false,"",""),
    /**
     * 历史
     */
    COOK_HISTORY("烹饪历史", R.drawable.device_icon_horizon_control_cook_history, FunctionActionEnum.COOK_HISTORY, false, false,"",""),
    /**
     * 说明书
     */
    DEVICE_INTRO("说明书", R.drawable.device_icon_horizon_control_introduce, FunctionActionEnum.DEVICE_INTRO, false, false,"",""),
    /**
     * 拍照
     */
    TAKE_PHOTO("拍照找菜", R.drawable.device_icon_horizon_control_takepicture, FunctionActionEnum.TAKE_PHOTO, false, false,"",""),
    /**
     * 智能客服
     */
    SMART_KF("智能客服", R.drawable.device_icon_horizon_control_kefu, FunctionActionEnum.SMART_KF, false, false,"",""),
    /**
     * 设置
     */
    SETTING("设置", R.drawable.device_icon_horizon_control_setting, FunctionActionEnum.SETTING, false, true,"",""),
    /**
     * 语音演示
     */
    SPEECH("语音演示", R.drawable.device_icon_horizon_control_speech, FunctionActionEnum.SPEECH, false,  false,"",""),
    /**
     * This semicolon closes the constant list; it is required because the companion object follows
     * the entries.
     */
    ;

    companion object {
        /**
         * values() builds a new array on each call, so a caller can reorder or change the result
         * without affecting other callers.
         */
        fun getAllFunctions(): Array<FunctionEnum> {
            return values()
        }

        /**
         * Keys are compared to DeviceInfoEnum product keys by string equality, and each returned
         * array's order is the order in which the entries are listed.
         */
        fun getFunctionsByProductKey(productKey: String):Array<FunctionEnum>{
            return if (productKey == DeviceInfoEnum.T70BC01.productKey || productKey == DeviceInfoEnum.T70BCZ01.productKey) {
                arrayOf(
                    APPOINT,
                    SINGLE_RIGHT_STOVE,
                    QUICK_DIALOG,
                    QUICK_MENU,
                    COOK_HISTORY,
                    DEVICE_INTRO,
                    TAKE_PHOTO,
                    SMART_KF,
                    SETTING,
                    SPEECH
                )
            }else if (productKey == DeviceInfoEnum.X5BCZ03.productKey || productKey == DeviceInfoEnum.X5BC03.productKey){
                // Eleven entries, and the only list with two stove timers: LEFT_STOVE carries the
                // left label "左" and RIGHT_STOVE carries the right label "右". Both use the same
                // drawable, so the labels are what tell them apart.
                arrayOf(
                    APPOINT,
                    LEFT_STOVE,
                    RIGHT_STOVE,
                    QUICK_DIALOG,
                    QUICK_MENU,
                    COOK_HISTORY,
                    DEVICE_INTRO,
                    TAKE_PHOTO,
                    SMART_KF,
                    SETTING,
                    SPEECH
                )
            }else{
                // The fallback for any other key, including an empty one, has ten entries. Its
                // single stove entry is RIGHT_STOVE, which keeps its "右" right label, unlike
                // SINGLE_RIGHT_STOVE, which shares the same title, drawable and action but has no
                // labels.
                arrayOf(
                    APPOINT,
                    RIGHT_STOVE,
                    QUICK_DIALOG,
                    QUICK_MENU,
                    COOK_HISTORY,
                    DEVICE_INTRO,
                    TAKE_PHOTO,
                    SMART_KF,
                    SETTING,
                    SPEECH
                )
            }


        }
    }



}
