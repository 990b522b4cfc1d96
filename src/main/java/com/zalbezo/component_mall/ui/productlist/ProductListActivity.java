/*
 * Shows a product list with pull-to-refresh and paging. Its header switches between a one-column
 * list and a two-column grid and forwards sort changes to the presenter. The presenter loads pages
 * and calls back into refreshProductList, showmoreProductList, showTitle and the dialog methods.
 * Item buttons send add-to-cart and share requests to the presenter by product id. The cart badge
 * is refreshed from the injected cart provider on every resume and kept current in between by
 * EventBus events, so registration in onCreate is paired with unregistration in onDestroy.
 */
package com.zalbezo.component_mall.ui.productlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.event.ShoppingCartAddEvent;
import com.tortelin.mylibrary.event.ShoppingCartCountEvent;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.service.ICartProvider;
import com.tortelin.mylibrary.service.util.ServiceCallBack;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.DividerGridItemDecoration;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.tortelin.mylibrary.view.ShoppingCartView;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.adapter.ProductListAdapter;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.ui.productdetail.ProductShareDialog;
import com.zalbezo.component_mall.ui.productdetail.dialog.ProductStyleDialog;
import com.zalbezo.component_mall.views.LinerGoodsItemView;
import com.zalbezo.component_mall.views.SortHeadLayout;
import com.renlano.huofen.util.SizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/mall/good/list")
public class ProductListActivity extends BizViewExtraActivity<ProductListPresenter> implements ProductListContract.View {
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRvGoods;
    private ShoppingCartView mShoppingCart;
    private ProductListAdapter mGoodsAdapter;
    private TextView mTitle;
    private SortHeadLayout mSortLayout;
    /**
     * Starts as the linear layout. Both setRvLayoutManage and the adapter orientation are driven
     * from this value.
     */
    private int mCurrentLayout = LinerGoodsItemView.LINER;
    /**
     * Both decorations are created once and kept, so setRvLayoutManage can remove them by identity
     * before adding the one it needs.
     */
    private DividerItemWidthDecoration widthDecoration;
    private DividerGridItemDecoration gridItemDecoration;
    /**
     * Filled by ARouter injection in onCreate. onResume checks it for null before use.
     */
    @Autowired(name = "/cartprovider/cartcount")
    public ICartProvider mCartProvider;
    /**
     * Created on first use and reused for later shares.
     */
    public ProductShareDialog shareDialog =null;

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_productlist;
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1f)
                .fitsSystemWindows(true)
                .init();
        getWindow().setBackgroundDrawableResource(R.color.hxr_color_white);
        // The base class title bar is hidden. This layout supplies its own title, back and search
        // buttons.
        getTitleBarContainer().setVisibility(View.GONE);

        mTitle = findViewById(R.id.tv_title);
        mSortLayout = findViewById(R.id.layout_sort_head);
        mRvGoods = findViewById(R.id.rv_goods);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        mShoppingCart = findViewById(R.id.ib_shopping_cart);
        // The adapter starts empty and is filled by refreshProductList.
        mGoodsAdapter = new ProductListAdapter(mCurrentLayout, new ArrayList<ProductDetailEntry>());
        widthDecoration = new DividerItemWidthDecoration(this, 1, 1, R.color.transparent);
        gridItemDecoration = new DividerGridItemDecoration(2, 10f);
        mRvGoods.setAdapter(mGoodsAdapter);
        setRvLayoutManage();
        mSortLayout.setLayoutChangeLisener(new SortHeadLayout.OnLayoutChangeLisener() {
            @Override
            public void onLayoutChange(int layout) {
                mRvGoods.requestFocus();
                // mCurrentLayout must be updated before setRvLayoutManage, which reads it. Setting
                // the same adapter again makes the RecyclerView drop views built for the previous
                // layout instead of recycling them.
                mCurrentLayout = layout;
                setRvLayoutManage();
                mGoodsAdapter.setOritation(layout);
                mRvGoods.setAdapter(mGoodsAdapter);
                mGoodsAdapter.notifyDataSetChanged();
            }
        });
        mSortLayout.setOnSortChangeLisener(new SortHeadLayout.OnSortChangeLisener() {
            @Override
            public void onSortChange(String sortKey, String sortValue) {
                getPresenter().changeSort(sortKey, sortValue);
            }
        });
        mSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPresenter().onRefresh();
                // Load more is turned back on here because showmoreProductList switches it off
                // when a page comes back empty.
                mSmartRefresh.setEnableLoadMore(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().onLoadMore();
            }
        });
        findViewById(R.id.ib_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                finish();
            }
        });
        mGoodsAdapter.setOnAddCartLinstener(new LinerGoodsItemView.OnAddCartLinstener() {
            @Override
            public void onAddToCart(ProductDetailEntry product) {
                getPresenter().addToCart(product.getId());
            }

            @Override
            public void showShareDialog(ProductDetailEntry entry) {
                getPresenter().showShareDialog(entry.getId());
            }
        });
        findViewById(R.id.ib_shopping_search).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                RouterUtil.excuter("huofen://mall/search");
            }
        });


    }


    @Override
    public ProductListPresenter createPresenter() {
        return new ProductListPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mCartProvider is set before onResume reads it.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Needed for the two @Subscribe handlers below, and undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is fetched on every resume so changes made on other screens show up. Only
        // success updates the badge, and failures are ignored.
        if (mCartProvider != null) {

            mCartProvider.getCartCount(new ServiceCallBack<Integer>() {

                @Override
                public void onSuccess(Integer count) {
                    mShoppingCart.setCount(count);
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFail(String msg) {

                }
            });

        }
    }

    @Subscribe
    public void onShoppingCartChange(ShoppingCartCountEvent event) {
        // Replaces the badge with an absolute count, such as the cart line count
        // ProductStylePresenter posts after an add.
        mShoppingCart.setCount(event.getCount());
    }

    @Subscribe
    public void onShoppingCartAdd(ShoppingCartAddEvent event) {
        // Adds to the current badge value instead of replacing it.
        mShoppingCart.addCount(event.getAddCount());
    }


    private void setRvLayoutManage() {
        // Both decorations are removed before one is added, so repeated switches never stack the
        // same decoration. Removing one that is not attached has no effect.
        if (mCurrentLayout == LinerGoodsItemView.LINER) {
            mRvGoods.setLayoutManager(new LinearLayoutManager(this));
            mRvGoods.removeItemDecoration(widthDecoration);
            mRvGoods.removeItemDecoration(gridItemDecoration);
            mRvGoods.addItemDecoration(widthDecoration);
            mRvGoods.setPadding(0, 0, 0, 0);
        } else {
            // The two grid columns match the column count given to gridItemDecoration. The grid
            // gets 12dp side padding, which the list mode resets to zero.
            mRvGoods.setLayoutManager(new GridLayoutManager(this, 2));
            mRvGoods.removeItemDecoration(widthDecoration);
            mRvGoods.removeItemDecoration(gridItemDecoration);
            mRvGoods.addItemDecoration(gridItemDecoration);
            int padding = SizeUtils.dp2px(12f);
            mRvGoods.setPadding(padding, 0, padding, 0);
        }

    }

    @Override
    public void refreshProductList(ArrayList<ProductDetailEntry> productEntrys) {
        // Ends the refresh spinner and replaces all items. The empty view is shown when the list
        // is null or empty and hidden otherwise.
        mSmartRefresh.finishRefresh();
        mGoodsAdapter.setDatas(productEntrys);
        mGoodsAdapter.notifyDataSetChanged();
        if (productEntrys != null
                && !productEntrys.isEmpty()) {
            getViewExtras().getDataEmptyView().hidden();
        } else {
            getViewExtras().getDataEmptyView().setDefaultDataEmptyStyle();
            getViewExtras().getDataEmptyView().show();
        }
    }

    @Override
    public void showmoreProductList(ArrayList<ProductDetailEntry> beans) {
        mSmartRefresh.finishLoadMore();
        // startPos is read before adding, so a page of 10 appended to 20 items is announced as
        // inserts at positions 20 to 29. A null or empty page is taken as the end and switches
        // load more off until the next refresh.
        if (mGoodsAdapter != null && beans != null && !beans.isEmpty()) {
            int startPos = mGoodsAdapter.getItemCount();
            mGoodsAdapter.addDatas(beans);
            mGoodsAdapter.notifyItemRangeInserted(startPos, beans.size());
        } else {
            mSmartRefresh.setEnableLoadMore(false);
        }

    }

    @Override
    public void showTitle(String title) {
        UIUtils.setText(mTitle, title);
    }

    @Override
    public void showShareDialog(ProductDetailEntry entry,long identifierId) {
        if (shareDialog==null){
            shareDialog = new ProductShareDialog();
        }
        shareDialog.setData(entry);
        // Only a positive id is applied. Otherwise the reused dialog keeps whatever id an earlier
        // call set.
        if (identifierId>0) {
            shareDialog.setIdentifierId(identifierId);
        }
        shareDialog.show(this);
    }

    @Override
    public void showStyleDialog(ProductDetailEntry entry) {
        // A new dialog is built on each call, with from type 1 and the given entry.
        ProductStyleDialog.builder(this).setFromType(1)
                .setProduct(entry)
                .build().show();
    }
}
