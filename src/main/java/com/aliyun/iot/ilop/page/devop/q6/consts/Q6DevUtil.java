/*
 * Converts the Q6 mode and error codes into labels and lists, and restyles option views between
 * selected and unselected. Mode codes from MarsQ6CtrlConsts become a one-character label or a
 * string resource id. The ErrorCode bit mask from Q6ResponsePropDataBean becomes a list of 1-based
 * positions for MarsQ6ErrorConstants. The Pressed and UnPressed helpers come in pairs, and each
 * pair sets the same attributes (text colour, selected flag, and an underline or background) so
 * that either one fully undoes the other.
 */
package com.aliyun.iot.ilop.page.devop.q6.consts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;

import java.util.ArrayList;

import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_CLASSIC_STEAM;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_COOK_DELAY;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_DRYING;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_FAN_ROAST;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_FAST_STEAM;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_FERMENT;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_HARD_BBQ;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_HOTWIND_BBQ;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_HOTWIND_ROAST;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_INSULATION;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_LOW_TEMP_STEAM;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_NOT_DEFINED;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_STEREO_WIND_ROAST;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_STERILIZATION;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_TENDER_ROAST;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_UNFREEZE;
import static com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6CtrlConsts.MODE_UP_AND_DOWN_ROAST;

public class Q6DevUtil {
    /**
     * Steam codes give 蒸, while the seven roast codes and MODE_COOK_DELAY give 烤. All other codes,
     * including 0 and the 0x41–0x45 functions, keep the initial empty string.
     */
    public static String getSimpleCookMode(int cookMode) {
        String simpleCookMode = "";
        switch (cookMode) {
            case MODE_CLASSIC_STEAM:
            case MODE_LOW_TEMP_STEAM:
            case MODE_FAST_STEAM:
                simpleCookMode = "蒸";
                break;
            case MODE_FAN_ROAST:
            case MODE_HARD_BBQ:
            case MODE_HOTWIND_BBQ:
            case MODE_HOTWIND_ROAST:
            case MODE_UP_AND_DOWN_ROAST:
            case MODE_STEREO_WIND_ROAST:
            case MODE_TENDER_ROAST:
            case MODE_COOK_DELAY:
                simpleCookMode = "烤";
                break;
            case MODE_NOT_DEFINED:
                simpleCookMode = "";
                break;

        }
        return simpleCookMode;
    }

    /**
     * The method returns a string resource id, or 0 for any code not listed. Android treats 0 as
     * no resource, so a caller must check the result before passing it to getString.
     */
    public static int getCookMode(int cookMode) {
        int cookModeStrResource = 0;
        switch (cookMode) {
            case MODE_CLASSIC_STEAM:
                cookModeStrResource = R.string.dev_mode_classic_steam;
                break;
            case MODE_LOW_TEMP_STEAM:
                cookModeStrResource = R.string.dev_mode_low_temp_steam;
                break;
            case MODE_FAST_STEAM:
                cookModeStrResource = R.string.dev_mode_fast_steam;
                break;
            case MODE_FERMENT:
                cookModeStrResource = R.string.dev_mode_ferment;
                break;
            case MODE_STERILIZATION:
                cookModeStrResource = R.string.dev_mode_sterilization;
                break;
            case MODE_INSULATION:
                cookModeStrResource = R.string.dev_mode_insulation;
                break;
            case MODE_DRYING:
                cookModeStrResource = R.string.dev_mode_drying;
                break;
            case MODE_UNFREEZE:
                cookModeStrResource = R.string.dev_mode_unfreeze;
                break;
            case MODE_COOK_DELAY:
                cookModeStrResource = R.string.dev_mode_cook_delay;
                break;
            case MODE_FAN_ROAST:
                cookModeStrResource = R.string.dev_mode_fan_roast;
                break;
            case MODE_HARD_BBQ:
                cookModeStrResource = R.string.dev_mode_hard_bbq;
                break;
            case MODE_HOTWIND_BBQ:
                cookModeStrResource = R.string.dev_mode_hotwind_bbq;
                break;
            case MODE_UP_AND_DOWN_ROAST:
                cookModeStrResource = R.string.dev_mode_updown_heat;
                break;
            case MODE_HOTWIND_ROAST:
                cookModeStrResource = R.string.dev_mode_hottwind_roast;
                break;
            case MODE_STEREO_WIND_ROAST:
                cookModeStrResource = R.string.dev_mode_stereo_hotwind;
                break;
            case MODE_TENDER_ROAST:
                cookModeStrResource = R.string.dev_mode_tender_roast;
                break;

        }
        return cookModeStrResource;
    }

