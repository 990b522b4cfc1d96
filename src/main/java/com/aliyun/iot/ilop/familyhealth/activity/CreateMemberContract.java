/*
 * Groups the Presenter, Model and View interfaces for a screen that creates or edits a family
 * member's dietary profile. The presenter takes user actions such as field changes, picker clicks,
 * report uploads, save and delete. The model returns RxJava Observables wrapping
 * CookBookResultBean results, and the view renders the initial state, dialogs and pickers.
 * Signatures line up so values can pass through: addPlan's addDTO and isEdit reappear in
 * showNextPlanDialog beside the checkUserDietary result.
 */
package com.aliyun.iot.ilop.familyhealth.activity;

import com.aliyun.iot.ilop.familyhealth.model.DietaryLabel;
import com.aliyun.iot.ilop.familyhealth.model.DietaryLabelsVo;
import com.aliyun.iot.ilop.familyhealth.model.MemberInfoEntity;
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryAddDTO;
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryCheckDTO;
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryCheckResultEntity;
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryEntity;
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryPlanEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreateMemberContract {

    /**
     * The change* methods each take one field value, and the clickSelect* methods pair by name
     * with the View's showSelect* pickers.
     */
    public interface Presenter {

        //切换名字
        void changeName(@NotNull String name);

        //切换性别
        void changeGender(int gender);

        //切换出生年月
        void changeBirthday(@NotNull String birthday);

        //切换体重
        void changeWeight(int weight);

        //切换身高
        void changeHeight(int height);

        //切换健康标签
        void changeHealth(@NotNull ArrayList<DietaryLabelsVo> labels);

        //切换运动标签
        void changeExercise(@NotNull DietaryLabelsVo label);

        //切换忌口标签
        void changeFoodAllergy(@NotNull ArrayList<DietaryLabelsVo> labels);

        //保存并更新
        void saveAndUpdate();

        //保存并创建
        void addPlan(@NotNull UserDietaryAddDTO addDTO,boolean isEdit);

        void reviewReport();

        //show我的成员列表
        void clickSelectDietary(int index);

        void clickHuaweiSport();

        //选择一个成员
        void selectMember(@NotNull MemberInfoEntity member);

        //show上传health report
        void clickUploadHealthReport();

        //拍照识别健康报告
        void clickCheckHealthReport();

        //调起选择出生年月
        void clickSelectBirth();

        //调起选择身高view
        void clickSelectHeight();

        //调起选择体重view
        void clickSelectWeight();

        /**
         * paths is a non-null list of strings, the same type that updateFromReport hands back to
         * the view.
         */
        void uploadReport(int reportType, @NotNull List<String> paths);

        //删除此成员
        void deleteMember();
    }

    /**
     * Every call returns an Observable, so results arrive only through a subscriber, and each
     * payload is wrapped in CookBookResultBean.
     */
    public interface Model extends BaseModel {

        @NotNull
        Observable<CookBookResultBean<ArrayList<DietaryLabel>>> requestDietaryLabels();


        @NotNull
        Observable<CookBookResultBean<UserDietaryEntity>> saveUserDietary(@NotNull UserDietaryAddDTO addDTO);

        /**
         * Keyed by an int plan id with an untyped Object payload; DietGuideContract.Model declares
         * the same signature.
         */
        @NotNull
        Observable<CookBookResultBean<Object>> deletePlan(int planId);

        @NotNull
        Observable<CookBookResultBean<ArrayList<MemberInfoEntity>>> requestUserRoles();

        /**
         * Its result type is what View.showNextPlanDialog takes as checkResult.
         */
        @NotNull
        Observable<CookBookResultBean<UserDietaryCheckResultEntity>> checkUserDietary(@NotNull UserDietaryCheckDTO param);

        /**
         * Takes a String and returns an Object payload, so callers must interpret the result
         * themselves.
         */
        @NotNull
        Observable<CookBookResultBean<Object>> getUserHasSelfDiet(@NotNull String param);
    }

    /**
     * The health and allergy dialogs take lists of selected labels, while the exercise dialog
     * takes one nullable label. This matches changeHealth, changeFoodAllergy and changeExercise on
     * the Presenter.
     */
    public interface View extends BaseView {
        //初次进入页面，取UserDietaryPlanEntity和数据库BaseProfile是否为空，判断显示什么页面
        //basePro为空：创建默认成员(默认是第一个添加的成员，个人成员)；
        //DietaryPlan为空：信息确认（编辑信息）；
        void showInitView(@Nullable UserDietaryPlanEntity dietaryPlan,@Nullable MemberInfoEntity baseProfile,@NotNull ArrayList<MemberInfoEntity> membersList);

        //拿到checkResult后，弹出下一步dialog
        void showNextPlanDialog(@NotNull UserDietaryCheckResultEntity checkResult, @NotNull UserDietaryAddDTO addDTO,boolean isEdit);

        /**
         * The state may be null, so implementations must handle a missing value.
         */
        void updateUploadedState(@Nullable Integer state);

        /**
         * height, weight and birthday may each be null while paths is non-null, so implementations
         * must handle a partial set of values.
         */
        void updateFromReport(@Nullable Integer height, @Nullable Integer weight, @Nullable String birthday, @NotNull List<String> paths);

        //选择过敏原弹窗
        void showFoodDialog(@NotNull ArrayList<DietaryLabelsVo> dietaryLabels,@NotNull DietaryLabel foodMap);
        //选择健康原因弹窗
        void showHealthDialog(@NotNull ArrayList<DietaryLabelsVo> dietaryLabels,@NotNull DietaryLabel healthMap);
        //选择运动计划弹窗
        void showExerciseDialog(@Nullable DietaryLabelsVo dietaryLabels,@NotNull DietaryLabel exerciseMap);

        //调起选择上传报告方式
        void showUploadReportSelectDialog();

        //调起选择出生年月
        void showSelectBirth(@NotNull String birthYear,@NotNull String birthMonth,@NotNull String birthDay);

        //调起选择身高
        void showSelectHeight(int height);

        //调起选择体重
        void showSelectWeight(int weight);

        //显示华为运动数据
        void showHuaWeiSportDataInfo(boolean authed, boolean isAuthed);
    }
}
