/*
 * Defines the three roles of the refund application screen. The Model issues the network calls for
 * reasons, submission and picture upload as Observables of ResultBean; the View is what the
 * presenter draws into; the Presenter receives the user actions the activity forwards.
 * ApplyRefundEditActivity implements View, ApplyRefundEditModel implements Model and
 * ApplyRefundEditPresenter implements Presenter.
 */
package com.zalbezo.component_mall.ui.aftersale;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.OrderCouponEntity;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.entry.RefundReasonEntry;
import com.zalbezo.component_mall.entry.UploadFileEntry;
import com.zalbezo.component_mall.entry.requestbody.RefundApplyBody;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ApplyRefundEditContract {
    public interface Model extends BaseModel{
        Observable<ResultBean<ArrayList<RefundReasonEntry>>> getReasons(String orderId);

        Observable<ResultBean<Object>> submitRefund(RefundApplyBody applyBody);

        Observable<ResultBean<UploadFileEntry>> uploadPic(String path);
    }

    public interface View extends BaseView{
        void showProduct(OrderListProductEntry entry);

        /**
         * type is one of the activity's TYPE_ constants.
         */
        void showType(int type);

        void showReason(String reason);

        void showImgs(ArrayList<String> pics);

        void showCoupon(List<OrderCouponEntity> couponEntity);

        void hidePermissionDialog();
    }

    public interface Presenter{
        void getReasons();

        /**
         * content is the free-text note, already capped at 200 characters by the activity.
         */
        void submit(String content);

        void selectImg();

        void deleteImg(String imgPath);
    }
}
