/*
 * Shows the shopping cart list and switches it between a buy mode and an edit mode, passing every
 * user action to a ShoppingCarPresenter and redrawing when the presenter calls back.
 * initContentView sets up the status bar, title bar and empty-data view. It then finds the views,
 * builds the adapter and wires the item, title-bar, bottom-bar and pull-to-refresh events to
 * presenter methods. The presenter answers through showInit for the list, showBottom for the
 * select-all icons, checkout count and total, and showEditType or showBuyType for the mode. The
 * showType field is shared with the adapter and is pushed to it again each time it changes.
 */
package com.zalbezo.component_mall.ui.shoppingcar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.event.ChangeToExquisiteLifeFrgEvent;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.adapter.ShoppingCartAdapter;
import com.zalbezo.component_mall.entry.ShoppingCartDTO;
import com.zalbezo.component_mall.entry.ShoppingCartProductEntry;
import com.zalbezo.component_mall.views.ShoppingCartItemView;
import com.zalbezo.component_mall.views.ShoppingCartUnUseTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 购物车页面
 */
@Route(path = "/mall/cart/list", extras = 1)
public class ShoppingCarActivity extends BizViewExtraActivity<ShoppingCarPresenter> implements ShoppingCarContract.View {
    // 2: 购物状态, 1: 编辑状态
    private int showType = 2;
    private ArrayList<ShoppingCartProductEntry> mGoodsList;
    private ShoppingCartAdapter mCartAdapter;
    private RecyclerView mRvGoods;
    /**
     * mClDelete is the edit-mode bottom bar (cl_edit) and mClBuy the buy-mode bar; showEditType
     * and showBuyType make exactly one of them visible.
     */
    private ConstraintLayout mClDelete, mClBuy;
    /**
     * mIvDeleteAll is the select-all icon in the edit bar and mIvSelectAll the one in the buy bar;
     * showBottom sets their selected states separately.
     */
    private ImageView mIvDeleteAll, mIvSelectAll;
    private TextView mTvDelete, mTvTotalPrice, mTvTobuy;
    private SmartRefreshLayout mSmartRefresh;

