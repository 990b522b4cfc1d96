/*
 * Drives the order-detail screen: it reads the order id from the arguments, loads the order
 * through the model, caches it in detailEntry and hands it to the view. The first load runs when
 * the view is created, and every resume after a successful load reloads it. Each reload posts an
 * OrderChangeEvent. Delete, remind, confirm and cancel call the model and then re-render, toast or
 * close the screen. Pay, cancel, logistics and evaluate read the cached detailEntry, so they
 * expect a load to have finished first.
 */
package com.zalbezo.component_mall.ui.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.HxrDialog;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.entry.RefundStateEnum;
import com.zalbezo.component_mall.entry.requestbody.CancelOrderBody;
import com.zalbezo.component_mall.event.OrderChangeEvent;
import com.zalbezo.component_mall.event.OrderDeleteEvent;
import com.zalbezo.component_mall.ui.evaluate.EvaluateActivity;
import com.zalbezo.component_mall.ui.order.dialog.PayDialog;
import com.zalbezo.component_mall.ui.order.fragment.CancelReasonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailPresenter extends ViewPresenter<OrderDetailContract.View, OrderDetailContract.Model> implements OrderDetailContract.Presenter {

    /**
     * Parsed from the string argument "id"; it stays null when the argument is missing or not
     * numeric.
     */
    private Integer id;
    /**
     * False until the first successful load. It gates both the reloads on resume and the change
     * events.
     */
    private boolean hasInit = false;

    /**
     * The most recent order returned by query, cancel or receive.
     */
    private OrderDetailEntry detailEntry;

    public OrderDetailPresenter(OrderDetailContract.View view) {
        setView(view);
        setModel(new OrderDetailModel());
    }

    @Override
    public void onCreate(Bundle argments, Bundle savedInstanceState) {
        super.onCreate(argments, savedInstanceState);
        if (argments != null) {
            try {
                // A NumberFormatException is swallowed and id keeps its previous value.
                id = Integer.parseInt(argments.getString("id"));
            } catch (NumberFormatException e) {
            }
        }
    }

    @Override
    public void onViewCreated(Bundle argments) {
        super.onViewCreated(argments);
        init();
    }

    /**
     * ON_RESUME also fires on the first resume, when hasInit is still false, so the load started
     * in onViewCreated is not repeated. Later resumes show loading and fetch again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        if (hasInit) {
            getView().showLoading();
            init();
        }
    }

    @Override
    public void init() {
        getModel().queryOrder(id).subscribe(new BizCommonObserver<OrderDetailEntry>(getView(),this,true) {
            @Override
            public void onResponse(OrderDetailEntry detailEntry) {
                // hasInit is checked before it is set, so the first load posts no event and only
                // reloads announce a change.
                if (hasInit){
                    EventBus.getDefault().post(new OrderChangeEvent(detailEntry));
                }
                hasInit=true;
                OrderDetailPresenter.this.detailEntry = detailEntry;
                getView().showOrder(detailEntry);
            }
        });
    }

    @Override
    public void onDelete() {
        getModel().deleteOrder(id).subscribe(new BizCommonObserver<Object>(getView(), this) {
            @Override
            public void onResponse(Object resault) {
                // The cached entry is broadcast before the screen finishes, so listeners can drop
                // that order.
                EventBus.getDefault().post(new OrderDeleteEvent(detailEntry));
                ToastHelper.toast("删除成功");
                ((Activity)getContext()).finish();
            }
        });
    }

    @Override
    public void onPay() {
        PayDialog payDialog = new PayDialog();
        // The ids are turned into strings by concatenation before being passed to the pay dialog.
        payDialog.setOrderId(detailEntry.getId() + "");
        payDialog.setOrderNo(detailEntry.getOrderNo());
        payDialog.show((FragmentActivity)getContext(), detailEntry.getTradeId() + "");
    }

    @Override
    public void onCancle() {
        // Cancelling takes two steps: a confirm dialog whose right button opens the reason dialog,
        // and the chosen reason then drives the cancel request. The left button only dismisses.
        HxrDialog.builder(getContext())
                .setTitle("确认要放弃该宝贝吗？")
                .setLeftTxet("再想想")
                .setLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setRightText("确认")
                .setRightColorRes(getContext().getResources().getColor(R.color.mall_color_primary))
                .setRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new CancelReasonDialog().show(((FragmentActivity)getContext()), detailEntry.getId(), new CancelReasonDialog.OnselectReasonListener() {
                            @Override
                            public void onSelect(String reason) {
                                CancelOrderBody body = new CancelOrderBody();
                                body.setCloseReason(reason);
                                getModel().cancleOrder(detailEntry.getId(), body).subscribe(new BizCommonObserver<OrderDetailEntry>(getView(),OrderDetailPresenter.this) {
                                    @Override
                                    public void onResponse(OrderDetailEntry orderData) {
                                        // The server's returned order replaces the cache and is
                                        // re-rendered, so showBottom switches to the buttons for
                                        // the new state.
                                        detailEntry = orderData;
                                        getView().showOrder(orderData);
                                    }
                                });
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onremind() {
        // Loading is shown before the request, and success only toasts; the displayed order is not
        // reloaded.
        getView().showLoading();
        getModel().remindOrder(id).subscribe(new BizCommonObserver<Object>(getView(), this) {
            @Override
            public void onResponse(Object resault) {
                ToastHelper.toast("提醒发货成功");
            }
        });
    }

    //确认收货
    @Override
    public void onConfirm() {
        // If any product has a refund still new or refunding, the user must confirm a warning
        // before receipt is confirmed. Otherwise confirmation goes straight through.
        if (hasRefundNew(detailEntry)){
            HxrDialog.builder(getContext())
                    .setTitle("该订单中存在退款待审核的宝贝\n确认收货将关闭退款")
                    .setRightText("确认")
                    .setRightColorRes(getContext().getResources().getColor(R.color.mall_color_primary))
                    .setRightClick(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            confirmOrder();
                        }
                    })
                    .setLeftTxet("取消")
                    .setLeftClick(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }else {
            confirmOrder();
        }
    }

    // 查看物流
    @Override
    public void showLogistics() {
        // Opens the tracking page through RouterUtil, with the cached order id appended as the
        // query value.
        RouterUtil.excuter("https://shop.example/web/pages/expressTrace.html?id=" + detailEntry.getId());
    }

    // 去评价
    @Override
    public void onEvaluate() {
        // Only products that can still be evaluated are passed to the evaluate screen.
        EvaluateActivity.startInstance(getContext(),getEvaluateProduct(detailEntry.getOrderProductList()));
    }

    /**
     * Keeps products with no refund or an evaluable refund, the same rule as the activity's
     * hasWaitEvaluatePro. A null list yields an empty list.
     */
    private ArrayList<OrderListProductEntry> getEvaluateProduct(List<OrderListProductEntry> products) {
        ArrayList<OrderListProductEntry> resault = new ArrayList<>();
        if (products == null)
            return resault;
        for (OrderListProductEntry item : products) {
            if (item.getRefund() == null || item.getRefund().isCanEvaluate())
                resault.add(item);
        }
        return resault;
    }

    private void confirmOrder(){
        getView().showLoading();
        getModel().receiveOrder(id).subscribe(new BizCommonObserver<OrderDetailEntry>(getView(), this) {
            @Override
            public void onResponse(OrderDetailEntry orderData) {
                // A null response keeps the cached order and the current display.
                if (orderData != null) {
                    detailEntry = orderData;
                    getView().showOrder(orderData);
                }
            }
        });
    }

    /**
     * Scans every product without stopping early and returns true if any refund is in state NEW or
     * REFUNDING. Example: one product refunding and one without refund gives true. A null order or
     * a null or empty product list gives false.
     */
    private boolean hasRefundNew(OrderDetailEntry data){
        boolean result = false;
        if (data!=null && data.getOrderProductList()!=null && !data.getOrderProductList().isEmpty())
        {
            for (OrderListProductEntry item : data.getOrderProductList()) {
                if (item.getRefund()!=null &&
                        (RefundStateEnum.NEW.getCode() == item.getRefund().getState() ||
                                RefundStateEnum.REFUNDING.getCode() == item.getRefund().getState()))
                    result = true;
            }
        }
        return result;
    }

}
