/*
 * ARouter service contract that lets other modules get cart-owned mall views built on a given
 * Context.
 */
package com.tortelin.mylibrary.service;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tortelin.mylibrary.service.util.ServiceCallBack;

/**
 * Provider: cart
 */
public interface ICartProvider extends IProvider {

    View getMallView1(Context context);

    View getMallView2(Context context);

    View getMallExquisiteLifeView(Context context);

    /**
     * Returns nothing; the count arrives only through the callback.
     */
    void getCartCount(ServiceCallBack<Integer> callBack);
}