    /**
     * 得到已选择的数据的数量
     *
     * @param  goodsList     商品列表
     * @return  int
     */
    private int getCount(List<ShoppingCartProductEntry> goodsList) {
        int count = 0;
        // A null list counts as zero, so showBottom then shows the checkout label with no number;
        // a list with two of three entries marked isBuySelect gives 2.
        if (goodsList != null) {
            for (ShoppingCartProductEntry goods : goodsList) {
                if (goods.isBuySelect()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_shoppingcart;
    }

    @Override
    public void initContentView(View rootView) {
        super.initContentView(rootView);
        // White status bar with dark icons; fitsSystemWindows keeps the content laid out below the
        // status bar.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 1f).fitsSystemWindows(true).init();
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("购物车");
        // The right-hand label starts as "编辑" to match the initial showType of 2; its clicks are
        // observed further down and forwarded as changeType.
        getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyle("编辑");
        getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyleColor(getResources().getColor(R.color.hxr_font_color_6));
        getViewExtras().getDataEmptyView().setActionButtonText("去逛逛");
        getViewExtras().getDataEmptyView().setActionButtonVisible(true);
        getViewExtras().getDataEmptyView().setOnActionButtonBg(getResources().getDrawable(R.drawable.mall_btn_bg_radius));
        getViewExtras().getDataEmptyView().setSubTip("去买点什么吧~");
        getViewExtras().getDataEmptyView().setPictureResource(R.drawable.mall_icon_empty_shoppingcart);
        // The empty-view button posts ChangeToExquisiteLifeFrgEvent on the default EventBus before
        // finishing, so subscribers receive it while this screen is closing.
        getViewExtras().getDataEmptyView().setOnActionButtonClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                EventBus.getDefault().post(new ChangeToExquisiteLifeFrgEvent());
                finish();
            }
        });

        mIvDeleteAll = findViewById(R.id.iv_delete_all);
        mTvDelete = findViewById(R.id.tv_delete);
        mIvSelectAll = findViewById(R.id.iv_select_all);
        mTvTobuy = findViewById(R.id.tv_submit);
        mClBuy = findViewById(R.id.cl_buy);
        mClDelete = findViewById(R.id.cl_edit);
        mTvTotalPrice = findViewById(R.id.tv_total_price);



        mSmartRefresh = (SmartRefreshLayout)findViewById(R.id.smartRefresh);
        // Only pull-to-refresh is used, because a refresh reloads the whole cart through init.
        mSmartRefresh.setEnableLoadMore(false);


        mRvGoods = (RecyclerView) findViewById(R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(this));
        mRvGoods.addItemDecoration(new DividerItemWidthDecoration(this, 1, 1, R.color.mall_default_line_color));
        mCartAdapter = new ShoppingCartAdapter();
        // The adapter gets the mode before it is attached, so rows bind in buy mode from the first
        // layout.
        mCartAdapter.setShowType(showType);
        mRvGoods.setAdapter(mCartAdapter);
        mCartAdapter.setCartClickListener(new ShoppingCartItemView.OnCartClickListener() {
            @Override
            public void onChangeCount(int count, int position) {
                getPresenter().countChange(count, position);
            }

            @Override
            public void onChangeSku(ShoppingCartProductEntry data) {
                getPresenter().onChangeSku(data);
            }

            @Override
            public void onLongClick(final int position) {
                // The position is captured when the long press happens and deleteItem runs only
                // from the positive button; closing the dialog any other way leaves the item in
                // the cart.
                new AlertDialog.Builder(ShoppingCarActivity.this)
                        .setTitle("是否移出购物车")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getPresenter().deleteItem(position);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            @Override
            public void onSelect(boolean select, boolean isGroup, int position) {
                // Forwards the checkbox state, whether the row is a group row, and its adapter
                // position exactly as the item view reports them.
                getPresenter().selectItem(select, isGroup, position);
            }
        });

        mCartAdapter.setUnuseCartListener(new ShoppingCartUnUseTitleView.OnCleanUnuseCartListener() {
            @Override
            public void onClean() {
                //清除无效商品
                getPresenter().cleanUnuse();
            }
        });

        ((TitleBarViewState) getViewExtras().getTitleBar().getViewState())
                .observeTitleBarRightActionClickEvent(ShoppingCarActivity.this, new Observer<Boolean>() {
                    // The Boolean from the title bar is not read; every click just asks the
                    // presenter to toggle, and the presenter picks the new mode.
                    @Override
                    public void onChanged(Boolean isCanceled) {
                        getPresenter().changeType();
                    }
                });

        mIvSelectAll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().selectAll();
            }
        });

        mTvTobuy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().goToBuy();
            }
        });

        mIvDeleteAll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // Makes the same presenter call as the buy-mode select-all icon.
                getPresenter().selectAll();
            }
        });

        mTvDelete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().delete();
            }
        });

        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down reloads the cart through init; showInit ends the refresh animation.
                getPresenter().init();
            }
        });
    }

    @Override
    public void showInit(List<ShoppingCartProductEntry> goodsList) {
        // The refresh is finished before branching, so the spinner stops for both empty and
        // non-empty results.
        mSmartRefresh.finishRefresh();
        if(goodsList==null || goodsList.isEmpty()){
            // An empty list still goes to the adapter so stale rows are cleared; the empty view is
            // shown and the edit label is blanked.
            mCartAdapter.refresh(new ArrayList<>());
            //数据为空
            getViewExtras().getDataEmptyView().show();
            getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyle("");
        }else{
            mCartAdapter.refresh(goodsList);
        }

    }

    @Override
    public void showBottom(boolean isDeleteAll, boolean isSelectAll, ShoppingCartDTO data) {
        mIvSelectAll.setSelected(isSelectAll);
        mIvDeleteAll.setSelected(isDeleteAll);
        // Setting the icon states before this block means they update even when the rest fails; a
        // null data or a totalFee that is not an integer throws, and the label and total keep
        // their old text.
        try {
            int count = getCount(data.getCartProductList());
            if (count == 0) {
                mTvTobuy.setText("去结算");
            } else {
                // For example, three selected entries give "去结算(3)".
                mTvTobuy.setText("去结算" + "(" + count + ")");
            }

            // totalFee is parsed with Integer.valueOf, passed through changeF2Y and then
            // formatPrice, and prefixed with "¥".
            UIUtils.setText(mTvTotalPrice,new StringBuilder().append("¥").append(PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(data.getTotalFee())))).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEditType() {
        // Mode 1 is edit: the label turns to "完成", the delete bar replaces the buy bar, and
        // notifyDataSetChanged rebinds every visible row in the new mode.
        showType = 1;
        getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyle("完成");
        mClDelete.setVisibility(View.VISIBLE);
        mClBuy.setVisibility(View.GONE);
        mCartAdapter.setShowType(showType);
        mCartAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBuyType() {
        // Mode 2 is buy, the reverse of showEditType, with the label back to "编辑".
        showType = 2;
        getViewExtras().getTitleBar().setDefaultTitleBarRightTextStyle("编辑");
        mClDelete.setVisibility(View.GONE);
        mClBuy.setVisibility(View.VISIBLE);
        mCartAdapter.setShowType(showType);
        mCartAdapter.notifyDataSetChanged();
    }

    @Override
    public ShoppingCarPresenter createPresenter() {
        // The presenter receives this activity as its View.
        return new ShoppingCarPresenter(this);
    }
}
