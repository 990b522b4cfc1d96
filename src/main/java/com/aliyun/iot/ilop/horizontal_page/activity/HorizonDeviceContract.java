/*
 * The same three-role contract as the stove page, for a horizontal device page. The presenter
 * takes search, quick-phrase and text-analysis requests. The model answers each with an Observable
 * of CookBookResultBean, and the view receives results whose types match those payloads.
 */
package com.aliyun.iot.ilop.horizontal_page.activity;

import com.aliyun.iot.ilop.horizontal_page.model.QuickSpeechEntity;
import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class HorizonDeviceContract {

    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<Object>> searchMenu(@NotNull String query, @NotNull String resultSource);

        //获取快捷语
        @NotNull
        Observable<CookBookResultBean<ArrayList<QuickSpeechEntity>>> requestQuick(@NotNull String pk);

        /**
         * Sends recognized text with the pk and dn values and yields one
         * SpeechAnalyzeResultEntity, which handleAsrAnalyze accepts as nullable.
         */
        @NotNull
        Observable<CookBookResultBean<SpeechAnalyzeResultEntity>> analyzeAsrText(@NotNull String text, @NotNull String pk, @NotNull String dn);
    }

    public interface View extends BaseView {

        /**
         * 语音搜索结果
         */
        void showSearchResult(@Nullable Object object, @NotNull String key, @NotNull String resultSource);

        /**
         * 推荐语列表
         */
        void showQuickSpeech(@NotNull ArrayList<QuickSpeechEntity> data);

        /**
         * 接口分析返回内容处理
         *
         * @param data 响应内容
         */
        void handleAsrAnalyze(@Nullable SpeechAnalyzeResultEntity data);
    }

    /**
     * Unlike the model's requestQuick, which is keyed by pk, requestQuickSpeech takes a
     * productCode.
     */
    public interface Presenter {
        void searchMenu(@NotNull String query, @NotNull String resultSource, @NotNull String productCode);

        void requestQuickSpeech(@NotNull String productCode);

        void analyzeAsrText(@NotNull String text, @NotNull String pk, @NotNull String dn);
    }
}
