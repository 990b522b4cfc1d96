/*
 * Screen where a buyer fills in an after-sale request for one order product: it shows the product,
 * its total price and coupon, a refund reason picker, a note field capped at 200 characters and,
 * for return-and-refund, a picture grid of up to MAX_IMG images. The activity is a passive view.
 * Each tap goes to ApplyRefundEditPresenter (picking or deleting pictures, choosing a reason,
 * submitting the note), and the presenter pushes state back through the show methods of
 * ApplyRefundEditContract.View. initContentView must run before any show call, because it binds
 * the view fields those methods use.
 */
package com.zalbezo.component_mall.ui.aftersale;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil;
import com.tortelin.mylibrary.util.HxrPermissionEnum;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.SelectImgFlow;
import com.tortelin.mylibrary.view.SelectItemImageView;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderCouponEntity;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.views.AfterSaleProductView;
import com.zalbezo.component_mall.views.OrderCouponInfoView;
import com.renlano.huofen.util.ScreenUtils;
import com.renlano.huofen.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so the screen can be opened by route as well as through
 * startInstance.
 */
@Route(path = "/refund/apply/detail")
public class ApplyRefundEditActivity extends BizViewExtraActivity<ApplyRefundEditPresenter> implements ApplyRefundEditContract.View {
    //售后类型：1:仅退款 2:退货退款
    public final static int TYPE_ONLY_REFUND_AMOUNT = 1;
    /**
     * These values are sent to the server as refundType; showType treats any value other than
     * TYPE_ONLY_REFUND_AMOUNT as return-and-refund.
     */
    public final static int TYPE_REFUND_PRODUCT_AMOUNT = 2;
    /**
     * Upper limit on pictures; the presenter asks the picker only for the slots still free, e.g. 6
     * - 2 = 4 when two pictures are already held.
     */
    public final static int MAX_IMG = 6;

    private AfterSaleProductView mProductView;

    private ConstraintLayout mClImg;
    private ConstraintLayout mClRemind;

    private ConstraintLayout mClReason;

    private TextView mTvPrice;
    private TextView mTvReason;

    private EditText mTvRemind;
    private TextView mTvSubmit;

    private SelectImgFlow mFlowImg;

    private OrderCouponInfoView mCouponView;

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_apply_refund_edit;
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        mProductView = findViewById(R.id.product_view);
        mClImg = findViewById(R.id.cl_img);
        mClRemind = findViewById(R.id.cl_remind);
        mClReason = findViewById(R.id.cl_refund_reason);
        mTvPrice = findViewById(R.id.tv_price);
        mTvReason = findViewById(R.id.tv_reason);
        mTvRemind = findViewById(R.id.tv_remind);
        mTvSubmit = findViewById(R.id.tv_submit);
        mCouponView = findViewById(R.id.refund_coupon_view);

        mFlowImg = findViewById(R.id.fl_img);
        // flow_layout 最大数量
        mFlowImg.setMaxSize(MAX_IMG);
        mFlowImg.setLabel("上传图片\n最多" + MAX_IMG + "张");
        // flow_layout 图片的宽高
        int width = (ScreenUtils.getScreenWidth(this) - SizeUtils.dp2px(30)) / 4;
        mFlowImg.setItemWidthHeight(width, width);
        // flow_layout item的点击监听
        mFlowImg.setOnImageClickListener(new SelectItemImageView.OnImageClickListener() {
            @Override
            public void add() {
                // Shows the camera permission hint before the presenter's runtime request; the
                // presenter closes it through hidePermissionDialog once the request answers.
                HxrPermissionDialogUtil.showHxrPermissionHintDialog(ApplyRefundEditActivity.this, HxrPermissionEnum.PERMISSION_CAMERA);
                getPresenter().selectImg();
            }

            @Override
            public void delete(String imgPath) {
                // The path is removed from the presenter's list, which then redraws the grid
                // through showImgs.
                getPresenter().deleteImg(imgPath);
            }
        });

        mTvSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // The note is read only at submit time; the presenter checks the reason, not the
                // note, so an empty note is sent as is.
                String content = mTvRemind.getText().toString();
                getPresenter().submit(content);
            }
        });

        mClReason.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().getReasons();
            }
        });

        // The reason text has the same action as its row, so a tap on either opens the reason
        // dialog.
        mTvReason.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().getReasons();
            }
        });

        mTvRemind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the note to its first 200 characters, e.g. pasting up to 230 keeps 200 and
                // shows a toast; the setText calls this watcher again, but a length of 200 fails
                // the check, so it does not loop.
                if (s.length() > 200) {
                    mTvRemind.setText(s.subSequence(0, 200));
                    ToastHelper.toast("超出长度限制");
                }
            }
        });
    }

    /**
     * Launches the screen with the refund type and the product as a JSON string; the keys "type"
     * and "goodInfo" match what the presenter's onCreate reads, and the JSON must parse as
     * OrderListProductEntry.
     */
    public static void startInstance(Context ctx, int refundType, String goodInfo) {
        Intent intent = new Intent(ctx, ApplyRefundEditActivity.class);
        intent.putExtra("type", refundType);
        intent.putExtra("goodInfo", goodInfo);
        ctx.startActivity(intent);
    }

    @Override
    public void showProduct(OrderListProductEntry productEntry) {
        // A null product leaves the card and the price unchanged.
        if (productEntry != null) {
            mProductView.setData(productEntry);
            try {
                // The total amount is converted with PriceUtil.changeF2Y, formatted and prefixed
                // with ¥; any exception from parsing or formatting is printed and the price text
                // keeps its previous value.
                UIUtils.setText(mTvPrice, "¥" + PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(productEntry.getTotalAmount()))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showType(int refundType) {
        // 仅退款
        if (refundType == TYPE_ONLY_REFUND_AMOUNT) {
            // Only-refund hides the picture area, and the presenter never uploads pictures for
            // this type.
            mClImg.setVisibility(View.GONE);
            getViewExtras().getTitleBar().setDefaultTitleBarStyle("申请退款");
        } else { // 退货退款
            mClImg.setVisibility(View.VISIBLE);
            getViewExtras().getTitleBar().setDefaultTitleBarStyle("申请退货退款");
        }
    }

    @Override
    public void showReason(String reason) {
        UIUtils.setText(mTvReason, reason);
    }

    @Override
    public void showImgs(ArrayList<String> pics) {
        // Receives the presenter's own list after each add or delete, so the grid mirrors the
        // paths the presenter holds.
        mFlowImg.showImages(pics);
    }

    @Override
    public void showCoupon(List<OrderCouponEntity> couponEntityList) {
        // Receives zero or one coupon, built by the presenter from a single coupon code.
        mCouponView.setData(couponEntityList);
    }

    @Override
    public ApplyRefundEditPresenter createPresenter() {
        return new ApplyRefundEditPresenter(this);
    }

    @Override
    public void hidePermissionDialog() {
        // Closes the hint that the add callback opened.
        HxrPermissionDialogUtil.dismissPermissionHintDialog();
    }
}
