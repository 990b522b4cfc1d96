/*
 * Static helpers for a cooking-appliance app that fall into five groups: checks that allow or
 * block controls by product key and work mode, time and text formatting and parsing, filtering of
 * device lists, TextView and View styling, and toasts. Most methods are pure functions of their
 * arguments. The only shared mutable state is the two click timestamps behind isFastClick and
 * isFastClick2. Several helpers build on one another: setSelectedResultUI calls setSelectedUI,
 * which calls setTvState, and toggleTV calls setEnsureEnable or setEnsureDisable. Some formatters
 * and parsers round-trip: getIntMinsToString output parses back with getStringToIntTime, and
 * getIntMinsToString4 output parses back with getStringToIntTime3.
 */
package com.aliyun.iot.ilop.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.E5ZDevice;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl.E5ZResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.q6.device.Q6Device;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x5.device.tsl.X5ResponsePropDataBean;
import com.aliyun.iot.ilop.view.BannerBean;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.view.toast.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All methods are static and the class holds no instance state. The enable checks share one
 * pattern: the product key is matched against fixed keys, each key blocks a listed set of work
 * modes, and any other key or mode returns true.
 */
public class Utils {

    /**
     * Wall-clock milliseconds of the latest isFastClick call. It starts at 0, so the first call in
     * the process always reports a slow click.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * A separate timestamp for isFastClick2, so the 300 ms debounce and the 500 ms debounce never
     * reset each other.
     */
    private static long lastClickTime2;
    private static final int MIN_CLICK_DELAY_TIME2 = 300;

    /**
     * 数字转中文
     * @param number
     * @return
     */
    public static String NumberToChinese(String number) {
        // Works character by character and not by place value. For example "12" becomes "一二"
        // rather than a spoken Chinese number, and any character that is not a digit is copied
        // unchanged.
        char[] num = number.toCharArray();//首先转成字符数组
        char[] chinese = "零一二三四五六七八九".toCharArray();//定义数字对应中文数组
        for (int i = 0; i < num.length; i++) { //赋值
            // A digit's position in "0123456789" equals its value, so it indexes straight into the
            // numeral array. For example '7' gives 7 and maps to the eighth numeral, while a
            // non-digit gives -1 and is skipped.
            int temp = "0123456789".indexOf(num[i]);//得到替换的位置
            if (temp != -1) num[i] = chinese[temp];
        }
        return new String(num);
    }

