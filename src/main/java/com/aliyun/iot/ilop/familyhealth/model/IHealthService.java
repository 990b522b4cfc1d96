package com.aliyun.iot.ilop.familyhealth.model;

import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

// 健康App可用接口
public interface IHealthService {

    /**
     * 获取病历信息
     */
    @GET("menu/getMedicalReport")
    @NotNull
    Observable<CookBookResultBean<SaveMedicalReportEntity>> getMedicalReport(@QueryMap @NotNull HashMap<String, Object> queryMap);

    /**
     * 获取标签
     */
    @GET("menu/selectDietaryLabelsForApp")
    @NotNull
    Observable<CookBookResultBean<ArrayList<DietaryLabel>>> getDietaryLabels();

    /**
     * 保存病历信息
     */
    @POST("menu/saveMedicalReport")
    @NotNull
    Observable<CookBookResultBean<Integer>> saveMedicalReport(@Body @NotNull SaveMedicalReportBody body);

    /**
     * 身份选择
     */
    @GET("menu/selectUserRoles")
    @NotNull
    Observable<CookBookResultBean<ArrayList<MemberInfoEntity>>> getUserRoles();

    /**
     * 饮食计划
     */
    @GET("menu/userDietaryPlan")
    @NotNull
    Observable<CookBookResultBean<ArrayList<UserDietaryPlanEntity>>> getUserDietaryPlanList(@QueryMap @NotNull HashMap<String, Object> queryMap);

    /**
     * 饮食计划  -- 我的处方
     */
    @GET("menu/userDietaryList")
    @NotNull
    Observable<CookBookResultBean<ArrayList<UserDietaryPlanEntity>>> getUserDietaryList(@QueryMap @NotNull HashMap<String, Object> queryMap);

    /**
     * 添加自定义处方
     */
    @POST("menu/saveUserDietary")
    @NotNull
    Observable<CookBookResultBean<UserDietaryEntity>> saveUserDietary(@Body @NotNull UserDietaryAddDTO userDietaryAddDTO);

    /**
     * 删除自定义处方
     */
    @DELETE("menu/deleteUserDietary")
    @NotNull
    Observable<CookBookResultBean<Object>> deleteUserDietary(@Query("id") int id);

    /**
     * 查询用户是否有自己的饮食处方
     */
    @GET("menu/hasMyselfUserDietary")
    @NotNull
    Observable<CookBookResultBean<Object>> getUserHasSelfDiet(@QueryMap @NotNull HashMap<String, Object> queryMap);

    /**
     * 饮食计划换一批
     */
    @GET("menu/changeMenu")
    @NotNull
    Observable<CookBookResultBean<ArrayList<UserDietaryPlanEntity>>> changeMenu(@QueryMap @NotNull HashMap<String, Object> queryMap);

    /**
     * 饮食计划可以使用处方查询
     * @param userDietaryCheckDTO 初始化查询
     */
    @POST("menu/checkUserDietary")
    @NotNull
    Observable<CookBookResultBean<UserDietaryCheckResultEntity>> checkUserDietary(@Body @NotNull UserDietaryCheckDTO userDietaryCheckDTO);

}
