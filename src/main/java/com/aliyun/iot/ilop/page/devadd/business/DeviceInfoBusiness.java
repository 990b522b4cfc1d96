/*
 * Queries and commands the IoT cloud API over HTTPS, one static method per endpoint. Each method
 * builds a parameter map, wraps it in an IoTRequest with the endpoint's path, API version and the
 * "iotAuth" auth type, then sends it and hands the reply to the caller's IoTCallback. The methods
 * share no state and need no call order, though the binding and token endpoints suit a pairing
 * flow. Parsing the response and handling errors are left to the callback.
 */
package com.aliyun.iot.ilop.page.devadd.business;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoBusiness {

    public String TAG = DeviceInfoBusiness.class.getSimpleName();

    /**
     * 获取设备详情信息, 常规获取设备属性用这个接口（通过IOTID）
     * <p>
     * * 返回示例：==========
     * * {
     * * "nodeType": 0,
     * * "iotId": "jLp5Jgqz9zJdqkdz6d0v0000",
     * * "thingType": "DEVICE",
     * * "deviceName": "nlf5e1OKeimi7XkhILYl",
     * * "categoryKey": "Switch",
     * * "netType": "ethernet",
     * * "productKey": "a12FW7YLT5Q"，
     * * "productName": "离线调试产品"，
     * * “categoryName”:"开关"，
     * * "owned": 1,
     * * "nickName": "我的大灯",
     * * "groupName": "客厅灯",
     * * “status“:"ONLINE“, --- ONLINE是在线
     * * "gmtCreate":1486627506000,
     * * "ext":"{\"video\":{\"bandwidth\":false,\"motion\":false,\"music\":false,\"face\":false,\"gesture\":false,\"light\":false,\"temperature\":false,\"humidity\":false,\"sound\":false,\"smoke\":false,\"gas\":false,\"person\":false}}",
     * * "bindTime": 1486627506963,
     * * "activeTime": 1486627506963
     * * }
     * * ====================
     *
     * @param iotId
     */
    public static void getDeviceInfoByIotId(final String iotId, IoTCallback ioTCallback) {

        // The server reads the device from the "iotId" key, so that key must match exactly. A null
        // iotId is still stored, since HashMap accepts null values; how the server answers that is
        // not decided here.
        Map<String, Object> pp = new HashMap<String, Object>();
        pp.put("iotId", iotId);
        IoTRequest requestP = new IoTRequestBuilder()
                .setPath("/thing/detailInfo/queryProductInfo")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.1.4")
                .setAuthType("iotAuth")
                .setParams(pp)
                .build();
        // Every call gets a client from a new factory, and this class caches nothing between
        // calls. The outcome reaches the caller only through ioTCallback.
        new IoTAPIClientFactory()
                .getClient()
                .send(requestP, ioTCallback);
    }

    /**
     * 获取设备详情信息, 常规获取设备属性用这个接口（通过IOTID）
     * <p>
     * * 返回示例：==========
     * * {
     * * "nodeType": 0,
     * * "iotId": "jLp5Jgqz9zJdqkdz6d0v0000",
     * * "thingType": "DEVICE",
     * * "deviceName": "nlf5e1OKeimi7XkhILYl",
     * * "categoryKey": "Switch",
     * * "netType": "ethernet",
     * * "productKey": "a12FW7YLT5Q"，
     * * "productName": "离线调试产品"，
     * * “categoryName”:"开关"，
     * * "owned": 1,
     * * "nickName": "我的大灯",
     * * "groupName": "客厅灯",
     * * “status“:"ONLINE“, --- ONLINE是在线
     * * "gmtCreate":1486627506000,
     * * "ext":"{\"video\":{\"bandwidth\":false,\"motion\":false,\"music\":false,\"face\":false,\"gesture\":false,\"light\":false,\"temperature\":false,\"humidity\":false,\"sound\":false,\"smoke\":false,\"gas\":false,\"person\":false}}",
     * * "bindTime": 1486627506963,
     * * "activeTime": 1486627506963
     * * }
     * * ====================
     *
     * @param iotId
     */
    public static void getMarsDeviceInfoByIotId(final String iotId, IoTCallback ioTCallback) {

        // Builds the same single "iotId" parameter as getDeviceInfoByIotId. It differs only in the
        // endpoint path and API version, so the two calls can answer with different fields for the
        // same device.
        Map<String, Object> pp = new HashMap<String, Object>();
        pp.put("iotId", iotId);
        IoTRequest requestP = new IoTRequestBuilder()
                .setPath("/thing/info/get")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.4")
                .setAuthType("iotAuth")
                .setParams(pp)
                .build();
        new IoTAPIClientFactory()
                .getClient()
                .send(requestP, ioTCallback);
    }

    /**
     * 根据iotId, 查询所有的设备属性值, 只包括TSL属性值
     * <p>
     * 这边传递的是iotId
     * -----------------------------
     * * {
     * * "iotId":"mRafqTcX7FL3WRuGZqCH000000",
     * * "items":{
     * * "time":1476274812113,
     * * "power":"ON"
     * * }
     * * }
     * * ------------------------------
     *
     * @param iotId
     * @param ioTCallback
     */
    public static void getDevProp(String iotId, IoTCallback ioTCallback) {
        // Only the iotId is sent, with no property names, so the reply holds every TSL property
        // value at once. The javadoc shows them under "items", for example "power":"ON" with its
        // "time".
        Map<String, Object> pp = new HashMap<String, Object>();
        pp.put("iotId", iotId);
        IoTRequest requestP = new IoTRequestBuilder()
                .setPath("/thing/properties/get")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(pp)
                .build();
        new IoTAPIClientFactory()
                .getClient()
                .send(requestP, ioTCallback);
    }

    public static void bindDeviceByToken(Map<String, Object> args, IoTCallback ioTCallback) {
        // The caller's args map goes to the builder as it is, and this method adds no keys of its
        // own. Whatever the bind endpoint needs must already be in args before the call.
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/awss/token/user/bind")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(args)
                .build();
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    public static void getStatus(String iotId, IoTCallback ioTCallback) {
        // Builds the same parameters as getDevProp but hits the status endpoint. Use it to learn
        // whether the device is online, not to read its property values.
        Map<String, Object> pp = new HashMap<String, Object>();
        pp.put("iotId", iotId);
        IoTRequest requestP = new IoTRequestBuilder()
                .setPath("/thing/status/get")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(pp)
                .build();
        new IoTAPIClientFactory()
                .getClient()
                .send(requestP, ioTCallback);
    }

    public static void getTslByProductKey(String productKey, IoTCallback iotCallback) {
        // Keyed by "productKey" instead of "iotId", so the thing model returned describes a
        // product as a whole. It does not describe one bound device.
        Map<String, Object> pp = new HashMap<String, Object>();
        pp.put("productKey", productKey);
        IoTRequest requestP = new IoTRequestBuilder()
                .setPath("/thing/tsl/getByProducyKey")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.4")
                .setAuthType("iotAuth")
                .setParams(pp)
                .build();
        new IoTAPIClientFactory()
                .getClient()
                .send(requestP, iotCallback);
    }

    public static void thingServiceInvoke(String iotid, String servicename, Map<String, Object> args,
                                          IoTCallback ioTCallback) {
        // The service arguments are nested as one map under "args", next to the device and the
        // service "identifier". For example, iotid "abc", servicename "SetLight" and args
        // {power:1} produce {iotId:"abc", identifier:"SetLight", args:{power:1}}.
        Map<String, Object> pp = new HashMap<String, Object>();
        pp.put("iotId", iotid);
        pp.put("identifier", servicename);
        pp.put("args", args);
        IoTRequest requestP = new IoTRequestBuilder()
                .setPath("/thing/service/invoke")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.5")
                .setAuthType("iotAuth")
                .setParams(pp)
                .build();
        new IoTAPIClientFactory()
                .getClient()
                .send(requestP, ioTCallback);
    }

    public static void requestToken(Map<String,Object> args, IoTCallback ioTCallback) {
        HashMap<String,Object> args_req = new HashMap<>();

        IoTRequest request = new IoTRequestBuilder()
                .setPath("/living/awss/token/create")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(args_req)
                .build();
        // The reply, including any token it carries, reaches the caller only through ioTCallback.
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }

    /**
     * 获取账号设备列表
     */
    public static void listByAccount(IoTCallback ioTCallback) {
        // Page numbering starts at 1 here. Because pageSize is Integer.MAX_VALUE (2147483647),
        // that first page covers every binding the account has, and this method never asks for a
        // second page.
        Map<String, Object> pp = new HashMap<String, Object>();
        pp.put("pageNo", 1);
        pp.put("pageSize", Integer.MAX_VALUE); // 如果业务端需要分页的话，这边的参数需要修改
        IoTRequest requestP = new IoTRequestBuilder()
                .setPath("/uc/listBindingByAccount")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(pp)
                .build();
        // The whole device list comes back in one response to ioTCallback, so large accounts
        // produce one large reply.
        new IoTAPIClientFactory()
                .getClient()
                .send(requestP, ioTCallback);
    }
}
