/*
 * Declares the presenter, model and view roles for the mine screen. The model returns observables
 * of server results, and the view gets callbacks for user info, the logged-out state and order
 * counts.
 */
package com.tortelin.zalbezo.ui.mine.frg;

import com.tortelin.zalbezo.entry.OrderCountEntry;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;

import io.reactivex.Observable;

public class MineFrgContract {
    public interface Presenter {

        void settingAddr();

        void getUserAccount();
    };

    /**
     * Each method returns an observable wrapped in ResultBean, so callers get the data by
     * subscribing.
     */
    public interface Model extends BaseModel {

        Observable<ResultBean<AccountEntry>> getAccount();

        Observable<ResultBean<Object>> getAd();
    };

    public interface  View extends BaseView {
        void showUserInfo(AccountEntry accountEntry);

        void showUnLogin();

        void showOrderCount(OrderCountEntry orderCount);
    };
}
