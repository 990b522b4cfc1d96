/*
 * Shows one shop order. The static launcher passes the order number as the "orderId" extra,
 * initData reads it and creates a MarketOrderPresenter, and initNetData requests the detail.
 * Replies arrive in getSuccess keyed by request code. showView then fills the address, express,
 * time and price fields, builds the goods list, and labels and wires the two buttons according to
 * the order state (WAIT_SEND, WAIT_RECEVE or COMPLETE). Button taps call back into the presenter,
 * whose replies land in getSuccess again. Lifecycle overrides wrap the base calls with
 * LaunchManager and PageManger tracing.
 */
package com.tortelin.zalbezo.ui.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.util.ClipboardUtil;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.MarketGoodsBean;
import com.tortelin.mylibrary.bean.MarketOrderBean;
import com.tortelin.mylibrary.bean.OrderStateEnum;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.kefu.KefuHelper;
import com.tortelin.mylibrary.util.HxrImageUtil;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.eastwood.common.adapter.QuickRecyclerAdapter;
import com.eastwood.common.adapter.ViewHelper;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

/**
 * 商城订单详情
 */
@Route(path = "/mine/orderDetail")
public class MarketOrderDetailAct extends BaseActivity<MarketOrderPresenter> implements MarketOrderContract.View {

    public RecyclerView mRv;
    public AppCompatButton mBtnLeft, mBtnRight;
    public TextView mTvExpressId, mTvExpressName, mTvTime, mTvOrderId, mTvTotalPay, mTvCount, mTvRemark, mTvFreight
            , mTvAddr, mTvPhone, mTvUserName, mTvState;
    public ImageView mIvState;

    /**
     * Order number from the launching intent. It is null when the extra is absent and is passed
     * unchanged to getOrderDetail.
     */
    private String mOrderId;

