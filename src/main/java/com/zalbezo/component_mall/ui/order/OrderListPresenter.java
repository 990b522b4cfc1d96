/*
 * Loads order states for OrderListActivity and works out which tab to open first. onCreate stores
 * the requested state code, and onViewCreated shows loading and calls init. The response then
 * prepends a "全部" entry before handing the list to the view.
 */
package com.zalbezo.component_mall.ui.order;

import android.os.Bundle;

import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.zalbezo.component_mall.entry.OrderStateEntry;

import java.util.ArrayList;

public class OrderListPresenter extends ViewPresenter<OrderListContract.View, OrderListContract.Model> implements OrderListContract.Presenter {
    public OrderListPresenter(OrderListContract.View view) {
        setView(view);
        setModel(new OrderListModel());
    }

    private int showStatecode = 0;//要展示的状态码
    private int mCurrenShowIndex;//初始化要展示的状态
    /**
     * Maps the requested code to a tab position, adding one for the "全部" tab inserted at 0; for
     * example, codes 10, 20, 30 with 20 requested give index 2. With no match the previous index
     * stays, and with duplicate codes the last match wins.
     */
    private void initShowIndex(ArrayList<OrderStateEntry> datas){
        if (showStatecode == 0){
            mCurrenShowIndex = 0;
            return;
        }
        for (int i = 0 ; i < datas.size() ; i++){
            if (showStatecode == datas.get(i).getCode()){
                mCurrenShowIndex = i+1;
            }
        }
    }

    public void init() {
        getModel().getAllState().subscribe(new BizCommonObserver<ArrayList<OrderStateEntry>>(getView(), this, true) {
            @Override
            public void onResponse(ArrayList<OrderStateEntry> datas) {
                getView().hideLoading();
                // Must run before the insertion below, since its +1 offset assumes the server list
                // still starts at position 0.
                initShowIndex(datas);
                OrderStateEntry orderStateEntry = new OrderStateEntry();
                orderStateEntry.setDescription("全部");
                datas.add(0,orderStateEntry);
                getView().showTabLayout(datas,mCurrenShowIndex);
            }
        });
    }


    @Override
    public void onCreate(Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(arguments, savedInstanceState);
        // The requested state is read only from arguments under "code"; otherwise it
        // stays 0 and the "全部" tab is shown.
        if(null != arguments){
            showStatecode = arguments.getInt("code");
        }
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        getView().showInitLoading();
        init();
    }
}
