/*
 * Declares Retrofit HTTP calls for models, topology, device properties and actions, user info,
 * push registration, binding, firmware upgrade and sharing. Each method returns an RxJava
 * Observable, which needs an RxJava call adapter registered on the Retrofit instance, and with
 * that adapter each subscription sends the request. Each call adds a fixed "domain" request header
 * naming a service group, and its path resolves against the client's base URL. findModelInfo and
 * queryUserBaseInfoByAccessToken unwrap two envelopes, MobBaseRes around MimemexHttpResponse,
 * while the others use MimemexHttpResponse alone.
 */
package com.mimemex.iot.http;

import com.mimemex.iot.bean.FlashConnectionDevicesInfo;
import com.mimemex.iot.bean.IotModel;
import com.mimemex.iot.bean.MqttInfo;
import com.mimemex.iot.bean.OauthUserInfo;
import com.mimemex.iot.bean.UserBaseInfo;
import com.mimemex.iot.bean.VConfigSessionKey;
import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.bean.VFirmware;
import com.mimemex.iot.bean.VModel;
import com.mimemex.iot.bean.VProperties;
import com.mimemex.iot.bean.VShareHistory;
import com.mimemex.iot.bean.VShareRequest;
import com.mimemex.iot.bean.VShareUser;
import com.mimemex.iot.bean.VTopo;
import com.mimemex.iot.bean.MimemexUser;
import com.mimemex.iot.retrofit.MobBaseRes;
import com.mimemex.iot.retrofit.MimemexHttpResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface IViotService {

    //获取model_id和modelname
    @Headers(value = {"domain:viot"})
    @GET("plugins/model/findModelInfosByVersionLimit.json")
    Observable<MobBaseRes<MimemexHttpResponse<List<IotModel>>>> findModelInfo(@Query("sdkLevel") String sdkLevel, @Query("status") String status);

    //查询已绑定和连接的设备的拓扑
    @Headers(value = {"domain:device-home"})
    @GET("api/networking/open-api/v1/listDeviceByUserId")
    Observable<MimemexHttpResponse<List<VTopo>>> queryDeviceTopo();

    //查询设备连接或绑定着的设备
    @Headers(value = {"domain:device-home"})
    @GET("api/networking/open-api/v1/queryProducts")
    Observable<MimemexHttpResponse<List<VModel>>> queryProducts();

    //查询设备属性
    @Headers(value = {"domain:app-home"})
    @GET("api/device/open-api/v1/properties")
    Observable<MimemexHttpResponse<List<VProperties>>> getProperties(@Query("pid") String dids);

    //设置设备属性
    @Headers(value = {"domain:app-home"})
    @PUT("api/device/open-api/v1/properties")
    Observable<MimemexHttpResponse<List<VProperties>>> setProperties(@Body RequestBody requestBody);

    //设置设备行为
    @Headers(value = {"domain:app-home"})
    @PUT("api/device/open-api//v1/action")
    Observable<MimemexHttpResponse<Object>> action(@Body RequestBody requestBody);

    //获取用户信息
    @Headers(value = {"domain:ms"})
    @GET("/vstore-api/user/oauth/user/info")
    Observable<MimemexHttpResponse<OauthUserInfo>> getUserInfo(@Query("accessToken") String accessToken);

    //获取userId
    @Headers(value = {"domain:ms"})
    @GET("user-web/services/userInfo/queryUserBaseInfoByAccessToken.json")
    Observable<MobBaseRes<MimemexHttpResponse<UserBaseInfo>>> queryUserBaseInfoByAccessToken(@Query("accessToken") String accessToken);

    //mqtt链接
    @Headers(value = {"domain:app-home"})
    @POST("api/sdkpush/open-api/v1/clientRegister")
    Observable<MimemexHttpResponse<MqttInfo>> clientRegister(@Body RequestBody requestBody);

    //mqtt监听
    @Headers(value = {"domain:app-home"})
    @POST("api/sdkpush/open-api/v1/reportListenRule")
    Observable<MimemexHttpResponse<Object>> reportListenRule(@Body RequestBody requestBody);

    //获取设备列表
    @Headers(value = {"domain:app-home"})
    @GET("api/device/open-api/v1/devices")
    Observable<MimemexHttpResponse<List<VDevice>>> getDevices();

    //删除设备
    @DELETE("api/device/open-api/v1/deviceReset")
    @Headers("domain:app-home")
    Observable<MimemexHttpResponse<Object>> unbind(@Query("did") String did, @Query("deleteDeviceData") int flg);
    
    /**
     * Sends the device id as a query parameter on a POST with no body. The response wraps a
     * String.
     */
    @Headers(value = {"domain:app-home"})
    @POST("api/device/open-api/v1/otaDeviceUpgrade")
    Observable<MimemexHttpResponse<String>> otaDeviceUpgrade(@Query("did") String did);

    /**
     * Returns the firmware version and upgrade details for one device id.
     */
    @Headers(value = {"domain:app-home"})
    @GET("api/device/open-api/v1/getDeviceFwVerAndUpgradeInfo")
    Observable<MimemexHttpResponse<VFirmware>> getDeviceFwInfo(@Query("did") String did);

    /**
     * Sends its request body by PUT. It is a separate call from acceptShare, which POSTs to
     * receiveShare.
     */
    @Headers(value = {"domain:app-home"})
    @PUT("api/device/open-api/v1/qrCodeReceiveShare")
    Observable<MimemexHttpResponse<Object>> qrCodeReceiveShare(@Body RequestBody requestBody);


    /**
     * 修改设备名称
     */
    @Headers(value = {"domain:app-home"})
    @POST("api/smarthome/web/signature/device/rename")
    Observable<MimemexHttpResponse<Object>> rename(@Body RequestBody requestBody);

    /**
     * 获取一个可用的配网密钥
     */
    @Headers(value = {"domain:device-home"})
    @POST("api/networking/open-api/v1/deviceVerifying")
    Observable<MimemexHttpResponse<VConfigSessionKey>> deviceVerifying(@Body RequestBody requestBody);

    /**
     * Posts a caller-built RequestBody. This interface does not fix the body's content type or
     * fields.
     */
    @Headers(value = {"domain:app-home"})
    @POST("api/device/open-api/v1/devConnectGateway")
    Observable<MimemexHttpResponse<Object>> zigbeeConnect(@Body RequestBody requestBody);

    /**
     * Posts the share acceptance as a RequestBody built by the caller.
     */
    @Headers(value = {"domain:app-home"})
    @POST("api/device/open-api/v1/receiveShare")
    Observable<MimemexHttpResponse<Object>> acceptShare(@Body RequestBody requestBody);

    /**
     * Takes no parameters, so the user comes from whatever credentials the client adds to each
     * request.
     */
    @GET("api/device/open-api/v1/listShareDevices")
    @Headers("domain:app-home")
    Observable<MimemexHttpResponse<List<VDevice>>> listShareDevices();

    /**
     * IViotService2 declares the same endpoint with an explicit MIMEMEX-Access-Key header. This
     * version adds no key header of its own.
     */
    @GET("api/device/open-api/v1/inner/getDeviceBindUser")
    @Headers("domain:app-home")
    Observable<MimemexHttpResponse<MimemexUser>> getDeviceBindUser(@Query("did") String did);

    /**
     * Returns a list of VShareHistory for the current user.
     */
    @GET("api/device/open-api/v1/listRecentShare2Users")
    @Headers("domain:app-home")
    Observable<MimemexHttpResponse<List<VShareHistory>>> listRecentShare2Users();

    /**
     * Uses a different API prefix from the open-api calls but still goes to the app-home domain.
     */
    @POST("api/smarthome/web/multi/family/device/connect/network/announce")
    @Headers("domain:app-home")
    Observable<MimemexHttpResponse<Object>> announceBindDevice(@Body RequestBody body);

    /**
     * Returns pending share entries as VShareRequest objects.
     */
    @GET("api/device/open-api/v1/listBeShareDevices")
    @Headers("domain:app-home")
    Observable<MimemexHttpResponse<List<VShareRequest>>> listBeShareDevices();

    /**
     * The result is the QR code payload as a String for the given device id.
     */
    @GET("api/device/open-api/v1/generateDeviceShareQRCode")
    @Headers("domain:app-home")
    Observable<MimemexHttpResponse<String>> generateDeviceShareQRCode(@Query("did") String did);

    /**
     * Lists the users one device id is shared with.
     */
    @GET("api/device/open-api/v1/listBeShare2Users")
    @Headers("domain:app-home")
    Observable<MimemexHttpResponse<List<VShareUser>>> listBeShare2Users(@Query("did") String did);

    /**
     * Sends both the device id and the target user id as query parameters on a PUT with no body.
     */
    @PUT("api/device/open-api/v1/cancelShare")
    @Headers("domain:app-home")
    Observable<MimemexHttpResponse<Object>> cancelShare(@Query("did") String did, @Query("share2UserId") String userId);

    /**
     * Returns FlashConnectionDevicesInfo.ResultBean entries directly, not the outer
     * FlashConnectionDevicesInfo.
     */
    @GET("api/device/open-api/v1/deviceQuickBind/getDevices")
    @Headers("domain:app-home")
    Observable<MimemexHttpResponse<List<FlashConnectionDevicesInfo.ResultBean>>> getFlashConnectionDevicesAddList();

    /**
     * The Boolean result is wrapped in MimemexHttpResponse. Callers should check the wrapper
     * before reading the value.
     */
    @POST("api/device/open-api/v1/deviceQuickBind/notifyFinishBindDevices")
    @Headers("domain:app-home")
    Observable<MimemexHttpResponse<Boolean>> bindFlashConnectionDevices(@Body RequestBody requestBody);

    //确认设备最新分享信息
    @POST("api/device/open-api/v1/ackDeviceShare")
    @Headers("domain:app-home")
    Observable<MimemexHttpResponse<Object>> ackDeviceShare(@Body RequestBody requestBody);

}
