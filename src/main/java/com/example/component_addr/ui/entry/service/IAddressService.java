package com.example.component_addr.ui.entry.service;

import com.tortelin.mylibrary.bean.ResultBean;
import com.example.component_addr.ui.entry.AddAddressBody;
import com.example.component_addr.ui.entry.AddressEntry;
import com.example.component_addr.ui.entry.RegionElementEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for user addresses and regions. Every call wraps its payload in ResultBean and
 * returns an RxJava Observable, so callers pick the threads.
 */
public interface IAddressService {
    /**
     * 查询指定ID的收货地址
     *
     * @param id 地址ID
     * @return 具体收货地址
     */
    @GET("user/address/{id}")
    Observable<ResultBean<AddressEntry>> queryAddress(@Path("id") Integer id);

    /**
     * 获取收货地址列表
     *
     * @return 列表数据
     */
    @GET("user/address")
    Observable<ResultBean<ArrayList<AddressEntry>>> queryAddrList();

    /**
     * 新增收货地址
     *
     * @param addAddressBody 要添加的地址信息
     * @return 保存结果
     */
    @POST("user/address")
    Observable<ResultBean<Object>> addAddress(@Body AddAddressBody addAddressBody);

    /**
     * 修改收货地址
     *
     * @param id 地址ID
     * @param addAddressBody 要修改的地址信息
     * @return 保存结果
     */
    @PUT("user/address/{id}")
    Observable<ResultBean<Object>> updateAddress(@Path("id") Integer id, @Body AddAddressBody addAddressBody);

    /**
     * 批量删除地址
     * @param ids     要删除的地址列表ID
     * @return  删除结果
     */
    @DELETE("user/address")
    Observable<ResultBean<Object>> deleteAddress(@Query("ids") ArrayList<Integer> ids);

    /**
     * 查询全国区域ID
     *
     * @param parentId 父节点ID
     * @return 数据列表 list
     */
    @GET("region")
    Observable<ResultBean<ArrayList<RegionElementEntry>>> queryRegion(@Query("parentId") int parentId);

    /**
     * Returns the whole region hierarchy in one call, unlike queryRegion, which returns only the
     * children of one parent.
     */
    @GET("region/tree")
    Observable<ResultBean<ArrayList<RegionElementEntry>>> queryRegionTree();
}