    /**
     * The "orderId" key here must stay identical to the one read in initData, or mOrderId ends up
     * null.
     */
    public static void enterMarketOrderDetailAct(Context context, String orderId) {
        Intent intent = new Intent(context, MarketOrderDetailAct.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_market_order_detail;
    }

    @Override
    public void initData() {
        mOrderId = getIntent().getStringExtra("orderId");
        // initNetData and the button listeners dereference mPresenter, so this method must run
        // before either of them.
        mPresenter = new MarketOrderPresenter(this);
    }

    @Override
    public void initNetData() {
        // The reply comes back through getSuccess with code 1090 and is drawn by showView.
        mPresenter.getOrderDetail(UserLocalDataUtil.getToken(), mOrderId);
    }

    @Override
    public void getSuccess(int what, ResultBean result) {
        // These codes match the ones MarketOrderPresenter passes to resultBeanObserver. 1090
        // (detail) and 1093 (complete) both carry a MarketOrderBean and redraw the page, 1091
        // (cancel) closes the screen, and 1092 (remind) only shows the server message. Any other
        // code, such as 1088 or 1089, does nothing.
        switch (what) {
            case 1090:
                showView((MarketOrderBean) result.getData());
                break;
            case 1091:
                finish();
                break;
            case 1092:
                ToastUtil.show(result.getMsg());
                break;
            case 1093:
                showView((MarketOrderBean) result.getData());
                break;
        }
    }

    /**
     * Runs once per 1090 or 1093 reply. Each run rewrites every bound field, creates a new adapter
     * and replaces both click listeners, so the listeners act on the latest order. order,
     * getShxx() and getKdxx() must be non-null here.
     */
    private void showView(final MarketOrderBean order) {
        // A state matching none of the three codes leaves the previous icon and label in place.
        if (OrderStateEnum.WAIT_SEND.code.equals(order.getState())) {
            mIvState.setImageResource(R.mipmap.hxr_icon_orderdetail_daishouhuo);
            mTvState.setText("待发货");
        } else if (OrderStateEnum.WAIT_RECEVE.code.equals(order.getState())) {
            mIvState.setImageResource(R.mipmap.hxr_icon_orderdetail_daifahuo);
            mTvState.setText("待收货");
        } else if (OrderStateEnum.COMPLETE.code.equals(order.getState())) {
            mIvState.setImageResource(R.mipmap.hxr_icon_orderdetail_yiwancheng);
            mTvState.setText("已完成");
        }

        UIUtils.setText(mTvUserName, order.getShxx().getSjr());
        UIUtils.setText(mTvPhone, order.getShxx().getSjr_phone());
        UIUtils.setText(mTvAddr, order.getShxx().getSjr_addr());
        UIUtils.setText(mTvOrderId, order.getOrder_number());
        UIUtils.setText(mTvExpressId, order.getKdxx().getKd_ydh());
        UIUtils.setText(mTvExpressName, order.getKdxx().getKd_gs());
        UIUtils.setText(mTvTime, order.getTimeline());
        // market_order_item_jifen is a format string with one placeholder. Freight fills it here,
        // and getAll_jifen() fills it two lines below for the total.
        UIUtils.setText(mTvFreight, String.format(getResources().getString(R.string.market_order_item_jifen), order.getYunfei()));
        // Example: a getPro_number() of 3 produces "共计3件: ".
        UIUtils.setText(mTvCount, "共计" + order.getPro_number() + "件: ");
        UIUtils.setText(mTvTotalPay, String.format(getResources().getString(R.string.market_order_item_jifen), order.getAll_jifen()));


        // The goods rows come straight from order.getPro_list().
        QuickRecyclerAdapter<MarketGoodsBean> adapter = new QuickRecyclerAdapter<MarketGoodsBean>(this, order.getPro_list()) {

            // Returns 0 for every position.
            @Override
            public int d(int position) {
                return 0;
            }

            // Every row inflates view_order_goods_item.
            @Override
            public int c(int position) {
                return R.layout.view_order_goods_item;
            }

            // Binds one goods row: the photo through HxrImageUtil with its default image, the
            // product name, and the getShuliang() text.
            @Override
            public void a(int position, ViewHelper helper, MarketGoodsBean item) {
                HxrImageUtil.showImageWithDefault(MarketOrderDetailAct.this, helper.getView(R.id.iv_thumb), item.getPhoto());
                helper.setText(R.id.tv_goods_title, item.getProname());
                helper.setText(R.id.tv_goods_count, item.getShuliang());
            }
        };
        mRv.setNestedScrollingEnabled(false);
        // A new LinearLayoutManager and adapter replace any earlier ones on each showView call.
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);

        // Labels start empty, so an unknown state leaves both buttons without text and mBtnLeft's
        // visibility unchanged.
        String left = "", right = "";

        if (OrderStateEnum.WAIT_SEND.code.equals(order.getState())) {
            // INVISIBLE hides the button but keeps its layout space. The left button is visible
            // only in WAIT_RECEVE.
            mBtnLeft.setVisibility(View.INVISIBLE);
            left = "取消订单";
            right = "提醒发货";
        } else if (OrderStateEnum.WAIT_RECEVE.code.equals(order.getState())) {
            mBtnLeft.setVisibility(View.VISIBLE);
            left = "快递单号";
            right = "确认收货";
        } else if (OrderStateEnum.COMPLETE.code.equals(order.getState())) {
            mBtnLeft.setVisibility(View.INVISIBLE);
            right = "申请售后";
        }

        mBtnLeft.setText(left);
        mBtnRight.setText(right);
        // The listeners re-check the captured order's state at tap time, so they follow the same
        // branches that set the labels.
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderStateEnum.WAIT_SEND.code.equals(order.getState())) {
                    // The cancel reply returns as code 1091, which finishes this activity.
                    mPresenter.cancleOrder(UserLocalDataUtil.getToken(), order.getOrder_number());
                } else if (OrderStateEnum.WAIT_RECEVE.code.equals(order.getState())) {
                    // A NullPointerException from getKdxx() or the copy call is caught, and then
                    // neither the copy nor the success toast happens.
                    try {
                        ClipboardUtil.copyToBoard(MarketOrderDetailAct.this, order.getKdxx().getKd_ydh());
                        ToastUtil.show("复制成功");
                    } catch (NullPointerException e) {
                    }
                }
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderStateEnum.WAIT_SEND.code.equals(order.getState())) {
                    // The remind reply returns as 1092 and is only shown as a toast.
                    mPresenter.remindOrder(UserLocalDataUtil.getToken(), order.getOrder_number());
                } else if (OrderStateEnum.WAIT_RECEVE.code.equals(order.getState())) {
                    // The complete reply, 1093, carries an order that showView redraws, which
                    // rebinds these buttons.
                    mPresenter.completeOrder(UserLocalDataUtil.getToken(), order.getOrder_number());
                } else if (OrderStateEnum.COMPLETE.code.equals(order.getState())) {
                    // In COMPLETE no presenter call is made; control passes to
                    // KefuHelper.enterCommonKefu with an empty string.
                    KefuHelper.enterCommonKefu(MarketOrderDetailAct.this, "");
                }

            }
        });

    }

    /**
     * showView writes to these fields, so they must be bound before any reply arrives.
     */
    @Override
    public void initView() {
        mRv = findViewById(R.id.rv_order_goods);

        mBtnLeft = findViewById(R.id.btn_left);
        mBtnRight = findViewById(R.id.btn_right);

        mTvExpressId = findViewById(R.id.tv_order_express_id);
        mTvExpressName = findViewById(R.id.tv_order_express_name);

        mTvTime = findViewById(R.id.tv_order_time);
        mTvOrderId = findViewById(R.id.tv_order_id);
        mTvTotalPay = findViewById(R.id.tv_order_total_pay);
        mTvCount = findViewById(R.id.tv_order_count);
        mTvRemark = findViewById(R.id.tv_order_remark);
        mTvFreight = findViewById(R.id.tv_order_freight);
        mTvAddr = findViewById(R.id.tv_order_addr);
        mTvPhone = findViewById(R.id.tv_order_phone);
        mTvUserName = findViewById(R.id.tv_order_username);

        mTvState = findViewById(R.id.tv_order_state);
        mIvState = findViewById(R.id.iv_order_state);
        ToolbarHelper.setToolBar(this, "订单详情");
    }

    /**
     * Button listeners are set in showView instead, once the order state is known.
     */
    @Override
    public void initEvent() {

    }

    /**
     * Each PageManger Begin is placed before super and each End after it, so the traced span
     * covers the base class's own handling of that step.
     */
    @Override
    public void onCreate(Bundle bundle) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        // onRestart and onStop record only a LaunchManager mark before super, with no PageManger
        // span.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // This LaunchManager mark comes after the PageManger span ends and passes false, unlike
        // the other marks.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
