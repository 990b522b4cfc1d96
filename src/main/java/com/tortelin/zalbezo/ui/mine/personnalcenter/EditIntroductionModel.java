/*
 * Sends account field updates for the introduction screen through IAccountService.updateMeInfo.
 */
package com.tortelin.zalbezo.ui.mine.personnalcenter;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.service.IAccountService;

import io.reactivex.Observable;

import java.util.HashMap;

public class EditIntroductionModel implements EditIntroductionContract.Model{

    @Override
    public Observable<ResultBean<AccountEntry>> update(HashMap<String, Object> values) {

        // The map is passed on unchanged as the update payload. PersonnalCenterModel.updateAccount
        // makes the same call, so the two differ only in the keys their callers put in.
        return ServiceManager.createNew(IAccountService.class).updateMeInfo(values).compose(RxSchedulers.io_main());
    }
}
