/*
 * Shows one after-sale refund's details and passes user actions to RefundDetailPresenter.
 * initContentView binds the views and wires the title-bar back, consult row, logistics entry,
 * delete and cancel clicks to presenter methods. The presenter answers through showRefund,
 * onCancle or onDelete. showRefund works out the refund state once and hands it to helper methods,
 * each of which sets its section's visibility and refills its content, so a later call redraws the
 * page in place. Both the back key and the title-bar back go through the presenter's onback, so a
 * result can be set before the page finishes.
 */
package com.zalbezo.component_mall.ui.aftersale;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.FlowLayout;
import com.tortelin.mylibrary.view.RoundImageView;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.entry.RefundStateEnum;
import com.zalbezo.component_mall.views.AfterSaleProductView;
import com.zalbezo.component_mall.views.RefundDetailTopView;
import com.zalbezo.component_mall.views.RefundFeeView;
import com.renlano.huofen.util.SizeUtils;

import java.util.List;

@Route(path = "/refund/detail")
public class RefundDetailActivity extends BizViewExtraActivity<RefundDetailPresenter> implements RefundDetailContract.View {
    private ConstraintLayout mClConsult;
    private TextView mTvAddr;
    private TextView mTvReceiveName;
    private TextView mTvZipCode;
    private TextView mTvPhone;
    private RefundDetailTopView mTopView;
    private ConstraintLayout mClRefundAddr;
    private TextView mTvInputLogistics;

    /**
     * Holds one AfterSaleProductView per ordered product; it is emptied and refilled on every
     * showRefund that has a product list.
     */
    private LinearLayout mLlProducts;

    private ConstraintLayout mClRefundInfo;

    private TextView mTvRefundNo;
    private TextView mTvRefundProductNum;
    private TextView mTvRefundAmount;
    private TextView mTvRefundApplyTime;
    private TextView mTvRefundReason;
    /**
     * Holds the applicant's photo thumbnails; mTvPhotoTips is shown only while this has children.
     */
    private FlowLayout mFlowImage;
    /**
     * Holds one RefundFeeView per fee entry, rebuilt on each showRefund with a non-empty fee list.
     */
    private LinearLayout mClRefundAmount;
    private ConstraintLayout mClFailReason;
    private TextView mTvFailReason;
    private TextView mTvDelete;
    private TextView mTvCancel;
    private TextView mTvPhotoTips;

    @Override
    public RefundDetailPresenter createPresenter() {
        return new RefundDetailPresenter(this);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_refund_detail;
    }


