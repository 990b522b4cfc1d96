/*
 * Declares the view, presenter and model roles for a stove page driven by voice input: menu search
 * by query, a list of quick speech phrases, and analysis of recognized text. Requests enter
 * through Presenter. Model answers each one with an Observable wrapped in CookBookResultBean. Each
 * model payload type matches the parameter of one View callback.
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

final public class BaseHorizonStoveContract {

    public interface View extends BaseView {

        /**
         * 语音搜索结果
         *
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
     * The presenter's searchMenu takes a productCode in addition to the query and result source.
     * The model's searchMenu has no parameter for it, so productCode cannot reach that call.
     */
    public interface Presenter {
        void searchMenu(@NotNull String query, @NotNull String resultSource, @NotNull String productCode);

        void requestQuickSpeech(@NotNull String productCode);

        void analyzeAsrText(@NotNull String text, @NotNull String pk, @NotNull String dn);
    }

    /**
     * All three calls wrap their payload in CookBookResultBean. searchMenu leaves its payload
     * typed as Object, which is what showSearchResult accepts.
     */
    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<Object>> searchMenu(@NotNull String query, @NotNull String resultSource);

        //获取快捷语
        @NotNull
        Observable<CookBookResultBean<ArrayList<QuickSpeechEntity>>> requestQuick(@NotNull String pk);

        /**
         * 分析asrText，获取返回结果，多种结果的类型
         */
        @NotNull
        Observable<CookBookResultBean<SpeechAnalyzeResultEntity>> analyzeAsrText(
                @NotNull String text, @NotNull String pk, @NotNull String dn
        );

    }
}
