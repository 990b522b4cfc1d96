/*
 * ARouter service whose only action starts MainActivityNew from the given FragmentActivity. Its
 * init is empty, so the service holds no state.
 */
package com.tortelin.zalbezo.router;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.zalbezo.ui.main.MainActivityNew;
import com.tortelin.mylibrary.service.IMainProvider;

@Route(path = "/mainprovider/main", name = "首页服务")
public class MainProviderImpl implements IMainProvider {
    @Override
    public void goToMainActivity(@NonNull FragmentActivity activity) {
        // A plain startActivity with no flags, so the caller's activity remains on the back stack.
        activity.startActivity(new Intent(activity, MainActivityNew.class));
    }

    @Override
    public void init(Context context) {

    }
}
