/*
 * Holds the full generic type CommonListResponseBean<CookBookCollection>, which erasure would
 * otherwise lose, so Gson can build typed bookmark items; the success callback creates it only to
 * call getType().
 */
package com.aliyun.iot.ilop.page.devop.q6.activity;

import com.aliyun.iot.ilop.page.devop.q6.device.prop.CommonListResponseBean;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.google.gson.reflect.TypeToken;

// Gson type token for the bookmarked cookbook list response.
class Q6DevMainActivity$26$1$1 extends TypeToken<CommonListResponseBean<CookBookCollection>> {
    public final Q6DevMainActivity$26$1 this$2;

    public Q6DevMainActivity$26$1$1(Q6DevMainActivity$26$1 this$2) {
        this.this$2 = this$2;
    }
}
