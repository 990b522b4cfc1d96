/*
 * Registered with ARouter at /share/shareActivityResult as an IShareActivityResultProvider. Both
 * init and onActivityResult have empty bodies, so activity results routed here are not acted on.
 */
package com.tortelin.zalbezo.library_thirdpart.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.service.IShareActivityResultProvider;

@Route(path = "/share/shareActivityResult", name = "提供友盟回调")
public class ShareActivityResultProviderImpl implements IShareActivityResultProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, @Nullable Intent data) {
    }

}
