/*
 * Shows one product's detail screen, reached through the "/mall/good/detail" route.
 * initContentView injects the routed cart provider and registers with EventBus, then binds the
 * views and wires the listeners, most of which delegate to the presenter. showDetail, the contract
 * View callback, fills the banner, prices, credit tips, reviews, rich text and cart buttons from a
 * ProductDetailEntry. The cart badge count is reloaded from the cart provider on every onResume,
 * and kept current between resumes by EventBus add and count events. The EventBus registration in
 * initContentView is balanced by unregister in onDestroy.
 */
package com.zalbezo.component_mall.ui.productdetail;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.bean.BannerBean;
import com.tortelin.mylibrary.event.ShoppingCartAddEvent;
import com.tortelin.mylibrary.event.ShoppingCartCountEvent;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.service.ICartProvider;
import com.tortelin.mylibrary.service.util.ServiceCallBack;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.ShoppingCartView;
import com.tortelin.mylibrary.view.SquareImageView;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductSkuEntry;
import com.zalbezo.component_mall.entry.SkuSelectesStyleEntry;
import com.zalbezo.component_mall.utils.TextShapeUtil;
import com.zalbezo.component_mall.views.ProductDetailWebViewByX5;
import com.zalbezo.component_mall.views.ProductEvaluateView;
import com.renlano.huofen.util.ScreenUtils;
import com.renlano.huofen.util.SizeUtils;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/mall/good/detail")
public class ProductDetailActivity extends BizViewExtraActivity<ProductDetailPresenter> implements ProductDetailContract.View {

    private XBanner mBanner;
    private TextView mTvTitle;
    private TextView mTvPriceTag;
    private TextView mTvMarketPrice;
    private TextView mTvSalePrice;
    private TextView mTvVipPrice;
    private TextView mTvUseIntegralTips;
    private TextView mTvGetIntegralTips;
    /**
     * Divider shown and hidden together with mTvGetIntegralTips in showDetail.
     */
    private View mMidLine;
    private TextView mTvFrightInfo;
    private TextView mTvSelectStyle;
    private TextView mTvAddToCart;
    private TextView mTvToBuy;
    private ConstraintLayout mClCart;
    private ShoppingCartView mShoppingCartView;

    private ProductEvaluateView mEvaluateView;

    private ProductDetailWebViewByX5 mWebviewDetail;

