/*
 * Declares the MVP interfaces for the message category list: the presenter exposes refresh and
 * load-more, the model fetches all categories in one call with no page argument, returning an
 * Observable of ResultBean wrapping an ArrayList, and the view receives lists through a refresh or
 * load-more method.
 */
package com.torsavio.component_mine.ui.message;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.MessageCategoryEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class MessageListConstract {

    public interface Presenter {
        void refreshList();
        void loadMore();
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ArrayList<MessageCategoryEntry>>> requestMessage();
    }

    public interface View extends BaseView {
        void showRefresh(@NotNull ArrayList<MessageCategoryEntry> data);
        void showLoadMore(@NotNull ArrayList<MessageCategoryEntry> data);
    }
}
