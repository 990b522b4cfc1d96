/*
 * Opens route planning in the external map app with package com.autonavi.minimap. It builds an
 * amapuri route URI from the start and end names and coordinates in MapParam. If that package is
 * not installed, it shows a toast and fails the call.
 */
package com.tortelin.zalbezo.protocol;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.tortelin.zalbezo.protocol.param.MapParam;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.libra.TextUtils;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.List;

public class MapExecute extends BizProtocolInstance<MapParam> {

    @NonNull
    @Override
    public ICallBack doExecute(IWeb iWeb, ICallBack iCallBack, MapParam object) {
        if (checkIfGDMapInstalled()) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // Each value starts as an empty string, so a missing or empty parameter becomes an
            // empty query value rather than the text "null".
            String slat = "";
            String slon = "";
            String sname = "";//起点
            String dlat = "";
            String dlon = "";
            String dname = "";//终点
            if (!TextUtils.isEmpty(object.getSname())) {
                sname = object.getSname();
            }
            if (!TextUtils.isEmpty(object.getDname())) {
                dname = object.getDname();
            }
            if (!TextUtils.isEmpty(object.getSlon())) {
                slon = object.getSlon();
            }
            if (!TextUtils.isEmpty(object.getDlon())) {
                dlon = object.getDlon();
            }
            if (!TextUtils.isEmpty(object.getDlat())) {
                dlat = object.getDlat();
            }
            if (!TextUtils.isEmpty(object.getSlat())) {
                slat = object.getSlat();
            }
            // Only the two names go through Uri.encode; the coordinates are inserted as given. For
            // example, sname "A B" becomes "A%20B", while slat "31.2" stays "31.2".
            intent.setData(Uri.parse("amapuri://route/plan/?sid=&slat=" + slat
                    + "&slon=" + slon + "&sname=" + Uri.encode(sname) + "&did=&dlat="
                    + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname) + "&dev=0&t=0"));
            iWeb.getContext().startActivity(intent);
            // Success means the activity was started, not that a route was planned.
            return success(iCallBack);
        } else {
            ToastHelper.toast("请安装高德地图");
            return fail(iCallBack);
        }

    }

    /**
     * 检测是否是安装高德地图
     */
    private boolean checkIfGDMapInstalled() {
        // Scans every installed package (flags 0) and stops at the first exact package-name match.
        // Returns false if nothing matches.
        PackageManager packageManager = App.getContext().getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        boolean contained = false;
        for (PackageInfo installedPackage : installedPackages) {
            if (installedPackage.packageName.equals("com.autonavi.minimap")) {
                contained = true;
                break;
            }
        }
        return contained;
    }
}
