/*
 * MVP contract for the factory setting page. The presenter runs each request: syncing data to the
 * communication board, fetching a phone prefix by SN, writing an SN to NFC, syncing the NFC write
 * result, and reading NFC data. The model returns each request as an observable, and the view
 * shows each result.
 */
package com.aliyun.iot.ilop.template.page.factorySetting;

import com.aliyun.iot.ilop.model.NfcDataRequestBody;
import com.aliyun.iot.ilop.model.NfcDataResponseEntity;
import com.aliyun.iot.ilop.model.SyncCommuBoardBody;
import com.aliyun.iot.ilop.model.SyncNfcWriteBody;
import com.aliyun.iot.ilop.model.WriteSnToNfcBody;
import com.aliyun.iot.ilop.model.WriteSnToNfcEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class ChangeFactorySettingContract {

    public interface View extends BaseView {
        void showSyncCommuBoardDataResult(boolean success);
        /**
         * Shows a dialog with a message and a phone value, which the user checks before going on.
         */
        void showCheckPhoneDialog(@NotNull String msg, @NotNull String phone);
        void showSyncNfcWriteResult(boolean success);
        void showWriteSNToNfcResult(@NotNull WriteSnToNfcEntity entity);
    }

    public interface Model extends BaseModel{
        @NotNull
        Observable<CookBookResultBean<Boolean>> syncCommuBoardData(@NotNull SyncCommuBoardBody body);
        /**
         * Unlike the other calls, this one returns ResultBean, not CookBookResultBean, so its
         * result is unwrapped in a different way.
         */
        @NotNull
        Observable<ResultBean<String>> getPhonePreSeven(@NotNull String elderSn);
        @NotNull
        Observable<CookBookResultBean<WriteSnToNfcEntity>> writeSNToNfc(@NotNull WriteSnToNfcBody body);
        /**
         * The payload is typed Object, so callers should only rely on the wrapper to see whether
         * the call succeeded.
         */
        @NotNull
        Observable<CookBookResultBean<Object>> syncNfcWriteResult(@NotNull SyncNfcWriteBody body);
        @NotNull
        Observable<CookBookResultBean<NfcDataResponseEntity>> getNfcData(@NotNull NfcDataRequestBody requestBody);
    }

    public interface Presenter {
        void syncCommuBoardData(@NotNull SyncCommuBoardBody body);
        void getPhonePreSeven(@NotNull String elderSn);
        void writeSNToNfc(@NotNull WriteSnToNfcBody body);
        void syncNfcWriteResult(@NotNull SyncNfcWriteBody body);
        void getNfcData(@NotNull NfcDataRequestBody requestBody);
    }
}