    /**
     * Needs every view field to be bound already, so initContentView calls it last. Style,
     * add-to-cart and buy all call the same presenter method and differ only in the argument 0, 1
     * or 2.
     */
    private void initListener() {
        mTvSelectStyle.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().showStyle(0);
            }
        });
        mTvGetIntegralTips.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().showIntegral();
            }
        });
        mTvAddToCart.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().showStyle(1);
            }
        });
        mTvToBuy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().showStyle(2);
            }
        });
        mClCart.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // The cart list is opened through a URI string handed to RouterUtil, not through
                // an ARouter path.
                RouterUtil.excuter("huofen://mall/cart/list");
            }
        });
        // The cast assumes the title bar's view state is a TitleBarViewState. The observer is tied
        // to this activity as owner, and any emitted value, true or false, starts the share flow.
        TitleBarViewState titleBarViewState = (TitleBarViewState) getViewExtras().getTitleBar().getViewState();
        titleBarViewState.observeTitleBarRightActionClickEvent(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                //分享
                getPresenter().showShare();
            }
        });

        getViewExtras().getTitleBar().setLeftBackListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                finish();
            }
        });
    }

    /**
     * Static accessor used by the onResume callback to reach the badge view of the enclosing
     * activity.
     */
    public static ShoppingCartView getShoppingCartView(ProductDetailActivity activity) {
        return activity.mShoppingCartView;
    }

    /**
     * Filled by the generated syringe when ARouter inject runs in initContentView, and onResume
     * checks it for null before use.
     */
    @Autowired(name = "/cartprovider/cartcount")
    public ICartProvider mCartProvider;


    /**
     * A null or empty list returns early and keeps the banner's previous data. Otherwise each file
     * becomes one BannerBean page, so three files give three pages shown with the
     * mall_view_banner_product layout.
     */
    private void showBanner(List<ProductDetailEntry.ProductFileListBean> banners) {
        if (banners == null || banners.isEmpty()) {
            return;
        }
        List<BannerBean> photoList = new ArrayList<>();
        for (ProductDetailEntry.ProductFileListBean bannerbean : banners) {
            BannerBean bean = new BannerBean();
            bean.setPhoto(bannerbean.getFile());
            photoList.add(bean);
        }
        mBanner.setBannerData(R.layout.mall_view_banner_product, photoList);
    }

    /**
     * Joins the property value names with no separator, so "Red" then "XL" gives "RedXL".
     */
    private void showStyle(ProductSkuEntry sku) {
        if (sku == null) {
            return;
        }
        ArrayList<SkuSelectesStyleEntry> skuEntityList = sku.getSkuEntityList();
        StringBuffer styleTxt = new StringBuffer();
        for (SkuSelectesStyleEntry entity : skuEntityList) {
            // String concatenation turns a null name into the text "null".
            styleTxt.append("" + entity.getPropertyValueName());
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_productdetail;
    }

    /**
     * Calls super first. inject runs before anything reads mCartProvider, and the EventBus
     * registration must be matched by the unregister in onDestroy.
     */
    @Override
    public void initContentView(View rootView) {
        super.initContentView(rootView);
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);

        // White status bar with dark icons, and the layout fits inside the system windows.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .fitsSystemWindows(true)
                .init();


        // The share icon set here is handled by the observer in initListener, and showDetail may
        // hide it when it adds the partner icon.
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("商品详情");
        getViewExtras().getTitleBar().setDefaultTitleBarRightImageStyle(R.drawable.mall_icon_share);

        mBanner = findViewById(R.id.banner_img);
        mTvTitle = findViewById(R.id.tv_title);
        mTvPriceTag = findViewById(R.id.tv_price_tag);
        mTvSalePrice = findViewById(R.id.tv_sale_price);
        mTvMarketPrice = findViewById(R.id.tv_market_price);

        mTvVipPrice = findViewById(R.id.tv_vip_price);
        mTvUseIntegralTips = findViewById(R.id.tv_use_integral);
        mTvGetIntegralTips = findViewById(R.id.tv_get_integral_info);
        mMidLine = findViewById(R.id.line1);
        mTvFrightInfo = findViewById(R.id.tv_freight_info);
        mTvSelectStyle = findViewById(R.id.tv_select_style);
        mTvAddToCart = findViewById(R.id.tv_add_shoppingcart);
        mTvToBuy = findViewById(R.id.tv_to_buy);
        mClCart = findViewById(R.id.cl_cart);
        mShoppingCartView = findViewById(R.id.shoppingcart);

        mEvaluateView = findViewById(R.id.view_evaluate);
        mWebviewDetail = findViewById(R.id.webview_detail);

        // One drawable is shared by both text views. Its bounds must be set by hand because
        // setCompoundDrawables draws with the bounds as given, unlike the WithIntrinsicBounds
        // variant, so here it is 15dp square.
        Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.mall_icon_right_arrow);
        drawable1.setBounds(0, 0, SizeUtils.dp2px(15), SizeUtils.dp2px(15));
        mTvGetIntegralTips.setCompoundDrawables(null, null, drawable1, null);
        mTvSelectStyle.setCompoundDrawables(null, null, drawable1, null);

        // Makes the banner square, with height equal to the screen width, so a 1080px-wide screen
        // gives a 1080px-tall banner. If no params exist yet, new ones are made with full width.
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(this);
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
        } else {
            params.height = width;
        }
        mBanner.setLayoutParams(params);
        // Each page model is a BannerBean built in showBanner, which is what the cast relies on.
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                SquareImageView imageView = view.findViewById(R.id.iv_image);
                BannerBean bean = (BannerBean) model;
                ImageUtils.showImageWithDefault(ProductDetailActivity.this, imageView, bean.getPhoto());
            }
        });
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the count each time the screen returns to the foreground. Only success updates the
     * badge, and a failure leaves the last value.
     */
    @Override
    public void onResume() {
        super.onResume();

        //获取购物车数量
        if (mCartProvider != null) {
            mCartProvider.getCartCount(new ServiceCallBack<Integer>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(Integer res) {
                    getShoppingCartView(ProductDetailActivity.this).setCount(res);
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }

    }

    /**
     * Adds the event's increment to the current badge, while onShoppingCartChange replaces it with
     * an absolute count.
     */
    @Subscribe
    public void onShoppingCartAdd(ShoppingCartAddEvent event) {
        mShoppingCartView.addCount(event.getAddCount());
    }

    @Subscribe
    public void onShoppingCartChange(ShoppingCartCountEvent event) {
        mShoppingCartView.setCount(event.getCount());
    }

    @Override
    public void changeStyle(ProductSkuEntry style) {
    }

    @Override
    public ProductDetailPresenter createPresenter() {
        return new ProductDetailPresenter(this);
    }


    @Override
    public void showDetail(@NonNull ProductDetailEntry detailResp) {
        // A positive commission adds a 32dp partner icon with 6dp side padding and hides the
        // default share icon. Both icons start the same share flow.
        if (detailResp.getCommission() > 0) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.mall_icon_share_partner);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(SizeUtils.dp2px(32), SizeUtils.dp2px(32));
            imageView.setPadding(SizeUtils.dp2px(6), 0, SizeUtils.dp2px(6), 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void doClick(View v) {
                    getPresenter().showShare();
                }
            });
            getViewExtras().getTitleBar().addViewToTitleBarRightContainer(imageView);
            getViewExtras().getTitleBar().setDefaultTitleBarRightImageVisible(false);
        }


        // With no price tag the label is removed from layout. Otherwise it shows the tag's text on
        // a shape background built from the tag's color.
        if (detailResp.getPriceTag() != null) {
            mTvPriceTag.setVisibility(View.VISIBLE);
            UIUtils.setText(mTvPriceTag, detailResp.getPriceTag().getText());
            mTvPriceTag.setBackground(TextShapeUtil.getShapeBackground(2, detailResp.getPriceTag().getColor()));
        } else {
            mTvPriceTag.setVisibility(View.GONE);
        }
        showBanner(detailResp.getProductFileList());
        UIUtils.setText(mTvTitle, detailResp.getTitle());
        // Any exception from parsing or formatting skips the remaining price lines, leaves those
        // views as they were, and lets the rest of showDetail run.
        try {
            UIUtils.setText(mTvSalePrice, "¥" + PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(detailResp.getPrice()))));
            // The market price is shown struck through only when it is strictly above the sale
            // price. For example, 8000 against 10000 shows it, while equal values hide it.
            if (detailResp.getPrice() < detailResp.getMarketPrice()) {
                UIUtils.setTextWithCenterLine(mTvMarketPrice, "¥" + PriceUtil.formatPrice(PriceUtil.changeF2Y(detailResp.getMarketPrice())));
                mTvMarketPrice.setVisibility(View.VISIBLE);
            } else {
                mTvMarketPrice.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The raw cast requires the review list to be an ArrayList at runtime, else it throws
        // ClassCastException.
        mEvaluateView.setData((ArrayList) detailResp.getOrderProductReviewList(), detailResp.getProductReview());
        // Cash-only products clear and hide the credit deduction tip. Otherwise it shows the
        // maximum deduction description.
        if (detailResp.isOnlyCash()) {
            UIUtils.setText(mTvUseIntegralTips, "");
            mTvUseIntegralTips.setVisibility(View.GONE);
        } else {
            UIUtils.setText(mTvUseIntegralTips, detailResp.getMaxDeductionCreditDescription());
            mTvUseIntegralTips.setVisibility(View.VISIBLE);
        }
        // Credit-giving products show the divider and a two-part tip in two colors. For example, a
        // credit of 50 passes "预计可获得" and "积分50".
        if (detailResp.isGiveCredit()) {
            mMidLine.setVisibility(View.VISIBLE);
            mTvGetIntegralTips.setVisibility(View.VISIBLE);
            UIUtils.setText(mTvGetIntegralTips, PriceUtil.formartText("预计可获得", "积分" + detailResp.getCredit(), getResources().getColor(R.color.hxr_font_color_3), getResources().getColor(R.color.mall_color_primary), this));
        } else {
            mMidLine.setVisibility(View.GONE);
            mTvGetIntegralTips.setVisibility(View.GONE);
        }
        showSelectStyle(detailResp.getProductSkuList());
        // The rich-text product description is rendered in the embedded web view.
        mWebviewDetail.setData(detailResp.getRichText());
        // When the add-to-cart button and cart entry are shown, buy uses mall_btn_right_radius
        // beside them. When they are hidden, buy stands alone with mall_btn_bg_radius.
        if (detailResp.isShowAddCartButton()) {
            mTvAddToCart.setVisibility(View.VISIBLE);
            mClCart.setVisibility(View.VISIBLE);
            mTvToBuy.setBackground(getDrawable(R.drawable.mall_btn_right_radius));
        } else {
            mTvAddToCart.setVisibility(View.GONE);
            mClCart.setVisibility(View.GONE);
            mTvToBuy.setBackground(getDrawable(R.drawable.mall_btn_bg_radius));
        }
    }

    private void showSelectStyle(List<ProductSkuEntry> skuList) {
    }


}
