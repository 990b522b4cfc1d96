/*
 * Static wrappers that each start one HTTP request and hand its raw response body to the caller's
 * observer. Every method follows the same three steps on the shared instance returned by
 * RetrofitFactory.getInstance(): set the base URL, get the API object and build an Observable from
 * one of its methods, then pass that Observable and the caller's DisposableObserver to
 * toSubscribe. All methods point the base URL at ServerUrlManager.getCookBookUrl() except the two
 * time queries, which point it at fixed hosts. Since that URL is changed on a shared instance,
 * each method sets it again before building its request instead of relying on the previous call.
 */
package com.tortelin.mylibrary.netutils.netsubscribe;

import com.tortelin.mylibrary.dev.HomePageSmartCookRequestBean;
import com.tortelin.mylibrary.dev.diy.DiyParamData;
import com.tortelin.mylibrary.dev.diy.qSixDiy;
import com.tortelin.mylibrary.dev.netprop.RadioVipRequest;
import com.tortelin.mylibrary.net.ServerUrlManager;
import com.tortelin.mylibrary.netutils.RetrofitFactory;
import com.tortelin.mylibrary.netutils.constant.AddCommentBean;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 本类内部定义了api的请求方式，使用observable的方式，内部就是一个句柄
 * 耦合高.但是方便管理
 */

