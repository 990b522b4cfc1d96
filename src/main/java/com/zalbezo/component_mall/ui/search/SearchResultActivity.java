/*
 * Shows product search results as a one-column list or a two-column grid, with the screen's title
 * bar replaced by a search box, back button, clear button and cart button. Each user action is
 * forwarded to SearchResultPresenter: submitting a search, changing the sort, pulling to refresh,
 * loading more or adding to cart. The presenter answers through the View callbacks at the bottom,
 * which replace or append adapter data. mCurrentLayout is shared by setRvLayoutManage and the
 * adapter so that the layout manager, decorations, padding and item style stay in step.
 */
package com.zalbezo.component_mall.ui.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.DividerGridItemDecoration;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.adapter.ProductListAdapter;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.ui.productdetail.dialog.ProductStyleDialog;
import com.zalbezo.component_mall.views.LinerGoodsItemView;
import com.zalbezo.component_mall.views.SortHeadLayout;
import com.renlano.huofen.util.SizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 描述：搜索商品结果界面
 */
public class SearchResultActivity extends BizViewExtraActivity<SearchResultPresenter> implements SearchResultContract.View {

    private SortHeadLayout mSortLayout;
    private RecyclerView mRvGoods;
    /**
     * Holds the layout index reported by the sort header. Only the value LinerGoodsItemView.LINER
     * selects the list; any other value selects the grid.
     */
    private int mCurrentLayout = LinerGoodsItemView.LINER;
    private SmartRefreshLayout mSmartRefresh;
    private ProductListAdapter mGoodsAdapter;
    private DividerItemWidthDecoration widthDecoration;
    private DividerGridItemDecoration gridItemDecoration;
    private EditText mSearch;
    private ImageButton mCleanText;
    private ImageButton mBack;
    private ImageButton mCart;

