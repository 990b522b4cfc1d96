/*
 * Declares the MVP interfaces for a paged list of messages within one module: the presenter offers
 * refresh and load-more, the model fetches one page as an Observable of a ResultBean holding a
 * ResultListDTO, and the view receives each page's messages through one of two methods.
 */
package com.torsavio.component_mine.ui.message;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_mine.entry.MessageInfoEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class MessageDetailListContract {

    public interface Presenter{
        void refreshList();
        void loadMore();
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ResultListDTO<MessageInfoEntry>>> requestDetailMessage(int module, int page);
    }

    public interface View extends BaseView {
        void showRefresh(@NotNull ArrayList<MessageInfoEntry> data);
        void showLoadMore(@NotNull ArrayList<MessageInfoEntry> data);
    }

}
