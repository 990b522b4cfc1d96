/*
 * Product review section with a title and count, a horizontal row of review cards, a "more" link,
 * and an empty-state image and text. initView inflates the layout, sets up the list and adapter,
 * and wires the link. setData either shows the empty state or fills the adapter and stores the
 * ProductReviewEntry. The "more" click reads that stored entry, which only a setData call with
 * both arguments non-null assigns.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.tortelin.mylibrary.view.RatingBarView;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.EvaluateEntry;
import com.zalbezo.component_mall.entry.EvaluateProductEntry;
import com.zalbezo.component_mall.entry.ProductReviewEntry;
import com.renlano.huofen.util.SizeUtils;

import java.util.ArrayList;

public class ProductEvaluateView extends ConstraintLayout {

    private TextView mTitleCount, mMore, mTvEmpty;
    private RecyclerView mRvEvaluate;
    private ImageView mEmpty;
    private BaseQuickAdapter<EvaluateEntry, BaseViewHolder> mAdapter;
    private ProductReviewEntry reviewEntry;

    public ProductEvaluateView(Context context) {
        super(context);
        initView();
    }

    public ProductEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductEvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Joins the property values of the product's SKU list, each followed by a space, so Red and L
     * give "Red L ". A null entry gives an empty string.
     */
    private String getProductSku(EvaluateProductEntry entry) {
        StringBuilder sb = new StringBuilder();
        if (entry == null) return "";
        for (EvaluateProductEntry.SkuEntityListBean bean : entry.getSkuEntityList()) {
            sb.append(bean.getPropertyValueName());
            sb.append(" ");
        }
        return sb.toString();
    }


    private void initView() {

        ViewGroup.inflate(getContext(), R.layout.mall_view_detai_evaluate, this);
        mTitleCount = findViewById(R.id.tv_title_count);
        mRvEvaluate = findViewById(R.id.rv_evaluate);
        mMore = findViewById(R.id.tv_more);
        mEmpty = findViewById(R.id.iv_empty);
        mTvEmpty = findViewById(R.id.tv_empty);

        mRvEvaluate.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Puts a 12 dp transparent gap between cards.
        mRvEvaluate.addItemDecoration(new DividerItemWidthDecoration(getContext(), DividerItemDecoration.HORIZONTAL, SizeUtils.dp2px(12), R.color.transparent));
        mAdapter = new BaseQuickAdapter<EvaluateEntry, BaseViewHolder>(R.layout.mall_recycleview_productdetail_evaluate_item) {
            @Override
            public void convert(BaseViewHolder helper, EvaluateEntry item) {
                // Nicknames are masked by nickTranslate before display.
                helper.setText(R.id.tv_name, nickTranslate(item.getNickname()));
                helper.setText(R.id.tv_product, getProductSku(item.getOrderProductDTO()));
                helper.setText(R.id.tv_review, item.getReview());
                ImageUtils.showImageWithCycle(getContext(), (ImageView) helper.getView(R.id.iv_avater), item.getAvatar(), R.mipmap.hxr_icon_placeholder_logo);
                RatingBarView ratingBarView = helper.getView(R.id.rating_star);
                // The rating is shown read-only, so taps do not change the stars.
                ratingBarView.setClickable(false);
                ratingBarView.setStar(item.getStar(), false);
            }
        };

        mRvEvaluate.setAdapter(mAdapter);

        // setCompoundDrawables uses the bounds exactly as set, so they are fixed here at 15 by 15
        // dp before attaching.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.mall_icon_right_arrow);
        drawable.setBounds(0, 0, SizeUtils.dp2px(15), SizeUtils.dp2px(15));
        mMore.setCompoundDrawables(null, null, drawable, null);

        mMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                // Builds the route from the stored entry's product id, star and count as query
                // parameters and hands it to RouterUtil with this view's context.
                RouterUtil.excuter("https://club.example/web/pages/goodEva.html"+"?id="+reviewEntry.getProductId() + "&star=" + reviewEntry.getStar() +"&count="+reviewEntry.getCount(), getContext());
            }
        });
    }

    /**
     * Keeps the first and last characters with two asterisks between them, so "abcdef" becomes
     * "a**f". Names under 3 characters are returned as is, and null becomes an empty string.
     */
    private String nickTranslate(String nick) {
        if (nick == null) return "";
        if (nick.length() < 3) return nick;
        return nick.substring(0, 1) + "**" + nick.substring(nick.length() - 1);
    }

    public void setData(ArrayList<EvaluateEntry> evaluates, ProductReviewEntry resource) {
        // If either argument is null the empty state shows: the list and link are hidden, the
        // title has no count, and the empty image and text appear.
        if (resource == null || evaluates == null) {
            mRvEvaluate.setVisibility(GONE);
            mMore.setVisibility(GONE);
            UIUtils.setText(mTitleCount, "商品评论");
            mEmpty.setVisibility(VISIBLE);
            mTvEmpty.setVisibility(VISIBLE);
        } else {
            // Stored so the "more" click can build its route.
            this.reviewEntry = resource;
            // The count comes from resource, not from the size of evaluates.
            UIUtils.setText(mTitleCount, "商品评论（" + resource.getCount() + ")");
            mAdapter.setNewData(evaluates);
            mAdapter.notifyDataSetChanged();

            // Each visibility is set in both branches, so later calls can switch the view back and
            // forth between states.
            mEmpty.setVisibility(GONE);
            mTvEmpty.setVisibility(GONE);
            mRvEvaluate.setVisibility(VISIBLE);
            mMore.setVisibility(VISIBLE);
        }


    }
}
