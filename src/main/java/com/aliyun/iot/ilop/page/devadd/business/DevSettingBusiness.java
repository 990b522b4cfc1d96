/*
 * Static helpers that send IoT API requests for one device, keyed by iotId, to
 * /uc/listBindingByDev, /thing/info/get, /uc/setDeviceNickName and the UN_BIND path, creating a
 * new IoTAPIClientFactory for each request. Two call styles coexist. getDevMac,
 * queryDeviceInfo(String, IoTCallback) and requestUnbind pass the caller's IoTCallback straight to
 * the client, so the caller handles the raw IoTResponse itself. getDevInfo,
 * queryDeviceInfo(String, OnDevCompletedListener) and setDeviceNickName judge success from the
 * response code and body, parse it with Gson where needed, and post the outcome through
 * ThreadPool.MainThreadHandler to an OnDevCompletedListener, which may be null.
 */
package com.aliyun.iot.ilop.page.devadd.business;

import android.util.Log;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean;
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevSettingBusiness {



    /**
     * Simple class name used as the log tag; getTag exposes it to the anonymous callbacks below.
     */
    private static final String TAG = DevSettingBusiness.class.getSimpleName();
    public static String getTag() {
        return TAG;
    }


    /**
     * Query progress codes run 0 to 3, and qureyStatus starts at QUREY_STATUS_NONE.
     */
    private static final int QUREY_STATUS_NONE = 0;
    private static final int QUREY_STATUS_DOING = 1;
    private static final int QUREY_STATUS_SUCCESS = 2;
    private static final int QUREY_STATUS_FAILED = 3;
    private int qureyStatus = QUREY_STATUS_NONE;

    /**
     * Modify progress codes run 5 to 8, so none of them equals a query code.
     */
    private static final int MODIFY_STATUS_NONE = 5;
    private static final int MODIFY_STATUS_DOING = 6;
    private static final int MODIFY_STATUS_SUCCESS = 7;
    private static final int MODIFY_STATUS_FAILED = 8;



    /**
     * Fetches page 1 of /uc/listBindingByDev (API 1.0.2, iotAuth) for iotId and calls onSuccess
     * with the whole response parsed as a DevInfoListBean only if the returned "data" array has an
     * entry whose iotId equals the requested one. A transport failure gives onFailed(Exception); a
     * bad code or body, no match or a JSON error gives onFailed(code, message, localized message).
     * A null iotId throws IllegalArgumentException before any request is built.
     */
    public static void getDevInfo(String iotId, final OnDevCompletedListener completedListener) {


        if(iotId == null) {
            throw new IllegalArgumentException("iotId can not be null");
        }
        // Captured by the anonymous callback, which parses the response with it.
        Gson gson =new Gson();

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        // Only page 1 with pageSize 20 is requested and no later pages are fetched, so a match the
        // server places on a later page ends in onFailed.
        params.put("pageNo",1);
        params.put("pageSize",20);

        final String api = "/uc/listBindingByDev";

        IoTRequest request = new IoTRequestBuilder()
                .setPath(api)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioRequest, final Exception e) {
                // The listener call is posted through ThreadPool.MainThreadHandler instead of
                // running on the callback's thread; an exception it throws is caught and logged,
                // so it does not escape run().
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(completedListener != null) {
                                completedListener.onFailed(e);
                            }
                        } catch(Exception runException) {
                            Log.e(DevSettingBusiness.getTag(), "exception happen when call listener.onBindDeviceFailed", runException);
                            runException.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                // Both checks must pass: a 200 whose data is not a JSONObject, for example null or
                // a JSONArray, takes the else branch and is reported as a failure carrying code
                // 200.
                if( 200 == response.getCode() && response.getData() instanceof JSONObject) {
                    JSONObject data = (JSONObject) response.getData();

                    boolean hasFound = false;

                    // The whole body is parsed before the match check, and this same bean goes to
                    // onSuccess whichever entry matched.
                    DevInfoListBean  devInfoListBean = gson.fromJson(data.toString(), DevInfoListBean.class);
                    try {
                        // getJSONArray throws JSONException when "data" is missing or not an
                        // array, and getString does so for an entry without "iotId"; the catch
                        // then ends the scan and leaves hasFound as it was.
                        JSONArray  arrayBind =data.getJSONArray("data");
                        for (int i = 0; i < arrayBind.length(); i++) {
                            JSONObject bind =arrayBind.getJSONObject(i);
                            // Once a match is found the remaining entries are skipped, so at most
                            // one onSuccess is posted. Example: entries with iotIds A, B, B and
                            // requested B: index 1 matches and posts onSuccess, and index 2 is
                            // passed over by this guard.
                            if(!hasFound){
                                if(bind.getString("iotId").equals(iotId)){
                                    hasFound = true;
                                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(completedListener != null) {
                                                completedListener.onSuccess(devInfoListBean);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached after a finished scan and after a JSONException alike, so a scan
                    // with no match, or one cut short before a match, reports onFailed with code
                    // 200 and the response's messages.
                    if(!hasFound){
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if(completedListener != null) {
                                    completedListener.onFailed(response.getCode(), response.getMessage(), response.getLocalizedMsg());
                                }
                            }
                        });
                    }


                } else {
                    // A non-200 code or non-object data reaches here, and the listener gets the
                    // response's code and messages.
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(completedListener != null) {
                                    completedListener.onFailed(response.getCode(), response.getMessage(), response.getLocalizedMsg());
                                }
                            } catch(Exception runException) {
                                Log.e(DevSettingBusiness.getTag(), "exception happen when call listener.onBindDeviceFailed", runException);
                                runException.printStackTrace();
                            }
                        }
                    });
                }
            }

        });

    }



    /**
     * Sends /thing/info/get (API 1.0.2, iotAuth) with only iotId and hands the caller's
     * IoTCallback straight to the client, so nothing is parsed or posted to another thread here; a
     * null iotId throws IllegalArgumentException first.
     */
    public static void getDevMac(String iotId, IoTCallback iotCallback) {



        if(iotId == null) {
            throw new IllegalArgumentException("iotId can not be null");
        }
        Gson gson =new Gson();

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);

        final String api = "/thing/info/get";

        IoTRequest request = new IoTRequestBuilder()
                .setPath(api)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request,iotCallback);

    }


    /**
     * Same request path as getDevMac but with API version 1.0.4, and the raw response again goes
     * straight to iotCallback. A bare null as the second argument does not compile, because it
     * fits this overload and the OnDevCompletedListener one equally.
     */
    public static void queryDeviceInfo(String iotId, IoTCallback iotCallback) {



        if(iotId == null) {
            throw new IllegalArgumentException("iotId can not be null");
        }

        Gson gson =new Gson();

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);

        final String api = "/thing/info/get";

        IoTRequest request = new IoTRequestBuilder()
                .setPath(api)
                .setApiVersion("1.0.4")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);


    }
    /**
     * Sends /thing/info/get with API version 1.0.2 and turns the reply into listener calls: a 200
     * whose data is a JSONObject becomes onSuccess with a MarsDeviceInfoBean, anything else
     * becomes onFailed(code, message, localized message), and a transport error becomes
     * onFailed(Exception).
     */
    public static void queryDeviceInfo(String iotId, final OnDevCompletedListener completedListener) {


        if(iotId == null) {
            throw new IllegalArgumentException("iotId can not be null");
        }
        Gson gson =new Gson();

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);

        final String api = "/thing/info/get";

        IoTRequest request = new IoTRequestBuilder()
                .setPath(api)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioRequest, final Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(completedListener != null) {
                                completedListener.onFailed(e);
                            }
                        } catch(Exception runException) {
                            Log.e(DevSettingBusiness.getTag(), "exception happen when call listener.onBindDeviceFailed", runException);
                            runException.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                if( 200 == response.getCode() && response.getData() instanceof JSONObject) {
                    JSONObject data = (JSONObject) response.getData();

                    // Parsing runs on the callback's thread before posting, and the content is not
                    // checked, so a 200 with an empty object still yields onSuccess with a bean
                    // whose fields keep their defaults.
                    MarsDeviceInfoBean  deviceInfoBean = gson.fromJson(data.toString(), MarsDeviceInfoBean.class);
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if(completedListener != null) {
                                completedListener.onSuccess(deviceInfoBean);
                            }
                        }
                    });



                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(completedListener != null) {
                                    completedListener.onFailed(response.getCode(),response.getMessage(),response.getLocalizedMsg());
                                }
                            } catch(Exception runException) {
                                Log.e(DevSettingBusiness.getTag(), "exception happen when call listener.onBindDeviceFailed", runException);
                                runException.printStackTrace();
                            }
                        }
                    });
                }
            }

        });


    }
    /**
     * Path for unbinding, used by requestUnbind.
     */
    public static final String UN_BIND = "/uc/unbindAccountAndDev";

    /**
     * Posts /uc/setDeviceNickName (API 1.0.2, iotAuth) with iotId and nickName, which is passed on
     * unchecked. A 200 gives onSuccess() with no arguments, any other code gives onFailed(code,
     * message, localized message), and a transport error gives onFailed(Exception); a null iotId
     * throws IllegalArgumentException before sending.
     */
    public static void setDeviceNickName(final String iotId, String nickName, final OnDevCompletedListener completedListener) {


        if (iotId == null) {
            throw new IllegalArgumentException("iotId can not be null");
        }
        Gson gson = new Gson();

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("nickName", nickName);

        final String api = "/uc/setDeviceNickName";

        IoTRequest request = new IoTRequestBuilder()
                .setPath(api)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioRequest, final Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (completedListener != null) {
                                completedListener.onFailed(e);
                            }
                        } catch (Exception runException) {
                            Log.e(DevSettingBusiness.getTag(), "exception happen when call listener.onBindDeviceFailed", runException);
                            runException.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                // Any 200 response counts as success, whether or not it carries a body.
                if (200 == response.getCode()) {

                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (completedListener != null) {
                                completedListener.onSuccess();
                            }
                        }
                    });

                } else {
                    // A non-200 reply reports the code and both messages; an exception from the
                    // listener is logged, not rethrown.
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (completedListener != null) {
                                    completedListener.onFailed(response.getCode(), response.getMessage(), response.getLocalizedMsg());
                                }
                            } catch (Exception runException) {
                                Log.e(DevSettingBusiness.getTag(), "exception happen when call listener.onBindDeviceFailed", runException);
                                runException.printStackTrace();
                            }
                        }
                    });
                }
            }

        });


    }

    /**
     * Sends UN_BIND over HTTPS (API 1.0.2, iotAuth) with iotId added through addParam, and returns
     * the raw response to ioTCallback. Unlike the other methods it does not check iotId for null
     * before building the request.
     */
    public static void requestUnbind(String iotId, IoTCallback ioTCallback) {
        // Logs the iotId at debug level under the tag "EqSettingBusiness", not under TAG.
        Log.d("EqSettingBusiness", "_______________" + iotId);
        IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath(UN_BIND)
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);


    }
}
