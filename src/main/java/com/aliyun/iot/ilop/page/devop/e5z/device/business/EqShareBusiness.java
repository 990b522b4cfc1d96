/*
 * Each public method builds a parameter map and passes it to send with a cloud path, an API
 * version and an optional Parser, and send issues the request with iotAuth through the IoT API
 * client. send sorts the reply four ways: a transport failure goes to onFailed(e); a code other
 * than 200 goes to onFailed(code, message, localized message); a call without a parser gets
 * onSuccess(); any other reply has its data parsed and passed to onSuccess(result), unless parsing
 * throws, which becomes onFailed(e). Every listener call is handed to post, which runs it on the
 * main thread and logs anything it throws. One shared instance, from getInstance, holds the only
 * state: a Gson used by the parsers.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.business;

import android.util.Log;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device sharing through the IoT cloud: the account's relation to a device, share codes (made by
 * the owner, scanned by the one it is shared with), share notices and taking a share back. Results
 * reach the listener on the main thread (onSuccess() when the call has no result); a refused call
 * gives the cloud's code and messages.
 */
public class EqShareBusiness {
    /**
     * Log tag for parse failures in send and for exceptions thrown by listeners in post.
     */
    private static final String TAG = "EqShareBusiness";
    /**
     * Marks a share code in the scanned text (see CaptureParseService.parseCaptureResult); the
     * cloud's qrKey follows it.
     */
    public static final String SHARE_CODE_PREFIX = "THING_SHARE&qrKey=";

    /**
     * volatile so that a thread in the unlocked first check of getInstance sees a fully built
     * instance, not a half-published one.
     */
    private static volatile EqShareBusiness instance;
    private final Gson gson = new Gson();

