/*
 * Exposes the address component to other modules through ARouter at the path in @Route. Callers
 * can get the region tree delivered to their own observer, open the address list for a result
 * returned through ActivityResultUtils, or just open the list. No state is kept between calls.
 */
package com.example.component_addr.ui.service.impl;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.service.IAddressProvider;
import com.tortelin.mylibrary.util.ActivityResultUtils;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.example.component_addr.ui.entry.service.IAddressService;
import com.example.component_addr.ui.mall_addr.MallAddrListActivity;

/**
 * 地址服务实现
 */

@Route(path = "/address/addressService", name = "地址服务")
public class AddressProviderImpl implements IAddressProvider {

    /**
     * Needs no setup, so the router's init hook is left empty.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 查询地区树
     */
    @Override
    public void getRegionTree(BizCommonObserver bizCommonObserver) {
        // The caller's observer receives the region tree response.
        ServiceManager.createNew(IAddressService.class).queryRegionTree().compose(RxSchedulers.io_main()).subscribe(bizCommonObserver);
    }

    @Override
    public void selectAddress(FragmentActivity activity, OnActivityResult onActivityResult) {

        Intent intent = new Intent(activity, MallAddrListActivity.class);
        // Sends type 2, unlike the 1 sent by showAddress; the list's answer reaches
        // onActivityResult.
        intent.putExtra("type", 2);
        ActivityResultUtils.startForResult(activity, intent, onActivityResult);
    }

    /**
     * 打开地址列表
     */
    @Override
    public void showAddress(FragmentActivity activity) {
        Intent intent = new Intent(activity, MallAddrListActivity.class);
        // Started without a result callback, so nothing comes back to the caller.
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

}
