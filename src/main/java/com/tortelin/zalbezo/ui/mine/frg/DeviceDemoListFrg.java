/*
 * Fragment that asks a DeviceAddHandler for the supported device list and shows it in a
 * RecyclerView, or shows an empty-state text when the list is empty. The fragment passes itself to
 * the handler as its OnDeviceAddListener. initView creates the views and the adapter, initData
 * creates the handler, and initEvent starts the fetch. The handler's result comes back through
 * onSupportDeviceSuccess, which fills the adapter.
 */
package com.tortelin.zalbezo.ui.mine.frg;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.page.devadd.activity.viewholder.DeviceAddHandler;
import com.aliyun.iot.ilop.page.devadd.bean.FoundDeviceListItem;
import com.aliyun.iot.ilop.page.devadd.bean.SupportDeviceListItem;
import com.aliyun.iot.ilop.page.devop.devbase.OnDeviceAddListener;
import com.aliyun.iot.ilop.page.devop.devbase.ProductDeviceAdapter;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActWebviewPresenter;
import com.tortelin.mylibrary.base.BaseFragment;

import java.util.List;

public class DeviceDemoListFrg extends BaseFragment<ActWebviewPresenter> implements OnDeviceAddListener {
    private String TAG = DeviceDemoListFrg.class.getSimpleName();
    public RecyclerView mProduct_rv;
    private DeviceAddHandler deviceAddHandler;
    public TextView mDevice_empty_tv;
    private ProductDeviceAdapter mProductDeviceAdapter;

    @Override
    public void initNetData() {

    }


    @Override
    public void initData() {
        // The handler reports back to this fragment, so initEvent needs this to have run first or
        // deviceAddHandler is still null.
        deviceAddHandler = new DeviceAddHandler(this);
    }

    @Override
    public void initEvent() {
        // Starts the fetch. Its result arrives later in onSupportDeviceSuccess, which uses the
        // views and adapter from initView.
        deviceAddHandler.getSupportDeviceListFromSever();
    }

    @Override
    public void initView() {
        mProduct_rv = rootView.findViewById(R.id.product_rv);
        mDevice_empty_tv = rootView.findViewById(R.id.device_empty_tv);
        // The adapter is created once and stays empty until onSupportDeviceSuccess gives it data.
        mProductDeviceAdapter = new ProductDeviceAdapter(getActivity(), 268435459);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mProduct_rv.setLayoutManager(mLayoutManager);
        mProduct_rv.setAdapter(mProductDeviceAdapter);
    }

    @Override
    public void onFilterComplete(List<FoundDeviceListItem> foundDeviceListItems) {

    }

    @Override
    public void onSupportDeviceSuccess(List<SupportDeviceListItem> supportDevces) {
        Log.e(TAG, "onSupportDeviceSsuccess: " + supportDevces);
        // With zero items the list is hidden and the empty text shown; with any items it is the
        // other way round.
        if (supportDevces.size() == 0) {
            mProduct_rv.setVisibility(View.GONE);
            mDevice_empty_tv.setVisibility(View.VISIBLE);
        } else {
            mProduct_rv.setVisibility(View.VISIBLE);
            mDevice_empty_tv.setVisibility(View.GONE);
        }
        // The adapter is given the list in both branches, so an empty result also clears the rows
        // shown before.
        mProductDeviceAdapter.setSupportDevces(supportDevces);
    }


    @Override
    public void showToast(String msg) {
        // TextUtils.isEmpty is true for both null and "", so neither of them shows a toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_demolist;
    }


}
