/*
 * Drives a paged message list for one module: onCreate reads the module number from the arguments,
 * onViewCreated loads page 1, refreshList resets to page 1 and loadMore advances one page, and all
 * three go through requestInfo. requestInfo asks the model for the current module and page and
 * routes the reply to showRefresh for page 1 or showLoadMore otherwise, stepping page back when a
 * later page fails so the counter matches the data shown.
 */
package com.torsavio.component_mine.ui.message;

import android.os.Bundle;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.torsavio.component_mine.entry.MessageInfoEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class MessageDetailListPresenter
extends ViewPresenter<MessageDetailListContract.View, MessageDetailListContract.Model>
implements MessageDetailListContract.Presenter{

    /**
     * 1-based number of the page most recently requested; shared by refreshList, loadMore and the
     * response callbacks.
     */
    private int page = 1;
    private int module;

    @Override
    public void onCreate(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.onCreate(arguments, savedInstanceState);
        if (arguments!=null){
            // A missing key yields "0"; parseInt throws NumberFormatException if the value is not
            // an integer.
            String s = arguments.getString("module","0");
            module = s==null ?0:Integer.parseInt(s);
        } else {
            module = 0;
        }
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // page is still 1 here, so the first load is shown through showRefresh.
        requestInfo();
    }

    public MessageDetailListPresenter(@Nullable MessageDetailListContract.View view) {
        super(view);
        // The model is set here so getModel() is non-null before onViewCreated makes the first
        // request.
        this.setModel(new MessageDetailListModel ());
    }

    @Override
    public void refreshList() {
        page = 1;
        requestInfo();
    }

    @Override
    public void loadMore() {
        page += 1;
        requestInfo();
    }

    private final void requestInfo() {
        Observable<ResultBean<ResultListDTO<MessageInfoEntry>>> result =
                this.getModel().requestDetailMessage( module, page);
        MessageDetailListContract.View view = this.getView();
        // Captured because refreshList or loadMore may change page before this reply arrives.
        final int requestedPage = page;
        result.subscribe(new BizCommonObserver<ResultListDTO<MessageInfoEntry>>(view, this, true) {
            @Override
            public void onError(Throwable throwable) {
                // A failed later page (network error or non-200 reply) is requested again by the
                // next loadMore.
                if (requestedPage > 1 && page == requestedPage) {
                    // Only if no newer call has moved page: if page 3 fails while page is still 3,
                    // page becomes 2 and the next loadMore asks for 3 again; a failed page 1 is
                    // left as is.
                    page = requestedPage - 1;
                }
                super.onError(throwable);
            }

            @Override
            public void onResponse(@Nullable ResultListDTO<MessageInfoEntry> s) {
                // The page captured when the request was made decides which view method this
                // response goes to.
                if (requestedPage == 1) {
                    MessageDetailListContract.View view = MessageDetailListPresenter.this.getView();
                    // A null result or null data becomes an empty list, since the view requires a
                    // non-null list.
                    view.showRefresh(s !=null && s.getData() != null ? s.getData(): new ArrayList<MessageInfoEntry>());
                } else {
                    MessageDetailListContract.View view = MessageDetailListPresenter.this.getView();
                    view.showLoadMore(s !=null && s.getData() != null ? s.getData(): new ArrayList<MessageInfoEntry>());
                }
            }
        });
    }
}
