/*
 * Declares the three roles of the review screen. The model sends the assembled review list for an
 * order, the view displays the review items, and the presenter takes per-item edits and the final
 * submit.
 */
package com.zalbezo.component_mall.ui.evaluate;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.EvaluateItemEntry;
import com.zalbezo.component_mall.entry.requestbody.EvaluateListRequestBody;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 评价晒图
 */
public class EvaluateContract {

    public interface Model extends BaseModel {
        /**
         * The id is the order id as a string, formed by the presenter from an item's order id.
         */
        public Observable<ResultBean<Object>> submitEvaluate(EvaluateListRequestBody parameter, String id);
    }

    public interface View extends BaseView {
        void showProducts(ArrayList<EvaluateItemEntry> itemEntries);
    }

    public interface Presenter {
        /**
         * Each edit method receives the row's item and changes it directly.
         */
        void inputText(EvaluateItemEntry entry, String text);
        void selectImg(EvaluateItemEntry entry);
        void deleteImg(EvaluateItemEntry entry, String path);
        void submit();
        void selectRating(EvaluateItemEntry entry, int rating);
    }

}
