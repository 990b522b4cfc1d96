/*
 * Fetches the addable products grouped by category and flattens them into one list for the
 * listener. getSupportDeviceListFromSever cancels any request still running before it starts a new
 * one, so only the latest reply is delivered. onDestory cancels the request and clears the
 * listener, and every callback checks the listener before using it. Server rejections and network
 * errors both reach the listener as a toast message.
 */
package com.aliyun.iot.ilop.page.devadd.activity.viewholder;

import com.aliyun.iot.ilop.model.HxrDeviceCategoryInfoEntity;
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity;
import com.aliyun.iot.ilop.model.service.IHxrDeviceService;
import com.aliyun.iot.ilop.page.devadd.bean.SupportDeviceListItem;
import com.aliyun.iot.ilop.page.devop.devbase.OnDeviceAddListener;
import com.tortelin.mylibrary.bean.HxrCommonListBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the products that can be added (the app server's device list, by category) and hands
 * them to the listener as one flat list. onDestory drops the request and the listener.
 */
public class DeviceAddHandler {
    /**
     * Cleared by onDestory, after which replies are dropped.
     */
    private OnDeviceAddListener listener;
    private Disposable disposable;

    public DeviceAddHandler(OnDeviceAddListener listener) {
        this.listener = listener;
    }

    public void getSupportDeviceListFromSever() {
        // Disposing the earlier request keeps a slow old reply from overwriting a newer list.
        if (disposable != null) {
            disposable.dispose();
        }
        ServiceManager.createZJH(IHxrDeviceService.class).requestAcceptDeviceHxrInfo()
                .compose(RxSchedulers.io_main())
                .subscribe(new Observer<ResultBean<HxrCommonListBean<HxrDeviceCategoryInfoEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs during subscribe, so the handle is stored before any
                        // reply arrives.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResultBean<HxrCommonListBean<HxrDeviceCategoryInfoEntity>> response) {
                        if (listener == null) {
                            return;
                        }
                        // The reply is accepted when either field is 200. Example: status 500 with
                        // returnCode 200 still passes, while 500 and 404 show the message.
                        if (200 != response.getStatus() && 200 != response.getReturnCode()) {
                            listener.showToast(response.getMsg());
                            return;
                        }
                        List<SupportDeviceListItem> items = new ArrayList<>();
                        HxrCommonListBean<HxrDeviceCategoryInfoEntity> page = response.getData();
                        // A missing page or list still delivers an empty list, so the listener
                        // always gets a result on success.
                        if (page != null && page.getData() != null) {
                            for (HxrDeviceCategoryInfoEntity category : page.getData()) {
                                if (category.getDeviceList() == null) {
                                    continue;
                                }
                                for (HxrDeviceConfigInfoEntity device : category.getDeviceList()) {
                                    // The device type becomes the item's model name.
                                    items.add(new SupportDeviceListItem(device.getProductKey(),
                                            device.getDeviceType(), device.getIcon()));
                                }
                            }
                        }
                        listener.onSupportDeviceSuccess(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Disposes the running request, if any, and drops the listener, so nothing reaches a closed
     * page.
     */
    public void onDestory() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        listener = null;
    }
}
