/*
 * Turns a JSON template description into device control views. getTemplate parses the bundled
 * template JSON into BaseDevTemplate entries. For each entry, getViewByTemplate builds a
 * horizontal row, a vertical column or a single control. getViewByDevType maps each module name to
 * a concrete template view bound to the device found by product key and device name. The row and
 * column containers are fields of the TemplateManage instance, so their contents accumulate across
 * calls on the same instance.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.view.template.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aliyun.iot.ilop.page.devop.devbase.MarsDevice;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDeviceManager;
import com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry.BaseDevTemplate;
import com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry.json.DevTemplateModeJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TemplateManage {


    public static ArrayList<BaseDevTemplate> getTemplate() {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, which a plain
        // ArrayList.class would lose to erasure, so Gson builds BaseDevTemplate objects rather
        // than generic maps.
        ArrayList<BaseDevTemplate> arrayList = gson.fromJson(DevTemplateModeJson.DevTemplateTestJson, new TypeToken<ArrayList<BaseDevTemplate>>() {
        }.getType());
        return arrayList;
    }


    /**
     * The device is looked up once and passed to the chosen view. Names are compared
     * case-sensitively: "Power" or any unlisted name yields null, and a null moduleName throws
     * NullPointerException at equals.
     */
    public View getViewByDevType(String moduleName, String productKey, String deviceName, Context context) {
        MarsDevice device = MarsDeviceManager.getInstance().getDevice(productKey, deviceName);
        if (moduleName.equals("light")) {
            return new DevTemplateLight(context, device);
        } else if (moduleName.equals("power")) {
            return new DevTemplatePower(context, device);
        } else if (moduleName.equals("stove")) {
            return new DevTemplateStove(context, device);
        } else if (moduleName.equals("hoodspeed")) {
            return new DevTemplateHoodSpeed(context, device);
        }
        return null;
    }

    /**
     * Each container is created on first use and then reused by every later call of the matching
     * view type on this instance.
     */
    private LinearLayout horizontalLinearLayout;
    private LinearLayout verticalLinearLayout = null;

    public View getViewByTemplate(BaseDevTemplate baseDevTemplate, String productKey, String deviceName, Context context) {
        // viewtype 1 builds a horizontal row and 2 a vertical column. Any other number builds a
        // single module from the entry itself rather than from its children.
        if (baseDevTemplate.getViewtype() == 1) {
            ArrayList<BaseDevTemplate> children = baseDevTemplate.getChildren();
            if (horizontalLinearLayout == null) {
                horizontalLinearLayout = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f);
                horizontalLinearLayout.setLayoutParams(layoutParams);
                horizontalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            }

            for (BaseDevTemplate baseDevTemplate1 : children) {
                View io = getViewByDevType(baseDevTemplate1.getModulename(), productKey, deviceName, context);
                LinearLayout linearLayout = new LinearLayout(context);
                // Width 0 with weight 1 splits the row evenly: two children get half the width
                // each, three get a third each.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                linearLayout.setLayoutParams(layoutParams1);
                linearLayout.addView(io);
                horizontalLinearLayout.addView(linearLayout);
            }
            return horizontalLinearLayout;
        } else if (baseDevTemplate.getViewtype() == 2) {
            ArrayList<BaseDevTemplate> children = baseDevTemplate.getChildren();
            if (verticalLinearLayout == null) {
                verticalLinearLayout = new LinearLayout(context);
                verticalLinearLayout.setOrientation(LinearLayout.VERTICAL);
            }
            // Children go straight into the column with no wrapper, so each keeps the layout
            // params its own constructor set. For example, the power view sets MATCH_PARENT width
            // and WRAP_CONTENT height.
            for (BaseDevTemplate baseDevTemplate1 : children) {
                View io = getViewByDevType(baseDevTemplate1.getModulename(), productKey, deviceName, context);
                verticalLinearLayout.addView(io);
            }
            return verticalLinearLayout;
        } else {
            return getViewByDevType(baseDevTemplate.getModulename(), productKey, deviceName, context);
        }
    }


}
