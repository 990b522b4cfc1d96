/*
 * Wraps the refund and file-upload service calls. Each method creates a fresh service proxy
 * through ServiceManager.createNew and composes the call with RxSchedulers.io_main() before
 * returning the Observable, which runs once the caller subscribes.
 */
package com.zalbezo.component_mall.ui.aftersale;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.RefundReasonEntry;
import com.zalbezo.component_mall.entry.UploadFileEntry;
import com.zalbezo.component_mall.entry.requestbody.RefundApplyBody;
import com.zalbezo.component_mall.entry.service.IFileUploadService;
import com.zalbezo.component_mall.entry.service.IRefundService;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApplyRefundEditModel implements ApplyRefundEditContract.Model {
    @Override
    public Observable<ResultBean<ArrayList<RefundReasonEntry>>> getReasons(String orderId) {
        return ServiceManager.createNew(IRefundService.class).refundReason(orderId)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<Object>> submitRefund(RefundApplyBody applyBody) {
        return ServiceManager.createNew(IRefundService.class).applyRefund(applyBody)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<ResultBean<UploadFileEntry>> uploadPic(String path) {
        File file = new File(path);
        // The file is sent as image/png whatever its real format, in form field "file" under the
        // file's own name, e.g. /sdcard/a.jpg goes out named a.jpg.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return ServiceManager.createNew(IFileUploadService.class).uploadFile(part)
                .compose(RxSchedulers.io_main());
    }
}
