/*
 * Holds the requested loading style as lazily created live data, where null means hide.
 */
package com.tortelin.mylibrary.page.viewextra.loading;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * @note: 加载状态
 */
public class LoadingViewState {

    /**
     * 加载界面是否显示
     */
    private MutableLiveData<LoadingStyleEnum> loadingVisibleState;

    /**
     * Each method creates the live data on first use, so observing, showing and hiding may come in
     * any order.
     */
    public void hiddenLoading() {
        if (loadingVisibleState == null) {
            loadingVisibleState = new MutableLiveData<>();
        }
        loadingVisibleState.setValue(null);
    }

    public void observeLoadingVisibleState(LifecycleOwner lifecycleOwner, Observer<LoadingStyleEnum> observer) {
        if (loadingVisibleState == null) {
            loadingVisibleState = new MutableLiveData<>();
        }
        // A late observer receives the latest value once its owner is active, so a show set
        // earlier is replayed.
        loadingVisibleState.observe(lifecycleOwner, observer);
    }

    public void showLoading() {
        showLoading(LoadingStyleEnum.VIEW);
    }

    public void showLoading(LoadingStyleEnum styleEnum) {
        if (loadingVisibleState == null) {
            loadingVisibleState = new MutableLiveData<>();
        }
        // Example: showLoading(null) is treated as showLoading(VIEW), so null from this class
        // always means hide.
        if (styleEnum == null) {
            styleEnum = LoadingStyleEnum.VIEW;
        }
        loadingVisibleState.setValue(styleEnum);
    }
}
