/*
 * Shows the logged-in user's service orders as a paged list with pull-to-refresh and load-more,
 * and gives each row action buttons that depend on its status. initView builds the adapter over
 * orderBeans, initData creates the presenter, and initEvent wires row clicks and the refresh
 * callbacks, so initView has to run before initEvent. initNetData requests the current page.
 * Results come back through getSuccess: code 1081 carries a list page, and code 1084 carries one
 * order that replaces its row by id. page and total hold the paging state across these calls. When
 * logged out, no request is sent, and onResume swaps the list for UnLoginView.
 */
package com.tortelin.zalbezo.ui.service.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.service.AppointmentAct;
import com.tortelin.zalbezo.ui.service.ServiceOrderDetailAct;
import com.tortelin.zalbezo.ui.service.serviceOrder.ServiceOrderContract;
import com.tortelin.zalbezo.ui.service.serviceOrder.ServiceOrderPresenter;
import com.tortelin.zalbezo.widge.UnLoginView;
import com.tortelin.mylibrary.base.BaseFragment;
import com.tortelin.mylibrary.bean.ResOrderBean;
import com.tortelin.mylibrary.bean.ResOrderListBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.kefu.KefuHelper;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.tortelin.mylibrary.view.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 *  文件描述：服务订单页面
 */
public class ServiceOrderFrg extends BaseFragment<ServiceOrderPresenter> implements ServiceOrderContract.View {

    public RecyclerView orderRecyclerView;
    private BaseQuickAdapter<ResOrderBean, BaseViewHolder> quickRecyclerAdapter;
    /**
     * The list handed to the adapter at construction. getSuccess clears it or appends to it and
     * then calls notifyDataSetChanged.
     */
    private List<ResOrderBean> orderBeans = new ArrayList<>();
    public SmartRefreshLayout refreshLayout;
    public UnLoginView unLoginView;
    /**
     * Next page to request, counting from 1. Refresh resets it to 1, and getSuccess increments it
     * only while more orders remain.
     */
    private int page = 1;
    /**
     * Order count reported by the last list response. It is compared with orderBeans.size() to
     * decide whether load-more stays enabled.
     */
    private int total;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service_order;
    }

    @Override
    public void initView() {

        unLoginView = rootView.findViewById(R.id.view_unlogin);
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        orderRecyclerView = rootView.findViewById(R.id.rv_order);

        quickRecyclerAdapter = new BaseQuickAdapter<ResOrderBean, BaseViewHolder>(R.layout.view_service_order_item, orderBeans) {
            @Override
            public void convert(BaseViewHolder helper, final ResOrderBean item) {
                helper.setText(R.id.tv_order_id, item.getId());
                helper.setText(R.id.tv_type_name, item.getTypeText());
                helper.setText(R.id.tv_state, item.getStatusText());
                // Only status "1" is drawn orange; every other status uses the grey font color.
                if ("1".equals(item.getStatus())) {
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.hxr_color_orange));
                } else {
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.hxr_font_color_6));
                }
                helper.setText(R.id.tv_order_time, item.getCreate_time());
                ImageUtils.showImageWithPlaceholder(getContext(), helper.getView(R.id.iv_goods_thumb), item.getImg(), R.drawable.hxr_img_placeholder_common);

                showOrderItemButton(helper.getView(R.id.tv_button_left), helper.getView(R.id.tv_button_right), item);

                // Type codes follow the note above showOrderItemButton. An unrecognized or null
                // type keeps the install icon set as the default.
                int typeIcon = R.mipmap.service_order_iconanzhuang;
                if ("1".equals(item.getType())) {
                    typeIcon = R.mipmap.service_order_iconanzhuang;
                } else if ("2".equals(item.getType())) {
                    typeIcon = R.mipmap.service_order_icon_weixui;
                } else if ("3".equals(item.getType())) {
                    typeIcon = R.mipmap.service_icon_baoyang;
                }

                // TextUtils.isEmpty is true for both null and "", so either value hides the points
                // row.
                if(TextUtils.isEmpty(item.getJifen())){
                    helper.getView(R.id.ll_integral).setVisibility(View.GONE);
                }else{
                    helper.getView(R.id.ll_integral).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_total_integral, item.getJifen());
                }

                helper.setImageResource(R.id.iv_type_icon, typeIcon);

            }
        };
        orderRecyclerView.setAdapter(quickRecyclerAdapter);

        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A transparent 6dp divider acts purely as vertical spacing between orders.
        orderRecyclerView.addItemDecoration(new DividerItemWidthDecoration(getContext(),
                RecyclerView.VERTICAL, DensityUtil.dip2px(6), R.color.transparent));

        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setData("您还没有相关订单", R.mipmap.hxr_icon_empty_order);
        quickRecyclerAdapter.setEmptyView(emptyView);


        // Adds a blank footer 93dp tall below the last order.
        View footerView = new View(getContext());
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(93)));
        quickRecyclerAdapter.addFooterView(footerView);


    }

