/*
 * Renders one after-sale record as a card with its creation time, a RecyclerView of the order's
 * products (price, style and refund-state badge), and at most one action button chosen by the
 * record's state. setData stores the record in a field that both the adapter's convert and the
 * click handlers read, so badges and callbacks refer to the record last bound. Taps on the card or
 * on any product row go to OnItemListener.showDetail. The delete, cancel and logistics buttons go
 * to their own callbacks. Each callback is skipped until both a listener and a record are set.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.entry.RefundStateEnum;
import com.zalbezo.component_mall.entry.SkuSelectesStyleEntry;

import java.util.List;

public class AfterSaleItemView extends ConstraintLayout {

    private TextView mTime;
    private TextView mDelete;
    private TextView mCancel;
    private RecyclerView mRvProducts;
    /**
     * The record last passed to setData; null until then, which turns every click handler into a
     * no-op.
     */
    private AfterSaleDetatilEntry afterSaleDetatilEntry;
    private BaseQuickAdapter<OrderListProductEntry, BaseViewHolder> mAdapter;
    private OnItemListener itemListener;
    private TextView mLogistics;


    /**
     * Each callback receives the whole bound record, not the tapped product row.
     */
    public interface OnItemListener {
        void onDelete(AfterSaleDetatilEntry entry);

        void onCancel(AfterSaleDetatilEntry entry);

        void showDetail(AfterSaleDetatilEntry entry);

        void onCheckLogistics(AfterSaleDetatilEntry entry);
    }


    public AfterSaleItemView(Context context) {
        super(context);
        initView();
    }

    public AfterSaleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AfterSaleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Appends "name:value" plus a space per SKU property, so Color=Red and Size=L give "Color:Red
     * Size:L " with a trailing space; the list is iterated directly, so it must not be null.
     */
    private String getStyle(List<SkuSelectesStyleEntry> skuSelectesStyleEntryList) {
        StringBuffer buffer = new StringBuffer();

        for (SkuSelectesStyleEntry entry : skuSelectesStyleEntryList) {
            buffer.append(entry.getPropertyName());
            buffer.append(":");
            buffer.append(entry.getPropertyValueName());
            buffer.append(" ");
        }

        return buffer.toString();
    }


    private void initView() {
        setBackgroundResource(R.color.hxr_color_white);
        ViewGroup.inflate(getContext(), R.layout.mall_recycleview_aftersale_item, this);

        mTime = findViewById(R.id.tv_time);
        mRvProducts = findViewById(R.id.rv_products);
        // Binds one product row; the badge comes from the state of the whole record, so every row
        // of one record shows the same badge.
        mAdapter = new BaseQuickAdapter<OrderListProductEntry, BaseViewHolder>(R.layout.mall_recycleview_afersalelist_item_product) {
            @Override
            public void convert(BaseViewHolder helper, OrderListProductEntry item) {
                // Any exception, such as a price that Integer.valueOf cannot parse, ends the bind
                // at that point, so the remaining style, thumbnail and badge steps of that row are
                // skipped.
                try {

                    helper.setText(R.id.tv_title, item.getTitle());
                    helper.setText(R.id.tv_count, "x" + item.getNum());

                    // The price arrives as a string and must parse as an integer before changeF2Y,
                    // formatPrice and camelPriceString turn it into the styled price text.
                    Integer price = Integer.valueOf(item.getPrice());

                    SpannableString spannableString = PriceUtil.camelPriceString(PriceUtil.formatPrice(PriceUtil.changeF2Y(price)), AfterSaleItemView.this.getContext());
                    helper.setText(R.id.tv_price, spannableString);
                    helper.setText(R.id.tv_style, getStyle(item.getSkuEntityList()));

                    ImageView thumb = helper.getView(R.id.iv_thumb);
                    ImageUtils.showImageWithDefault(AfterSaleItemView.this.getContext(), thumb, item.getThumbnail());
                    ImageView stateView = helper.getView(R.id.iv_refund_state);

                    RefundStateEnum refundStateEnum = RefundStateEnum.getEnumByCode(afterSaleDetatilEntry.getState());
                    stateView.setVisibility(VISIBLE);
                    // A state code that getEnumByCode maps to nothing hides the badge and ends the
                    // bind for this row.
                    if (refundStateEnum == null) {
                        stateView.setVisibility(GONE);
                        return;
                    }
                    switch (refundStateEnum) {
                        case APPROVED_PRODUCT:
                            stateView.setImageResource(R.drawable.mall_icon_refund_approved_product);
                            break;
                        case CLOSED:
                            stateView.setImageResource(R.drawable.mall_icon_refund_closed);
                            break;
                        case FAILED:
                            stateView.setImageResource(R.drawable.mall_icon_refund_failed);
                            break;
                        case FINISHED:
                            stateView.setImageResource(R.drawable.mall_icon_refund_finished);
                            break;
                        case NEW:
                            stateView.setImageResource(R.drawable.mall_icon_refund_new);
                            break;
                        case REFUNDING:
                            stateView.setImageResource(R.drawable.mall_icon_refund_approved_fee);
                            break;
                        // An unmapped state hides the badge. It is made visible again before each bind.
                        default:
                            stateView.setVisibility(GONE);
                            break;
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        mRvProducts.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvProducts.setAdapter(mAdapter);
        mDelete = findViewById(R.id.tv_delete);
        mCancel = findViewById(R.id.tv_cancle);
        mLogistics = findViewById(R.id.tv_input_logistics);

        mDelete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                if (itemListener != null && afterSaleDetatilEntry != null) {
                    itemListener.onDelete(afterSaleDetatilEntry);
                }
            }
        });

        mCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                if (itemListener != null && afterSaleDetatilEntry != null) {
                    itemListener.onCancel(afterSaleDetatilEntry);
                }
            }
        });

        mLogistics.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                if (itemListener != null && afterSaleDetatilEntry != null) {
                    itemListener.onCheckLogistics(afterSaleDetatilEntry);
                }
            }
        });

        // Taps on the card outside the product list open the detail; the item click listener below
        // does the same for taps on product rows.
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                showDetail();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showDetail();
            }
        });

    }

    /**
     * Shared by card and row taps; it does nothing without both a listener and a bound record.
     */
    private void showDetail() {
        if (itemListener != null && afterSaleDetatilEntry != null) {
            itemListener.showDetail(afterSaleDetatilEntry);
        }
    }

    /**
     * Requires a non-null record with a non-null order, since both are dereferenced at once. The
     * record is stored before setNewData so that rows bound from the new list read this record's
     * state.
     */
    public void setData(AfterSaleDetatilEntry entry) {
        this.afterSaleDetatilEntry = entry;
        UIUtils.setText(mTime, entry.getCreateTime());
        mAdapter.setNewData(entry.getOrder().getOrderProductList());

        RefundStateEnum refundStateEnum = RefundStateEnum.getEnumByCode(entry.getState());
        // All three buttons are hidden first so a reused view keeps none from an earlier record;
        // the switch then shows at most one, and an unknown state leaves all three hidden.
        mDelete.setVisibility(GONE);
        mCancel.setVisibility(GONE);
        mLogistics.setVisibility(GONE);

        if (refundStateEnum == null) return;

        switch (refundStateEnum) {
            // A new request can be cancelled; a closed or finished one can be deleted.
            case NEW:
                mCancel.setVisibility(VISIBLE);
                break;
            case CLOSED:
            case FINISHED:
                mDelete.setVisibility(VISIBLE);
                break;
            // After the product return is approved, the logistics button shows only while
            // getRefundDelivery() is null; once a delivery is recorded it stays hidden.
            case APPROVED_PRODUCT:
                if (entry.getRefundDelivery() == null) {
                    mLogistics.setVisibility(VISIBLE);
                }
                break;
            // REFUNDING and FAILED show no button.
            default:
                break;
        }
    }

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
