/*
 * Shared helpers for the cooking pages. They switch cook item labels between a selected and an
 * unselected look, and they read mode, stage count and current stage out of a device property
 * snapshot. Chamber 0 selects the St-prefixed properties, and any other chamber id selects the
 * Ov-prefixed ones. getCookMode turns a numeric mode into a label from string array resources.
 */
package com.aliyun.iot.ilop.page.devop.x5.consts;

import android.content.Context;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.CookStatusProp;
import com.aliyun.iot.ilop.page.devop.x5.device.tsl.X5ResponsePropDataBean;

public class X5DevUtil {


    /**
     * Shows the white underline drawable below each given label, 5 px from the text. Text colour
     * is set to white here and in the unpressed variant, so the drawable is the only visible
     * difference.
     */
    public static void changeCookItemToPressed(Context context, TextView... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getDrawable(R.drawable.bg_line_white));
            views[i].setCompoundDrawablePadding(5);
            views[i].setTextColor(context.getResources().getColor(R.color.color_white));
        }
    }

    /**
     * Same as the pressed variant, but puts the transparent line drawable under each label.
     */
    public static void changeCookItemToUnPressed(Context context, TextView... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getDrawable(R.drawable.bg_line_transparent));
            views[i].setCompoundDrawablePadding(5);
            views[i].setTextColor(context.getResources().getColor(R.color.color_white));
        }
    }

    /**
     * 判断当前是否为多段烹饪（模式 0、1、3 视为非多段）
     */
    public static boolean checkIfCookIsMultiStep(int chamberId, X5ResponsePropDataBean data) {
        int mode;
        if (chamberId == 0)
            mode = data.getStMode().getValue();
        else
            mode = data.getOvMode().getValue();
        // For example, mode 2 gives true, while modes 0, 1 and 3 give false.
        return mode != 0 && mode != 1 && mode != 3;
    }

    /**
     * 获取烹饪模式
     */
    public static String getCookMode(Context context, int mode) {
        // Modes 240 and 241 map to entries 0 and 1 of other_steam_mode2. Any other mode indexes
        // x5_all_mode at mode - 1, so mode 1 reads entry 0, and mode must lie between 1 and that
        // array's length.
        if (mode == 240) {
            return context.getResources().getStringArray(R.array.other_steam_mode2)[0];
        } else if (mode == 241) {
            return context.getResources().getStringArray(R.array.other_steam_mode2)[1];
        } else
            return context.getResources().getStringArray(R.array.x5_all_mode)[mode - 1];

    }


    /**
     * 获取当前总段数
     */
    public static int getCookStageNum(int chamberId, X5ResponsePropDataBean data) {
        // Reads the stage count straight from the snapshot; data and the property wrapper must be
        // non-null here.
        if (chamberId == 0)
            return data.getStCookParamStageCnt().getValue();
        else
            return data.getOvCookParamStageCnt().getValue();
    }

    /**
     * 获取当前段数
     */
    public static int getCurrentStep(int chamberId, X5ResponsePropDataBean data) {
        if (chamberId == 0) {
            if (data != null && data.getStCookStatus() != null) {
                CookStatusProp status = data.getStCookStatus().getValue();
                if (status != null) {
                    return status.getCStage();
                }
            }
        } else {
            if (data != null && data.getOvCookStatus() != null) {
                CookStatusProp status = data.getOvCookStatus().getValue();
                if (status != null) {
                    return status.getCStage();
                }
            }
        }
        // Returns 0 when data, the chamber's status property or its value is null.
        return 0;
    }

}
