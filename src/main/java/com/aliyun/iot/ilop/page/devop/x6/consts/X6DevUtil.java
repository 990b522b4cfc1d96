/*
 * Gives shared helpers through a single lazily created instance. They style cook-mode text items
 * as pressed or unpressed, look up cook modes from the JSON table, and read multi-stage cooking
 * fields out of a device property snapshot. The mode table is parsed on first request and cached
 * as a list, and that list fills a code-to-entry map on the first lookup; both caches live as long
 * as the instance. Each property reader walks its own null-checked chain and falls back to 0,
 * empty text or null when a link is missing, so callers can pass a partial or null snapshot.
 */
package com.aliyun.iot.ilop.page.devop.x6.consts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiStageContentProp;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x7.consts.CookModeDataBean;
import com.google.gson.reflect.TypeToken;
import com.tortelin.mylibrary.main.App;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class X6DevUtil {

    /**
     * Parsed mode table; it stays empty until getCookModeDataBeanArrayList first runs, which then
     * replaces it with the Gson result.
     */
    private List<CookModeDataBean> cookModeDataBeanArrayList = new ArrayList<>();

    /**
     * Maps cookmodevalue to its entry and is filled from the list on the first getCookMap call; if
     * two entries shared a code, the later one would win.
     */
    private HashMap<Integer, CookModeDataBean> cookmodeMap = new HashMap<>();

    /**
     * Holder idiom: the JVM initializes SingletonHolder, and so creates INSTANCE, once on first
     * use, and class-init locking makes that creation happen only once across threads.
     */
    public static X6DevUtil getInstance() {
        return X6DevUtil.SingletonHolder.getInstance4();
    }

    public static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final X6DevUtil INSTANCE = new X6DevUtil();

        private SingletonHolder() {
        }

        public static X6DevUtil getInstance4() {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * item点击效果--按下
     */
    public void changeCookItemToPressed(Context context, TextView... textViews) {
        // Each passed view gets the white underline drawable at its bottom, 5 px drawable padding
        // and white text; the pressed and unpressed styles differ only in the drawable.
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getDrawable(R.drawable.bg_line_white));
            textViews[i].setCompoundDrawablePadding(5);
            textViews[i].setTextColor(context.getResources().getColor(R.color.color_white));
        }
    }

    /**
     * item点击效果--抬起
     */
    public void changeCookItemToUnPressed(Context context, TextView... textViews) {
        // Same styling as the pressed state, but with the transparent underline drawable.
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, context.getDrawable(R.drawable.bg_line_transparent));
            textViews[i].setCompoundDrawablePadding(5);
            textViews[i].setTextColor(context.getResources().getColor(R.color.color_white));
        }
    }

    //判断 预约时间的状态,如果是打开(运行中/等待运行中)都算打开
    public boolean checkIfDevStartAppointmentTime(String strStatus) {
        // Any status other than exactly "关闭" or the closed text counts as on, including an empty
        // string. strStatus must not be null.
        if (strStatus.equals("关闭") || strStatus.equals(App.getString(R.string.close))) {
            return false;
        }
        return true;
    }

    public HashMap<Integer, CookModeDataBean> getCookMap() {
        // The map is filled only while it is empty, so if the parsed table is empty this loop runs
        // again on every call.
        if (cookmodeMap.size() == 0) {
            // Going through the list getter makes sure the JSON has been parsed before the map is
            // built.
            for (CookModeDataBean dataBean : getCookModeDataBeanArrayList()) {
                cookmodeMap.put(dataBean.getCookmodevalue(), dataBean);
            }
        }
        return cookmodeMap;
    }

    public String getCookModeCNStr(int cookType) {
        // cookType should be one of the table's cookmodevalue entries (1, 2, 35, 36, 38, 40, 42,
        // 72). Any other value gets null from the map and an empty name.
        CookModeDataBean bean = getCookMap().get(cookType);
        return bean == null ? "" : bean.getName_cn();
    }

    public List<CookModeDataBean> getCookModeDataBeanArrayList() {
        // Parses only while the list is empty; once the eight table entries are cached, a later
        // change to X6_COOKMODE_JSON is not read.
        if (cookModeDataBeanArrayList.size() == 0) {
            // The anonymous TypeToken subclass captures the generic List<CookModeDataBean> type,
            // so Gson builds beans rather than generic maps.
            Type type = new TypeToken<List<CookModeDataBean>>() {}.getType();
            cookModeDataBeanArrayList = GsonUtils.fromJson(String.valueOf(X6CookModeJson.X6_COOKMODE_JSON), type);
        }
        return cookModeDataBeanArrayList;
    }

    /**
     * 获取总步骤数
     */
    public int getCookStageNum(X6ResponsePropDataBean propDataBean) {
        // Returns cnt from MultiStageState, or 0 when the snapshot, the state or its value is
        // missing.
        int num = 0;
        if (propDataBean != null && propDataBean.getMultiStageState() != null && propDataBean.getMultiStageState().getValue() != null) {
            num = propDataBean.getMultiStageState().getValue().getCnt();
        }
        return num;
    }

    /**
     * 获取当前步骤 信息
     */
    public MultiStageContentProp getCurrentMultiStageContentProp(X6ResponsePropDataBean propDataBean) {
        if (propDataBean != null && propDataBean.getMultiStageContent() != null && propDataBean.getMultiStageContent().getValue() != null) {
            // Steps are counted from one, so current 1 selects the first stage. Current 0, also
            // used when MultiStageState is missing, selects the first stage as well.
            int currentStep = getCurrentStep(propDataBean);
            // With current 3 the index is 2, so the stage list must hold at least three entries.
            return propDataBean.getMultiStageContent().getValue().get(Math.max(currentStep - 1, 0));
        }
        return null;
    }

    /**
     * 获取当前步骤  如果是0 的话 说明没有属性
     */
    public int getCurrentStep(X6ResponsePropDataBean propDataBean) {
        // getCurrentMultiStageContentProp relies on this 0 default, mapping it to list index 0.
        int step = 0;
        if (propDataBean != null && propDataBean.getMultiStageState() != null && propDataBean.getMultiStageState().getValue() != null) {
            step = propDataBean.getMultiStageState().getValue().getCurrent();
        }
        return step;
    }

    /**
     * 判断 是否需要提醒
     */
    public int getIfNeedRemind(X6ResponsePropDataBean propDataBean) {
        // The remind flag comes from MultiStageState; it is 0 when any link in the chain is
        // missing.
        int remind = 0;
        if (propDataBean != null && propDataBean.getMultiStageState() != null && propDataBean.getMultiStageState().getValue() != null) {
            remind = propDataBean.getMultiStageState().getValue().getRemind();
        }

        return remind;
    }

    /**
     * 获取多步骤模式
     */
    public int getMultiModeValue(X6ResponsePropDataBean propDataBean) {
        int multiModeValue = 0;
        // Only MultiMode itself is null-checked before its value is read. X6Device writes the
        // codes seen here: 0 in startCookingStep1, 1 for a cookbook and 2 for custom or immediate
        // cooking.
        if (propDataBean != null && propDataBean.getMultiMode() != null) {
            multiModeValue = propDataBean.getMultiMode().getValue();
        }

        return multiModeValue;
    }

    /**
     * 获取提醒内容
     */
    public String getRemindText(X6ResponsePropDataBean propDataBean) {
        String remindText = "";
        if (propDataBean != null && propDataBean.getMultiStageState() != null && propDataBean.getMultiStageState().getValue() != null) {
            // The empty default applies only when the chain is missing; when the state is present,
            // its remind text is passed through as is.
            remindText = propDataBean.getMultiStageState().getValue().getRemindText();
        }
        return remindText;
    }


    public boolean checkIfModeIsSteam(int currentMode) {
        // Codes 1, 2 and 40 are the classic steam, fast steam and vapor baking entries of the JSON
        // table; every other code, including 42 (air fry), counts as not steam.
        if (currentMode == 1 || currentMode == 2 || currentMode == 40) {
            return true;
        }
        return false;
    }

}
