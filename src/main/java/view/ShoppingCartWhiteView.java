/*
 * White cart icon with a count badge and an optional label, built like ShoppingCartBlackView but
 * with the bluewhite image. Tapping the view opens the cart list through RouterUtil. The count is
 * held in a field that addCount builds on through setCount. setCount hides the badge at zero or
 * below and caps the text at "9+".
 */
package view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.torsavio.component_service.R;
import com.renlano.huofen.util.SizeUtils;

/**
 *      购物车白色
 */
public class ShoppingCartWhiteView extends ConstraintLayout {


    private ImageView mIvCart;
    private TextView mCount;
    private TextView mLabel;

    /**
     * Starts at 0 and changes only through setCount, which addCount also goes through.
     */
    private int count;


    public ShoppingCartWhiteView(Context context) {
        super(context);
        initView();
    }

    public ShoppingCartWhiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShoppingCartWhiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated with this view as its parent, so its children become children of
        // this ConstraintLayout.
        inflate(getContext(), R.layout.base_view_shoppingcart, this);
        mIvCart = findViewById(R.id.iv_cart);

        ImageUtils.showImageWithDefault(getContext(),mIvCart,R.mipmap.icon_shoppingcart_bluewhite);
        // This overrides the icon's XML size with a 40dp square. The 7dp padding on each side
        // leaves a 26dp image area.
        LayoutParams params = new LayoutParams(SizeUtils.dp2px(40),SizeUtils.dp2px(40));
        mIvCart.setPadding(SizeUtils.dp2px(7),SizeUtils.dp2px(7),SizeUtils.dp2px(7),SizeUtils.dp2px(7));
        mIvCart.setLayoutParams(params);

        mCount = findViewById(R.id.tv_count);
        mLabel = findViewById(R.id.tv_label);
        // The handler covers the whole view, so a tap on the badge or label also opens the cart.
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                RouterUtil.excuter("huofen://mall/cart/list");
            }
        });
    }

    private void setLabel(String label){
        // A null or empty label hides the label view.
        mLabel.setVisibility(TextUtils.isEmpty(label)? GONE : VISIBLE);
        UIUtils.setText(mLabel,label);
    }

    /**
     * 增加购物车
     * @param count
     */
    public void addCount(int count){
        // Adds to the stored total, and a negative argument lowers it. For example, 4 minus 4
        // gives 0, which hides the badge.
        setCount(this.count + count);
    }

    /**
     * 设置购物车数量
     * @param count
     */
    public void setCount(int count) {
        this.count = count;
        // A count of zero or below hides the badge while the value itself is still kept.
        mCount.setVisibility(count <= 0 ? GONE : VISIBLE);
        // Values of 10 and above show "9+", and lower values show their digits, for example 9
        // shows "9".
        String res = count > 9 ? "9+" : "" + count;
        mCount.setText(res);
    }
}
