/*
 * Shows the user's coupons as a paged, pull-to-refresh list. In choose mode, a confirm button
 * hands the selected coupon back to the calling activity. initData reads the mode, status and
 * serviceType from the fragment arguments and creates the presenter. initNetData requests the
 * current page through the presenter, which delivers the reply to getSuccess tagged with code
 * 1075; there the rows are replaced or appended, and paging and the empty view are updated. The
 * page field is shared by the refresh listener, the request and the reply handler.
 */
package com.tortelin.zalbezo.ui.coupon;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.base.BaseFragment;
import com.tortelin.mylibrary.bean.CouponsBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.tortelin.mylibrary.view.EmptyView;
import com.tortelin.mylibrary.web.LoadDataWebActivity;
import com.eastwood.common.adapter.QuickRecyclerAdapter;
import com.eastwood.common.adapter.ViewHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 说明：保养券
 */

public class CouponFrg extends BaseFragment<CouponFrgPresenter> implements CouponFrgContract.View {
    public RecyclerView recyclerView;
    public EmptyView emptyView;
    public SmartRefreshLayout refreshLayout;
    public TextView confirmButton;
    private QuickRecyclerAdapter<CouponsBean.ResBean> mAdapte;
    /**
     * Holds the total count reported by the server, which is compared with the adapter's row count
     * to decide whether more pages remain.
     */
    private int total;
    /**
     * Holds the page to request next. It is reset to 1 on refresh and advanced only after a page
     * arrives and more rows remain.
     */
    private int page = 1;
    private String serviceType = "";
    private String status = "";
    /**
     * TYPE_LIST hides the choose marks and the confirm button. Any other value counts as choose
     * mode, because every check compares only against TYPE_LIST.
     */
    private int mCurrentType = TYPE_LIST;
    private static int TYPE_LIST = 0;
    private static int TYPE_CHOOSE = 1;
    private ImageView mLastChooseItem;
    private CouponsBean.ResBean mChooseCoupon;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.rv_coupon);
        emptyView = rootView.findViewById(R.id.empty_view);
        refreshLayout = rootView.findViewById(R.id.refresh);
        confirmButton = rootView.findViewById(R.id.tv_comfirm);
        QuickRecyclerAdapter<CouponsBean.ResBean> adapter = new QuickRecyclerAdapter<CouponsBean.ResBean>(getContext()) {
            @Override
            public int d(int position) {
                return 0;
            }

            @Override
            public int c(int position) {
                return R.layout.view_coupon_listitem;
            }

            @Override
            public void a(final int position, ViewHelper helper, final CouponsBean.ResBean bean) {
                //优惠券状态：0 未激活 1 可用 2 已使用 3 已过期
                ImageView cbChoose = helper.getView(R.id.cb_choose);
                if ("0".equals(bean.getStatus())) {
                    helper.setImageResource(R.id.iv_icon, R.mipmap.coupon_icon_type);
                    helper.setTextColorRes(R.id.tv_coupon_title,R.color.hxr_font_color_black);
                    helper.setImageResource(R.id.iv_coupon_status, R.mipmap.coupon_icon_status_unactive);
                }else if ("1".equals(bean.getStatus())) {
                    helper.setImageResource(R.id.iv_icon, R.mipmap.coupon_icon_type);
                    helper.setTextColorRes(R.id.tv_coupon_title,R.color.hxr_font_color_black);
                    helper.setImageResource(R.id.iv_coupon_status, R.mipmap.coupon_icon_status_useable);
                }else if ("2".equals(bean.getStatus())) {
                    helper.setImageResource(R.id.iv_icon, R.mipmap.coupon_icon_type_gray);
                    helper.setTextColorRes(R.id.tv_coupon_title,R.color.hxr_font_color_9);
                    helper.setImageResource(R.id.iv_coupon_status, R.mipmap.coupon_icon_status_hasuse);
                }else if ("3".equals(bean.getStatus())) {
                    helper.setImageResource(R.id.iv_icon, R.mipmap.coupon_icon_type_gray);
                    helper.setTextColorRes(R.id.tv_coupon_title,R.color.hxr_font_color_9);
                    helper.setImageResource(R.id.iv_coupon_status, R.mipmap.coupon_icon_status_outtime);
                }
                helper.setText(R.id.tv_coupon_title, bean.getTitle());
                helper.setText(R.id.tv_time, "有效时间：" + bean.getS_time() + "至" + bean.getE_time());

                // Setting an empty string instead of skipping the call keeps a recycled row from
                // showing the previous coupon's device number.
                if (TextUtils.isEmpty(bean.getC_code())) {
                    helper.setText(R.id.tv_equip_number, "");
                } else {
                    helper.setText(R.id.tv_equip_number, "设备编号：" + bean.getC_code());
                }
                if (mCurrentType == TYPE_LIST){
                    cbChoose.setVisibility(View.GONE);
                }else {
                    cbChoose.setVisibility(View.VISIBLE);
                }
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                //使用规则
                helper.getView(R.id.ll_top_rules).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a web screen titled with the rules caption and passes this row's
                        // coupon_rules value.
                        LoadDataWebActivity.startAct(CouponFrg.this.getContext(),"优惠券使用规则", "",bean.getCoupon_rules());
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemWidthDecoration(getContext(), 1, 30, R.color.transparent));

        emptyView.setData("暂无保养券", R.mipmap.hxr_icon_empty_coupon);
        mAdapte = adapter;
        // mCurrentType is set in initData from the arguments, so the confirm button shows here
        // only if initData has run first.
        if (mCurrentType == TYPE_LIST){
            confirmButton.setVisibility(View.GONE);
        }else {
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over at page 1, so getSuccess replaces the rows instead of
                // appending them.
                page = 1;
                initNetData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
        // With no coupon chosen, a tap only shows a toast. Otherwise the coupon id and name go
        // back as RESULT_OK extras and the host activity finishes.
        throttledClicks(confirmButton).subscribe(aVoid -> {
            if (mChooseCoupon == null) {
                ToastUtil.show("请选择优惠券");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("couponId", mChooseCoupon.getId());
            intent.putExtra("couponName", mChooseCoupon.getCoupon_name());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        });
    }

    @Override
    public void initNetData() {
        // The page number is sent as a string. serviceType and status come from the arguments and
        // are empty when absent.
        mPresenter.getCoupons(UserLocalDataUtil.getToken(), serviceType, status, page + "");
    }

    @Override
    public void getSuccess(int code, ResultBean resultBean) {
        // 1075 is the code the presenter gives this request's observer, so replies carrying any
        // other code are ignored here.
        if (code == 1075) {
            CouponsBean couponsBean = (CouponsBean) resultBean.getData();
            total = couponsBean.getTotal();
            if (page == 1) {
                refreshLayout.finishRefresh();
                mAdapte.replaceAll(couponsBean.getRes());
            } else {
                refreshLayout.finishLoadMore();
                mAdapte.addAll(couponsBean.getRes());
            }
            // Example: with a total of 25 and a first page of 10 rows, 25 > 10, so page becomes 2
            // and load more is enabled. Once all 25 rows are present, 25 > 25 fails and load more
            // is turned off.
            if (total > mAdapte.getItemCount()) {
                page++;
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }

            // Emptiness follows the server total, not the adapter's row count.
            if (total == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData() {
        mPresenter = new CouponFrgPresenter(this);
        // With no type argument the mode defaults to "0", which is list mode. A non-numeric type
        // makes parseInt throw and mCurrentType keeps TYPE_LIST, while "1" selects TYPE_CHOOSE.
        String type = getArguments().getString("type", "0");
        status = getArguments().getString("status", "");
        serviceType = getArguments().getString("serviceType", "");
        try {
             mCurrentType = Integer.parseInt(type);
        } catch (NumberFormatException ignored) {
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void showError(Throwable e) {
        super.showError(e);
        // Both indicators are finished because the failed request may have come from either a
        // refresh or a load more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
