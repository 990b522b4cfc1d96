/*
 * Declares the roles for editing the introduction. The presenter receives the text, the model
 * sends a map of fields and gets back an AccountEntry, and the view adds nothing to BaseView.
 */
package com.tortelin.zalbezo.ui.mine.personnalcenter;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;

import io.reactivex.Observable;

import java.util.HashMap;

public class EditIntroductionContract {

    public interface Presenter{

        void updateIntroduction(String value);
    };

    public interface Model extends BaseModel{

        Observable<ResultBean<AccountEntry>> update(HashMap<String, Object> values);
    };

    public interface  View extends BaseView{

    };
}
