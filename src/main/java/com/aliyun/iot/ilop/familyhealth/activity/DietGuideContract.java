/*
 * Groups the Presenter, Model and View interfaces for the diet plan guide screen. Model calls
 * return Observables of CookBookResultBean. All four plan queries, including
 * requestDietPlan(planId) and changeMenu, yield a list of UserDietaryPlanEntity rather than one
 * plan.
 */
package com.aliyun.iot.ilop.familyhealth.activity;

import com.aliyun.iot.ilop.familyhealth.model.DailyRecipe;
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryPlanEntity;
import com.aliyun.iot.ilop.familyhealth.model.UserHealthDataLatest;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 膳食计划指导页面
 */
public final class DietGuideContract {

    public interface Presenter {

        void reviewHealthReport();

        /**
         * Takes an index into a list, whereas the Model methods take a plan id, so the presenter
         * has to map one to the other.
         */
        void selectPlan(int index);

        void addDiet();

        void selectDay(int day);

        void getSportInfo();

        void modifySelectDiet();

        void deleteSelectPlan();

        /**
         * The day count lines up with Model.changeMenu(planId, days) and View.showSelectPlan(plan,
         * selectedDays).
         */
        void changeSelectPlanMenu(int selectedDays);
    }

    public interface Model extends BaseModel {

        /**
         * requestAllDiet and requestAllPlan share the same signature and result type.
         */
        @NotNull
        Observable<CookBookResultBean<ArrayList<UserDietaryPlanEntity>>> requestAllDiet();

        @NotNull
        Observable<CookBookResultBean<ArrayList<UserDietaryPlanEntity>>> requestDietPlan(int planId);

        /**
         * Same signature as TodayHealthStatusContract.Model.getSportInfo: a user id in, the latest
         * health data out.
         */
        @NotNull
        Observable<CookBookResultBean<UserHealthDataLatest>> getSportInfo(@NotNull String userId);

        @NotNull
        Observable<CookBookResultBean<Object>> deletePlan(int planId);

        @NotNull
        Observable<CookBookResultBean<ArrayList<UserDietaryPlanEntity>>> requestAllPlan();

        @NotNull
        Observable<CookBookResultBean<ArrayList<UserDietaryPlanEntity>>> changeMenu(int planId, int days);
    }

    public interface View extends BaseView {

        void showMembers(@NotNull ArrayList<UserDietaryPlanEntity> plans, int selecetdIndex);

        /**
         * The item may be null, so the view must cope with no data.
         */
        void renderTodayStatus(@Nullable UserHealthDataLatest item);

        void showSelectPlan(@NotNull UserDietaryPlanEntity plan,int selectedDays);

        void showDayInfo(@NotNull DailyRecipe dayPlan);

        void showSelectDiet(@NotNull UserDietaryPlanEntity plan);

    }
}