public class NetSubscribe {
    /**
     * Takes no request data: the banner request is built with no arguments, so the caller's only
     * input is the observer that receives the response.
     */
    public static void getBannerData(DisposableObserver<ResponseBody> subscriber) {
        // Called before getHttpApi so the API object is fetched only after the URL change. Without
        // this line, the target host would depend on which method ran last, because the time
        // queries set a different base URL.
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .getBannerData();
        // The methods return nothing, so results reach the caller only through the observer passed
        // here. No reference to either object is kept, so cancelling is up to the caller through
        // its DisposableObserver.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 查询menu列表，刷新
     *
     * @param subscriber
     */
    public static void requestCookListAll(DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // Both arguments are fixed literals, 1000 then 1, so every call builds the same request. A
        // caller who needs other values cannot pass them through this method.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .requestCookList(1000, 1);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * menuId is an int here, while findMenuParameter and addBookMark take the menu id as a String,
     * so callers holding one form must convert it first.
     */
    public static void getMenuDetail(int menuId, DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .getMenuDetail(menuId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 获取当前网络的时间   使用的是http的url
     *
     * @param subscriber
     */
    public static void getCurrentNetTime(DisposableObserver<ResponseBody> subscriber) {
        // ServerUrlManager is not used here. The base URL is switched to a fixed plain-http host,
        // so after this call the shared factory points away from the cookbook server until the
        // next method resets it.
        RetrofitFactory.getInstance().changeBaseUrl("http://quan.suning.com/");
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .getCurrentNetTime();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取当前网络的时间   使用的是http的url
     *
     * @param subscriber
     */
    public static void getCurrentNetTimeNew(DisposableObserver<ResponseBody> subscriber) {
        // Same three steps as getCurrentNetTime but with a different fixed host and endpoint. Both
        // deliver a raw ResponseBody, so the observer must parse whatever format that host
        // returns.
        RetrofitFactory.getInstance().changeBaseUrl("http://api.m.taobao.com/rest/");
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .getCurrentNetTimeNew();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    public static void supportMenu(int menuId, String deviceMac, DisposableObserver<ResponseBody> subscriber) {
        // The menu id and device MAC are passed on unchanged. No null or empty check is made on
        // the MAC here.
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .supportMenu(menuId, deviceMac);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 根据热点获取食谱list
     *
     * @param myRequestBean
     */
    public static void findMenuColumnNewTop(HomePageSmartCookRequestBean myRequestBean,
                                            DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // The getters are read once each, in the order device MAC list, code id, user id, page
        // size, page. A null myRequestBean throws NullPointerException here, after the base URL
        // has already been changed.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findMenuColumnNewTop(myRequestBean.getDeviceMacList(), myRequestBean.getCodeId(),
                        myRequestBean.getUserId(), myRequestBean.getPageSize(), myRequestBean.getPage());
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * Reads five keys from the untyped map. codeId, selectType, pageSize and page must map to
     * Integer, and deviceType must map to String. A value of another type throws
     * ClassCastException before any request is built, and an absent key casts to null, which is
     * passed on as null. For example, a map whose page value is the String "2" fails on that cast.
     */
    public static void findMenuColumnNewTop2(HashMap paramMap,
                                             DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        Observable<ResponseBody> observable = RetrofitFactory
                .getInstance()
                .getHttpApi()
                .findMenuColumnNewTop2((Integer) paramMap.get("codeId"),
                        (Integer) paramMap.get("selectType"),
                        (String) paramMap.get("deviceType"),
                        (Integer) paramMap.get("pageSize"),
                        (Integer) paramMap.get("page"));

        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 订阅食谱 然后上报给服务器
     *
     * @param devMac     设备mac，
     * @param codeId     当前app的编号id
     * @param data       食谱id集合
     * @param subscriber
     */
    public static void subscribeMenu(String devMac, int codeId, int[] data,
                                     DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // The int[] of menu ids is handed over as is. An empty array is still passed to the API,
        // because no length check is made here.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .subscribeMenu(devMac, codeId, data);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 查询电器和app两个设备的书签
     *
     * @param codeId     当前app的编号id
     * @param deviceMac  设备的mac
     * @param subscriber
     */
    public static void findDeviceAndAppBookmark(int codeId, String deviceMac,
                                                DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // The overload below falls back to this same two-argument API call when it has no ids to
        // exclude.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findDeviceAndAppBookmark(codeId, deviceMac);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 查询电器和app两个设备的书签,去除已有的书签即menuIds
     *
     * @param codeId     当前app的编号id
     * @param deviceMac  设备的mac
     * @param subscriber
     */
    public static void findDeviceAndAppBookmark(int codeId, String deviceMac,
                                                String[] menuIds,
                                                DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        Observable<ResponseBody> observable;
        // Null and zero-length arrays both take the two-argument call, so an empty exclusion list
        // is never passed to the API. For example, null and new String[0] build identical
        // requests, while {"5"} uses the three-argument form.
        if(menuIds != null && menuIds.length > 0)
             observable = RetrofitFactory.getInstance().getHttpApi()
                    .findDeviceAndAppBookmark(codeId, deviceMac,menuIds);
        else
            observable = RetrofitFactory.getInstance().getHttpApi()
                    .findDeviceAndAppBookmark(codeId, deviceMac);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 获取app的当前最新版本
     *
     * @param codeId     当前app的编号id
     * @param subscriber
     */
    public static void findAppMenuCurrentVersion(String codeId,
                                                 DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // codeId is a String here, although most other methods that take it declare it as an int.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findAppMenuCurrentVersion(codeId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 查询食谱的下方参数
     *
     * @param menuId     食谱id
     * @param codeId     当前app的编号id
     * @param subscriber
     */
    public static void findMenuParameter(String menuId, int codeId,
                                         DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // The argument types are mixed: menuId is a String and codeId is an int, both passed in
        // that order.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findMenuParameter(menuId, codeId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 食谱收藏
     *
     * @param deviceMac  设备的mac
     * @param menuId     食谱id
     * @param subscriber
     */
    public static void addBookMark(String deviceMac, String menuId,
                                   DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // Nothing is de-duplicated here: two calls with the same MAC and menu id build two
        // identical requests.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .addBookMark(deviceMac, menuId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取当前收藏的所有的食谱
     *
     * @param deviceMac
     * @param subscriber
     */
    public static void findMenusInDeviceBookmark(String deviceMac, DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // Keyed only by the device MAC, unlike findDeviceAndAppBookmark, which also sends codeId.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findMenusInDeviceBookmark(deviceMac);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 添加评论
     */
    public static void addComment(AddCommentBean bean, DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // The whole AddCommentBean is passed to the API as one object; no field is read or checked
        // in this method.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .addComment(bean);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 删除评论
     *
     * @param id
     * @param subscriber
     */
    public static void deleteComment(int id, DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // Only the comment id is sent, with no device type or MAC, unlike the support and cancel
        // calls.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .deleteComment(id);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 上传文件，以multipart表单提交
     *
     * @param extraPartMap 表单各部分
     * @param subscriber
     */
    public static void uploadFile(Map<String, RequestBody> extraPartMap, DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // The map and its RequestBody values are passed through unchanged. No parts are added and
        // no content types are set here, so the caller builds each body completely.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .uploadFile(extraPartMap);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 点赞评论
     */
    public static void supportComment(int commentId, int devtype, String devMac,
                                      DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // Takes the same three values, in the same order, as cancelSupportComment. The two methods
        // differ only in the API method they call, so callers toggling a like pass identical
        // arguments to each.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .supportComment(commentId, devtype, devMac);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 取消点赞评论
     */
    public static void cancelSupportComment(int commentId, int devtype, String devMac,
                                            DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // Same arguments as supportComment; only the API method called differs.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .cancelSupportComment(commentId, devtype, devMac);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 获取评论
     */
    public static void findCommentList(int menuId, int commentType, int localId, String deviceMac,
                                       DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // Uses the same four arguments, in the same order, as findCommentRevertList; only the API
        // method differs.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findCommentList(menuId, commentType, localId, deviceMac);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取回复列表
     */
    public static void findCommentRevertList(int menuId, int commentType, int localId, String deviceMac,
                                             DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findCommentRevertList(menuId, commentType, localId, deviceMac);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 添加搜索历史
     */
    public static void addSearchHistory(String keyWorld, String usedId, DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // keyWorld and usedId are passed positionally in that order. findSearchHistory reads the
        // history back by user id alone.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .addSearchHistory(keyWorld, usedId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取食谱列表
     * @param devId 设备ID
     */
    public static void  findMenuArithmetic(int devId,DisposableObserver<ResponseBody> subscriber){
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // Only devId is sent. Unlike findMenuDefaultArithmetic, there are no ids to leave out.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findMenuArithmetic(devId);
        RetrofitFactory.getInstance().toSubscribe(observable,subscriber);
    }
    /**
    * @param codeId 设备ID
    * @param menuIDs 需要排除不显示的menuId
    */
    public static void  findMenuDefaultArithmetic(int codeId,String menuIDs,DisposableObserver<ResponseBody> subscriber){
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // menuIDs is sent as one String, not as the array that findMenuNoInDeviceBookmark takes.
        // The caller must already have combined several ids into the single string the server
        // accepts.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance()
                .getHttpApi()
                .findMenuDefaultArithmetic(codeId, menuIDs);
        RetrofitFactory.getInstance().toSubscribe(observable,subscriber);
    }



    /**
     *排除已订阅，返回没订阅的菜谱ID
     * @param menuIDs
     * @param codeId 设备ID
     * @param subscriber
     */
    public static void  findMenuNoInDeviceBookmark(String[] menuIDs,int codeId,DisposableObserver<ResponseBody> subscriber){
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // The ids come first and codeId second, the reverse of findMenuDefaultArithmetic, so the
        // argument order must be checked when switching between the two.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance()
                .getHttpApi()
                .findMenuNoInDeviceBookmark(menuIDs, codeId);
        RetrofitFactory.getInstance().toSubscribe(observable,subscriber);
    }

    /**
     * 查询不同的menuId
     *
     * @param menuIds   一个或单个的menuId
     */
    public static void findDifferentMenuIds(String menuIds,
                                            DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // The String is passed unchanged whether it holds one id or several; no splitting or
        // validation happens here.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findDifferentMenuIds(menuIds);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 电压力锅页面自定义参数保存至服务器端
     *
     * @param subscriber
     */
    public static void addQSixDiy(qSixDiy bean,
                                  DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // Adding takes a qSixDiy bean, while updating takes a DiyParamData and deleting takes only
        // an int id, so each call needs a different input type.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .addQSixDiy(bean);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 更新电压力锅页面保存至服务器端的自定义参数
     *
     * @param subscriber
     */
    public static void updateQSixDiy(DiyParamData bean,
                                     DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // The DiyParamData object is passed whole; this method does not check whether it refers to
        // an existing saved entry.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .updateQSixDiy(bean);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 删除电压力锅页面自定义参数保存至服务器端的数据
     *
     * @param subscriber
     */
    public static void deleteQSixDiy(int id,
                                     DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // Deletes by numeric id alone, with no device MAC sent alongside it.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .deleteQSixDiy(id);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 查询 1:仅查询自己  2:查询自己和大众
     *
     * @param subscriber
     */
    public static void findQSixDiy(String deviceMac, String selectType,
                                   DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // selectType is a String, so the values in the doc comment must be passed as text, for
        // example "1" or "2", not as ints.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findQSixDiy(deviceMac, selectType);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * radio模块
     */
    public static void upgradeRadioUserVip(RadioVipRequest bean
            , DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // The RadioVipRequest is passed to the API as one object, the same way addComment passes
        // its bean.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .upgradeRadioUserVip(bean);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 搜索菜谱
     */
    public static void findMenulist(String keyword, int page, int pageSize,
                                    DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // Page comes before pageSize here, whereas findMenuColumnNewTop passes pageSize before
        // page. Swapping two int arguments compiles without error but changes the query.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findMenulist(keyword, page, pageSize);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 查询搜索历史
     */
    public static void findSearchHistory(String userId, DisposableObserver<ResponseBody> subscriber) {
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        // Reads back the entries that addSearchHistory stores, keyed by the user id string.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findSearchHistory(userId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void findCalllist(String callWord, DisposableObserver<ResponseBody> subscriber) {
        // callWord is passed unchanged, and the response reaches the caller only through the
        // observer, like every other method here.
        RetrofitFactory.getInstance().changeBaseUrl(ServerUrlManager.getCookBookUrl());
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi()
                .findCalllist(callWord);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

}
