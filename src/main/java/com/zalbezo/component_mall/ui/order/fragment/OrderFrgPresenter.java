/*
 * Drives one order list filtered by a state code. It loads pages from the model, keeps every
 * loaded order in `orders`, and turns that list into flat display rows for the view. User actions
 * (cancel, confirm receipt, delete, remind, pay) either open dialogs or call the model. A
 * successful response patches `orders` in place, and then the whole row list is rebuilt and pushed
 * to the view. Changed orders are also posted on EventBus, and every registered instance holding
 * the same order id refreshes from them.
 */
package com.zalbezo.component_mall.ui.order.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.HxrDialog;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.OrderItemEntry;
import com.zalbezo.component_mall.entry.OrderListDTO;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.entry.RefundStateEnum;
import com.zalbezo.component_mall.entry.requestbody.CancelOrderBody;
import com.zalbezo.component_mall.event.OrderChangeEvent;
import com.zalbezo.component_mall.event.OrderDeleteEvent;
import com.zalbezo.component_mall.ui.order.dialog.PayDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderFrgPresenter extends ViewPresenter<OrderFrgContract.View, OrderFrgContract.Model> implements OrderFrgContract.Presenter{
    /**
     * Last page that loaded successfully. Only the two success callbacks change it, so a failed
     * load-more leaves it as it was.
     */
    private int mCurrentPage =1;
    /**
     * Filter sent with every list request. It is set once in onCreate from the "state" argument.
     */
    private String mStateCode = "";
    /**
     * All orders loaded so far, in server order. modifyData and deleteData edit this list in
     * place, and translateData rebuilds the view rows from it.
     */
    private ArrayList<OrderDetailEntry> orders = new ArrayList<>();

    public OrderFrgPresenter(OrderFrgContract.View view) {
        setView(view);
        setModel(new OrderFrgModel());
    }
    private ArrayList<OrderDetailEntry> changeData( ArrayList<OrderDetailEntry> orders,OrderDetailEntry entry){
        if(entry == null){
            return orders;
        }
        for(OrderDetailEntry e:orders){
            if(e.getId() == entry.getId()){

            }
        }
        return orders;
    }
    /**
     * Calls showLoading first. Only success hides the loading state and replaces the local copy of
     * the order with the server's version before broadcasting it.
     */
    private void confirmOrder(final OrderDetailEntry orderDetailEntry) {
        int orderId = orderDetailEntry.getId();
        getView().showLoading();
        getModel().receiveOrder(orderId).subscribe(new BizCommonObserver<OrderDetailEntry>(getView(), this) {
            @Override
            public void onResponse(OrderDetailEntry response) {
                getView().hideLoading();
                // After modifyData stores `response` in `orders`, this instance's own
                // OrderChangeEvent finds the same object there, so needRefresh returns false and
                // no second refresh happens.
                getView().showRefresh(translateData(modifyData(orders,response)));
                EventBus.getDefault().post(new OrderChangeEvent(response));
            }
        });
    }

    /**
     * Removes at most one entry: the last one whose id matches. If nothing matches, the list is
     * returned unchanged. The list passed in is changed and returned, not copied.
     */
    private ArrayList<OrderDetailEntry> deleteData(ArrayList<OrderDetailEntry> orders,OrderDetailEntry deleteEntry){
        OrderDetailEntry dto = null;
        for(OrderDetailEntry entry:orders){
            if (entry.getId() == deleteEntry.getId()){
                dto = entry;
            }
        }
        if(dto != null){
            orders.remove(dto);
        }
        return orders;
    }
    /**
     * 判断订单中是否存在申请中或退款中的商品
     */
    private boolean hasRefundNew(OrderDetailEntry orderDetailEntry){
        // Null orders, null product lists and empty product lists all count as having no pending
        // refund. Otherwise any product whose refund state equals the NEW or REFUNDING code makes
        // the result true. The loop does not stop early, but the result is the same.
        boolean hasRefundNew = false;
        if(orderDetailEntry == null || orderDetailEntry.getOrderProductList() == null || orderDetailEntry.getOrderProductList().isEmpty()){
            return hasRefundNew;
        }
        for (OrderListProductEntry productEntry : orderDetailEntry.getOrderProductList()) {
            if(productEntry.getRefund() != null && (
                    RefundStateEnum.NEW.getCode() == productEntry.getRefund().getState() ||
                            RefundStateEnum.REFUNDING.getCode() == productEntry.getRefund().getState()
            )){
                hasRefundNew = true;
            }
        }
        return hasRefundNew;
    }
    /**
     * Replaces every entry whose id matches with the given object, keeping its position. If the id
     * is absent, nothing changes.
     */
    private ArrayList<OrderDetailEntry> modifyData( ArrayList<OrderDetailEntry> orders,OrderDetailEntry confirmOrderDetailEntry){
        for (int i = 0; i < orders.size(); i++) {
            if(orders.get(i).getId() == confirmOrderDetailEntry.getId()){
                orders.set(i,confirmOrderDetailEntry);
            }
        }
        return orders;
    }
    /**
     * True only when `orders` holds an entry with the same id that is a different object. Events
     * for orders not in this list return false, and so do null entries.
     */
    private boolean needRefresh(OrderDetailEntry newOne){
        if(orders == null || newOne == null){
            return false;
        }
        for(OrderDetailEntry orderDetailEntry:orders){
            if(orderDetailEntry.getId() == newOne.getId()){
                if(orderDetailEntry != newOne){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Flattens each order into one row per product, wrapped by two rows that carry only the order.
     * These use types 1 and 3, and the product rows use type 2. For example, an order with two
     * products gives rows of type 1, 2, 2, 3. A null product list gives just 1, 3.
     */
    private ArrayList<OrderItemEntry> translateData(ArrayList<OrderDetailEntry> orders){
        ArrayList<OrderItemEntry> result = new ArrayList<>();
        for(OrderDetailEntry orderDetailEntry:orders){
            OrderItemEntry detailItem = new OrderItemEntry(1);
            detailItem.setOrderDetailEntry(orderDetailEntry);
            result.add(detailItem);
            if(orderDetailEntry.getOrderProductList() != null){
                for(OrderListProductEntry productEntry:orderDetailEntry.getOrderProductList()){
                    OrderItemEntry item = new OrderItemEntry(2);
                    item.setOrderProductEntry(productEntry);
                    item.setOrderDetailEntry(orderDetailEntry);
                    result.add(item);
                }
            }
            OrderItemEntry footItem = new OrderItemEntry(3);
            footItem.setOrderDetailEntry(orderDetailEntry);
            result.add(footItem);
        }

        return result;
    }
    @Override
    public void loadMoreList() {
        // The page number is raised only once the request succeeds. The view gets only the new page's rows,
        // while `orders` accumulates every page.
        final int nextPage = mCurrentPage + 1;
        getModel().getOrderListByState(mStateCode,""+nextPage).subscribe(new BizCommonObserver<OrderListDTO>(getView(), this) {
            @Override
            public void onResponse(OrderListDTO response) {
                mCurrentPage = nextPage;
                if(orders != null){
                    orders.addAll(response.getData());
                }

                getView().showLoadMore(translateData(response.getData()));
            }
        });
    }

    @Override
    public void onCancle(final OrderDetailEntry orderDetailEntry) {
        // Cancelling takes two steps. First a yes/no dialog; only its right button opens the
        // reason picker, and only a chosen reason sends the cancel request.
        HxrDialog.builder(getContext())
                .setTitle("确认要放弃该宝贝吗？")
                .setLeftTxet("再想想")
                .setLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setRightText("确认")
                .setRightColorRes(getContext().getResources().getColor(R.color.mall_color_primary))
                .setRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CancelReasonDialog dialog1 = new CancelReasonDialog();
                        // The cast needs the fragment's context to be a FragmentActivity, or it
                        // throws ClassCastException. The selected text becomes the close reason in
                        // the request body.
                        dialog1.show((FragmentActivity) getContext(), orderDetailEntry.getId(), new CancelReasonDialog.OnselectReasonListener() {
                            @Override
                            public void onSelect(String content) {
                                CancelOrderBody body = new CancelOrderBody();
                                body.setCloseReason(content);
                                getModel().cancleOrder(orderDetailEntry.getId(),body).subscribe(new BizCommonObserver<OrderDetailEntry>(getView(), OrderFrgPresenter.this) {
                                    @Override
                                    public void onResponse(OrderDetailEntry response) {
                                        // The cancelled order comes back from the server and
                                        // replaces the local entry by id, the same way
                                        // confirmOrder does.
                                        getView().showRefresh(translateData(modifyData(orders,response)));
                                        EventBus.getDefault().post(new OrderChangeEvent(response));
                                    }
                                });
                            }
                        });
                    }
                }).show();

    }

    @Override
    public void onConfirm(final OrderDetailEntry orderDetailEntry) {
        // Confirming receipt closes pending refunds, so when any product has one, the user must
        // agree first. Otherwise the request goes out at once.
        if(hasRefundNew(orderDetailEntry)){
            HxrDialog.builder(getContext())
                    .setTitle("该订单中存在退款待审核的宝贝\n确认收货将关闭退款")
                    .setRightText("确认")
                    .setRightColorRes(getContext().getResources().getColor(R.color.mall_color_primary))
                    .setRightClick(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            confirmOrder(orderDetailEntry);
                        }
                    })
                    .setLeftTxet("取消")
                    .setLeftClick(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }else{
            confirmOrder(orderDetailEntry);
        }

    }

    @Override
    public void onCreate(Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(arguments, savedInstanceState);
        // With no arguments, or no "state" key, the state code stays at its field default.
        if(arguments != null){
         mStateCode = arguments.getString("state","");
        }

        // Registration here lets this instance receive OrderChangeEvent and OrderDeleteEvent from
        // any poster. ondestory undoes it, so each onCreate needs a matching destroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDelete(final OrderDetailEntry orderDetailEntry) {
        int orderId = orderDetailEntry.getId();
        getView().showLoading();
        getModel().deleteOrder(orderId).subscribe(new BizCommonObserver<Object>(getView(), this) {
            @Override
            public void onResponse(Object response) {
                // The delete response carries no order, so the row is removed using the entry that
                // was passed in, matched by id.
                getView().showRefresh(translateData(deleteData(orders,orderDetailEntry)));
            }
        });
    }
    @Subscribe
    public void onOrderChange(OrderChangeEvent event){
        // Orders edited elsewhere arrive here. An order with the same id held as another object is
        // swapped in, and all rows are rebuilt.
        if(needRefresh(event.getOrderDetailEntry())){
            getView().showRefresh(translateData(modifyData(orders,event.getOrderDetailEntry())));
        }
    }
    @Subscribe
    public void onOrderDelete(OrderDeleteEvent event){
        if(needRefresh(event.getOrderDetailEntry())){
            // Removes the matching order when another poster reports its deletion. needRefresh
            // guards this, so unknown ids cause no redraw.
            getView().showRefresh(translateData(deleteData(orders,event.getOrderDetailEntry())));
        }
    }

    @Override
    public void onPay(OrderDetailEntry orderDetailEntry) {
        PayDialog dialog = new PayDialog();
        // Ids are passed as decimal strings, for example id 42 becomes "42". The trade id goes to
        // show, which also needs a FragmentActivity context.
        dialog.setOrderId(""+orderDetailEntry.getId());
        dialog.setOrderNo(orderDetailEntry.getOrderNo());
        dialog.show((FragmentActivity) getContext(),""+orderDetailEntry.getTradeId());
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // The first load shows the initial loading state. refreshList itself only hides the
        // regular loading indicator on success.
        getView().showInitLoading();
        refreshList();
    }
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void ondestory(){
        // Runs on the lifecycle owner's ON_DESTROY event and pairs with the register call in
        // onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onremind(OrderDetailEntry orderDetailEntry) {
        int orderId = orderDetailEntry.getId();
        getView().showLoading();
        getModel().remindOrder(orderId).subscribe(new BizCommonObserver<Object>(getView(), this) {
            @Override
            public void onResponse(Object response) {
                // Reminding changes no order data, so the list is not rebuilt; the user only gets
                // a toast.
                ToastHelper.toast("提醒发货成功");
            }
        });
    }

    @Override
    public void refreshList() {
        // Pages are 1-based. A successful refresh drops back to the first page and replaces `orders`
        // with the new response list, which later pages are appended to.
        getModel().getOrderListByState(mStateCode,""+1).subscribe(new BizCommonObserver<OrderListDTO>(getView(),this) {
            @Override
            public void onResponse(OrderListDTO response) {
                mCurrentPage = 1;
                getView().hideLoading();
                // `orders` now holds the response's own list, so later modifyData, deleteData and
                // load-more appends edit that list directly.
                orders = response.getData();
                getView().showRefresh(translateData(response.getData()));
            }
        });
    }
}