    /**
     * Both decorations are removed before one is added, so repeated calls never stack a divider
     * twice. Grid mode uses two columns and 12dp side padding; list mode clears the padding.
     */
    private void setRvLayoutManage() {
        if (mCurrentLayout == LinerGoodsItemView.LINER) {
            mRvGoods.setLayoutManager(new LinearLayoutManager(this));
            mRvGoods.removeItemDecoration(widthDecoration);
            mRvGoods.removeItemDecoration(gridItemDecoration);
            mRvGoods.addItemDecoration(widthDecoration);
            mRvGoods.setPadding(0, 0, 0, 0);

        } else {
            int padding = SizeUtils.dp2px(12);
            mRvGoods.setLayoutManager(new GridLayoutManager(this, 2));
            mRvGoods.removeItemDecoration(widthDecoration);
            mRvGoods.removeItemDecoration(gridItemDecoration);
            mRvGoods.addItemDecoration(gridItemDecoration);
            mRvGoods.setPadding(padding, 0, padding, 0);
        }
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_searchresult;
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        // The base title bar is emptied and the search title layout is added in its place, so the
        // back, cart and clear buttons are looked up inside that inflated view.
        ViewGroup container = getTitleBarContainer();
        if (container.getChildCount() > 0)
            container.removeAllViews();
        View serach = LayoutInflater.from(this).inflate(R.layout.mall_view_searchresult_title, null);
        container.addView(serach);
        mSearch = serach.findViewById(R.id.et_input);
        mBack = serach.findViewById(R.id.ib_back);
        mCart = serach.findViewById(R.id.ib_shopping_cart);
        mCleanText = serach.findViewById(R.id.ib_clean);
        mSortLayout = findViewById(R.id.layout_sort_head);
        mRvGoods = findViewById(R.id.rv_goods);
        mSmartRefresh = findViewById(R.id.smartRefresh);
        // The adapter starts empty in the current layout mode. Rows arrive later through
        // refreshProductList.
        mGoodsAdapter = new ProductListAdapter(mCurrentLayout, new ArrayList());
        widthDecoration = new DividerItemWidthDecoration(this, 1, 1, R.color.transparent);
        gridItemDecoration = new DividerGridItemDecoration(2, 10);
        mRvGoods.setAdapter(mGoodsAdapter);
        // Must come after both decorations are built at the lines above, because it adds one of
        // them to the list.
        setRvLayoutManage();

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Blank or whitespace-only input shows a toast and returns false, so the
                        // editor action is not consumed and no request is made.
                        String text = mSearch.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            ToastHelper.toast("搜索内容不能为空");
                            return false;
                        }
                        // The keyboard is hidden before the request. The presenter then resets the
                        // sort, records the key in history and reloads page 1.
                        getViewExtras().getKeyBoardView().hiddenKeyboard();
                        getPresenter().onSearch(text);
                        return true;
                    default:
                        return false;
                }
            }
        });

        mSortLayout.setLayoutChangeLisener(new SortHeadLayout.OnLayoutChangeLisener() {
            @Override
            public void onLayoutChange(int index) {
                mRvGoods.requestFocus();
                // Updating the field before setRvLayoutManage is required, since that method reads
                // it to choose the layout manager.
                mCurrentLayout = index;
                setRvLayoutManage();
                mGoodsAdapter.setOritation(index);
                // The adapter is attached again after its orientation changes, so the list rebinds
                // its rows with the new item style. notifyDataSetChanged then redraws the existing
                // data.
                mRvGoods.setAdapter(mGoodsAdapter);
                mGoodsAdapter.notifyDataSetChanged();
            }
        });

        mSortLayout.setOnSortChangeLisener(new SortHeadLayout.OnSortChangeLisener() {

            @Override
            public void onSortChange(String orderBy, String sort) {
                // The header passes the sort field and direction. The presenter stores them and
                // reloads from page 1.
                getPresenter().changeSort(orderBy, sort);
            }
        });


        mSmartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().onLoadMore();// 底部加载更多
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPresenter().onRefresh();
                // Load-more is switched back on here, because showmoreProductList turns it off
                // when a page comes back empty.
                mSmartRefresh.setEnableLoadMore(true);
            }
        });
        mBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                finish();
            }
        });
        mGoodsAdapter.setOnAddCartLinstener(new LinerGoodsItemView.OnAddCartLinstener() {
            @Override
            public void onAddToCart(ProductDetailEntry product) {
                // Only the id is sent. The presenter fetches the full product and answers through
                // showStyleDialog.
                getPresenter().addToCart(product.getId());
            }

            @Override
            public void showShareDialog(ProductDetailEntry product) {

            }
        });
        mCart.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                RouterUtil.excuter("huofen://mall/cart/list");
            }
        });
        mCleanText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                mSearch.setText("");
            }
        });
    }

    @Override
    public void refreshProductList(ArrayList<ProductDetailEntry> products) {
        // Ends the pull-refresh indicator and replaces all rows. A null or empty result shows the
        // empty view with the search-empty picture and tip; any other result hides it.
        mSmartRefresh.finishRefresh();
        mGoodsAdapter.setDatas(products);
        mGoodsAdapter.notifyDataSetChanged();
        if (products == null || products.isEmpty()) {
            getViewExtras().getDataEmptyView().setPictureResource(R.drawable.mall_icon_search_empty);
            getViewExtras().getDataEmptyView().setTip("没有搜索到相关内容");
            getViewExtras().getDataEmptyView().show();
        } else {
            getViewExtras().getDataEmptyView().hidden();
        }


    }

    @Override
    public void showKey(String key) {
        // Puts the presenter's search key into the search box.
        UIUtils.setText(mSearch, key);
    }


    @Override
    public void showStyleDialog(ProductDetailEntry product) {
        // Opens the product style dialog for the fetched product, with from-type 1.
        ProductStyleDialog.builder(this).
                setFromType(1)
                .setProduct(product).build().show();
    }

    @Override
    public void showmoreProductList(ArrayList<ProductDetailEntry> products) {
        // The load-more indicator is always stopped. A null or empty page disables further loading
        // until the next pull refresh.
        mSmartRefresh.finishLoadMore();
        if (mGoodsAdapter == null || products == null || products.isEmpty()) {
            mSmartRefresh.setEnableLoadMore(false);
        } else {
            // Appends only the new rows. For example, with 20 rows shown and 20 arriving,
            // notifyItemRangeInserted(20, 20) animates positions 20 to 39.
            int start = mGoodsAdapter.getItemCount();
            mGoodsAdapter.addDatas(products);
            mGoodsAdapter.notifyItemRangeInserted(start, products.size());
        }
    }

    @Override
    public SearchResultPresenter createPresenter() {
        return new SearchResultPresenter(this);
    }
}
