/*
 * Exchanges a locally stored token for an auth code over HTTP and uses that code to log into the
 * IoT SDK, reporting the result through one shared Callback. startDevLogin runs getAccessToken on
 * a new thread. isDevLogin skips the request when LoginBusiness already reports a login. A
 * separate chain, getByAccountAndDev then queryDeviceInfo then postNetInfo, checks whether the
 * account owns a device, fetches its details and posts them to BASE_URL. Every caller of the
 * singleton shares the callback field, so a later setCallback replaces the listener for an earlier
 * pending request.
 */
package com.aliyun.iot.ilop.page.ilopmain.login;

import android.util.Log;

import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness;
import com.tortelin.mylibrary.bean.AliIotAccessTokenBean;
import com.tortelin.mylibrary.dev.MarsDevConst;
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Has a single instance, created through SingletonHolder because the constructor is private.
 */
public class IotLoginManager {
    private String TAG = "IotLoginManager";
    /**
     * Only postNetInfo uses this URL. The token request goes to MarsDevConst.ilop_main_page
     * instead.
     */
    public static final String BASE_URL = "http://api.example/";
    /**
     * Read when each result arrives, not when the request starts. While it is null, results are
     * only logged or dropped.
     */
    public Callback callback;

    /**
     * The JVM initialises the holder class on the first call, which creates INSTANCE once, lazily,
     * without explicit locking.
     */
    public static final IotLoginManager getInstance() {
        return IotLoginManager.SingletonHolder.getInstance6();
    }

    private IotLoginManager() {
    }

