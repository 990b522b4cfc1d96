/*
 * Groups the Model, Presenter and View interfaces for viewing a health report. Each Model call
 * returns an untyped Observable of Object. The id-keyed Model calls need a report id that the
 * presenter's no-argument methods do not receive, so the id must come from presenter or view
 * state.
 */
package com.aliyun.iot.ilop.familyhealth.activity;

import com.aliyun.iot.ilop.model.HealthReportParseResult;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 查看健康报告
 */
public final class HealthReportContract {

    public interface Model extends BaseModel {

        @NotNull
        Observable<Object> saveReportToProfile(@NotNull String reportId);

        @NotNull
        Observable<Object> deleteReport(@NotNull String reportId);

        @NotNull
        Observable<Object> getReport(@NotNull String reportId);

        /**
         * Takes local ids, the same list type the Presenter's uploadReport receives.
         */
        @NotNull
        Observable<Object> uploadReport(@NotNull List<String> localIds);
    }



    public interface Presenter {

        void saveReportToProfile();

        void deleteReport();

        void back();

        void loadReport();

        void uploadReport(@NotNull List<String> localIds);

    }

    public interface View extends BaseView {

        void showUploadSuccess();

        void showDeleteSuccess();

        void showSaveToProfileSuccess();

        void renderHealthReport(@NotNull HealthReportParseResult result);

        void showReportDetail(@NotNull String reportDetail);

        void showWithMode(int mode);

        void showError(@NotNull String content);
    }
}
