/*
 * Holds only public static final String constants for the E5 screens, one per named click, with no
 * methods or shared state. Each string value equals its field name except for
 * E5_Share_BackOut_Click. So a value found in recorded data can usually be traced straight back to
 * its constant. A new click needs a new constant here, with a value no other constant uses.
 */
package com.aliyun.iot.ilop.page.devop.e5z.constants;

public class MarsAnalysisConstants {

    /**
     * E5蒸箱
     */
    public static final String E5_Name_New_Click = "E5_Name_New_Click";
    /**
     * Code that compares these strings depends on the value, not the field name: renaming a field
     * is only a refactor, but changing a value changes the identifier itself.
     */
    public static final String E5_Alarm_Cancel_Click = "E5_Alarm_Cancel_Click";
    /**
     * 蒸箱alarm新增闹钟点击
     */
    public static final String E5_Alarm_Add_Click = "E5_Alarm_Add_Click";
    /**
     * 蒸箱alarm确认
     */
    public static final String E5_Date_up_Ok_Click = "E5_Date_up_Ok_Click";
    /**
     * 蒸箱alarm取消
     */
    public static final String E5_Date_up_Cancel_Click = "E5_Date_up_Cancel_Click";
    /**
     * 蒸箱语音
     */
    public static final String E5_Voice_All_Click = "E5_Voice_All_Click";
    public static final String E5_Voice_Part_Click = "E5_Voice_Part_Click";
    /**
     * 语速
     */
    public static final String E5_Voice_Rate_1_Click = "E5_Voice_Rate_1_Click";
    /**
     * Rates 1, 2 and 3 differ only by the digit inside the string, so building or parsing a value
     * from that digit works only while all three keep this exact pattern.
     */
    public static final String E5_Voice_Rate_2_Click = "E5_Voice_Rate_2_Click";
    public static final String E5_Voice_Rate_3_Click = "E5_Voice_Rate_3_Click";
    //语音风格
    public static final String E5_Voice_Style_Standard_Click = "E5_Voice_Style_Standard_Click";
    public static final String E5_Voice_Style_Gentle_Click = "E5_Voice_Style_Gentle_Click";
    /**
     * The numbers in the Steamer start names match the mode temperatures in MarsDevCtrlConstants
     * (100, 90, 60 and 40). DIY has no number, just as the custom mode has no fixed temperature
     * there.
     */
    public static final String E5_Steamer_100_Start_Click = "E5_Steamer_100_Start_Click";
    public static final String E5_Steamer_90_Start_Click = "E5_Steamer_90_Start_Click";
    public static final String E5_Steamer_60_Start_Click = "E5_Steamer_60_Start_Click";
    public static final String E5_Steamer_40_Start_Click = "E5_Steamer_40_Start_Click";
    public static final String E5_Steamer_DIY_Start_Click = "E5_Steamer_DIY_Start_Click";
    /**
     * Cancel and Stop on the cooking screen are two distinct identifiers, as are the paired
     * constants for preheating, ordering and suspending below.
     */
    public static final String E5_Steam_Cooking_Cancel_Click = "E5_Steam_Cooking_Cancel_Click";
    public static final String E5_Steam_Cooking_Stop_Click = "E5_Steam_Cooking_Stop_Click";
    //预热页面点击停止
    public static final String E5_Steam_Preheating_Stop_Click = "E5_Steam_Preheating_Stop_Click";
    //预热页面点击取消
    public static final String E5_Steam_Preheating_Cancel_Click = "E5_Steam_Preheating_Cancel_Click";
    //预约模式下点击开始
    public static final String E5_Steam_Ordering_Start_Click = "E5_Steam_Ordering_Start_Click";
    //预约模式下点击取消
    public static final String E5_Steam_Ordering_Cancel_Click = "E5_Steam_Ordering_Cancel_Click";
    //预约倒计时点击直接加热
    public static final String E5_Steam_Order_Cooking_Click = "E5_Steam_Order_Cooking_Click";
    //暂停页面点击continue
    public static final String E5_Steam_Suspending_Continue_Click = "E5_Steam_Suspending_Continue_Click";
    //暂停页面点击stop
    public static final String E5_Steam_Suspending_Stop_Click = "E5_Steam_Suspending_Stop_Click";
    //点击E2或者E3错误码——“do it”按钮
    public static final String E5_Steam_E2_or_E3_Do_Click = "E5_Steam_E2_or_E3_Do_Click";
    //蒸箱顶部灯控制按钮
    public static final String E5_Light_On_Click = "E5_Light_On_Click";
    public static final String E5_Light_Off_Click = "E5_Light_Off_Click";
    //蒸箱顶部蒸汽口风速
    public static final String E5_Wind_Off_Click = "E5_Wind_Off_Click";
    /**
     * The wind levels run Off, L, M, H, while the volume constants below reuse L, M and H with no
     * Off.
     */
    public static final String E5_Wind_L_Click = "E5_Wind_L_Click";
    public static final String E5_Wind_M_Click = "E5_Wind_M_Click";
    public static final String E5_Wind_H_Click = "E5_Wind_H_Click";
    //音量大小
    public static final String E5_Volume_L_Click = "E5_Volume_L_Click";
    public static final String E5_Volume_M_Click = "E5_Volume_M_Click";
    public static final String E5_Volume_H_Click = "E5_Volume_H_Click";
    //电源上电提示按钮
    public static final String E5_Wlan_rechange_Click = "E5_Wlan_rechange_Click";
    //电源不进入配网按钮
    public static final String E5_Wlan_Reset_Click = "E5_Wlan_Reset_Click";//重置
    public static final String E5_Wlan_Ok_Click = "E5_Wlan_Ok_Click";//确认
    public static final String E5_Wlan_Retry_Click = "E5_Wlan_Retry_Click";//重试
    //主页面开关机按钮
    public static final String E5_Power_On_Click = "E5_Power_On_Click";
    public static final String E5_Power_Off_Click = "E5_Power_Off_Click";
    public static final String E5_Alarm_Ring_in_Click = "E5_Alarm_Ring_in_Click";
    public static final String E5_Feedback_Click = "E5_Feedback_Click";
    public static final String E5_Share_Click = "E5_Share_Click";
    /**
     * E5_Share_BackOut_Click, two lines down, is the one constant whose value differs from its
     * field name: its value spells Back-out with a hyphen, so searching data for BackOut will not
     * find it.
     */
    public static final String E5_Help_Click = "E5_Help_Click";
    //分享页面返回键
    public static final String E5_Share_BackOut_Click = "E5_Share_Back-out_Click";
    //分享页面delete按钮
    public static final String E5_Share_Remove_Click = "E5_Share_Remove_Click";
}