    /**
     * The callback is stored before the thread starts so the worker sees it. Failures from
     * getAccessToken are delivered on this worker thread, not the caller's.
     */
    public void startDevLogin(Callback callback) {
        setCallback(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAccessToken(UserLocalDataUtil.getToken());
                Log.d(TAG, "getAccessToken finished");
            }
        }).start();
    }

    /**
     * When already logged in, the given callback fires synchronously on the calling thread and is
     * not stored in the field.
     */
    public void isDevLogin(Callback callback){
        if(!LoginBusiness.isLogin()){
            startDevLogin(callback);
        }else {
            callback.onLoginSuccess();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The token is appended directly to the URL. Only a 3000 ms connect timeout is set, with no
     * read timeout. A 200 response with a non-empty body is parsed, and returnCode 0 with data
     * leads to authCodeLogin. Every other outcome calls onLoginFailed.
     */
    public void getAccessToken(String accessToken) {
        HttpURLConnection connection = null;
        try {
            Gson gson = new Gson();
            URL url = new URL(MarsDevConst.ilop_main_page + accessToken);//创建URL对象。
            connection = (HttpURLConnection) url.openConnection();//使用openConnection()方法获得HttpURLConnection对象。
            connection.setRequestMethod("GET");//HttpURLConnection默认使用GET请求方式，请求方式必须大写。
            connection.setConnectTimeout(3000);//可使用setConnectTimeout()和setReadTimeout()方法，设置连接超时和网络异常时间。
            connection.connect();
            // A non-200 status is reported as a failure carrying that status code and its message.
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                // The body is copied in 1024-byte chunks until read returns -1. toString then
                // decodes it with the platform default charset.
                byte[] b = new byte[1024];
                int len = 0;
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                while ((len = inputStream.read(b)) != -1) {
                    result.write(b, 0, len);
                }
                String response = result.toString();
                // An empty body on a 200 is reported as failure code 200 with the HTTP response
                // message.
                if (!response.equals("")) {
                    AliIotAccessTokenBean iotAccessTokenBean = gson.fromJson(response, AliIotAccessTokenBean.class);
                    Log.d(TAG, "getAccessToken returnCode = " + iotAccessTokenBean.getReturnCode());
                    // Both checks are needed. For example, returnCode 0 with null data falls to
                    // the else branch and reports code 0.
                    if(iotAccessTokenBean.getReturnCode() == 0 && iotAccessTokenBean.getData() != null){
                        // The SDK's result is forwarded through the callback field as it stands
                        // when the SDK replies.
                        LoginBusiness.authCodeLogin(iotAccessTokenBean.getData().getCode(), new ILoginCallback() {
                            @Override
                            public void onLoginFailed(int i, String s) {
                                if(callback != null){
                                    callback.onLoginFailed(i, s);
                                }
                                Log.d("LoginAct", "authCodeLogin onLoginFailed");
                            }

                            @Override
                            public void onLoginSuccess() {
                                if(callback != null){
                                    callback.onLoginSuccess();
                                }
                                Log.d("LoginAct", "authCodeLogin onLoginSuccess");
                            }
                        });
                    }else{
                        Log.d(TAG, "getAccessToken result = " + callback.toString());
                        if(callback != null){
                            callback.onLoginFailed(iotAccessTokenBean.getReturnCode(), iotAccessTokenBean.getMsg());
                        }
                    }
                }else{
                    if(callback != null){
                        callback.onLoginFailed(connection.getResponseCode(), connection.getResponseMessage());
                    }
                }
            }else {
                if(callback != null){
                    callback.onLoginFailed(connection.getResponseCode(), connection.getResponseMessage());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(callback != null){
                callback.onLoginFailed(-1, e.getMessage());
            }
        } catch (Exception e) {
            Log.d(TAG, "getAccessToken result = "+e.getMessage());
            if(callback != null){
                callback.onLoginFailed(-1, e.getMessage());
            }
        } finally {
            // Runs on every path, including after exceptions, so the connection is released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The result is cast to MarsDeviceInfoBean. Its MAC and network address are posted with a
     * fixed device type and product key. Failures are only logged.
     */
    public void queryDeviceInfo(String iotId){
        DevSettingBusiness.queryDeviceInfo(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess(Object data) {
                MarsDeviceInfoBean deviceInfoBean = (MarsDeviceInfoBean)data;
                //给服务器发送iotId，ip地址等
                postNetInfo(deviceInfoBean.getMac(), iotId, deviceInfoBean.getNetAddress(), "E5Z", "PRODUCT_KEY_PLACEHOLDER");
            }

            @Override
            public void onFailed(Exception ex) {
                Log.d(TAG, "queryDeviceInfo onBindDeviceFailed msg = " + ex.getMessage());
            }

            // The no-argument success variant carries no data, so this flow ignores it.
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int code, String msg, String localizedMsg) {
                Log.d(TAG, "queryDeviceInfo onBindDeviceFailed msg = " + msg + " localmsg = " + localizedMsg);

            }
        });
    }

    /**
     * Only devices the account owns go on to queryDeviceInfo and postNetInfo. An owned value of 0
     * is only logged, and any other value continues the chain.
     */
    public void getByAccountAndDev(String iotId){
        new EqShareBusiness().getByAccountAndDev(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess(Object data) {
                DevInfoBean infoBean = (DevInfoBean)data;
                if(infoBean.getOwned() == 0){
                    //分享者
                    Log.d(TAG, "getByAccountAndDev onBindDeviceFailed msg = " + "分享者");
                }else{
                    queryDeviceInfo(iotId);
                }
            }

            @Override
            public void onFailed(Exception ex) {
                Log.d(TAG, "getByAccountAndDev onBindDeviceFailed msg = " + ex.getMessage());
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int code, String msg, String localizedMsg) {
                Log.d(TAG, "getByAccountAndDev onBindDeviceFailed msg = " + msg + " localmsg = " + localizedMsg);

            }
        });
    }

    /**
     * Sends all values as HTTP request headers on a POST with no body, adding the user id from
     * local storage. The response is parsed with the token bean. On success the code is read and
     * discarded, while failures go to the shared login callback. An IOException is only printed,
     * and other runtime exceptions reach the caller.
     */
    public void postNetInfo(String mac, String iotid, String ip, String elecType, String productKey) {
        HttpURLConnection connection = null;
        try {
            Gson gson = new Gson();
            URL url = new URL(BASE_URL + "application/net-info");//创建URL对象。
            connection = (HttpURLConnection) url.openConnection();//使用openConnection()方法获得HttpURLConnection对象。
            connection.setRequestMethod("POST");//HttpURLConnection默认使用GET请求方式，请求方式必须大写。
            connection.setRequestProperty("mac", mac);
            connection.setRequestProperty("iotId", iotid);
            connection.setRequestProperty("ip", ip);
            connection.setRequestProperty("deviceType", elecType);
            connection.setRequestProperty("productKey", productKey);
            connection.setRequestProperty("userId", UserLocalDataUtil.getUserId());
            connection.setConnectTimeout(3000);//可使用setConnectTimeout()和setReadTimeout()方法，设置连接超时和网络异常时间。
            connection.connect();
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                byte[] b = new byte[1024];
                int len = 0;
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                while ((len = inputStream.read(b)) != -1) {
                    result.write(b, 0, len);
                }
                String response = result.toString();
                if (!response.equals("")) {
                    AliIotAccessTokenBean iotAccessTokenBean = gson.fromJson(response, AliIotAccessTokenBean.class);
                    Log.d(TAG, "getNetInfo returnCode = " + iotAccessTokenBean.getReturnCode());
                    if(iotAccessTokenBean.getReturnCode() == 0 && iotAccessTokenBean.getData() != null){
                        iotAccessTokenBean.getData().getCode();
                    }else{
                        if(callback != null){
                            callback.onLoginFailed(iotAccessTokenBean.getReturnCode(), iotAccessTokenBean.getMsg());
                        }
                    }
                }else{
                    if(callback != null){
                        callback.onLoginFailed(connection.getResponseCode(), connection.getResponseMessage());
                    }
                }
            }else {
                if(callback != null){
                    callback.onLoginFailed(connection.getResponseCode(), connection.getResponseMessage());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
    /**
     * The code in onLoginFailed comes from one of four sources: an HTTP status, the server's
     * returnCode, -1 for caught exceptions, or the SDK's own failure code.
     */
    public interface Callback {
        void onLoginSuccess();

        void onLoginFailed(int i, String s);
    }

    /**
     * Holds the instance so it is created only when getInstance first touches this class.
     */
    public static class SingletonHolder {
        private static final IotLoginManager INSTANCE = new IotLoginManager();

        private SingletonHolder() {
        }

        public static IotLoginManager getInstance6() {
            return SingletonHolder.INSTANCE;
        }
    }
}
