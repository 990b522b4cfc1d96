/*
 * Drives an order-confirmation screen. onCreate reads the products, an optional prefilled
 * confirmation and an identifier from the launch bundle and injects the address provider, so it
 * must run before onViewCreated. onViewCreated then either shows the prefilled data or requests a
 * fresh quote from ConfirmOrderModel. Address, pay-method and credit choices live in shared fields
 * that both the quote request and the submit request copy, so an address or credit change triggers
 * a new quote. Submitting creates the order, passes its trade id to PayHelper, and opens the
 * pay-result screen according to the outcome.
 */
package com.zalbezo.component_mall.ui.confirmorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.zalbezo.library_thirdpart.pay.PayHelper;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.service.IAddressProvider;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.component_mall.entry.ConfirmEntry;
import com.zalbezo.component_mall.entry.ConfirmPayEntry;
import com.zalbezo.component_mall.entry.OrderCreditEntry;
import com.zalbezo.component_mall.entry.ProductTypeEnum;
import com.zalbezo.component_mall.entry.SubmitResponseEntry;
import com.zalbezo.component_mall.entry.requestbody.ConfirmRequestBody;
import com.zalbezo.component_mall.ui.confirmorder.dialog.SelectIntegralDialog;
import com.zalbezo.component_mall.ui.payresult.PayResultActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConfirmOrderPresenter extends ViewPresenter<ConfirmOrderContract.View, ConfirmOrderModel>
        implements ConfirmOrderContract.Presenter {
    /**
     * Order lines sent unchanged in both the quote and the submit request; set only in onCreate.
     */
    private ArrayList<ConfirmRequestBody.OrderProductListBean> products;
    /**
     * Null means nothing is chosen; a quote response can overwrite this and the next two fields
     * with the server's values.
     */
    private Integer addressId;
    private Integer payMethodId;
    private Integer credit;
    /**
     * The confirmation currently shown, taken from the bundle or from the last quote;
     * selectIntegral does nothing while it is null.
     */
    private ConfirmEntry mCurrentEntry;
    
    private String buyerNote;
    private String identifier;
    /**
     * Amount from the latest entry; when it is 0, submit skips the pay-method check.
     */
    private int mAmount;
    private String orderId;
    /**
     * True from PayHelper's payStart until any result callback; check() uses it to detect a return
     * to the page with no result.
     */
    private boolean isPayStatus = false;
    
    public ConfirmOrderPresenter(ConfirmOrderContract.View view) {
        setView(view);
        setModel(new ConfirmOrderModel());
    }
    
    /**
     * Re-quotes only when the credit actually changes, so picking 100 again after 100 does
     * nothing; Objects.equals also treats two nulls as equal.
     */
    private SelectIntegralDialog.OnSelectListener selectListener = new SelectIntegralDialog.OnSelectListener() {
        @Override
        public void onSelect(Integer credit) {
            if (!Objects.equals(ConfirmOrderPresenter.this.credit, credit)) {
                ConfirmOrderPresenter.this.credit = credit;
                getConfirmInfo();
            }
        }
    };
    
    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // With a prefilled entry, the selections are seeded from it and no request is made;
        // otherwise a loading view is shown and the first quote is fetched with loading enabled.
        if (mCurrentEntry != null) {
            if (mCurrentEntry.getAddressDTO() != null) {
                addressId = mCurrentEntry.getAddressDTO().getId();
            }
            
            if (mCurrentEntry.getPayMethodList() != null) {
                // If several methods are flagged as selected, the last one in the list wins.
                for (ConfirmPayEntry confirmPayEntry : mCurrentEntry.getPayMethodList()) {
                    if (confirmPayEntry.isSelect()) {
                        payMethodId = confirmPayEntry.getId();
                    }
                }
            }
            
            credit = mCurrentEntry.getCredit();
            mAmount = mCurrentEntry.getAmount();
            getView().showConfirm(mCurrentEntry);
            
        } else {
            getView().showInitLoading();
            getConfirmInfo(true);
        }
    }
    
    @Override
    public void onCreate(Bundle bundle, Bundle savedInstanceState) {
        super.onCreate(bundle, savedInstanceState);
        try {
            // The serializable "products" extra takes priority; the "goodslist" JSON string is
            // parsed only when that extra is absent.
            products = (ArrayList<ConfirmRequestBody.OrderProductListBean>) bundle.getSerializable("products");
            if (products == null) {
                String goodsListJson = bundle.getString("goodslist");
                products = new Gson().fromJson(goodsListJson, new TypeToken<ArrayList<ConfirmRequestBody.OrderProductListBean>>() {
                }.getType());
            }
            mCurrentEntry = (ConfirmEntry) bundle.getSerializable("confirmInfo");
            identifier = bundle.getString("identifier");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Injection comes after the try block, so addressProvider is set even when parsing fails.
        ARouter.getInstance().inject(this);
    }
    
    
    /**
     * Set by ConfirmOrderPresenter$$ARouter$$Autowired during onCreate; it is null before then.
     */
    @Autowired(name = "/address/addressService")
    public IAddressProvider addressProvider;
    
    @Override
    public void selectAddr() {
        addressProvider.selectAddress((FragmentActivity) getContext(), new OnActivityResult() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // A missing extra also yields -1, and both cases clear the selection
                        // before re-quoting.
                        Integer addrcount = data.getIntExtra("addressId", -1);
                        if (addrcount == -1) {
                            ConfirmOrderPresenter.this.addressId = null;
                        } else {
                            ConfirmOrderPresenter.this.addressId = addrcount;
                        }
                        getConfirmInfo();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        // Both branches re-quote, and only the zero-count case with a prior
                        // address also clears addressId; a cancel without an Intent changes
                        // nothing.
                        Integer addrcount = data.getIntExtra("addrcount", -1);
                        if (addrcount == 0 && ConfirmOrderPresenter.this.addressId != null) {
                            //之前有地址 现在没地址了
                            ConfirmOrderPresenter.this.addressId = null;
                            getConfirmInfo();
                        } else {
                            getConfirmInfo();
                        }
                    }
                }
            }
        });
    }
    
    @Override
    public void changePayChannel(int payMethodId) {
        // Only records the choice and requests no new quote; the next submit or quote carries it.
        this.payMethodId = payMethodId;
    }
    
    @Override
    public void submit() {
        // An address is required only for material products.
        if (addressId == null && mCurrentEntry.getType() == ProductTypeEnum.MATERIAL.getType()) {
            ToastHelper.toast("请选择地址");
            return;
        }
        
        if (payMethodId == null && mAmount != 0) {
            ToastHelper.toast("请选择支付方式");
            return;
        }
        
        // Same fields as the quote request in getConfirmInfo, so the submitted order carries the
        // current selections.
        ConfirmRequestBody body = new ConfirmRequestBody();
        body.setAddressId(addressId);
        body.setCredit(credit);
        body.setBuyerNote(buyerNote);
        body.setPayMethodId(payMethodId);
        body.setOrderProductList(products);
        body.setIdentifier(identifier);
        
        getView().showLoading();
        
        
        getModel().submit(body).subscribe(new SimpleObsever<SubmitResponseEntry>() {
            @Override
            public void onError(Throwable t) {
                // Loading is hidden on any error, but a message is shown only for an ApiException.
                super.onError(t);
                getView().hideLoading();
                if (t instanceof ApiException) {
                    
                    ToastHelper.toast(((ApiException) t).getMsg());
                }
            }
            
            @Override
            public void onResponse(SubmitResponseEntry entry) {
                // The trade id drives the payment; the order id is kept so check() can open the
                // order detail.
                String tradeId = String.valueOf(entry.getTradeId());
                orderId = String.valueOf(entry.getOrderId());
                PayHelper.getInstance().toPay(tradeId, payMethodId, new PayHelper.OnPayCallback() {
                    @Override
                    public void payStart() {
                        isPayStatus = true;
                    }
                    
                    @Override
                    public void paySuccess() {
                        isPayStatus = false;
                        getView().hideLoading();
                        ToastHelper.toast("支付成功");
                        // Result type 1 is passed on success and 3 on failure or cancel; the
                        // screen closes afterwards in every case.
                        PayResultActivity.startInstance(getContext(), tradeId, entry.getOrderId() + "", entry.getOrderNo(), 1);
                        ((Activity) getContext()).finish();
                    }
                    
                    @Override
                    public void payFail(String msg) {
                        isPayStatus = false;
                        ToastHelper.toast(msg);
                        
                        // The result screen opens 300 ms after the failure toast, and loading
                        // stays visible until then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                PayResultActivity.startInstance(getContext(), tradeId, entry.getOrderId() + "", entry.getOrderNo(), 3);
                                ((Activity) getContext()).finish();
                                
                            }
                        }, 300);
                        
                        
                    }
                    
                    @Override
                    public void payCancel() {
                        isPayStatus = false;
                        getView().hideLoading();
                        ToastHelper.toast("支付取消");
                        PayResultActivity.startInstance(getContext(), tradeId, entry.getOrderId() + "", entry.getOrderNo(), 3);
                        ((Activity) getContext()).finish();
                    }
                });
            }
        });
    }
    
    
    @Override
    public void selectIntegral() {
        if (mCurrentEntry == null) {
            return;
        }
        // A missing credit list is shown as an empty one rather than skipping the dialog.
        List<OrderCreditEntry> entries = mCurrentEntry.getOrderCreditList();
        if (entries == null) {
            entries = new ArrayList<>();
        }
        Logger.d(new Gson().toJson(mCurrentEntry));
        SelectIntegralDialog dialog = new SelectIntegralDialog();
        // The selection comes back through selectListener, which re-quotes only if the credit
        // changed.
        dialog.setEntries(entries, mCurrentEntry.getUserCredit());
        dialog.setSelectListener(selectListener);
        dialog.show((FragmentActivity) getContext());
    }
    
    /**
     * Builds the quote from the current fields. The response always replaces credit, mAmount and
     * mCurrentEntry, but replaces addressId and payMethodId only when the entry supplies an
     * address or a selected method.
     */
    public void getConfirmInfo(boolean showLoading) {
        ConfirmRequestBody body = new ConfirmRequestBody();
        body.setOrderProductList(products);
        body.setCredit(credit);
        body.setPayMethodId(payMethodId);
        body.setAddressId(addressId);
        body.setBuyerNote(buyerNote);
        body.setIdentifier(identifier);
        
        getModel().initConfirm(body)
                .subscribe(new BizCommonObserver<ConfirmEntry>(getView(), ConfirmOrderPresenter.this, showLoading) {
                    @Override
                    public void onResponse(ConfirmEntry entry) {
                        // A null entry shows the failure view and keeps the previous selections
                        // and entry.
                        if (entry == null) {
                            getView().showFailView(0, "数据出错，请稍后再试");
                            return;
                        }
                        if (entry.getAddressDTO() != null) {
                            addressId = entry.getAddressDTO().getId();
                        }
                
                        if (entry.getPayMethodList() != null) {
                            for (ConfirmPayEntry confirmPayEntry : entry.getPayMethodList()) {
                                if (confirmPayEntry.isSelect()) {
                                    payMethodId = confirmPayEntry.getId();
                                }
                            }
                        }
                        credit = entry.getCredit();
                        getView().hideLoading();
                        mCurrentEntry = entry;
                
                        mAmount = entry.getAmount();
                        getView().showConfirm(entry);
                    }
                });
        
        
    }
    
    
    /**
     * Called when returning to the page: if a payment was started but no result
     * arrived shortly after, treat it as cancelled and open the order detail.
     */
    @Override
    public void check() {
        // The flag is checked again after 500 ms, so a pay callback that arrives within that
        // window takes precedence and the order-detail route is skipped.
        if (isPayStatus) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPayStatus) {
                        getView().hideLoading();
                        ToastHelper.toast("支付取消");
                        // orderId holds whatever the last submit response set.
                        RouterUtil.excuter("huofen://mall/order/detail?id=" + orderId);
                        ((Activity) getContext()).finish();
                    }
                }
            }, 500);
        }
    }
    
    @Override
    public void getConfirmInfo() {
        // Re-quotes without the loading indicator; used after address and credit changes.
        getConfirmInfo(false);
    }
}