//    类型：安装 1，维修 2， 保养 3

    private void showOrderItemButton(TextView btnLeft, TextView btnRight, final ResOrderBean bean) {

        // Both buttons are reset to VISIBLE first because row views are reused; without this, a
        // row last bound to status "3" would keep its buttons hidden.
        btnLeft.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        String leftName = "";
        String rightName = "";
        // Status "1" gives modify/cancel and status "2" gives after-sales/review. Any other status
        // leaves both labels empty, and status "3" also hides both buttons.
        if ("1".equals(bean.getStatus())) {
            leftName = "修改订单";
            rightName = "取消订单";
        } else if ("2".equals(bean.getStatus())) {
            leftName = "申请售后";
            rightName = "评价";
        } else if ("3".equals(bean.getStatus())) {
            btnLeft.setVisibility(View.INVISIBLE);
            btnRight.setVisibility(View.INVISIBLE);
        }


        btnLeft.setText(leftName);
        btnRight.setText(rightName);

        // The handlers read bean's status at click time. For a status with no matching branch, a
        // click does nothing.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(bean.getStatus())) {
                    AppointmentAct.enterServiceAppointment(getContext(), bean.getId());
                } else if ("2".equals(bean.getStatus())) {
                    KefuHelper.enterCommonKefu(getContext(), "申请售后");
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(bean.getStatus())) {
                    // Cancels with the stored token and the order id; the presenter handles the
                    // request.
                    mPresenter.resOrderCancle(UserLocalDataUtil.getToken(), bean.getId());
                } else if ("2".equals(bean.getStatus())) {
                    ServiceOrderDetailAct.enterOrderDetail(getContext(), bean.getId());
                }

            }
        });

    }


    @Override
    public void initData() {
        // The presenter is created here, so initNetData and the button handlers depend on this
        // having run first.
        mPresenter = new ServiceOrderPresenter(this);

    }

    @Override
    public void initEvent() {

        quickRecyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used to index orderBeans directly to find the tapped order's id.
                ResOrderBean resOrderBean = orderBeans.get(position);
                ServiceOrderDetailAct.enterOrderDetail(getContext(), resOrderBean.getId());

            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Skips the request once every order is loaded. For example, with total 25 and 25
                // loaded, the spinner just stops.
                if (total <= orderBeans.size()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                initNetData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page to 1 makes getSuccess clear the list instead of appending to it.
                page = 1;
                initNetData();

            }
        });
    }

    @Override
    public void initNetData() {
        // When logged out, nothing is fetched; both indicators are stopped so the refresh layout
        // does not keep spinning.
        if (UserLocalDataUtil.isLogin()) {
            mPresenter.getResOrderList(UserLocalDataUtil.getToken(), page + "");
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showError(Throwable e) {
        super.showError(e);
        // The failed call could have been a refresh or a load-more, so both indicators are
        // stopped.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is checked on every resume, so the list or the login prompt matches the
        // current session. No data is requested here.
        if (UserLocalDataUtil.isLogin()) {
            unLoginView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            unLoginView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void getSuccess(int method, ResultBean resultBean) {
        switch (method) {
            case 1081:

                // For code 1081 the payload is assumed to be a ResOrderListBean.
                ResOrderListBean orderListBean = (ResOrderListBean) resultBean.getData();

                total = orderListBean.getTotal();
                // Page 1 replaces the list and any other page appends to it. For example, with
                // total 25 and pages of 10, page 1 gives 10, page 2 gives 20 and page 3 gives 25;
                // load-more is then disabled and page stays at 3.
                if (page == 1) {
                    orderBeans.clear();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                orderBeans.addAll(orderListBean.getResult());


                quickRecyclerAdapter.notifyDataSetChanged();

                if (total > orderBeans.size()) {
                    page++;
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }

                break;
            case 1084:

                ResOrderBean orderDetailBean = (ResOrderBean) resultBean.getData();
                // Code 1084 swaps in the updated order at its current row. An order that is no
                // longer in the list is ignored.
                int pos = getIdIndex(orderDetailBean.getId(), (ArrayList<ResOrderBean>) quickRecyclerAdapter.getData());
                if (pos < 0 ) {
                    return;
                }
                quickRecyclerAdapter.setData(pos,orderDetailBean);

                break;
            default:
                break;
        }
    }

    /**
     * Linear scan that returns the first row whose id equals orderId. It returns -1 for an empty
     * or null id, a null list, or no match.
     */
    private int getIdIndex(String orderId, ArrayList<ResOrderBean> orderBeans) {
        if (TextUtils.isEmpty(orderId) || orderBeans == null) return -1;

        for (int i = 0; i < orderBeans.size(); i++) {

            if (orderId.equals(orderBeans.get(i).getId())) {

                return i;

            }
        }

        return -1;
    }
}