    /**
     * This draws the selected look: a blue bottom line, 5px drawable padding, blue text and
     * selected set to true. The underline drawable is fetched once per view inside the loop.
     */
    public static void changeCollectionItemToPressed(Context context, TextView... textView) {
        for (int i = 0;i<textView.length;i++){
            Drawable drawable = context.getResources().getDrawable(R.drawable.bg_line_blue);
            textView[i].setCompoundDrawablePadding(5);
            textView[i].setCompoundDrawablesWithIntrinsicBounds(null,null,null,drawable);
            textView[i].setTextColor(context.getResources().getColor(R.color.color_4479F2));
            textView[i].setSelected(true);
        }
    }
    /**
     * This is the same selected look as changeCollectionItemToPressed, except the text turns black
     * instead of blue.
     */
    public static void changeCollectionItemToPressed2(Context context, TextView... textView) {
        for (int i = 0;i<textView.length;i++){
            Drawable drawable = context.getResources().getDrawable(R.drawable.bg_line_blue);
            textView[i].setCompoundDrawablePadding(5);
            textView[i].setCompoundDrawablesWithIntrinsicBounds(null,null,null,drawable);
            textView[i].setTextColor(context.getResources().getColor(R.color.color_000000));
            textView[i].setSelected(true);
        }
    }


    /**
     * To deselect, the blue line is swapped for a transparent bottom drawable rather than removed,
     * so the compound-drawable slot and its padding stay in place. The text turns grey and
     * selected is set to false.
     */
    public static void changeCollectionItemToUnPressed(Context context, TextView... textView) {
        for (int i = 0;i<textView.length;i++){
            Drawable drawable = context.getResources().getDrawable(R.drawable.bg_line_transparent);
            textView[i].setCompoundDrawablesWithIntrinsicBounds(null,null,null,drawable);
            textView[i].setCompoundDrawablePadding(5);
            textView[i].setTextColor(context.getResources().getColor(R.color.color_666666));
            textView[i].setSelected(false);
        }
    }




    /**
     * Steam option buttons use a blue background image and white text when selected.
     * changeSteamItemToUnPressed reverses both settings.
     */
    public static void changeSteamItemToPressed(Context context, TextView... textView) {
        for (int i = 0;i<textView.length;i++){
            textView[i].setBackgroundResource(R.mipmap.btn_bg_blue);
            textView[i].setTextColor(context.getResources().getColor(R.color.color_white));
            textView[i].setSelected(true);
        }
    }

    public static void changeSteamItemToUnPressed(Context context, TextView... textView) {
        for (int i = 0;i<textView.length;i++){
            textView[i].setBackgroundResource(R.mipmap.btn_bg_gray);
            textView[i].setTextColor(context.getResources().getColor(R.color.color_666666));
            textView[i].setSelected(false);
        }
    }



     // result current pos
    public static ArrayList<Integer> getCurrentIntPosition(int value) {

        // 初始化位权值为 1
        int weight = 1;
        // The method lists the 1-based positions of the set bits in value, from lowest to highest.
        // A value of 0 or a negative value returns an empty list, because the loop only runs while
        // value > 0.
        ArrayList<Integer> list = new ArrayList<Integer>();
        int i = 0;
        while (value > 0) {

            // This tests bit i alone. For example, with value 5: bit 0 is set, so 1 is added and
            // value drops to 4; bit 1 is clear; bit 2 is set, so 3 is added and value becomes 0.
            // The result is [1, 3].
            weight = 1 << i;
            // 检查第 i 位
            if ((value & weight) != 0) {
                // Adding 1 makes bit 0 map to position 1, which lines up with error codes that
                // start at 1.
                list.add(i + 1);
                // 位运算求出剩下的值
                value -= weight;
            }
            // Each set bit is subtracted as it is found, so the loop stops just after the highest
            // set bit and never scans the zero bits above it.
            i++;
        }
        return list;
    }

    /**
     * The method returns an empty list if the bean is null, if it has no error property, or if the
     * error value is 0. Otherwise it returns the decoded positions.
     */
    public static ArrayList<Integer> getErrorCode(Q6ResponsePropDataBean q6ResponsePropDataBean) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (q6ResponsePropDataBean != null && q6ResponsePropDataBean.getErrorCode() != null && q6ResponsePropDataBean.getErrorCode().getValue() != 0) {
            return  getCurrentIntPosition(q6ResponsePropDataBean.getErrorCode().getValue());
        }
        return list;
    }

    /**
     * The bean itself must not be null, because only its nested values are null-checked. The
     * method returns true only when multi mode is non-zero, stage state is present, the stage
     * count is above zero, and the current index is at least 0, so an index of 0 passes.
     */
    public static boolean checkIfMultiStateState(Q6ResponsePropDataBean q6DataBean) {
        return q6DataBean.getMultiMode() != null && q6DataBean.getMultiMode().getValue() != 0 &&
                q6DataBean.getMultiStageState() != null && q6DataBean.getMultiStageState().getValue() != null &&
                q6DataBean.getMultiStageState().getValue().getCnt() > 0 && q6DataBean.getMultiStageState().getValue().getCurrent() >= 0;
    }


    /**
     * The method returns true for the seven codes 0x21–0x27 only. Every other value returns false,
     * including the 0x41–0x47 codes.
     */
    public static boolean isRoastMode(int mode) {
        switch (mode) {
            case MODE_FAN_ROAST:
            case MODE_HARD_BBQ:
            case MODE_HOTWIND_BBQ:
            case MODE_HOTWIND_ROAST:
            case MODE_UP_AND_DOWN_ROAST:
            case MODE_STEREO_WIND_ROAST:
            case MODE_TENDER_ROAST:
                return true;
            default:
                return false;
        }
    }
}
