/*
 * Shows the top banner of an after-sale detail page: a state title and a guidance line, both
 * chosen from the entry's state code. Every constructor runs initView, which inflates the layout
 * and caches the two text views before setData can be called. setData maps the code through
 * RefundStateEnum and picks the message from the resulting constant.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.UIUtils;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;
import com.zalbezo.component_mall.entry.RefundStateEnum;

public class RefundDetailTopView extends ConstraintLayout {
    private TextView mState;
    private TextView mContent;


    public RefundDetailTopView(Context context) {
        super(context);
        initView();
    }

    public RefundDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefundDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
         // Inflating with this as the root attaches the layout's views to this ConstraintLayout,
         // which is why the findViewById calls below can find them.
         inflate(getContext(), R.layout.mall_view_orderdetail_top, this);

        mState = findViewById(R.id.tv_state);
        mContent = findViewById(R.id.tv_content);


    }


    public void setData(@NonNull AfterSaleDetatilEntry afterSaleState){

            RefundStateEnum refundStateEnum = RefundStateEnum.getEnumByCode(afterSaleState.getState());
            // When getEnumByCode gives null, neither text is touched, so a reused view keeps
            // whatever it showed before.
            if (refundStateEnum != null){
                UIUtils.setText(mState,refundStateEnum.getDescription());
                switch (refundStateEnum){
                    case NEW:
                        mContent.setText("请等待商家处理");
                        break;
                    case APPROVED_PRODUCT:
                        // For an approved return, the prompt depends on whether a refund delivery
                        // is recorded: null gets the request to send the goods back, non-null the
                        // request to wait for the merchant to receive them.
                        if (afterSaleState.getRefundDelivery() == null){
                            mContent.setText("商家已同意退货，请尽快将商品寄回");
                        }else {
                            mContent.setText("请等待商家收货");
                        }
                        break;
                    case REFUNDING:
                        mContent.setText("商家已收货");
                        break;
                    case CLOSED:
                        mContent.setText("您已撤销申请");
                        break;
                    // Any other state clears the guidance line so text from an earlier state does
                    // not stay visible.
                    default:
                        mContent.setText("");
                        break;
                }
            }

    }


}
