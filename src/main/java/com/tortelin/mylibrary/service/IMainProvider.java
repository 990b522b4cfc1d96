/*
 * ARouter service contract with one call that navigates from a non-null FragmentActivity to the
 * main activity.
 */
package com.tortelin.mylibrary.service;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider: main
 */
public interface IMainProvider extends IProvider {

    void goToMainActivity(@NonNull FragmentActivity activity);
}
