/*
 * Drives the payment result screen by querying the trade's result and polling again every 2000 ms
 * while the payment is still in progress. A failed launch status, or a queried state of 3, puts
 * the view into failed mode and loads the pay channels and the total fee. In that mode topay
 * retries through PayHelper with the selected channel id, and a successful retry returns to the
 * query path. tradeId, payStatus and mPayMethodId are shared by these paths, and the handler holds
 * the delayed polls until the destroy event clears it.
 */
package com.zalbezo.component_mall.ui.payresult;

import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.tortelin.zalbezo.library_thirdpart.pay.PayHelper;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ConfirmPayEntry;
import com.zalbezo.component_mall.entry.PayResultEntry;

import java.util.ArrayList;

public class PayResultPresenter extends ViewPresenter<PayResultContract.View, PayResultContract.Model> implements PayResultContract.Presenter {

    /**
     * Compared with the launch "status" extra; TYPE_FAIL is also compared with the queried state.
     */
    public static final int TYPE_PAYING = 1;
    public static final int TYPE_SUCCESS = 2;
    public static final int TYPE_FAIL = 3;
    private int payStatus;
    private Handler handler = new Handler();
    private String tradeId;
    /**
     * Starts at 0. getPayChannel sets it to the selected entry's id and selectChannel sets it on
     * user change; toPay receives it.
     */
    private int mPayMethodId;

    public PayResultPresenter(PayResultContract.View view) {
        this.setView(view);
        this.setModel(new PayResultModel());
    }

    @Override
    public void onCreate(Bundle intentParams, Bundle savedInstanceState) {
        super.onCreate(intentParams, savedInstanceState);
        // Without intentParams, payStatus stays 0 and onViewCreated takes the getInfo path. A
        // bundle without "status" defaults to TYPE_PAYING.
        if (intentParams != null) {
            tradeId = intentParams.getString("tradeId", "");
            payStatus = intentParams.getInt("status", TYPE_PAYING);
        }
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // A failed launch skips the state query and shows failure at once. Any other status,
        // TYPE_SUCCESS included, is confirmed by getInfo.
        if (payStatus == TYPE_FAIL) {
            getPayChannel();
            getShowInfo();
            getView().payState("订单支付失败", R.drawable.mall_icon_payfail);
        } else {
            getInfo();
        }
        // Runs before any response arrives. If the server later reports state 3, getInfo calls
        // showType(true) itself.
        getView().showType(payStatus == TYPE_FAIL);
    }

    @Override
    public void selectChannel(int id) {
        mPayMethodId = id;
    }

    @Override
    public void topay() {
        // All three outcomes hide the loading view, but only success leaves failed mode. On cancel
        // or failure the screen stays in failed mode so the user can retry.
        PayHelper.getInstance().toPay(tradeId, mPayMethodId, new PayHelper.OnPayCallback() {
            @Override
            public void payStart() {

            }

            @Override
            public void paySuccess() {
                getView().hideLoading();
                ToastHelper.toast("支付成功");
                changeState();
            }

            @Override
            public void payCancel() {
                getView().hideLoading();
                ToastHelper.toast("支付取消");
            }

            @Override
            public void payFail(String msg) {
                getView().hideLoading();
                ToastHelper.toast("支付失败");
            }
        });
    }

    private void changeState() {
        // The view leaves failed mode before the re-query, so the server then supplies the paid
        // fee and the coupons. Loading stays shown until getInfo reaches a state other than 1.
        getView().showType(false);
        getView().showLoading();
        getInfo();
    }

    private void getPayChannel() {
        getView().showLoading();
        getModel().getPayChannel(tradeId).subscribe(new SimpleObsever<ArrayList<ConfirmPayEntry>>() {
            @Override
            public void onResponse(ArrayList<ConfirmPayEntry> data) {
                getView().hideLoading();
                getView().showPayChannel(data);
                // If several entries are flagged as selected, the last one wins; null data leaves
                // mPayMethodId unchanged.
                if (data != null) {
                    for (ConfirmPayEntry entry : data) {
                        if (entry.isSelect()) {
                            mPayMethodId = entry.getId();
                        }
                    }
                }
            }
        });
    }

    private void getShowInfo() {
        // Failed mode shows the total fee, whereas success shows the paid fee. showView runs in
        // finally, so the amount is always set, even to "" when data is null or the conversion
        // throws.
        getModel().getResultInfo(tradeId).subscribe(new SimpleObsever<PayResultEntry>() {
            @Override
            public void onResponse(PayResultEntry data) {
                String price = "";
                try {
                    String paidFee = PriceUtil.changeF2Y(data.getTotalFee());
                    price = PriceUtil.formatPrice(paidFee);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    getView().showView(price);
                }
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestory() {
        if (handler != null) {
            // Dropping every pending poll and nulling the handler means a response that arrives
            // after destroy skips the null check in getInfo and schedules no further poll.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void getInfo() {
        getView().showLoading();
        getModel().getResultInfo(tradeId).subscribe(new SimpleObsever<PayResultEntry>() {
            @Override
            public void onResponse(PayResultEntry data) {
                // State 1 means payment is still in progress. The result is re-queried every 2000
                // ms with no limit on attempts. State 3 switches to the failed mode, as a failed
                // launch status does, and any other state is shown as success.
                if (data.getState() == 1) {
                    getView().payState("付款中", R.drawable.mall_icon_paysuccess);
                    // Only the other branches hide loading, so it stays shown between polls, and
                    // each poll calls showLoading again.
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getInfo();
                            }
                        }, 2000);
                    }
                } else if (data.getState() == TYPE_FAIL) {
                    getView().hideLoading();
                    // Sends a second result request through getShowInfo so that the total fee
                    // appears next to the channel list.
                    getPayChannel();
                    getShowInfo();
                    getView().payState("订单支付失败", R.drawable.mall_icon_payfail);
                    getView().showType(true);
                } else {
                    getView().hideLoading();
                    getView().payState("订单支付成功", R.drawable.mall_icon_paysuccess);
                    String price = "";
                    try {
                        String paidFee = PriceUtil.changeF2Y(data.getPaidFee());
                        price = PriceUtil.formatPrice(paidFee);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        getView().showView(price);
                    }
                    if (!data.getCouponList().isEmpty()) {
                        getView().showCoupon(data.getCouponList());
                    }
                }
            }
        });
    }
}
