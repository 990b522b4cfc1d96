/*
 * Renders the footer of an order list item: a price breakdown plus the action buttons allowed for
 * the order's state, with button taps forwarded to an OnOrderClickListener. setData stores the
 * order, fills the three price texts, hides every button, then turns on only those the state calls
 * for. SIGNED orders also consult coupon states, the rated flag and product refunds through the
 * private helper checks. Taps on delete, pay, cancel, remind, confirm and evaluate reach the
 * listener only when both a listener and an order are set.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderCouponEntity;
import com.zalbezo.component_mall.entry.OrderCouponStateEnum;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.OrderItemEntry;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.entry.OrderStateEnum;
import com.zalbezo.component_mall.entry.ProductTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class OrderItemBottomView extends ConstraintLayout implements IOrderItemView {


    /**
     * Order from the last setData call, or null when that item had none; the click handlers read
     * it at tap time, so they act on the most recently bound order.
     */
    private OrderDetailEntry orderDetailEntry;
    private TextView mPriceTotal;
    private TextView mPriceDiscount;
    private TextView mPriceReal;
    private LinearLayout mLlPrice;
    private TextView mDelete;
    private TextView mToPay;
    private TextView mCancle;
    private TextView mRemind;
    private TextView mConfirm;
    private TextView mLogistics;
    private TextView mEvaluate;
    /**
     * Receiver for button taps; it stays null until setOnOrderClickListener is called, and while
     * it is null the listener-backed buttons do nothing.
     */
    private OnOrderClickListener onOrderClickListener;

    public OrderItemBottomView(Context context) {
        super(context);
        initView();
    }

    public OrderItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderItemBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Collects the products still open for review: those with no refund record, and those whose
     * refund allows evaluation. A null list gives an empty list rather than null. E.g. three
     * products (one unrefunded, one refunded with evaluation allowed, one refunded without) yield
     * the first two.
     */
    private ArrayList<OrderListProductEntry> getEvaluateProduct(List<OrderListProductEntry> orderListProductEntries) {
        ArrayList<OrderListProductEntry> canEvaluateProduct = new ArrayList<>();
        if (null == orderListProductEntries) {
            return canEvaluateProduct;
        }
        for (OrderListProductEntry orderListProductEntry : orderListProductEntries) {
            if (null == orderListProductEntry.getRefund()) {
                canEvaluateProduct.add(orderListProductEntry);
            } else {
                if (orderListProductEntry.getRefund().isCanEvaluate()) {
                    canEvaluateProduct.add(orderListProductEntry);
                }
            }
        }
        return canEvaluateProduct;
    }

    /**
     * True as soon as any coupon carries the EXPIRED state code; null or empty lists give false.
     */
    private boolean getExpired(List<OrderCouponEntity> couponList) {
        if (null != couponList && !couponList.isEmpty()) {
            for (OrderCouponEntity orderCouponEntity : couponList) {
                if (OrderCouponStateEnum.EXPIRED.getCode() == orderCouponEntity.getCouponState()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as getExpired, but for the HAS_USED state code.
     */
    private boolean getHasCouponUsed(List<OrderCouponEntity> couponList) {
        if (null != couponList && !couponList.isEmpty()) {
            for (OrderCouponEntity orderCouponEntity : couponList) {
                if (OrderCouponStateEnum.HAS_USED.getCode() == orderCouponEntity.getCouponState()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if at least one product has a refund record, whatever that refund's evaluate flag says.
     */
    private boolean hasRefundProduct(List<OrderListProductEntry> orderListProductEntries) {
        if (null != orderListProductEntries) {
            for (OrderListProductEntry orderListProductEntry : orderListProductEntries) {
                if (null != orderListProductEntry.getRefund()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Boolean form of getEvaluateProduct's filter: true when at least one product would land in
     * that list, so the evaluate button only appears when tapping it passes on a non-empty list.
     */
    private boolean hasWaitEvaluatePro(List<OrderListProductEntry> orderListProductEntries) {
        if (null != orderListProductEntries) {
            for (OrderListProductEntry orderListProductEntry : orderListProductEntries) {
                if (null == orderListProductEntry.getRefund() || orderListProductEntry.getRefund().isCanEvaluate()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.hxr_color_white);
        inflate(getContext(), R.layout.mall_recycleview_orderlist_item_bottom, this);
        mPriceTotal = findViewById(R.id.tv_price_total);
        mPriceDiscount = findViewById(R.id.tv_price_discount);
        mPriceReal = findViewById(R.id.tv_price_real);
        //价格信息
        mLlPrice = findViewById(R.id.ll_price_info);
        mDelete = findViewById(R.id.tv_delete);
        mToPay = findViewById(R.id.tv_pay);
        mCancle = findViewById(R.id.tv_cancle);
        mRemind = findViewById(R.id.tv_remind);
        mConfirm = findViewById(R.id.tv_confirm);
        mLogistics = findViewById(R.id.tv_check_logistics);
        mEvaluate = findViewById(R.id.tv_evaluate);
        mDelete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (null != onOrderClickListener && null != orderDetailEntry) {
                    onOrderClickListener.onDelete(orderDetailEntry);
                }
            }
        });
        mToPay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (null != onOrderClickListener && null != orderDetailEntry) {
                    onOrderClickListener.onPay(orderDetailEntry);
                }
            }
        });
        mCancle.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (null != onOrderClickListener && null != orderDetailEntry) {
                    onOrderClickListener.onCancle(orderDetailEntry);
                }
            }
        });
        mRemind.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (null != onOrderClickListener && null != orderDetailEntry) {
                    onOrderClickListener.onremind(orderDetailEntry);
                }
            }
        });
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (null != onOrderClickListener && null != orderDetailEntry) {
                    onOrderClickListener.onConfirm(orderDetailEntry);
                }
            }
        });
        // The logistics tap bypasses the listener and opens a web route built directly from the
        // stored order's id.
        mLogistics.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                //跳转到web物流页面
                RouterUtil.excuter("https://shop.example/web/pages/expressTrace.html?id=" + orderDetailEntry.getId());
            }
        });
        mEvaluate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (null != onOrderClickListener && null != orderDetailEntry) {
                    onOrderClickListener.onEvaluate(getEvaluateProduct(orderDetailEntry.getOrderProductList()));
                }
            }
        });
    }

    @Override
    public void setData(OrderItemEntry orderItemEntry) {
        // A null order hides the whole footer and returns before any price or button work, so the
        // later uses of orderDetailEntry below are never reached with null.
        orderDetailEntry = orderItemEntry.getOrderDetailEntry();
        if (null == orderDetailEntry) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        StringBuffer sb = new StringBuffer();
        // Any exception while converting or formatting the fees is printed and swallowed. The
        // price views then keep their earlier text, and the button visibility below is still
        // applied.
        try {
            sb.append("总价¥")
                    .append(PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(orderDetailEntry.getTotalFee()))))
                    .append("，优惠¥")
                    .append(PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(orderDetailEntry.getDiscountFee()))))
                    .append("，实付款¥")
                    .append(PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(orderDetailEntry.getAmount()))));
            // Each shown price is a fee converted by changeF2Y and formatted, then passed to
            // camelPriceString with its label. The first two also pass a trailing comma, while the
            // paid amount uses the overload without one.
            UIUtils.setText(mPriceTotal, PriceUtil.camelPriceString(
                    PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(orderDetailEntry.getTotalFee()))), "总价", "，"
                    , 12, 14, getContext()));
            UIUtils.setText(mPriceDiscount, PriceUtil.camelPriceString(
                    PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(orderDetailEntry.getDiscountFee()))), "优惠", "，"
                    , 12, 14, getContext()));
            UIUtils.setText(mPriceReal, PriceUtil.camelPriceString(
                    PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(orderDetailEntry.getAmount()))), "实付款", 12, 14
                    , getContext()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        int orderState = orderItemEntry.getOrderDetailEntry().getState();
        // Every button and the price block are hidden first because setData can run again with a
        // different order; without this reset, buttons from the earlier order's state would stay
        // visible. States not matched below show nothing at all.
        mLlPrice.setVisibility(GONE);
        mDelete.setVisibility(GONE);
        mToPay.setVisibility(GONE);
        mCancle.setVisibility(GONE);
        mRemind.setVisibility(GONE);
        mConfirm.setVisibility(GONE);
        mLogistics.setVisibility(GONE);
        mEvaluate.setVisibility(GONE);
        if (OrderStateEnum.CANCELED.getCode() == orderState
                || OrderStateEnum.CLOSED.getCode() == orderState) {
            // 删除
            mDelete.setVisibility(VISIBLE);
        } else if (OrderStateEnum.NEW.getCode() == orderState) {
            // 取消
            mCancle.setVisibility(VISIBLE);
            // 支付
            mToPay.setVisibility(VISIBLE);
            // 支付信息
            mLlPrice.setVisibility(VISIBLE);
        } else if (OrderStateEnum.PAYED.getCode() == orderState) {
            // 提醒发货
            mRemind.setVisibility(VISIBLE);
            // 支付信息
            mLlPrice.setVisibility(VISIBLE);
        } else if (OrderStateEnum.SHIPPED.getCode() == orderState) {
            // 查看物流
            mLogistics.setVisibility(VISIBLE);
            // 确认收货
            mConfirm.setVisibility(VISIBLE);
            // 支付信息
            mLlPrice.setVisibility(VISIBLE);
        } else if (OrderStateEnum.SIGNED.getCode() == orderState) {
            // 支付信息
            mLlPrice.setVisibility(VISIBLE);
            //虚拟订单情况
            if (ProductTypeEnum.VIRTUAL.getType() == orderDetailEntry.getType()) {
                // For a virtual order, evaluation needs a coupon that is used or expired, no
                // rating yet, and at least one evaluable product. E.g. rate false, one coupon
                // HAS_USED, one product without refund: evaluate shows, and the check below shows
                // delete as well.
                if ((getHasCouponUsed(orderDetailEntry.getCouponList()) ||
                        getExpired(orderDetailEntry.getCouponList()))
                        && !orderDetailEntry.isRate()
                        && hasWaitEvaluatePro(orderDetailEntry.getOrderProductList())) {
                    //产品未评价
                    mEvaluate.setVisibility(VISIBLE);
                }
                // Delete appears for a virtual order once it is rated, any coupon is used or
                // expired, or any product has a refund. An unrated order with no such coupon and
                // no refunds shows only the price block.
                if (orderDetailEntry.isRate() ||
                        getHasCouponUsed(orderDetailEntry.getCouponList()) ||
                        getExpired(orderDetailEntry.getCouponList()) ||
                        hasRefundProduct(orderDetailEntry.getOrderProductList())) {
                    mDelete.setVisibility(VISIBLE);
                }
            } else {
                // A non-virtual signed order shows delete once rated, and otherwise shows evaluate
                // while something is still evaluable. If every product is refunded without
                // evaluation allowed, neither button appears.
                if (orderDetailEntry.isRate()) {
                    // 删除
                    mDelete.setVisibility(VISIBLE);
                } else {
                    if (hasWaitEvaluatePro(orderDetailEntry.getOrderProductList())) {
                        //产品未评价
                        mEvaluate.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The listener is only read at tap time, so it can be set before or after setData.
     */
    public void setOnOrderClickListener(OnOrderClickListener onOrderClickListener) {
        this.onOrderClickListener = onOrderClickListener;
    }


    /**
     * Callbacks for the footer buttons. All but onEvaluate receive the stored order; onEvaluate
     * receives the filtered list from getEvaluateProduct.
     */
    public interface OnOrderClickListener {

        void onDelete(OrderDetailEntry entry);

        void onCancle(OrderDetailEntry entry);

        void onPay(OrderDetailEntry entry);

        void onremind(OrderDetailEntry entry);

        void onConfirm(OrderDetailEntry entry);

        void onEvaluate(ArrayList<OrderListProductEntry> orderListProductEntries);
    }
}
