/*
 * Network side of the review screen: it sends the whole review list for one order through the
 * evaluation service.
 */
package com.zalbezo.component_mall.ui.evaluate;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.requestbody.EvaluateListRequestBody;
import com.zalbezo.component_mall.entry.service.IEvaluateService;

import io.reactivex.Observable;

/**
 * 评价
 */
public class EvaluateModel implements EvaluateContract.Model {

    @Override
    public Observable<ResultBean<Object>> submitEvaluate(EvaluateListRequestBody parameter, String id) {
        // A new service proxy is created on each call; note the service takes the order id first
        // and the body second, and the result is composed with RxSchedulers.io_main before the
        // presenter subscribes.
        return ServiceManager.createNew(IEvaluateService.class)
                .submitEvaluate(id, parameter)
                .compose(RxSchedulers.io_main());
    }

}
