/*
 * Turns a scanned QR string into an action. parseCaptureResult sends share codes to cloud share
 * binding, strings with pk= to product-key parsing, and anything else to a hint page. Product-key
 * parsing either opens the setup page for the key's connection type or binds directly by product
 * key and device name through bindDevice. The optional HandlerCallBack gets finish or onError on
 * most paths, and each overload without it passes null.
 */
package com.aliyun.iot.ilop.page.devadd.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.ConnectTypeEnum;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.event.BindDevSuccessEvent;
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnBindDeviceCompletedListener;
import com.aliyun.iot.ilop.page.devadd.bean.Device;
import com.aliyun.iot.ilop.page.devadd.business.DeviceBindBusiness;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.torsavio.zxing.activity.QRHintActivity;
import com.torsavio.zxing.handler.HandlerCallBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫码解析服务（包括，扫码绑定设备，扫码触发智能配网）
 */
public class CaptureParseService {
    public static String TAG = CaptureParseService.class.getSimpleName();

    /**
     * Replaced by each scanBindByShareQrCode call, so it only references the business object of
     * the latest share scan.
     */
    public static EqShareBusiness eqShareBusiness;

    /**
     * Success opens the bind page with the returned iotId; failures open the config-failed page
     * and finish this activity once that page arrives.
     */
    public static void bindDevice(final Activity activity, final String pk, final String dn) {
        Device device = new Device();
        device.pk = pk;
        device.dn = dn;
        DeviceBindBusiness bs = new DeviceBindBusiness();
        bs.bindDeviceByTimeWindow(device, new OnBindDeviceCompletedListener() {

            @Override
            public void onSuccess(String iotId) {
                RouterUtil.goToBindActivity(iotId, pk, dn);
            }

            @Override
            public void onFailed(Exception e) {
                Log.d(TAG, "bindDevice onFail s = " + e);
                // Finishing in onArrival rather than right after the call keeps the current screen
                // until the failure page is actually shown.
                RouterUtil.gotToSmartConfigFailedActivity(activity, pk, 3, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        activity.finish();
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg, String errorMsg) {
                Log.d(TAG, "onFailure = code = " + code + " msg =" + msg);
                // 2064 is paired with the already-bound toast before the same failure page; 401
                // runs the login-out check instead and neither opens a page nor finishes the
                // activity.
                if(code == 2064){
                    Toast.makeText(activity,R.string.error_device_has_binded,Toast.LENGTH_SHORT).show();
                    RouterUtil.gotToSmartConfigFailedActivity(activity, pk, 3, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            activity.finish();
                        }
                    });
                } else if (code == 401) {
                    LoginUtil.isLoginOut(activity);
                } else {
                    RouterUtil.gotToSmartConfigFailedActivity(activity, pk, 3, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            activity.finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 去QRHintActivity
     */
    public static void goToQRHintActivity(Activity context, String qrString) {
        Intent intent = new Intent(context, QRHintActivity.class);
        Bundle bundle = new Bundle();
        // The raw scan text goes under the web_url key whatever it contains, and finishing the
        // caller afterwards closes the scanning screen.
        bundle.putString("web_url", qrString);
        intent.putExtras(bundle);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Overload with no callback; the three-argument form treats null as no one to notify.
     */
    public static void parseCaptureResult(Activity activity, String resultString){
        parseCaptureResult(activity,resultString,null);
    }

    public static void parseDevProductKey(Activity activity, String barcode) {
        parseDevProductKey(activity,barcode,null);
    }

    /**
     * 通过ShareQrcode 直接配网
     */
    public static void scanBindByShareQrCode(final Activity topActivity, final String qRcodeUrl, final HandlerCallBack callBack) {
        eqShareBusiness = new EqShareBusiness();
         eqShareBusiness.scanBindByShareQrCode(qRcodeUrl,new OnDevCompletedListener<List<String>>() {
            @Override
            public void onFailed(Exception e) {
                Logger.t(TAG).d("设备分享链接失败"+e.getMessage());
                // Only the exception's message reaches the callback, and it is null for exceptions
                // built without one.
                if(callBack != null ){
                    callBack.onError(e.getMessage());
                }
            }

            @Override
            public void onSuccess() {
                if(callBack != null ){
                    callBack.finish();
                }
            }

            @Override
            public void onFailed(int code, String msg, String errorMsg) {
                // 401 also runs the login-out check. Every other code forwards errorMsg, except
                // 2067, whose server text is replaced by a message asking for a freshly shared QR
                // code.
                if (code == 401) {
                    LoginUtil.isLoginOut(topActivity);
                    if(callBack != null ){
                        callBack.onError(errorMsg);
                    }
                } else  {
                    if(code == 2067){
                        errorMsg = "二维码已失效，请重新分享二维码";
                    }
                    if(callBack != null ){
                        callBack.onError(errorMsg);
                    }
                }
            }

            @Override
            public void onSuccess(List<String> list) {
                // The ids are joined only for the log line, so a list of a and b logs as "a, b, ".
                String stringlist = "";
                for (String s : list) {
                    stringlist += s + ", ";
                }
                Logger.t(TAG).d("stringlist = " + stringlist);
                // A non-empty list counts as success: toast, post BindDevSuccessEvent on the
                // default EventBus and close the top activity. An empty list only shows a toast.
                if (!list.isEmpty() && !TextUtils.isEmpty(stringlist)) {
                    ToastHelper.toast(App.getContext(), "设备绑定成功");
                    EventBus.getDefault().post(new BindDevSuccessEvent());
                    topActivity.finish();
                } else {
                    ToastHelper.toast(App.getContext(), "未获取到分享设备");
                }

                // The callback gets finish in both outcomes, so an empty share result never
                // reaches onError.
                if(callBack != null ){
                    callBack.finish();
                }
            }
        });
    }

    /**
     * 显示无结果toast
     */
    public static void showQRCodeNotFoundErrorToast(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.qr_item_toast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));

        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(R.mipmap.qr_icon_close);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(R.string.qr_error_qcode_not_found);

        Toast toast = new Toast(activity);
        // Centered, then shifted 300 pixels up, since a negative y offset moves the toast toward
        // the top.
        toast.setGravity(Gravity.CENTER, 0, -300);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * 解析扫码触发智能配网
     */
    public static void parseCaptureResult(Activity activity, String resultString,HandlerCallBack callBack) {

        // A null result does nothing and notifies no one, and an empty one only shows the
        // not-found toast. Because the share check comes first, a share code that also contains
        // pk= still goes to share binding.
        Logger.t(TAG).d("开始解析扫码结果=="+String.valueOf(resultString));
        if (resultString != null) {
            //扫码结果无效
            if (resultString.equals("")) {
                showQRCodeNotFoundErrorToast(activity);
            } else if (resultString.contains("THING_SHARE")) {
                scanBindByShareQrCode(activity, resultString,callBack);
            }
            else if (resultString.length() > 3 && resultString.contains("pk=")) {
                parseDevProductKey(activity, resultString,callBack);
            } else {
                goToQRHintActivity(activity, resultString);
            }
        }
    }

    /**
     * 解析二维码
     */
    public static void parseDevProductKey(Activity activity, String barcode,HandlerCallBack callBack) {
        int startIndex;
        int endIndex;
        String productKey = "";
        String deviceName ="";
        // http strings are parsed as a Uri. Their pk and dn query values are null when absent, and
        // later checks use TextUtils.isEmpty, which treats null as empty.
        if(barcode.startsWith("http")){
            Uri uri = Uri.parse(barcode);
            productKey = uri.getQueryParameter("pk");
            deviceName = uri.getQueryParameter("dn");
        }
        else {
            // Other strings take a fixed 11 characters after the first pk=. For
            // "pk=ABCDEFGHIJK&dn=x", startIndex is 3, endIndex is 14 and the key is ABCDEFGHIJK.
            // If fewer characters follow, the caught exception leaves the key as "".
            startIndex = barcode.indexOf("pk=") + 3;
            endIndex = startIndex + 11;
            try {
                productKey = barcode.substring(startIndex, endIndex);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        Logger.t(TAG).d("parse=="+barcode);
        // Strings ending in virtualDevice that contain dn= are bound directly, skipping the
        // connection-type lookup.
        if (barcode.endsWith("virtualDevice")&&barcode.contains("dn=")) {
            if(TextUtils.isEmpty(deviceName)) {
                // The name is everything from the first dn= to the end of the string, so
                // "dn=dev01" yields dev01.
                int startNameIndex = barcode.indexOf("dn=");
                if (startNameIndex != -1)
                    deviceName = barcode.substring(startNameIndex+3);
            }
            // An empty name ends here with a callback error and a toast, and no bind is attempted.
            if(TextUtils.isEmpty(deviceName)){
                if(callBack != null ){
                    callBack.onError("扫码失败，设备名为空，请联系售后");
                }
                Toast.makeText(activity, "扫码失败，设备名为空，请联系售后", Toast.LENGTH_SHORT).show();
                return;
            }
            // The callback is finished before bindDevice, whose later outcome is shown through
            // pages rather than through the callback.
            if(callBack != null ){
                callBack.finish();
            }
            bindDevice(activity, productKey, deviceName);
        } else {
            // The product key's connection type decides the next step; a NONE result ends with an
            // unsupported-code error and opens no page.
            DeviceInfoEnum deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey);
            if (deviceInfoEnum == DeviceInfoEnum.NONE) {
                Logger.t(TAG).d("该设备编码暂不支持");
                if(callBack != null ){
                    callBack.onError("该设备编码暂不支持");
                }
                return;
            }
            // Each page-opening branch finishes the callback first and then navigates. The Wi-Fi
            // page receives 0 and the multi-connect guide an empty string.
            if (deviceInfoEnum.getConnetType() == ConnectTypeEnum.SMART_CONNECT) {
                if(callBack != null ){
                    callBack.finish();
                }
                RouterUtil.goToSetWifiActivity(activity, productKey, 0);
            } else if (deviceInfoEnum.getConnetType() == ConnectTypeEnum.ALI_BLE_CONNECT) {
                if(callBack != null ){
                    callBack.finish();
                }
                RouterUtil.goToALIBlueToothGuideActivity(activity, productKey);
            } else if (deviceInfoEnum.getConnetType() == ConnectTypeEnum.MULTI_CONNECT) {
                if(callBack != null ){
                    callBack.finish();
                }
                RouterUtil.goToMultiBleGuideActivity(activity, productKey, "");
            } else if (deviceInfoEnum.getConnetType() == ConnectTypeEnum.BLE_CONNECT) {
                if(callBack != null ){
                    callBack.finish();
                }
                RouterUtil.goToBlueToothGuideActivity(activity, productKey);
            } else if (deviceInfoEnum.getConnetType() == ConnectTypeEnum.DEVQR_CONNECT) {
                if(TextUtils.isEmpty(deviceName)) {
                    int startNameIndex = barcode.indexOf("dn=");
                    if (startNameIndex != -1)
                        deviceName = barcode.substring(startNameIndex + 3);
                }
                if(!TextUtils.isEmpty(deviceName)){
                    if(callBack != null ){
                        callBack.finish();
                    }
                    bindDevice(activity, productKey, deviceName);
                }
                else{
                    if(callBack != null ){
                        callBack.onError("扫码失败，设备名为空，请联系售后");
                    }
                    Toast.makeText(activity, "扫码失败，设备名为空，请联系售后", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Connection types without a branch here are reported as unsupported, the same as
                // NONE.
                Logger.t(TAG).d("该设备编码暂不支持");
                if(callBack != null ){
                    callBack.onError("该设备编码暂不支持");
                }
            }
        }
    }

    public static void scanBindByShareQrCode(Activity topActivity, String qRcodeUrl) {
        scanBindByShareQrCode(topActivity, qRcodeUrl, null);
    }
}
