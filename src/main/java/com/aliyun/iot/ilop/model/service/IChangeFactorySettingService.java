/*
 * Retrofit calls used by a factory-settings and NFC flow. Two calls go to relative user/equipment
 * paths to check phone-number digits and return ResultBean. Four POSTs go to absolute factory-test
 * URLs that replace the base URL: they fetch NFC write data, report a write result, write a serial
 * number and push board information, each returning CookBookResultBean.
 */
package com.aliyun.iot.ilop.model.service;

import com.aliyun.iot.ilop.model.NfcDataRequestBody;
import com.aliyun.iot.ilop.model.NfcDataResponseEntity;
import com.aliyun.iot.ilop.model.SyncCommuBoardBody;
import com.aliyun.iot.ilop.model.SyncNfcWriteBody;
import com.aliyun.iot.ilop.model.WriteSnToNfcBody;
import com.aliyun.iot.ilop.model.WriteSnToNfcEntity;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IChangeFactorySettingService {

    /**
     * Although this is a POST, the params go into the query string via QueryMap, not into a body,
     * and each Object value is converted to text.
     */
    @POST("user/equipment/checkMobile")
    @NotNull
    Observable<ResultBean<Boolean>> checkPhoneLastFour(@QueryMap @NotNull HashMap<String, Object> params);

    @GET("user/equipment/getEquipment")
    @NotNull
    Observable<ResultBean<String>> getPhonePreSeven(@QueryMap @NotNull HashMap<String, Object> params);

    /**
     * Because of the absolute URL, this call and the three after it reach the factory-test host
     * whatever base URL is configured.
     */
    @POST("https://factory-test.example/databind/open/api/sn")
    @NotNull
    Observable<CookBookResultBean<NfcDataResponseEntity>> getWriteNfcData(@Body @NotNull NfcDataRequestBody body);

    @POST("https://factory-test.example/databind/open/api/nfc/result")
    @NotNull
    Observable<CookBookResultBean<Object>> syncNfcWriteResult(@Body @NotNull SyncNfcWriteBody body);

    @POST("https://factory-test.example/databind/open/api/nfc/w")
    @NotNull
    Observable<CookBookResultBean<WriteSnToNfcEntity>> writeSNToNfc(@Body @NotNull WriteSnToNfcBody body);

    @POST("https://factory-test.example/databind/open/api/info/push")
    @NotNull
    Observable<CookBookResultBean<Boolean>> syncCommuBoardData(@Body @NotNull SyncCommuBoardBody body);
}
