package service;

import com.tortelin.mylibrary.bean.ResultBean;

import data.BannerInfoEntity;
import data.BreakdownFeedbackDTO;
import data.CommonPageDTO;
import data.DevEquipmentEntity;
import data.DevInstructionEntity;
import data.DevInstructionResponseBean;
import data.FeedbackBO;
import data.FeedbackTypeEntity;
import data.LeftList;
import data.SelfErrorCheckCategory;
import data.SelfErrorCheckEntity;
import data.VideoPlayEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The after-sales API (service tab, manuals, videos, self fault check, feedback). Created through
 * ServiceManager.createNew, so every path is relative to ServerUrlManager.getNewUrl().
 */
public interface IAfterSalesService {

    /**
     * Banners of one position of the service tab (11: main page, 12: exquisite life).
     */
    @GET("config/banner/{type}")
    @NotNull
    Observable<ResultBean<BannerInfoEntity>> getBannerInfo(@Path("type") int type);

    /**
     * The category tree: categories, their series and the device types of each series.
     */
    @GET("guidance/classifyTree")
    @NotNull
    Observable<ResultBean<ArrayList<LeftList>>> getClassifyTree();

    /**
     * Manuals (model 0) or videos (model 1) of a category, series and device type, or found by name.
     */
    @GET("guidance")
    @NotNull
    Observable<ResultBean<CommonPageDTO<DevInstructionEntity>>> getGuidanceList(@QueryMap @NotNull HashMap<String, Object> map);

    /**
     * Manuals or videos of the device types in deviceTypeStrs (the user's devices).
     */
    @GET("guidance/listByDeviceTypes")
    @NotNull
    Observable<ResultBean<CommonPageDTO<DevInstructionEntity>>> getListByDeviceTypes(@QueryMap @NotNull HashMap<String, Object> map);

    /**
     * After-sales videos of one kind (type 0: maintenance tips, 1: service promise), paged.
     */
    @GET("guidance/video")
    @NotNull
    Observable<ResultBean<CommonPageDTO<VideoPlayEntity>>> getVideoList(@QueryMap @NotNull HashMap<String, Object> map);

    /**
     * Counts one more play of an after-sales video; type is the source of the video
     * (VideoSourceTypeEnum).
     */
    @POST("guidance/video/{id}/play")
    @NotNull
    Observable<ResultBean<Object>> addVideoPlayCount(@Path("id") int id, @Query("type") int type);

    /**
     * The electronic manual and guidance videos of one device type.
     */
    @GET("guidance/deviceType")
    @NotNull
    Observable<ResultBean<DevInstructionResponseBean>> getDevInstructionsByDeviceTypes(@QueryMap @NotNull HashMap<String, Object> map);

    /**
     * A non-smart device and its warranty card, by serial number.
     */
    @GET("user/equipment/getEquipmentBySerialNumberRaw")
    @NotNull
    Observable<ResultBean<DevEquipmentEntity>> getEquipmentByNumberRaw(@Query("equipmentSerialNumber") @NotNull String serialNumber);

    /**
     * Unbinds a non-smart device from the user.
     */
    @POST("user/equipment/unbind")
    @FormUrlEncoded
    @NotNull
    Observable<ResultBean<Object>> unbindEquipment(@Field("equipmentSerialNumber") @NotNull String serialNumber);

    /**
     * Self fault check categories with their sub-categories.
     */
    @GET("breakdown/category")
    @NotNull
    Observable<ResultBean<CommonPageDTO<SelfErrorCheckCategory>>> getSelfErrorCheckCategory();

    /**
     * Faults of a sub-category, or found by a search word, paged.
     */
    @GET("breakdown")
    @NotNull
    Observable<ResultBean<CommonPageDTO<SelfErrorCheckEntity>>> getSelfErrorCheckList(@QueryMap @NotNull HashMap<String, Object> map);

    /**
     * Whether a fault's solution helped (helpful 1) or not (0).
     */
    @POST("breakdown/helpful")
    @NotNull
    Observable<ResultBean<Object>> returnFeedBackHelpful(@Body @NotNull BreakdownFeedbackDTO dto);

    /**
     * The feedback types that may be chosen.
     */
    @GET("feedback/type")
    @NotNull
    Observable<ResultBean<ArrayList<FeedbackTypeEntity>>> getFeedbackTypeList(@QueryMap @NotNull HashMap<String, Object> map);

    /**
     * Sends the user's feedback.
     */
    @POST("user/opinion")
    @NotNull
    Observable<ResultBean<Object>> addFeedback(@Body @NotNull FeedbackBO feedbackBO);
}