    /**
     * 屏幕背景透明处理
     * @param bgAlpha
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // getAttributes returns the window's layout params. Changing alpha has no effect until
        // setAttributes is called on the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 蒸汽模式 -- 选中效果控制
     * @param textViews
     */
    public static void changeSteamItemToPressed(Context context, TextView... textViews) {
        // Every TextView passed in gets the highlighted background, white text and selected=true.
        // An empty varargs call does nothing.
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setBackgroundResource(R.mipmap.bj_cooking_mode);
            textViews[i].setTextColor(context.getResources().getColor(R.color.color_white));
            textViews[i].setSelected(true);
        }
    }

    /**
     * 蒸汽模式 -- 未选中效果控制
     * @param context
     * @param textViews
     */
    public static void changeSteamItemToUnPressed(Context context, TextView... textViews) {
        // The inverse of changeSteamItemToPressed: transparent background, grey text and
        // selected=false, so callers can switch a group of items between the two states.
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setBackgroundResource(R.mipmap.bj_cooking_mode_transparent);
            textViews[i].setTextColor(context.getResources().getColor(R.color.color_666666));
            textViews[i].setSelected(false);
        }
    }

    /**
     * 检测蒸汽烤是否可以预约
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfAppointmentRoastEnable(String productKey, int workMode) {
        // productKey must not be null, because equals is called on it. Both keys handled here
        // block modes 6 through 10 for an appointment roast.
        if (productKey.equals("a1q40KxDOZm")) {
            switch (workMode) {
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1JJavuosYo")) {
            switch (workMode) {
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return false;
                default:
                    return true;
            }
        }
        // Any key not matched above is allowed in every mode.
        return true;
    }

    /**
     * 检测蒸汽是否可以预约
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfAppointmentSteamEnable(String productKey, int workMode) {
        // Both keys block modes 2 through 9. Modes 1 and 10 stay allowed for an appointment steam,
        // unlike the roast check, which blocks 10.
        if (productKey.equals("a1q40KxDOZm")) {
            switch (workMode) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1JJavuosYo")) {
            switch (workMode) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测助蒸是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfAssistEnable(String productKey, int workMode) {
        // Only a17JZbZVctc is restricted here, in modes 7, 8, 9 and 11. Mode 10 stays allowed.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测取消动画是否可用
     * @param productKey
     * @param workMode
     */
    public static boolean checkIfCookCancelEnable(String productKey, int workMode) {
        // Three keys are handled. a17JZbZVctc blocks 7, 8, 9 and 11, while the two keys below
        // block every mode from 1 to 9.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1q40KxDOZm")) {
            switch (workMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1JJavuosYo")) {
            switch (workMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测设备是否存在，真实设备筛选
     * @param devList
     * @return
     */
    public static boolean checkIfDeviceExist(List<DeviceInfoBean> devList) {
        // The result starts false, and null or empty lists keep it false.
        boolean isExist = false;
        if (devList == null || devList.size() == 0) {
            isExist = false;
        } else {
            // The loop does not stop at the first match. The result is true if at least one device
            // passes the test.
            for (int i = 0; i < devList.size(); i++) {
                DeviceInfoBean deviceBean = devList.get(i);
                String thingType = deviceBean.getThingType();
                // A device counts as real unless its thingType equals VIRTUAL or VIRTUAL_SHADOW,
                // ignoring case. A null thingType makes both equalsIgnoreCase calls false, so such
                // a device counts as real.
                if (!"VIRTUAL".equalsIgnoreCase(thingType)
                        && !"VIRTUAL_SHADOW".equalsIgnoreCase(thingType)) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

    /**
     * 检测本烟机智能延时是否可以用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfHoodDelayEnable(String productKey, int workMode) {
        // a17JZbZVctc blocks 7, 8, 9 and 11. The other two keys block only 7 through 9, so mode 11
        // is allowed for them.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1q40KxDOZm")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1JJavuosYo")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测照明
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfLightOrHoodEnable(String productKey, int workMode) {
        // Five keys are handled, each with its own blocked set. a1wJ5yI6O37 blocks 7 through 12,
        // a17JZbZVctc blocks 7, 8, 9 and 11, a1n3oZED0Y8 blocks 7 through 9, and the last two keys
        // block 6 through 9.
        if (productKey.equals("a1wJ5yI6O37")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1n3oZED0Y8")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1q40KxDOZm")) {
            switch (workMode) {
                case 6:
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1JJavuosYo")) {
            switch (workMode) {
                case 6:
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测OTA是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfOTAEnable(String productKey, int workMode) {
        // The same blocked set, 7, 8, 9 and 11, is used for a17JZbZVctc by most of the single-key
        // checks in this class.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测油盒是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfOilBoxEnable(String productKey, int workMode) {
        // Only a17JZbZVctc is restricted, in modes 7, 8, 9 and 11.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测一键启动是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfOneKeyStartEnable(String productKey, int workMode) {
        // a17JZbZVctc blocks modes 1 through 5 as well as 7, 8, 9 and 11. Modes 6 and 10 remain
        // allowed, and so does any mode above 11.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 是否可以提交，判断数据是否为全量
     * @param devObj
     * @param actualValueBean
     * @return
     */
    public static boolean checkIfOperationEnable(Object devObj, Object actualValueBean) {
        // This overload is chosen only when the static argument types are Object. A Q6Device
        // passed with its own type goes to the Q6Device overload below.
        boolean isEnable = true;
        // A null device always disables the operation, whatever the property data is.
        if (devObj == null) {
            return false;
        }
        // Only Q6 and X5 property beans are checked. Any other type, and a null bean (instanceof
        // is false for null), leaves isEnable true.
        if (actualValueBean instanceof Q6ResponsePropDataBean) {
            Q6ResponsePropDataBean q6ResponsePropDataBean = (Q6ResponsePropDataBean) actualValueBean;
            // For Q6 the power, light and speed properties must all be present. For example, a
            // bean without hoodSpeed returns false.
            if (q6ResponsePropDataBean == null || q6ResponsePropDataBean.getSysPower() == null
                    || q6ResponsePropDataBean.getHoodLight() == null
                    || q6ResponsePropDataBean.getHoodSpeed() == null) {
                isEnable = false;
            }
        } else if (actualValueBean instanceof X5ResponsePropDataBean) {
            X5ResponsePropDataBean x5ResponsePropDataBean = (X5ResponsePropDataBean) actualValueBean;
            // For X5 only light and power are required. Speed is not checked.
            if (x5ResponsePropDataBean == null || x5ResponsePropDataBean.getHoodLight() == null
                    || x5ResponsePropDataBean.getSysPower() == null) {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * 检测电源是可否使用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfPowerEnable(String productKey, int workMode) {
        // a1n3oZED0Y8 blocks 7 through 9, a17JZbZVctc blocks 7, 8 and 11 (mode 9 is allowed,
        // unlike in most checks), a1wJ5yI6O37 blocks 8 through 12, and the last two keys block 7
        // through 9.
        if (productKey.equals("a1n3oZED0Y8")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 11:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1wJ5yI6O37")) {
            switch (workMode) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1q40KxDOZm")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1JJavuosYo")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测收音机是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfRadioRegisterEnable(String productKey, int workMode) {
        // Only a17JZbZVctc is restricted, in modes 7, 8, 9 and 11.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测右灶是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfRightCookerEnable(String productKey, int workMode) {
        // Only a17JZbZVctc is restricted, in modes 7, 8, 9 and 11.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测烤是否可以使用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfRoastEnable(String productKey, int workMode) {
        // a1wJ5yI6O37 allows roasting in every mode, so workMode is ignored for it.
        if (productKey.equals("a1wJ5yI6O37")) {
            return true;
        } else if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1n3oZED0Y8")) {
            // a1n3oZED0Y8 blocks 7 through 10.
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 10:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1q40KxDOZm")) {
            // The paired keys block mode 1 and modes 6 through 10. Modes 2 through 5 stay allowed.
            switch (workMode) {
                case 1:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1JJavuosYo")) {
            switch (workMode) {
                case 1:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测运行或暂停是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfRunOrPauseEnable(String productKey, int workMode) {
        // The blocked set matches checkIfOneKeyStartEnable: 1 through 5, 7, 8, 9 and 11.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测过程中保存菜谱是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfSaveMenuEnable(String productKey, int workMode) {
        // Only a17JZbZVctc is restricted, in modes 7, 8, 9 and 11.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测个性化设置是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfSettingEnable(String productKey, int workMode) {
        // Each key blocks a single mode: 11 for a17JZbZVctc and 9 for the pair below. The pair
        // shares one branch through the combined condition.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 11:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1q40KxDOZm")
                || productKey.equals("a1JJavuosYo")) {
            switch (workMode) {
                case 9:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测个性化设置-智能配置是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfSettingSmartConfigEnable(String productKey, int workMode) {
        // Both keys block modes 7 through 9. Other keys are never restricted.
        if (productKey.equals("a1q40KxDOZm")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        }
        else if (productKey.equals("a1JJavuosYo")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测当前智能菜谱工作模式是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfSmartCookbookEnable(String productKey, int workMode) {
        // Only a17JZbZVctc is restricted, in modes 7, 8, 9 and 11.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测预约蒸烤是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfSteamAndRoastEnable(String productKey, int workMode) {
        // Both keys block every mode from 1 to 10, so only 0, negative values and modes above 10
        // allow combined steam and roast.
        if (productKey.equals("a1q40KxDOZm")) {
            switch (workMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1JJavuosYo")) {
            switch (workMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测蒸汽是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfSteamEnable(String productKey, int workMode) {
        // a1wJ5yI6O37 blocks 1 through 12, a17JZbZVctc blocks 7, 8, 9 and 11, and the other three
        // keys block 1 through 9.
        if (productKey.equals("a1wJ5yI6O37")) {
            switch (workMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1n3oZED0Y8")) {
            switch (workMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1q40KxDOZm")) {
            switch (workMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1JJavuosYo")) {
            switch (workMode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测灶是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfStoveEnable(String productKey, int workMode) {
        // Unlike most checks, the two paired keys are not listed here, so the stove is always
        // allowed for them. a17JZbZVctc also blocks modes 6 and 12.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 6:
                case 7:
                case 8:
                case 9:
                case 11:
                case 12:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1wJ5yI6O37")) {
            // a1wJ5yI6O37 blocks every mode from 6 to 12.
            switch (workMode) {
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a1n3oZED0Y8")) {
            // a1n3oZED0Y8 blocks 6 through 9.
            switch (workMode) {
                case 6:
                case 7:
                case 8:
                case 9:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测定时是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfTimerEnable(String productKey, int workMode) {
        // Only a17JZbZVctc is restricted, in modes 7, 8, 9 and 11.
        if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * 检测语音助手是否可用
     * @param productKey
     * @param workMode
     * @return
     */
    public static boolean checkIfVocalEnable(String productKey, int workMode) {
        // a1wJ5yI6O37 blocks 9 through 12, and a17JZbZVctc blocks 7, 8, 9 and 11.
        if (productKey.equals("a1wJ5yI6O37")) {
            switch (workMode) {
                case 9:
                case 10:
                case 11:
                case 12:
                    return false;
                default:
                    return true;
            }
        } else if (productKey.equals("a17JZbZVctc")) {
            switch (workMode) {
                case 7:
                case 8:
                case 9:
                case 11:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * dp转像素
     * @param context
     * @param dp
     * @return
     */
    public static int dip2px(Context context, float dp) {
        // density is the display scale factor from the given context's resources.
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // density 3 and 2.5 dp give 7.5 + 0.5 = 8.
        return (int) (density * dp + 0.5f);
    }

    public static int dp2px(float fDp) {
        // Uses the system Resources, so no Context is needed. The scale comes from the system
        // display metrics rather than from an app context.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (fDp * scale + 0.5f);
    }

    /**
     * 真实设备筛选
     * @param devList
     * @return
     */
    public static List<DeviceInfoBean> filterRealDev(List<DeviceInfoBean> devList) {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        List<DeviceInfoBean> list = null;
        if (devList == null || devList.size() == 0) {
            list = null;
        } else {
            list = new ArrayList<DeviceInfoBean>();
            for (int i = 0; i < devList.size(); i++) {
                DeviceInfoBean deviceBean = devList.get(i);
                // A device is kept only when it has a non-null product name. Order is preserved.
                if (deviceBean.getProductName() != null) {
                    list.add(deviceBean);
                }
            }
        }
        return list;
    }

    /**
     * 过滤有效设备
     * @param devList
     * @return
     */
    public static List<DeviceInfoBean> filterValidDevList(String devProductName, List<DeviceInfoBean> devList) {
        // Null or empty devList returns null. A null or empty devProductName returns an empty,
        // non-null list.
        List<DeviceInfoBean> list = null;
        if (devList == null || devList.size() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            if (devProductName != null && !devProductName.equals("")) {
                // devProductName is a ';'-separated list of fragments. split drops trailing empty
                // parts, but a leading or doubled ';' yields an empty fragment, which every
                // non-null name contains.
                List<String> productNames = Arrays.asList(devProductName.split(";"));
                if (productNames != null && productNames.size() > 0) {
                    for (DeviceInfoBean deviceBean : devList) {
                        boolean isValidDev = false;
                        for (String productName : productNames) {
                            String deviceProductName = deviceBean.getProductName();
                            // The match is a substring test. For example, the fragment "Q6" keeps
                            // a device named "Q6 Pro". A device is added once even if several
                            // fragments match.
                            if (deviceProductName != null && deviceProductName.contains(productName)) {
                                isValidDev = true;
                            }
                        }
                        if (isValidDev) list.add(deviceBean);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取APP应用的版本名称
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        // Starts as "", so a failed lookup also returns an empty string.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty versionName becomes "", so the method never returns null.
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * mock轮播图
     *
     * @return
     */
    public static ArrayList<BannerBean> getBannerInfo() {
        // Builds a new list on each call holding three local drawable ids in a fixed order, with
        // no network source.
        ArrayList<BannerBean> bannerUrl = new ArrayList<>();

        BannerBean bannerBean1 = new BannerBean();
        bannerBean1.localImgUrl = R.mipmap.banner001;

        BannerBean bannerBean2 = new BannerBean();
        bannerBean2.localImgUrl = R.mipmap.banner002;

        BannerBean bannerBean3 = new BannerBean();
        bannerBean3.localImgUrl = R.mipmap.banner003;

        bannerUrl.add(bannerBean1);
        bannerUrl.add(bannerBean2);
        bannerUrl.add(bannerBean3);
        return bannerUrl;
    }

    /**
     * 获取String时间格式   小时，分钟
     * @param hour
     * @return
     */
    public static String getIntHourToString(int hour) {
        // Pads single digits to two characters. For example 5 gives "05" and 12 gives "12".
        if(hour >= 10) return String.valueOf(hour);
        else return "0" + hour;
    }

    /**
     * 获取String时间格式
     * @param time
     * @return
     */
    public static String getIntMinToString(int time) {
        // The same zero-padding as getIntHourToString. 7 gives "07".
        if(time >= 10) return String.valueOf(time);
        else return "0" + time;
    }

    public static String getIntMinsToString(int time) {
        // The input is split into time / 60 and the remainder. For example 125 gives 2 and 5.
        int menu = time / 60;
        int second = time - menu * 60;

        String menus;
        String seconds;

        // Both parts are padded to two digits, so 125 becomes "02:05". getStringToIntTime parses
        // that back to 125, but only while the first part stays below 100 (input under 6000).
        if (menu == 0) menus = "00";
        else if (menu < 10) menus = "0" + String.valueOf(menu);
        else menus = String.valueOf(menu);

        if (second == 0) seconds = "00";
        else if (second < 10) seconds = "0" + String.valueOf(second);
        else seconds = Integer.toString(second);

        return menus + ":" + seconds;
    }

    /**
     * 获取String时间格式    时间转换
     * @param time
     * @return
     */
    public static String getIntMinsToString2(int time) {
        int menu = time / 60;
        int second = time - menu * 60;
        String strTime = "";

        String menus;
        String seconds;

        // A zero part is omitted entirely, and the two non-zero branches produce the same text.
        if (menu == 0) menus = "";
        else if (menu < 10) menus = String.valueOf(menu) + "时";
        else menus = String.valueOf(menu) + "时";

        if (second == 0) seconds = "";
        else if (second < 10) seconds = String.valueOf(second) + "分钟";
        else seconds = Integer.toString(second) + "分钟";

        // Examples: 125 gives "2时5分钟后启动", 60 gives "1时后启动", and 0 gives just "后启动".
        // getStringToIntTime2 parses the first two back to minutes.
        strTime = menus + seconds + "后启动";
        return strTime;
    }

    /**
     * 获取String时间格式
     * @param time
     * @return
     */
    public static String getIntMinsToString3(int time) {
        int menu = time / 60;
        int second = time - menu * 60;

        String menus = "";
        String seconds;

        if (menu == 0) {
            menus = "";
        } else if (menu < 10) {
            menus = String.valueOf(menu);
        } else {
            menus = String.valueOf(menu);
        }

        if (second == 0) {
            seconds = "00";
        } else if (second < 10) {
            seconds = String.valueOf(second);
        } else {
            seconds = Integer.toString(second);
        }

        // Only the remainder part appears in the result. For example 125 gives "5分钟后", and 120
        // gives "00分钟后".
        return seconds + "分钟后";
    }

    /**
     * 获取String时间格式
     * @param time
     * @return
     */
    public static String getIntMinsToString4(int time) {
        int menu = time / 60;
        int second = time - menu * 60;

        String menus = "";
        String seconds;

        // Both parts are always zero-padded.
        if (menu == 0) {
            menus = "00";
        } else if (menu < 10) {
            menus = "0" + String.valueOf(menu);
        } else {
            menus = String.valueOf(menu);
        }

        if (second == 0) {
            seconds = "00";
        } else if (second < 10) {
            seconds = "0" + String.valueOf(second);
        } else {
            seconds = Integer.toString(second);
        }

        // For example 125 gives "02时05分启动". getStringToIntTime3 reads it back as 2 * 60 + 5 = 125.
        return menus + "时" + seconds + "分启动";
    }

    public static String getIntMinsToStringByPlusSpace(int time) {
        int menu = time / 60;
        int second = time - menu * 60;

        String menus;
        String seconds;

        if (menu == 0) menus = "00";
        else if (menu < 10) menus = "0" + String.valueOf(menu);
        else menus = String.valueOf(menu);

        if (second == 0) seconds = "00";
        else if (second < 10) seconds = "0" + String.valueOf(second);
        else seconds = Integer.toString(second);

        // Same padding as getIntMinsToString but joined by a space. For example 125 gives "02 05".
        return menus + " " + seconds;
    }

    /**
     * 获取String时间格式
     * @param time
     * @return
     */
    public static String getIntSecondToString(int time) {
        // Same two-digit padding as the hour and minute helpers. 3 gives "03".
        if (time >= 10) {
            return String.valueOf(time);
        }
        else return "0" + time;
    }

    /** 获取map中某个值对应的所有键
     * @param mapRet
     * @param value
     * @return
     */
    public static List<Object> getKeys(Object value, HashMap<Object, Object> mapRet) {
        // A linear scan over every entry. Keys come out in HashMap iteration order, not insertion
        // order.
        List<Object> keyList = new ArrayList<>();
        for (Map.Entry<Object, Object> entry : mapRet.entrySet()) {
            // value.equals is called, so value must not be null. Null map values simply fail the
            // test.
            if (value.equals(entry.getValue())) {
                keyList.add(entry.getKey());
            }
        }
        return keyList;
    }

    /**
     * 获取已设定的预约时间值- 5个
     * @param dataBean
     * @return
     */
    public static int getLastTimeSet(E5ZResponsePropDataBean dataBean, int index) {
        // Only indexes 1 to 5 are read. Any other index, or a null bean, returns 0. The selected
        // slot's getter must return a non-null property, because getValue is called on it.
        if (dataBean != null) {
            if (index == 1) return dataBean.getLasttimeSet1().getValue();
            else if (index == 2) return dataBean.getLasttimeSet2().getValue();
            else if (index == 3) return dataBean.getLasttimeSet3().getValue();
            else if (index == 4) return dataBean.getLasttimeSet4().getValue();
            else if (index == 5) return dataBean.getLasttimeSet5().getValue();
        }
        return 0;
    }

    /**
     * 蒸汽模式
     * @param workMode
     * @return
     */
    public static int getSteamerMode(int workMode) {
        // Modes 1 to 5 map to string resources. Any other mode returns 0, which is not a valid
        // resource id, so callers need to check it before resolving a string.
        int resId = 0;
        switch (workMode){
            case 1:
                resId = R.string.steam_mode_steamboil;
                break;
            case 2:
                resId = R.string.steam_mode_steamfish;
                break;
            case 3:
                resId = R.string.steam_mode_unfreezing;
                break;
            case 4:
                resId = R.string.steam_mode_fermentation;
                break;
            case 5:
                resId = R.string.steam_mode_customed;
                break;
        }
        return resId;
    }

    /**
     * 18:55，转化为min
     * @param time
     * @return
     */
    public static int getStringToIntTime(String time) {
        // Reads fixed positions, so the input must be "HH:mm" with two-digit fields. For example
        // "18:55" gives 18 * 60 + 55 = 1135. Shorter strings throw StringIndexOutOfBoundsException
        // and non-digits throw NumberFormatException.
        return Integer.valueOf(time.substring(0, 2)) * 60 + Integer.valueOf(time.substring(3, 5));
    }

    /**
     * 3时5分钟，转化为min
     * @param time
     * @return
     */
    public static int getStringToIntTime2(String time) {
        int timeH = 0;
        int timeM = 0;
        // Without "时" the hour stays 0.
        if (time.contains("时")) {
            timeH = Integer.valueOf(time.substring(0, time.indexOf("时")));
        }
        if (time.contains("分钟")) {
            // When "时" is absent, indexOf returns -1, so the start becomes 0. For example "5分钟"
            // gives 5 and "3时5分钟" gives 185.
            timeM = Integer.valueOf(time.substring((time.indexOf("时") + 1), time.indexOf("分钟")));
        }
        return timeH * 60 + timeM;
    }

    /**
     * 3时5分，转化为min
     * @param time
     * @return
     */
    public static int getStringToIntTime3(String time) {
        int timeH = 0;
        int timeM = 0;
        if (time.contains("时")) {
            timeH = Integer.valueOf(time.substring(0, time.indexOf("时")));
        }
        // "分" also matches inside "分钟", so "3时5分钟" parses here as well. For example "02时05分启动"
        // gives 125.
        if (time.contains("分")) {
            timeM = Integer.valueOf(time.substring((time.indexOf("时") + 1), time.indexOf("分")));
        }
        return timeH * 60 + timeM;
    }

    /**
     * 07-19 12:18，获取时间格式，精确到分钟
     * @param time
     * @return
     */
    public static String getTimeByMMDDhhmm(long time) {
        // A new formatter is created on each call, since SimpleDateFormat instances are not safe
        // to share across threads. It uses the device's default time zone and locale, and the year
        // is omitted.
        SimpleDateFormat periodFormat = new SimpleDateFormat("MM-dd HH:mm");
        // The input is in seconds and is scaled to milliseconds for format.
        String timestampstr = periodFormat.format(time * 1000);
        Log.d("getTimeByMMDDhhmm", "timestamp = " + time + "  timestampstr = " + timestampstr);
        return timestampstr;
    }

    /**
     * 隐藏多个view的接口
     * @param views
     */
    public static void hideViews(View... views) {
        // GONE also removes each view from layout, unlike INVISIBLE.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    public static boolean isActivityTop(Class cls, Context context) {
        // getRunningTasks(1) requests only the frontmost task. Its list must not be empty, or
        // get(0) throws.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        String name = cn.getClassName();//完整名字
        // Compares fully qualified class names, so a subclass of cls does not count as cls.
        if (name.equals(cls.getName())) {
            return true;
        }
        return false;
    }

    /**
     * 是否包含state错误码
     * @param errorCode
     * @param currentErrorCodeList
     * @return
     */
    public static boolean isErrorCodeExist(int errorCode, List<Integer> currentErrorCodeList) {
        boolean isExist = false;
        // A null list returns false.
        if (currentErrorCodeList != null) {
            for (Integer currentCode : currentErrorCodeList) {
                // errorCode is a primitive int, so == unboxes currentCode and compares values, not
                // Integer identities. A null element would throw on unboxing.
                if (currentCode == errorCode) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

    /**
     * 判断是否快速点击
     * @return
     */
    public static boolean isFastClick() {
        // Returns true when this call is within 500 ms of the previous one. Every call, fast or
        // not, records its own time, so steady tapping at 400 ms intervals keeps returning true.
        long currentTime = System.currentTimeMillis();
        //允许某个点击事件的最短时间间隔（单位是ms）
        boolean isFastClick = (currentTime - lastClickTime) <= MIN_CLICK_DELAY_TIME;
        // The timestamp is shared by every caller in the process, so a click on one button can
        // mark a click on another button as fast.
        lastClickTime = currentTime;
        return isFastClick;
    }

    /**
     * 判断是否快速点击
     * @return
     */
    public static boolean isFastClick2() {
        // The same logic as isFastClick with a 300 ms window, using its own timestamp.
        long currentTime = System.currentTimeMillis();
        //允许某个点击事件的最短时间间隔（单位是ms）
        boolean isFastClick = (currentTime - lastClickTime2) <= MIN_CLICK_DELAY_TIME2;
        lastClickTime2 = currentTime;
        return isFastClick;
    }

    /**
     * 是否是可修改的名字
     * 支持中英文，长度为中文 2-8位，其他是4-16位
     * @param name
     * @param context
     * @return Boolean
     */
    public static boolean isModifiedNameValid(String name, Activity context) {
        boolean isOk = true;
        // name must not be null, because equals is called on it. An empty name shows the not-null
        // hint.
        if (name.equals("")) {
            isOk = false;
            ToastHelper.toast(R.string.hint_device_name_not_null);
        } else {
            // Lengths from judgeTextLength weigh non-ASCII characters as 2, so 4 to 16 means 2 to
            // 8 Chinese characters or 4 to 16 ASCII characters. For example "ab中" counts as 4 and
            // passes.
            int length = judgeTextLength(name);
            if (length < 4 || length > 16) {
                isOk = false;
                ToastHelper.toast(R.string.hint_device_name_length_invalid);
            }
        }
        return isOk;
    }

    /**
     * 是否是可修改的名字
     * 支持中英文，长度为2-16位
     *
     * @param name
     * @return Boolean
     */
    public static boolean isModifiedNameValidNew(String name) {
        boolean isOk = true;
        // name must not be null. An empty name shows the not-null hint.
        if (name.equals("")) {
            isOk = false;
            ToastHelper.toast(R.string.hint_device_name_not_null);
        } else {
            int length = judgeTextLength(name);
            // A minimum of 2 lets one Chinese character or two ASCII characters through. The upper
            // limit is the same as in isModifiedNameValid.
            if (length < 2 || length > 16) {
                isOk = false;
                ToastHelper.toast(R.string.hint_device_name_length_invalid_new);
            }
        }
        return isOk;
    }

    /**
     * 获取字符串长度
     * @param text
     * @return
     */
    public static int judgeTextLength(String text) {
        // null and "" both return 0.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int textLength = 0;
        for (int i = 0; i < text.length(); i++) {
            // chars below 128 (ASCII) count as 1 and all others as 2. For example "Hi你好" gives 1 +
            // 1 + 2 + 2 = 6. A character outside the BMP is two chars and so adds 4.
            if (text.charAt(i) < 128) {
                textLength++;
            } else {
                textLength += 2;
            }
        }
        return textLength;
    }

    /**
     * 像素转 dp
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        // The inverse of dip2px. For example 100 px at density 3 gives 33.3 + 0.5, cast to 33.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5F);
    }

    /**
     * 控制button的enable状态
     * @param state
     * @param textView
     */
    public static void setBtnEnableState(boolean state, TextView textView) {
        // Only the background changes. The view's enabled flag and click handling are left as they
        // are.
        if (state) {
            textView.setBackgroundResource(R.drawable.bg_btn_enabled);
        } else {
            textView.setBackgroundResource(R.drawable.bg_btn_disabled);
        }
    }

    /**
     * 设置对号为不可选状态
     * @param activity
     * @param textView
     */
    public static void setEnsureDisable(Activity activity, TextView textView) {
        // Puts the unchecked icon on the left and clears the selected flag, so isSelected stays
        // consistent with the icon for toggleTV.
        Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.icon_weixuanzhong);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        textView.setSelected(false);
    }

    /**
     * 设置对号为可选状态
     * @param activity
     * @param textView
     */
    public static void setEnsureEnable(Activity activity, TextView textView) {
        // Puts the checked icon on the left and sets selected=true, the counterpart of
        // setEnsureDisable.
        Drawable drawableLeft = activity.getResources().getDrawable(R.mipmap.icon_xuanzhong);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        textView.setSelected(true);
    }

    /**
     * 重新计算ListView的高度，解决 ScrollView和ListView两个View都有滚动的效果，在末尾处不能到底部的问题
     * @param listView
     */
    public static void setListViewHeightOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // No adapter or no items leaves the current height unchanged.
        if (listAdapter == null || listAdapter.getCount() <= 0) { // adapter.getCount()返回数据项的数目
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each item is created with no convertView, so every row is newly built just to be
            // measured.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, giving each row its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example 3 rows of 100 px with a 2 px
        // divider give 300 + 2 * 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 显示烹饪状态各阶段 UI
     * @param condition1
     * @param tv1
     * @param condition2
     * @param tv2
     * @param condition3
     * @param tv3
     */
    public static void setSelectedCookStepUI(boolean condition1, TextView tv1, boolean condition2, TextView tv2, boolean condition3, TextView tv3) {
        // Each TextView is styled independently from its own condition.
        setTvCookStepState(condition1, tv1);
        setTvCookStepState(condition2, tv2);
        setTvCookStepState(condition3, tv3);
    }

    /**
     * 设定选中后结果界面的UI
     * @param context
     * @param condition1
     * @param tv1
     * @param condition2
     * @param tv2
     * @param condition3
     * @param tv3
     */
    public static void setSelectedResultUI(Context context, boolean condition1, TextView tv1, boolean condition2, TextView tv2, boolean condition3, TextView tv3) {
        // All three views get the same setTvState styling. The first two go through setSelectedUI.
        setSelectedUI(context, condition1, tv1, condition2, tv2);
        setTvState(context, condition3, tv3);
    }

    /**
     * 根据TextView的选中状态显示对号
     * @param activity
     * @param tv
     */
    public static void setSelectedStateTV(Activity activity, TextView tv) {
        // Syncs the check icon to the view's current selected flag without changing it.
        if (tv.isSelected()) {
            setEnsureEnable(activity, tv);
        } else {
            setEnsureDisable(activity, tv);
        }
    }

    /**
     * 设定选中后的UI
     * @param context
     * @param condition1
     * @param tv1
     * @param condition2
     * @param tv2
     */
    public static void setSelectedUI(Context context, boolean condition1, TextView tv1, boolean condition2, TextView tv2) {
        // Applies setTvState to each view in turn.
        setTvState(context, condition1, tv1);
        setTvState(context, condition2, tv2);
    }

    /**
     * 设置TextView的选中状态等
     */
    public static void setTvCookStepState(boolean condition, TextView tv) {
        // Switches between the on and off backgrounds and keeps the selected flag in step.
        if (condition) {
            tv.setBackgroundResource(R.mipmap.menu_on);
            tv.setSelected(true);
        } else {
            tv.setBackgroundResource(R.mipmap.menu_off);
            tv.setSelected(false);
        }
    }

    /**
     * 设置TextView的选中状态等
     * @param condition
     * @param tv
     */
    public static void setTvState(Context context, boolean condition, TextView tv) {
        // A selected view gets a blue background and white text. An unselected view has its
        // background removed and uses the main text colour.
        if (condition) {
            tv.setBackgroundResource(R.drawable.time_picker_bg_blue_btn);
            tv.setTextColor(context.getResources().getColor(R.color.color_white));
            tv.setSelected(true);
        } else {
            tv.setBackground(null);
            tv.setTextColor(context.getResources().getColor(R.color.tv_main));
            tv.setSelected(false);
        }
    }

    /**
     * Toast
     * @param message
     * @param mContext
     */
    public static void showToast(String message, Context mContext) {
        // Null or empty messages are skipped.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.refreshToast(mContext, message, Toast.LENGTH_SHORT);
        }
    }

    public static void showToastLong(int messageId, Context mContext) {
        // The resource is resolved first, so an id with no matching string throws from getString
        // before any toast is made.
        String message = mContext.getResources().getString(messageId);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.refreshToast(mContext, message, Toast.LENGTH_LONG);
        }
    }

    /**
     * 显示多个view的接口
     * @param views
     */
    public static void showViews(View... views) {
        // The counterpart of hideViews.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * 改变字体颜色
     *
     * @param value
     * @param unit
     * @return
     */
    public static SpannableString spanLabel(String value, String unit, int colorValue, int colorUnit) {
        // Null parts are treated as "", so the span offsets stay valid.
        if (value == null) value = "";
        if (unit == null) unit = "";
        SpannableString spannableString = new SpannableString(value + unit);
        int start = value.length();
        int end = unit.length();
        // The value covers [0, start) and the unit covers [start, start + end). For example "25" +
        // "℃" gives ranges 0–2 and 2–3.
        spannableString.setSpan(new ForegroundColorSpan(colorValue), 0, start,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(colorUnit), start, end + start,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 切换对号的选中状态
     * @param activity
     * @param tv
     */
    public static void toggleTV(Activity activity, TextView tv) {
        // Flips both the icon and the selected flag, based on the flag before the call.
        if (tv.isSelected()) {
            setEnsureDisable(activity, tv);
        } else {
            setEnsureEnable(activity, tv);
        }
    }

    public static void showToast(int messageId, Context mContext) {
        // Resolves the string resource and shows it with the short duration through ToastUtil.
        String message = mContext.getResources().getString(messageId);
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.refreshToast(mContext, message, Toast.LENGTH_SHORT);
        }
    }

    public static void showToastLong(String message, Context mContext) {
        if (!TextUtils.isEmpty(message)) {
            // Unlike the other toast helpers, this one calls Toast.makeText directly instead of
            // ToastUtil.refreshToast.
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
    }

    //设备是否可操作(Q6)
    public static boolean checkIfOperationEnable(Q6Device device, DevResponsePropertiesBean<Q6ResponsePropDataBean> actualValueBean) {
        // Starts false, so a missing wrapper or data bean disables the operation, unlike the
        // Object overload, which defaults to true.
        boolean isEnable = false;
        if (device == null) {
            return false;
        }
        // The wrapper, its data and all three properties (power, light and speed) must be present.
        if (actualValueBean != null && actualValueBean.getData() != null) {
            if (actualValueBean.getData().getSysPower() != null
                    && actualValueBean.getData().getHoodLight() != null
                    && actualValueBean.getData().getHoodSpeed() != null) {
                isEnable = true;
            }
        }
        return isEnable;
    }

    //设备是否可操作(e5z)
    public static boolean checkIfOperationEnable(E5ZDevice device, DevResponsePropertiesBean<E5ZResponsePropDataBean> actualValueBean) {
        // Same rule as the Q6 overload applied to E5Z data. Any missing level returns false.
        boolean isEnable = false;
        if (device == null) {
            return false;
        }
        if (actualValueBean != null && actualValueBean.getData() != null) {
            if (actualValueBean.getData().getSysPower() != null
                    && actualValueBean.getData().getHoodLight() != null
                    && actualValueBean.getData().getHoodSpeed() != null) {
                isEnable = true;
            }
        }
        return isEnable;
    }

    /**
     * 设定errCode是否合法
     * @param errCode
     */
    public static boolean checkIfErrorCodeValid(int errCode) {
        boolean isValidErrorCode;
        // Only codes 1 to 12 are valid. 0, negative values and anything above 12 are not.
        switch (errCode) {
            case 1:
                isValidErrorCode = true;
                break;
            case 2:
                isValidErrorCode = true;
                break;
            case 3:
                isValidErrorCode = true;
                break;
            case 4:
                isValidErrorCode = true;
                break;
            case 5:
                isValidErrorCode = true;
                break;
            case 6:
                isValidErrorCode = true;
                break;
            case 7:
                isValidErrorCode = true;
                break;
            case 8:
                isValidErrorCode = true;
                break;
            case 9:
                isValidErrorCode = true;
                break;
            case 10:
                isValidErrorCode = true;
                break;
            case 11:
                isValidErrorCode = true;
                break;
            case 12:
                isValidErrorCode = true;
                break;
            default:
                isValidErrorCode = false;
                break;
        }
        return isValidErrorCode;
    }

    /**
     * 进行0和1值的转换
     * int类型
     * @param before
     * @return
     */
    public static int switchOpposite(int before) {
        // Only 0 maps to 1. Any other value, such as 1, 5 or -1, maps to 0.
        if (before == 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
