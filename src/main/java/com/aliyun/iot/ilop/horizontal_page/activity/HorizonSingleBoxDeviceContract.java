/*
 * Contract for a single-box horizontal device page, with the same model, view and presenter
 * methods as the other horizontal contracts. Requests enter through Presenter, and Model returns
 * each one as an Observable of CookBookResultBean. View gets the payload: Object for menu search,
 * a list of QuickSpeechEntity for quick phrases, and a nullable SpeechAnalyzeResultEntity for text
 * analysis.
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

final public class HorizonSingleBoxDeviceContract {

    /**
     * The searchMenu payload stays Object, so the search result reaches showSearchResult without a
     * fixed type.
     */
    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<Object>> searchMenu(@NotNull String query, @NotNull String resultSource);

        //获取快捷语
        @NotNull
        Observable<CookBookResultBean<ArrayList<QuickSpeechEntity>>> requestQuick(@NotNull String pk);

        /**
         * 分析asrText，获取返回结果，多种结果的类型
         * */
        @NotNull
        Observable<CookBookResultBean<SpeechAnalyzeResultEntity>> analyzeAsrText(
                @NotNull String text, @NotNull String pk, @NotNull String dn
        );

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
         * */
        void handleAsrAnalyze(@Nullable SpeechAnalyzeResultEntity data);
    }

    public interface Presenter {
        void searchMenu(@NotNull String query, @NotNull String resultSource, @NotNull String productCode);

        /**
         * Only a productCode is passed here, while the model's matching call, requestQuick, is
         * keyed by pk.
         */
        void requestQuickSpeech(@NotNull String productCode);

        /**
         * 分析AsrText返回结果
         * */
        void analyzeAsrText(@NotNull String text, @NotNull String pk, @NotNull String dn);
    }
}
