/*
 * ARouter service contract for handing an activity's request code, result code and possibly null
 * result Intent to another module.
 */
package com.tortelin.mylibrary.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IShareActivityResultProvider extends IProvider {

    void onActivityResult(Context context, int requestCode, int resultCode, @Nullable Intent data);
}
