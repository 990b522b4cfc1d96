/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps one relative endpoint path
 * to a call whose JSON reply is wrapped in a ResultBean envelope and delivered as an RxJava
 * Observable. Retrofit builds the implementation at runtime, and the Retrofit instance needs an
 * RxJava 2 call adapter and a converter for these return types. Most calls are form-encoded POSTs,
 * where the session token travels as an ordinary form field. One GET sends a query map, and two
 * multipart calls upload images. No request is sent until the Observable is subscribed, and each
 * new subscription sends it again.
 */
package com.tortelin.mylibrary.net;

import com.tortelin.mylibrary.bean.AboutUsBean;
import com.tortelin.mylibrary.bean.ActDetailsBean;
import com.tortelin.mylibrary.bean.ActionAddBean;
import com.tortelin.mylibrary.bean.AddServiceBean;
import com.tortelin.mylibrary.bean.AddressBean;
import com.tortelin.mylibrary.bean.BannerBean;
import com.tortelin.mylibrary.bean.ChargeStandardBean;
import com.tortelin.mylibrary.bean.CollectionListBean;
import com.tortelin.mylibrary.bean.CommonListBean;
import com.tortelin.mylibrary.bean.ComplainListBean;
import com.tortelin.mylibrary.bean.ConsultDetailBean;
import com.tortelin.mylibrary.bean.ConsultItemBean;
import com.tortelin.mylibrary.bean.CouponsBean;
import com.tortelin.mylibrary.bean.DayUserBean;
import com.tortelin.mylibrary.bean.DetailAllShareBean;
import com.tortelin.mylibrary.bean.DetailsUrlBean;
import com.tortelin.mylibrary.bean.EquipDetailBean;
import com.tortelin.mylibrary.bean.EquipSucceeBean;
import com.tortelin.mylibrary.bean.EquipmentBean;
import com.tortelin.mylibrary.bean.FixTimeBean;
import com.tortelin.mylibrary.bean.HomeIndexBean;
import com.tortelin.mylibrary.bean.IntegralBean;
import com.tortelin.mylibrary.bean.IntroduceBean;
import com.tortelin.mylibrary.bean.IsSignBean;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.MarketOrderBean;
import com.tortelin.mylibrary.bean.MarketOrderListBean;
import com.tortelin.mylibrary.bean.MarketTypeBean;
import com.tortelin.mylibrary.bean.MyEquipmentBean;
import com.tortelin.mylibrary.bean.MyIntroduceBean;
import com.tortelin.mylibrary.bean.PopupItemBean;
import com.tortelin.mylibrary.bean.ProModelBean;
import com.tortelin.mylibrary.bean.ProTypeBean;
import com.tortelin.mylibrary.bean.RecommendActivityBean;
import com.tortelin.mylibrary.bean.RepoutationDetailBean;
import com.tortelin.mylibrary.bean.RepoutationListBean;
import com.tortelin.mylibrary.bean.ResOrderBean;
import com.tortelin.mylibrary.bean.ResOrderListBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ScoreRulesBean;
import com.tortelin.mylibrary.bean.ServiceTypeBean;
import com.tortelin.mylibrary.bean.ShopPersonBean;
import com.tortelin.mylibrary.bean.SignUpBean;
import com.tortelin.mylibrary.bean.SignUpDetailsBean;
import com.tortelin.mylibrary.bean.SpecialGoodsBean;
import com.tortelin.mylibrary.bean.TimeSlotBean;
import com.tortelin.mylibrary.bean.UpLoadBean;
import com.tortelin.mylibrary.bean.UploadMoreBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface ApiService {

    /***************************************************************-获取APP首页banner-***********************************************************/
    @POST("welcome/index")
    Observable<ResultBean<ArrayList<BannerBean>>> index();

    /***************************************************************-登陆-***********************************************************/
    @FormUrlEncoded
    @POST("login/indexV2")
    Observable<ResultBean<LoginBean>> login(@Field("phone") String userName,
                                            @Field("pwd") String password);

    /***************************************************************-测试token是否过期-***********************************************************/
    @FormUrlEncoded
    @POST("login/is_auth")
    Observable<ResultBean<LoginBean>> loginIsAuth(@Field("token") String token);

    /***************************************************************-首页信息-***********************************************************/
    @GET("widget/page/huofenApp/index")
    Observable<ResultBean<HomeIndexBean>> getHomeIndex(@QueryMap Map<String, String> params);

    /***************************************************************-获取产品类型-***********************************************************/
    @POST("regist/product_type")
    Observable<ResultBean<ArrayList<ProTypeBean>>> productType();

    /***************************************************************-获取可注册的品牌-***********************************************************/
    @FormUrlEncoded
    @POST("regist/product_models")
    Observable<ResultBean<ArrayList<ProModelBean>>> productModels(@Field("ctype") String type);


    /***************************************************************-老用户登录-***********************************************************/
    @FormUrlEncoded
    @POST("usercenter/index")
    Observable<ResultBean<LoginBean>> userCenterLogin(@Field("phone") String phone,
                                                      @Field("pwd") String pwd,
                                                      @Field("smscode") String smscode);

    /***************************************************************-获取短信验证码-***********************************************************/
    @FormUrlEncoded
    @POST("usercenter/sms_code")
    Observable<ResultBean<Object>> getSmsCode(@Field("phone") String phone,
                                              @Field("forget") String type);

    /***************************************************************-修改密码-***********************************************************/
    @FormUrlEncoded
    @POST("usercenter/forget")
    Observable<ResultBean<Object>> forgetPwd(@Field("phone") String phone,
                                             @Field("pwd") String pwd,
                                             @Field("smscode") String code);

    /***************************************************************-忘记密码-重置密码-***********************************************************/
    @FormUrlEncoded
    @POST("regist/forget")
    Observable<ResultBean<Object>> forget(@Field("phone") String mobile,
                                  @Field("smscode") String code,
                                  @Field("pwd") String password,
                                  @Field("repwd") String repassword);

    /***************************************************************-忘记密码-验证短信验证码-***********************************************************/
    @FormUrlEncoded
    @POST("regist/forget_verify")
    Observable<ResultBean<Object>> verify(@Field("phone") String phone,
                                  @Field("smscode") String img_code);
    /***************************************************************-修改密码-***********************************************************/
    @FormUrlEncoded
    @POST("usercenter/editpwd")
    Observable<ResultBean<Object>> changePwd(@Field("token") String token,
                                             @Field("pwd") String old_pwd,
                                             @Field("new_pwd") String new_pwd);


    /***************************************************************-完善信息-***********************************************************/
    @FormUrlEncoded
    @POST("users/perfect_info")
    Observable<ResultBean<LoginBean>> perfectInfo(@FieldMap Map<String, String> commont);


    /***************************************************************-获取所属的区域-***********************************************************/
    @POST("regist/get_address")
    Observable<ResultBean<ArrayList<AddressBean>>> getAddress();

    /***************************************************************-服务门店-***********************************************************/
    @FormUrlEncoded
    @POST("regist/store_lists")
    Observable<ResultBean<ArrayList<EquipmentBean>>> storeList(@Field("province") String province,
                                                         @Field("city") String city,
                                                         @Field("area") String area);

    /***************************************************************-服务师-***********************************************************/
    @FormUrlEncoded
    @POST("regist/master_lists")
    Observable<ResultBean<ArrayList<ShopPersonBean>>> masterLists(@Field("gid") String gid);

    /***************************************************************-注册提交-***********************************************************/
    @FormUrlEncoded
    @POST("regist/go_new")
    Observable<ResultBean<EquipSucceeBean>> regist(@FieldMap Map<String, String> common);

    /***************************************************************-注册验证-***********************************************************/
    @FormUrlEncoded
    @POST("regist/sms_code_andiord")
    Observable<ResultBean<String>> smsCode(@Field("phone") String phone,
                                           @Field("forget") String forget,
                                           @Field("img_code") String img_code);




    /***************************************************************-添加设备-***********************************************************/
    @FormUrlEncoded
    @POST("equipment/add")
    Observable<ResultBean<Object>> equipmentAdd(@FieldMap Map<String, String> common);

    /***************************************************************-完善设备信息-***********************************************************/
    @FormUrlEncoded
    @POST("equipment/improve_info")
    Observable<ResultBean<FixTimeBean>> equipmentImproveInfo(@Field("id") String pro_id,
                                                            @Field("token") String token,
                                                            @Field("c_code") String c_code,
                                                            @Field("s_time") String s_time,
                                                            @Field("expire_time") String expire_time,
                                                            @Field("pic") String pic);

    /***************************************************************-编辑完善设备信息-***********************************************************/
    @FormUrlEncoded
    @POST("equipment/update_info")
    Observable<ResultBean<EquipSucceeBean>> equipmentUpdateInfo(@FieldMap Map<String, String> common);

    /***************************************************************-更换手机号码-第一次-***********************************************************/
    @FormUrlEncoded
    @POST("regist/bind_repeat")
    Observable<ResultBean<String>> registBindRepeat(@Field("phone") String phone,
                                             @Field("smscode") String code,
                                             @Field("new_phone") String new_phone);


    /***************************************************************-我的设备-***********************************************************/
    @FormUrlEncoded
    @POST("users/my_equipments")
    Observable<ResultBean<MyEquipmentBean>> usersMyEquipments(@Field("token") String token,
                                                              @Field("page") int page);

    /***************************************************************-获取完善设备信息-返回的是列表的数据-***********************************************************/
    @FormUrlEncoded
    @POST("equipment/detail")
    Observable<ResultBean<MyEquipmentBean>> equipmentDetail(@Field("token") String token,
                                                            @Field("id") int id);

    /***************************************************************-输入序列号返回预计过期时间-***********************************************************/
    @FormUrlEncoded
    @POST("equipment/get_expire_time")
    Observable<ResultBean<FixTimeBean>> equipmentGetExpire_time(@Field("c_type") String c_type,
                                                                @Field("s_time") String s_time);


    /***************************************************************-设备保修编辑返回-***********************************************************/
    @FormUrlEncoded
    @POST("equipment/detail")
    Observable<ResultBean<EquipDetailBean>> equipmentDetail(@Field("token") String token,
                                                            @Field("id") String id);

    /***************************************************************-添加分享-***********************************************************/
    @FormUrlEncoded
    @POST("users/deal_share")
    Observable<ResultBean<Object>> usersDealShare(
            @Field("token") String token,
            @Field("ctype") String ctype,
            @Field("id") String id
    );


    /***************************************************************-活动-获取活动类型--***********************************************************/
    @POST("activity/categorys")
    Observable<ResultBean<ArrayList<ProTypeBean>>> activityCategorys();

    /***************************************************************-活动-云购物首页--***********************************************************/
    @FormUrlEncoded
    @POST("activity/lists_v2")
    Observable<ResultBean<RecommendActivityBean>> activityList(@FieldMap Map<String, String> commont);

    /***************************************************************-活动-云购物首页详情--***********************************************************/
    @FormUrlEncoded
    @POST("activity/detail")
    Observable<ResultBean<ActDetailsBean>> activityDetail(@Field("id") String id,
                                                          @Field("token") String token);

    /***************************************************************-活动-处理活动二维码--***********************************************************/
    @FormUrlEncoded
    @POST("activity/deal_qrcode")
    Observable<ResultBean<Object>> activityDealQrcode(@Field("token") String token,
                                              @Field("id") String id);

    /***************************************************************-推荐活动--***********************************************************/
    @FormUrlEncoded
    @POST("welcome/recommend_activity")
    Observable<ResultBean<RecommendActivityBean>> recommendActivity(@Field("page") int page);

    /***************************************************************-添加收藏--***********************************************************/
    @FormUrlEncoded
    @POST("activity/add_collect")
    Observable<ResultBean<Object>> activityAddCollect(@Field("id") String id,
                                              @Field("token") String token);


    /***************************************************************-取消收藏--***********************************************************/
    @FormUrlEncoded
    @POST("activity/cancel_collect")
    Observable<ResultBean<Object>> activityCancelCollect(@Field("id") String id,
                                                 @Field("token") String token);

    /***************************************************************-历史记录操作--***********************************************************/
    @FormUrlEncoded
    @POST("history/hcreate")
    Observable<ResultBean<Object>> historyHcreate(@Field("token") String token,
                                          @Field("kw") String kw,
                                          @Field("ctype") String ctype);

    /***************************************************************-历史记录操作--***********************************************************/
    @FormUrlEncoded
    @POST("history/hlist")
    Observable<ResultBean<ArrayList<ProTypeBean>>> historyHlist(@Field("token") String token,
                                                                @Field("ctype") String ctype);

    /***************************************************************-我的活动报名列表--***********************************************************/
    @FormUrlEncoded
    @POST("users/my_enlist")
    Observable<ResultBean<SignUpBean>> usersMyEnlist(@Field("token") String token,
                                                     @Field("page") int page);

    /***************************************************************-我的收藏列表--***********************************************************/
    @FormUrlEncoded
    @POST("users/my_collects_v2")
    Observable<ResultBean<CollectionListBean>> usersMyCollects(@Field("token") String token,
                                                               @Field("page") int page,
                                                               @Field("ctype") String ctype);

    /***************************************************************-添加报名--***********************************************************/
    @FormUrlEncoded
    @POST("activity/add_enlist")
    Observable<ResultBean<ActionAddBean>> activityAddEnlist(@Field("token") String token,
                                                            @Field("id") String id);

    /***************************************************************-取消收藏--***********************************************************/
    @FormUrlEncoded
    @POST("users/del_collect")
    Observable<ResultBean<Object>> usersDelCollect(@Field("token") String token,
                                           @Field("id") String id);


    /***************************************************************-报名详情--***********************************************************/
    @FormUrlEncoded
    @POST("users/enlist_detail")
    Observable<ResultBean<SignUpDetailsBean>> usersEnlistDetail(@Field("token") String token,
                                                                @Field("id") String id);


    /***************************************************************-取消报名--***********************************************************/
    @FormUrlEncoded
    @POST("activity/cancel_enlist")
    Observable<ResultBean<ActionAddBean>> activityCancelEnlist(@Field("token") String token,
                                                               @Field("id") String id);


    /***************************************************************-是否签到--***********************************************************/
    @FormUrlEncoded
    @POST("users/is_sign")
    Observable<ResultBean<IsSignBean>> getIsSign(@Field("token") String token);



    /***************************************************************-积分排名--***********************************************************/
    @FormUrlEncoded
    @POST("users/my_scores")
    Observable<ResultBean<IntegralBean>> usersMyScores(@Field("token") String token,
                                                       @Field("page") int page);

    /***************************************************************-签到--***********************************************************/
    @FormUrlEncoded
    @POST("users/sign_up")
    Observable<ResultBean<Object>> usersSignUp(@Field("token") String token);

    /***************************************************************-获取用户信息--***********************************************************/
    @FormUrlEncoded
    @POST("users/info")
    Observable<ResultBean<LoginBean>> usersInfo(@Field("token") String token);


    /***************************************************************-推荐资格验证--***********************************************************/
    @FormUrlEncoded
    @POST("referral/is_auth")
    Observable<ResultBean<Object>> referralIsAuth(@Field("token") String token);


    /***************************************************************-介绍-***********************************************************/
    @POST("referral/referral_rules")
    Observable<ResultBean<IntroduceBean>> referralReferralRules();


    /***************************************************************-新增推荐人-***********************************************************/
    @FormUrlEncoded
    @POST("referral/add_referral")
    Observable<ResultBean<EquipSucceeBean>> referralAddReferral(@FieldMap Map<String, String> commont);


    /***************************************************************-我的推荐-我的推荐列表-***********************************************************/
    @FormUrlEncoded
    @POST("users/my_referrals")
    Observable<ResultBean<MyIntroduceBean>> usersMyReferrals(@Field("token") String token,
                                                             @Field("page") int page);


    /***************************************************************-推荐商品-***********************************************************/
    @FormUrlEncoded
    @POST("referral/add_equipment")
    Observable<ResultBean<EquipSucceeBean>> referralAddEquipment(@FieldMap Map<String, String> commont);


    /***************************************************************-日用品-***********************************************************/
    @FormUrlEncoded
    @POST("helpcenter/daily_use_lists")
    Observable<ResultBean<DayUserBean>> dailyUseLists(@Field("page") int page);


    /***************************************************************-清洁列表-***********************************************************/
    @FormUrlEncoded
    @POST("helpcenter/cleaning_lists")
    Observable<ResultBean<DayUserBean>> helpcenterCleaningLists(@Field("page") int page);


    /***************************************************************-投诉列表-***********************************************************/
    @FormUrlEncoded
    @POST("helpcenter/complain_lists")
    Observable<ResultBean<ComplainListBean>> helpcenterComplainLists(@Field("token") String token,
                                                                     @Field("page") int page);

    /***************************************************************-添加投诉-***********************************************************/
    @FormUrlEncoded
    @POST("helpcenter/add_complain")
    Observable<ResultBean<MyIntroduceBean>> helpcenterAddComplain(@Field("token") String token,
                                                                  @Field("photo") String photo,
                                                                  @Field("content") String content);


    /***************************************************************-关于我们-***********************************************************/
    @FormUrlEncoded
    @POST("helpcenter/about")
    Observable<ResultBean<AboutUsBean>> getAboutUs(@FieldMap Map<String, String> commont);


    /***************************************************************-我的积分规则-***********************************************************/
    @POST("users/score_rules")
    Observable<ResultBean<ScoreRulesBean>> getScoreRules();


    /***************************************************************-时间段-***********************************************************/
    @FormUrlEncoded
    @POST("timeslot/listall")
    Observable<ResultBean<ArrayList<TimeSlotBean>>> getTimeslot(@Field("token") String token);

    /***************************************************************-获取用户位置-***********************************************************/
    @FormUrlEncoded
    @POST("usercenter/getLocation")
    Observable<ResultBean<LoginBean>> getUserLocation(@Field("token") String token);

    /***************************************************************-服务支持-获取收费标准-***********************************************************/
    @FormUrlEncoded
    @POST("helpcenter/charge_standard")
    Observable<ResultBean<ChargeStandardBean>> getChargeStandard(@FieldMap Map<String, String> map);


    /***************************************************************-获取APP链接-***********************************************************/
    @POST("welcome/get_app_url")
    Observable<ResultBean<DetailsUrlBean>> welcomeGetAppUrl();

    /***************************************************************-获取在线链接-***********************************************************/
    @FormUrlEncoded
    @POST("welcome/get_online_url")
    Observable<ResultBean<DetailsUrlBean>> welcomeGetOnlineUrl(@Field("token") String token);

    /***************************************************************-获取商城链接-***********************************************************/
    @FormUrlEncoded
    @POST("welcome/get_shop_url")
    Observable<ResultBean<DetailsUrlBean>> welcomeGetShopUrl(@Field("token") String token);

    /***************************************************************-分享详情-***********************************************************/
    @FormUrlEncoded
    @POST("welcome/detailall")
    Observable<ResultBean<DetailAllShareBean>> welcomeShare(@Field("token") String token,
                                                            @Field("ctype") String ctype,
                                                            @Field("id") String id);

    /***************************************************************-活动分享-***********************************************************/
    @FormUrlEncoded
    @POST("welcome/get_share_url")
    Observable<ResultBean<DetailsUrlBean>> welcomeGetShareUrl(@Field("ctype") String ctype,
                                                       @Field("id") String id);

    /***************************************************************-文章分享-***********************************************************/
    @FormUrlEncoded
    @POST("welcome/get_share_url_h5")
    Observable<ResultBean<DetailsUrlBean>> welcomeGetShareUrlH5(@Field("ctype") String ctype,
                                                                @Field("id") String id);

    /***************************************************************-删除搜索历史记录-history/hdel-***********************************************************/
    @FormUrlEncoded
    @POST("history/hdel")
    Observable<ResultBean<String>> historHdel(@Field("token") String token,
                                              @Field("ctype") String type);

    /***************************************************************-文章列表-article/lists_v2-***********************************************************/
    @FormUrlEncoded
    @POST("article/lists_v2")
    Observable<ResultBean<ConsultItemBean>> articleLists(@Field("keyword") String keyword,
                                                         @Field("new_ctype") String new_ctype,
                                                         @Field("page") int page,
                                                         @Field("token") String token);


    /***************************************************************-文章分类-article/categorys_v2-***********************************************************/
    @POST("article/categorys_v2")
    Observable<ResultBean<ArrayList<ProTypeBean>>> articleCategorys();


    /***************************************************************-文章详情-article/detail-***********************************************************/
    @FormUrlEncoded
    @POST("article/detail")
    Observable<ResultBean<ConsultDetailBean>> articleDetail(@Field("id") String id,
                                                            @Field("token") String token);


    /***************************************************************-文章评论-article/add_comment-***********************************************************/
    @FormUrlEncoded
    @POST("article/add_comment")
    Observable<ResultBean<ConsultItemBean>> articleAddComment(@Field("id") String id,
                                                              @Field("content") String type,
                                                              @Field("token") String token);

    /***************************************************************-文章点赞-article/add_praise-***********************************************************/
    @FormUrlEncoded
    @POST("article/add_praise")
    Observable<ResultBean<Object>> articleAddPraise(@Field("id") String id,
                                            @Field("token") String token);

    /***************************************************************-取消点赞-article/cancel_praise-***********************************************************/
    @FormUrlEncoded
    @POST("article/cancel_praise")
    Observable<ResultBean<Object>> articleCancelPraise(@Field("id") String id,
                                               @Field("token") String token);

    /***************************************************************-活动点赞-activity/add_praise-***********************************************************/
    @FormUrlEncoded
    @POST("activity/add_praise")
    Observable<ResultBean<Object>> activityPraise(
            @FieldMap Map<String, String> params);

    /***************************************************************-活动取消点赞-activity/cancel_praise-***********************************************************/
    @FormUrlEncoded
    @POST("activity/cancel_praise")
    Observable<ResultBean<Object>> activityCanclePraise(
            @FieldMap Map<String, String> params);

    /***************************************************************-文章收藏-article/add_collect-***********************************************************/
    @FormUrlEncoded
    @POST("article/add_collect")
    Observable<ResultBean<Object>> articleAddCollect(@Field("id") String id,
                                             @Field("token") String token);

    /***************************************************************-取消收藏-article/cancel_collect-***********************************************************/
    @FormUrlEncoded
    @POST("article/cancel_collect")
    Observable<ResultBean<Object>> articleCancelCollect(@Field("id") String id,
                                                @Field("token") String token);

    /***************************************************************-上传文件-upload/photo-***********************************************************/
    @Multipart
    @POST("upload/photo")
    Observable<ResultBean<UpLoadBean>> upload(@Part MultipartBody.Part file);

    /***************************************************************-上传文件（多张图片）-upload/photos-***********************************************************/
    @Multipart
    @POST("upload/photos")
    Observable<ResultBean<ArrayList<UploadMoreBean>>> uploadPhotos(@PartMap Map<String, RequestBody> files);

    /***************************************************************-添加预约服务-users/add_reserve-***********************************************************/
    @FormUrlEncoded
    @POST("users/add_reserve")
    Observable<ResultBean<AddServiceBean>> addService(@FieldMap Map<String, String> params);

    /***************************************************************-获取服务类型-users/service_type-***********************************************************/
    @POST("users/service_type")
    Observable<ResultBean<ArrayList<ServiceTypeBean>>> getServiceType();

    /***************************************************************-修改个人信息-editPhoto-***********************************************************/
    @FormUrlEncoded
    @POST("users/editPhoto")
    Observable<ResultBean<String>> usersEditPhoto(@Field("token") String token,
                                                  @Field("photo") String photo);

    /***************************************************************-修改个人信息-editPwd-***********************************************************/
    @FormUrlEncoded
    @POST("users/editPwd")
    Observable<ResultBean<String>> usersEditPwd(@Field("token") String token,
                                                @Field("oldpassword") String oldpassword,
                                                @Field("password") String password,
                                                @Field("password_re") String password_re);

    /***************************************************************-修改个人信息-editSex-***********************************************************/
    @FormUrlEncoded
    @POST("users/edit_sex")
    Observable<ResultBean<String>> usersEditSex(@Field("token") String token,
                                                @Field("sex") String sex);


    /***************************************************************-口碑榜单-publicpraise/categorys-***********************************************************/
    @POST("publicpraise/categorys")
    Observable<ResultBean<ArrayList<ProTypeBean>>> publicpraiseCategorys();

    /***************************************************************-口碑榜单-publicpraise/detail-***********************************************************/
    @FormUrlEncoded
    @POST("publicpraise/detail")
    Observable<ResultBean<RepoutationDetailBean>> publicpraiseDetail(@Field("id") String id,
                                                                     @Field("token") String token);

    /***************************************************************-口碑榜单-publicpraise/add_praise-***********************************************************/
    @FormUrlEncoded
    @POST("publicpraise/add_praise")
    Observable<ResultBean<Object>> publicpraiseAddPraise(@Field("id") String id,
                                                 @Field("token") String token);

    /***************************************************************-取消点赞-publicpraise/cancel_praise-***********************************************************/
    @FormUrlEncoded
    @POST("publicpraise/cancel_praise")
    Observable<ResultBean<Object>> publicpraiseCancelPraise(@Field("id") String id,
                                                    @Field("token") String token);

    /***************************************************************-口碑榜单-publicpraise/lists-***********************************************************/
    @FormUrlEncoded
    @POST("publicpraise/lists")
    Observable<ResultBean<RepoutationListBean>> publicpraiseLists(@Field("token") String token,
                                                                  @Field("keyword") String keyword,
                                                                  @Field("ctype") String ctype,
                                                                  @Field("page") int page);

    /***************************************************************-我的口碑-publicpraise/add-***********************************************************/
    @FormUrlEncoded
    @POST("publicpraise/add")
    Observable<ResultBean<Object>> publicpraiseAdd(@Field("token") String token,
                                           @Field("category") String category,
                                           @Field("content") String content,
                                           @Field("photo") String photo,
                                           @Field("video") String video);

    /***************************************************************-我的口碑列表-users/my_ppraises-***********************************************************/
    @FormUrlEncoded
    @POST("users/my_ppraises")
    Observable<ResultBean<RepoutationListBean>> usersMyPpraises(@Field("token") String token,
                                                                @Field("page") int page);

    /***************************************************************-市场服务-获取市场服务种类列表-order/type_list-***********************************************************/
    @FormUrlEncoded
    @POST("order/type_list")
    Observable<ResultBean<ArrayList<MarketTypeBean>>> getMarketTypes(@FieldMap Map<String, String> params);

    /***************************************************************-市场服务-获取我的订单列表-order/my_list-***********************************************************/
    @FormUrlEncoded
    @POST("order/my_list")
    Observable<ResultBean<MarketOrderListBean>> getMarketOrderList(@FieldMap Map<String, String> params);

    /***************************************************************-市场服务-获取我的订单详情-order/detail-***********************************************************/
    @FormUrlEncoded
    @POST("order/detail")
    Observable<ResultBean<MarketOrderBean>> getMarketOrderDetail(@FieldMap Map<String, String> params);

    /***************************************************************-市场服务-取消订单-order/cancel-***********************************************************/
    @FormUrlEncoded
    @POST("order/cancel")
    Observable<ResultBean<MarketOrderBean>> cancleMarketOrder(@FieldMap Map<String, String> params);

    //完成订单
    @FormUrlEncoded
    @POST("order/complete")
    Observable<ResultBean<MarketOrderBean>> completeMarketOrder(@FieldMap Map<String, String> params);

    //我的优惠券列表
    @FormUrlEncoded
    @POST("users/my_coupons")
    Observable<ResultBean<CouponsBean>> getCoupons(@FieldMap Map<String, String> params);

    //即时提醒
    @FormUrlEncoded
    @POST("order/remind")
    Observable<ResultBean<Object>> remindMarketOrder(@FieldMap Map<String, String> params);

    //获取弹窗类型
    @FormUrlEncoded
    @POST("popup/my_list")
    Observable<ResultBean<CommonListBean<PopupItemBean>>> getPopupInfo(@FieldMap Map<String, String> params);


    //预约服务-我的所有预约服务列表
    @FormUrlEncoded
    @POST("resorder/my_list")
    Observable<ResultBean<ResOrderListBean>> resOrderList(@FieldMap Map<String, String> params);

    //预约服务-预约服务详情
    @FormUrlEncoded
    @POST("resorder/detail")
    Observable<ResultBean<ResOrderBean>> resOrderDetail(@FieldMap Map<String, String> params);

    //预约服务-完成预约订单
    @FormUrlEncoded
    @POST("resorder/complete_resorder")
    Observable<ResultBean<ResOrderBean>> resOrderComplete(@FieldMap Map<String, String> params);

    //预约服务-评价预约订单
    @FormUrlEncoded
    @POST("resorder/eva_resorder")
    Observable<ResultBean<ResOrderBean>> resOrderEva(@FieldMap Map<String, String> params);

    //预约服务-取消预约订单
    @FormUrlEncoded
    @POST("resorder/cancel_resorder")
    Observable<ResultBean<ResOrderBean>> resOrderCancle(@FieldMap Map<String, String> params);

    /***************************************************************-专卖店展示*********************************************************/
    @POST("welcome/special_goods")
    Observable<ResultBean<ArrayList<SpecialGoodsBean>>> specialGoods();


    //修改服务
    @FormUrlEncoded
    @POST("resorder/update")
    Observable<ResultBean<AddServiceBean>> updateService(@FieldMap Map<String, String> params);


}
