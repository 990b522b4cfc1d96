/*
 * Service contract, looked up through ARouter, for picking or showing addresses from a
 * FragmentActivity and for fetching region data asynchronously.
 */
package com.tortelin.mylibrary.service;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.util.OnActivityResult;

/**
 * 地址
 */
public interface IAddressProvider extends IProvider {

    /**
     * Returns nothing, so the picked result can only come back through the supplied callback.
     */
    void selectAddress(FragmentActivity context, OnActivityResult onActivityResult);

    void showAddress(FragmentActivity context);

    void getRegionTree(BizCommonObserver observer);
}