    @Override
    public void initContentView(View rootView) {
        super.initContentView(rootView);
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("售后退款详情");
        // Back goes to the presenter rather than straight to finish, so a refund that changed on
        // this page can report RESULT_OK to the caller.
        getViewExtras().getTitleBar().setLeftBackListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().onback();
            }
        });
        mTopView = findViewById(R.id.top_view);
        mClConsult = findViewById(R.id.cl_consult);

        mClRefundAddr = findViewById(R.id.cl_refund_addr);
        mTvAddr = findViewById(R.id.tv_refound_addr);
        mTvReceiveName = findViewById(R.id.tv_refound_addr_receiver);
        mTvZipCode = findViewById(R.id.tv_refound_addr_zipcode);
        mTvPhone = findViewById(R.id.tv_refound_addr_phone);
        mTvInputLogistics = findViewById(R.id.tv_input_logistics);

        mClFailReason = findViewById(R.id.cl_refund_fail);
        mTvFailReason = findViewById(R.id.tv_refound_fail_reason);

        mClRefundAmount = findViewById(R.id.cl_refund_amount);

        mClRefundInfo = findViewById(R.id.cl_refund_info);
        mLlProducts = findViewById(R.id.ll_products);
        mTvRefundNo = findViewById(R.id.tv_refound_info_orderno);
        mTvRefundProductNum = findViewById(R.id.tv_refound_info_count);
        mTvRefundAmount = findViewById(R.id.tv_refound_info_total_amount);
        mTvRefundApplyTime = findViewById(R.id.tv_refound_info_applytime);
        mTvRefundReason = findViewById(R.id.tv_refound_info_reason);
        mFlowImage = findViewById(R.id.flow_photo);


        mTvDelete = findViewById(R.id.tv_delete);
        mTvCancel = findViewById(R.id.tv_cancle);

        mTvPhotoTips = findViewById(R.id.tv_refound_info_photo);

        // Ten dp gap in both directions between photo thumbnails.
        mFlowImage.setHorizontalSpacing(SizeUtils.dp2px(10));
        mFlowImage.setVerticalSpacing(SizeUtils.dp2px(10));

        // The presenter ignores these clicks until the detail has loaded, because each action
        // needs the cached entry.
        mClConsult.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().showConsultHistory();
            }
        });

        mTvInputLogistics.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().inputExpress();
            }
        });

        mTvDelete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().onDelete();
            }
        });
        mTvCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().onCancel();
            }
        });
    }

    @Override
    public void onCancle(AfterSaleDetatilEntry entry) {
        // The entry returned by the cancel request redraws the whole page, so sections and bottom
        // buttons follow whatever state that entry carries.
        showRefund(entry);
    }

    @Override
    public void onDelete(AfterSaleDetatilEntry entry) {
        // After a delete there is nothing left to show, so the page leaves through onback; the
        // presenter has already marked the result as OK, so the caller gets RESULT_OK.
        getPresenter().onback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed. Returning true stops the default back
        // handling from finishing the page without a result.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            getPresenter().onback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showFailView(int code, String message) {
        // Only code 11001 adds a toast and closes the page 500 ms later; posting on a view runs
        // finish on the main thread after the toast appears. Other codes get only the base class
        // handling.
        super.showFailView(code, message);
        if (11001 == code) {
            ToastHelper.toast(message);
            mTopView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }


    @Override
    public void showRefund(AfterSaleDetatilEntry entry) {
        mTopView.setData(entry);
        // The state may come back null; showAddr then hides the logistics entry, showFailReason
        // hides the reason, and showBottom returns with both buttons hidden.
        RefundStateEnum stateEnum = RefundStateEnum.getEnumByCode(entry.getState());
        showAddr(entry.getRefundAddress(), entry.getRefundDelivery(), stateEnum);
        showFailReason(entry.getSellerNote(), stateEnum);
        showRefundAmount(entry.getRefundFeeList());
        showRefundInfo(entry);
        showBottom(entry);
    }

    private void showAddr(AfterSaleDetatilEntry.RefundAddressBean entry, AfterSaleDetatilEntry.RefundDeliveryBean delivery, RefundStateEnum stateEnum) {
        if (entry == null) {
            mClRefundAddr.setVisibility(View.GONE);
        } else {
            mClRefundAddr.setVisibility(View.VISIBLE);
            UIUtils.setText(mTvAddr, entry.getAddress());
            UIUtils.setText(mTvReceiveName, entry.getName());
            UIUtils.setText(mTvZipCode, entry.getPostcode());
            UIUtils.setText(mTvPhone, entry.getMobile());
        }
        // The logistics entry appears only in APPROVED_PRODUCT with no delivery recorded yet. For
        // example, an approved refund whose delivery is already present keeps it hidden.
        if (RefundStateEnum.APPROVED_PRODUCT == stateEnum) {
            mTvInputLogistics.setVisibility(delivery == null ? View.VISIBLE : View.GONE);
        } else {
            mTvInputLogistics.setVisibility(View.GONE);
        }

        // This comes after the address branch on purpose: in FINISHED the address stays hidden
        // even when the entry carries one.
        if (RefundStateEnum.FINISHED == stateEnum) {
            mClRefundAddr.setVisibility(View.GONE);
        }
    }

    private void showBottom(AfterSaleDetatilEntry entry) {

        // Both buttons are reset first, so a redraw never keeps a button from an earlier state.
        // States not listed in the switch show neither.
        mTvDelete.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.GONE);


        RefundStateEnum stateEnum = RefundStateEnum.getEnumByCode(entry.getState());
        if (stateEnum == null) return;
        switch (stateEnum) {
            case NEW:
                mTvCancel.setVisibility(View.VISIBLE);
                break;
            case CLOSED:
            case FINISHED:
            case FAILED:
                mTvDelete.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showFailReason(String sellerNote, RefundStateEnum stateEnum) {
        // The seller note is shown only for FAILED and only when it is non-empty; any other case
        // hides the whole block.
        if (!TextUtils.isEmpty(sellerNote) && RefundStateEnum.FAILED == stateEnum) {
            mClFailReason.setVisibility(View.VISIBLE);
            UIUtils.setText(mTvFailReason, sellerNote);
        } else {
            mClFailReason.setVisibility(View.GONE);
        }
    }

    private void showRefundAmount(List<AfterSaleDetatilEntry.RefundFeeListBean> amountBeanList) {
        if (amountBeanList == null || amountBeanList.isEmpty()) {
            mClRefundAmount.setVisibility(View.GONE);
        } else {
            mClRefundAmount.setVisibility(View.VISIBLE);
            // Old rows are cleared so a second showRefund does not append duplicates.
            if (mClRefundAmount.getChildCount() > 0) {
                mClRefundAmount.removeAllViews();
            }
            for (AfterSaleDetatilEntry.RefundFeeListBean bean : amountBeanList) {
                RefundFeeView amountView = new RefundFeeView(RefundDetailActivity.this);
                // The second argument is true when the title contains either of the two marker
                // substrings. A null title gives false.
                amountView.setData(bean, (bean.getTitle() != null && (bean.getTitle().contains("总金额") || bean.getTitle().contains("积分"))));
                mClRefundAmount.addView(amountView);
            }
        }
    }

    private void showRefundInfo(AfterSaleDetatilEntry entry) {
        // An early return leaves every info field, product row and photo from the previous render
        // untouched.
        if (entry.getOrder() == null || entry.getOrder().getOrderProductList() == null) {
            return;
        }
        if (mLlProducts.getChildCount() > 0) {
            mLlProducts.removeAllViews();
        }
        for (OrderListProductEntry productEntry : entry.getOrder().getOrderProductList()) {
            AfterSaleProductView productView = new AfterSaleProductView(RefundDetailActivity.this);
            productView.setData(productEntry);
            mLlProducts.addView(productView);
        }
        UIUtils.setText(mTvRefundNo, entry.getRefundNo());
        // Concatenating with "" turns the numeric count into text.
        UIUtils.setText(mTvRefundProductNum, entry.getProductNum() + "");

        try {
            // The fee is parsed with Integer.valueOf, converted by changeF2Y, then formatted. A
            // null or non-numeric fee throws, the catch logs it, and the amount text keeps its
            // previous value.
            UIUtils.setText(mTvRefundAmount, PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(entry.getRefundFee()))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        UIUtils.setText(mTvRefundApplyTime, entry.getCreateTime());
        UIUtils.setText(mTvRefundReason, entry.getRefundReason());

        // A null file list returns before the old photos are cleared and before mTvPhotoTips is
        // updated.
        if (entry.getRefundFileList() == null) return;
        if (mFlowImage.getChildCount() > 0) {
            mFlowImage.removeAllViews();
        }


        for (AfterSaleDetatilEntry.RefundFileListBean bean : entry.getRefundFileList()) {
            ImageView imageView = new RoundImageView(RefundDetailActivity.this);
            // Each thumbnail is a fixed 77 dp square.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(SizeUtils.dp2px(77), SizeUtils.dp2px(77)));
            ImageUtils.showImageWithDefault(RefundDetailActivity.this, imageView, bean.getFile());
            mFlowImage.addView(imageView);
        }
        // For example, an empty but non-null list leaves zero children and hides the photo hint.
        if (mFlowImage.getChildCount() > 0) {
            mTvPhotoTips.setVisibility(View.VISIBLE);
        } else {
            mTvPhotoTips.setVisibility(View.GONE);
        }
    }
}
