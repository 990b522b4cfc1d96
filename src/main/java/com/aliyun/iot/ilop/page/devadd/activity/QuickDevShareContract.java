/*
 * Declares empty Model and Presenter contracts and the View callbacks for showing a share QR
 * string or a failure code.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import org.jetbrains.annotations.NotNull;

public final class QuickDevShareContract {

    public interface Model extends BaseModel {
    }

    public interface Presenter {
    }

    public interface View extends BaseView {
        /**
         * 分享二维码
         *
         * @param qrStr 分享二维码字符串
         */
        void showQRView(@NotNull String qrStr);

        /**
         * Called with the return code when the share QR cannot be produced.
         */
        void showQRFail(int retCode);
    }

}
