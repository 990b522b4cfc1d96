/*
 * Helper methods for the X7 device pages. They style cook-mode tabs, sort multi-stage programs
 * into steam or roast stages, keep a per-device cancelled-warning flag in preferences, and look up
 * cook-mode names. The cook-mode list is parsed from a bundled JSON constant on first use. The map
 * keyed by mode value is then built from that list, and both caches sit in the one instance that
 * getInstance returns. The multi-stage getters read the state and content properties of a reported
 * property bean and fall back to 0, an empty string or null when any level is missing.
 */
package com.aliyun.iot.ilop.page.devop.x7.consts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContentSimpleProp;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;
import com.tortelin.mylibrary.main.App;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class X7DevUtil {


    /**
     * Empty until getCookModeDataBeanArrayList fills it from the JSON constant.
     */
    private List<CookModeDataBean> cookModeDataBeanArrayList = new ArrayList<>();
    /**
     * Keyed by getCookmodevalue. If two entries share a value, the later one in the list replaces
     * the earlier.
     */
    private HashMap<Integer, CookModeDataBean> cookmodeMap = new HashMap<>();

    /**
     * Text colour is white in both tab states, so the white line drawn under the text is the only
     * thing that marks the tab as selected.
     */
    public void changeCookItemToPressed(Context cxt, TextView... args) {
        for (int i = 0; i < args.length; i++) {
            args[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, cxt.getDrawable(R.drawable.bg_line_white));
            args[i].setCompoundDrawablePadding(5);
            args[i].setTextColor(cxt.getResources().getColor(R.color.color_white));
        }
    }

    /**
     * Same padding and colour as changeCookItemToPressed, with a transparent line in place of the
     * white one.
     */
    public void changeCookItemToUnPressed(Context cxt, TextView... args) {
        for (int i = 0; i < args.length; i++) {
            args[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, cxt.getDrawable(R.drawable.bg_line_transparent));
            args[i].setCompoundDrawablePadding(5);
            args[i].setTextColor(cxt.getResources().getColor(R.color.color_white));
        }
    }




    /**
     * True when at least one stage has a mode that checkIfModeIsSteam rejects; a null or empty
     * list gives false. Example: modes [1, 35] make both this and checkIfDevStartSteam return
     * true, since the two checks can both hold.
     */
    public boolean checkIfDevStartRoast(ArrayList<MultiStageContentSimpleProp> multiStageContentPropList) {
        boolean hasRoastStage = false;
        if (multiStageContentPropList != null && multiStageContentPropList.size() > 0) {
            for (MultiStageContentSimpleProp prop : multiStageContentPropList) {
                if (!checkIfModeIsSteam(prop.getMode())) {
                    hasRoastStage = true;
                }
            }
        }

        return hasRoastStage;
    }

    /**
     * True when any stage has mode 1, 2 or 40; a null or empty list gives false.
     */
    public boolean checkIfDevStartSteam(ArrayList<MultiStageContentSimpleProp> multiStageContentPropList) {
        boolean hasSteamStage = false;
        if (multiStageContentPropList != null && multiStageContentPropList.size() > 0) {
            for (MultiStageContentSimpleProp prop : multiStageContentPropList) {
                if (checkIfModeIsSteam(prop.getMode())) {
                    hasSteamStage = true;
                }
            }
        }
        return hasSteamStage;
    }

    public boolean checkIfDevStartAppointmentTime(String devStatus){
        // Any status other than this fixed literal or the closed text counts as started. A null
        // status throws.
        boolean b = !(devStatus.equals("\u5173\u95ed") || devStatus.equals(App.getString(R.string.close)));

        return b;
    }
    /**
     * Only these three values count as steam. Every other value, including 0, is treated as roast
     * by checkIfDevStartRoast.
     */
    public boolean checkIfModeIsSteam(int mode) {
        return mode == 1
                || mode == 2
                || mode == 40
                ;
    }

    /**
     * The preferences file is named IsSweetWarningCanceled_ plus the device id, and each mode is a
     * key written as its decimal string. Flags are therefore kept per device and per mode, and a
     * mode that was never saved reads false.
     */
    public static boolean getIsSweetWarningCanceled(String iotdId,int mode) {
        SharedPreferences save = App.getContext().getSharedPreferences("IsSweetWarningCanceled" + '_' + iotdId, Context.MODE_PRIVATE);
        boolean canceled = false;
        // The catch covers Error types only; exceptions thrown by the read pass to the caller.
        try {
             canceled = save.getBoolean(String.valueOf(mode), false);
        }catch (Error e){
            e.printStackTrace();
        }

        return canceled;
    }
    /**
     * commit writes synchronously on the calling thread; its boolean result is not checked.
     */
    public static void saveIsSweetWarningCanceled(String iotdId, boolean canceled,int mode) {
        SharedPreferences preferences = App.getContext().getSharedPreferences("IsSweetWarningCanceled" + '_' + iotdId, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit;
        try {
            edit = preferences.edit();
            edit.putBoolean(String.valueOf(mode), canceled);
            edit.commit();
        }catch (Error e){
            e.printStackTrace();
        }

    }

    /**
     * Empties the whole preferences file for the device, which resets the flag of every mode at
     * once.
     */
    public static void clearIsSweetWarningCanceled(String iotdId) {
        SharedPreferences preferences = App.getContext().getSharedPreferences("IsSweetWarningCanceled"+ '_' + iotdId, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit;
        try {
            edit = preferences.edit();
            edit.clear();
            edit.commit();
        }catch (Error e){
            e.printStackTrace();
        }

    }



    /**
     * The nested holder class is initialised once, on first access, so every caller shares
     * INSTANCE and the two caches it holds.
     */
    public static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final X7DevUtil INSTANCE = new X7DevUtil();

        private SingletonHolder() {}

        public static X7DevUtil getInstance() {
            return INSTANCE;
        }
    }

    public static X7DevUtil getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * Builds the map only when it is empty. If the parsed list is empty, the map stays empty and
     * is rebuilt on every call.
     */
    public HashMap<Integer, CookModeDataBean> getCookMap() {
        if (cookmodeMap.size() == 0) {
            List<CookModeDataBean> codeEntityList = getCookModeDataBeanArrayList();
            Iterator<CookModeDataBean> iterator = codeEntityList.iterator();
            while (iterator.hasNext()) {
                CookModeDataBean cookModeDataBean = iterator.next();
                cookmodeMap.put(cookModeDataBean.getCookmodevalue(), cookModeDataBean);
            }

        }
        return cookmodeMap;
    }
    /**
     * An unknown code gives an empty string instead of null.
     */
    public String getCookModeCNStr(int code) {
        CookModeDataBean bean = getCookMap().get(code);
        return bean == null ? "" : bean.getName_cn();
    }

    /**
     * Parsing happens only while the list is empty; the field is replaced by the Gson result, not
     * added to.
     */
    public List<CookModeDataBean> getCookModeDataBeanArrayList() {
        if (cookModeDataBeanArrayList.size() == 0) {
            Type listType = new TypeToken<List<CookModeDataBean>>() {
            }.getType();
            cookModeDataBeanArrayList = GsonUtils.fromJson(String.valueOf(X7CookModeJson.X7_COOKMODE_JSON), listType);

        }
        return cookModeDataBeanArrayList;
    }


    /***
     * 获取多段烹饪的段数
     */
    public int getCookStageNum(X7ResponsePropDataBean responsePropDataBean) {
        // Returns the stage count from getCnt, or 0 when the bean, its state or the state value is
        // missing.
        int num = 0;
        if (responsePropDataBean != null && responsePropDataBean.getMultiStageState() != null && responsePropDataBean.getMultiStageState().getValue() != null) {
            num = responsePropDataBean.getMultiStageState().getValue().getCnt();
        }
        return num;

    }

    public MultiStageContentSimpleProp getCurrentMultiStageContentProp(X7ResponsePropDataBean responsePropDataBean) {

        if (responsePropDataBean != null && responsePropDataBean.getMultiStageContent() != null && responsePropDataBean.getMultiStageContent().getValue() != null) {
            // Steps are counted from one, so current 1 selects the first entry. Current 0, also
            // used when there is no state, selects the first entry as well.
            return responsePropDataBean.getMultiStageContent().getValue().get(Math.max(getCurrentStep(responsePropDataBean) - 1, 0));
        } else {
            return null;
        }

    }

    /**
     * Returns the step as reported by the device, or 0 when the state is missing.
     */
    public int getCurrentStep(X7ResponsePropDataBean responsePropDataBean) {
        int num = 0;
        if (responsePropDataBean != null && responsePropDataBean.getMultiStageState() != null && responsePropDataBean.getMultiStageState().getValue() != null) {
            num = responsePropDataBean.getMultiStageState().getValue().getCurrent();
        }
        return num;
    }

    /**
     * Returns the remind value as reported, or 0 when the state is missing.
     */
    public int getIfNeedRemind(X7ResponsePropDataBean responsePropDataBean) {
        int num = 0;
        if (responsePropDataBean != null && responsePropDataBean.getMultiStageState() != null && responsePropDataBean.getMultiStageState().getValue() != null) {
            num = responsePropDataBean.getMultiStageState().getValue().getRemind();
        }
        return num;
    }
    /**
     * Returns the reported remind text, or an empty string when the state is missing.
     */
    public String getRemindText(X7ResponsePropDataBean responsePropDataBean) {
        String remindText = "";
        if (responsePropDataBean != null && responsePropDataBean.getMultiStageState() != null && responsePropDataBean.getMultiStageState().getValue() != null) {
            remindText = responsePropDataBean.getMultiStageState().getValue().getRemindText();
        }
        return remindText;
    }




}
