/*
 * Declares further Retrofit calls for the model and product catalog, WLAN properties at a full
 * URL, device bind users with an access-key header, mesh unicast addresses, sub-device
 * registration and network logs. Two types share the simple name MimemexHttpResponse here:
 * findModelAndProductV2 returns the baselib one imported above, and every other call names the
 * iot.retrofit one in full. Paths that begin with "/" resolve from the host root and drop any path
 * segment in the base URL. getWlanProperties takes its whole URL from the caller and has no domain
 * header.
 */
package com.mimemex.iot.http;

import com.mimemex.baselib.data.MimemexHttpResponse;
import com.mimemex.iot.bean.MeshAddressInfo;
import com.mimemex.iot.bean.RegisterMeshDevBean;
import com.mimemex.iot.bean.MimemexUser;
import com.mimemex.iot.bean.WlanProperties;
import com.mimemex.iot.bean.WlanResponse;
import com.mimemex.iot.data.entity.SortDeviceAddInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The products come back already grouped as SortDeviceAddInfo catalogs. The access key is sent as
 * a header, while the other values go in the query string.
 */
public interface IViotService2 {
    //查询设备列表
    @POST("/plugins/model/findModelAndProductV2")
    @Headers("domain:ms")
    Observable<MimemexHttpResponse<List<SortDeviceAddInfo>>> findModelAndProductV2(@Query("token") String token,
                                                                                 @Query("xiaomiId") String xiaomiId,
                                                                                 @Query("language") String language,
                                                                                 @Query("phoneSystemType") String phoneSystemType,
                                                                                 @Header("MIMEMEX-Access-Key") String accessKey);


    //通过完整URL查询WLAN属性
    @GET
    Observable<WlanResponse<List<WlanProperties>>> getWlanProperties(@Url String url);

    /**
     * Same endpoint as getDeviceBindUser in IViotService, plus the MIMEMEX-Access-Key header. If
     * accessKey is null, Retrofit leaves the header out.
     */
    @Headers(value = {"domain:app-home"})
    @GET("api/device/open-api/v1/inner/getDeviceBindUser")
    Observable<com.mimemex.iot.retrofit.MimemexHttpResponse<MimemexUser>> getDeviceBindUser(@Query("did") String did, @Header("MIMEMEX-Access-Key") String accessKey);

    /**
     * Requests count addresses of addrType for one meshId using only query parameters; the POST
     * carries no body.
     */
    @POST("/api/device/open-api/v1/inner/mesh/applyUnicastAddrs")
    @Headers("domain:app-home")
    Observable<com.mimemex.iot.retrofit.MimemexHttpResponse<MeshAddressInfo>> getMeshAddrInfo(@Query("meshId") int meshId, @Query("addrType") String addrType, @Query("count") int count);

    /**
     * The response holds one RegisterMeshDevBean per registered sub device.
     */
    @Headers(value = {"domain:app-home"})
    @POST("/api/device/open-api/v1/inner/mesh/registerSubDevs")
    Observable<com.mimemex.iot.retrofit.MimemexHttpResponse<List<RegisterMeshDevBean>>> registerSubDevs(@Body RequestBody requestBody);

    //添加入网日志
    @POST("api/vhome-device-data/open-api/v1/sendDeviceNetworkLog")
    @Headers("domain:app-home")
    Observable<com.mimemex.iot.retrofit.MimemexHttpResponse> sendDeviceNetworkLog(@Body RequestBody body);
}