    /**
     * Double-checked locking: the first null check skips the lock once the instance exists, and
     * the second, inside the lock, stops two threads that both saw null from each building one.
     */
    public static EqShareBusiness getInstance() {
        if (instance == null) {
            synchronized (EqShareBusiness.class) {
                if (instance == null) {
                    instance = new EqShareBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * The account's view of one device (name, product, owned 1 or shared 0): a DevInfoBean.
     */
    public void getByAccountAndDev(String iotId, final OnDevCompletedListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        // Gson maps the reply data's string form onto DevInfoBean; if the reply has no data, send
        // skips this parser and the listener gets onSuccess(null).
        send("/uc/getByAccountAndDev", "1.0.6", params, listener, new Parser() {
            @Override
            public Object parse(Object data) throws Exception {
                return gson.fromJson(data.toString(), DevInfoBean.class);
            }
        });
    }

    /**
     * A share code for the devices: the text to draw as a QR code.
     *
     * @param targetIdentityId who may take the share up; null for anyone who scans it
     */
    public void generateShareQrCode(List<String> iotIdList, String targetIdentityId,
                                    OnDevCompletedListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotIdList", iotIdList);
        // With no target the key is left out of the request entirely rather than sent as null.
        if (targetIdentityId != null) {
            params.put("targetIdentityId", targetIdentityId);
        }
        send("/uc/generateShareQrCode", "1.0.7", params, listener, new Parser() {
            @Override
            public Object parse(Object data) throws Exception {
                // The data must be an object holding a string qrKey; if it is absent, getString
                // throws and send turns that into onFailed(e). For qrKey "abc" the result is
                // "THING_SHARE&qrKey=abc".
                String qrKey = new JSONObject(data.toString()).getString("qrKey");
                return SHARE_CODE_PREFIX + qrKey;
            }
        });
    }

    /**
     * Takes up the share of a scanned code: the iotIds now shared with this account.
     */
    public void scanBindByShareQrCode(String shareCode, OnDevCompletedListener<List<String>> listener) {
        // Accepts either the full scanned text or a bare qrKey: everything after the first prefix
        // is kept. For "xTHING_SHARE&qrKey=k1", at is 1 and substring(1 + 18) gives "k1"; text
        // without the prefix, or null, is sent unchanged.
        String qrKey = shareCode;
        int at = shareCode == null ? -1 : shareCode.indexOf(SHARE_CODE_PREFIX);
        if (at >= 0) {
            qrKey = shareCode.substring(at + SHARE_CODE_PREFIX.length());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("qrKey", qrKey);
        send("/uc/scanBindByShareQrCode", "1.0.7", params, listener, new Parser() {
            @Override
            public Object parse(Object data) throws Exception {
                List<String> iotIds = new ArrayList<>();
                // The data may already be a JSONArray or anything whose string form is a JSON
                // array; each element is read with getString, and an element that cannot be read
                // that way throws, which ends in onFailed(e).
                JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray(data.toString());
                for (int i = 0; i < array.length(); i++) {
                    iotIds.add(array.getString(i));
                }
                return iotIds;
            }
        });
    }

    /**
     * One page of the account's share notices.
     */
    public void getShareNoticeList(int pageNo, int pageSize, OnDevCompletedListener<ArrayList<DevInfoBean3>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        send("/uc/getShareNoticeList", "1.0.7", params, listener, new Parser() {
            @Override
            public Object parse(Object data) throws Exception {
                // The notices sit under "data" inside the reply object; if that key is missing,
                // "[]" is parsed instead, so the listener gets an empty list.
                JSONArray notices = new JSONObject(data.toString()).optJSONArray("data");
                ArrayList<DevInfoBean3> list = gson.fromJson(notices == null ? "[]" : notices.toString(),
                        new TypeToken<ArrayList<DevInfoBean3>>() {
                        }.getType());
                // Guards against Gson returning null, so onSuccess never gets a null list from
                // this parser (it still can if the reply has no data at all).
                return list == null ? new ArrayList<DevInfoBean3>() : list;
            }
        });
    }

    /**
     * The owner takes the devices back from the account identityId.
     */
    public void unbindByManager(String identityId, List<String> iotIdList, OnDevCompletedListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("targetIdentityId", identityId);
        params.put("iotIdList", iotIdList);
        // No parser, so a 200 reply ends in the argument-less onSuccess().
        send("/uc/unbindByManager", "1.0.2", params, listener, null);
    }

    /**
     * Turns the reply's data into the listener's result; anything it throws is reported through
     * onFailed(e) rather than escaping the callback.
     */
    private interface Parser {
        Object parse(Object data) throws Exception;
    }

    /**
     * The listener is a raw type, so its calls with results are unchecked; the caller's type
     * parameter must match what the parser returns.
     */
    @SuppressWarnings("unchecked")
    private void send(String path, String apiVersion, Map<String, Object> params,
                      final OnDevCompletedListener listener, final Parser parser) {
        IoTRequest request = new IoTRequestBuilder()
                .setPath(path)
                .setApiVersion(apiVersion)
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        // A new client is obtained from a fresh factory on each call; the callback runs on
        // whatever thread the client uses, which is why every outcome goes through post.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(final IoTRequest ioTRequest, final IoTResponse response) {
                // Only code 200 counts as success; any other code skips the parser and reports the
                // cloud's code and both messages.
                if (response.getCode() != 200) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(response.getCode(), response.getMessage(), response.getLocalizedMsg());
                        }
                    });
                    return;
                }
                if (parser == null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                    return;
                }
                final Object result;
                try {
                    // Null data skips the parser, so a successful reply without data gives
                    // onSuccess(null).
                    result = response.getData() == null ? null : parser.parse(response.getData());
                } catch (final Exception e) {
                    // Logs the request path so a failing parser can be told apart from the others.
                    Log.e(TAG, "parse " + ioTRequest.getPath() + " error", e);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(e);
                        }
                    });
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Wraps the runnable so an exception from a listener is logged instead of thrown on the main
     * thread, where it would crash the app.
     */
    private static void post(final Runnable runnable) {
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    Log.e(TAG, "exception happen when call the listener", e);
                }
            }
        });
    }
}
