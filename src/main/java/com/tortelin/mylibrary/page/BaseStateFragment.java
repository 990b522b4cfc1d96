/*
 * Supplies a bare fragment base that inflates the shared state layout as its root view, unattached
 * to the container, and answers every BaseView result callback defined here with an empty body.
 */
package com.tortelin.mylibrary.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

public abstract class BaseStateFragment<T extends BasePresenter> extends Fragment implements BaseView {

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; the returned view is the
        // one the fragment manager adds.
        return inflater.inflate(R.layout.hxr_base_state_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The failure, error and success callbacks below do nothing, so a subclass that needs to react
     * to request results must override them.
     */
    @Override
    public void showFailView(int failType, String msg) {

    }

    @Override
    public void showError(int state, int code, Throwable e) {
    }

    @Override
    public void getSuccess(int state, ResultBean resultBean) {

    }

    @Override
    public void showError(int state, Throwable e) {
    }
}
