/*
 * Main-screen presenter. The constructor attaches an empty MainActModel to the view. When the view
 * is created, it runs init, which requests the current account info through IAccountService when a
 * token is stored. unsubscribe disposes the inherited mSubscriptions.
 */
package com.tortelin.zalbezo.ui.main;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.zalbezo.component_mall.entry.service.IAccountService;

public class MainActPresenter extends ViewPresenter<MainActContract.View, MainActContract.Model> implements MainActContract.Presenter {

    public MainActPresenter(MainActContract.View view) {
        super(view);
        setModel(new MainActModel());
    }

    @Override
    public void init() {
        // Refresh the account info only when a user is logged in
        if (!TextUtils.isEmpty(UserLocalDataUtil.getToken())) {
            // The request is skipped for a null token as well as an empty one, since
            // TextUtils.isEmpty treats both as empty. onResponse does nothing with the returned
            // AccountEntry.
            ServiceManager.createNew(IAccountService.class).getMeInfo()
                    .compose(RxSchedulers.io_main())
                    .subscribe(new BizCommonObserver<AccountEntry>(getView(), this) {
                        @Override
                        public void onResponse(AccountEntry data) {
                        }
                    });
        }

    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // super runs first so the base setup finishes before init, and the account request repeats
        // every time the view is created.
        init();
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.dispose();
    }
}
